/*
 * Hooks into the IM kit's notification flow without suppressing anything: no message is
 * intercepted, none is marked high priority, and channels pass through unchanged. Only the tap
 * action is replaced, so tapping any notification opens MainActivity.
 */
package com.belbedor.txgy.login;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belbedor.txgy.MainActivity;

import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imlib.model.Message;

public class MyNotificationInterceptor extends DefaultInterceptor {
    /**
     * Used only in onPendingIntent, to build the MainActivity intent and wrap it in a
     * PendingIntent.
     */
    Context context;

    public MyNotificationInterceptor(Context context) {
        this.context=context;
    }

    @Override
    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    @Override
    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    @Override
    public NotificationChannel onRegisterChannel(NotificationChannel channel) {
        return channel;
    }

    @Override
    public PendingIntent onPendingIntent(PendingIntent intent, Intent message) {
        Log.e("devlog","aaaaaaaaaaaaa");
        Intent mainIntent=new Intent(context, MainActivity.class);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP combined with SINGLE_TOP reuses a running MainActivity and removes the
        // activities above it, instead of starting another copy.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent from the SDK is replaced; request code 0 means every notification shares one
        // PendingIntent (immutable, as Android 12 and later require).
        return PendingIntent.getActivity(context,0,mainIntent,PendingIntent.FLAG_IMMUTABLE);

    }
}
