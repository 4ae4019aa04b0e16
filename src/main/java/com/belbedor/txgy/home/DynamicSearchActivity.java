/*
 * Runs a keyword search over posts. Any edit that leaves non-blank text in the search box restarts
 * at page 1. Pull-to-refresh also reloads page 1, and load-more fetches the next page; all three
 * go through getDynamicList. Results build up in dynamicInfoBeanList, which is handed to the
 * adapter again after each accepted reply. Row taps on follow, like, comment, head or the row body
 * are gated on VIP status: non-VIP users get a dialog that leads to the VIP center. The chat tap
 * is the exception and calls havedUnluck directly. Follow and like update the tapped row locally
 * once the server accepts them.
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
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.view.VipTipsDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:动态搜索
 */
public class DynamicSearchActivity extends BaseActivity {
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    private RecommendDynamicAdapter recommendDynamicAdapter;//推荐动态适配器
    /**
     * One backing list is shared by every page. A page-1 reply clears it, later pages append to
     * it, and the same list object is passed to the adapter each time.
     */
    private List<DynamicInfoBean> dynamicInfoBeanList = new ArrayList<>();
    /**
     * Holds the 1-based page number. getDynamicList reads it to build the request. It is read
     * again when the reply arrives, to decide whether to clear the list and which spinner to stop.
     */
    private int page = 1;

