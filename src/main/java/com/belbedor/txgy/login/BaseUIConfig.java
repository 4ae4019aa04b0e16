/*
 * Holds the shared state and helpers for configuring the one-tap phone login authorization page:
 * the activity, its application context, the auth helper and the screen size in dp. The static
 * init factory returns a CustomViewConfig, whose configAuthPage does the page setup. Subclasses
 * can build the "other login" text view with initSwitchView and call updateScreenSize to fill
 * mScreenWidthDp and mScreenHeightDp before laying out views.
 */
package com.belbedor.txgy.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.DisplayUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {
    /**
     * 上下文Context
     */
    public Context mContext;
    /**
     * Activity
     */
    public Activity mActivity;
    /**
     * 一键登录管理器
     **/
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * dp为单位的屏幕宽度
     */
    public int mScreenWidthDp;
    /**
     * dp为单位的屏幕高度
     */
    public int mScreenHeightDp;

    /**
     * Always builds a CustomViewConfig, which callers see only through the base type.
     */
    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper) {
         return new CustomViewConfig(activity, authHelper);
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * Builds a 150 by 40 dp, horizontally centred label on the bg_r21_1affffff background.
     * marginTop is given in dp and converted to pixels, so initSwitchView(481) sits 481 dp below
     * the parent's top.
     */
    protected View initSwitchView(int marginTop) {
        TextView textView = new TextView(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(mActivity, 150),
                DisplayUtil.dp2px(mActivity, 40));
        layoutParams.setMargins(0, DisplayUtil.dp2px(mContext,marginTop), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("其他方式登录");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(mActivity.getDrawable(R.drawable.bg_r21_1affffff));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public abstract void configAuthPage();

    /**
     * Works out the width and height in dp that the auth page will use. An explicit orientation
     * request overrides the current display rotation. SCREEN_ORIENTATION_BEHIND is first replaced
     * by the activity's requested orientation.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        int screenHeight = DisplayUtil.px2dp(mContext, DisplayUtil.getPhoneHeightPixels(mContext)); // 获取屏幕高度(dp)
        int screenWidth = DisplayUtil.px2dp(mContext, DisplayUtil.getPhoneWidthPixels(mContext)); // 获取屏幕宽度(dp)
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation(); // 获取屏幕显示旋转角度

        if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            authPageScreenOrientation = mActivity.getRequestedOrientation();
        }
        // Landscape requests become ROTATION_90 and portrait requests become ROTATION_180. Any
        // other orientation keeps the real display rotation for the second switch.
        switch (authPageScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }

        // Quarter turns swap the axes. If the metrics give 360 wide and 780 high, a landscape
        // request yields ROTATION_90, so mScreenWidthDp is 780 and mScreenHeightDp is 360. A
        // portrait request keeps 360 by 780.
        switch (rotation) {
            case Surface.ROTATION_0 :
                mScreenWidthDp = screenWidth;
                mScreenHeightDp = screenHeight;
                break;

            case Surface.ROTATION_90 :
                mScreenWidthDp = screenHeight;
                mScreenHeightDp = screenWidth;
                break;

            case Surface.ROTATION_180 :
                mScreenWidthDp = screenWidth;
                mScreenHeightDp = screenHeight;
                break;
            case Surface.ROTATION_270 :
                mScreenWidthDp = screenHeight;
                mScreenHeightDp = screenWidth;
                break;

        }


    }

    public void onResume(){

    }
}
