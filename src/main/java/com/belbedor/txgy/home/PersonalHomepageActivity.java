/*
 * Shows another user's profile, chosen by the "uid" intent extra. It requests user_info with the
 * stored coordinates, fills the views through setUserInfo, and then builds the two gift tabs. It
 * also starts three follow-up loads: the gift catalogue, the recharge products and the viewer's
 * balance (score). Button clicks go through onClick to server calls that unlock the contact ID,
 * send gifts, set an alias, follow or block. Several fields are filled by network responses and
 * read later by click handlers, so a click made before those responses arrive sees the field
 * defaults (null or empty lists).
 */
package com.belbedor.txgy.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.FlexboxAdapter;
import com.belbedor.txgy.adapter.HomePageDynamicAdapter;
import com.belbedor.txgy.adapter.HomePagePhotoAdapter;
import com.belbedor.txgy.adapter.ImageAdapter;
import com.belbedor.txgy.adapter.ViewPager2Adapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.bean.MyInviteRecordBean;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.RechargeProductBean;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.bean.UnlockStatusResp;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.fragment.GiftFragment;
import com.belbedor.txgy.message.ChatActivity;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.RealPersonAuthActivity;
import com.belbedor.txgy.mine.TaDynamicActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.LocationManager;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.util.PermissionUtils;
import com.belbedor.txgy.util.ToastUtils;
import com.belbedor.txgy.view.BalanceNotEnoughDialog;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.HomePageMoreDialog;
import com.belbedor.txgy.view.InputDialog;
import com.belbedor.txgy.view.RealPersonAuthDialog;
import com.belbedor.txgy.view.RechargeDialog;
import com.belbedor.txgy.view.SendGiftDialog;
import com.belbedor.txgy.view.UnlockWeChatDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.belbedor.txgy.view.VipUnlockDialog;
import com.yanzhenjie.permission.Permission;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A BaseActivity that overrides the layout, title-bar and setup hooks. Only initView does any
 * work; init and initData are left empty.
 */
public class PersonalHomepageActivity extends BaseActivity {

