/*
 * Shows nearby users in a two-column grid, with a row of five featured users above it, both loaded
 * from the server and paged through a pull-to-refresh layout. initView sets up the grid, asks for
 * location permission on first run, then fires the top-five and list requests; refresh reloads
 * both from page 1, while load-more only extends the list. Location fixes are written to MKUtil
 * and to the server profile, and getUserList reads lat and lng back from MKUtil on every call. The
 * page field is shared by the request, its handlers and refreshLayoutFinish, so it decides both
 * whether results replace or extend the list and which spinner stops.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.util.NotificationsUtils;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalCityFragment extends BaseFragment {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;

    @BindView(R.id.iv_top_1)
    ImageView iv_top_1;
    @BindView(R.id.iv_top_2)
    ImageView iv_top_2;
    @BindView(R.id.iv_top_3)
    ImageView iv_top_3;
    @BindView(R.id.iv_top_4)
    ImageView iv_top_4;
    @BindView(R.id.iv_top_5)
    ImageView iv_top_5;

    @BindView(R.id.tv_top_1)
    TextView tv_top_1;
    @BindView(R.id.tv_top_2)
    TextView tv_top_2;
    @BindView(R.id.tv_top_3)
    TextView tv_top_3;
    @BindView(R.id.tv_top_4)
    TextView tv_top_4;
    @BindView(R.id.tv_top_5)
    TextView tv_top_5;


    /**
     * Page to request next; 1 means a fresh load that replaces the list, and anything higher
     * appends to it.
     */
    private int page = 1;
    private RecommendAdapter recommendAdapter;
    /**
     * Set by getFilterUserList and never cleared in this class, so once a filter is chosen, later
     * refreshes and load-mores keep sending the four stored filter values.
     */
    private boolean isFilter;
    private String city;
    private String age_between;
    private int on_line;
    private int have_auth;
    /**
     * Coordinates sent with each list request; they stay 0 until MKUtil holds non-empty lat and
     * lng, and they keep their last parsed values if MKUtil is emptied later.
     */
    private double lat = 0;
    private double lng = 0;
    /**
     * Backing list handed to the adapter; a page 1 response clears it and later pages append to
     * it.
     */
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();


    /**
     * One featured user per top slot; each stays null until a top-five response fills that slot,
     * which is why the click handlers check for null.
     */
    private RandomUserBean topUser1;
    private RandomUserBean topUser2;
    private RandomUserBean topUser3;
    private RandomUserBean topUser4;
    private RandomUserBean topUser5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_city;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //RecyclerView
        recommendAdapter = new RecommendAdapter(true);
        // Two columns per row.
        rv_recommend.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_recommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem is null-checked before the profile fields are read, so a stale position
                // is ignored.
                UserInfoBean userInfoBean = recommendAdapter.getItem(position);
                if (userInfoBean != null) {
                    canSeeHomePage(userInfoBean.user_id, userInfoBean.gender,
                            userInfoBean.girl_switch, userInfoBean.is_vip);
                }
            }
        });

        // The permission flow only starts here; the two requests below do not wait for a location
        // fix, so the first list load uses whatever lat and lng MKUtil already holds.
        permissionCheck();
        getTop5();
        getUserList();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page first makes the success handler clear the list and makes
                // refreshLayoutFinish stop the refresh spinner rather than the load-more one.
                page = 1;
                getTop5();
                getUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page advances before the request; a failed load-more puts it back, so the next
                // attempt asks for the same page.
                page++;
                getUserList();
            }
        });
        //点击进入个人主页
        iv_top_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUser1 != null) {
                    canSeeHomePage(topUser1.user_id, topUser1.gender,
                            topUser1.girl_switch, topUser1.is_vip);
                }
            }
        });
        iv_top_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUser2 != null) {
                    canSeeHomePage(topUser2.user_id, topUser2.gender,
                            topUser2.girl_switch, topUser2.is_vip);
                }
            }
        });
        iv_top_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUser3 != null) {
                    canSeeHomePage(topUser3.user_id, topUser3.gender,
                            topUser3.girl_switch, topUser3.is_vip);
                }
            }
        });
        iv_top_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUser4 != null) {
                    canSeeHomePage(topUser4.user_id, topUser4.gender,
                            topUser4.girl_switch, topUser4.is_vip);
                }
            }
        });
        iv_top_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topUser5 != null) {
                    canSeeHomePage(topUser5.user_id, topUser5.gender,
                            topUser5.girl_switch, topUser5.is_vip);
                }
            }
        });
    }

    /**
     * 获取top5
     */
    private void getTop5() {
        // Failures and error codes are ignored here, so on a failed request the top row keeps
        // whatever it showed before.
        BaseRequest.getInstance().getApiService().top_user(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<RandomUserBean>>(mActivity, false) {

                    @Override
                    public void onSuccess(BaseReponse<List<RandomUserBean>> listBaseReponse) {
                        List<RandomUserBean> userlist = listBaseReponse.getResult();
                        // A null result here throws; entries beyond index 4 are passed on but
                        // ignored by showTopUser, and slots with no new entry keep their previous
                        // user.
                        int size = userlist.size();
                        for (int i = 0; i < size; i++) {
                            RandomUserBean randomUserBean = userlist.get(i);
                            // A null entry is skipped but still uses up its index, so for a result
                            // of [A, null, B] slot 2 keeps its old user and B goes to slot 3.
                            if (randomUserBean != null)
                                showTopUser(randomUserBean, i);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }
                });
    }

    /**
     * The stored islocation flag decides what runs: "no" returns early, any other non-empty value
     * also does nothing, and only an empty or missing flag requests permission and may show the
     * notification prompt. Nothing in this class writes that flag.
     */
    private void permissionCheck() {
        if (!TextUtils.isEmpty(MKUtil.getString("islocation"))) {
            if (MKUtil.getString("islocation").equals("no")) return;
        } else {
            PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
                @Override
                public void onRequestPermissionSuccess(List<String> successPermissions) {
                    //定位
                    LocationManager.getInstance().startLocationService(mActivity, new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // The stored coordinates and city are blanked first, so when no user
                            // info is held they stay empty and getUserList keeps using its
                            // previous lat and lng fields.
                            MKUtil.put("lat", "");
                            MKUtil.put("lng", "");
                            MKUtil.put("city", "");
                            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
                            if (userInfoBean != null) {
                                userInfoBean.lat = String.valueOf(aMapLocation.getLatitude());
                                userInfoBean.lng = String.valueOf(aMapLocation.getLongitude());
                                userInfoBean.point_city = aMapLocation.getCity();
                                MKUtil.put("lat", userInfoBean.lat);
                                MKUtil.put("lng", userInfoBean.lng);
                                MKUtil.put("city", userInfoBean.point_city);
                            }
                            UserManager.getInstance().setUserInfoBean(userInfoBean);
                            Log.e("zhl", "经纬度:" + aMapLocation.getLatitude());
                            //修改用户信息 省 市 经纬度等信息
                            updateUserInfo(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        }
                    });
                }

                @Override
                public void onRequestPermissionFailure(List<String> failedPermissions) {
                }
            }, Permission.Group.LOCATION);
            // The notification check runs right after the permission request is started, not after
            // it completes, and only on the first-run branch where the flag is empty.
            if (!NotificationsUtils.isNotifyEnabled(mActivity)) {
                CommonTipsDialog commonTipsDialog = new CommonTipsDialog(mActivity, "不允许", "允许",
                        "“糖心公园”想给你发送通知",
                        "通知可能包括提醒、声音和图标标记\n这些可在“设置”中配置。");
                commonTipsDialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        commonTipsDialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        NotificationsUtils.tryJumpNotifyPage(mActivity);
                    }
                });
                commonTipsDialog.show();
            }
        }
    }

    /**
     * Sends city, province and coordinates on top of the base parameters; every outcome is
     * ignored, so a failed update is neither retried nor reported.
     */
    private void updateUserInfo(String city, String point_province, double lat, double lng) {
        Map<String, Object> params = getBaseParams();
        params.put("point_city", city);
        params.put("point_province", point_province);
        params.put("lat", lat);
        params.put("lng", lng);
        BaseRequest.getInstance().getApiService().profile(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(BaseReponse baseReponse) {

                    }
                });
    }

    /**
     * Maps indexes 0 to 4 onto slots 1 to 5. For each slot it stores the user for click handling,
     * sets the name from nickAliasName and loads the avatar as a circle, using getIsMask to decide
     * the mask. Any other index changes nothing.
     */
    private void showTopUser(RandomUserBean randomUserBean, int i) {
        switch (i) {
            case 0:
                topUser1 = randomUserBean;
                tv_top_1.setText(UserManager.getInstance().nickAliasName(randomUserBean.nickname, randomUserBean.alias_name));
                GlideUtils.loadItemsCircleImage(mActivity, randomUserBean.avatar, iv_top_1,
                        UserManager.getInstance().getIsMask(randomUserBean.girl_switch, randomUserBean.is_vip));
                break;
            case 1:
                topUser2 = randomUserBean;
                tv_top_2.setText(UserManager.getInstance().nickAliasName(randomUserBean.nickname, randomUserBean.alias_name));
                GlideUtils.loadItemsCircleImage(mActivity, randomUserBean.avatar, iv_top_2,
                        UserManager.getInstance().getIsMask(randomUserBean.girl_switch, randomUserBean.is_vip));
                break;
            case 2:
                topUser3 = randomUserBean;
                tv_top_3.setText(UserManager.getInstance().nickAliasName(randomUserBean.nickname, randomUserBean.alias_name));
                GlideUtils.loadItemsCircleImage(mActivity, randomUserBean.avatar, iv_top_3,
                        UserManager.getInstance().getIsMask(randomUserBean.girl_switch, randomUserBean.is_vip));
                break;
            case 3:
                topUser4 = randomUserBean;
                tv_top_4.setText(UserManager.getInstance().nickAliasName(randomUserBean.nickname, randomUserBean.alias_name));
                GlideUtils.loadItemsCircleImage(mActivity, randomUserBean.avatar, iv_top_4,
                        UserManager.getInstance().getIsMask(randomUserBean.girl_switch, randomUserBean.is_vip));
                break;
            case 4:
                topUser5 = randomUserBean;
                tv_top_5.setText(UserManager.getInstance().nickAliasName(randomUserBean.nickname, randomUserBean.alias_name));
                GlideUtils.loadItemsCircleImage(mActivity, randomUserBean.avatar, iv_top_5,
                        UserManager.getInstance().getIsMask(randomUserBean.girl_switch, randomUserBean.is_vip));
                break;
        }
    }

    /**
     * Entry point for HomeFragment's filter dialog; the values are kept in fields so that later
     * pages and refreshes send the same filter.
     */
    public void getFilterUserList(String city, String age_between, int on_line, int have_auth) {
        // The filtered list starts again from page 1, so it replaces the list shown before.
        isFilter = true;
        this.city = city;
        this.age_between = age_between;
        this.on_line = on_line;
        this.have_auth = have_auth;
        page = 1;
        getUserList();
    }

    /**
     * 获取列表
     */
    private void getUserList() {
        // Coordinates are re-read from MKUtil on every call, so a fix that arrives after the first
        // load is used from the next refresh or page; both values must be non-empty, or the
        // previous fields are kept.
        if (!TextUtils.isEmpty(MKUtil.getString("lat")) &&
                !TextUtils.isEmpty(MKUtil.getString("lng"))) {
            lat = Double.parseDouble(MKUtil.getString("lat"));
            lng = Double.parseDouble(MKUtil.getString("lng"));
        }
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        params.put("lng", lng);
        params.put("lat", lat);
        // Every request from this fragment asks for nearby users; the filter fields are added only
        // in filtered mode.
        params.put("nearby", 1);
        if (isFilter) {
            params.put("city_name", city);
            params.put("age_between", age_between);
            params.put("on_line", on_line);
            params.put("have_auth", have_auth);
        }
        BaseRequest.getInstance().getApiService().user_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> listBaseReponse) {
                        // A null result leaves the list as it was but still stops the spinner.
                        if (listBaseReponse.getResult() != null) {
                            // Example: a refresh returning 20 users clears the list and shows 20;
                            // a page 2 load-more returning 20 more then shows 40.
                            if (page == 1) {
                                userInfoBeanList.clear();
                            }
                            if (listBaseReponse.getResult().size() > 0) {
                                userInfoBeanList.addAll(listBaseReponse.getResult());
                            } else {
                                // An empty page prompts only in filtered mode; on page 1 the
                                // cleared list is still pushed, so the grid ends up empty.
                                if (isFilter)
                                    showTips("没有符合条件的信息");
                            }
                            recommendAdapter.setNewData(userInfoBeanList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // refreshLayoutFinish runs before the decrement, so a failure on page 3
                        // stops the load-more spinner rather than the refresh one; page 1 is never
                        // decremented.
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
     * Picks the spinner from page: 1 means a refresh was running and anything higher means a
     * load-more. The call is skipped when refreshLayout is null.
     */
    private void refreshLayoutFinish() {
        if (refreshLayout != null) {
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
