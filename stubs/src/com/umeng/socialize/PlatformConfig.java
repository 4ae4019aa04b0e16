// Stand-in for UMeng Share's PlatformConfig (not served): keeps the WeChat keys and the file
// provider authority that the share SDK would use.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
