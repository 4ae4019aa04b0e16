/*
 * Shows the member center: the current user's avatar, shortened nickname and VIP status, a
 * horizontal list of packages fetched from the server, a two-column grid of member info from
 * DataBean, and a rotating banner filled by a random-user request. The package loader stores the
 * first item's vip_id in vipId, and each package tap replaces it, so the open button has an id to
 * send. The open button places an order only when the agreement checkbox is ticked. A returned
 * order then opens OrderPayActivity with its order number and price and closes this screen.
 */
package com.belbedor.txgy.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.txgy.R;
import com.belbedor.txgy.adapter.ItemVipInfoAdapter;
import com.belbedor.txgy.adapter.VipRechargeAdapter;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.bean.DataBean;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.bean.VIPGoodsBean;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.login.WebViewActivity;
import com.belbedor.txgy.network.BaseObserver;
import com.belbedor.txgy.network.BaseReponse;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.GlideUtils;
import com.belbedor.txgy.view.TextBannerView;

import java.util.List;
import java.util.Map;

public class VIPCenterActivity extends BaseActivity {
    @BindView(R.id.rv_package_list)
    RecyclerView rv_package_list;
    @BindView(R.id.rv_vip_info_list)
    RecyclerView rv_vip_info_list;
    @BindView(R.id.tv_open_vip)
    TextView tv_open_vip;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.tv_broadcast)
    TextBannerView tv_broadcast;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_vip_status)
    TextView tv_vip_status;
    @BindView(R.id.checkbox_perfect_xy)
    CheckBox checkbox_perfect_xy;
    /**
     * vip_id of the package to order, read by addVipOrder. The package loader writes it on success
     * and each package tap overwrites it; until one of those runs it stays null.
     */
    private String vipId;

    private VipRechargeAdapter vipRechargeAdapter;
    private ItemVipInfoAdapter vipInfoAdapter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("会员中心");
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            GlideUtils.loadCircleImage(this, userInfoBean.avatar, iv_head);
            // Names longer than ten characters keep their first ten and gain "***"; a 12-character
            // name shows 10 characters followed by three asterisks.
            if (userInfoBean.nickname.length() > 10) {
                tv_name.setText(userInfoBean.nickname.substring(0, 10) + "***");
            } else {
                tv_name.setText(userInfoBean.nickname);
            }
            // The expiry label plus vip_end_time_attr appears only when is_vip equals "one"; any
            // other value, null included, shows the plain-user label.
            tv_vip_status.setText("one".equals(userInfoBean.is_vip) ? "到期时间" + userInfoBean.vip_end_time_attr : "普通用户");
        }
        vipRechargeAdapter = new VipRechargeAdapter();
        rv_package_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_package_list.setAdapter(vipRechargeAdapter);
        vipRechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped index goes to the adapter, and vipId follows the same item so the
                // order matches the chosen package.
                vipRechargeAdapter.setmPosition(position);
                vipId = vipRechargeAdapter.getItem(position).vip_id;
            }
        });
        // Member info rows come from DataBean.getVipInfo, not from a server request.
        vipInfoAdapter = new ItemVipInfoAdapter(DataBean.getVipInfo());
        rv_vip_info_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_vip_info_list.setAdapter(vipInfoAdapter);

        // Until this request succeeds, vipId stays null.
        getVipGoods();
        tv_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox gates the order; without it only a tip is shown and no
                // request is sent.
                if (checkbox_perfect_xy.isChecked()) {
                    addVipOrder();
                } else {
                    showTips("请阅读并同意会员服务协议哦~");
                }
            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebViewActivity, passing 3 as its argument.
                WebViewActivity.actionStar(VIPCenterActivity.this, 3);
            }
        });
        ranUser();
    }

    /**
     * Posts the base params plus vipId to add_vip_order, with results delivered on the main thread
     * through RxHelper. The second BaseObserver argument is true here, while both list loads pass
     * false.
     */
    private void addVipOrder() {
        Map<String, Object> map = this.getBaseParams();
        map.put("vip_id", vipId);
        BaseRequest.getInstance().getApiService().add_vip_order(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<OrderPayBean>(this, true) {
                    @Override
                    public void onSuccess(BaseReponse<OrderPayBean> stringBaseReponse) {
                        OrderPayBean orderPayBean = stringBaseReponse.getResult();
                        // Only a non-null order result leads to payment and finishes this screen;
                        // a null result leaves the user here with no message.
                        if (orderPayBean != null) {
                            OrderPayActivity.actionStart(VIPCenterActivity.this, orderPayBean.order_sn, orderPayBean.price);
                            finish();
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse tBaseReponse) {
                        // A server error code shows its message as a tip, but only when the
                        // message is non-empty.
                        if (!TextUtils.isEmpty(tBaseReponse.getMsg())) {
                            showTips(tBaseReponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * Loads the strings for the broadcast banner. Error codes and failures leave the banner as it
     * was.
     */
    private void ranUser() {
        BaseRequest.getInstance().getApiService().rand_user(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<String>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<String>> stringBaseReponse) {
                        // The banner receives the whole result list together with this activity.
                        tv_broadcast.setDatas(stringBaseReponse.getResult(), VIPCenterActivity.this);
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
     * Loads the packages into the horizontal list and preselects the first one, if any. Opening
     * VIP then works without the user tapping a package.
     */
    private void getVipGoods() {
        BaseRequest.getInstance().getApiService().good_list(getBaseParams())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<VIPGoodsBean>>(this, false) {
                    @Override
                    public void onSuccess(BaseReponse<List<VIPGoodsBean>> stringBaseReponse) {
                        // setNewData replaces any earlier list with the result before the first
                        // item is read.
                        vipRechargeAdapter.setNewData(stringBaseReponse.getResult());
                        if (vipRechargeAdapter.getItem(0) != null) {
                            vipId = vipRechargeAdapter.getItem(0).vip_id;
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

    }

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_DEFAULT;
    }
}
