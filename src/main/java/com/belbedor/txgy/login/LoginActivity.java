/*
 * Runs the login screen: a phone field with either a password or an SMS code, a WeChat button, and
 * a terms checkbox that must be ticked before any login request goes out. Each login path builds a
 * parameter map and sends it through BaseRequest's API service, with results delivered on the main
 * thread. The returned UserInfoBean goes to pageIntent, which stores it through UserManager, opens
 * the next screen and finishes this one. WeChat login has two steps: wechatLogin sends an auth
 * request, and an open id later arrives as a String event in receiveEvent. The inviter id pid
 * comes from OpenInstall install data and is sent with every login.
 */
package com.belbedor.txgy.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.LoginResp;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.WriteInformationActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.LoginEvent;
import com.belbedor.txgy.util.SpanUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity  extends BaseActivity {
    @BindView(R.id.checkbox_perfect_xy)
    CheckBox checkbox_perfect_xy;
    @BindView(R.id.tv_rules_content)
    TextView tv_rules_content;

    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;

    @BindView(R.id.tv_code_login)
    TextView tv_code_login;

    @BindView(R.id.tv_get_code)
    TextView tv_get_code;

    @BindView(R.id.edit_code)
    EditText edit_code;

    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    // 状态标记
    private boolean pswdVisible;
    /**
     * True while the SMS-code form is shown. changeBtnColor reads it to decide which fields to
     * check, and the tv_login click reads it to choose between doCodeLogin and doLogin. It starts
     * false, so the password form is the default.
     */
    private boolean codeLogin;
    // 用户上级邀请id
    private String pid = "";

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_login;
    }

    /**
     * Work happens in this order: build the terms text, ask OpenInstall for install data, then
     * attach watchers so that every edit to the phone, password or code field re-checks the login
     * button.
     */
    @Override
    protected void initView() {
        showRulesTips();
        // pid keeps its initial empty string until this callback sets it, so a login sent before
        // the callback fires carries an empty pid.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                appData.getChannel();
                String bindData = appData.getData();
                if (!TextUtils.isEmpty(bindData) && !TextUtils.isEmpty("pid") ) {
                    // The bind data is parsed as a JSON object and its pid key is read. If the key
                    // is absent, fastjson's getString returns null, and that null replaces the
                    // empty default.
                    JSONObject jsonObject =  JSONObject.parseObject(bindData);
                    pid = jsonObject.getString("pid");
                }

                LogUtils.d("getInstall : installData =   " + appData.toString());
                LogUtils.d("getInstall : pid =   " + pid );
            }
        });

        // The button starts out unclickable. changeBtnColor makes it clickable once the fields
        // needed for the current mode are filled.
        tv_login.setClickable(false);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnColor();
            }
        });

        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle shows only while the password has text, and hides again when the
                // field is cleared.
                if (!TextUtils.isEmpty(s)) {
                    iv_eye.setVisibility(View.VISIBLE);
                }else{
                    iv_eye.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnColor();
            }
        });

        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnColor();
            }
        });

    }


    /**
     * One handler for every bound click, dispatched by view id. Both WeChat login and account
     * login stop with a tip until the agreement checkbox is ticked.
     */
    @OnClick({R.id.iv_wechat, R.id.tv_get_code, R.id.iv_eye, R.id.tv_register, R.id.tv_forgot_pwd, R.id.tv_login, R.id.tv_code_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_eye://显示隐藏密码
                pswdVisible = !pswdVisible;
                if (pswdVisible) {
                    // The variation needs TYPE_CLASS_TEXT beside it, or the class is 0; setting
                    // the type also moves the cursor, so the selection is put back at the end.
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edit_pwd.setSelection(edit_pwd.getText().toString().length());
                    iv_eye.setImageResource(R.drawable.icon_eye_open);
                } else {
                    // Switching back masks the text again. Because changing the input type moves
                    // the cursor, it is put back at the end here as well.
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置为密码
                    iv_eye.setImageResource(R.drawable.icon_eye_close);
                    edit_pwd.setSelection(edit_pwd.getText().toString().length());
                }
                break;
            case R.id.iv_wechat://微信登录
                if (checkbox_perfect_xy.isChecked()) {
                    wechatLogin();
                } else {
                    showTips("请阅读并同意用户协议和隐私政策哦~");
                }
                break;
            case R.id.tv_get_code://获取验证码
                getCode();
                break;
            case R.id.tv_code_login://验证码登录
                // Flipping the mode first re-checks the button against the new mode's fields, then
                // swaps which inputs are visible. Text in the field that becomes hidden is kept,
                // not cleared, so switching back restores it.
                codeLogin = !codeLogin;
                changeBtnColor();
                if (codeLogin) {
                    tv_code_login.setText("账号密码登录");
                    tv_get_code.setVisibility(View.VISIBLE);
                    edit_code.setVisibility(View.VISIBLE);
                    edit_pwd.setVisibility(View.GONE);
                    iv_eye.setVisibility(View.GONE);
                } else {
                    tv_code_login.setText("验证码登录");
                    tv_get_code.setVisibility(View.GONE);
                    edit_code.setVisibility(View.GONE);
                    edit_pwd.setVisibility(View.VISIBLE);
                    iv_eye.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_forgot_pwd:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_login:
                if (checkbox_perfect_xy.isChecked()) {
                    if (codeLogin) {
                        doCodeLogin();
                    } else {
                        doLogin();
                    }
                } else {
                    showTips("请阅读并同意用户协议和隐私政策哦~");
                }
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
        }
    }

    @Override
    protected void receiveEvent(Object event) {
        super.receiveEvent(event);
        if (event != null && event instanceof String) {
            otherLogin((String) event);
        }
    }

    /**
     * Exchanges a WeChat open id for a session, with type fixed to wechat and the current pid
     * attached. Error codes and network failures leave the screen unchanged and show no tip.
     */
    private void otherLogin(final String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("type", "wechat");
        params.put("pid", pid);
        BaseRequest.getInstance().getApiService()
                .other_login(params)
                .compose(RxHelper.observableIO2Main(LoginActivity.this))
                .subscribe(new BaseObserver<LoginResp>(LoginActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse<LoginResp> tBaseReponse) {
                        // Response code 10012 does not log in. Instead it opens RegisterActivity
                        // with the type and openId extras, so registration can continue with the
                        // same WeChat id.
                        if (tBaseReponse.getCode() == 10012) {
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            intent.putExtra("type", "wechat");
                            intent.putExtra("openId", openId);
                            startActivity(intent);
                        } else {//成功
                            // Any other successful response is treated as a completed login and
                            // routed by pageIntent.
                            pageIntent(tBaseReponse.getResult().userinfo);
                        }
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
     * Requests an SMS code for the phone text exactly as typed, even when empty, under the
     * mobilelogin event. Server error codes and transport failures both show their message as a
     * tip.
     */
    private void getCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", edit_phone.getText().toString());
        params.put("event", "mobilelogin");
        BaseRequest.getInstance().getApiService()
                .smsSend(params)
                .compose(RxHelper.observableIO2Main(LoginActivity.this))
                .subscribe(new BaseObserver(LoginActivity.this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // A new timer of 60,000 ms with 1,000 ms ticks starts only when none is
                        // running, so a second success during the countdown does not restart it.
                        // stopCountDown clears the field when the timer ends.
                        if (mCountdown == null) {
                            mCountdown = new CountDown(60000, 1000);
                            mCountdown.start();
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

    /**
     * Logs in with the phone, the SMS code and pid. Server error codes and transport failures show
     * their message; success goes to pageIntent.
     */
    private void doCodeLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", edit_phone.getText().toString());
        params.put("captcha", edit_code.getText().toString());
        params.put("pid", pid);
        BaseRequest.getInstance().getApiService()
                .codeLogin(params)
                .compose(RxHelper.observableIO2Main(LoginActivity.this))
                .subscribe(new BaseObserver<LoginResp>(LoginActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse<LoginResp> tBaseReponse) {
                        pageIntent(tBaseReponse.getResult().userinfo);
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
     * Follows the same flow as doCodeLogin, but sends the phone text as account, together with the
     * password.
     */
    private void doLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("account", edit_phone.getText().toString());
        params.put("password", edit_pwd.getText().toString());
        params.put("pid", pid);
        BaseRequest.getInstance().getApiService()
                .passwordLogin(params)
                .compose(RxHelper.observableIO2Main(LoginActivity.this))
                .subscribe(new BaseObserver<LoginResp>(LoginActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse<LoginResp> tBaseReponse) {
                        pageIntent(tBaseReponse.getResult().userinfo);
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
     * Routes on need_edit. A value of 0 saves only the token, ry_token and gender, then opens
     * WriteInformationActivity. Any other value saves the full user through setUserData and opens
     * MainActivity. Either way this screen finishes afterwards, so Back does not return to it.
     */
    private void pageIntent(UserInfoBean userInfoBean) {
        if (userInfoBean.need_edit == 0) {//需要填写个人信息
            //保存本地信息
            if(userInfoBean!=null){
                UserManager.getInstance().saveUserToken(userInfoBean.token);
                UserManager.getInstance().saveUserRyToken(userInfoBean.ry_token);
                UserManager.getInstance().saveGender(userInfoBean.gender);
            }
            openActivity(WriteInformationActivity.class);
        } else {
            setUserData(userInfoBean);
            openActivity(MainActivity.class);

        }
        finish();
    }

    // 微信登录
    private void wechatLogin() {
        // Stops with a toast when the WeChat app is not installed. Otherwise it sends an auth
        // request for the snsapi_userinfo scope and returns without waiting. The only path from
        // here to otherLogin is a String event arriving in receiveEvent.
        if (!MxApplication.iWXApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        MxApplication.iWXApi.sendReq(req);
    }

    private void setUserData(UserInfoBean userInfoBean) {
        // Saves token, ry_token, gender and user_id, and keeps the whole bean in UserManager as
        // the current user. A null bean leaves all stored data untouched.
        if(userInfoBean!=null){
            UserManager.getInstance().saveUserToken(userInfoBean.token);
            UserManager.getInstance().saveUserRyToken(userInfoBean.ry_token);
            UserManager.getInstance().saveGender(userInfoBean.gender);
            UserManager.getInstance().saveUserCid(userInfoBean.user_id);
            UserManager.getInstance().setUserInfoBean(userInfoBean);
        }
    }

    /**
     * 更新按钮颜色
     */
    private void changeBtnColor() {
        // All three fields are read, but only the pair for the current mode is checked: phone and
        // code in code mode, phone and password otherwise. When both are filled, the button
        // becomes clickable and gets the bg_f9e9ce_f1ca98 background; when either is empty, it
        // gets the other background.
        String phone = edit_phone.getText().toString();
        String code = edit_code.getText().toString();
        String pwd = edit_pwd.getText().toString();
        if (codeLogin) {
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                tv_login.setBackground(getResources().getDrawable(R.drawable.bg_99f9e9ce_99f1ca98));
            } else {
                tv_login.setClickable(true);
                tv_login.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
            }
        } else {
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                tv_login.setBackground(getResources().getDrawable(R.drawable.bg_99f9e9ce_99f1ca98));
            } else {
                tv_login.setClickable(true);
                tv_login.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
            }
        }
    }

    private void showRulesTips() {
        // Builds the agreement line from four coloured segments. The two bracketed titles are
        // clickable: 1 opens the user agreement in WebViewActivity, and 2 opens the privacy
        // policy.
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("已阅读并同意")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                .append("《用户协议》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.FFEED3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.actionStar(LoginActivity.this, 1);

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Removes the default link underline, so the title is marked by its colour
                        // alone.
                        ds.setUnderlineText(false);
                    }
                })
                .append("与").setForegroundColor(ContextCompat.getColor(this, R.color.color_666666))
                .append("《隐私政策》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.FFEED3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.actionStar(LoginActivity.this, 2);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .create();
        // Spans receive taps only when the TextView uses LinkMovementMethod. The transparent
        // highlight hides the coloured flash that would otherwise appear on press.
        tv_rules_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_rules_content.setHighlightColor(Color.TRANSPARENT);
        tv_rules_content.setText(spannableStringBuilder);
    }

    /**
     * Non-null only while a countdown runs. getCode checks it so that a second timer is never
     * started, and stopCountDown sets it back to null.
     */
    private CountDown mCountdown;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Any non-null LoginEvent closes this screen on the main thread; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event == null)
            return;

        finish();
    }

    /**
     * Drives the get-code button from the timer. Each tick keeps the button unclickable and shows
     * the whole seconds left; the finish makes it clickable again with a retry label.
     */
    private class CountDown extends CountDownTimer {

        private CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing mCountdown here lets the next successful getCode start a fresh timer.
            stopCountDown();
            tv_get_code.setClickable(true);
            tv_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setClickable(false);
            // Integer division drops the fraction, so 59,600 ms shows 59秒. Below one second the
            // value is 0, and the label keeps its previous text until onFinish.
            long time = millisUntilFinished / 1000;
            if (time > 0) {
                tv_get_code.setText(time + "秒");
            }
        }
    }

    /**
     * Cancels the timer and drops the reference. It does nothing when no timer exists, so onFinish
     * and onDestroy can both call it.
     */
    private void stopCountDown() {
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its ticks from updating views after the screen is gone.
        super.onDestroy();
        stopCountDown();
    }

}
