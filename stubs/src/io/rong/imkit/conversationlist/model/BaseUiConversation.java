// Stand-in for RongCloud's IM kit (BaseUiConversation): a row of the conversation list; mCore is
// the conversation it shows.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
    }
}
