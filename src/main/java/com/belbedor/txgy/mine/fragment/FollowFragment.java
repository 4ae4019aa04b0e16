/*
 * Shows one paged list of users, either the accounts the user follows or their fans, and lets each
 * row open a profile or change follow state. initView reads the "position" argument into listType
 * and starts the first load. It then wires the adapter, the row click handler and the
 * pull-to-refresh and load-more listeners. Both loaders share the page counter: refresh resets it
 * to 1, load-more raises it, and a failed request lowers it again. Every outcome ends in
 * refreshLayoutFinish, which reads page to stop the matching spinner.
 */
package com.belbedor.txgy.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.FollowAdapter;
import com.belbedor.txgy.base.BaseFragment;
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

public class FollowFragment extends BaseFragment {

    /**
     * listType 1 selects the followed list; refresh and load-more send any other value to the fans
     * list. page is the 1-based page number sent with each list request.
     */
    private int listType, page = 1;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    private FollowAdapter followAdapter;
    /**
     * Each list holds every page loaded so far for its endpoint; a page-1 response clears it
     * before appending.
     */
    private List<UserInfoBean> fansList = new ArrayList<>(); // 粉丝
    private List<UserInfoBean> focusonList = new ArrayList<>(); // 关注


    /**
     * The value goes into the argument bundle, which Android restores with the fragment, so
     * initView can still read it after recreation. Pass 1 for the followed list or 2 for fans.
     */
    public static FollowFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_smartrefresh_recycleview;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Without arguments listType stays 0: no first load is made below, and refresh or
        // load-more then request the fans list.
        if (getArguments() != null) {
            listType = getArguments().getInt("position");
        }
        switch (listType) {
            case 1:
                getFocusonList();
                break;
            case 2:
                getFansList();
                break;
        }
        followAdapter = new FollowAdapter(listType);
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // An avatar tap passes that row's user id, gender, girl_switch and is_vip to
                // canSeeHomePage. A tap on the follow button sends a follow request for that row's
                // user.
                switch (view.getId()) {
                    case R.id.iv_head:
                        UserInfoBean item = (UserInfoBean) followAdapter.getItem(position);
                        if (item != null) {
                            canSeeHomePage(item.user_id, item.gender, item.girl_switch, item.is_vip);
                        }
                        break;
                    case R.id.tv_follow:
                        toFollow(position, followAdapter.getItem(position).user_id);
                        break;
                }
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(followAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to 1 makes the success handler clear the cached list instead of
                // appending to it.
                page = 1;
                if (listType == 1) {
                    getFocusonList();
                } else {
                    getFansList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is bumped before the request. A failed load-more rolls it back, so the
                // next load-more asks for that page again.
                page++;
                if (listType == 1) {
                    getFocusonList();
                } else {
                    getFansList();
                }
            }
        });
    }

    // 取消关注，关注/
    private void toFollow(int position, String friend_user_id) {
        // The row's user id goes out as friend_id. The clicked position is used again in the
        // success callback to find the row. Both error callbacks are empty, so the row stays as it
        // was when the request fails.
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("friend_id", friend_user_id);
        BaseRequest.getInstance().getApiService().follow_user(baseParams).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver<Object>(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                // On the followed list the row at that position is dropped from focusonList and
                // every row is redrawn.
                if (listType == 1) { //取消关注
                    focusonList.remove(position);
                    followAdapter.notifyDataSetChanged();
                }
                if (listType == 2) { //切换关注状态
                    // On the fans list the flag flips: "0" becomes "1", and any other value, null
                    // included, becomes "0". Only that row is notified, with R.id.tv_follow as the
                    // change payload.
                    String have_follow = followAdapter.getItem(position).have_follow;
                    followAdapter.getItem(position).have_follow = "0".equals(have_follow) ? "1" : "0";
                    followAdapter.notifyItemChanged(position, R.id.tv_follow);
                }
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    //粉丝列表
    private void getFansList() {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("page", page);
        BaseRequest.getInstance().getApiService().fans_list(baseParams).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, true) {
            @Override
            public void onSuccess(BaseReponse<List<UserInfoBean>> reponse) {
                // Page 1 replaces the cache and later pages append. For example, a refresh
                // returning 20 users leaves 20, and then a page-2 response with 5 leaves 25. An
                // empty page changes nothing, but the adapter still gets the list and the spinner
                // still stops.
                if (page == 1) {
                    fansList.clear();
                }
                if (reponse.getResult().size() > 0) {
                    fansList.addAll(reponse.getResult());
                }
                followAdapter.setNewData(fansList);
                refreshLayoutFinish();
            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {
                // The spinner is closed before page is lowered because refreshLayoutFinish reads
                // page. A failed page-2 load must call finishLoadMore, but after page-- it would
                // see 1 and call finishRefresh. Page never drops below 1.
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

    //关注列表
    private void getFocusonList() {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("page", page);
        BaseRequest.getInstance().getApiService().focuson_list(baseParams).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver<List<UserInfoBean>>(mActivity, true) {
            @Override
            public void onSuccess(BaseReponse<List<UserInfoBean>> reponse) {
                // Same flow as the fans list, but on focusonList.
                if (page == 1) {
                    focusonList.clear();
                }
                if (reponse.getResult().size() > 0) {
                    focusonList.addAll(reponse.getResult());
                }
                followAdapter.setNewData(focusonList);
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

    private void refreshLayoutFinish() {
        // Page 1 means the request came from the first load or a pull-to-refresh, so that spinner
        // is stopped. Any higher page came from load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
