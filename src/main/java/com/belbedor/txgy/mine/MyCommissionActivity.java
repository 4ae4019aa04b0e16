/*
 * The first page of the money log and the balance load at once in initView. The page field is
 * shared by refresh, load-more and the moneyLogs callbacks. Refresh sets it to 1, load-more raises
 * it, and the callback reads it to decide whether to clear the gathered list and which spinner to
 * stop. The withdraw button passes the balance text on screen to WithdrawActivity.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.CommissionRecordAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.MoneyLogBean;
import com.belbedor.txgy.bean.MyInviteRecordBean;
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
 * description: 我的佣金
 * Commission screen: the balance with a withdraw entry, plus a paged money log with
 * pull-to-refresh and load-more.
 */
public class MyCommissionActivity extends BaseActivity {

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.rv_record_list)
    RecyclerView rv_record_list;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    private CommissionRecordAdapter commissionRecordAdapter;
    /**
     * The log is paged from 1 and the value is sent as "page"; error paths never let it drop below
     * 1.
     */
    private int page = 1;
    /**
     * Gathers every page loaded so far, and the same list object is given to the adapter after
     * each reply.
     */
    private List<MoneyLogBean> moneyLogBeanList = new ArrayList<>();

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_commission;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText("我的佣金");
        setTitleBackColor(R.color.color_242525);
        commissionRecordAdapter = new CommissionRecordAdapter();
        rv_record_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_record_list.setAdapter(commissionRecordAdapter);

        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever tv_money shows at tap time, which is the layout's text if
                // getMySonNum has not replied yet.
                WithdrawActivity.actionStart(MyCommissionActivity.this, tv_money.getText().toString());
            }
        });

        getMySonNum();
        moneyLogs();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page is reset before the request so the callback sees 1, clears the old rows and
                // stops the refresh spinner.
                page = 1;
                moneyLogs();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is bumped before the request and is rolled back on failure, so a failed
                // load asks for that page again next time; errors also stop the spinner.
                page++;
                moneyLogs();
            }
        });
    }


    private void moneyLogs() {
        Map<String, Object> params = getBaseParams();
        // Example: after two load-mores page is 3, so the request sends page=3.
        params.put("page", page);
        BaseRequest.getInstance().getApiService().money_logs(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<MoneyLogBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<MoneyLogBean>> reponse) {
                        // On page 1 the list is cleared, so a refresh replaces the rows instead of
                        // appending duplicates.
                        if (page == 1) {
                            moneyLogBeanList.clear();
                        }
                        // An empty page leaves the list unchanged but still refreshes the adapter
                        // and stops the spinner; for example, an empty page 3 keeps the rows of
                        // pages 1 and 2.
                        if (reponse.getResult().size() > 0) {
                            moneyLogBeanList.addAll(reponse.getResult());
                        }
                        commissionRecordAdapter.setNewData(moneyLogBeanList);
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        showTips(tBaseReponse.getMsg());
                        // The spinner is stopped before page is lowered, so a failed page 2 stops
                        // load-more, not refresh, because refreshLayoutFinish still sees 2.
                        refreshLayoutFinish();
                        if (page > 1) page--;
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                        refreshLayoutFinish();
                        if (page > 1) page--;
                    }
                });
    }

    private void refreshLayoutFinish() {
        // Chooses the spinner from the current page: 1 means a refresh, anything higher means a
        // load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void getMySonNum() {
        BaseRequest.getInstance().getApiService().my_son_num(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<MyInviteRecordBean> reponse) {
                        MyInviteRecordBean myInviteRecordBean = reponse.getResult();
                        if (myInviteRecordBean != null) {
                            // This screen shows the money field, while the invite screen's reply
                            // shows son_money.
                            tv_money.setText(myInviteRecordBean.money);
                        }
                    }

                    // Both error callbacks are empty, so a failure keeps tv_money's text and shows
                    // no tip.
                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                    }
                });
    }

    @Override
    protected void initData() {
    }
}
