// Stand-in for UMeng's UMCrash (served only with its native crash library): a custom error log
// goes to logcat instead of the crash-report cloud.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable throwable, String type) {
        Log.e("UMCrash", type, throwable);
    }
}
