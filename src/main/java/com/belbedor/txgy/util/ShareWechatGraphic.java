/*
 * Shares the link to a WeChat chat by reusing ShareWechatCircle.sendWebpage with the session
 * scene.
 */
package com.belbedor.txgy.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 把邀请链接以网页消息分享给微信好友
 */
public class ShareWechatGraphic implements IShare {

    @Override
    public void share(Activity activity, String url) {
        ShareWechatCircle.sendWebpage(activity, url, SendMessageToWX.Req.WXSceneSession);
    }
}
