/*
 * Lets the user enter a real name and an ID card number and submit them to the profile endpoint.
 * initView fills in and locks whichever of the two values UserManager's cached user info already
 * holds, and decides whether the confirm button stays visible. The confirm click checks that both
 * fields have text before commitRealName sends them. A successful submit calls the inherited
 * getUserInfoResp and closes the screen.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.ToastUtils;

import java.util.Map;

public class RealNameAuthActivity extends BaseActivity {

    //真实姓名
    @BindView(R.id.edit_real_name)
    EditText edit_real_name;

    //身份证号
    @BindView(R.id.edit_id_card_num)
    EditText edit_id_card_num;

    //确认按钮
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleText("实名认证");

        // Each field is checked on its own, so a user with only one value on file can still edit
        // the other; the confirm button is hidden only when both are on file.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfoBean().true_name)) {

            edit_real_name.setText(UserManager.getInstance().getUserInfoBean().true_name);
            // Turning off both enabled and focusable keeps the filled-in value from being edited.
            edit_real_name.setEnabled(false);
            edit_real_name.setFocusable(false);
            // Example: with true_name on file and true_code empty, the button stays visible so the
            // ID number can still be submitted; with both on file it is hidden. If neither is on
            // file, neither branch runs and the button keeps its layout visibility.
            tv_confirm.setVisibility(TextUtils.isEmpty(UserManager.getInstance().getUserInfoBean().true_code) ? View.VISIBLE : View.GONE);
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfoBean().true_code)) {

            edit_id_card_num.setText(UserManager.getInstance().getUserInfoBean().true_code);

            tv_confirm.setVisibility(TextUtils.isEmpty(UserManager.getInstance().getUserInfoBean().true_name) ? View.VISIBLE : View.GONE);

            edit_id_card_num.setEnabled(false);
            edit_id_card_num.setFocusable(false);
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text in both fields passes,
                // including values that were filled in and locked.
                if (TextUtils.isEmpty(edit_real_name.getText().toString()) ||
                    TextUtils.isEmpty(edit_id_card_num.getText().toString())) {

                    ToastUtils.makeText(RealNameAuthActivity.this, "填写信息不完善");
                } else {
                    commitRealName();
                }
            }
        });
    }

    /**
     * 提交实名认证
     */
    private void commitRealName(){
        // Both values are always sent together, even when one was already on file, so the request
        // carries the full pair shown on screen.
        Map<String, Object> params = getBaseParams();
        params.put("true_name", edit_real_name.getText().toString());
        params.put("true_code", edit_id_card_num.getText().toString());

        BaseRequest.getInstance().getApiService().profile(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        getUserInfoResp();
                        // The screen closes only on success; on a code error or a failure it stays
                        // open with the entered text.
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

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
