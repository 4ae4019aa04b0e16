/*
 * Sets up the one-tap phone login authorization page on the shared PhoneNumberAuthHelper.
 * configAuthPage installs a click listener for the page's built-in controls. It then replaces the
 * registered custom views with three new ones: an "other login" button, a logo image and a back
 * button. Finally it applies an AuthUIConfig with privacy links, colours, checkbox images,
 * animations and orientation. The back actions quit the login page and finish the hosting
 * activity, while the other-login button opens LoginActivity for a result instead.
 */
package com.belbedor.txgy.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belbedor.txgy.R;
import com.belbedor.txgy.util.DisplayUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomViewConfig extends BaseUIConfig {

    private final String TAG = "CustomViewConfig";

    public CustomViewConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Each built-in control event arrives as a code plus optional JSON. The JSON is parsed
        // first, and malformed text falls back to an empty object, so the opt lookups return false
        // or an empty string.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {

                JSONObject jObj = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jObj = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jObj = new JSONObject();
                }
                switch (code) {
                    // Codes 700000, 700010 and 700011 all quit the page and finish the activity,
                    // the same exit as the custom back button.
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    // optBoolean yields false when the key is missing, so a payload without
                    // isChecked also shows the toast.
                    case "700002": {
                        boolean isChecked = jObj.optBoolean("isChecked");
                        if (!isChecked) {
                            Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    // Checkbox-change and agreement-link events are only logged.
                    case "700003": {
                        boolean isChecked = jObj.optBoolean("isChecked");
                        Log.e(TAG, "checkbox状态变为" + isChecked);
                    }
                    break;

                    case "700004": {
                        String name = jObj.optString("name");
                        String url = jObj.optString("url");
                        Log.e(TAG, "点击协议，name: " + name + ", url: " + url);
                    }
                    break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                }
            }
        });


        // 移除之前添加的自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing both the XML and view registrations before adding means only the three views
        // below remain registered by this method.
        mAuthHelper.removeAuthRegisterViewConfig();
        // 其他登录方式
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(481))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // LoginActivity is started from mActivity rather than the context passed
                        // in, so the result returns to the hosting activity.
                        Intent intent=new Intent(mActivity,LoginActivity.class);
                        // Opens the normal login screen with REQUEST_OTHER_LOGIN before closing the
                        // one-tap page; the host's result handling relies on that code.
                        mActivity.startActivityForResult(intent,OneKeyLoginActivity.REQUEST_OTHER_LOGIN );
                        // Only the auth page is quit here; the hosting activity stays open to
                        // receive the LoginActivity result.
                        mAuthHelper.quitLoginPage();
                    }
                })
                .build());
        // Logo
        mAuthHelper.addAuthRegistViewConfig("number_logo", new AuthRegisterViewConfig.Builder()
                .setView(initNumberLogoView())
                .setRootViewId(2)
                .setCustomInterface(new CustomInterface() {
                    // The logo view ignores clicks.
                    @Override
                    public void onClick(Context context) {

                    }
                })
                .build());
        // 返回按钮
        mAuthHelper.addAuthRegistViewConfig("back_btn", new AuthRegisterViewConfig.Builder()
                .setView(initBackBtn())
                .setRootViewId(1)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Same exit as the back-related codes handled in the click listener.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                    }
                })
                .build());

        // Portrait by sensor by default. On API level 26 exactly (an equality check, not a
        // minimum), the page instead takes the orientation of the activity behind it.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // 适配Android8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // 配置授权页样式
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setCheckboxHidden(false)
                .setUncheckedImgPath("icon_un_choose")
                .setCheckedImgPath("icon_choose")
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》","https://portal.example/index/article_info?id=1")
                .setAppPrivacyTwo("《隐私政策》", "https://portal.example/index/article_info?id=2")
                .setPrivacyOffsetY(342)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#f1ca98"))

                .setStatusBarUIFlag(1)
                .setLightColor(false)
                .setStatusBarColor(Color.parseColor("#242525"))
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setNavReturnHidden(true)
                .setNavHidden(true)
                .setWebViewStatusBarColor(0)
                .setWebNavTextSizeDp(20)
                .setNumberSizeDp(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNumberColor(Color.WHITE)

                .setSwitchAccTextColor(Color.WHITE)

                .setPageBackgroundDrawable(mActivity.getDrawable(R.drawable.bg_242525))

                .setLogoHidden(false)
                .setLogoImgPath("ic_launcher")
                .setLogBtnTextColor(Color.parseColor("#222222"))//登录按钮文字颜色
                .setLogBtnMarginLeftAndRight(53)//登录按钮左右间距
                .setLogBtnBackgroundDrawable(mActivity.getDrawable(R.drawable.bg_f9e9ce_f1ca98))//登录按钮背景
                .setScreenOrientation(screenOrientation);
        mAuthHelper.setAuthUIConfig(builder.create());
    }


    /**
     * Builds a 30 dp square image with a 100 dp left margin. FIT_XY stretches the picture to both
     * sides, and no drawable is set on it in this method.
     */
    private ImageView initNumberLogoView() {
        ImageView numberLogo = new ImageView(mContext);
        // 图片拉伸
        numberLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dp2px(mContext, 30),
                DisplayUtil.dp2px(mContext, 30));
        layoutParams.setMargins(DisplayUtil.dp2px(mContext, 100), 0, 0, 0);
        numberLogo.setLayoutParams(layoutParams);
        return numberLogo;
    }

    /**
     * Builds a 20 dp square image pinned to the parent's left edge, vertically centred and 12 dp
     * in. FIT_CENTER keeps the picture's aspect ratio. Clicks on it are handled by the
     * CustomInterface registered under "back_btn".
     */
    private ImageView initBackBtn() {
        ImageView backBtn = new ImageView(mContext);
        // 图片适应宽高
        backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dp2px(mContext, 20),
                DisplayUtil.dp2px(mContext, 20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.setMargins(DisplayUtil.dp2px(mContext, 12), 0, 0, 0);
        backBtn.setLayoutParams(layoutParams);
        return backBtn;
    }


}
