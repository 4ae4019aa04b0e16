/*
 * Shows two user grids: a three-column batch of random users that can all be greeted at once, and
 * a two-column paged list fetched with the current coordinates and optional filters.
 * Pull-to-refresh resets page to 1 and load-more advances it. Each list response either replaces
 * or extends userInfoBeanList, and then the grid and the refresh layout are updated. The accost
 * button spends the count held in unlock_chatup, which is read from the cached profile in onResume
 * and from getUserInfo. After a successful accost the fragment reloads the random batch and sends
 * each of those users their greeting through IMCenter. Opening a profile from either grid needs
 * VIP status; otherwise a dialog offers the VIP centre.
 */
package com.belbedor.txgy.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendAdapter;
import com.belbedor.txgy.adapter.RecommendLikeAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.UnlockBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.view.VipTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment {
    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @BindView(R.id.rv_like_recommend)
    RecyclerView rv_like_recommend;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_accost)
    TextView tv_accost;
    @BindView(R.id.tv_change)
    TextView tv_change;
    private RecommendAdapter recommendAdapter;
    private RecommendLikeAdapter recommendLikeAdapter;
    /**
     * Accumulates the pages of the main grid: it is cleared when a page-1 response arrives and
     * appended to for later pages.
     */
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();
    /**
     * 1-based page of the main grid: reset to 1 by refresh and by getFilterUserList, and
     * incremented by load-more.
     */
    private int page = 1;
    /**
     * Sent with each list request; it stays 0.0 until the cached profile's coordinates or a
     * location fix replace it.
     */
    private double lat = 0.00d;//纬度
    private double lng = 0.00d;// 经度

    /**
     * Profile snapshot taken in onResume and re-read after an accost; it is null when nothing is
     * cached.
     */
    private UserInfoBean userInfoBean;
    /**
     * Remaining accost count; the accost button calls writeRandom only while this is above 0.
     */
    private int unlock_chatup;

    /**
     * Current random batch, kept alongside the like grid's data so the accost button can tell
     * whether anyone is available; a null result makes the button treat the batch as empty.
     */
    private List<RandomUserBean> randomUserBeanList = new ArrayList<>();
    /**
     * These filter values are sent with every list request once isFilter is set, and isFilter is
     * never cleared here, so filters persist across refreshes and load-more.
     */
    private String city;
    private String age_between;
    private int on_line;
    private int have_auth;
    private boolean isFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view,Bundle savedInstanceState) {
        // Random-user grid: tapping a user opens their page for VIP members; for everyone else it
        // shows the VIP tips dialog, whose action opens VIPCenterActivity.
        recommendLikeAdapter = new RecommendLikeAdapter();
        recommendLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RandomUserBean data = recommendLikeAdapter.getItem(position);
                if (null != data) {
                    if (UserManager.getInstance().isVip()) {
                        canSeeHomePage(data.user_id, data.gender, data.girl_switch, data.is_vip);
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
            }
        });
        rv_like_recommend.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_like_recommend.setAdapter(recommendLikeAdapter);
        // Fetches a new random batch, replacing the current one.
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandomUserBeans();
            }
        });
        tv_accost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check needs a non-empty batch and the second a positive accost count;
                // if either fails, a toast is shown and nothing is sent.
                if (randomUserBeanList != null && randomUserBeanList.size() > 0) {
                    if (unlock_chatup > 0) {
                        writeRandom();
                    } else {
                        ToastUtils.makeText(mActivity, "无搭讪次数");
                    }
                } else {
                    ToastUtils.makeText(mActivity, "暂无可搭讪的人");
                }
            }
        });
        // Main list in two columns, with the same VIP gate on item taps as the random grid.
        recommendAdapter = new RecommendAdapter(true);
        rv_recommend.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv_recommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoBean data = recommendAdapter.getItem(position);
                if (null != data) {
                    if (UserManager.getInstance().isVip()) {
                        canSeeHomePage(data.user_id, data.gender, data.girl_switch, data.is_vip);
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
            }
        });
        // The first page loads before the listeners are attached, so lat/lng are still 0.0 unless
        // the cached profile supplies coordinates.
        getUserList();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success handler clear the accumulated list and
                // makes refreshLayoutFinish call finishRefresh.
                page = 1;
                getUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back on failure, so a
                // failed load-more asks for that page on the next attempt.
                page++;
                getUserList();
            }
        });


        // The random batch and the profile (needed for the accost count) load independently of the
        // main list; none of the three requests waits for another.
        getRandomUserBeans();
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the count from whatever profile is cached; getUserInfo overwrites it later when
        // the server answers.
        userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (null != userInfoBean) {
            unlock_chatup = userInfoBean.unlock_chatup;
        }
    }

    /**
     * Fetches the profile and hands it to UserManager before checking it for null, then updates
     * the accost count only for a non-null profile; errors are ignored, so the previous count
     * stays.
     */
    public void getUserInfo() {
        BaseRequest.getInstance().getApiService()
                .getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> t) {
                        UserInfoBean userInfoBean = t.getResult();
                        UserManager.getInstance().setUserInfoBean(t.getResult());
                        if (userInfoBean != null) {
                            unlock_chatup = userInfoBean.unlock_chatup;
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });

    }

    /*
     *一键搭讪
     * */
    private void writeRandom() {
        // Builds a comma-separated id list from the grid's current data. For example, ids 5, 9 and
        // 12 give "5,9,12" once the trailing comma is cut off, and an empty grid gives an empty
        // string.
        List<RandomUserBean> data = recommendLikeAdapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        for (RandomUserBean randomUserBean : data) {
            stringBuilder.append(randomUserBean.user_id);
            stringBuilder.append(",");
        }
        String ids = stringBuilder.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        Map<String, Object> baseParam = getBaseParams();
        baseParam.put("user_ids", ids);
        BaseRequest.getInstance().getApiService()
                .write_random(baseParam)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UnlockBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UnlockBean> t) {
                        showTips("搭讪成功");
                        // The server's reply carries the remaining count, which replaces the local
                        // one.
                        unlock_chatup = t.getResult().unlock_chatup;
                        // The count goes into the profile cached now, which a refresh since
                        // onResume may have replaced, so the refreshed fields are kept.
                        userInfoBean = UserManager.getInstance().getUserInfoBean();
                        if (userInfoBean != null) {
                            userInfoBean.unlock_chatup = unlock_chatup;
                            UserManager.getInstance().setUserInfoBean(userInfoBean);
                        }
                        // toSendMessage reads the grid's data when it runs, not the id string sent
                        // above.
                        getRandomUserBeans();
                        toSendMessage();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Shows the server's message if there is one, otherwise a generic failure
                        // tip.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        } else {
                            showTips("搭讪失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });

    }


    /*请求权限*/
    private void permissionCheck() {
        // Once location permission is granted, each location update stores the new coordinates and
        // requests the list with the current page value; a denial does nothing. getUserList still
        // prefers the cached profile's coordinates when the profile has them.
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> permissions) {
                LocationManager.getInstance().startLocationService(mActivity, new AMapLocationListener() {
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


    private void toSendMessage() {
        // Sends one private text message per user in the grid, addressed by user_id and carrying
        // that user's greet_word. The attach, success and error callbacks are empty, so the result
        // of a send is not reported.
        for (RandomUserBean randomUserBean : recommendLikeAdapter.getData()) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            TextMessage textMessage = TextMessage.obtain(randomUserBean.greet_word);
            Message myMessage = Message.obtain(randomUserBean.user_id, conversationType, textMessage);
            IMCenter.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });

        }
    }


    //随机用户
    private void getRandomUserBeans() {
        // Replaces both the random batch and the grid with the response; on an error, both keep
        // the previous batch.
        BaseRequest.getInstance().getApiService()
                .random_user(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))//线程处理
                .subscribe(new BaseObserver<List<RandomUserBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RandomUserBean>> t) {
                        randomUserBeanList = t.getResult();
                        recommendLikeAdapter.setNewData(t.getResult());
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
     * Turns filtering on and reloads from page 1, so the filtered users replace the list.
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
        // When both cached profile coordinates are non-empty, they override lat/lng, including a
        // location fix; a non-numeric value makes parseDouble throw NumberFormatException.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (null != userInfoBean &&
                !TextUtils.isEmpty(userInfoBean.lat) && !TextUtils.isEmpty(userInfoBean.lng)) {
            lat = Double.parseDouble(userInfoBean.lat);//纬度
            lng = Double.parseDouble(userInfoBean.lng);
        }
        Map<String, Object> baseParam = getBaseParams();
        baseParam.put("page", page);
        baseParam.put("lng", lng);
        baseParam.put("lat", lat);
        // Filter keys are sent only after getFilterUserList has run.
        if (isFilter) {
            baseParam.put("city_name", city);
            baseParam.put("age_between", age_between);
            baseParam.put("on_line", on_line);
            baseParam.put("have_auth", have_auth);
        }
        BaseRequest.getInstance().getApiService()
                .user_list(baseParam)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> t) {

                        // A null result leaves the list and grid untouched but still finishes the
                        // refresh indicator.
                        if (null != t.getResult()) {
                            if (page == 1) {
                                userInfoBeanList.clear();
                            }
                            // An empty page shows a no-match tip while filtering and is silent
                            // otherwise.
                            if (t.getResult().size() > 0) {
                                userInfoBeanList.addAll(t.getResult());
                            } else if (isFilter) {
                                showTips("没有符合条件的信息");
                            }
                            // The adapter is updated on every page, so an empty page 1 also
                            // empties the grid.
                            recommendAdapter.setNewData(userInfoBeanList);
                        }
                        refreshLayoutFinish();

                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // refreshLayoutFinish runs before the rollback so it still sees the failed
                        // page. For example, a failed page 3 finishes load-more, then page drops
                        // back to 2; page 1 is never lowered.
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
     * Chooses which indicator to stop from page: page 1 means a refresh was running, and any
     * higher page means a load-more. The null check matters because unbind sets refreshLayout to
     * null.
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
