/*
 * Shows a paged feed of posts under an image banner and handles taps on each post. initView builds
 * the banner and the list, wires pull-to-refresh and load-more, then requests the banner and page
 * 1. Every list load goes through getDynamicList, which reads the shared page, listType, gender
 * and city fields, so callers set those fields before calling it. Liking, following and deleting
 * each send one request and, on success, patch the local item or list in place rather than
 * reloading. Several post taps are gated on the user's VIP state, with a dialog that leads to the
 * VIP centre for other users.
 */
package com.belbedor.txgy.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ImageAdapter;
import com.belbedor.txgy.adapter.RecommendDynamicAdapter;
import com.belbedor.txgy.base.BaseFragment;
import com.belbedor.txgy.bean.BannerBean;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.DynamicListResp;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.DynamicDetailActivity;
import com.belbedor.txgy.home.PersonalHomepageActivity;
import com.belbedor.txgy.login.BannerViewActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicRecommendFragment extends BaseFragment {


    @BindView(R.id.rv_dynamic)
    RecyclerView rv_dynamic;
    private RecommendDynamicAdapter recommendDynamicAdapter;
    /**
     * Shared by refresh, load-more and filter requests. It is rolled back when a load-more
     * request fails, so the next load-more asks for that page again.
     */
    private int page = 1;
    /**
     * Backing list for the feed: page 1 replaces its contents, later pages append to it, and it is
     * handed to the adapter after each successful load. The delete handler indexes this list with
     * the adapter position, so it relies on the adapter being given this list after every load.
     */
    private List<DynamicInfoBean> dynamicInfoBeanList = new ArrayList<>();
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The value "my_follow" adds my_follow=1 to every list request; any other value, or none, adds
     * nothing.
     */
    private String listType;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Banner beans in server order; null until the first banner request succeeds, which the click
     * handler checks.
     */
    List<BannerBean> bannerBeanList;
    /**
     * Image strings copied from bannerBeanList in the same order, so one banner position indexes
     * both lists.
     */
    private List<String> list = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Zero means no gender filter; any other value is sent as "gender".
     */
    private int gender;
    /**
     * Null or empty means no city filter; otherwise it is sent as "city_name".
     */
    private String city;
    /**
     * When set, an empty result page shows a tip to the user.
     */
    private boolean isFilter;

    /**
     * Stores listType in the arguments so that initView can read it back, including after the
     * fragment is recreated.
     */
    public static DynamicRecommendFragment newInstance(String listType) {
        Bundle bundle = new Bundle();
        bundle.putString("listType", listType);
        DynamicRecommendFragment fragment = new DynamicRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            listType = getArguments().getString("listType");

        }
        // The adapter is built on the shared list, which getBanner later clears, refills and
        // passes to setDatas.
        imageAdapter = new ImageAdapter(mActivity, list);
        // Auto-loop is off, and the indicator sits in the centre.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(imageAdapter)
                .isAutoLoop(false)
                .setIndicator(new CircleIndicator(mActivity))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The clicked position indexes bannerBeanList; the null check ignores clicks that
                // come before any banner data has arrived.
                if (bannerBeanList != null) {
                    Intent intent = new Intent(getContext(), BannerViewActivity.class);
                    intent.putExtra("content", bannerBeanList.get(position).content);
                    intent.putExtra("title", bannerBeanList.get(position).title);
                    startActivity(intent);
                }
            }
        });
        recommendDynamicAdapter = new RecommendDynamicAdapter();
        // One listener routes taps on each row's child views by view id.
        recommendDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head:
                        DynamicInfoBean item = recommendDynamicAdapter.getItem(position);
                        if (item != null) {
                            //是否是VIP
                            if (UserManager.getInstance().isVip()) {
                                PersonalHomepageActivity.actionStar(mActivity, item.user_id);
                            } else {
                                // For non-VIP users, a dialog whose toVip opens VIPCenterActivity;
                                // the thumb-up, detail and message taps repeat the same pattern.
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
                        break;
                    case R.id.tv_follow:
                        // Following is not VIP-gated; the position is passed so the success
                        // handler can flip that row's follow state.
                        toFollow(recommendDynamicAdapter.getItem(position).user_id, position);
                        break;
                    case R.id.tv_thumb_up:
                        if (UserManager.getInstance().isVip()) {
                            toZanDynamic(recommendDynamicAdapter.getItem(position).id, position);
                        } else {
                            VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                            vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                                @Override
                                public void toVip() {
                                    openActivity(VIPCenterActivity.class);
                                }
                            });
                            vipTipsDialog.show();
                        }

                        break;
                    // A tap on the row itself or on its comment button opens the detail screen for
                    // that post's id.
                    case R.id.ll_root:
                    case R.id.tv_comment:
                        if (UserManager.getInstance().isVip()) {
                            DynamicDetailActivity.startDynamicDetailActivity(mActivity, recommendDynamicAdapter.getItem(position).id);
                        }else{
                            VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                            vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                                @Override
                                public void toVip() {
                                    openActivity(VIPCenterActivity.class);
                                }
                            });
                            vipTipsDialog.show();
                        }

                        break;
                    case R.id.tv_send_message:
                        if (UserManager.getInstance().isVip()) {
                            // Passes the post author's id to havedUnluck.
                            havedUnluck(recommendDynamicAdapter.getItem(position).user_id);
                        } else {
                            VipTipsDialog vipTipsDialog = new VipTipsDialog(mActivity);
                            vipTipsDialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                                @Override
                                public void toVip() {
                                    openActivity(VIPCenterActivity.class);
                                }
                            });
                            vipTipsDialog.show();
                        }
                        break;
                    case R.id.iv_delete:
                        // The delete request is sent only after the user confirms in this dialog;
                        // cancel does nothing.
                        CommonTipsDialog tipsDialog = new CommonTipsDialog(mActivity, "取消", "确认", "", "您确定要删除该条动态吗？");
                        tipsDialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Uses the position captured when the row was tapped.
                                deleteDynamic(position, dynamicInfoBeanList.get(position).id);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        tipsDialog.show();
                        break;
                }
            }
        });
        //刷新加载
        rv_dynamic.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rv_dynamic.setAdapter(recommendDynamicAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success handler clear the list and
                // refreshLayoutFinish end the refresh animation.
                page = 1;
                getDynamicList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances page before the request; the error handlers step it back so a
                // retry asks for the same page.
                page++;
                getDynamicList();
            }
        });
        // The banner and page 1 are requested independently, so either response may arrive first.
        getBanner();
        page = 1;
        getDynamicList();
    }

    /**
     * 删除动态
     *
     * @param position
     */
    private void deleteDynamic(int position, String dynamic_id) {
        // Sends the post id as dynamic_id; on success the row is removed from the backing list at
        // the given position and the whole list is redrawn, while error codes and failures are
        // ignored and leave the list unchanged.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        BaseRequest
                .getInstance()
                .getApiService()
                .delete_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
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

    /**
     * 轮播图
     */
    private void getBanner() {
        BaseRequest
                .getInstance()
                .getApiService()
                .banner_list(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<BannerBean>>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<BannerBean>> listBaseReponse) {
                        // Clearing first makes a repeated banner load replace the images rather
                        // than append to them.
                        list.clear();
                        // Stored alongside the image list so that banner clicks can read the
                        // matching content and title.
                        bannerBeanList = listBaseReponse.getResult();
                        for (BannerBean bean : listBaseReponse.getResult()) {
                            list.add(bean.image);
                        }
                        imageAdapter.setDatas(list);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * 动态点赞
     *
     * @param id
     * @param pos
     */
    private void toZanDynamic(String id, int pos) {
        // The same request is used both to like and to unlike; the local item is toggled only
        // after the server accepts it.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", id);
        BaseRequest
                .getInstance()
                .getApiService()
                .great_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // For example, is_zan "1" with great_num 5 becomes "0" and 4; any value
                        // other than "1" counts as not liked and becomes "1", so 5 turns into 6.
                        if ("1".equals(recommendDynamicAdapter.getData().get(pos).is_zan)) {
                            recommendDynamicAdapter.getData().get(pos).is_zan = "0";
                            recommendDynamicAdapter.getData().get(pos).great_num--;
                        } else {
                            recommendDynamicAdapter.getData().get(pos).is_zan = "1";
                            recommendDynamicAdapter.getData().get(pos).great_num++;
                        }
                        // Passes the button's view id as the change payload, so only that row is
                        // rebound.
                        recommendDynamicAdapter.notifyItemChanged(pos, R.id.tv_thumb_up);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Server error codes and network failures show the message as a tip and
                        // leave the item unchanged.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * 关注或取消关注
     *
     * @param user_id
     * @param pos
     */
    private void toFollow(String user_id, int pos) {
        Map<String, Object> params = getBaseParams();
        // The author's id goes out as friend_id; the same request follows and unfollows, and the
        // local is_follow flag is flipped only after success.
        params.put("friend_id", user_id);
        BaseRequest
                .getInstance()
                .getApiService()
                .follow_user(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Any value other than "1" counts as not followed and becomes "1".
                        if ("1".equals(recommendDynamicAdapter.getData().get(pos).is_follow)) {
                            recommendDynamicAdapter.getData().get(pos).is_follow = "0";
                        } else {
                            recommendDynamicAdapter.getData().get(pos).is_follow = "1";
                        }
                        recommendDynamicAdapter.notifyItemChanged(pos, R.id.tv_follow);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Sets the filter and fetches from the first page, so the filtered posts replace the list. The
     * filter flag stays set for the lifetime of the fragment.
     */
    public void getFilterDynamicList(int gender, String city) {
        isFilter = true;
        this.gender = gender;
        this.city = city;
        page = 1;
        getDynamicList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the request from the current fields. For example, page 2, listType "my_follow",
     * gender 0 and an empty city send page=2, limit "10" and my_follow "1", with no gender or
     * city_name keys.
     */
    public void getDynamicList() {
        Map<String, Object> params = getBaseParams();
        params.put("page", page);
        params.put("limit", "10");
        if ("my_follow".equals(listType)) {
            params.put("my_follow", "1");
        }
        if (gender != 0) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city_name", city);
        }
        BaseRequest
                .getInstance()
                .getApiService()
                .dynamic_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<DynamicListResp>(mActivity, true) {
                    @Override
                    public void onSuccess(BaseReponse<DynamicListResp> reponse) {
                        // Releases any video players before the rows are rebound with new data.
                        GSYVideoManager.releaseAllVideos();
                        if (null != reponse && reponse.getResult() != null) {
                            // On page 1 the list is cleared; the adapter is told on every page, so
                            // an empty page 1 empties the list on screen too.
                            if (page == 1) {
                                dynamicInfoBeanList.clear();
                            }
                            // An empty later page leaves the list as it is but keeps page
                            // advanced, so the next load-more asks for the page after it.
                            if (reponse.getResult().list.size() > 0) {
                                dynamicInfoBeanList.addAll(reponse.getResult().list);
                            } else {
                                if (isFilter) {
                                    showTips("没有符合条件的信息");
                                }
                            }
                            // Given to the adapter even when nothing was added, so that an emptied
                            // page 1 also clears the screen.
                            recommendDynamicAdapter.setNewData(dynamicInfoBeanList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Runs before the step back so refreshLayoutFinish sees the page that
                        // failed: a failed page 3 ends the load-more animation and page drops to
                        // 2, while a failed page 1 ends the refresh and stays at 1.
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
     * Picks which animation to stop from page alone: page 1 is treated as a refresh, which
     * includes the first load from initView and filter loads, and any later page is treated as
     * load-more.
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
        return R.layout.fragment_dynamic_recommend;
    }
}
