/*
 * Searches users by keyword and shows them in a two-column grid with pull-to-refresh and
 * load-more. Each edit of the search box either empties the list when the text is blank, or
 * restarts at page 1 and calls getUserList. getUserList sends the keyword, page and last known
 * coordinates, and applies the reply only if the box still holds the same keyword. permissionCheck
 * starts a location service once permission is granted, which keeps lat and lng updated until
 * onDestroy stops it. Tapping a result opens the user's home page for VIP users; others get a
 * dialog leading to VIPCenterActivity.
 */
package com.belbedor.txgy.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.view.VipTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSearchActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private RecommendAdapter recommendAdapter;

    /**
     * Rows shown in the grid; cleared when the box becomes blank or when a page-1 reply arrives.
     */
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();

    /**
     * 1-based page shared by the listeners and callbacks; refreshLayoutFinish reads it to pick
     * which spinner to close.
     */
    private int page = 1;

    // 纬度
    private double lat = 0.0;

    // 经度
    private double lng = 0.0;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected void initView() {
        recommendAdapter = new RecommendAdapter(false);
        rv_list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Built in code as the adapter's empty view: centered white text shown whenever the list
        // holds no rows.
        TextView tv_empty = new TextView(mActivity);
        tv_empty.setText("没有搜索到相关内容");
        tv_empty.setTextColor(getResources().getColor(R.color.white));
        tv_empty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tv_empty.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        tv_empty.setGravity(Gravity.CENTER);
        recommendAdapter.setEmptyView(tv_empty);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoBean mUserInfoBean = recommendAdapter.getItem(position);
                if (mUserInfoBean != null) {
                    // The current user's VIP status decides between opening the profile and
                    // showing the upgrade dialog.
                    if (UserManager.getInstance().isVip()) {
                        canSeeHomePage(mUserInfoBean.user_id, mUserInfoBean.gender,
                                mUserInfoBean.girl_switch, mUserInfoBean.is_vip);
                    } else {
                        VipTipsDialog dialog = new VipTipsDialog(mActivity);
                        dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                            @Override
                            public void toVip() {
                                // Choosing to upgrade in the dialog opens the VIP center.
                                openActivity(VIPCenterActivity.class);
                            }
                        });
                        dialog.show();
                    }

                }
            }
        });
        rv_list.setAdapter(recommendAdapter);
        // Hidden until the first search, so the "nothing found" empty view does not show before
        // anything is typed; getUserList makes it visible.
        rv_list.setVisibility(View.INVISIBLE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh re-sends the current text from page 1.
                page = 1;
                getUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request and rolled back in the error callbacks.
                page++;
                getUserList();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the search screen.
                finish();
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the list is cleared and no request is
                // sent.
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    userInfoBeanList.clear();
                    recommendAdapter.setNewData(userInfoBeanList);
                } else {
                    // a new keyword starts again from the first page
                    page = 1;
                    // Every text change sends its own request without debouncing; getUserList
                    // drops a reply whose keyword is no longer the text in the box.
                    getUserList();
                }
            }
        });

        // Location permission is asked after the views are wired. Until a fix arrives, lat and lng
        // stay at 0.0 and are sent as such.
        permissionCheck();
    }

    /**
     * 权限申请
     */
    private void permissionCheck() {
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> permissions) {
                LocationManager.getInstance().startLocationService(mActivity.getApplicationContext(), new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Each update overwrites the coordinates, so the next request uses the
                        // latest fix; requests already sent keep the values they carried.
                        lat = aMapLocation.getLatitude();
                        lng = aMapLocation.getLongitude();
                    }
                });
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // doNothing

            }
        }, Permission.Group.LOCATION);
    }


    private void getUserList() {
        // The first request reveals the list, and with it the empty view when there are no
        // results.
        rv_list.setVisibility(View.VISIBLE);
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        params.put("lng", lng);
        params.put("lat", lat);
        // The untrimmed text is captured at request time. If "a" and then "ab" are typed, a reply
        // for "a" arriving when the box reads "ab" fails the check below and is dropped.
        String keyWord = edit_search.getText().toString();
        params.put("key_word", keyWord);
        BaseRequest.getInstance()
                .getApiService()
                .user_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> baseListReponse) {
                        // A stale or null reply leaves the list unchanged, but the spinner is
                        // still closed below.
                        if (baseListReponse.getResult() != null && keyWord.equals(edit_search.getText().toString())) {
                            // A page-1 reply replaces the previous keyword's rows; later pages
                            // append.
                            if (page == 1) {
                                userInfoBeanList.clear();
                            }
                            if (baseListReponse.getResult().size() > 0) {
                                userInfoBeanList.addAll(baseListReponse.getResult());
                            }
                            recommendAdapter.setNewData(userInfoBeanList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Closing the spinner before rolling back page keeps the finish call
                        // matched to the request: a failed page 2 finishes load-more and then
                        // returns to page 1.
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

    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that permissionCheck started, so the listener no longer
        // writes to this activity.
        LocationManager.getInstance().stopLocationService();
    }
}
