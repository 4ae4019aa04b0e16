// Stand-in for RongCloud's IM kit (DefaultInterceptor): the notification hook. Before IMCenter
// posts a notification for a message from another user, it asks isNotificationIntercepted (true:
// no notification), isHighPriorityMessage (channel importance), onRegisterChannel (the channel to
// create) and onPendingIntent (what a tap opens). These defaults change nothing.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {
    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    public NotificationChannel onRegisterChannel(NotificationChannel channel) {
        return channel;
    }

    /** pendingIntent opens intent (the app's launch screen with the conversation's extras). */
    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }
}
