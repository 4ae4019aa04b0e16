/*
 * Shows a paged list of VisitorBean records, fetched from one of four API endpoints chosen by the
 * integer passed to newInstance. initView reads that integer and sets up the VIP prompt, the
 * adapter and avatar clicks. It enables pull-to-refresh and load-more only for VIP users, then
 * makes the first request. getDataList hands off to one of four loaders that share the page
 * counter. Each loader clears its own list on page 1, appends the results, passes the list to the
 * adapter and stops the spinner through refreshLayoutFinish, so non-VIP users only ever see page
 * 1.
 */
package com.belbedor.txgy.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.VisitorAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.bean.VisitorBean;
import com.belbedor.txgy.home.PersonalHomepageActivity;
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

public class VisitorFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_tobe_vip)
    TextView tv_tobe_vip;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Read from the "position" argument. Values 1 to 4 pick the endpoint in getDataList and are
     * also given to VisitorAdapter. Any other value, including the default 0 when no arguments are
     * set, makes getDataList send no request, so the list stays empty.
     */
    private int listType;
    /**
     * 1-based page number sent with every request. Page 1 replaces the list and higher pages
     * append to it. It is shared by all four loaders, and refreshLayoutFinish reads it to decide
     * which spinner to stop.
     */
    private int page = 1;

    private VisitorAdapter visitorAdapter;
    /**
     * One list per endpoint. Only the one matching listType is filled in a given fragment, and
     * that list object is what the adapter is given on each success.
     */
    private List<VisitorBean> visitList = new ArrayList<>();
    private List<VisitorBean> visitMeList = new ArrayList<>();
    private List<VisitorBean> unlockMeList = new ArrayList<>();
    private List<VisitorBean> myUnlockList = new ArrayList<>();

    /**
     * Stores position under the "position" key that initView reads back as listType; for example,
     * newInstance(3) gives a fragment that loads unlock_me_list.
     */
    public static VisitorFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        VisitorFragment fragment = new VisitorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            listType = getArguments().getInt("position");
        }

        // Types 1 and 2 use the visit endpoints and 3 and 4 the unlock endpoints, so the prompt
        // text follows that split.
        if (listType == 1 || listType == 2) {
            tv_tobe_vip.setText("查看所有访客信息");
        } else {
            tv_tobe_vip.setText("查看所有解锁信息");
        }
        // The prompt is hidden for VIP users and shown otherwise. This check runs only when the
        // view is built.
        tv_tobe_vip.setVisibility(UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        tv_tobe_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VIPCenterActivity.class);
            }
        });

        visitorAdapter = new VisitorAdapter(listType);
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rv_list.setAdapter(visitorAdapter);

        visitorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the avatar view act; other child clicks the adapter reports are
                // ignored.
                if (view.getId() == R.id.iv_head) {
                    VisitorBean visitorBean = (VisitorBean) visitorAdapter.getItem(position);
                    if (visitorBean != null) {
                        // A non-VIP user may open a profile only when the record's forever_on is
                        // "1"; otherwise a VipTipsDialog offers the way to the VIP centre.
                        // forever_on must not be null here, or equals throws.
                        if (!UserManager.getInstance().isVip() && !visitorBean.forever_on.equals("1")) {
                            VipTipsDialog dialog = new VipTipsDialog(mActivity);
                            dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                                @Override
                                public void toVip() {
                                    openActivity(VIPCenterActivity.class);
                                }
                            });
                            dialog.show();
                        } else {
                            PersonalHomepageActivity.actionStar(mActivity, visitorBean.user_id);
                        }
                    }
                }

            }
        });
        // Both gestures start disabled and are turned on only for VIP users. Non-VIP users get
        // just the first page from the call at the end of initView.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (UserManager.getInstance().isVip()) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Restarting at page 1 makes the loader clear its list before adding results,
                    // so a refresh does not duplicate rows.
                    page = 1;
                    getDataList();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The page is advanced before the request and rolled back on failure, so a
                    // failed load-more asks for the same page on the next attempt.
                    page++;
                    getDataList();
                }
            });
        }
        // First load for every user, made while page is still 1.
        getDataList();
    }

    /**
     * A listType outside 1 to 4 matches no case, so no request is sent and no spinner is stopped.
     */
    private void getDataList() {
        switch (listType) {
            case 1:
                visitMeList();
                break;
            case 2:
                visitList();
                break;
            case 3:
                unlockMeList();
                break;
            case 4:
                myUnlockList();
                break;
        }
    }

    /**
     * Loads one page of my_unlock_list. The three loaders below follow the same steps against
     * their own endpoint and list.
     */
    private void myUnlockList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        BaseRequest.getInstance().getApiService().my_unlock_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<VisitorBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<VisitorBean>> listBaseReponse) {
                        // Page 1 replaces the list and later pages append. For example, after 20
                        // rows from page 1, page 2's rows go after those 20.
                        if (page == 1) {
                            myUnlockList.clear();
                        }
                        // An empty or missing page adds nothing but still re-sets the data and
                        // stops the spinner. Load-more is never disabled, so the user can keep
                        // pulling past the end.
                        if (listBaseReponse.getResult() != null && listBaseReponse.getResult().size() > 0) {
                            myUnlockList.addAll(listBaseReponse.getResult());
                        }
                        visitorAdapter.setNewData(myUnlockList);
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // The spinner is stopped before the rollback, while page still names the
                        // failed request. A failed page 2 must call finishLoadMore; decrementing
                        // first would make page 1 and call finishRefresh instead. A failed first
                        // load stays on page 1.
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

    /**
     * Same steps as myUnlockList, using unlock_me_list and the unlockMeList list.
     */
    private void unlockMeList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        BaseRequest.getInstance().getApiService().unlock_me_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<VisitorBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<VisitorBean>> listBaseReponse) {
                        if (page == 1) {
                            unlockMeList.clear();
                        }
                        if (listBaseReponse.getResult() != null && listBaseReponse.getResult().size() > 0) {
                            unlockMeList.addAll(listBaseReponse.getResult());
                        }
                        visitorAdapter.setNewData(unlockMeList);
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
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

    /**
     * Same steps as myUnlockList, using visit_list and the visitList list.
     */
    private void visitList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        BaseRequest.getInstance().getApiService().visit_list(params).
                compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<VisitorBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<VisitorBean>> listBaseReponse) {
                        if (page == 1) {
                            visitList.clear();
                        }
                        if (listBaseReponse.getResult() != null && listBaseReponse.getResult().size() > 0) {
                            visitList.addAll(listBaseReponse.getResult());
                        }
                        visitorAdapter.setNewData(visitList);
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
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


    /**
     * Same steps as myUnlockList, using visit_me_list and the visitMeList list.
     */
    private void visitMeList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        BaseRequest.getInstance().getApiService().visit_me_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<VisitorBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<VisitorBean>> listBaseReponse) {
                        if (page == 1) {
                            visitMeList.clear();
                        }
                        if (listBaseReponse.getResult() != null && listBaseReponse.getResult().size() > 0) {
                            visitMeList.addAll(listBaseReponse.getResult());
                        }
                        visitorAdapter.setNewData(visitMeList);
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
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

    /**
     * Picks the spinner from the current page. Page 1 means the first load or a refresh, and any
     * higher page means load-more. Callers must therefore run this before changing page.
     */
    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor;
    }
}
