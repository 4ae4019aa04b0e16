/*
 * Hosts the carrier one-tap login. initView builds the auth helper with a token listener, applies
 * the authorization page config and then starts an environment check. The listener branches on the
 * result code: the environment-supported code leads to getLoginToken, while the token-obtained
 * code and every failure code except user cancel end in toLogin. toLogin closes the SDK page,
 * opens LoginActivity and finishes this activity. onResume forwards to mUIConfig, so it expects
 * initView to have created it.
 */
package com.belbedor.txgy.login;

import android.content.Intent;
import android.os.Bundle;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * 运营商一键登录页的宿主：授权页由 BaseUIConfig 配置；当前环境不支持一键登录或取号失败时改用账号登录
 */
public class OneKeyLoginActivity extends BaseActivity {
    /**
     * When onActivityResult sees this request code, it finishes the activity.
     */
    static final int REQUEST_OTHER_LOGIN = 1002;
    /**
     * One helper instance is shared by both listener callbacks, toLogin and the UI config.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_one_key_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Both callbacks parse the JSON result with TokenRet and compare its code string to fixed
        // values.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                // 600024 本机环境支持一键登录：再拉起授权页取号
                if ("600024".equals(TokenRet.fromJson(json).getCode())) {
                    // This is the second step of the flow: once the check reports support, it
                    // requests the login token with a timeout argument of 5000.
                    mPhoneNumberAuthHelper.getLoginToken(OneKeyLoginActivity.this, 5000);
                }
                // 600000 取号成功：ApiService 里没有用一键登录 token 换手机号的接口，
                // 拿不到 RegisterActivity 需要的 phone，只能改用账号登录
                if ("600000".equals(TokenRet.fromJson(json).getCode())) {
                    toLogin();
                }
            }

            @Override
            public void onTokenFailed(String json) {
                // 700000 用户取消：CustomViewConfig 已关闭本页
                if (!"700000".equals(TokenRet.fromJson(json).getCode())) {
                    toLogin();
                }
            }
        });
        mPhoneNumberAuthHelper.setAuthSDKInfo("AUTH_SDK_SECRET_PLACEHOLDER");
        // The page config is applied before checkEnvAvailable, because a supported environment
        // leads straight to getLoginToken, which shows the page.
        mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper);
        mUIConfig.configAuthPage();
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    @Override
    protected void initData() {

    }

    private void toLogin() {
        // The SDK page is closed before LoginActivity opens, so it does not stay above the account
        // login screen.
        mPhoneNumberAuthHelper.quitLoginPage();
        openActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the auth page config react to the activity resuming.
        mUIConfig.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // “其他方式登录”打开的 LoginActivity 结束时(已登录进入主页或返回)，授权页已关闭，本页随之结束
        if (requestCode == REQUEST_OTHER_LOGIN) {
            finish();
        }
    }
}
