// Stand-in for the one-key sign-in SDK's auth page. Built in code from the app's AuthUIConfig: a
// title bar, the logo, the number line (no number here), the login button, the privacy line and
// the app's registered custom views (root 0 body, 1 title bar, 2 number area), whose clicks go to
// their CustomInterface. Must be declared in the app's manifest.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the auth page in code on each onCreate. It takes the shared helper and finishes at once
 * if none was created, records itself as the open page, and uses the helper's AuthUIConfig or a
 * default one for every colour, image, margin and transition. Resource names are looked up by type
 * in the app's own package; an empty or unknown name gives 0 and is skipped. Clicks reach the app
 * only through helper.onUIClick and helper.answerFailed. The back key and the back text both
 * cancel, which reports 700000, answers cancelled and finishes. finish plays the closing
 * transition, and onDestroy clears the helper's record if this page is still the recorded one.
 */
public class LoginAuthActivity extends Activity {
    private static final int ROOT_VIEW_ID_BODY = 0;
    private static final int ROOT_VIEW_ID_TITLE_BAR = 1;
    private static final int ROOT_VIEW_ID_NUMBER = 2;

    private PhoneNumberAuthHelper helper;
    private AuthUIConfig config;
    private CheckBox privacyCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.getInstance();
        if (helper == null) {
            finish();
            return;
        }
        helper.onAuthPageOpened(this);
        config = helper.getAuthUIConfig() != null ? helper.getAuthUIConfig() : new AuthUIConfig.Builder().create();
        overrideTransition(config.authPageInEnter, config.authPageInExit);
        if (config.screenOrientation != -1) {
            setRequestedOrientation(config.screenOrientation);
        }
        getWindow().setStatusBarColor(config.statusBarColor);
        getWindow().getDecorView().setSystemUiVisibility(config.statusBarUIFlag
                | (config.lightColor ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config.pageBackgroundDrawable != null) {
            root.setBackground(config.pageBackgroundDrawable);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }

        RelativeLayout titleBar = new RelativeLayout(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        if (!config.navHidden && !config.navReturnHidden) {
            TextView back = new TextView(this);
            back.setText("返回");
            back.setTextColor(config.numberColor);
            back.setGravity(Gravity.CENTER);
            back.setPadding(dp(12), 0, dp(12), 0);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            titleBar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RelativeLayout body = new RelativeLayout(this);
        scroll.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!config.logoHidden) {
            ImageView logo = new ImageView(this);
            int logoRes = resource(config.logoImgPath, "drawable");
            if (logoRes == 0) {
                logoRes = resource(config.logoImgPath, "mipmap");
            }
            if (logoRes != 0) {
                logo.setImageResource(logoRes);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(80), dp(80));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = dp(40);
            body.addView(logo, lp);
        }

        RelativeLayout numberArea = new RelativeLayout(this);
        TextView number = new TextView(this);
        number.setText("未检测到本机号码");
        number.setTextColor(config.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.numberSizeDp);
        RelativeLayout.LayoutParams numberLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        numberArea.addView(number, numberLp);
        RelativeLayout.LayoutParams areaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        areaLp.topMargin = dp(140);
        body.addView(numberArea, areaLp);

        TextView loginButton = new TextView(this);
        loginButton.setText("本机号码一键登录");
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextColor(config.logBtnTextColor);
        if (config.logBtnBackgroundDrawable != null) {
            loginButton.setBackground(config.logBtnBackgroundDrawable);
        } else {
            loginButton.setBackgroundColor(Color.BLUE);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's login button fetches a token for the masked local number; this stub
                // has no number. It first reports 700002 with the box state, then answers 600011
                // only when the box is checked or hidden (privacyCheckBox null). With the box
                // unchecked, only the click is reported.
                boolean checked = privacyCheckBox == null || privacyCheckBox.isChecked();
                helper.onUIClick("700002", LoginAuthActivity.this, checkedJson(checked));
                if (checked) {
                    helper.answerFailed(PhoneNumberAuthHelper.CODE_GET_TOKEN_FAIL,
                            "获取token失败：未能取得本机号码");
                }
            }
        });
        RelativeLayout.LayoutParams loginLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        loginLp.topMargin = dp(220);
        loginLp.leftMargin = dp(config.logBtnMarginLeftAndRightDp);
        loginLp.rightMargin = dp(config.logBtnMarginLeftAndRightDp);
        body.addView(loginButton, loginLp);

