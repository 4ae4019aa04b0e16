/*
 * Shows the user's recharge record as a paged list with pull-to-refresh and load-more. initView
 * builds the adapter, attaches both listeners and requests the first page. rechargeLogList sends
 * the shared page counter. Its success handler rebuilds the cached list and passes it to the
 * adapter, and its error handlers roll page back. refreshLayoutFinish stops whichever spinner
 * belongs to the current page after every response.
 */
package com.belbedor.txgy.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RechargeRecordAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.RechargeLogListBean;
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

public class RechargeRecordFragment extends BaseFragment {

    /**
     * 1-based page number: reset by refresh, raised by load-more, and lowered again when that load
     * fails, never below 1.
     */
    private int page = 1;
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Rows from every page loaded so far; emptied when a page-1 response arrives.
     */
    private List<RechargeLogListBean> list = new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_smartrefresh_recycleview;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The adapter starts empty and first gets rows from the success handler.
        rechargeRecordAdapter = new RechargeRecordAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(rechargeRecordAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A page-1 request makes the success handler replace the list rather than append.
                page = 1;
                rechargeLogList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request and goes back if the request fails, so
                // that page is asked for again on the next load-more.
                page++;
                rechargeLogList();
            }
        });
        // Initial request, made with page at 1.
        rechargeLogList();
    }

    //充值记录
    private void rechargeLogList() {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("page", page);
        BaseRequest.getInstance().getApiService().recharge_logs(baseParams).compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<RechargeLogListBean>>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<RechargeLogListBean>> rechargeLogListBeanBaseReponse) {
                        // A null response or result skips the list update but still stops the
                        // spinner, and page keeps its raised value. For example, 15 rows plus a
                        // page-2 reply of 15 gives 30, and an empty reply leaves 15.
                        if (rechargeLogListBeanBaseReponse != null && rechargeLogListBeanBaseReponse.getResult() != null) {
                            if (page == 1) {
                                list.clear();
                            }
                            if (rechargeLogListBeanBaseReponse.getResult().size() > 0) {
                                list.addAll(rechargeLogListBeanBaseReponse.getResult());
                            }
                            rechargeRecordAdapter.setNewData(list);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // refreshLayoutFinish must run before page-- because it decides by page. A
                        // failed page-2 load closes load-more here; rolling back first would make
                        // page 1 and close the refresh spinner instead.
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
        // Page 1 belongs to the first load or a refresh; anything higher belongs to load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
