/*
 * Hosts the four bottom tabs as fragments in fl_container and switches them with show and hide
 * instead of replacing them, so each tab keeps its state. initView wires the tab labels and picks
 * the starting tab. initData configures the Rong client before connecting, requests the global
 * config and the user profile into UserManager, and starts the SVGA download service. The
 * fragments array is shared by switchTab, the config callback and recreation; switchTab swaps in
 * any restored instance found under its tag. Bus events update the message badge or, for the value
 * 1, log the user out.
 */
package com.belbedor.txgy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.MainNumEvent;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.fragment.HomeFragment;
import com.belbedor.txgy.home.fragment.MineFragment;
import com.belbedor.txgy.home.fragment.WorldFragment;
import com.belbedor.txgy.login.MyNotificationInterceptor;
import com.belbedor.txgy.login.OneKeyLoginActivity;
import com.belbedor.txgy.message.FriendsExtensionConfig;
import com.belbedor.txgy.message.GiftMessageProvider;
import com.belbedor.txgy.message.MessageFragment;
import com.belbedor.txgy.message.SendGiftMessageContent;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.DownloadSVGAService;
import com.belbedor.txgy.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imlib.RongIMClient;

/**
 * 主界面：底部四个tab(首页/动态/消息/我的)，连接融云，加载全局配置，启动礼物动画下载服务
 */
public class MainActivity extends BaseActivity {
    /**
     * Index into both fragments and tabs, so both arrays must keep the same order for this to stay
     * the message tab.
     */
    private static final int TAB_MESSAGE = 2;
    /**
     * Tags are this prefix plus the index, e.g. "tab2" for the message tab; switchTab finds
     * restored instances by it.
     */
    private static final String TAB_TAG = "tab";
    private TextView[] tabs;
    private TextView tv_msg_num;
    /**
     * New instances on every activity creation; when a restored one exists, switchTab replaces the
     * entry before use, so the new one stays unused.
     */
    private final Fragment[] fragments = {new HomeFragment(), new WorldFragment(), new MessageFragment(), new MineFragment()};

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_world), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine)};
        tv_msg_num = findViewById(R.id.tv_msg_num);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // The loop counter is copied to a final local so each lambda captures its own tab
            // number.
            tabs[i].setOnClickListener(v -> switchTab(index));
        }
        // Opens on the message tab when the launch intent carries the launcher category, otherwise
        // on the first tab.
        switchTab(isNotificationIntent(getIntent()) ? TAB_MESSAGE : 0);
    }

    @Override
    protected void initData() {
        // The gift message type, its provider, the notification interceptor and the extension
        // config are all set before connect, so they are in place once the connection delivers
        // messages.
        RongIMClient.registerMessageType(SendGiftMessageContent.class);
        RongConfigCenter.conversationConfig().addMessageProvider(new GiftMessageProvider());
        RongConfigCenter.notificationConfig().setInterceptor(new MyNotificationInterceptor(getApplicationContext()));
        RongExtensionManager.getInstance().setExtensionConfig(new FriendsExtensionConfig());
        // Uses the token stored in UserManager; the outcome is only logged here.
        RongIM.connect(UserManager.getInstance().getRyToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.d("融云连接成功:" + userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                LogUtils.e("融云连接失败:" + e);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {

            }
        });
        getGlobalConfig();
        getUserInfo();
        Intent service = new Intent(this, DownloadSVGAService.class);
        // From API 26 background start limits apply, so startForegroundService is used; the
        // platform then expects the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }

    /**
     * 通知栏点击(MyNotificationInterceptor)带着 CATEGORY_LAUNCHER 回到这里，切到消息tab
     */
    private boolean isNotificationIntent(Intent intent) {
        return intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the original launch
        // intent.
        setIntent(intent);
        if (isNotificationIntent(intent)) {
            switchTab(TAB_MESSAGE);
        }
    }

    /**
     * 四个 tab 启动时一起加入(其余隐藏)；
     * 重建(旋转等)后 FragmentManager 已恢复了之前的 tab，按 tag 取回复用，不再叠加新的；
     * 同步提交，连续切换时 isAdded() 已是最新状态
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Without recreation this returns the instance already in the array; on the very first
            // call it returns null for every tab.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_TAG + i);
            if (restored != null) {
                fragments[i] = restored;
            }
            // The first call adds all four in one transaction; later calls only show and hide.
            if (!fragments[i].isAdded()) {
                transaction.add(R.id.fl_container, fragments[i], TAB_TAG + i);
            }
            // Example: switchTab(2) shows tab2 and hides tab0, tab1 and tab3 in the same
            // transaction.
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss lets a switch from onNewIntent run even after state was saved, at
        // the cost of that change not being kept in the saved state.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? 0xFFFFEED3 : 0xFF999999);
        }
    }

    //全局配置(解锁价格、阅后即焚时长等)，多个页面从 UserManager 读取
    private void getGlobalConfig() {
        BaseRequest.getInstance().getApiService()
                .get_global_config(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<CommonConfigBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<CommonConfigBean> response) {
                        // Stored before the message view is relaid out, so the chat page created
                        // then can already read the config.
                        UserManager.getInstance().setCommonConfigBean(response.getResult());
                        //隐藏的消息tab(GONE)不布局，其聊天页不会创建；配置到了后改为 INVISIBLE 布局一次，聊天页创建并统计未读角标
                        View message = fragments[TAB_MESSAGE].getView();
                        // getView is null before the fragment has built its view; if the message
                        // tab is currently shown, its view is already visible and nothing changes.
                        if (message != null && fragments[TAB_MESSAGE].isHidden()) {
                            message.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    //资料填写完成后进入时本地还没有 uid 和用户资料，这里补存
    private void getUserInfo() {
        BaseRequest.getInstance().getApiService()
                .getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<UserInfoBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> response) {
                        // A null result leaves the stored uid and profile as they were.
                        if (response.getResult() != null) {
                            UserManager.getInstance().saveUserCid(response.getResult().user_id);
                            UserManager.getInstance().setUserInfoBean(response.getResult());
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Object event) {
        if (event instanceof MainNumEvent) {
            //消息tab未读角标
            String num = ((MainNumEvent) event).getNum_dynamic();
            // Null or empty counts read as zero. Example: "150" gives 150 and shows "99+", "5"
            // shows "5", and "0" hides the badge.
            int count = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
            tv_msg_num.setText(count > 99 ? "99+" : num);
            tv_msg_num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } else if (Integer.valueOf(1).equals(event) && !isFinishing()) {
            //登录过期(BaseObserver)：退出登录，清空页面栈回到登录
            UserManager.getInstance().logout();
            // The isFinishing check means that once finish() below has run, further events with
            // value 1 are ignored, so the login screen starts only once.
            Intent intent = new Intent(this, OneKeyLoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot return
            // here after logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
