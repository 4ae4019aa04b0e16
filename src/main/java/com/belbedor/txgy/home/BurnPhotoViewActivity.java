/*
 * Shows one photo and starts a countdown that closes the screen, while initData reports to the
 * server that the photo was opened. The duration comes from the CommonConfigBean in UserManager,
 * so with no config stored no countdown runs.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;

import java.util.Map;

/**
 * 阅后即焚照片：打开即记为已焚毁(add_self_die)，可查看 fire_leng 秒(VIP 为 vip_fire_leng 秒)后自动关闭
 */
public class BurnPhotoViewActivity extends BaseActivity {
    /**
     * Kept so onDestroy can cancel it; stays null when no countdown was started.
     */
    private CountDownTimer countDownTimer;

    /**
     * The caller passes the image address and photo id as extras, read back by the same keys in
     * initView and initData.
     */
    public static void actionStar(Context context, String image, String photoId) {
        Intent intent = new Intent(context, BurnPhotoViewActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("photo_id", photoId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_burn_photo_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("阅后即焚");
        GlideUtils.loadImage(this, getIntent().getStringExtra("image"), findViewById(R.id.iv_image));
        TextView tv_time = findViewById(R.id.tv_time);
        CommonConfigBean config = UserManager.getInstance().getCommonConfigBean();
        // No stored config means zero seconds. Example: with fire_leng 5 and vip_fire_leng 10, a
        // VIP gets 10 seconds and others 5.
        int seconds = config == null ? 0 : (UserManager.getInstance().isVip() ? config.vip_fire_leng : config.fire_leng);
        // Zero or negative durations start no timer, so the photo stays until the user leaves.
        if (seconds > 0) {
            countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding one rounds the remaining time up: with 9500 ms left, 9500/1000 + 1
                    // shows 10.
                    tv_time.setText((millisUntilFinished / 1000 + 1) + "秒后焚毁");
                }

                @Override
                public void onFinish() {
                    // Closing here is what ends the viewing time.
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void initData() {
        Map<String, Object> params = getBaseParams();
        // Sent as soon as the screen opens, whether or not a countdown runs.
        params.put("photo_id", getIntent().getStringExtra("photo_id"));
        BaseRequest.getInstance().getApiService()
                .add_self_die(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, false) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running timer so onFinish cannot call finish on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
