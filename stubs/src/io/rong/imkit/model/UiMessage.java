// Stand-in for RongCloud's IM kit (UiMessage): a message as the conversation screen shows it,
// with its sender's info.
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    /** The sender's info; only the id while the name has not arrived. */
    public UserInfo getUserInfo() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return info != null ? info : new UserInfo(message.getSenderUserId(), null, null);
    }
}
