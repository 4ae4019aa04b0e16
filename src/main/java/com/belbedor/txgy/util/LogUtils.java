/*
 * Sends debug, error and info logs under one shared tag.
 */
package com.belbedor.txgy.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "txgy";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
