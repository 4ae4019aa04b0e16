/*
 * Shows two switches that mirror the user's distance_hide and nearby_hide values from
 * UserManager's cached user info, and saves both values whenever either switch is flipped.
 * initView sets the switches first and attaches the listeners after that. Each later toggle calls
 * updateProfile, which sends the current state of both switches to the profile endpoint. On
 * success it calls the inherited getUserInfoResp.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.Map;

public class PrivacyActivity extends BaseActivity {


    @BindView(R.id.sw_nearby)
    Switch sw_nearby;

    @BindView(R.id.sw_distance)
    Switch sw_distance;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleText("隐私设置");

        // A switch starts on only when the stored value is exactly "0"; "1", any other text, or
        // null leaves it off.
        sw_distance.setChecked("0".equals(UserManager.getInstance().getUserInfoBean().distance_hide));
        sw_nearby.setChecked("0".equals(UserManager.getInstance().getUserInfoBean().nearby_hide));

        // These listeners are attached after the setChecked calls above, so setting the starting
        // positions does not fire updateProfile when the screen opens.
        sw_distance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateProfile();
            }
        });

        sw_nearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateProfile();
            }
        });
    }

    /**
     * 修改个人资料
     */
    private void updateProfile() {
        // Both flags go into every request, whichever switch changed, using the reverse of the
        // mapping in initView: checked sends "0" and unchecked sends "1".
        Map<String, Object> params = getBaseParams();
        params.put("distance_hide", sw_distance.isChecked() ? "0" : "1");
        params.put("nearby_hide", sw_nearby.isChecked() ? "0" : "1");

        BaseRequest.getInstance().getApiService().profile(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        getUserInfoResp();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Errors only show a tip and the switch is not moved back, so its position
                        // can differ from the stored value until the info is loaded again.
                        showTips(tBaseReponse.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void init(Bundle bundle) {

    }
}
