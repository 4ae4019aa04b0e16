/*
 * Shows system messages as a paged, pull-to-refresh screen. Refresh resets page to 1 and load-more
 * increments it before calling getSysMessage, which sends the page to sys_list and either replaces
 * (page 1) or appends to systemMessageBeanList. On an error the page bump is undone so the next
 * load-more asks for the same page again, and refreshLayoutFinish stops whichever spinner the
 * current page implies.
 */
package com.belbedor.txgy.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.SystemMessageAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.SystemMessageBean;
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

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    private SystemMessageAdapter systemMessageAdapter;
    /**
     * Holds every loaded page; the adapter is given this same list after each load.
     */
    private List<SystemMessageBean> systemMessageBeanList = new ArrayList<>();
    /**
     * One-based page of the latest request; load-more raises it before the request and a failed
     * request lowers it back.
     */
    private int page = 1;

    @Override
    protected void init(Bundle savedInstanceState) {

    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.layout_smartrefresh_recycleview;
    }

    @Override
    protected void initView() {
        setTitleText("\u7cfb\u7edf\u6d88\u606f");

        systemMessageAdapter = new SystemMessageAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rv_list.setAdapter(systemMessageAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getSysMessage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getSysMessage();
            }
        });

        // Loads page 1 at once, without waiting for a pull.
        getSysMessage();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    /**
     * 分页获取系统消息
     */
    private void getSysMessage() {
        Map<String, Object> map = getBaseParams();
        map.put("page", page);
        BaseRequest.getInstance().getApiService()
                .sys_list(map)
                .compose(RxHelper.observableIO2Main(SystemMessageActivity.this))
                .subscribe(new BaseObserver<List<SystemMessageBean>>(SystemMessageActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<SystemMessageBean>> reponse) {
                        // A null result skips the update but still stops the spinner; an empty
                        // page adds nothing, so the same list is shown again.
                        if (reponse != null && reponse.getResult() != null) {
                            if (page == 1) {
                                systemMessageBeanList.clear();
                            }

                            if (reponse.getResult().size() > 0) {
                                systemMessageBeanList.addAll(reponse.getResult());
                            }
                            systemMessageAdapter.setNewData(systemMessageBeanList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        refreshLayoutFinish();
                        // Example: a failed load-more on page 3 sets page back to 2, so the next
                        // pull asks for 3 again; page is never lowered below 1.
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
     * Page 1 means a refresh was running, and any other page means a load-more. The error
     * callbacks call this before undoing the bump, so a failed page-2 load still finishes
     * load-more rather than refresh.
     */
    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
