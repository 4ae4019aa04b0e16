// Stand-in for RongCloud's IM kit (RongConfigCenter): where the app registers its message
// providers (conversationConfig) and notification interceptor (notificationConfig).
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationConfig conversationConfig = new ConversationConfig();
    private static final NotificationConfig notificationConfig = new NotificationConfig();

    public static ConversationConfig conversationConfig() {
        return conversationConfig;
    }

    public static NotificationConfig notificationConfig() {
        return notificationConfig;
    }
}
