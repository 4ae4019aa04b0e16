/*
 * Receives WeChat payment callbacks through handleIntent and maps pay responses onto
 * PayListenerUtils. Success notifies its listeners and also posts a PayEvent, user cancel and any
 * other code notify cancel or error, and every response, pay or not, ends with finish().
 */
package com.belbedor.txgy.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.pay.PayListenerUtils;
import com.belbedor.txgy.util.EventBusUtil;
import com.belbedor.txgy.util.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调：0 成功(通知监听者并发 PayEvent)，-2 取消，其他失败
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_wx_pay_entry;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        MxApplication.iWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MxApplication.iWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are reported. Other types just close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayListenerUtils.getInstance(this).notifyPaySuccess();
                // Success is the only outcome also posted on the event bus. Cancel and error reach
                // only PayListenerUtils listeners.
                EventBusUtil.sendEvent(new PayEvent());
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayListenerUtils.getInstance(this).notifyPayCancel();
            } else {
                PayListenerUtils.getInstance(this).notifyPayError();
            }
        }
        // Called for every response type, so this screen never stays open.
        finish();
    }
}
