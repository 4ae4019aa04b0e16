// Stand-in for RongCloud's IM kit (IMCenter): sending with the app's MessageInterceptor in front,
// the receive listeners, the conversation click listener, and notifications. A received message
// passes the interceptor, is marked read when its conversation is open on screen, goes to every
// receive listener, and, unless it is old (offline) or its conversation is open, becomes an
// android Notification after the app's notification interceptor (RongConfigCenter) had its say.
package io.rong.imkit;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class IMCenter {
    private static final String CHANNEL_ID = "rc_notification";
    private static final String HIGH_CHANNEL_ID = "rc_notification_high";
    private static final IMCenter instance = new IMCenter();
    private static ConversationClickListener conversationClickListener;

    private Context context;
    private MessageInterceptor messageInterceptor;
    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new ArrayList<>();
    /** The conversation shown by a resumed ConversationFragment, or null. */
    private String openTargetId;

    public static IMCenter getInstance() {
        return instance;
    }

    static void init(Application application) {
        instance.context = application.getApplicationContext();
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                instance.received(message, left, hasPackage, offline);
                return false;
            }
        });
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    /** Sends unless the interceptor takes the message; callback may be null. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (messageInterceptor != null && messageInterceptor.interceptOnSendMessage(message)) {
            return;
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
                if (callback != null) {
                    callback.onAttached(attached);
                }
            }

            @Override
            public void onSuccess(Message sent) {
                if (messageInterceptor != null) {
                    messageInterceptor.interceptOnSentMessage(sent);
                }
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(failed, errorCode);
                }
            }
        });
    }

    /**
     * Sends a picture or voice message. The media already rides inside the content, so there is no
     * upload: progress goes straight to 100 once the message is stored.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback == null ? null : new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
                callback.onAttached(attached);
                callback.onProgress(attached, 100);
            }

            @Override
            public void onSuccess(Message sent) {
                callback.onSuccess(sent);
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                callback.onError(failed, errorCode);
            }
        });
    }

    /** ConversationFragment: its conversation is on screen (targetId) or no longer (null). */
    public void setOpenConversation(String targetId) {
        openTargetId = targetId;
    }

    private void received(Message message, int left, boolean hasPackage, boolean offline) {
        if (messageInterceptor != null && messageInterceptor.interceptReceivedMessage(message, left, hasPackage, offline)) {
            return;
        }
        boolean open = message.getTargetId().equals(openTargetId);
        if (open) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(message.getConversationType(), message.getTargetId());
        }
        for (RongIMClient.OnReceiveMessageWrapperListener listener : new ArrayList<>(receiveListeners)) {
            listener.onReceived(message, left, hasPackage, offline);
        }
        if (!offline && !open) {
            showNotification(message);
        }
    }

    private void showNotification(Message message) {
        if (context == null) {
            return;
        }
        DefaultInterceptor interceptor = RongConfigCenter.notificationConfig().getInterceptor();
        if (interceptor.isNotificationIntercepted(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean high = interceptor.isHighPriorityMessage(message);
        String channelId = high ? HIGH_CHANNEL_ID : CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知",
                    high ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            channel = interceptor.onRegisterChannel(channel);
            manager.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.putExtra("targetId", message.getTargetId());
        intent.putExtra("ConversationType", message.getConversationType().getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getMessageId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent = interceptor.onPendingIntent(pendingIntent, intent);

        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        String title = sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : message.getSenderUserId();
        CharSequence text = RongConfigCenter.conversationConfig().getMessageProvider(message.getContent())
                .getContentSummary(context, message.getContent());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(message.getSentTime())
                .setAutoCancel(true)
                .setPriority(high ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
        manager.notify(message.getTargetId().hashCode(), builder.build());
    }
}
