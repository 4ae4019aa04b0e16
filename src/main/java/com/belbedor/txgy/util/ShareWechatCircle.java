/*
 * Shares a link to WeChat as a webpage message, with a fixed title and description. sendWebpage
 * holds the shared logic, and the chosen scene decides between Moments and a chat.
 */
package com.belbedor.txgy.util;

import android.app.Activity;

import com.belbedor.txgy.base.MxApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 把邀请链接以网页消息分享到微信朋友圈
 */
public class ShareWechatCircle implements IShare {

    @Override
    public void share(Activity activity, String url) {
        sendWebpage(activity, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * @param scene SendMessageToWX.Req.WXSceneSession（好友）或 WXSceneTimeline（朋友圈）
     */
    static void sendWebpage(Activity activity, String url, int scene) {
        // Stops with a toast if the WeChat API was never set up or WeChat is not installed.
        if (MxApplication.iWXApi == null || !MxApplication.iWXApi.isWXAppInstalled()) {
            ToastUtils.makeText(activity, "手机未安装微信，请安装微信后重试");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = "糖心公园";
        msg.description = "邀请你一起加入糖心公园";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is "webpage" plus the current milliseconds, which lets replies be
        // told apart.
        req.transaction = ImageLoaderUtils.buildTransaction("webpage");
        req.message = msg;
        // The scene chooses the target: a chat for WXSceneSession, Moments for WXSceneTimeline.
        req.scene = scene;
        MxApplication.iWXApi.sendReq(req);
    }
}
