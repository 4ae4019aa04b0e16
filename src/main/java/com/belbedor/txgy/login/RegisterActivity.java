/*
 * Drives the sign-up screen: it collects phone, SMS code, password and an invite code, posts them
 * to the register endpoint, and picks the next screen from the returned profile. The launching
 * intent's "type" extra selects one of three modes: plain, "yjdl" (phone prefilled and locked,
 * code row hidden) or "wechat" (carries an openId). Both the button-enabling check and the
 * request's type field follow that mode. Text watchers keep the register button in step with the
 * fields, a remote config fetched at start decides whether an empty invite code blocks sign-up,
 * and install data may prefill that code. A sixty-second timer throttles SMS requests and is
 * cancelled in onDestroy.
 */
package com.belbedor.txgy.login;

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
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.LoginResp;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.WriteInformationActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.LogUtils;
import com.belbedor.txgy.util.LoginEvent;
import com.belbedor.txgy.util.SpanUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Must be checked before any register request goes out; otherwise only a tip is shown.
     */
    @BindView(R.id.checkbox_perfect_xy)
    CheckBox checkbox_perfect_xy;

    @BindView(R.id.tv_rules_content)
    TextView tv_rules_content;

    /**
     * Its text is sent as "mobile" by both the SMS request and the register request; in "yjdl"
     * mode it is filled from the intent and cannot take focus.
     */
    @BindView(R.id.edit_phone)
    EditText edit_phone;

    /**
     * Hidden in "yjdl" mode, in which case its empty text is still sent as "code".
     */
    @BindView(R.id.edit_code)
    EditText edit_code;

    /**
     * Made unclickable and relabelled with the remaining seconds while the countdown runs.
     */
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;


    /**
     * Watched so that the eye icon shows only while the field has text.
     */
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;

    @BindView(R.id.iv_eye)
    ImageView iv_eye;


    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id._barBack)
    ImageView _barBack;

    /**
     * Its trimmed text is what goes out as "pid", whether the user typed it or install data filled
     * it.
     */
    @BindView(R.id.edit_yqm)
    EditText edit_yqm;

    /**
     * Hidden together with the code row in "yjdl" mode.
     */
    @BindView(R.id.v_line_phone)
    View v_line_phone;
    /**
     * Non-null only while a countdown runs, which is what stops a second SMS success from starting
     * another timer.
     */
    private CountDown mCountdown;

    /**
     * Set only from install data; the register request reads the invite field, not this one.
     */
    private String pid = "";
    /**
     * Starts false, matching the masked password type; each eye tap flips it.
     */
    private boolean pswdVisible;

    /**
     * Sent as "type": "0" for plain sign-up, "1" for "yjdl" and "2" for "wechat".
     */
    private String type = "0";


    /**
     * Filled from the intent only in "wechat" mode; otherwise the empty string goes out as
     * "wx_openid".
     */
    String openId = "";


    /**
     * Stays empty until the config request succeeds, and stays empty if it fails, so until then an
     * empty invite code does not block sign-up; only "1" makes it required.
     */
    public String need_invite_code = "";

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Sets up the agreement text, the install lookup, the field watchers and the mode, then starts
     * the config fetch. The watchers read the intent's type again on every edit, so the mode
     * branches here and in changeBtnColor must agree.
     */
    @Override
    protected void initView() {
        showRulesTips();
        // The install callback may arrive after the user has typed; it fills the invite code field
        // with the pid from the install data only while the field is empty.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                //获取渠道数据
                String channelCode = appData.getChannel();
                //获取自定义字段
                String bindData = appData.getData();
                // The pid of the install data fills the invite code field only when there is one
                // and the user has not typed a code already.
                if (!TextUtils.isEmpty(bindData) && TextUtils.isEmpty(edit_yqm.getText().toString())) {
                    // The install data string is parsed as a JSON object and only its "pid" key is
                    // read.
                    String installPid = JSONObject.parseObject(bindData).getString("pid");
                    if (!TextUtils.isEmpty(installPid)) {
                        pid = installPid;
                        edit_yqm.setText(pid);
                    }
                }
                LogUtils.d("getInstall : installData =   " + appData.toString());
                LogUtils.d("getInstall : pid =   " + pid);
            }
        });

        // The button starts unclickable; changeBtnColor enables it once the fields that the mode
        // requires are filled.
        tv_register.setClickable(false);
        // Phone, code and password each re-run the button check after every change.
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
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    iv_eye.setVisibility(View.VISIBLE);
                } else {
                    iv_eye.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnColor();
            }
        });
        // Without a "type" extra the screen stays in plain mode with type "0". In "yjdl" mode the
        // phone comes from the "phone" extra and is locked by removing focusability. In "wechat"
        // mode only openId and type change, and every field stays visible.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            if (getIntent().getStringExtra("type").equals("yjdl")) {
                type = "1";
                edit_code.setVisibility(View.GONE);
                tv_get_code.setVisibility(View.GONE);
                v_line_phone.setVisibility(View.GONE);
                edit_phone.setFocusable(false);
                edit_phone.setFocusableInTouchMode(false);
                edit_phone.setText(getIntent().getStringExtra("phone"));
            } else if (getIntent().getStringExtra("type").equals("wechat")) {
                openId = getIntent().getStringExtra("openId");
                type = "2";
            }
        }


        // Fetched after the mode is set; its result only affects the invite-code check in onClick.
        getCommonConfig();
    }

    @Override
    protected void initData() {

    }

    /**
     * Re-runs after every edit. An empty required field makes the button unclickable again and
     * restores the faded background.
     */
    private void changeBtnColor() {
        String phone = edit_phone.getText().toString();
        String code = edit_code.getText().toString();
        String pwd = edit_pwd.getText().toString();
        // Required fields by mode: "yjdl" needs only phone and password because its code row is
        // hidden, while "wechat" and plain mode need all three. A type extra that is neither value
        // matches no branch and leaves the button as it was.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            if (getIntent().getStringExtra("type").equals("yjdl")) {
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                    tv_register.setClickable(true);
                    tv_register.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
                } else {
                    tv_register.setClickable(false);
                    tv_register.setBackground(getResources().getDrawable(R.drawable.bg_99f9e9ce_99f1ca98));
                }
            } else if (getIntent().getStringExtra("type").equals("wechat")) {
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(code)) {
                    tv_register.setClickable(true);
                    tv_register.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
                } else {
                    tv_register.setClickable(false);
                    tv_register.setBackground(getResources().getDrawable(R.drawable.bg_99f9e9ce_99f1ca98));
                }
            }
        } else {
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(code)) {
                tv_register.setClickable(true);
                tv_register.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
            } else {
                tv_register.setClickable(false);
                tv_register.setBackground(getResources().getDrawable(R.drawable.bg_99f9e9ce_99f1ca98));
            }
        }


    }

    @OnClick({R.id.tv_get_code, R.id.tv_register, R.id._barBack, R.id.iv_eye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._barBack:
                finish();
                break;
            //获取验证码
            case R.id.tv_get_code:
                getCode();
                break;
            //注册
            case R.id.tv_register:


                if (checkbox_perfect_xy.isChecked()) {

                    // An empty invite code blocks sign-up only when the config said "1"; a filled
                    // one always proceeds, without consulting the config.
                    if (TextUtils.isEmpty(edit_yqm.getText().toString().trim())) {
                        if (need_invite_code.equals("1")) {
                            showTips("您忘记填写邀请码了哦~");
                        } else {
                            doRegister();
                        }
                    } else {
                        doRegister();
                    }
                } else {
                    showTips("请阅读并同意用户协议和隐私政策哦~");
                }

                break;
            case R.id.iv_eye:
                // The visible-password type shows the password as plain text and the password
                // type masks it. Moving the cursor to the end afterwards keeps it from jumping
                // to the start when the input type changes.
                pswdVisible = !pswdVisible;
                if (pswdVisible) {
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edit_pwd.setSelection(edit_pwd.getText().toString().
                            length());
                    iv_eye.setImageResource(R.drawable.icon_eye_open);
                } else {
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_eye.setImageResource(R.drawable.icon_eye_close);
                    edit_pwd.setSelection(edit_pwd.getText().toString().
                            length());
                }
                break;
        }
    }
    /**
     * Asks for the global config with the base parameters; only need_invite_code is taken from the
     * result, and the error callbacks do nothing.
     */
    private void getCommonConfig() {
        BaseRequest.getInstance()
                .getApiService()
                .get_global_config(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<CommonConfigBean>(RegisterActivity.this, false) {
                    @Override
                    public void onSuccess(BaseReponse<CommonConfigBean> commonConfigBeanBaseReponse) {
                        need_invite_code = commonConfigBeanBaseReponse.getResult().need_invite_code;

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
     * Requests a register SMS for whatever is in the phone field. On success the countdown starts
     * unless one is already running; errors show the server message or the failure text.
     */
    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", edit_phone.getText().toString());
        map.put("event", "register");
        BaseRequest.getInstance().getApiService()
                .smsSend(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(RegisterActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        if (mCountdown == null) {
                            // 60 * 1000 ms in total with a tick every 1000 ms, so the label counts
                            // down once a second.
                            mCountdown = new CountDown(60 * 1000, 1000);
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
     * Sends the whole form as one map. In "yjdl" mode "code" is empty, and outside "wechat" mode
     * "wx_openid" is empty; "type" tells the server which mode applies.
     */
    private void doRegister() {
        Map<String, Object> map = new HashMap<>();
        map.put("password", edit_pwd.getText().toString());
        map.put("mobile", edit_phone.getText().toString());
        map.put("code", edit_code.getText().toString());
        map.put("pid", edit_yqm.getText().toString().trim());
        map.put("wx_openid", openId);
        map.put("type", type);
        BaseRequest.getInstance().getApiService()
                .register(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<LoginResp>(RegisterActivity.this, true) {
                    @Override
                    public void onSuccess(BaseReponse<LoginResp> baseReponse) {
                        // On success the server message is shown, a LoginEvent is posted to event
                        // listeners, and the returned userinfo decides the next screen.
                        showTips(baseReponse.getMsg());
                        EventBusUtil.sendEvent(new LoginEvent());
                        pageIntent(baseReponse.getResult().userinfo);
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
     * A need_edit of 0 stores only the tokens and gender and opens the profile form; any other
     * value stores the full user and opens the main screen. finish() runs in both cases, so back
     * does not return to sign-up.
     */
    private void pageIntent(UserInfoBean bean) {

        if (bean.need_edit == 0) {
            if (bean != null) {
                UserManager.getInstance().saveUserToken(bean.token);
                UserManager.getInstance().saveUserRyToken(bean.ry_token);
                UserManager.getInstance().saveGender(bean.gender);
            }
            openActivity(WriteInformationActivity.class);
        } else {
            setUserData(bean);
            openActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * Stores the tokens, gender, user id and the whole bean; a null bean stores nothing.
     */
    private void setUserData(UserInfoBean bean) {
        if (bean != null) {
            UserManager.getInstance().saveUserToken(bean.token);
            UserManager.getInstance().saveUserRyToken(bean.ry_token);
            UserManager.getInstance().saveGender(bean.gender);
            UserManager.getInstance().saveUserCid(bean.user_id);
            UserManager.getInstance().setUserInfoBean(bean);
        }
    }

    /**
     * Timer behind the SMS button: it keeps the button unclickable while ticking and makes it
     * clickable again on finish.
     */
    private class CountDown extends CountDownTimer {

        private CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Nulls mCountdown so the next SMS success can start a fresh timer.
            stopCountDown();
            tv_get_code.setClickable(true);
            tv_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setClickable(false);
            // Integer division floors: 59400 ms left gives 59. A last tick under 1000 ms gives 0
            // and leaves the previous label in place.
            long seconds = millisUntilFinished / 1000;
            if (seconds > 0) {
                tv_get_code.setText(seconds + "秒");
            }
        }
    }

    private void stopCountDown() {
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }

    /**
     * Builds the agreement line from appended segments, each followed by its colour, and makes the
     * two bracketed titles clickable; the first opens WebViewActivity with 1, the second with 2.
     */
    private void showRulesTips() {
        SpannableStringBuilder style = new SpanUtils().append("已阅读并同意")
                .setForegroundColor(ContextCompat.getColor(this,
                        R.color.color_666666))
                .append("《用户协议》")
                .setForegroundColor(ContextCompat.getColor(this,
                        R.color.FFEED3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.actionStar(RegisterActivity.this, 1);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Removes the underline that a clickable span draws by default.
                        ds.setUnderlineText(false);
                    }
                })
                .append("与")
                .setForegroundColor(ContextCompat.getColor(this,
                        R.color.color_666666))
                .append("《隐私政策》")
                .setForegroundColor(ContextCompat.getColor(this,
                        R.color.FFEED3))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.actionStar(RegisterActivity.this, 2);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .create();

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight hides the colour flash on a tap.
        tv_rules_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_rules_content.setHighlightColor(Color.TRANSPARENT);
        tv_rules_content.setText(style);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks do not touch the views of a destroyed screen.
        stopCountDown();
    }
}
