/*
 * Lazily creates a single Handler on the main looper and returns it to callers that need to post
 * work to the main thread.
 */
package com.belbedor.txgy.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 单例
 */
public class UIHandler {
    private static Handler handler;

    public static synchronized Handler get() {
        // Created under the class lock on first use; later calls return the same Handler.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
