// Stand-in for the one-key sign-in SDK's AuthUIConfig: how LoginAuthActivity (the auth page) looks.
// The web-view, carrier-terms and account-switch settings are kept but not drawn: this stand-in has
// no web page, no carrier and no switch link.
package com.mobile.auth.gatewayauth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Each Builder setter stores one value in the single AuthUIConfig the Builder holds, and create()
 * returns that same instance rather than a copy, so Builder calls made after create() still change
 * it. LoginAuthActivity reads the package-private fields directly. Fields never set keep the
 * defaults given here; for example, screenOrientation -1 makes the page leave its orientation
 * alone.
 */
public class AuthUIConfig {
    boolean checkboxHidden;
    String uncheckedImgPath;
    String checkedImgPath;
    String privacyBefore = "";
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;
    int privacyOffsetYDp = 400;
    int privacyBaseColor = Color.GRAY;
    int privacyLinkColor = Color.BLUE;
    int statusBarUIFlag;
    boolean lightColor;
    int statusBarColor = Color.BLACK;
    boolean switchAccHidden;
    int switchAccTextColor = Color.BLUE;
    boolean privacyState;
    boolean navReturnHidden;
    boolean navHidden;
    int webViewStatusBarColor;
    int webNavTextSizeDp;
    int numberSizeDp = 24;
    int numberColor = Color.BLACK;
    String authPageInEnter;
    String authPageInExit;
    String authPageOutEnter;
    String authPageOutExit;
    String vendorPrivacyPrefix = "";
    String vendorPrivacySuffix = "";
    Drawable pageBackgroundDrawable;
    boolean logoHidden;
    String logoImgPath;
    int logBtnTextColor = Color.WHITE;
    int logBtnMarginLeftAndRightDp = 28;
    Drawable logBtnBackgroundDrawable;
    int screenOrientation = -1;

    private AuthUIConfig() {
    }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setCheckboxHidden(boolean hidden) {
            config.checkboxHidden = hidden;
            return this;
        }

        /** Drawable resource names of the privacy checkbox. */
        public Builder setUncheckedImgPath(String path) {
            config.uncheckedImgPath = path;
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            config.checkedImgPath = path;
            return this;
        }

        public Builder setPrivacyBefore(String text) {
            config.privacyBefore = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            config.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            config.appPrivacyTwoUrl = url;
            return this;
        }

        /** dp from the top of the page body. */
        public Builder setPrivacyOffsetY(int offsetY) {
            config.privacyOffsetYDp = offsetY;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.privacyBaseColor = baseColor;
            config.privacyLinkColor = linkColor;
            return this;
        }

        /** View.SYSTEM_UI_FLAG_* bits for the page. */
        public Builder setStatusBarUIFlag(int flag) {
            config.statusBarUIFlag = flag;
            return this;
        }

        /** true: dark status bar icons. */
        public Builder setLightColor(boolean lightColor) {
            config.lightColor = lightColor;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            config.switchAccHidden = hidden;
            return this;
        }

        public Builder setSwitchAccTextColor(int color) {
            config.switchAccTextColor = color;
            return this;
        }

        /** Whether the privacy checkbox starts checked. */
        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setNavReturnHidden(boolean hidden) {
            config.navReturnHidden = hidden;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            config.navHidden = hidden;
            return this;
        }

        public Builder setWebViewStatusBarColor(int color) {
            config.webViewStatusBarColor = color;
            return this;
        }

        public Builder setWebNavTextSizeDp(int size) {
            config.webNavTextSizeDp = size;
            return this;
        }

        public Builder setNumberSizeDp(int size) {
            config.numberSizeDp = size;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        /** Anim resource names used when the page opens. */
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            config.authPageInEnter = enterAnim;
            config.authPageInExit = exitAnim;
            return this;
        }

        /** Anim resource names used when the page closes. */
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            config.authPageOutEnter = enterAnim;
            config.authPageOutExit = exitAnim;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            config.vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            config.vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable drawable) {
            config.pageBackgroundDrawable = drawable;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        /** Drawable or mipmap resource name. */
        public Builder setLogoImgPath(String path) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        /** dp. */
        public Builder setLogBtnMarginLeftAndRight(int margin) {
            config.logBtnMarginLeftAndRightDp = margin;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            config.logBtnBackgroundDrawable = drawable;
            return this;
        }

        /** An ActivityInfo.SCREEN_ORIENTATION_* value. */
        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
