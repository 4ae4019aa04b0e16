/*
 * Runs a two-step phone rebinding screen in which both buttons act on the stage that
 * oldMobileChecked marks. The code button sends an SMS either to the stored number with event
 * "check" or to the typed number with event "changemobile". The submit button either verifies the
 * old number or binds the new one. A successful send starts a 60-second countdown that locks the
 * code button. After binding, the user info is reloaded into UserManager, or patched locally if
 * the reload fails, and the screen closes.
 */
package com.belbedor.txgy.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Rebinds the phone number in two stages. oldMobileChecked false means the old number's code is
 * still being verified; oldMobileChecked true means the new number is being bound.
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.pgone_linear)
    LinearLayout pgone_linear;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_login)
    TextView tv_login;
    /**
     * Set to true only by a successful check_old_mobile call and never reset, so the screen cannot
     * return to the first stage.
     */
    boolean oldMobileChecked=false;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("换绑手机号");
        tv_login.setBackground(getResources().getDrawable(R.drawable.bg_f9e9ce_f1ca98));
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(!oldMobileChecked){
                  check_old_mobile();
              }else{
                  changemobile();
              }
            }
        });
        // The code button follows the same stage as the submit button, so the SMS goes to the
        // number that the next submit verifies.
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!oldMobileChecked){
                    getCode("check");
                }else{
                    getCode("changemobile");
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    //region 倒计时
    private CountDown mCountdown;

    //开始倒计时
    private class CountDown extends CountDownTimer {
        /**
         * @param millisInFuture    从开始调用#start()到倒计时完成并onFinish()被调用的毫秒数
         * @param countDownInterval 接收onTick(long)回调的间隔(毫秒)
         */
        private CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing mCountdown lets the next successful getCode start a new timer, because
            // onSuccess only creates one while the field is null.
            stopCountDown();
            tv_get_code.setClickable(true);
            tv_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Locked again on every tick so the button stays unclickable for the whole countdown.
            tv_get_code.setClickable(false);
            // Integer division floors the value, so 59,500 ms shows "59秒". A tick with under 1000
            // ms left gives 0, and the label then keeps its previous text until onFinish.
            long seconds = millisUntilFinished / 1000;
            if (seconds > 0) {
                tv_get_code.setText(seconds+"秒");
            }
        }
    }
    /**
     * Does nothing when no timer exists. Otherwise it cancels the timer and clears the field so a
     * later send can create a new one.
     */
    private void  stopCountDown() {
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Stopping the timer here keeps its ticks from writing to tv_get_code after the
            // activity is gone.
            stopCountDown();
    }
    //endregion

    /**
     * 获取短信
     */
    private void getCode(String event) {
        // The event picks the number: "changemobile" sends to the typed edit_phone value, and any
        // other event sends to the mobile in the cached UserInfoBean. The first stage therefore
        // never reads edit_phone.
        Map<String, Object> map = new HashMap();
        if(event.equals("changemobile")){
            map.put("mobile", edit_phone.getText().toString().trim());
        }else{
            map.put("mobile", UserManager.getInstance().getUserInfoBean().mobile);
        }
        map.put("event", event);
        BaseRequest.getInstance().getApiService().smsSend(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // A timer is created only when none exists, so a repeated send while
                        // counting keeps the running countdown instead of adding a second one.
                        if(mCountdown == null){

                            // 60,000 ms in 1,000 ms steps gives about sixty ticks before onFinish.
                            mCountdown = new CountDown(60000, 1000);
                            mCountdown.start();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }
    /**
     * Verifies the code sent to the stored number. Only a successful server answer opens the
     * second stage.
     */
    private void check_old_mobile() {
        Map<String, Object> params = getBaseParams();
        params.put("mobile", UserManager.getInstance().getUserInfoBean().mobile);
        params.put("captcha", edit_code.getText().toString().trim());
        BaseRequest.getInstance().getApiService().check_old_mobile(params)
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        // Switches stages. Both buttons now go to the new-number calls, the old
                        // countdown stops, and the new-number row appears. The code field and code
                        // button are reset so the user requests a fresh code for the new number.
                        oldMobileChecked=true;
                        stopCountDown();
                        pgone_linear.setVisibility(View.VISIBLE);
                        edit_code.setText("");
                        tv_get_code.setClickable(true);
                        tv_get_code.setText("获取验证码");
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }
    /**
     * Submits the typed new number with its code. On success the server's message is passed to
     * getUserInfo and shown once the profile reload ends.
     */
    private void changemobile() {
        Map<String, Object> params = getBaseParams();
        params.put("mobile", edit_phone.getText().toString().trim());
        params.put("captcha", edit_code.getText().toString().trim());
        BaseRequest.getInstance().getApiService().changemobile(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        getUserInfo(baseReponse.getMsg());
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        showTips(baseReponse.getMsg());
                    }
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }
    /**
     * Reloads the profile after a successful rebind and replaces the cached UserInfoBean with the
     * server copy. msg is the rebind response's message, shown before the screen closes.
     */
    public void getUserInfo(String msg) {
        BaseRequest.getInstance().getApiService().getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> userInfoBeanBaseReponse) {
                        showTips(msg);
                        UserManager.getInstance().setUserInfoBean(userInfoBeanBaseReponse.getResult());
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        // A business error from the reload takes the same fallback path as a
                        // network failure.
                        onFailure(null, baseReponse.getMsg());
                    }

                    // The change itself succeeded: without the refresh, the new number goes into
                    // the cached user info and the screen closes as it does after a refresh.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
                        if (userInfoBean != null) {
                            userInfoBean.mobile = edit_phone.getText().toString().trim();
                            UserManager.getInstance().setUserInfoBean(userInfoBean);
                        }
                        showTips(msg);
                        finish();
                    }
                });
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }
}
