/*
 * Hosts four VisitorFragment pages, created with types 1 to 4, in a ViewPager2 whose tabs take
 * their labels from titles. TabLayoutMediator links the tab strip to the pager so that swipes and
 * tab taps stay in step.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.mine.fragment.VisitorFragment;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends BaseActivity {
    @BindView(R.id.tab_title)
    TabLayout tab_title;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    /**
     * Tab labels indexed by pager position; they need one entry per fragment, in the same order as
     * the newInstance calls below.
     */
    private String[] titles = {"谁看过我", "我看过谁", "谁解锁我", "我解锁谁"};

    private ViewPager2Adapter viewPager2Adapter;
    private List<Fragment> fragments;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The title is fixed to the first tab's label, and nothing here changes it when the page
        // changes.
        setTitleText("谁看过我");
        fragments = new ArrayList<>();
        fragments.add(VisitorFragment.newInstance(1));
        fragments.add(VisitorFragment.newInstance(2));
        fragments.add(VisitorFragment.newInstance(3));
        fragments.add(VisitorFragment.newInstance(4));

        viewPager2Adapter = new ViewPager2Adapter(this, fragments);
        viewPager2.setAdapter(viewPager2Adapter);
        // attach must come after setAdapter, because the mediator builds its tabs from the pager's
        // adapter.
        new TabLayoutMediator(tab_title, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }
}
