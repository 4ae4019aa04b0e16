/*
 * Lists one user's posts page by page. actionStar passes the user id as "uid", init reads it, and
 * initData loads page 1. Refresh resets page to 1 and load-more increments it, and both then call
 * getDynamicList, which replaces the list on page 1 and appends on later pages. When a later page
 * fails, the counter is stepped back, so the next load-more requests the same page again. Row
 * clicks like or unlike a post, open its detail, or start a chat with the listed user.
 */
package com.belbedor.txgy.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendDynamicAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.DynamicListResp;
import com.belbedor.txgy.home.DynamicDetailActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TA的动态：某个用户发布的动态列表(dynamic_list 按 to_id 查询)，可点赞、查看详情、私聊
 */
public class TaDynamicActivity extends BaseActivity {
    /**
     * refreshLayoutFinish stops its refresh or load-more indicator after every list response.
     */
    private SmartRefreshLayout refreshLayout;
    private RecommendDynamicAdapter recommendDynamicAdapter;
    /**
     * Holds every loaded page; the adapter is reset to this list after each successful page.
     */
    private List<DynamicInfoBean> dynamicInfoBeanList = new ArrayList<>();
    /**
     * Whose posts to show; it is sent as to_id and also used for the chat action.
     */
    private String uid;
    /**
     * The 1-based number of the most recently requested page.
     */
    private int page = 1;

    /**
     * Sets the uid extra that every list request sends as to_id.
     */
    public static void actionStar(Context context, String uid) {
        Intent intent = new Intent(context, TaDynamicActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_ta_dynamic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Null if the activity was started without the "uid" extra.
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initView() {
        setTitleText("TA的动态");
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refresh restarts from page 1, so the response clears the old rows before adding new
            // ones.
            page = 1;
            getDynamicList();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Incremented before the request: from page 2 this asks for page 3, and a failure sets
            // it back to 2.
            page++;
            getDynamicList();
        });
        recommendDynamicAdapter = new RecommendDynamicAdapter();
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(recommendDynamicAdapter);
        recommendDynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_thumb_up:
                    toZanDynamic(position);
                    break;
                case R.id.tv_comment:
                case R.id.ll_root:
                    DynamicDetailActivity.startDynamicDetailActivity(mActivity, recommendDynamicAdapter.getItem(position).id);
                    break;
                case R.id.tv_send_message:
                    // The chat goes to the page's uid rather than to the tapped item, since every
                    // post here belongs to that user.
                    havedUnluck(uid);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        getDynamicList();
    }

    //点赞/取消点赞，成功后本地切换状态
    private void toZanDynamic(int pos) {
        DynamicInfoBean item = recommendDynamicAdapter.getItem(pos);
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", item.id);
        BaseRequest.getInstance().getApiService()
                .great_dynamic(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // The flag is read only after the server accepts the toggle; for example,
                        // is_zan "1" with great_num 5 becomes "0" with 4.
                        boolean zan = "1".equals(item.is_zan);
                        item.is_zan = zan ? "0" : "1";
                        item.great_num += zan ? -1 : 1;
                        // The view id is passed as a payload, so the row is notified of a partial
                        // change rather than a full rebind.
                        recommendDynamicAdapter.notifyItemChanged(pos, R.id.tv_thumb_up);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        showTips(tBaseReponse.getMsg());
                    }

                    // On a network failure the like state stays unchanged and no tip is shown.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void getDynamicList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        // Ten posts per page.
        params.put("limit", "10");
        params.put("to_id", uid);
        BaseRequest.getInstance().getApiService()
                .dynamic_list(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DynamicListResp>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<DynamicListResp> reponse) {
                        if (reponse.getResult() != null && reponse.getResult().list != null) {
                            // Only a successful page 1 clears the list; if page 1 fails, the old
                            // rows stay on screen.
                            if (page == 1) dynamicInfoBeanList.clear();
                            dynamicInfoBeanList.addAll(reponse.getResult().list);
                            // The same list object is passed every time, so the adapter shows all
                            // accumulated pages.
                            recommendDynamicAdapter.setNewData(dynamicInfoBeanList);
                        }
                        // Runs on both success paths, a null result included, so the indicator
                        // always stops.
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        refreshLayoutFinish();
                        // Undoes the load-more increment; page 1 is never decremented.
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
        // Chooses which indicator to stop from page: 1 means the call came from the initial load
        // or a refresh, and a higher page means it came from load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
