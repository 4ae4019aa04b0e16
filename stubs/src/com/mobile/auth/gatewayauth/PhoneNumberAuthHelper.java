// Stand-in for the carrier one-key sign-in SDK's PhoneNumberAuthHelper. There is no SIM card and no
// carrier here, so the phone number can never be had: checkEnvAvailable answers onTokenFailed
// (600007, no SIM card), and getLoginToken opens the auth page (LoginAuthActivity) with the app's
// custom views, whose login button answers onTokenFailed (600011, no token). Back on the page
// answers 700000 (cancelled). The app then signs in another way.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    static final String CODE_NO_SIM = "600007";
    static final String CODE_GET_TOKEN_FAIL = "600011";
    static final String CODE_USER_CANCEL = "700000";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, AuthRegisterViewConfig> registeredViews = new LinkedHashMap<>();
    private TokenResultListener tokenResultListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private String authSDKInfo;
    private WeakReference<Activity> authPage = new WeakReference<>(null);

    private PhoneNumberAuthHelper() {
    }

    /** One helper per app; each call sets the listener that hears the answers. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    static synchronized PhoneNumberAuthHelper getInstance() {
        return instance;
    }

    /** The app's SDK secret (checked by the carrier gateway, which isn't reachable here). */
    public void setAuthSDKInfo(String secretInfo) {
        this.authSDKInfo = secretInfo;
    }

    /**
     * The type is ignored and the answer is always 600007 in this stub, unlike the SDK, which
     * checks the SIM card and network first.
     */
    public void checkEnvAvailable(int type) {
        answerFailed(CODE_NO_SIM, "未检测到sim卡，无法使用本机号码一键登录");
    }

    /** Opens the auth page; its answer comes from the page's controls. */
    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    /** Views shown on the auth page from its next opening on, in the order added. */
    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registeredViews.put(viewId, config);
    }

    public void removeAuthRegisterViewConfig() {
        registeredViews.clear();
    }

    /** XML-layout custom views can't be registered with this stand-in, so there are none to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    /** Closes the auth page if it is open. */
    public void quitLoginPage() {
        Activity page = authPage.get();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
        authPage = new WeakReference<>(null);
    }

    AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    List<AuthRegisterViewConfig> getRegisteredViews() {
        return new ArrayList<>(registeredViews.values());
    }

    void onAuthPageOpened(Activity page) {
        authPage = new WeakReference<>(page);
    }

    void onAuthPageClosed(Activity page) {
        if (authPage.get() == page) {
            authPage = new WeakReference<>(null);
        }
    }

    void onUIClick(String code, Context context, String json) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, json);
        }
    }

    /** Answers on the main looper, as the SDK does. */
    void answerFailed(String code, String msg) {
        final String ret = new TokenRet(code, msg, "").toJsonString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tokenResultListener != null) {
                    tokenResultListener.onTokenFailed(ret);
                }
            }
        });
    }
}
