/*
 * Hosts a three-page feed pager with a tab strip and toolbar icons for filtering, searching and
 * publishing. initView builds the pages, gives each tab a TextView through TabLayoutMediator and
 * enlarges the selected one. onClick routes icon presses, checking UserManager before filtering or
 * publishing, and sends filter results only to the first page, which is kept in a field. Video
 * playback from GSYVideoManager is paused with the fragment and released when it is destroyed.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.DynamicSearchActivity;
import com.belbedor.txgy.home.PublishDynamicActivity;
import com.belbedor.txgy.home.listener.ChooseFilterListener;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.view.DynamicFilterDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class WorldFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    @BindView(R.id.iv_filter)
    ImageView iv_filter;

    /**
     * Pages in pager order; each index matches the titles array and the tab position.
     */
    private List<Fragment> fragments;
    private ViewPager2Adapter viewPager2Adapter;
    /**
     * The first page, held so that filter results from the dialog can be sent to it.
     */
    private DynamicRecommendFragment dynamicRecommendFragment;
    /**
     * Tab labels by page position; onConfigureTab indexes into it, so it needs an entry for every
     * position the pager reports.
     */
    private String[] titles = {"精选","附近","关注"};

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        // Position 0, the only page the filter icon acts on.
        dynamicRecommendFragment = DynamicRecommendFragment.newInstance("hot_top");
        fragments.add(dynamicRecommendFragment);
        fragments.add(new DynamicNearByFragment());
        fragments.add(DynamicRecommendFragment.newInstance("my_follow"));
        viewPager2Adapter = new ViewPager2Adapter(getActivity(),fragments);
        viewPager2.setAdapter(viewPager2Adapter);
        // Both callbacks cast the tab's custom view to TextView, which relies on onConfigureTab
        // having set one for every tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so 18 stays 18
                // at any density and the selected tab ends up at 18sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        18, getResources().getDisplayMetrics()));
                textView.setTextColor(mActivity.getResources().getColor(R.color.color_ffeed3));
                // The filter icon shows only on the first page, since chooseFilterResult only
                // reaches dynamicRecommendFragment.
                if (tab.getPosition() == 0) {
                    iv_filter.setVisibility(View.VISIBLE);
                } else {
                    iv_filter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                // Restores the 16sp size that onConfigureTab gives a tab when it is created.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        16, getResources().getDisplayMetrics()));
                textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // attach creates one tab per adapter item and keeps tab selection and page scrolling in
        // step.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                TextView tabView = new TextView(tabLayout.getContext());
                tabView.setTextColor(mActivity.getResources().getColor(R.color.white));
                tabView.setGravity(Gravity.CENTER);
                tabView.setText(titles[position]);
                tabView.setAllCaps(true);
                // The one-argument setTextSize uses sp, so new tabs start at 16sp, matching the
                // unselected style.
                tabView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        16, getResources().getDisplayMetrics()));

                tab.setCustomView(tabView);

            }
        }).attach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world;
    }

    /**
     * Four icons share this handler, and the binding class wraps each in a debouncing click
     * listener.
     */
    @OnClick({R.id.iv_filter,R.id.iv_search,R.id.iv_add,R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                DynamicFilterDialog dynamicFilterDialog = new DynamicFilterDialog(mActivity);
                dynamicFilterDialog.setChooseFilterListener(new ChooseFilterListener() {
                    @Override
                    public void chooseFilterResult(int screenGender, String city) {
                        // isVip is checked when the result arrives, not when the dialog opens, so
                        // anyone can pick a filter but it is applied only for members; others get
                        // the membership prompt.
                        if (UserManager.getInstance().isVip()) {
                            if (dynamicRecommendFragment != null) {
                                dynamicRecommendFragment.getFilterDynamicList(screenGender,city);
                            }
                        } else {
                            VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                            vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                                @Override
                                public void toVip() {
                                    openActivity(VIPCenterActivity.class);
                                }
                            });
                            vipTipsDialog.show();
                        }
                    }
                });
                dynamicFilterDialog.show();
                break;
            case R.id.iv_add:
            case R.id.iv_publish:
                // Publishing is open when isVip is true, or when isBoy is false and isAuth is
                // true; everyone else gets the membership prompt.
                if (UserManager.getInstance().isVip() || (!UserManager.getInstance().isBoy() && UserManager.getInstance().isAuth())) {
                    openActivity(PublishDynamicActivity.class);
                } else {
                    VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                    vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                        @Override
                        public void toVip() {
                            openActivity(VIPCenterActivity.class);
                        }
                    });
                    vipTipsDialog.show();
                }
                break;
            case R.id.iv_search:
                openActivity(DynamicSearchActivity.class);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whatever the shared video manager is playing when the fragment leaves the
        // foreground.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players held by the video manager once the fragment is gone.
        GSYVideoManager.releaseAllVideos();
    }
}
