/*
 * Pays for an order given by the "order_sn" and "price" extras using one of three pay_type values:
 * "wxapp", "aliapp" or "yue". Three labels act as a radio group, each setting pay_type and
 * checking only its own box. Confirm sends "wxapp" to goWatchPay and the other two to goPay; both
 * post order_sn and pay_type to the same pay URL but parse different result beans. App payments
 * hand the returned data to PayUtils. Completion can come back as a PayResultListener success,
 * which calls getUserInfoResp, or as an EventBus PayEvent, which refreshes the stored user and
 * closes the page. A "yue" payment completes in the server reply itself.
 */
package com.belbedor.txgy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.OrderWatchPayBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.pay.PayListenerUtils;
import com.belbedor.txgy.pay.PayResultListener;
import com.belbedor.txgy.util.PayEvent;
import com.belbedor.txgy.util.PayUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付页面
 */
public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.checkbox_wechat)
    CheckBox checkbox_wechat;

    @BindView(R.id.checkbox_ali)
    CheckBox checkbox_ali;

    @BindView(R.id.checkbox_deduction)
    CheckBox checkbox_deduction;

    @BindView(R.id.tv_wechat)
    TextView tv_wechat;

    @BindView(R.id.tv_ali)
    TextView tv_ali;

    @BindView(R.id.tv_deduction)
    TextView tv_deduction;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * Order number from the launch intent, sent with each pay request.
     */
    private String order_sn;
    /**
     * Used only for the amount label; it is never sent to the server.
     */
    private String price;

    /**
     * Selected method; starts as "wxapp" and is changed only by the three label handlers.
     */
    private String pay_type;

    /**
     * Registered in initView and removed in onDestroy, so a closed page is not kept or refreshed.
     */
    private PayResultListener payResultListener;

    /**
     * Launcher that stores the two extras initView reads back.
     */
    public static void actionStart(Context context, String order_sn, String price) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected void initView() {
        setTitleText("支付订单");
        if (getIntent() != null) {
            order_sn = getIntent().getStringExtra("order_sn");
            price = getIntent().getStringExtra("price");
        }
        tv_money.setText("￥" + price);
        // The first method is preselected, so confirm works without any tap.
        pay_type = "wxapp";
        checkbox_wechat.setChecked(true);
        // Each label handler sets pay_type and unchecks the other two boxes, keeping exactly one
        // box in step with pay_type.
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = "wxapp";
                checkbox_wechat.setChecked(true);
                checkbox_ali.setChecked(false);
                checkbox_deduction.setChecked(false);
            }
        });

        tv_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = "aliapp";
                checkbox_wechat.setChecked(false);
                checkbox_deduction.setChecked(false);
                checkbox_ali.setChecked(true);
            }
        });

        tv_deduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = "yue";
                checkbox_wechat.setChecked(false);
                checkbox_ali.setChecked(false);
                checkbox_deduction.setChecked(true);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing reads the checkboxes rather than pay_type; goPay then branches on
                // pay_type to pick the payment path.
                if (checkbox_ali.isChecked() || checkbox_deduction.isChecked()) {
                    goPay();
                } else if (checkbox_wechat.isChecked()) {
                    goWatchPay();
                } else {
                    // Reached only if no box is checked.
                    showTips("请选择支付方式");
                }
            }
        });

        // Only success acts, by calling getUserInfoResp; cancel and error leave the page open with
        // no message.
        payResultListener = new PayResultListener() {
            @Override
            public void onPaySuccess() {
                getUserInfoResp();
            }

            @Override
            public void onPayCancel() {
            }

            @Override
            public void onPayError() {
            }
        };
        PayListenerUtils.getInstance(this).addListener(payResultListener);
    }

    @Override
    protected void onDestroy() {
        PayListenerUtils.getInstance(this).removeListener(payResultListener);
        super.onDestroy();
    }

    /**
     * Posts the order to the pay URL and reads the reply as an OrderWatchPayBean. The progress
     * argument is true here, as in goPay.
     */
    private void goWatchPay() {
        Map<String, Object> params = getBaseParams();
        params.put("order_sn", order_sn);
        params.put("pay_type", pay_type);
        BaseRequest.getInstance()
                .getApiService()
                .paywatch("https://api.shop.example/money/pay", params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<OrderWatchPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderWatchPayBean> baseReponse) {
                        OrderWatchPayBean mOrderWatchPayBean = baseReponse.getResult();
                        if (mOrderWatchPayBean != null) {
                            // Only "wxapp" starts an app payment; any other pay_type gets the
                            // reply and does nothing.
                            switch (pay_type) {
                                case "wxapp":
                                    // The five signing fields from the reply's pay object are
                                    // passed straight to the payment call.
                                    PayUtils.getInstance(OrderPayActivity.this)
                                            .toWXPay(mOrderWatchPayBean.getPay().getPartnerid(),
                                                    mOrderWatchPayBean.getPay().getPrepayid(),
                                                    mOrderWatchPayBean.getPay().getNoncestr(),
                                                    mOrderWatchPayBean.getPay().getTimestamp(),
                                                    mOrderWatchPayBean.getPay().getSign());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Server error codes show their message only when it is non-empty.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Transport failures always show the message supplied by the observer.
                        showTips(errorMsg);
                    }
                });
    }

    /**
     * Posts the same order to the same URL but reads the reply as an OrderPayBean, whose pay field
     * feeds the "aliapp" path.
     */
    private void goPay() {
        Map<String, Object> params = getBaseParams();
        params.put("order_sn", order_sn);
        params.put("pay_type", pay_type);
        BaseRequest.getInstance()
                .getApiService()
                .pay("https://api.shop.example/money/pay", params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<OrderPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderPayBean> baseReponse) {
                        OrderPayBean orderBean = baseReponse.getResult();
                        if (orderBean != null) {
                            switch (pay_type) {
                                case "aliapp":
                                    // The pay string from the reply is handed to PayUtils to start
                                    // the app payment; completion arrives later through the
                                    // listener or event.
                                    PayUtils.getInstance(OrderPayActivity.this).toAliPay(orderBean.pay);
                                    break;
                                case "yue":
                                    // Balance payment needs no app step: the server message is
                                    // shown, getUserInfoResp runs, and the page closes at once.
                                    showTips(baseReponse.getMsg());
                                    getUserInfoResp();
                                    OrderPayActivity.this.finish();
                                    break;
                                default:
                                    break;
                            }
                        }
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

    /**
     * Runs on the main thread; a null event is ignored, and any other PayEvent refreshes the
     * stored user and then closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(PayEvent event) {
        if (event == null) {
            return;
        }
        getUserInfoRespfinish();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true asks for EventBus registration, which the @Subscribe handler above
        // depends on.
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches the current user, stores the result in UserManager and only then closes the page. A
     * failed fetch leaves the page open with nothing shown.
     */
    public void getUserInfoRespfinish() {
        BaseRequest.getInstance().getApiService()
                .getUserInfo(getBaseParams())
                .compose(RxHelper.observableIO2Main(mActivity))
                .subscribe(new BaseObserver<UserInfoBean>(mActivity, false) {
                    @Override
                    public void onSuccess(BaseReponse<UserInfoBean> userInfoBeanBaseReponse) {
                        UserManager.getInstance().setUserInfoBean(userInfoBeanBaseReponse.getResult());
                        OrderPayActivity.this.finish();
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // doNothing
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // doNothing
                    }
                });
    }

}
