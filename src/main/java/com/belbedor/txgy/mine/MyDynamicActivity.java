/*
 * Shows the signed-in user's own posts in a paged list with pull-to-refresh and load-more, and
 * lets the user like, open, delete or publish posts. The page field drives paging: refresh and
 * resume reset it to 1, and load-more raises it. getDynamicList reads page to build the request
 * and, through refreshLayoutFinish, to decide which spinner to stop. Like and delete requests
 * change rows by adapter position, but only after the server accepts them. Publishing is gated on
 * membership and verification state read from UserManager.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RecommendDynamicAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.DynamicListResp;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.DynamicDetailActivity;
import com.belbedor.txgy.home.PublishDynamicActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDynamicActivity extends BaseActivity {

    @BindView(R.id.rv_dynamic)
    RecyclerView rv_dynamic;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecommendDynamicAdapter recommendDynamicAdapter;
    /**
     * Holds every page loaded since the last reset to page 1. This same list is handed to the
     * adapter with setNewData, and the delete handler removes rows from it by adapter position.
     */
    private List<DynamicInfoBean> dynamicInfoBeanList = new ArrayList<>();

    /**
     * Page to request, starting at 1. Its value when a response arrives also decides whether the
     * refresh spinner or the load-more spinner is stopped.
     */
    private int page=1;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_dynamic_my;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts over from the first page, so getDynamicList clears the
                // list before adding the results.
                page=1;
                getDynamicList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; the page number is rolled back when the
                // request fails, so the next load-more asks for the same page.
                page++;
                getDynamicList();
            }
        });
        recommendDynamicAdapter = new RecommendDynamicAdapter();
        recommendDynamicAdapter.setSelfDynamicList(true);
        rv_dynamic.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        rv_dynamic.setAdapter(recommendDynamicAdapter);
        recommendDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Thumb-up sends a like toggle, and the comment button and the row itself open the
                // post's details. The delete icon asks for confirmation before anything is sent.
                switch (view.getId()){
                    case R.id.tv_thumb_up://点赞
                        toZanDynamic(recommendDynamicAdapter.getItem(position).id,position);
                        break;
                    case R.id.tv_comment://评论
                    case R.id.ll_root:
                        DynamicDetailActivity.startDynamicDetailActivity(MyDynamicActivity.this,recommendDynamicAdapter.getItem(position).id);
                        break;
                    case R.id.iv_delete:
                        CommonTipsDialog dialog = new CommonTipsDialog(MyDynamicActivity.this, "取消", "确认", "", "您确定要删除该条动态吗？");
                        dialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Uses the position captured when the delete icon was tapped, so
                                // the id is read from the list at that index when the user
                                // confirms.
                                deleteDynamic(position,dynamicInfoBeanList.get(position).id);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is open to VIP users, and to users for whom isBoy is false and isAuth
                // is true. Everyone else gets the VIP prompt, whose button opens the VIP center.
                if (UserManager.getInstance().isVip()||(!UserManager.getInstance().isBoy()&&UserManager.getInstance().isAuth())){
                    openActivity(PublishDynamicActivity.class);
                }else {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume from the first page, so returning from publishing or details
        // shows fresh data in place of the pages loaded before.
        page = 1;
        // No other shown code starts an initial load, so this call also fills the list when the
        // screen first appears.
        getDynamicList();
    }

    //点赞
    private void toZanDynamic(String dynamic_id,int pos){
        // The local row is only updated after the server call succeeds; on a server or network
        // error the row is left as it was.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        BaseRequest.getInstance().getApiService()
                .great_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity,false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // The server call toggles the like, so the row flips to match: is_zan "1"
                        // becomes "0" and great_num drops by one, otherwise it becomes "1" and
                        // rises by one. For example, a liked post with 5 likes shows 4 afterwards.
                        // Any is_zan other than "1" counts as not liked.
                        if ("1".equals(recommendDynamicAdapter.getData().get(pos).is_zan)){
                            recommendDynamicAdapter.getData().get(pos).is_zan="0";
                            recommendDynamicAdapter.getData().get(pos).great_num--;
                        }else {
                            recommendDynamicAdapter.getData().get(pos).is_zan="1";
                            recommendDynamicAdapter.getData().get(pos).great_num++;
                        }
                        // Passes the thumb-up id as a payload, so the adapter can rebind just that
                        // part of the row.
                        recommendDynamicAdapter.notifyItemChanged(pos,R.id.tv_thumb_up);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void deleteDynamic( int position, String dynamic_id) {
        // Deletes on the server first and removes the row only once the call succeeds, so a failed
        // delete leaves the list untouched.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        BaseRequest.getInstance().getApiService()
                .delete_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity,false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Removes by the position captured at click time. notifyDataSetChanged
                        // redraws every row because all later positions shift down by one.
                        dynamicInfoBeanList.remove(position);
                        recommendDynamicAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void getDynamicList(){
        // Requests one page of ten posts with to_id set to the current user's uid, so only that
        // user's posts are listed.
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        params.put("limit", "10");
        params.put("to_id", UserManager.getInstance().getUid());
        BaseRequest.getInstance().getApiService()
                .dynamic_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<DynamicListResp>(mActivity,false) {
                    @Override
                    public void onSuccess(BaseReponse<DynamicListResp> reponse) {
                        if (reponse!=null&&reponse.getResult()!=null){
                            // A first-page response replaces the accumulated list, and later pages
                            // append to it. An empty page adds nothing but still rebinds the
                            // adapter and stops the spinner.
                            if (page==1)dynamicInfoBeanList.clear();
                            if (reponse.getResult().list.size()>0)dynamicInfoBeanList.addAll(reponse.getResult().list);
                            recommendDynamicAdapter.setNewData(dynamicInfoBeanList);
                        }
                        // Also called when the response or its result is null, so the spinner
                        // stops in that case too.
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Must run before the page is rolled back. If a load of page 2 fails and
                        // page were decremented first, page would read 1 and the refresh spinner
                        // would be stopped instead of the load-more one.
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
        // Page 1 means the request came from refresh or resume, because load-more always raises
        // page to at least 2. On resume finishRefresh is called even though no pull gesture
        // started.
        if (page==1){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }
}
