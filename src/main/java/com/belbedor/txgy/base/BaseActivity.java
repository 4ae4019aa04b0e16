/*
 * Base for the app's screens: it builds an optional default toolbar, loads the subclass layout
 * beneath it and runs the subclass setup hooks in a fixed order, with optional EventBus delivery.
 * A subclass picks the toolbar with getTitleBarType(), supplies its layout with
 * setLayoutResourceID(), and fills in init, initView and initData. When the default toolbar is
 * chosen, initContentView puts a vertical LinearLayout in the content frame, and the overridden
 * setContentView adds the page layout under the toolbar. The rest is shared helpers: toolbar
 * setters, Activity launching, toasts, the profile-access check, the chat-unlock request flow and
 * refreshing the cached user info.
 */
package com.belbedor.txgy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UnlockStatusResp;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.PersonalHomepageActivity;
import com.belbedor.txgy.message.ChatActivity;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.RealPersonAuthActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.ActivityUtil;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.StatusBarUtil;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.LoadingDialog;
import com.belbedor.txgy.view.RealPersonAuthDialog;
import com.belbedor.txgy.view.UnlockDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.belbedor.txgy.view.VipUnlockDialog;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before onCreate runs; the dialogs and network
     * observers below use it as their context.
     */
    public Activity mActivity;

    /**
     * Title bar type meaning no toolbar at all; the _bar fields stay null, and the toolbar setters
     * below then fail quietly inside their try/catch.
     */
    protected final int TITLEBAR_NULL = 0;// 标题栏完全无法操作
    /**
     * Title bar type that inflates layout_toolbar_default and looks up the _bar views. Any return
     * value other than these two constants is treated like TITLEBAR_NULL.
     */
    protected final int TITLEBAR_DEFAULT = -1;// 普通标题栏
    protected ProgressDialog pd;
    protected LoadingDialog progress;


    /* 根布局 */
    private LinearLayout parentLinearLayout;
    /**
     * The toolbar views are only found for TITLEBAR_DEFAULT, so callers must allow them to be
     * null.
     */
    private ImageView _barBack;
    private TextView _barTitle;
    private TextView _barTvRight;
    private ImageView _barIvRight;
    private ViewGroup _barToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initTitleBar must run before setContentView so that
        // parentLinearLayout exists and the page is placed under the toolbar. ButterKnife.bind
        // needs the inflated layout. The init hooks run before EventBus registration, so sticky
        // events reach a fully set-up screen.
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityUtil.add(this);
        initTitleBar();
        setContentView(setLayoutResourceID());
        ButterKnife.bind(this);
        init(savedInstanceState);
        initView();
        initData();
        initEventBus();
    }

    private void initEventBus() {
        // The same hook is checked again in onDestroy, so it must return the same value on both
        // calls, or the activity is registered and never unregistered, or the reverse.
        if (isRegisterEventBus()) {
            Log.d("Tag", "register");
            EventBusUtil.register(this);
        }
    }


    protected boolean needCheckP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * 获取网络请求Base请求体Map
     */
    public Map<String, Object> getBaseParams() {
        // Builds a new map on each call, holding only the token, and callers add their own entries
        // to it. Only whether the token is null is logged, never its value.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> basePost = new HashMap<>();
        String token = UserManager.getInstance().getToken();
        basePost.put("token", token);
        Log.e("zhl", "获取token:" + (token == null ? "null" : "***"));
        return basePost;
    }


    // 当实现了onCreate， 即生命周期开始的时候，第一步初始化titlebar
    private void initTitleBar() {
        // 该页面布局中的rootView的android:fitsSystemWindows 值设置成true，
        // 允许window为系统状态栏腾出部分空间
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        // The subclass hook is called before setContentView, so it must not depend on views or on
        // state set in init.
        int titleBarType = getTitleBarType();

        if (titleBarType == TITLEBAR_NULL) {
            // 标题栏完全不可用
        } else if (titleBarType == TITLEBAR_DEFAULT) {
            // 普通标题栏
            initContentView(R.layout.layout_toolbar_default);
            _barToolbar = findViewById(R.id._barToolbar);
            _barBack = findViewById(R.id._barBack);
            _barTitle = findViewById(R.id._barTitle);
            _barTvRight = findViewById(R.id._barTvRight);
            _barIvRight = findViewById(R.id._barIvRight);
        }

        //添加默认监听
        if (_barIvRight != null) {
            _barIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightImageViewClick();
                }
            });
        }
        // The default listener does nothing; rightTextViewClick replaces it.
        if (_barTvRight != null) {
            _barTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 右边文字点击监听
     **/
    protected void rightTextViewClick(View.OnClickListener clickListener) {
        // Ignored when the screen has no default toolbar.
        if (_barTvRight != null)
            _barTvRight.setOnClickListener(clickListener);
    }

    /**
     * 设置根布局参数
     */
    private void initContentView(int layoutResID) {
        // Clears the content frame and puts a vertical LinearLayout there, then inflates the
        // toolbar as its first child. setContentView later adds the page layout as the next child,
        // so it sits below the toolbar. Failures are only logged, and the screen then has no
        // toolbar.
        try {
            ViewGroup contentparent = findViewById(android.R.id.content);
            contentparent.removeAllViews();
            parentLinearLayout = new LinearLayout(this);
            parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
            contentparent.addView(parentLinearLayout);
            LayoutInflater.from(this).inflate(layoutResID, parentLinearLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The field is only set when initContentView succeeded. Without it the normal Activity
        // path is used. With it the page is added to the toolbar's parent rather than replacing
        // it.
        if (parentLinearLayout == null) {
            super.setContentView(layoutResID);
        } else {
            LayoutInflater.from(this).inflate(
                    layoutResID, parentLinearLayout, true);
        }
    }


    /**
     * 设置标题栏类型(因为标题栏类型在Activty生命周期最开始就需要用到，所以放在方法中)
     *
     * @return {@link #TITLEBAR_NULL}，{@link #TITLEBAR_DEFAULT}
     */
    protected abstract int getTitleBarType();

    protected abstract int setLayoutResourceID();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认不绑定，
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 默认左边返回监听
     */
    public void onTitleBarBackBtnClick(View v) {
        finish();
    }

    /**
     * 默认右边监听
     */
    public void onTitleBarRightClick(View v) {

    }

    /**
     * 默认右边图片点击监听
     */
    protected void rightImageViewClick() {

    }


    protected void setStatusBarColor(int colorId) {
        StatusBarUtil.setStatusBarColor(this, colorId);
    }

    /**
     * 设置状态栏深色浅色切换
     */
    protected void setAndroidNativeLightStatusBar(boolean isdark) {
        StatusBarUtil.setStatusBarDarkTheme(this, isdark);
    }

    /* ----------------------标题栏控制---------------------- */
    public void setTitleText(int text) {
        // Each setter wraps its view access in try/catch, so calling it on a screen without the
        // default toolbar logs a NullPointerException and does nothing.
        try {
            _barTitle.setText(getString(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleText(String text) {
        try {
            // Null or empty text is turned into "" so the title is cleared.
            if (TextUtils.isEmpty(text))
                text = "";
            _barTitle.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleBackColor(int colorRes) {
        try {
            _barToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleFontColor(int colorRes) {
        try {
            _barTitle.setTextColor(ContextCompat.getColor(this, colorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRightText(String text) {
        // Unlike the other setters, this one checks for a missing view first rather than relying
        // on the catch.
        if (_barTvRight == null) return;
        try {
            if (TextUtils.isEmpty(text))
                text = "";
            _barTvRight.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the default toolbar was not built.
     */
    public TextView get_barTvRight() {
        return _barTvRight;
    }

    public void setRightText(int text) {
        try {
            _barTvRight.setText(getString(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRightFontColor(int colorRes) {
        try {
            _barTvRight.setTextColor(ContextCompat.getColor(this, colorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRightImg(int resId) {
        try {
            _barIvRight.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getRightImg() {
        return _barIvRight;
    }

    /**
     * 右侧图标显示与隐藏 true：显示 false：隐藏
     */
    public void setRightImgVisible(boolean isVisible) {
        try {
            // Hiding uses GONE, so the icon gives up its space, while the back button and right
            // text use INVISIBLE and keep theirs.
            if (isVisible)
                _barIvRight.setVisibility(View.VISIBLE);
            else
                _barIvRight.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 左侧返回图标显示与隐藏 true：显示 false：隐藏
     */
    public void setBackVisible(boolean backVisible) {
        try {
            if (backVisible) {
                _barBack.setVisibility(View.VISIBLE);
            } else {
                _barBack.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 右侧文字显示与隐藏 true：显示 false：隐藏
     */
    public void setTvRightVisible(boolean isVisible) {
        try {
            if (isVisible)
                _barTvRight.setVisibility(View.VISIBLE);
            else
                _barTvRight.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /*---------------- 界面跳转 ------------------*/
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        // A null bundle starts the target without extras. The two-argument overload sends null
        // here.
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> clazz, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        openActivityForResult(clazz, null, requestCode);
    }


    public void showTips(String msg) {
        // Null or empty messages are dropped, so callers can pass server messages without checking
        // them.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void canSeeHomePage(String friend_user_id, String friend_gender, String girl_switch, String is_vip) {
        // The first check decides whether the profile can be opened at all; otherwise a toast is
        // shown. If it passes, getIsMask decides between the VIP prompt and opening the profile
        // page.
        if (UserManager.getInstance().isCanSeeHomePage(friend_user_id, friend_gender)) {
            // 如果对方开通了女神认证且用户不是vip，弹框提示用户开通
            if (UserManager.getInstance().getIsMask(girl_switch, is_vip)) {
                VipTipsDialog dialog = new VipTipsDialog(mActivity);
                dialog.setClickListenerInterface(new VipTipsDialog.ClickListenerInterface() {
                    @Override
                    public void toVip() {
                        openActivity(VIPCenterActivity.class);
                    }
                });
                dialog.show();
            } else {
                PersonalHomepageActivity.actionStar(mActivity, friend_user_id);
            }
        } else {
            showTips("同性别不可查看主页");
        }

    }


    protected void receiveStickyEvent(Object event) {

    }

    /**
     * Both subscribers take Object, so once registered the activity gets every posted event of any
     * type. Sticky ones come here on the main thread, including a sticky event posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Object event) {
        // Null events are filtered out, so the overridable receive hooks never see null.
        if (event != null)
            receiveStickyEvent(event);
    }

    protected void receiveEvent(Object event) {

    }

    /**
     * Non-sticky counterpart that feeds receiveEvent, also on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Object event) {
        if (event != null)
            receiveEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if registration happened in onCreate, by checking the same hook.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }


    //解锁用户判断
    public void havedUnluck(String uid) {
        // Asks the server which unlock state applies to this user. The result selects the next
        // screen or dialog, and a status outside 1 to 5 does nothing.
        Map<String, Object> map = getBaseParams();
        map.put("uid", uid);
        BaseRequest.getInstance().getApiService()
                .haved_unluck(map)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UnlockStatusResp>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UnlockStatusResp> baseReponse) {
                        //解锁状态(1:可以直接聊天;2:可以解锁聊天;3:普通解锁聊天;4:非会员解锁聊天;5:需要真人认证)
                        int unlock_status = baseReponse.getResult().unlock_status;
                        switch (unlock_status) {
                            case 1:
                                // Status 1: the chat opens directly as a private conversation with
                                // uid.
                                ChatActivity.actionStar(mActivity, Conversation.ConversationType.PRIVATE, uid);
                                break;
                            case 2:
                                // Status 2: the unlock request is sent at once, without asking the
                                // user first.
                                unlockChatTouser(uid);
                                break;
                            case 3: {
                                // Status 3: the dialog text uses the count and diamond price from
                                // the common config. Confirming it sends the same unlock request
                                // as status 2.
                                String content = "不好意思，会员特权次数已用完，总次数(" + UserManager.getInstance().getCommonConfigBean().unlock_chat_num + ")，" +
                                        "确定支付" + UserManager.getInstance().getCommonConfigBean().unlock_chat_money + "钻石获取" + " 本次解锁机会";
                                VipUnlockDialog dialog = new VipUnlockDialog(mActivity, content);
                                dialog.setClickListener(new VipUnlockDialog.ClickListener() {
                                    @Override
                                    public void toPay() {
                                        unlockChatTouser(uid);
                                    }
                                });
                                dialog.show();
                                break;
                            }
                            case 4:
                                // Status 4: users for whom isBoy() is true get the unlock dialog
                                // straight away. Others get it only if isAuth() is true, and
                                // otherwise are sent to real-person authentication. The return and
                                // the break have the same effect here, since nothing follows the
                                // switch.
                                if (UserManager.getInstance().isBoy()){
                                    commonDialog(uid);
                                    return;
                                }
                                if (UserManager.getInstance().isAuth()) {
                                    commonDialog(uid);
                                } else {
                                    RealPersonAuthDialog realPersonAuthDialog = new RealPersonAuthDialog(mActivity);
                                    realPersonAuthDialog.setClickListener(new RealPersonAuthDialog.ClickListener() {
                                        @Override
                                        public void toAuth() {
                                            openActivity(RealPersonAuthActivity.class);
                                        }
                                    });
                                    realPersonAuthDialog.show();
                                }
                                break;

                            case 5: {
                                // Status 5: only the authentication prompt is shown, with no
                                // unlock choice.
                                RealPersonAuthDialog realPersonAuthDialog = new RealPersonAuthDialog(mActivity);
                                realPersonAuthDialog.setClickListener(new RealPersonAuthDialog.ClickListener() {
                                    @Override
                                    public void toAuth() {
                                        openActivity(RealPersonAuthActivity.class);
                                    }
                                });
                                realPersonAuthDialog.show();
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // A server error code shows its message as a toast; transport failures are
                        // silently ignored.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    //向用户发起解锁聊天请求
    private void unlockChatTouser(String uid) {
        // Sends the unlock request for uid. On success it opens the chat, except when the response
        // code is 10005.
        Map<String, Object> map = getBaseParams();
        map.put("uid", uid);
        BaseRequest.getInstance().getApiService()
                .unlock_chat_touser(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Code 10005 arrives through onSuccess and is treated as insufficient
                        // balance. The user is offered the wallet screen, and the chat does not
                        // open.
                        if (10005 == baseReponse.getCode()) {
                            CommonTipsDialog dialog = new CommonTipsDialog(BaseActivity.this, "取消", "去充值", "", "你的余额不足,请完成充值后再支付");
                            dialog.setClicklistener(new CommonTipsDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    openActivity(MyWalletActivity.class);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                            dialog.show();
                            return;
                        }
                        // Every other success code opens the private chat with uid.
                        ChatActivity.actionStar(mActivity, Conversation.ConversationType.PRIVATE, uid);
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }


    private void commonDialog(String uid) {
        // Offers two ways to unlock: becoming a VIP opens the VIP center, and paying sends the
        // unlock request right away.
        UnlockDialog unlockDialog = new UnlockDialog(mActivity);
        unlockDialog.setClickListener(new UnlockDialog.ClickListener() {
            @Override
            public void tobeVIP() {
                openActivity(VIPCenterActivity.class);
            }

            @Override
            public void toPay() {
                unlockChatTouser(uid);
            }
        });
        unlockDialog.show();
    }


    //获取个人信息
    public void getUserInfoResp() {
        // Fetches the user's profile with the base token parameters and replaces the cached
        // UserInfoBean in UserManager. Error codes and failures are ignored, so the old cached
        // value stays.
        BaseRequest.getInstance().getApiService()
                .getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> userInfoBeanBaseReponse) {
                        UserManager.getInstance().setUserInfoBean(userInfoBeanBaseReponse.getResult()) ;
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }


}
