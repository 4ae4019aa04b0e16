/*
 * Shows one post's detail screen: the author header, text, image grid, like count with a strip of
 * liker avatars, and a paged comment list. initView reads the post id from the intent and fires
 * three independent requests (post info, likers, comments), each keyed by that id; each success
 * callback fills its own part of the screen. Pull-to-refresh and load-more drive the comment
 * paging through the shared page counter. Like and follow taps flip the locally held state after
 * the server call succeeds, and only VIP users get an enabled comment box.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.CommentDynamicAdapter;
import com.belbedor.txgy.adapter.DynamicHeadImageAdapter;
import com.belbedor.txgy.adapter.DynamicImageAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.CommentBean;
import com.belbedor.txgy.bean.CommentListResp;
import com.belbedor.txgy.bean.DynamicImageBean;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.util.ImageLoaderUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *@Description: 动态详情
 */
public class DynamicDetailActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.iv_real_person)
    ImageView iv_real_person;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time_city)
    TextView tv_time_city;
    @BindView(R.id.tv_thumb_up)
    TextView tv_thumb_up;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_sex_age)
    TextView tv_sex_age;
    @BindView(R.id.tv_send_message)
    TextView tv_send_message;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.tv_comment_num)
    TextView tv_comment_num;
    @BindView(R.id.rv_head_img)
    RecyclerView rv_head_img;
    @BindView(R.id.tv_great_person_num)
    TextView tv_great_person_num;
    @BindView(R.id.edit_comment)
    EditText edit_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.rl_like)
    RelativeLayout rl_like;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Set once from the intent extra in initView and sent as "dynamic_id" by every request here;
     * stays null if the activity was started without that extra.
     */
    private String dynamic_id; //动态id
    /**
     * Comment page to request next; 1 means a fresh load that replaces the list, higher values
     * append, and failures roll it back by one.
     */
    private int page = 1;
    /**
     * Filled by setInfo from the post's author; used as the follow target and the private-message
     * target, so both are null until the info request succeeds.
     */
    private String friend_user_id; //朋友ID
    private String friend_gender; //朋友性别
    /**
     * Held as a string and toggled between "0" and "1" by toZanDynamic rather than re-read from
     * the server.
     */
    private String is_zan; //是否赞，“0”=未赞，“1”=已赞
    private String is_follow; //是否关注，“0”=未关注，“1”=已关注，

    private CommentDynamicAdapter commentDynamicAdapter;
    private int comments_num;
    /**
     * Local like count, seeded from the post info and adjusted by one on each successful like
     * toggle.
     */
    private int great_num; //点赞数量
    private DynamicHeadImageAdapter dynamicHeadImageAdapter;
    private DynamicInfoBean dynamicInfoBean;

    /**
     * Accumulates comments across pages; the same list instance is handed to the adapter on every
     * update.
     */
    private List<CommentBean> dynamicCommentList = new ArrayList<>();

    /**
     * The extra key "dynamic_id" must match the key read back in initView.
     */
    public static void startDynamicDetailActivity(Context activity, String dynamic_id) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("dynamic_id", dynamic_id);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The id is read before the three requests because each one puts dynamic_id into its
        // params.
        setTitleText("动态详情");
        Intent intent = getIntent();
        if (intent != null) {
            dynamic_id = intent.getStringExtra("dynamic_id");
        }
        getDynamicInfo();
        getDynamicGreatList();
        getCommentList();

        commentDynamicAdapter = new CommentDynamicAdapter();
        rv_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_comment.setAdapter(commentDynamicAdapter);
        commentDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_image:
                        CommentBean commentBean = commentDynamicAdapter.getItem(position);
                        break;
                    default:
                        break;
                }
            }
        });

        // Refresh restarts from page 1 (clearing the list on success); load-more asks for the next
        // page and relies on the error paths to undo the increment.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getCommentList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getCommentList();
            }
        });
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GreatListActivity.startGreatListActivity(DynamicDetailActivity.this, dynamic_id);
            }
        });
        dynamicHeadImageAdapter = new DynamicHeadImageAdapter();
        rv_head_img.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_head_img.setAdapter(dynamicHeadImageAdapter);
        //仅vip可评论
        if (UserManager.getInstance().isVip()) {
            edit_comment.setEnabled(true);
            tv_send.setEnabled(true);
            edit_comment.setHint("跟ta说点好听的");
        } else {
            edit_comment.setHint("该功能仅对vip会员开放");
            tv_send.setEnabled(false);
            edit_comment.setEnabled(false);
        }

    }


    /** 接口回调等 **/

    //获取动态评论列表
    private void getCommentList() {
        // Sends the current page; on success page 1 replaces dynamicCommentList and later pages
        // append, e.g. 10 comments then a page-2 response of 4 gives 14 shown.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        params.put("page", page);
        BaseRequest.getInstance().getApiService().dynamic_comments_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<CommentListResp>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<CommentListResp> baseReponse) {
                        // An empty or missing result leaves the current list and header untouched,
                        // so a load-more past the last page changes nothing but still finishes the
                        // loading indicator.
                        if (baseReponse.getResult() != null && baseReponse.getResult().list != null && baseReponse.getResult().list.size() > 0) {
                            // The header count is the size of the page just received, not the
                            // running total.
                            tv_comment_num.setText("全部评论（" + baseReponse.getResult().list.size() + "）");
                            comments_num = baseReponse.getResult().list.size();
                            if (page == 1) {
                                dynamicCommentList.clear();
                            }
                            if (baseReponse.getResult().list.size() > 0) {
                                dynamicCommentList.addAll(baseReponse.getResult().list);
                            }
                            commentDynamicAdapter.setNewData(dynamicCommentList);
                        }
                        refreshLayoutFinish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                        // finish must run before the rollback: a failed page 2 still reads page 2
                        // here and closes load-more, whereas decrementing first would make it 1
                        // and close refresh instead.
                        refreshLayoutFinish();
                        // Rolling back means the next load-more retries the same page, e.g. page 3
                        // fails, page goes back to 2, and the next pull asks for 3 again.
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
     * Chooses which indicator to close from the page just requested: 1 came from a refresh or
     * initial load, anything higher from load-more.
     */
    private void refreshLayoutFinish() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    //获取点赞人列表
    private void getDynamicGreatList() {
        // Always asks for the first page of likers; the returned size drives both the "liked by"
        // text and the avatar strip.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        params.put("page", "1");
        BaseRequest.getInstance().getApiService().dynamic_great_list(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<List<UserInfoBean>>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserInfoBean>> baseReponse) {
                        if (baseReponse.getResult() != null && baseReponse.getResult().size() > 0) {
                            tv_great_person_num.setText("等" + baseReponse.getResult().size() + "人喜欢");
                            // At most six avatars are shown: 4 likers show all 4, 10 likers show
                            // the first 6 while the text still reads 10; exactly 6 takes the
                            // subList branch, which covers the whole list.
                            if (baseReponse.getResult().size() < 6) {
                                dynamicHeadImageAdapter.setNewData(baseReponse.getResult());
                            } else {
                                dynamicHeadImageAdapter.setNewData(baseReponse.getResult().subList(0, 6));
                            }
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

    //动态信息接口
    private void getDynamicInfo() {
        // Only this request supplies the author data; setInfo is its sole consumer and the error
        // paths leave the header blank.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        BaseRequest.getInstance().getApiService().dynamic_info(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<DynamicInfoBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<DynamicInfoBean> baseReponse) {

                        setInfo(baseReponse.getResult());
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void setInfo(DynamicInfoBean bean) {
        // Stored before the null check so a null result clears any earlier bean, and the
        // head-click handler then does nothing.
        dynamicInfoBean = bean;
        if (bean == null) {
            return;
        }
        //头像昵称
        GlideUtils.loadCircleImage(this, bean.avatar, iv_head, UserManager.getInstance().getIsMask(bean.girl_switch, bean.is_vip));
        // Names longer than six characters are cut to six plus "...", e.g. an eight-character name
        // shows its first six characters followed by the ellipsis.
        if (UserManager.getInstance().nickAliasName(bean.nickname, bean.alias_name).length() > 6) {
            tv_nick_name.setText(UserManager.getInstance().nickAliasName(bean.nickname, bean.alias_name).substring(0, 6) + "...");
        } else {
            tv_nick_name.setText(UserManager.getInstance().nickAliasName(bean.nickname, bean.alias_name));
        }

        //关注按钮以及发私信 自己没有
        friend_user_id = bean.user_id;
        // Follow and message buttons are hidden on the viewer's own post by comparing the
        // logged-in uid with the author's id.
        if (UserManager.getInstance().getUid().equals(friend_user_id)) {
            tv_follow.setVisibility(View.GONE);
            tv_send_message.setVisibility(View.GONE);
        } else {
            tv_follow.setVisibility(View.VISIBLE);
            tv_send_message.setVisibility(View.VISIBLE);
        }
        //内容
        tv_content.setText(bean.content);
        //位置时间
        tv_time_city.setText(bean.location);
        //点赞
        great_num = bean.great_num;
        tv_thumb_up.setText(String.valueOf(bean.great_num));
        //评论
        tv_comment.setText(bean.comments_num);
        //是否是vip
        iv_vip.setVisibility("one".equals(bean.is_vip) ? View.VISIBLE : View.GONE);
        // Seeds the follow state that toFollow toggles.
        is_follow = bean.is_follow;
        tv_follow.setText("1".equals(bean.is_follow) ? "已关注" : "+ 关注");
        //年龄 性别
        tv_sex_age.setText(bean.age);
        //实名认证
        iv_real_person.setVisibility("1".equals(bean.is_auth) ? View.VISIBLE : View.GONE);
        friend_gender = bean.gender;
        // Only gender "1" gets the blue colour and boy icon; every other value, including null,
        // falls to the pink girl styling.
        if ("1".equals(bean.gender)) {
            tv_sex_age.setTextColor(getResources().getColor(R.color.color_42baf7));
            tv_sex_age.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        } else {
            tv_sex_age.setTextColor(getResources().getColor(R.color.color_ff738e));
            tv_sex_age.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
        }

        //是否赞
        is_zan = bean.is_zan;
        if ("1".equals(bean.is_zan)) {
            tv_thumb_up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_red, 0, 0, 0);
        } else {
            tv_thumb_up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_white, 0, 0, 0);
        }

        //list_img
        List<DynamicImageBean> list_img = bean.img_list;
        // Column count follows the image count up to three: 2 images give 2 columns, 5 give 3 rows
        // of 3 columns, an empty list gives 1 column, and a null list leaves any existing layout
        // manager in place.
        if(list_img != null && list_img.size() > 3){
            rv_image.setLayoutManager(new GridLayoutManager(this,3));
        }else {
            if(list_img != null){
                rv_image.setLayoutManager(new GridLayoutManager(this,list_img.size() > 0 ? list_img.size() : 1));

            }
        }


        // URLs are collected in the same order as list_img so an adapter position can index
        // straight into imgList for the preview.
        List<String> imgList = new ArrayList<>();
        if (list_img != null && list_img.size() > 0) {
            for (DynamicImageBean imgBean : list_img) {
                imgList.add(imgBean.image);
            }
        }

        // A fresh adapter is created on each setInfo call, replacing any previous one along with
        // its click listener.
        DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(list_img,0);
        rv_image.setAdapter(dynamicImageAdapter);
        dynamicImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageLoaderUtils.startPreview(DynamicDetailActivity.this, imgList, position);

            }
        });

    }


    /**
     * 事件处理
     */
    @OnClick({R.id.iv_head, R.id.tv_send_message, R.id.tv_send, R.id.tv_follow, R.id.tv_thumb_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Guarded because dynamicInfoBean is null until the info request succeeds or after
                // it returned no result.
                if (dynamicInfoBean != null) {
                    canSeeHomePage(dynamicInfoBean.user_id, dynamicInfoBean.gender, dynamicInfoBean.girl_switch, dynamicInfoBean.is_vip);
                }
                break;
            case R.id.tv_follow:
                toFollow();
                break;
            case R.id.tv_send:
                // Only the empty string is rejected here; whitespace-only text is sent as a
                // comment.
                if (!TextUtils.isEmpty(edit_comment.getText().toString())) {
                    toComment();
                } else {
                    ToastUtils.makeText(this, "评价内容不能为空");
                }
                break;
            case R.id.tv_send_message:
                // Uses the author id captured in setInfo, so it is null if the post info never
                // loaded.
                havedUnluck(friend_user_id);
                break;
            case R.id.tv_thumb_up:
                toZanDynamic();
                break;
            default:
                break;
        }
    }


    //评论
    private void toComment() {
        // Sends the raw box text; on success the box is cleared and the list reloads from page 1,
        // which replaces rather than appends so the new comment is not duplicated.
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        params.put("comments", edit_comment.getText().toString());
        BaseRequest.getInstance().getApiService().cmt_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Null-checked because the callback can arrive after the view binding is
                        // gone.
                        if (edit_comment != null) {
                            edit_comment.setText("");
                        }
                        page = 1;
                        getCommentList();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }
    //点赞
    private void toZanDynamic() {
        Map<String, Object> params = getBaseParams();
        params.put("dynamic_id", dynamic_id);
        BaseRequest.getInstance().getApiService().great_dynamic(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        //切换点赞状态
                        is_zan = "1".equals(is_zan) ? "0" : "1";
                        if ("1".equals(is_zan)) {
                            //点赞+1
                            great_num++;
                            tv_thumb_up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_red, 0, 0, 0);
                        } else {
                            //点赞-1
                            great_num--;
                            tv_thumb_up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_thumb_up_white, 0, 0, 0);
                        }
                        tv_thumb_up.setText(String.valueOf(great_num));
                        // Reloads the likers so the avatar strip and "liked by" text reflect the
                        // change; the count text here comes from the local counter instead.
                        getDynamicGreatList();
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
     * 关注 取消关注
     */
    private void toFollow() {
        // Posts only the author id; the server response is not inspected, and success is read as
        // "the state flipped".
        final Map<String, Object> params = getBaseParams();
        params.put("friend_id", friend_user_id); //朋友ID
        BaseRequest.getInstance().getApiService().follow_user(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Same flip as the like toggle: "1" becomes "0" and anything else becomes
                        // "1", so a null initial state turns into "1".
                        is_follow = "1".equals(is_follow) ? "0" : "1";
                        tv_follow.setText("1".equals(is_follow) ? "已关注" : "+ 关注");
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any playing video along with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all videos held by the shared video manager once the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected int setLayoutResourceID() {
        // Layout that holds every view bound by the @BindView fields above.
        return R.layout.activity_detail_dynamic;
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }
}
