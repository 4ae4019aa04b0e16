// Stand-in for RongCloud's IM lib (Message): one message of a conversation with its content,
// sender, direction and sending state, kept in the kit's memory store.
package io.rong.imlib.model;

/**
 * Holds one message's conversation, direction, sending state, read flag and content as plain
 * fields; obtain fills only the target, conversation type and content, so the message id and sent
 * time stay 0 and the other fields stay null until their setters run.
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * Only three sending states here, where the public library's enum also has others, such as
     * RECEIVED and READ.
     */
    public enum SentStatus {
        SENDING, SENT, FAILED
    }

    /** Whether a received message has been seen in its open conversation. */
    public static class ReceivedStatus {
        private boolean read;

        public ReceivedStatus(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead() {
            read = true;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String senderUserId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private ReceivedStatus receivedStatus;
    private String objectName;
    private MessageContent content;
    private long sentTime;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /** The other user of the conversation (the receiver for a sent message, the sender otherwise). */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /** Local id, given when the message enters the store; 0 before. */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
