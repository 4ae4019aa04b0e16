/*
 * Shows a banner plus a two-column grid of nearby dynamics, with pull-to-refresh and paging.
 * initView wires the banner, the grid and the listeners, then asks for location permission. If it
 * is granted, one AMap location request runs, and its callback, whether it succeeds or not,
 * triggers the first getDynamicList. The page field is shared by the refresh and load-more
 * listeners, the request and refreshLayoutFinish, which reads it to decide which spinner to stop.
 * Banner beans and their image URLs load separately into bannerBeanList and list, whose positions
 * line up.
 */
package com.belbedor.txgy.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ImageAdapter;
import com.belbedor.txgy.adapter.NearbyDynamicAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.BannerBean;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.DynamicListResp;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.DynamicDetailActivity;
import com.belbedor.txgy.login.BannerViewActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.view.VipTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态-->附近
 */
public class DynamicNearByFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner banner;

    private ImageAdapter imageAdapter;

    /**
     * Beans from the last banner response. It stays null until the first success, and the click
     * handler checks for that before indexing by position.
     */
    List<BannerBean> bannerBeanList;

    @BindView(R.id.rv_dynamic)
    RecyclerView rv_dynamic;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    private NearbyDynamicAdapter nearbyDynamicAdapter;

    /**
     * Backing list for the grid. It is cleared only when page 1 succeeds, otherwise grows by each
     * page's items, and is handed whole to the adapter.
     */
    private List<DynamicInfoBean> dynamicInfoBeanList = new ArrayList<>();

    /**
     * The 1-based page number sent to the server. Load-more advances it, refresh resets it, and a
     * failed request never rolls it back below 1.
     */
    private int page = 1;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    /**
     * Coordinates sent with every list request. They stay 0.0 until a location fix succeeds and
     * keep the last good fix after that.
     */
    private double lng;
    private double lat;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;


    /**
     * Banner image URLs, shared with imageAdapter and rebuilt in getBanner in the same order as
     * bannerBeanList.
     */
    private List<String> list = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_recommend;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        imageAdapter = new ImageAdapter(mActivity, list);
        banner.addBannerLifecycleObserver(this)
                .setAdapter(imageAdapter)
                .isAutoLoop(false)
                .setIndicator(new CircleIndicator(mActivity))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The click position maps straight into bannerBeanList because list was built from
                // it in the same order.
                if (bannerBeanList != null) {
                    Intent intent = new Intent(getContext(), BannerViewActivity.class);
                    intent.putExtra("content", bannerBeanList.get(position).content);
                    intent.putExtra("title", bannerBeanList.get(position).title);
                    startActivity(intent);
                }
            }
        });

        nearbyDynamicAdapter = new NearbyDynamicAdapter();
        rv_dynamic.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_dynamic.setAdapter(nearbyDynamicAdapter);

        // Starts the permission, then location, then first list load chain; the list is not
        // requested here directly.
        permissionCheck();

        nearbyDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only VIP users open the detail screen. Everyone else gets VipTipsDialog, whose
                // toVip callback opens the VIP center.
                if (UserManager.getInstance().isVip()){
                    DynamicDetailActivity.startDynamicDetailActivity(mActivity,
                            nearbyDynamicAdapter.getItem(position).id);
                }else{
                    VipTipsDialog dialog = new VipTipsDialog(mActivity);
                    dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                        @Override
                        public void toVip() {
                            openActivity(VIPCenterActivity.class);
                        }
                    });
                    dialog.show();
                }
            }
        });

        nearbyDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the send-message child view is handled, and it passes the item's user_id to
                // havedUnluck.
                if (view.getId() == R.id.tv_send_message) {
                    havedUnluck(nearbyDynamicAdapter.getItem(position).user_id);
                }
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting before the request makes onSuccess drop the old items and makes
                // refreshLayoutFinish stop the refresh spinner.
                page = 1;
                getDynamicList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back when the request
                // fails, so the next load-more asks for the same page.
                page ++;
                getDynamicList();
            }
        });

        // The banner loads right away, independent of the permission and location chain.
        getBanner();

    }

    private void getBanner() {
        BaseRequest.getInstance().getApiService().banner_list(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<BannerBean>>(mActivity,false) {
                    @Override
                    public void onSuccess(BaseReponse<List<BannerBean>> listBaseReponse) {
                        // Clearing first makes a reload replace the banner images instead of
                        // appending to them.
                        list.clear();
                        bannerBeanList=listBaseReponse.getResult();
                        for (BannerBean bean : listBaseReponse.getResult()) {
                            list.add(bean.image);
                        }
                        imageAdapter.setDatas(list);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * 获取定位
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The list is fetched even when the result is null or has a non-zero error code, using
            // whatever lat and lng last held.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                } else {
                    showTips("未获取到位置");
                }
            }
            getDynamicList();
        }

    };

    private void initLocation() {

        // Any exception while creating or starting the client is only printed, so no location
        // callback follows and the first list load does not happen.
        try {
            //初始化client
            locationClient = new AMapLocationClient(mActivity.getApplicationContext());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限检查
     */
    private void permissionCheck() {
        // Location starts only after permission is granted. On denial the callback does nothing,
        // so the list first loads on a manual pull-to-refresh.
        PermissionUtils.requestLocationPermission(mActivity,
                new PermissionUtils.RequestPermissionCallBack() {
                    @Override
                    public void onRequestPermissionSuccess(List<String> permissions) {
                        // 去定位的话，必须同意相关权限才能定位
                        initLocation();
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                    }
                }, Permission.Group.LOCATION);

    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        // Single-shot location means one startLocation yields one fix, and so one list load from
        // the listener.
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // This setter is static, so the protocol applies to every AMapLocationClientOption in the
        // process, not only mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * 获得附近动态列表
     */
    private void getDynamicList() {
        Map<String, Object> params = getBaseParams();
        // page goes as a number while limit and my_city go as strings, and each request asks for
        // 10 items.
        params.put("page", page);
        params.put("limit", "10");
        params.put("my_city", "1");
        params.put("lng", lng);
        params.put("lat", lat);
        BaseRequest.getInstance().getApiService().dynamic_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<DynamicListResp>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<DynamicListResp> reponse) {
                        if (reponse != null && reponse.getResult() != null){
                            // Example: page 1 returns 10 items and page 2 returns 4, leaving 14 in
                            // the list. A later refresh clears it back to page 1's items.
                            if (page == 1){
                                dynamicInfoBeanList.clear();
                            }
                            // An empty page appends nothing, but the adapter is still refreshed,
                            // and page is not rolled back.
                            if (reponse.getResult().list.size() > 0){
                                dynamicInfoBeanList.addAll(reponse.getResult().list);
                            }
                            // The adapter receives the same list instance each time, not a copy
                            // made here.
                            nearbyDynamicAdapter.setNewData(dynamicInfoBeanList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // The finish call runs before the rollback so it sees the requested page.
                        // For example, a failed page 3 stops the load-more spinner, and then page
                        // returns to 2.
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

    private void refreshLayoutFinish(){
        // The spinner is chosen from page alone. Page 1 means a refresh or the first
        // location-driven load; any other page means a load-more.
        if (page == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is released after the base teardown.
        destroyLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling the client makes a repeated destroyLocation call do nothing.
            locationClient = null;
            locationOption = null;
        }
    }

}
