/*
 * Shows the follow list and the fan list as two FollowFragment pages in a ViewPager2, with tab
 * names taken from titles by position. Each fragment is built by newInstance with a type number,
 * and the order of the titles must match the order of the fragment list.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.mine.fragment.FollowFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;
import java.util.List;

/**
 * 关注 / 粉丝 两个列表，FollowFragment 的 position 1 是关注，2 是粉丝
 */
public class FollowActivity extends BaseActivity {
    private String[] titles = {"关注", "粉丝"};

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_follow;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("关注和粉丝");
        TabLayout tab_title = findViewById(R.id.tab_title);
        ViewPager2 viewPager2 = findViewById(R.id.viewPager2);
        // Type 1 sits on tab 0, labelled by titles[0], and type 2 sits on tab 1, labelled by
        // titles[1]. Each fragment's type number is one more than its tab index.
        List<Fragment> fragments = Arrays.asList(FollowFragment.newInstance(1), FollowFragment.newInstance(2));
        viewPager2.setAdapter(new ViewPager2Adapter(this, fragments));
        new TabLayoutMediator(tab_title, viewPager2, (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    protected void initData() {

    }
}
