/*
 * Collects a withdrawal. It shows the balance passed in by actionStart, lets the user pick one of
 * two payout methods, reads the typed amount, and posts type and money with the base params to
 * withdraw_cash. The two checkboxes and the tv_ali label keep type and the checked boxes in step:
 * checking one box unchecks the other, and type becomes "alipay" or "wechat". On success any
 * server message is toasted and the screen closes; error codes and failures show a tip and keep
 * the screen open.
 */
package com.belbedor.txgy.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.ToastUtils;

import java.util.Map;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.checkbox_ali)
    CheckBox checkbox_ali;
    @BindView(R.id.checkbox_wechat)
    CheckBox checkbox_wechat;
    @BindView(R.id.edit_money)
    EditText edit_money;
    @BindView(R.id.tv_ali)
    TextView tv_ali;
    /**
     * Payout method sent as "type". initView sets it to "alipay", and it changes only when a box
     * becomes checked or the label is tapped.
     */
    private String type;

    /**
     * price is shown as given after the balance label and is not parsed.
     */
    public static void actionStart(Context context, String price) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("提现");
        setTitleBackColor(R.color.color_242525);
        // Without the "price" extra, getStringExtra returns null and string concatenation shows
        // "null" after the label.
        if (getIntent() != null) {
            tv_balance.setText("余额：" + getIntent().getStringExtra("price"));
        }
        // This default is set before any listener is attached, so no listener runs for it and type
        // is assigned by hand on the next line.
        checkbox_ali.setChecked(true);
        type = "alipay";
        // Tapping the label selects the Alipay option directly, in the same way as ticking its
        // box.
        tv_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_wechat.setChecked(false);
                checkbox_ali.setChecked(true);
                type = "alipay";
            }
        });
        checkbox_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking has no effect here, so unticking the checked box leaves neither box
                // checked while type keeps its last value.
                if (isChecked) {
                    // Unchecking the other box fires its listener with false, which does nothing,
                    // so the two listeners cannot trigger each other in a loop.
                    checkbox_wechat.setChecked(false);
                    type = "alipay";
                }
            }
        });
        checkbox_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_ali.setChecked(false);
                    type = "wechat";
                }
            }
        });
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawCash();
            }
        });
    }

    private void withdrawCash() {
        Map<String, Object> map = getBaseParams();
        map.put("type", type);
        // The amount is sent as the typed text with no check here; an empty field sends an empty
        // string.
        map.put("money", edit_money.getText().toString());
        BaseRequest.getInstance().getApiService().withdraw_cash(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver(this, true) {
                    @Override
                    public void onSuccess(BaseReponse baseReponse) {
                        if (!TextUtils.isEmpty(baseReponse.getMsg())) {
                            ToastUtils.makeText(WithdrawActivity.this, baseReponse.getMsg());
                        }
                        // Closes after any success, whether or not a message came back.
                        finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showTips(errorMsg);
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }
}
