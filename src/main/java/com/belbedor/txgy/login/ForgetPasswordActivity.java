/*
 * Resets a password in two steps. getCode requests an SMS code for the phone number and, on
 * success, locks the code label behind a 60-second countdown. resetPwd then sends the phone, code
 * and new password and closes the screen on success. The countdown field is shared by the success
 * callback, the timer's onFinish and onDestroy; while it is null, the label is usable again.
 * Server messages and network error texts are shown as tips.
 */
package com.belbedor.txgy.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：手机号 + 短信验证码(event=resetpwd) + 新密码，调用 index/resetpwd
 */
public class ForgetPasswordActivity extends BaseActivity {
    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_pwd;
    private TextView tv_get_code;
    /**
     * Non-null only while a countdown runs; the timer's onFinish sets it back to null.
     */
    private CountDownTimer mCountdown;

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("忘记密码");
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        edit_pwd = findViewById(R.id.edit_pwd);
        tv_get_code = findViewById(R.id.tv_get_code);
        // The label keeps this listener throughout; the countdown only toggles whether it is
        // clickable.
        tv_get_code.setOnClickListener(v -> getCode());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> resetPwd());
    }

    @Override
    protected void initData() {

    }

    private void getCode() {
        // Only emptiness is checked; the number's format is left to the server.
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            showTips("请输入手机号");
            return;
        }
        // A fresh map holding only mobile and event, not getBaseParams.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", edit_phone.getText().toString().trim());
        params.put("event", "resetpwd");
        BaseRequest.getInstance().getApiService()
                .smsSend(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // If a countdown is already running, a further success keeps it rather
                        // than starting a second timer.
                        if (mCountdown != null) {
                            return;
                        }
                        // 60秒后才能重新获取
                        tv_get_code.setClickable(false);
                        // Example: with about 59500 ms left the label shows "59秒", and it updates
                        // once a second until onFinish.
                        mCountdown = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_get_code.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                // Cleared first so the next successful request can start a new
                                // countdown.
                                mCountdown = null;
                                tv_get_code.setClickable(true);
                                tv_get_code.setText("重新获取");
                            }
                        }.start();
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

    private void resetPwd() {
        String mobile = edit_phone.getText().toString().trim();
        String captcha = edit_code.getText().toString().trim();
        // The password is taken as typed, spaces kept, while the phone and code are trimmed.
        String password = edit_pwd.getText().toString();
        // Any empty field stops here before a request is sent.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(captcha) || TextUtils.isEmpty(password)) {
            showTips("请填写手机号、验证码和新密码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        // The code goes under captcha and the password under newpassword.
        params.put("newpassword", password);
        BaseRequest.getInstance().getApiService()
                .resetpwd(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        showTips("密码已重置，请重新登录");
                        // Closes only on success; on an error the inputs stay for another try.
                        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would write to the label after destroy; a null field means
        // no timer is running.
        if (mCountdown != null) {
            mCountdown.cancel();
        }
    }
}
