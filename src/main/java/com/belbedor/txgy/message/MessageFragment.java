/*
 * Holds two message pages, the chat list and system messages, in a ViewPager2 linked to a
 * TabLayout. initView builds the fragment list and sets the adapter. It then adds a listener that
 * restyles a tab's custom TextView when the tab is selected or unselected. Last, it attaches a
 * TabLayoutMediator that creates those TextViews. The listener casts getCustomView, so it depends
 * on the mediator having given every tab a TextView.
 */
package com.belbedor.txgy.message;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment  {
    private ViewPager2Adapter viewPager2Adapter;
    /**
     * onConfigureTab reads this array by tab position, so it must stay in step with the order of
     * fragments added in initView.
     */
    private String[] titles = new String[]{"聊天","系统消息"};
    @BindView(R.id.tabLayout)
    TabLayout tab_title;

    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;

    private List<Fragment> fragments;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        fragments= new ArrayList<>();
        fragments.add(new RongMessageFragment());
        fragments.add(new SystemMessageFragment());

        viewPager2Adapter = new ViewPager2Adapter((FragmentActivity) mActivity, fragments);
        viewPager2.setAdapter(viewPager2Adapter);
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so 18 stays 18
                // and the text becomes 18sp at any screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
                textView.setTextColor(mActivity.getResources().getColor(R.color.color_ffeed3));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                // The same unchanged conversion sets 16sp and white on a tab that loses selection.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // attach() builds one tab per adapter item and calls onConfigureTab for each. The tab
        // count therefore follows the fragment list, here two.
        new TabLayoutMediator(tab_title, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView tabTextView = new TextView(tab_title.getContext());
                tabTextView.setTextColor(mActivity.getResources().getColor(R.color.white));
                tabTextView.setGravity(Gravity.CENTER);
                tabTextView.setText(titles[position]);
                tabTextView.setAllCaps(true);
                // setTextSize(float) uses sp, so every tab starts at 16sp, the same as
                // onTabUnselected sets.
                tabTextView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
                tab.setCustomView(tabTextView);
            }
        }).attach();
    }
}
