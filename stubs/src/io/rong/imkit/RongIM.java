// Stand-in for RongCloud's IM kit (RongIM): the kit's entry point. init sets the kit up, connect
// binds it to the user's IM token (see RongIMClient: messages go through the app server's relay),
// and the conversation list's click listener is kept here for ConversationListFragment.
package io.rong.imkit;

import android.app.Application;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imlib.RongIMClient;

public class RongIM {
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    /** appKey names the app at RongCloud; the relay needs none, so it is not used. */
    public static void init(Application application, String appKey) {
        IMCenter.init(application);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }
}
