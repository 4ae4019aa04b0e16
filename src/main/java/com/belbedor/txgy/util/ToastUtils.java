/*
 * Shows a short toast from any thread and ignores a null context.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，任何线程调用都在主线程显示
 */
public class ToastUtils {

    public static void makeText(Context context, String text) {
        if (context == null) {
            return;
        }
        // Prefers the application context so a pending toast does not keep an activity in memory.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the toast is posted to the main Handler, so it appears later,
            // not before this method returns.
            UIHandler.get().post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
