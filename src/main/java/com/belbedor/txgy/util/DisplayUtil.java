/*
 * Converts between dp and px with the display density, and reads the screen size in pixels.
 */
package com.belbedor.txgy.util;

import android.content.Context;

/**
 * dp/px 换算与屏幕尺寸
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so the rounding offset follows the sign. With density
        // 2.75, 10dp gives 27.5+0.5 → 28 and -10dp gives -27.5-0.5 → -28.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest only for non-negative px. With density 2.0, 15px gives 7.5+0.5 → 8.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