    /**
     * No title bar; the search screen supplies its own cancel control.
     */
    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        recommendDynamicAdapter = new RecommendDynamicAdapter();
        // The adapter shows this view whenever its data is empty, including right after the search
        // box is cleared.
        TextView emptyView = new TextView(mActivity);
        emptyView.setText("没有搜索到相关内容");
        emptyView.setTextColor(getResources().getColor(R.color.white));
        emptyView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setGravity(Gravity.CENTER);
        recommendDynamicAdapter.setEmptyView(emptyView);
        // Rows report taps on child views by view id. Each case takes the post at the tapped
        // adapter position.
        recommendDynamicAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            switch (view.getId()) {
                case R.id.tv_follow://关注
                    if (UserManager.getInstance().isVip()) {
                        toFollow(recommendDynamicAdapter.getItem(position).user_id, position);
                    } else {
                        //提示开通VIP
                        VipTipsDialog dialog = new VipTipsDialog(mActivity);
                        dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                            @Override
                            public void toVip() {
                                openActivity(VIPCenterActivity.class);
                            }
                        });
                        dialog.show();
                        // In each non-VIP branch, this return only leaves the lambda early.
                        // Nothing follows the switch, so it ends the same way break would.
                        return;
                    }
                    break;
                case R.id.tv_thumb_up://点赞
                    if (UserManager.getInstance().isVip()) {
                        toZanDynamic(recommendDynamicAdapter.getItem(position).id, position);
                    } else {
                        VipTipsDialog dialog = new VipTipsDialog(mActivity);
                        dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                            @Override
                            public void toVip() {
                                openActivity(VIPCenterActivity.class);
                            }
                        });
                        dialog.show();
                        return;
                    }
                    break;
                case R.id.tv_send_message://发起聊天
                    havedUnluck(recommendDynamicAdapter.getItem(position).user_id);
                    break;
                // A comment tap and a whole-row tap share one case. Both open the post's detail
                // screen by post id.
                case R.id.tv_comment://评论
                case R.id.ll_root://点击item
                    if (UserManager.getInstance().isVip()) {
                        DynamicDetailActivity.startDynamicDetailActivity(mActivity, recommendDynamicAdapter.getItem(position).id);
                    } else {
                        //提示开通VIP
                        VipTipsDialog dialog = new VipTipsDialog(mActivity);
                        dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                            @Override
                            public void toVip() {
                                openActivity(VIPCenterActivity.class);
                            }
                        });
                        dialog.show();
                        return;
                    }
                    break;
                // Only this case checks the item for null. Its non-VIP branch falls through to
                // break rather than return, with the same effect.
                case R.id.iv_head:
                    DynamicInfoBean infoBean = recommendDynamicAdapter.getItem(position);
                    if (infoBean != null) {
                        if (UserManager.getInstance().isVip()) {
                            PersonalHomepageActivity.actionStar(mActivity, infoBean.user_id);
                        } else {
                            //提示开通VIP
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
                    break;
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(recommendDynamicAdapter);
        // Until the first query the list, and with it the empty message, stays hidden.
        // getDynamicList makes it visible.
        rv_list.setVisibility(View.INVISIBLE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so its reply replaces the list instead of
                // appending to it.
                page = 1;
                getDynamicList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more puts it back, so
                // the next load-more asks for that page again.
                page++;
                getDynamicList();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Whitespace-only text counts as empty. For example, typing three spaces clears
                // the results instead of searching.
                if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    page = 1;
                    getDynamicList();
                } else {
                    // Clearing the shared list and passing it back makes the adapter show its
                    // empty view. Any reply still in flight for earlier text is then dropped,
                    // because its keyword no longer matches the box.
                    dynamicInfoBeanList.clear();
                    recommendDynamicAdapter.setNewData(dynamicInfoBeanList);
                }
            }
        });
    }


    /**
     * 点赞动态
     */
    private void toZanDynamic(String id, int pos) {
        // The request toggles the like; on success the local state of the tapped post is flipped
        // to match rather than reloaded, wherever the post now stands in the list.
        DynamicInfoBean item = recommendDynamicAdapter.getData().get(pos);
        Map<String, Object> map = getBaseParams();
        map.put("dynamic_id", id);
        BaseRequest.getInstance().getApiService().great_dynamic(map).compose(RxHelper
                .observableIO2Main(mActivity)).subscribe(new BaseObserver(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                // Worked example: is_zan "1" with great_num 5 becomes "0" and 4. Any other is_zan
                // value, null included, becomes "1" and the count goes up by one.
                if ("1".equals(item.is_zan)) {
                    item.is_zan = "0";
                    item.great_num--;
                } else {
                    item.is_zan = "1";
                    item.great_num++;
                }
                // The view id is passed as the payload so the adapter can refresh only the like
                // part of the row, if the post is still listed.
                int now = recommendDynamicAdapter.getData().indexOf(item);
                if (now >= 0) {
                    recommendDynamicAdapter.notifyItemChanged(now, R.id.tv_thumb_up);
                }
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {
                // A server-reported error shows the server's message. A transport failure, handled
                // below, shows nothing.
                showTips(tBaseReponse.getMsg());
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 关注用户
     */
    private void toFollow(String user_id, int pos) {
        // Like the like action, this toggles the tapped post: is_follow "1" becomes "0", anything
        // else becomes "1".
        DynamicInfoBean item = recommendDynamicAdapter.getData().get(pos);
        Map<String, Object> map = getBaseParams();
        map.put("friend_id", user_id);
        BaseRequest.getInstance().getApiService().follow_user(map).compose(RxHelper
                .observableIO2Main(mActivity)).subscribe(new BaseObserver(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                if ("1".equals(item.is_follow)) {
                    item.is_follow = "0";
                } else {
                    item.is_follow = "1";
                }
                // A negative index means the post has left the list, for example after a new
                // search cleared it. In that case no row is redrawn.
                int now = recommendDynamicAdapter.getData().indexOf(item);
                if (now >= 0) {
                    recommendDynamicAdapter.notifyItemChanged(now, R.id.tv_follow);
                }
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {

                showTips(tBaseReponse.getMsg());

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 获取动态列表
     */
    private void getDynamicList() {
        // The list becomes visible from the first request on, so the empty message can appear once
        // a search finds nothing.
        rv_list.setVisibility(View.VISIBLE);


        Map<String, Object> map = getBaseParams();
        // page is sent as a number and limit as the string "10", so each request asks for ten
        // posts.
        map.put("page", page);
        map.put("limit", "10");
        // The raw text is sent, untrimmed, although the trigger above only checks the trimmed
        // text. A reply is shown only while the box still holds the text it was asked for, so a
        // late reply to an earlier keystroke does not replace newer results.
        String keyWord = edit_search.getText().toString();
        map.put("key_word", keyWord);
        BaseRequest.getInstance().getApiService().dynamic_list(map).compose(RxHelper
                .observableIO2Main(mActivity)).subscribe(new BaseObserver<DynamicListResp>(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse<DynamicListResp> reponse) {
                // The reply is dropped if it or its result is null, or if the box text has changed
                // since the request. refreshLayoutFinish still runs either way, so the spinner
                // always stops.
                if (reponse != null && reponse.getResult() != null && keyWord.equals(edit_search.getText().toString())) {
                    // page is read when the reply arrives: page 1 replaces the list, and any later
                    // page appends. Example: after two load-mores page is 3, and ten new posts
                    // join the twenty already shown.
                    if (page == 1) {
                        dynamicInfoBeanList.clear();
                    }
                    // An empty page leaves the list unchanged, but the list is still handed to the
                    // adapter again.
                    if (reponse.getResult().list.size() > 0) {
                        dynamicInfoBeanList.addAll(reponse.getResult().list);
                    }
                    recommendDynamicAdapter.setNewData(dynamicInfoBeanList);
                }
                refreshLayoutFinish();
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {
                showTips(tBaseReponse.getMsg());
                // refreshLayoutFinish runs before page is stepped back, so it still sees the
                // failed page. Example: a failed load-more of page 3 stops the load-more spinner,
                // then page returns to 2.
                refreshLayoutFinish();
                // Only a load-more is undone. page 1 is never lowered, so a failed refresh simply
                // retries page 1 next time.
                if (page > 1) page--;
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                refreshLayoutFinish();
                if (page > 1) page--;
            }
        });
    }

    //刷新完成
    private void refreshLayoutFinish() {
        // The current page decides which spinner to stop: 1 means a refresh or new search, and
        // anything above 1 means a load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initData() {

    }
}
