// Stand-in for UMeng's UMConfigure (analytics): the served common-9.5.2 jar has bytecode that fails
// verification once Robolectric instruments it (VerifyError in UMConfigure.invoke), and its cloud
// isn't reachable. It keeps the app key and channel and logs the set-up when logging is on.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.i("UMConfigure", "preInit appkey=" + key + " channel=" + channelName);
        }
    }

    /**
     * deviceType is only logged, pushSecret is ignored and nothing starts, unlike UMeng's init.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey=" + key + " channel=" + channelName + " deviceType=" + deviceType);
        }
    }
}
