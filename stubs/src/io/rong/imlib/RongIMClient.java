// Stand-in for RongCloud's IM lib (RongIMClient): the connection and the message store. connect()
// binds the client to a user's IM token (the ry_token the app server hands out); from then on a
// background thread pulls the app server's IM relay (im/pull) every 1.5 s and right after each send,
// recreates each message's content from its object_name through the registered types, keeps every
// conversation's messages in memory and hands received ones to the kit (IMCenter). sendMessage
// stores the message and POSTs its encoded content (Base64) to im/send. Store and callbacks live
// on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final long PULL_INTERVAL_MS = 1500;
    private static final long CONNECT_RETRY_MS = 2000;

    /** Why a send failed. */
    public enum ErrorCode {
        /** No content, no target, or a content type that was never registered. */
        PARAMETER_ERROR,
        /** connect() has not been called. */
        RC_CLIENT_NOT_CONNECTED,
        /** The relay could not be reached. */
        RC_NET_UNAVAILABLE,
        /** The relay answered with an error code. */
        RC_MSG_REJECTED
    }

    /** Why connect() failed. */
    public enum ConnectionErrorCode {
        /** The relay does not know the token. */
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ConnectCallback {
        /** Connected; userId is the token's user ("" while the relay has not told it yet). */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** The message store is ready (it is in memory, so right away). */
        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /**
         * A message from another user arrived. left: how many more of the same pull follow;
         * offline: it was sent before this connection (the first pull after connect).
         */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    /** Told on the main thread when a conversation's messages change (added, sent, failed, read). */
    public interface OnConversationChangedListener {
        void onConversationChanged(Conversation.ConversationType type, String targetId);
    }

    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(HQVoiceMessage.class);
    }

    /** Makes pulled messages whose object_name is the class's @MessageTag value decode as it. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    private static String objectNameOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            return null;
        }
        synchronized (messageTypes) {
            return messageTypes.containsKey(tag.value()) ? tag.value() : null;
        }
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static final RongIMClient instance = new RongIMClient();

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Connects with the user's IM token; see the class comment. */
    public static void connect(String token, ConnectCallback callback) {
        runOnMain(() -> instance.connectOnMain(token, callback));
    }

    /** The kit's receive hook (IMCenter sets itself). */
    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        instance.receiveListener = listener;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    // Network thread: sends, pulls and connects one after another.
    private final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rong-relay");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String token;
    private volatile String currentUserId;
    /** Bumped by each connect(); work of an older connection stops. */
    private volatile int generation;
    private ScheduledFuture<?> pullTask;
    // Owned by the network thread.
    private long since;
    private boolean firstPull;
    private final Set<String> sentUIds = new HashSet<>();
    private final List<JSONObject> unrouted = new ArrayList<>();
    // Owned by the main thread.
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private int lastMessageId;
    private OnReceiveMessageWrapperListener receiveListener;
    private final List<OnConversationChangedListener> changedListeners = new ArrayList<>();

    private RongIMClient() {
    }

    /** The connected user's id; "" until the relay has told it. */
    public String getCurrentUserId() {
        String userId = currentUserId;
        return userId == null ? "" : userId;
    }

    /** The IM token of the connection, null before connect(). */
    public String getToken() {
        return token;
    }

    public void addOnConversationChangedListener(OnConversationChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeOnConversationChangedListener(OnConversationChangedListener listener) {
        changedListeners.remove(listener);
    }

    /** Every conversation, the newest latest message first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
            List<Message> messages = entry.getValue();
            if (messages.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (Message message : messages) {
                if (message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()
                        && (flagOf(message.getContent()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    unread++;
                }
            }
            Message latest = messages.get(messages.size() - 1);
            list.add(new Conversation(latest.getConversationType(), entry.getKey(), latest, unread));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** The stored messages of one conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        // The type argument is ignored, because the store is keyed by targetId alone. RongCloud
        // keys a conversation by type and target id, and its getHistoryMessages pages by message
        // id and count and answers through a callback. This one returns everything at once.
        List<Message> messages = conversations.get(targetId);
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** Marks every received message of the conversation read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        // The type argument is ignored here too: only targetId picks the conversation, unlike
        // RongCloud, which keys it by type and target id.
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            return;
        }
        boolean changed = false;
        for (Message message : messages) {
            if (message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()) {
                message.getReceivedStatus().setRead();
                changed = true;
            }
        }
        if (changed) {
            notifyChanged(type, targetId);
        }
    }

    /**
     * Stores the message as SENDING, then POSTs it to im/send; the callback (may be null) hears
     * onAttached, then onSuccess or onError, on the main thread.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMain(() -> sendMessage(message, pushContent, pushData, callback));
            return;
        }
        MessageContent content = message.getContent();
        String objectName = content == null ? null : objectNameOf(content);
        if (objectName == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        String sendToken = token;
        if (sendToken == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_CLIENT_NOT_CONNECTED);
            }
            return;
        }
        if (message.getMessageId() == 0) {
            message.setMessageId(++lastMessageId);
        }
        message.setObjectName(objectName);
        message.setSenderUserId(getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if ((flagOf(content) & MessageTag.ISPERSISTED) != 0) {
            List<Message> messages = conversationOf(message.getTargetId());
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        notifyChanged(message.getConversationType(), message.getTargetId());

        byte[] bytes = content.encode();
        if (bytes == null) {
            failed(message, callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        String encoded = Base64.getEncoder().encodeToString(bytes);
        int sendGeneration = generation;
        network.execute(() -> {
            // pushContent and pushData are never sent. In RongCloud they set the text and data of
            // the remote push for this message.
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("token", sendToken);
            fields.put("target_id", message.getTargetId());
            fields.put("object_name", objectName);
            fields.put("content", encoded);
            JSONObject reply;
            try {
                reply = RelayHttp.post("im/send", fields);
            } catch (IOException e) {
                Log.e(TAG, "im/send", e);
                runOnMain(() -> failed(message, callback, ErrorCode.RC_NET_UNAVAILABLE));
                return;
            }
            if (reply.optInt("code") != RelayHttp.CODE_SUCCESS) {
                Log.e(TAG, "im/send refused: " + reply);
                runOnMain(() -> failed(message, callback, ErrorCode.RC_MSG_REJECTED));
                return;
            }
            JSONObject data = reply.optJSONObject("data");
            String uId = data == null ? null : String.valueOf(data.optLong("message_id"));
            String senderId = data == null ? "" : data.optString("sender_id");
            long sentTime = data == null ? 0 : toMillis(data.optLong("sent_time"));
            if (uId != null) {
                sentUIds.add(uId);
            }
            if (currentUserId == null && !senderId.isEmpty()) {
                currentUserId = senderId;
            }
            runOnMain(() -> {
                if (!senderId.isEmpty()) {
                    message.setSenderUserId(senderId);
                }
                if (sentTime > 0) {
                    message.setSentTime(sentTime);
                }
                message.setSentStatus(Message.SentStatus.SENT);
                notifyChanged(message.getConversationType(), message.getTargetId());
                if (callback != null) {
                    callback.onSuccess(message);
                }
            });
            pull(sendGeneration);
        });
    }

    private void failed(Message message, IRongCallback.ISendMessageCallback callback, ErrorCode errorCode) {
        message.setSentStatus(Message.SentStatus.FAILED);
        notifyChanged(message.getConversationType(), message.getTargetId());
        if (callback != null) {
            callback.onError(message, errorCode);
        }
    }

    private List<Message> conversationOf(String targetId) {
        List<Message> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(targetId, messages);
        }
        return messages;
    }

    private void notifyChanged(Conversation.ConversationType type, String targetId) {
        for (OnConversationChangedListener listener : new ArrayList<>(changedListeners)) {
            listener.onConversationChanged(type, targetId);
        }
    }

    private void connectOnMain(String newToken, ConnectCallback callback) {
        if (newToken == null || newToken.isEmpty()) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return;
        }
        if (newToken.equals(token)) {
            // Already connected (or connecting) with this token: the store is kept.
            if (callback != null) {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(getCurrentUserId());
            }
            return;
        }
        // Another user: start from an empty store.
        int connectGeneration = ++generation;
        if (pullTask != null) {
            pullTask.cancel(false);
            pullTask = null;
        }
        token = newToken;
        currentUserId = null;
        // This store lives only in memory, so it is gone when the process dies or another token
        // connects. RongCloud keeps messages in a local database per user.
        conversations.clear();
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        }
        network.execute(() -> {
            since = 0;
            firstPull = true;
            sentUIds.clear();
            unrouted.clear();
        });
        network.execute(new Runnable() {
            @Override
            public void run() {
                if (connectGeneration != generation) {
                    return;
                }
                // im/user_info without user_id: the token's own user.
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("token", newToken);
                JSONObject reply;
                try {
                    reply = RelayHttp.post("im/user_info", fields);
                } catch (IOException e) {
                    Log.w(TAG, "relay unreachable, retrying: " + e);
                    network.schedule(this, CONNECT_RETRY_MS, TimeUnit.MILLISECONDS);
                    return;
                }
                if (reply.optInt("code") == RelayHttp.CODE_TOKEN_INVALID) {
                    runOnMain(() -> {
                        if (connectGeneration == generation) {
                            token = null;
                            if (callback != null) {
                                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                            }
                        }
                    });
                    return;
                }
                JSONObject data = reply.optJSONObject("data");
                if (reply.optInt("code") == RelayHttp.CODE_SUCCESS && data != null && !data.optString("user_id").isEmpty()) {
                    currentUserId = data.optString("user_id");
                }
                String userId = getCurrentUserId();
                runOnMain(() -> {
                    if (connectGeneration != generation) {
                        return;
                    }
                    pullTask = network.scheduleWithFixedDelay(() -> pull(connectGeneration), 0, PULL_INTERVAL_MS, TimeUnit.MILLISECONDS);
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                });
            }
        });
    }

    /** Network thread: fetches what is new since the last pull and hands it to the main thread. */
    private void pull(int pullGeneration) {
        String pullToken = token;
        if (pullGeneration != generation || pullToken == null) {
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("token", pullToken);
        fields.put("since", String.valueOf(since));
        JSONObject reply;
        try {
            reply = RelayHttp.post("im/pull", fields);
        } catch (IOException e) {
            Log.w(TAG, "im/pull: " + e);
            return;
        }
        if (pullGeneration != generation) {
            return;
        }
        if (reply.optInt("code") != RelayHttp.CODE_SUCCESS) {
            Log.w(TAG, "im/pull refused: " + reply);
            return;
        }
        JSONArray data = reply.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long messageId = item.optLong("message_id");
            since = Math.max(since, messageId);
            if (sentUIds.contains(String.valueOf(messageId))) {
                // Sent from here: already in the store.
                continue;
            }
            unrouted.add(item);
        }
        if (unrouted.isEmpty()) {
            firstPull = false;
            return;
        }
        if (currentUserId == null) {
            currentUserId = guessUserId();
            if (currentUserId == null) {
                // Who is sender and who receiver is not known yet: wait for a send or more mail.
                return;
            }
        }
        String userId = currentUserId;
        List<Message> messages = new ArrayList<>();
        for (JSONObject item : unrouted) {
            Message message = toMessage(item, userId, firstPull);
            if (message != null) {
                messages.add(message);
            }
        }
        unrouted.clear();
        boolean offline = firstPull;
        firstPull = false;
        runOnMain(() -> {
            if (pullGeneration == generation) {
                deliver(messages, offline);
            }
        });
    }

    /** The one user every unrouted message involves, if there is exactly one. */
    private String guessUserId() {
        Set<String> candidates = null;
        for (JSONObject item : unrouted) {
            Set<String> pair = new HashSet<>();
            pair.add(item.optString("sender_id"));
            pair.add(item.optString("target_id"));
            if (candidates == null) {
                candidates = pair;
            } else {
                candidates.retainAll(pair);
            }
        }
        return candidates != null && candidates.size() == 1 ? candidates.iterator().next() : null;
    }

    private static long toMillis(long time) {
        // The relay's times may be in seconds.
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    private Message toMessage(JSONObject item, String userId, boolean offline) {
        String objectName = item.optString("object_name");
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        if (type == null) {
            Log.w(TAG, "unregistered message type " + objectName);
            return null;
        }
        MessageContent content;
        try {
            byte[] bytes = Base64.getDecoder().decode(item.optString("content"));
            content = type.getConstructor(byte[].class).newInstance(bytes);
        } catch (IllegalArgumentException | ReflectiveOperationException e) {
            Log.e(TAG, "can't decode " + objectName, e);
            return null;
        }
        String senderId = item.optString("sender_id");
        boolean mine = senderId.equals(userId);
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.PRIVATE);
        message.setTargetId(mine ? item.optString("target_id") : senderId);
        message.setSenderUserId(senderId);
        message.setObjectName(objectName);
        message.setContent(content);
        message.setSentTime(toMillis(item.optLong("sent_time")));
        if (mine) {
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENT);
        } else {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            // What arrived before this connection counts as seen.
            message.setReceivedStatus(new Message.ReceivedStatus(offline));
        }
        return message;
    }

    private void deliver(List<Message> messages, boolean offline) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            message.setMessageId(++lastMessageId);
            if ((flagOf(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
                conversationOf(message.getTargetId()).add(message);
            }
            notifyChanged(message.getConversationType(), message.getTargetId());
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && receiveListener != null) {
                // hasPackage is always false here. In RongCloud it tells whether more packages of
                // offline messages are still waiting on the server.
                receiveListener.onReceived(message, messages.size() - 1 - i, false, offline);
            }
        }
    }
}
