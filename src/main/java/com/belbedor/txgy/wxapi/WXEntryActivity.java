/*
 * Receives callbacks from the WeChat SDK. handleIntent routes each incoming intent to onReq or
 * onResp. onResp takes a code only from a successful auth response, exchanges it through the API
 * service for an access token, and posts the token's openid as a String event; every path ends in
 * finish(). Share responses, errors and failed requests close the screen without posting an event.
 */
package com.belbedor.txgy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbedor.txgy.R;
import com.belbedor.txgy.base.BaseActivity;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.AccessToken;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.network.RxHelper;
import com.belbedor.txgy.util.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调：授权登录拿 code 换 openid，以 String 事件发给 LoginActivity；分享回调直接关闭
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected int getTitleBarType() {
        return TITLEBAR_NULL;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Handled here on first launch and in onNewIntent when the activity is reused, so both
        // ways of arriving reach onResp.
        MxApplication.iWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback intent.
        setIntent(intent);
        MxApplication.iWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any other response type, any error code, or an empty code gives null, and the screen
        // closes without making a request.
        String code = baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) baseResp).code : null;
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=WX_APP_ID_PLACEHOLDER&secret=WX_APP_SECRET_PLACEHOLDER&code="
                + code + "&grant_type=authorization_code";
        BaseRequest.getInstance().getApiService()
                .getAccessToken(url)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(accessToken -> {
                    // The event payload is only the openid string, posted through
                    // EventBusUtil.sendEvent.
                    EventBusUtil.sendEvent(((AccessToken) accessToken).openid);
                    finish();
                }, throwable -> finish());
    }
}
