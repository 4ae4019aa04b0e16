/*
 * Sets the status bar colour and transparency and switches its icons between dark and light. Every
 * method writes window flags or decor-view system UI flags on the given activity.
 */
package com.belbedor.txgy.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸式、颜色、深色/浅色文字
 */
public class StatusBarUtil {

    /**
     * 设置页面根布局的 fitsSystemWindows，为状态栏留出空间
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content's first child is the page's inflated root; nothing is set if no
        // layout has been added yet.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    @SuppressWarnings("deprecation")
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw a system scrim and override the colour set below, so it
        // is removed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORing keeps existing UI flags. LAYOUT_FULLSCREEN lets content draw under the status bar,
        // and LAYOUT_STABLE keeps the reported insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param color 颜色值（不是资源 id）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The same flag as in setTranslucentStatus is needed for the colour to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * @param dark true 为深色文字图标（浅色背景时用）
     * @return 是否设置成功
     */
    @SuppressWarnings("deprecation")
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (dark) {
            // LIGHT_STATUS_BAR asks for dark icons; clearing it returns them to light. Other flags
            // are left as they were.
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
        // Returns true whichever value of dark is passed.
        return true;
    }
}
