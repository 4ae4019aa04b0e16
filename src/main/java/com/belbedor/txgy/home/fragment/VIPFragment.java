/*
 * Shows one paged two-column grid of users, narrowed by the viewer's gender: boys send
 * girl_switch=1 and everyone else sends is_vip=1, plus the optional filters. Refresh resets page
 * to 1 and load-more advances it. Each response either replaces or extends userInfoBeanList before
 * the adapter and refresh layout are updated, and a failed load-more lowers page again. Tapping a
 * user opens their page directly, with no VIP check here.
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
import com.belbedor.txgy.adapter.VipAdapter;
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

public class VIPFragment extends BaseFragment {
    @BindView(R.id.rv_new_person)
    RecyclerView rv_new_person;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    private VipAdapter vipAdapter;
    /**
     * Pages of the grid gathered so far; emptied when a page-1 response arrives.
     */
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();

    /**
     * 1-based; reset by refresh and getFilterUserList, raised by load-more.
     */
    private int page = 1;
    /**
     * Sent with each request; it stays 0.0 until the cached profile or a location fix supplies a
     * value.
     */
    private double lat = 0.00d;//纬度
    private double lng = 0.00d;// 经度

    /**
     * Filter values, sent only once isFilter is true.
     */
    private String city;
    private String age_between;
    private int on_line;
    private int have_auth;
    private boolean isFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newperson;
    }

    @Override
    protected void initView(View view,Bundle savedInstanceState) {

        vipAdapter = new VipAdapter();
        rv_new_person.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_new_person.setAdapter(vipAdapter);
        // Taps pass the user's id, gender, girl_switch and is_vip to canSeeHomePage for every
        // viewer.
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoBean data = vipAdapter.getItem(position);
                if (null != data) {
                    canSeeHomePage(data.user_id, data.gender,data.girl_switch,data.is_vip);
                }
            }
        });

        // The first page loads before the refresh and load-more listeners are attached.
        getUserList();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes the response replace the list and finishes the refresh indicator.
                page = 1;
                getUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request and is restored if it fails.
                page++;
                getUserList();
            }
        });
    }



    /*请求权限*/
    private void permissionCheck() {
        // After permission is granted, each location update stores the coordinates and requests
        // the list with the current page value, using the application context for the location
        // service; a denial is ignored.
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> permissions) {
                LocationManager.getInstance().startLocationService(mActivity.getApplicationContext(), new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        lat = aMapLocation.getLatitude();
                        lng = aMapLocation.getLongitude();
                        getUserList();
                    }
                });
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
            }
        }, Permission.Group.LOCATION);
    }


    /**
     * Enables filtering for all later requests and reloads from page 1, so the filtered users
     * replace the grid.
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
        // When both cached profile coordinates are non-empty, they override lat/lng, including any
        // location fix.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (null != userInfoBean &&
                !TextUtils.isEmpty(userInfoBean.lat) && !TextUtils.isEmpty(userInfoBean.lng)) {
            lat = Double.parseDouble(userInfoBean.lat);//纬度
            lng = Double.parseDouble(userInfoBean.lng);
        }
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("page", page);
        baseParams.put("lng", lng);
        baseParams.put("lat", lat);
        // Exactly one of the two flags is sent, chosen by UserManager.isBoy().
        if (UserManager.getInstance().isBoy()) {
            baseParams.put("girl_switch", 1);
        } else {
            baseParams.put("is_vip", 1);

        }

        // Filtering stays active after the first getFilterUserList call, which starts again from
        // page 1.
        if (isFilter) {
            baseParams.put("city_name", city);
            baseParams.put("age_between", age_between);
            baseParams.put("on_line", on_line);
            baseParams.put("have_auth", have_auth);
        }
        BaseRequest.getInstance().getApiService()
                .user_list(baseParams)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> t) {
                        // A null result leaves the list unchanged but still ends the indicator; an
                        // empty page shows a tip only while filtering.
                        if (null != t.getResult()) {
                            if (page == 1) {
                                userInfoBeanList.clear();
                            }
                            if (t.getResult().size() > 0) {
                                userInfoBeanList.addAll(t.getResult());
                            } else if (isFilter) {
                                showTips("没有符合条件的信息");
                            }
                            // The adapter gets the whole accumulated list on every success, so an
                            // empty page 1 clears the grid.
                            vipAdapter.setNewData(userInfoBeanList);
                        }
                        refreshLayoutFinish();

                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Finishing first lets refreshLayoutFinish see the failed page. For
                        // example, a failed page 2 ends load-more, then page returns to 1.
                        refreshLayoutFinish();
                        if (page > 1) page--;

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        refreshLayoutFinish();
                        if (page > 1) page--;

                    }
                });
    }

    /**
     * Page 1 means a refresh is in progress and higher pages mean a load-more; refreshLayout is
     * null after unbind, so nothing is finished then.
     */
    private void refreshLayoutFinish() {
        if (null != refreshLayout) {
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }


}