    @BindView(R.id.tv_chat)
    TextView tv_chat; // 私聊
    @BindView(R.id.tv_follow)
    TextView tv_follow; // 关注
    @BindView(R.id.banner)
    Banner banner; // 轮播图
    @BindView(R.id.xsd_num_tv)
    TextView xsd_num_tv; // 相似度
    @BindView(R.id.rv_dongTai)
    RecyclerView rv_dongTai; // 动态
    @BindView(R.id.rv_photo)
    RecyclerView rv_photo; // 相册
    @BindView(R.id.tv_online_status)
    TextView tv_online_status; // 在线状态
    @BindView(R.id.tv_remarks)
    TextView tv_remarks; // 备注改名
    @BindView(R.id.nick_name)
    TextView nick_name; // 昵称
    @BindView(R.id.tv_sex_age)
    TextView tv_sex_age; // 性别 年龄
    @BindView(R.id.iv_auth)
    ImageView iv_auth; // 是否认证
    @BindView(R.id.tv_wh)
    TextView tv_wh; // 身高体重
    @BindView(R.id.tv_work)
    TextView tv_work; // 职业
    /**
     * tv_location and tv_location2 always receive the same "city·distance" text in setUserInfo.
     */
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_location2)
    TextView tv_location2;
    /**
     * Shows either the locally stored city or the server's master_city, depending on forever_on.
     */
    @BindView(R.id.tv_want_go_city)
    TextView tv_want_go_city;

    /**
     * Rebuilt on every successful user_info response. It holds two GiftFragment pages, "2" first
     * and "1" second, and that order must match the tab titles in getPersonUserInfo.
     */
    private List<Fragment> fragments;
    /**
     * Read from the intent in initView. It is sent as "uid" or "friend_id" in every per-user
     * request and passed to every screen opened for this user.
     */
    private String uid;
    private ViewPager2Adapter viewPager2Adapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;

    /**
     * Visible only while the contact ID is locked. setUserInfo and a successful unlockUserWexin
     * both hide it, and tapping it starts the unlock check.
     */
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    /**
     * tv_wechat_num and tv_wechat_num2 always get the same text: the masked "******" while locked,
     * or wxId once unlocked.
     */
    @BindView(R.id.tv_wechat_num)
    TextView tv_wechat_num;
    @BindView(R.id.tv_wechat_num2)
    TextView tv_wechat_num2;

    /**
     * Both "see" buttons share one onClick branch. Their label switches between "查看" (starts the
     * unlock check) and "复制" (copies wxId) according to unlock_weixin_status.
     */
    @BindView(R.id.tv_see_wechat)
    TextView tv_see_wechat;
    @BindView(R.id.tv_see_wechat2)
    TextView tv_see_wechat2;

    @BindView(R.id.tv_oath_info)
    TextView tv_oath_info;

    @BindView(R.id.rv_like)
    RecyclerView rv_like;
    @BindView(R.id.rv_my)
    RecyclerView rv_my;
    @BindView(R.id.rv_ship)
    RecyclerView rv_ship;

    /**
     * Each tag list is paired with an adapter: charactersList goes to flexboxAdapter on rv_like,
     * relationList to relationflexboxAdapter on rv_ship, and labelList to myflexboxAdapter on
     * rv_my. setUserInfo replaces all three with the bean's lists.
     */
    private List<TagChooseBean> charactersList = new ArrayList<>();
    private FlexboxAdapter flexboxAdapter;
    private List<TagChooseBean> relationList = new ArrayList<>();
    private FlexboxAdapter relationflexboxAdapter;
    private List<TagChooseBean> labelList = new ArrayList<>();
    private FlexboxAdapter myflexboxAdapter;
    private HomePageDynamicAdapter homePageDynamicAdapter;// 动态adapter
    private HomePagePhotoAdapter homePagePhotoAdapter; // 相册adapter
    /**
     * "1" makes the chat button open a private conversation directly and makes the location rows
     * use the locally stored city. It stays null until setUserInfo runs.
     */
    private String forever_on;
    /**
     * Starts empty and is replaced by the all_gift_list result. SendGiftDialog receives whatever
     * it holds at the moment the dialog opens.
     */
    private List<GiftBean> giftListBeanList = new ArrayList<>();
    /**
     * Null until my_son_num returns, and refreshed after each successful send_gift. A null, empty
     * or "0" value makes a gift tap show the balance-not-enough dialog instead of sending.
     */
    private String score;// 金币余额
    /**
     * "1" means followed. It is set from have_follow and flipped locally on each follow_user
     * success.
     */
    private String is_follow;
    /**
     * "1" means the contact ID is visible. It is set from the bean and forced to "1" after a
     * successful unlock.
     */
    private String unlock_weixin_status;
    /**
     * Kept even while the ID is locked, so unlockUserWexin can reveal it without fetching the
     * profile again.
     */
    private String wxId;
    /**
     * Starts empty and is filled by recharge_good_list. showRechargeDialog passes its current
     * contents to the dialog.
     */
    private List<RechargeProductBean> rechargeProductBeanList = new ArrayList<>();
    /**
     * The raw nickname without any alias, kept so aliasUser can rebuild the title text.
     */
    private String nickName;

    /**
     * Starts this page with the target user's id under the "uid" key, which initView reads back.
     */
    public static void actionStar(Context context, String uid) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarType() {
        // No base title bar is used; the layout's own iv_back button closes the page through
        // onClick.
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected void initView() {
        // uid must be set before getPersonUserInfo is called at the end of this method, because
        // that request sends it.
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
        }
        // 个性
        FlexboxLayoutManager myManager = new FlexboxLayoutManager(this);
        myManager.setFlexDirection(FlexDirection.ROW);
        myManager.setFlexWrap(FlexWrap.WRAP);
        myManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_my.setLayoutManager(myManager);
        // 情感状态
        FlexboxLayoutManager shipManager = new FlexboxLayoutManager(this);
        shipManager.setFlexDirection(FlexDirection.ROW);
        shipManager.setFlexWrap(FlexWrap.WRAP);
        shipManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_ship.setLayoutManager(shipManager);
        // 喜欢类型
        FlexboxLayoutManager likeManager = new FlexboxLayoutManager(this);
        likeManager.setFlexDirection(FlexDirection.ROW);
        likeManager.setFlexWrap(FlexWrap.WRAP);
        likeManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_like.setLayoutManager(likeManager);
        // Each adapter is created here and filled later by setUserInfo through updateList.
        flexboxAdapter = new FlexboxAdapter(this);
        rv_like.setAdapter(flexboxAdapter);
        myflexboxAdapter = new FlexboxAdapter(this);
        rv_my.setAdapter(myflexboxAdapter);
        relationflexboxAdapter = new FlexboxAdapter(this);
        rv_ship.setAdapter(relationflexboxAdapter);

        homePageDynamicAdapter = new HomePageDynamicAdapter();
        // Each adapter gets its own inflated empty view, because one View instance can have only
        // one parent.
        View dynamicEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty,null);

        homePageDynamicAdapter.setEmptyView(dynamicEmptyView);
        // The dynamic and photo lists are single horizontal strips, not vertical lists.
        rv_dongTai.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rv_dongTai.setAdapter(homePageDynamicAdapter);
        homePageDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Opening the user's dynamic feed requires the viewer to be a VIP. Non-VIPs get
                // VipTipsDialog, which can open VIPCenterActivity. The tv_dongTai click uses the
                // same check.
                if (UserManager.getInstance().isVip()) {

                    TaDynamicActivity.actionStar(PersonalHomepageActivity.this,uid);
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

            }
        });

        homePagePhotoAdapter = new HomePagePhotoAdapter();
        View photoEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty,null);

        homePagePhotoAdapter.setEmptyView(photoEmptyView);
        rv_photo.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rv_photo.setAdapter(homePagePhotoAdapter);
        homePagePhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // A tap at any position opens the full album for uid; the position is not used.
                PersonPhotoAlbumActivity.startPersonPhotoAlbumActivity(PersonalHomepageActivity.this,uid);
            }
        });
        // If "islocation" is stored as "no", the request goes out with lat and lng still at their
        // "" defaults. Otherwise the stored "lat" and "lng" values are loaded first. Both branches
        // make the same request.
        if (!TextUtils.isEmpty(MKUtil.getString("islocation")) && MKUtil.getString("islocation").equals("no")) {
            getPersonUserInfo();
        } else {
            lat = MKUtil.getString("lat");
            lng = MKUtil.getString("lng");
            getPersonUserInfo();
        }
        // The label depends on the viewer's own gender: "私聊ta" for a male viewer, "免费私聊"
        // otherwise.
        if(UserManager.getInstance().isBoy()){
            tv_chat.setText("私聊ta");
        } else {
            tv_chat.setText("免费私聊");
        }
    }

    // 获取用户资料
    private void getPersonUserInfo() {
        // Adds uid and the viewer's lat and lng to the base parameters, so the server can compute
        // distance_str.
        Map<String, Object> params = getBaseParams();
        params.put("uid", uid);
        params.put("lng", lng);
        params.put("lat", lat);
        BaseRequest.getInstance().getApiService().user_info(params).compose(RxHelper.observableIO2Main(PersonalHomepageActivity.this)).subscribe(new BaseObserver<UserInfoBean>(this,true) {
            @Override
            public void onSuccess(BaseReponse<UserInfoBean> baseReponse) {
                // The profile is applied first. The tab pager and the three follow-up loads start
                // only after a successful response, so if it fails the gift list, recharge
                // products and score keep their defaults.
                setUserInfo(baseReponse.getResult());

                // A new fragment list and adapter are made on each success. A repeat call, such as
                // from a location fix in permissionCheck, replaces the earlier pages.
                fragments = new ArrayList<>();
                fragments.add(GiftFragment.newInstance("2",uid));
                fragments.add(GiftFragment.newInstance("1",uid));
                viewPager2Adapter = new ViewPager2Adapter(PersonalHomepageActivity.this, fragments);
                viewPager2.setAdapter(viewPager2Adapter);

                List<String> list = new ArrayList<>();
                list.add("收到礼物");
                list.add("送出礼物");

                // Tab titles are taken by position, so "收到礼物" labels the "2" fragment and "送出礼物"
                // labels the "1" fragment.
                new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(list.get(position));
                    }
                }).attach();

                getAllGiftList();
                recharge_good_list();
                getMySonNum();
            }

            @Override
            public void onCodeError(BaseReponse baseReponse) {
                // When the server rejects the request, its message is shown and the page closes. A
                // transport failure only shows the error and leaves the page open with its views
                // unfilled.
                showTips(baseReponse.getMsg());
                finish();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showTips(errorMsg);
            }
        });
    }

    /**
     * Both coordinates default to "" and are sent as-is when no location is stored or available.
     * initView and the location callback overwrite them.
     */
    private String lat = "";
    private String lng = "";

    // 收到 what == 0 的消息时发起定位权限检查
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                permissionCheck();
            }
        }
    };

    /**
     * Asks for the location permission group. When it is granted, the location service starts;
     * every location update overwrites lat and lng and requests the profile again, which also
     * rebuilds the tabs and reruns the follow-up loads. A denial does nothing.
     */
    private void permissionCheck() {
        PermissionUtils.requestLocationPermission(mActivity, new PermissionUtils.RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess(List<String> permissions) {

                LocationManager.getInstance().startLocationService(mActivity,new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Coordinates are stored as decimal strings because the request parameters
                        // carry them as text.
                        lat = String.valueOf(aMapLocation.getLatitude());
                        lng = String.valueOf(aMapLocation.getLongitude());
                        getPersonUserInfo();
                    }
                });
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
            }
        }, Permission.Group.LOCATION);

    }

    /**
     * Fills every profile view from the bean and stores the fields that click handlers need later.
     * A null bean leaves the views and fields unchanged.
     */
    private void setUserInfo(UserInfoBean bean) {
        if(bean != null){
            // The banner shows avatar_arr without auto-looping, with a circle indicator aligned to
            // the right.
            banner.addBannerLifecycleObserver(this)
                    .setAdapter(new ImageAdapter(this, bean.avatar_arr)).isAutoLoop(false)
                    .setIndicator(new CircleIndicator(this)).setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
            forever_on = bean.forever_on;
            // The rate is shown with a percent sign appended, e.g. similar_rate "85" becomes
            // "85%".
            xsd_num_tv.setText(bean.similar_rate+"%");
            homePagePhotoAdapter.setNewData(bean.photo_array);
            // The fields now point at the bean's lists, and each adapter is refreshed with the
            // same list.
            charactersList = bean.characters_array;
            flexboxAdapter.updateList(charactersList);
            relationList = bean.relation_array;
            relationflexboxAdapter.updateList(relationList);
            labelList = bean.label_array;
            myflexboxAdapter.updateList(labelList);
            homePageDynamicAdapter.setNewData(bean.dynamic_arr);
            tv_online_status.setText(bean.on_line);
            nickName = bean.nickname;
            // The title comes from UserManager.nickAliasName using nickname and alias_name. The
            // raw nickname is also kept in nickName for aliasUser.
            nick_name.setText(UserManager.getInstance().nickAliasName(bean.nickname,bean.alias_name));
            tv_sex_age.setText(bean.age);
            // Gender "1" gets the blue text and boy icon. Any other value, including null, gets
            // the pink text and girl icon.
            if ("1".equals(bean.gender)) {
                tv_sex_age.setTextColor(getResources().getColor(R.color.color_42baf7));
                tv_sex_age.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
            } else {
                tv_sex_age.setTextColor(getResources().getColor(R.color.color_ff738e));
                tv_sex_age.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
            }
            // The verified badge shows only when is_auth is "1"; otherwise it is GONE and takes no
            // space.
            iv_auth.setVisibility("1".equals(bean.is_auth)?View.VISIBLE:View.GONE);
            // Height and weight are joined with units, e.g. "170" and "60" give "170cm·60kg".
            tv_wh.setText(bean.height+"cm·"+bean.weight+"kg");
            tv_work.setText("职业:"+bean.occupation_arr);

            // With forever_on "1", both location rows show the viewer's stored "city" plus the
            // distance, e.g. "CityA·2km", and the wanted city is that same stored city. Otherwise
            // the server's point_city and master_city are used.
            if (forever_on.equals("1")){
                tv_location.setText(MKUtil.getString("city")+"·"+bean.distance_str);
                tv_location2.setText(MKUtil.getString("city")+"·"+bean.distance_str);
                tv_want_go_city.setText(MKUtil.getString("city"));
            }else {
                tv_location.setText(bean.point_city+"·"+bean.distance_str);
                tv_location2.setText(bean.point_city+"·"+bean.distance_str);
                tv_want_go_city.setText(bean.master_city);
            }

            wxId = bean.wx_id;
            unlock_weixin_status = bean.unlock_weixin_status;
            // "1" reveals wx_id, labels the buttons "复制" and hides tv_wechat. Any other value
            // shows the masked number, labels the buttons "查看" and shows tv_wechat.
            if ("1".equals(bean.unlock_weixin_status)){ //已经解锁微信
                tv_see_wechat.setText("复制");
                tv_see_wechat2.setText("复制");
                tv_wechat.setVisibility(View.GONE);
                tv_wechat_num.setText("微信号："+bean.wx_id);
                tv_wechat_num2.setText("微信号："+bean.wx_id);
            }else {
                tv_wechat_num.setText("微信号：******");
                tv_wechat_num2.setText("微信号：******");
                tv_see_wechat.setText("查看");
                tv_see_wechat2.setText("查看");
                tv_wechat.setVisibility(View.VISIBLE);
            }

            tv_oath_info.setText(bean.bio);

            // is_follow must be set here so toFollow's local toggle starts from the server's
            // value.
            is_follow = bean.have_follow;
            tv_follow.setText("1".equals(bean.have_follow) ? "已关注" : "关注");

        }

    }

    /**
     * Loads the gift catalogue for SendGiftDialog. Errors are ignored, so the list keeps its
     * previous contents (empty on first load).
     */
    private void getAllGiftList() {
        BaseRequest.getInstance().getApiService().all_gift_list(getBaseParams()).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<GiftBean>>(this,false) {
                    @Override
                    public void onSuccess(BaseReponse<List<GiftBean>> listBaseReponse) {
                        giftListBeanList = listBaseReponse.getResult();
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
     * ButterKnife routes clicks on the listed view ids here, and the switch dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.tv_chat, R.id.iv_more, R.id.tv_dongTai, R.id.tv_photo,R.id.tv_follow,R.id.tv_remarks,
                R.id.tv_send_gift,R.id.tv_wechat,R.id.tv_see_wechat2,R.id.tv_see_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_see_wechat2:
            case R.id.tv_see_wechat:
                // Once unlocked, either "see" button copies wxId. Before that, both ask the server
                // through havedUnluckWxChat which unlock path applies.
                if ("1".equals(unlock_weixin_status)){ // 已经解锁/复制微信
                    copyString(wxId);
                } else { // 去解锁
                    havedUnluckWxChat();
                }
                break;
            case R.id.tv_send_gift: // 点击礼物
                // The dialog receives the gift list and balance as they stand now. A later change
                // to score does not reach a dialog that is already open.
                SendGiftDialog sendGiftDialog = new SendGiftDialog(PersonalHomepageActivity.this, giftListBeanList, score);
                sendGiftDialog.setClickListenerInterface(new SendGiftDialog.ClickListenerInterface() {
                    @Override
                    public void doRecharge() { // 充值
                        showRechargeDialog();
                    }

                    @Override
                    public void sendGift(int gift_id, String img, String svgImage, String name) { // 发送礼物
                        // Only an empty or exactly "0" balance is blocked here. A value such as
                        // "0.00" goes on to send_gift, where a 10005 response shows the same
                        // balance dialog.
                        if (TextUtils.isEmpty(score) || "0".equals(score)){
                            BalanceNotEnoughDialog balanceNotEnoughDialog = new BalanceNotEnoughDialog(PersonalHomepageActivity.this);
                            balanceNotEnoughDialog.setClickListenerInterface(new BalanceNotEnoughDialog.ClickListener() {
                                @Override
                                public void recharge() {
                                    showRechargeDialog();
                                }
                            });
                            balanceNotEnoughDialog.show();
                        }else {
                            send_gift(gift_id,img,svgImage,name);
                        }
                    }
                });
                sendGiftDialog.show();
                break;
            case R.id.tv_remarks:
                // The arguments are the cancel label, confirm label and title. doConfirm passes
                // the entered text straight to aliasUser.
                InputDialog inputDialog = new InputDialog(PersonalHomepageActivity.this, "取消", "确认", "设置备注");
                inputDialog.setClicklistener(new InputDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String name) {
                        aliasUser(name);
                    }

                    @Override
                    public void doCancel() {

                    }

                });
                inputDialog.show();
                break;
            case R.id.tv_chat:
                // forever_on "1" opens a private chat directly; any other value, or none before
                // setUserInfo has run, goes through havedUnluck first.
                if ("1".equals(forever_on)){
                    ChatActivity.actionStar(mActivity, Conversation.ConversationType.PRIVATE, uid);
                }else {
                    havedUnluck(uid);
                }
                break;
            case R.id.tv_follow:
                // The same follow_user call is made whether or not the user is already followed;
                // toFollow flips the local state on success.
                toFollow();
                break;
            case R.id.iv_more:
                // Reporting opens ReportActivity for this uid. Blocking calls toLaHei, which
                // closes this page when it succeeds.
                HomePageMoreDialog homePageMoreDialog = new HomePageMoreDialog(PersonalHomepageActivity.this);
                homePageMoreDialog.setClickListenerInterface(new HomePageMoreDialog.ClickListenerInterface() {
                    @Override
                    public void doReport() {
                        ReportActivity.actionStar(PersonalHomepageActivity.this,uid);
                    }

                    @Override
                    public void doBlock() {
                        toLaHei();
                    }
                });
                homePageMoreDialog.show();
                break;
            case R.id.tv_photo:
                PersonPhotoAlbumActivity.startPersonPhotoAlbumActivity(PersonalHomepageActivity.this,uid); //相册
                break;
            case R.id.tv_dongTai:
                // Same VIP check as the dynamic list item click in initView.
                if (UserManager.getInstance().isVip()) {
                    TaDynamicActivity.actionStar(PersonalHomepageActivity.this,uid);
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

            // Reachable only while tv_wechat is visible, i.e. while the ID is locked; it always
            // starts the server check.
            case R.id.tv_wechat:
                havedUnluckWxChat();
                break;
        }
    }

    /**
     * Puts the text on the system clipboard as plain text under the label "Label", then confirms
     * with a tip.
     */
    public void copyString(String copy) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", copy));
        showTips("微信号已复制");
    }

    /**
     * Offers the recharge products loaded by recharge_good_list. Before that load finishes, the
     * dialog gets an empty list. A chosen product goes to addRecharge.
     */
    private void showRechargeDialog(){

        RechargeDialog rechargeDialog = new RechargeDialog(PersonalHomepageActivity.this, rechargeProductBeanList);
        rechargeDialog.setClickListenerInterface(new RechargeDialog.ClickListener() {
            @Override
            public void recharge(String good_id) {
                addRecharge(good_id);
            }
        });
        rechargeDialog.show();
    }

    /**
     * Creates a recharge order for good_id. On success with a result, it opens OrderPayActivity
     * with order_sn and price and closes this page. A null result leaves the page open, and
     * transport failures are silent.
     */
    private void addRecharge(String good_id) {
        Map<String,Object> params = getBaseParams();
        params.put("good_id",good_id);
        BaseRequest.getInstance().getApiService().add_recharge(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<OrderPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderPayBean> baseReponse) {
                        OrderPayBean result = baseReponse.getResult();
                        if (result != null){
                            OrderPayActivity.actionStart(PersonalHomepageActivity.this,result.order_sn,result.price);
                            finish();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * Loads the recharge products for showRechargeDialog. Errors are ignored and the previous list
     * is kept.
     */
    private void recharge_good_list() {
        BaseRequest.getInstance().getApiService().recharge_good_list(getBaseParams()).compose(RxHelper.observableIO2Main(PersonalHomepageActivity.this))
                .subscribe(new BaseObserver<List<RechargeProductBean>>(this,false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RechargeProductBean>> listBaseReponse) {
                        rechargeProductBeanList = listBaseReponse.getResult();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    // 解锁微信
    private void havedUnluckWxChat() {
        Map<String,Object> params = getBaseParams();
        params.put("uid",uid);
        BaseRequest.getInstance().getApiService().haved_unluck_weixin(params).compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UnlockStatusResp>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UnlockStatusResp> baseReponse) {
                        UnlockStatusResp result = baseReponse.getResult();
                        switch (result.unlock_status) {
                            case 2: // 直接解锁
                                unlockUserWexin();
                                break;
                            case 3: // 会员特权次数已用完
                                // The prompt embeds the common config values, e.g.
                                // unlock_weixin_num 3 and unlock_weixin_money 10 give
                                // "…总次数(3)，确定支付10钻石…".
                                String tipStr = "不好意思，会员特权次数已用完，总次数(" + UserManager.getInstance().getCommonConfigBean().unlock_weixin_num + ")，确定支付" + UserManager.getInstance().getCommonConfigBean().unlock_weixin_money + "钻石获取 本次解锁机会";
                                VipUnlockDialog vipUnlockDialog = new VipUnlockDialog(PersonalHomepageActivity.this, tipStr);
                                vipUnlockDialog.setClickListener(new VipUnlockDialog.ClickListener() {
                                    @Override
                                    public void toPay() {
                                        unlockUserWexin();
                                    }
                                });
                                vipUnlockDialog.show();
                                break;

                            case 4: // 您当前还不是会员
                                UnlockWeChatDialog unlockWeChatDialog = new UnlockWeChatDialog(PersonalHomepageActivity.this);
                                unlockWeChatDialog.setClickListener(new UnlockWeChatDialog.ClickListener() {
                                    @Override
                                    public void tobeVIP() {
                                        openActivity(VIPCenterActivity.class);
                                    }

                                    @Override
                                    public void toPay() {
                                        unlockUserWexin();
                                    }
                                });
                                unlockWeChatDialog.show();
                                break;

                            case 5: // 真人认证
                                RealPersonAuthDialog realPersonAuthDialog = new RealPersonAuthDialog(PersonalHomepageActivity.this);
                                realPersonAuthDialog.setClickListener(new RealPersonAuthDialog.ClickListener() {
                                    @Override
                                    public void toAuth() {
                                        openActivity(RealPersonAuthActivity.class);
                                    }
                                });
                                realPersonAuthDialog.show();
                                break;
                        }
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

    // 解锁用户微信
    private void unlockUserWexin() {
        Map<String,Object> params = getBaseParams();
        params.put("uid",uid);
        BaseRequest.getInstance().getApiService().unlock_user_wexin(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this,true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        /*10005 余额不足*/
                        if (10005 == baseReponse.getCode()) {
                            CommonTipsDialog commonTipsDialog = new CommonTipsDialog(PersonalHomepageActivity.this, "取消", "去充值", "", "你的余额不足,请完成充值后再支付");
                            commonTipsDialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    openActivity(MyWalletActivity.class);
                                }

                                @Override
                                public void doCancel() {

                                }

                            });
                            commonTipsDialog.show();
                        } else {
                            showTips("解锁成功");
                            // Mirrors the unlocked branch of setUserInfo, so later taps on the
                            // "see" buttons copy wxId instead of checking the unlock status again.
                            unlock_weixin_status = "1";
                            tv_wechat_num.setText("微信号："+wxId);
                            tv_wechat_num2.setText("微信号："+wxId);
                            tv_wechat.setVisibility(View.GONE);
                            tv_see_wechat.setText("复制");
                            tv_see_wechat2.setText("复制");
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Shows the server's message, or "解锁失败" when the message is empty.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }else {
                            showTips("解锁失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    // 备注改名
    private void aliasUser(String name) {

        Map<String, Object> params = getBaseParams();
        params.put("uid", uid);
        params.put("name",name);
        BaseRequest.getInstance().getApiService().alias_user(params).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                nick_name.setText(nickName+"("+name+")");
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
     * Blocks uid through forbid_user and closes the page on success. Errors are shown as tips and
     * the page stays open.
     */
    private void toLaHei(){
        Map<String, Object> params = getBaseParams();
        params.put("uid", uid);
        BaseRequest.getInstance().getApiService().forbid_user(params).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                finish();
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
     * Sends uid as friend_id. On success the local state flips: "1" becomes "0", and any other
     * value, including null, becomes "1". Errors are ignored and the label stays unchanged.
     */
    private void toFollow(){
        Map<String, Object> params = getBaseParams();
        params.put("friend_id", uid);
        BaseRequest.getInstance().getApiService().follow_user(params).compose(RxHelper.observableIO2Main(mActivity)).subscribe(new BaseObserver(mActivity, false) {
            @Override
            public void onSuccess(BaseReponse baseReponse) {
                is_follow = "1".equals(is_follow)?"0":"1";
                // A followed user shows "已关注"; after unfollowing here the label reads "+ 关注".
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

    /**
     * Sends one gift of gift_id to uid, with num fixed at 1. On success the new balance from the
     * result replaces score, so the next SendGiftDialog shows the updated value.
     */
    private void send_gift(int gift_id,String img,String svgImage,String name) {
        Map<String,Object> params = getBaseParams();
        params.put("gift_id",gift_id);
        params.put("friend_id",uid);
        params.put("num",1);
        BaseRequest.getInstance().getApiService().send_gift(params).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
            @Override
            public void onSuccess(BaseReponse<MyInviteRecordBean> baseReponse) {
                /*10005 余额不足*/
                if (10005 == baseReponse.getCode()) {
                    BalanceNotEnoughDialog balanceNotEnoughDialog = new BalanceNotEnoughDialog(PersonalHomepageActivity.this);
                    balanceNotEnoughDialog.setClickListenerInterface(new BalanceNotEnoughDialog.ClickListener() {
                        @Override
                        public void recharge() {
                            showRechargeDialog();
                        }
                    });
                    balanceNotEnoughDialog.show();
                } else {
                    // The server's message is shown if present; otherwise the default "赠送成功" tip
                    // appears.
                    if(!TextUtils.isEmpty(baseReponse.getMsg())){
                        ToastUtils.makeText(PersonalHomepageActivity.this,baseReponse.getMsg());
                    }else {
                        showTips("赠送成功");
                    }
                    MyInviteRecordBean result = baseReponse.getResult();
                    if(result != null){
                        score = result.score;
                    }
                }

            }

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {
                if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                    ToastUtils.makeText(PersonalHomepageActivity.this, tBaseReponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showTips(errorMsg);
            }
        });
    }

    /**
     * Loads the viewer's balance; of the result, only the score field is used here. Errors are
     * ignored, so score keeps its previous value (null at first).
     */
    private void getMySonNum() {
        Map<String, Object> params = getBaseParams();
        BaseRequest.getInstance().getApiService().my_son_num(params).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {

            @Override
            public void onCodeError(BaseReponse tBaseReponse) {

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }

            @Override
            public void onSuccess(BaseReponse<MyInviteRecordBean> reponse) {
                MyInviteRecordBean result = reponse.getResult();
                if (result != null){
                    score = result.score;
                }
            }
        });
    }
    @Override
    protected void initData() {

    }

}
