/*
 * Shows system messages inside a fragment. Refresh sets page to 1 and load-more increments it,
 * then getSysMessage sends that page to sys_list. Page 1 replaces systemMessageBeanList and later
 * pages are appended, and the whole list is handed to the adapter. A failed request undoes the
 * page bump so the same page is asked for again, and refreshLayoutFinish picks the spinner to stop
 * from the page.
 */
package com.belbedor.txgy.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.SystemMessageAdapter;
import com.belbedor.txgy.base.BaseFragment;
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

/**
 * 系统消息
 */
public class SystemMessageFragment extends BaseFragment {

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
     * One-based page of the latest request, shared by both listeners and read again inside the
     * response callbacks.
     */
    private int page = 1;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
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

        // Loads page 1 as soon as the view is set up.
        getSysMessage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_smartrefresh_recycleview;
    }

    /**
     * 分页获取系统消息
     */
    private void getSysMessage() {
        Map<String, Object> map = getBaseParams();
        map.put("page", page);
        BaseRequest.getInstance().getApiService()
                .sys_list(map)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<SystemMessageBean>>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<SystemMessageBean>> reponse) {
                        // A null result skips the update but still stops the spinner; an empty
                        // later page adds nothing and shows the same list again.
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
                        // Example: a failed load-more on page 2 sets page back to 1, so the next
                        // pull asks for 2 again; a failed refresh keeps page at 1.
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
     * Called before the page is rolled back in the error callbacks, so a failed page-2 load still
     * finishes load-more rather than refresh.
     */
    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

}
