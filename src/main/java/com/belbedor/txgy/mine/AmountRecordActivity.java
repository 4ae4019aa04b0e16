/*
 * Shows recharge records and gift records as two fragment pages in a ViewPager2 with a tab strip
 * above it. TabLayoutMediator labels each tab from titles by position, so the labels must be
 * listed in the same order as the fragments.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.mine.fragment.GiftRecordFragment;
import com.belbedor.txgy.mine.fragment.RechargeRecordFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;
import java.util.List;

/**
 * 钱包记录：充值记录 / 礼物记录
 */
public class AmountRecordActivity extends BaseActivity {
    /**
     * Index 0 labels RechargeRecordFragment and index 1 labels GiftRecordFragment. The array
     * length must match the fragment count, or the tab lambda would index past its end.
     */
    private String[] titles = {"充值记录", "礼物记录"};

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_amount_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("记录");
        TabLayout tab_title = findViewById(R.id.tab_title);
        ViewPager2 viewPager2 = findViewById(R.id.viewPager2);
        List<Fragment> fragments = Arrays.asList(new RechargeRecordFragment(), new GiftRecordFragment());
        viewPager2.setAdapter(new ViewPager2Adapter(this, fragments));
        // attach() links tab taps with page swipes, and it needs the pager's adapter to be set
        // first, as the previous line does.
        new TabLayoutMediator(tab_title, viewPager2, (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    protected void initData() {

    }
}
