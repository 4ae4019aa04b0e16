/*
 * Fetches two things when the screen is built: the balance, shown in tv_money, and the recharge
 * products, shown in a horizontal list. The chosen product id lives in good_id. It is written by
 * the first-product preselection when the list loads and by every tap on the list, and the
 * recharge button reads it to create an order. When an order is created, the screen passes its
 * order number and price to OrderPayActivity and closes itself. The title bar's right text opens
 * AmountRecordActivity.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.RechargeAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.MyInviteRecordBean;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.RechargeProductBean;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;

import java.util.List;
import java.util.Map;

/**
 * Describe ：我的钱包
 * Wallet screen: shows the balance, lists recharge products and creates a recharge order for
 * the chosen product.
 */
public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.rv_recharge_money)
    RecyclerView rv_recharge_money;
    @BindView(R.id.tv_to_recharge)
    TextView tv_to_recharge;
    private RechargeAdapter rechargeAdapter;
    /**
     * Product id sent when an order is created. It stays null until the product list loads with at
     * least one item or the user taps a product.
     */
    private String good_id;

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("我的钱包");
        setRightText("记录");
        setTitleBackColor(R.color.color_242525);
        rightTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AmountRecordActivity.class);
            }
        });
        rechargeAdapter = new RechargeAdapter();
        rv_recharge_money.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_recharge_money.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's position and good_id are both set from the same tapped item, so
                // they refer to one product.
                rechargeAdapter.setmPosition(position);
                good_id = rechargeAdapter.getItem(position).good_id;
            }
        });
        recharge_good_list();
        getMySonNum();
    }

    /**
     * Requests the invite record with the base params and uses only its score, written as the
     * balance text. Error codes and failures are ignored, and a null result leaves the text
     * unchanged.
     */
    private void getMySonNum() {
        BaseRequest.getInstance().
                getApiService().my_son_num(getBaseParams()).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<MyInviteRecordBean>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<MyInviteRecordBean> tBaseReponse) {
                        MyInviteRecordBean result = tBaseReponse.getResult();
                        if (result != null) {
                            tv_money.setText(result.score);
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
     * Loads the recharge products into the adapter. On an error code or failure the adapter is not
     * updated and good_id keeps its value.
     */
    private void recharge_good_list() {
        BaseRequest.getInstance().
                getApiService().recharge_good_list(getBaseParams()).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<List<RechargeProductBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RechargeProductBean>> tBaseReponse) {
                        // The adapter receives the result even when it is null or empty; only
                        // good_id depends on the check below.
                        rechargeAdapter.setNewData(tBaseReponse.getResult());
                        List<RechargeProductBean> result = tBaseReponse.getResult();
                        // preselect the first product when the list has one
                        if (result != null && !result.isEmpty()) {
                            good_id = result.get(0).good_id;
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

    @Override
    protected void initData() {
        // Each tap issues a new add_recharge request with the good_id held at that moment.
        tv_to_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder();
            }
        });
    }

    /**
     * Adds good_id to the map returned by getBaseParams and requests a recharge order for it.
     */
    private void addOrder() {
        Map<String, Object> baseParams = getBaseParams();
        baseParams.put("good_id", good_id);
        BaseRequest.getInstance().
                getApiService().
                add_recharge(baseParams).
                compose(RxHelper.observableIO2Main(this)).
                subscribe(new BaseObserver<OrderPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderPayBean> tBaseReponse) {
                        // Only a non-null result navigates. A successful response with no result
                        // leaves the screen open and shows nothing.
                        OrderPayBean result = tBaseReponse.getResult();
                        if (result != null) {
                            OrderPayActivity.actionStart(MyWalletActivity.this, result.order_sn, result.price);
                            // Finishing after starting payment removes the wallet from the back
                            // stack, so leaving OrderPayActivity does not return here.
                            finish();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // Server error codes are shown only when they carry a message, while
                        // anything reported through onFailure always shows errorMsg.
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
}