        body.addView(privacyLine(), privacyLayoutParams());

        for (final AuthRegisterViewConfig registered : helper.getRegisteredViews()) {
            View view = registered.getView();
            if (view == null) {
                continue;
            }
            // A registered view is reused on every opening, so it is first taken off the previous
            // page's layout, because Android throws when adding a child that still has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (registered.getCustomInterface() != null) {
                        registered.getCustomInterface().onClick(LoginAuthActivity.this);
                    }
                }
            });
            switch (registered.getRootViewId()) {
                case ROOT_VIEW_ID_TITLE_BAR:
                    titleBar.addView(view);
                    break;
                case ROOT_VIEW_ID_NUMBER:
                    numberArea.addView(view);
                    break;
                case ROOT_VIEW_ID_BODY:
                default:
                    body.addView(view);
                    break;
            }
        }
        setContentView(root);
    }

    private LinearLayout privacyLine() {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        if (!config.checkboxHidden) {
            privacyCheckBox = new CheckBox(this);
            int checkedRes = resource(config.checkedImgPath, "drawable");
            int uncheckedRes = resource(config.uncheckedImgPath, "drawable");
            privacyCheckBox.setChecked(config.privacyState);
            if (checkedRes != 0 && uncheckedRes != 0) {
                privacyCheckBox.setButtonDrawable(privacyCheckBox.isChecked() ? checkedRes : uncheckedRes);
            }
            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkedRes != 0 && uncheckedRes != 0) {
                        privacyCheckBox.setButtonDrawable(isChecked ? checkedRes : uncheckedRes);
                    }
                    helper.onUIClick("700003", LoginAuthActivity.this, checkedJson(isChecked));
                }
            });
            line.addView(privacyCheckBox);
        }
        TextView text = new TextView(this);
        text.setTextColor(config.privacyBaseColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        SpannableStringBuilder builder = new SpannableStringBuilder(config.privacyBefore);
        appendLink(builder, config.appPrivacyOneName, config.appPrivacyOneUrl);
        appendLink(builder, config.appPrivacyTwoName, config.appPrivacyTwoUrl);
        text.setText(builder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        line.addView(text);
        return line;
    }

    private RelativeLayout.LayoutParams privacyLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp(config.privacyOffsetYDp);
        return lp;
    }

    /** A privacy link: tapping it reports 700004 with its name and url. */
    private void appendLink(SpannableStringBuilder builder, final String name, final String url) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", name).put("url", url);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                helper.onUIClick("700004", LoginAuthActivity.this, json.toString());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(config.privacyLinkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static String checkedJson(boolean checked) {
        try {
            return new JSONObject().put("isChecked", checked).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back: reported as a click (700000) and answered as cancelled. */
    private void cancel() {
        helper.onUIClick("700000", this, "");
        helper.answerFailed(PhoneNumberAuthHelper.CODE_USER_CANCEL, "用户取消登录");
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void finish() {
        super.finish();
        if (config != null) {
            overrideTransition(config.authPageOutEnter, config.authPageOutExit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.onAuthPageClosed(this);
        }
    }

    private void overrideTransition(String enterName, String exitName) {
        int enter = resource(enterName, "anim");
        int exit = resource(exitName, "anim");
        if (enter != 0 || exit != 0) {
            overridePendingTransition(enter, exit);
        }
    }

    private int resource(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
