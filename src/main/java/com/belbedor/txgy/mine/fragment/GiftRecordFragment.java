/*
 * Shows the user's gift record as a paged list with pull-to-refresh and load-more. initView sets
 * up the adapter and both listeners, then requests page 1. Every request goes through giftLogList,
 * which sends the shared page counter. A success rebuilds the cached list and hands it to the
 * adapter, while a failure rolls page back. Each outcome ends in refreshLayoutFinish, which uses
 * page to close the matching spinner.
 */
package com.belbedor.txgy.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.GiftRecordLogAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.GiftLogListBean;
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

public class GiftRecordFragment extends BaseFragment {

    /**
     * 1-based page number sent with each request: refresh resets it, load-more raises it and
     * failures lower it, never below 1.
     */
    private int page=1;
    private GiftRecordLogAdapter giftRecordLogAdapter;
    /**
     * All records loaded so far; a page-1 response clears it before appending.
     */
    private List<GiftLogListBean> list=new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @Override
    protected int getLayoutId() {
        // This layout must contain rv_list and smartRefreshLayout, which the binding looks up by
        // id.
        return R.layout.layout_smartrefresh_recycleview;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        giftRecordLogAdapter=new GiftRecordLogAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(giftRecordLogAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at 1 makes the success handler clear the list instead of appending to
                // it.
                page = 1;
                giftLogList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request and rolled back on error, so a failed page is
                // asked for again on the next load-more.
                page++;
                giftLogList();
            }
        });
        // The first load runs with page still at its initial 1.
        giftLogList();
    }

    //礼物记录
    private void giftLogList() {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("page", page);
        BaseRequest.getInstance().getApiService().gift_log_list(baseParams).compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<GiftLogListBean>>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftLogListBean>> giftLogListBeanBaseReponse) {
                        // A null response or result leaves the list and adapter untouched, yet the
                        // spinner still closes and page is not rolled back. For example, with 20
                        // rows loaded, a page-2 reply with 10 gives 30, while an empty reply keeps
                        // 20.
                        if(giftLogListBeanBaseReponse!=null&&giftLogListBeanBaseReponse.getResult()!=null) {
                            if (page == 1) {
                                list.clear();
                            }
                            if (giftLogListBeanBaseReponse.getResult().size() > 0) {
                                list.addAll(giftLogListBeanBaseReponse.getResult());
                            }
                            giftRecordLogAdapter.setNewData(list);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Closing first matters because refreshLayoutFinish reads page. A failed
                        // page-3 load must see 3 and call finishLoadMore; only after that does
                        // page go back to 2.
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
        // Page 1 comes from the first load or a refresh, so the refresh spinner closes. Higher
        // pages come from load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
