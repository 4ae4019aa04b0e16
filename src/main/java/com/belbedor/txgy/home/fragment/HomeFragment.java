/*
 * Builds the home screen as a three-page pager of user-list fragments, with filter, search and
 * wallet buttons above it. initView creates the fragments in a fixed order and hands them to the
 * pager adapter. TabLayoutMediator then gives each page a custom TextView tab. The tab-selection
 * listener restyles those tabs and records the current index in mPosition. The filter button uses
 * mPosition to pick which child fragment receives the chosen filter, so the fragment order, the
 * titles array and the filter switch must stay in step. Users without VIP get a prompt that leads
 * to the VIP center instead of the filter dialog.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.HomeSearchActivity;
import com.belbedor.txgy.home.listener.HomeChooseFilterListener;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.view.FilterDialog;
import com.belbedor.txgy.view.VipTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_filter)
    ImageView iv_filter;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_first_recharge)
    ImageView iv_first_recharge;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    private ViewPager2Adapter viewPager2Adapter;
    private List<Fragment> fragments;
    /**
     * Index of the selected tab, written only by onTabSelected; it starts at 0, which matches the
     * first page, and decides where filter results go.
     */
    private int mPosition;
    /**
     * Kept as typed fields, besides being in the adapter list, so the filter callback can call
     * getFilterUserList on the concrete fragment.
     */
    private RecommendFragment recommendFragment;
    private LocalCityFragment localCityFragment;
    private VIPFragment vipFragment;
    private NewPersonFragment newPersonFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Titles are looked up by pager position, so they must follow the order in which fragments
        // are added below; the third title is fixed by isBoy at the time the view is built.
        String[] titles = {"精选", "同城", UserManager.getInstance().isBoy() ? "女神" : "vip"};
        fragments = new ArrayList<>();
        recommendFragment = new RecommendFragment();
        localCityFragment = new LocalCityFragment();
        vipFragment = new VIPFragment();
        fragments.add(recommendFragment);
        fragments.add(localCityFragment);
        fragments.add(vipFragment);
        viewPager2Adapter = new ViewPager2Adapter(getActivity(), fragments);
        viewPager2.setAdapter(viewPager2Adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPosition = tab.getPosition();
                // The cast relies on onConfigureTab having set a TextView as every tab's custom
                // view; a tab without one would leave tv null here.
                TextView tv = (TextView) tab.getCustomView();
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the selected
                // tab ends up at 18sp, while onTabUnselected puts it back to 16sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        18, getResources().getDisplayMetrics()));
                tv.setTextColor(mActivity.getResources().getColor(R.color.color_ffeed3));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        16, getResources().getDisplayMetrics()));
                tv.setTextColor(mActivity.getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The mediator calls onConfigureTab once per adapter page, so titles needs an entry for
        // each of the three fragments.
        new TabLayoutMediator(tabLayout, viewPager2,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        TextView view = new TextView(tabLayout.getContext());
                        view.setTextColor(mActivity.getResources().getColor(R.color.white));
                        view.setGravity(Gravity.CENTER);
                        view.setText(titles[position]);
                        view.setAllCaps(true);
                        // setTextSize(float) takes scaled pixels, so every tab starts at 16sp, the
                        // same size the unselected style uses.
                        view.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                16, getResources().getDisplayMetrics()));
                        tab.setCustomView(view);
                    }
                }).attach();
        //筛选
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP check runs on each click, so a change in VIP status takes effect without
                // rebuilding the view.
                if (UserManager.getInstance().isVip()) {
                    FilterDialog filterDialog = new FilterDialog(mActivity);
                    filterDialog.setChooseFilterListener(new HomeChooseFilterListener() {
                        @Override
                        public void chooseFilterResult(String city_name, String age_between, int is_online, int have_auth) {
                            // The filter reaches only the fragment for the tab selected when the
                            // result arrives; the other tabs keep their current lists.
                            switch (mPosition) {
                                case 0://精选
                                    recommendFragment.getFilterUserList(city_name, age_between, is_online, have_auth);
                                    break;
                                case 1://同城
                                    localCityFragment.getFilterUserList(city_name, age_between, is_online, have_auth);
                                    break;
                                case 2://女神或者VIP
                                case 3:
                                    vipFragment.getFilterUserList(city_name, age_between, is_online, have_auth);
                                    break;
                            }
                        }
                    });
                    filterDialog.show();
                } else {//专属vip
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

        //搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(HomeSearchActivity.class);
            }
        });
        UserManager.getInstance().getUserInfoBean();
        //点击跳到我的钱包
        iv_first_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyWalletActivity.class);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
