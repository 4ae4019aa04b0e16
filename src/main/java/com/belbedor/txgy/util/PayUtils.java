/*
 * Starts WeChat and Alipay payments for a single page. The WeChat request is sent to the WeChat
 * app, and its result arrives in the WeChat pay callback activity. Alipay runs on a background
 * thread; its result is turned into a toast and a PayListenerUtils notification on the main
 * thread.
 */
package com.belbedor.txgy.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.pay.PayListenerUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * 调起微信支付和支付宝支付。微信的结果由 wxapi.WXPayEntryActivity 回调；支付宝的结果在这里
 * 通过 PayListenerUtils 通知。
 */
public class PayUtils {
    /**
     * 与 MxApplication 中注册的微信 appId 相同
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Held only as long as this short-lived object, which getInstance creates fresh for each use.
     */
    private final Activity activity;

    private PayUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 每次返回绑定当前页面的新对象，不长期持有 Activity
     */
    public static PayUtils getInstance(Activity activity) {
        return new PayUtils(activity);
    }

    /**
     * 微信支付
     */
    public void toWXPay(String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        // Stops with a toast if the WeChat API was never set up or WeChat is not installed.
        if (MxApplication.iWXApi == null || !MxApplication.iWXApi.isWXAppInstalled()) {
            ToastUtils.makeText(activity, "手机未安装微信，请安装微信后重试");
            return;
        }
        PayReq req = new PayReq();
        // The appId must match the one registered with the WeChat API in MxApplication.
        req.appId = WX_APP_ID;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        // "Sign=WXPay" is the fixed package value WeChat Pay expects in app payment requests.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        MxApplication.iWXApi.sendReq(req);
    }

    /**
     * 支付宝支付：payV2 会阻塞，放在子线程执行，结果回到主线程通知。
     * resultStatus 9000 为成功，6001 为用户取消，其它为失败。
     */
    public void toAliPay(String orderInfo) {
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            // payV2 blocks until the Alipay flow ends; true lets the SDK show its own loading
            // indicator.
            Map<String, String> result = payTask.payV2(orderInfo, true);
            // A null result map gives a null status, which matches neither code below and takes
            // the failure branch.
            String resultStatus = result == null ? null : result.get("resultStatus");
            // Posted to the main thread, so the toasts and listener callbacks all run there.
            UIHandler.get().post(() -> {
                PayListenerUtils payListenerUtils = PayListenerUtils.getInstance(activity);
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.makeText(activity, "支付成功");
                    payListenerUtils.notifyPaySuccess();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.makeText(activity, "支付已取消");
                    payListenerUtils.notifyPayCancel();
                } else {
                    ToastUtils.makeText(activity, "支付失败");
                    payListenerUtils.notifyPayError();
                }
            });
        }).start();
    }
}
