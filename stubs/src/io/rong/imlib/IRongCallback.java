// Stand-in for RongCloud's IM lib (IRongCallback): the send callbacks of IMCenter.sendMessage and
// sendMediaMessage. All are called on the main thread.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message was stored in its conversation and is being sent. */
        void onAttached(Message message);

        /** The relay accepted the message. */
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        /** Progress of putting the media into the message, 0-100. */
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }
}
