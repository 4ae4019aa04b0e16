/*
 * Shows a two-column grid of users fetched page by page from the user_list API, with
 * pull-to-refresh restarting at page 1 and load-more asking for the next page. The shared page
 * counter drives the request, decides whether results replace or extend the list, and decides
 * which refresh indicator is closed. Coordinates come from the stored user profile when it has
 * them, otherwise from fields a location callback may set; filter values set through
 * getFilterUserList go with every later request.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.PermissionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewPersonFragment extends BaseFragment {

    @BindView(R.id.rv_new_person)
    RecyclerView rv_new_person;
    private RecommendAdapter recommendAdapter;
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page sent with the next request; 1 means the results replace the list.
     */
    private int page = 1;
    /**
     * Stay 0.0 unless the profile or a location fix supplies a position; every request sends them.
     */
    private double lat = 0.0, lng = 0.0;
    private String city, age_between;
    private int on_line, have_auth;
    /**
     * Set only by getFilterUserList; while false the four filter fields are not sent.
     */
    private boolean isFilter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recommendAdapter = new RecommendAdapter(false);
        rv_new_person.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_new_person.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can give null for a position outside the data, in which case the click
                // is ignored.
                UserInfoBean userInfoBean = recommendAdapter.getItem(position);
                if (userInfoBean == null) return;
                canSeeHomePage(userInfoBean.user_id,
                        userInfoBean.gender,
                        userInfoBean.girl_switch,
                        userInfoBean.is_vip);

            }
        });
        // The first page loads as soon as the view is set up, before any gesture.
        getUserList();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success handler clear the old rows instead of
                // appending.
                page = 1;
                getUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number rises before the request and is lowered again on failure, so a
                // failed load-more asks for that page on the next attempt.
                page++;
                getUserList();
            }
        });

    }

    private void permissionCheck() {
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> grantedList) {
                LocationManager.getInstance().startLocationService(mActivity.getApplicationContext(), new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // These values count only if the profile lacks coordinates, since
                        // getUserList overwrites lat and lng from the profile whenever both its
                        // strings are non-empty.
                        lat = aMapLocation.getLatitude();
                        lng = aMapLocation.getLongitude();
                        getUserList();
                    }
                });
            }

            @Override
            public void onRequestPermissionFailure(List<String> deniedList) {

            }
        }, Permission.Group.LOCATION);
    }

    /**
     * Once this has been called, the filter stays on for every later refresh and page. Nothing in
     * this class turns isFilter back off. The filtered query starts again from page 1, so its
     * results replace the list.
     */
    public void getFilterUserList(String city, String age_between, int on_line, int have_auth) {
        isFilter = true;
        this.city = city;
        this.age_between = age_between;
        this.on_line = on_line;
        this.have_auth = have_auth;
        page = 1;
        getUserList();
    }

    private void getUserList() {
        // Profile coordinates take priority over a location fix; Double.parseDouble throws on a
        // string that is not a number, before any request is made.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.lat) && !TextUtils.isEmpty(userInfoBean.lng)) {

            lat = Double.parseDouble(userInfoBean.lat);
            lng = Double.parseDouble(userInfoBean.lng);
        }
        Map<String, Object> map = getBaseParams();
        map.put("page", page);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("brand_new", 1);
        if (isFilter) {
            map.put("city_name", city);
            map.put("age_between", age_between);
            map.put("on_line", on_line);
            map.put("have_auth", have_auth);
        }
        BaseRequest.getInstance().getApiService().user_list(map).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse<List<UserInfoBean>> baseReponse) {
                // A null result leaves the list as it was, but the indicator is still closed
                // below.
                if (baseReponse.getResult() != null) {
                    // Example: after a refresh page is 1 and the old rows are dropped; a load-more
                    // with page 2 appends its rows after them.
                    if (page == 1) {
                        userInfoBeanList.clear();
                    }
                    if (baseReponse.getResult().size() > 0) {
                        userInfoBeanList.addAll(baseReponse.getResult());
                    } else {
                        // An empty page shows a message only while filtering, so an empty
                        // unfiltered load-more ends silently.
                        if (isFilter) {
                            showTips("没有符合条件的信息");
                        }
                    }
                    // The whole accumulated list is passed each time, not just the new page.
                    recommendAdapter.setNewData(userInfoBeanList);
                }
                refreshLayoutFinish();
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {
                // The indicator is closed before page is lowered, so it still sees the page that
                // failed: a load-more for page 2 calls finishLoadMore, then page returns to 1.
                refreshLayoutFinish();
                // Page 1 is never lowered, so a failed refresh stays at 1.
                if (page > 1) page--;
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                refreshLayoutFinish();
                if (page > 1) page--;
            }
        });
    }

    private void refreshLayoutFinish() {
        // Guards against a response arriving after unbind has nulled the layout.
        if (refreshLayout != null) {
            // Page 1 means a refresh or the first load; anything higher means a load-more.
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newperson;
    }

}
