/*
 * Shows the users who liked one dynamic, identified by the "dynamic_id" extra, as a paged vertical
 * list with pull-to-refresh and load-more. initView reads the id, sends the first request and
 * wires the adapter and both refresh listeners. getDynamicGreatList sends the id with the shared
 * page counter. Its callbacks replace or extend userInfoBeanList, update the title, and close
 * whichever spinner refreshLayoutFinish picks from page. Tapping an avatar passes that user's id,
 * gender, girl_switch and is_vip to canSeeHomePage.
 */
package com.belbedor.txgy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ZanListAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GreatListActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Read from the intent extra in initView and sent with every request; getStringExtra gives
     * null when the extra was not set.
     */
    private String dynamic_id;

    /**
     * 1-based page number shared by the refresh and load-more listeners and the request callbacks;
     * refreshLayoutFinish also reads it to tell a refresh from a load-more.
     */
    private int page = 1;

    private ZanListAdapter zanListAdapter;

    /**
     * Rows gathered across pages; the same list instance is handed to the adapter on each
     * successful reply.
     */
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_smartrefresh_recycleview;
    }

    /**
     * Launcher that stores dynamic_id under the extra key initView reads back.
     */
    public static void startGreatListActivity(AppCompatActivity activity, String dynamic_id) {
        Intent intent = new Intent(activity, GreatListActivity.class);
        intent.putExtra("dynamic_id", dynamic_id);
        activity.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            dynamic_id = getIntent().getStringExtra("dynamic_id");
        }
        getDynamicGreatList();
        zanListAdapter = new ZanListAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(zanListAdapter);
        zanListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the avatar child view react; clicks on other child views fall
                // through with no effect.
                if (view.getId() == R.id.iv_head) {
                    UserInfoBean mUserInfoBean = zanListAdapter.getItem(position);
                    // The null check skips a position that has no row behind it.
                    if (mUserInfoBean != null) {
                        canSeeHomePage(mUserInfoBean.user_id, mUserInfoBean.gender,
                                mUserInfoBean.girl_switch, mUserInfoBean.is_vip);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the reply replace the list instead of appending to
                // it.
                page = 1;
                getDynamicGreatList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request and rolled back on failure, so a
                // failed load asks for that page again on the next load-more.
                page++;
                getDynamicGreatList();
            }
        });
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void initData() {

    }

    private void getDynamicGreatList() {
        // The shared base parameters are extended with the dynamic id and current page for this
        // request.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        params.put("page", page);
        BaseRequest.getInstance()
                .getApiService()
                .dynamic_great_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> tBaseReponse) {
                        if (tBaseReponse.getResult() != null) {
                            if (tBaseReponse.getResult() != null && tBaseReponse.getResult().size() > 0) {
                                // A page-1 reply replaces earlier rows, while later pages append.
                                // For example, refreshing after loading 25 rows leaves only the
                                // new first page.
                                if (page == 1) {
                                    userInfoBeanList.clear();
                                }
                                if (tBaseReponse.getResult().size() > 0) {
                                    userInfoBeanList.addAll(tBaseReponse.getResult());
                                }
                                // The title shows the running total: e.g. 20 users on page 1 and
                                // then 5 on page 2 shows "获得25个喜欢".
                                setTitleText("获得" + userInfoBeanList.size() + "个喜欢");
                                zanListAdapter.setNewData(userInfoBeanList);
                            }
                        }
                        // The spinner is closed on every successful reply, including one with no
                        // rows.
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // The spinner is closed before page is rolled back so refreshLayoutFinish
                        // still sees the page that was asked for. A failed page 3 closes load-more
                        // and then sets page to 2.
                        refreshLayoutFinish();
                        // Page never drops below 1, so a failed first load or refresh stays on
                        // page 1.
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
     * Page 1 means the reply belongs to the first load or a pull-to-refresh; any higher page came
     * from load-more.
     */
    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
