/*
 * Checks whether the app may post notifications and opens its notification settings page.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限检查与跳转
 */
public class NotificationsUtils {

    public static boolean isNotifyEnabled(Context context) {
        // Reflects the app-level notification switch the user sets in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void tryJumpNotifyPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets the settings screen start from a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
