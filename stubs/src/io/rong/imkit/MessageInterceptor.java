// Stand-in for RongCloud's IM kit (MessageInterceptor): the app's hook set with
// IMCenter.setMessageInterceptor. IMCenter asks it before a message is sent (true: the kit does not
// send it), after it was sent, and before a received message is handed on (true: dropped). The
// insert hooks belong to the kit's local-insert calls, which this stand-in does not have.
package io.rong.imkit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface MessageInterceptor {
    boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline);

    boolean interceptOnSendMessage(Message message);

    boolean interceptOnSentMessage(Message message);

    boolean interceptOnInsertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime);

    boolean interceptOnInsertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime);
}
