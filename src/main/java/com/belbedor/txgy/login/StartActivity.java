/*
 * Entry screen that decides where the app starts. A stored "is_first_open" flag, true once the
 * user has agreed, skips the consent popup; otherwise the popup is shown and the answer is acted
 * on when it closes. On agreement, or on any later launch, libraries are initialised, the
 * open-dialog flag is set, and a delayed message routes a logged-in user to the main screen and
 * anyone else to one-key login. Declining stores false and closes the screen without routing.
 */
package com.belbedor.txgy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.pop.FirstOpenPopWindow;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.util.ScreenUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 应用启动页面类
 */
public class StartActivity extends BaseActivity {

    /**
     * Handler:跳转到不同界面
     */
    private static final int GO_HOME = 1;
    /**
     * The handler switches on these message codes, so they must stay distinct.
     */
    private static final int GO_LOGIN = 3;
    /**
     * Both routes wait this long, 2000 ms, before switching screens.
     */
    private static final long SPLASH_DELAY_MILLIS = 2000;

    private FirstOpenPopWindow mFirstOpenPopWindow;

    /**
     * Written by the submit callback and read by the dismiss callback, so it must be set before
     * dismiss() runs.
     */
    private boolean isAgree;

    /**
     * Handler:跳转到不同界面
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                    break;
                case GO_LOGIN:
                    startActivity(new Intent(StartActivity.this, OneKeyLoginActivity.class));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_start;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Defaults to false, so a fresh install goes to the consent popup.
        boolean isFirstOpen = MKUtil.getBoolean("is_first_open", false);
        Log.e("首次登录app",""+isFirstOpen);
        if (isFirstOpen){
            MxApplication.initLibrary();
            UserManager.getInstance().setOpenDialog(true);
            if (UserManager.getInstance().isLogin()) {
                goHome();
            } else {
                goLogin();
            }
        }else {
            initTip();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void goHome() {
        handler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
    }

    private void goLogin() {
        handler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
    }

    private void initTip() {
        mFirstOpenPopWindow = new FirstOpenPopWindow(this);
        // Runs on every dismissal. The agreement branch repeats the startup path of initView and
        // writes the flag as true again.
        mFirstOpenPopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("首次登录onDismiss",""+isAgree);
                if (isAgree){
                    MxApplication.initLibrary();
                    MKUtil.put("is_first_open", true);
                    UserManager.getInstance().setOpenDialog(true);
                    if (UserManager.getInstance().isLogin()) {
                        goHome();
                    } else {
                        goLogin();
                    }
                }else {
                    MKUtil.put("is_first_open", false);
                    finish();

                }

            }
        });
        mFirstOpenPopWindow.setSubmitClickListener(new FirstOpenPopWindow.SubmitClickListener() {
            @Override
            public void onSubmit(boolean agreed) {
                Log.e("首次登录onSubmit",""+agreed);
                // isAgree is set before dismiss() because dismissing triggers onDismiss, which
                // reads it.
                isAgree = agreed;
                MKUtil.put("is_first_open",agreed);
                mFirstOpenPopWindow.dismiss();
            }
        });
        // Outside taps and back presses do not close the popup, and its size is capped at 80% of
        // each screen side, for example 864 px on a screen 1080 px wide.
        mFirstOpenPopWindow
                .setPopupGravity(Gravity.CENTER)
                .setPopupFadeEnable(true)
                .setOutSideDismiss(false)
                .setBackPressEnable(false)
                .setMaxWidth((int) ((ScreenUtil.getScreenWidth(this) * 0.8F)))
                .setMaxHeight((int) ((ScreenUtil.getScreenHeight(this) * 0.8F)))
                .showPopupWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only drops the reference; it does not dismiss the popup. The delayed route is
        // dropped, so leaving the splash early does not open the next screen afterwards.
        handler.removeCallbacksAndMessages(null);
        if (mFirstOpenPopWindow != null) {
            mFirstOpenPopWindow = null;
        }
    }
}
