// Stand-in for RongCloud's IM kit (NotificationConfig): holds the app's notification interceptor,
// which IMCenter consults before it shows a notification for a received message.
package io.rong.imkit.config;

import io.rong.imkit.notification.DefaultInterceptor;

public class NotificationConfig {
    private DefaultInterceptor interceptor = new DefaultInterceptor();

    NotificationConfig() {
    }

    public void setInterceptor(DefaultInterceptor interceptor) {
        this.interceptor = interceptor == null ? new DefaultInterceptor() : interceptor;
    }

    public DefaultInterceptor getInterceptor() {
        return interceptor;
    }
}
