// Stand-in for RongCloud's call lib (RongCallClient): the current single call, without media or
// signalling. startCall reports the call outgoing at once, the other user ringing after 1 s and the
// call connected after 2 s (the other side is taken to answer); hangUpCall ends it (CANCEL before
// it connected, HANGUP after). Everything is reported to the call screen's listener on the main
// thread.
package io.rong.calllib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongCallClient {
    private static final long RING_DELAY_MS = 1000;
    private static final long CONNECT_DELAY_MS = 2000;
    private static final RongCallClient instance = new RongCallClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRongCallListener listener;
    private RongCallSession session;
    private Runnable ring;
    private Runnable connect;

    public static RongCallClient getInstance() {
        return instance;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    /** Calls targetId; ignored while another call is in progress. */
    public void startCall(String targetId, RongCallCommon.CallMediaType mediaType) {
        if (session != null) {
            return;
        }
        String self = RongIMClient.getInstance().getCurrentUserId();
        RongCallSession call = new RongCallSession(self, self, mediaType);
        session = call;
        if (listener != null) {
            listener.onCallOutgoing(call, null);
        }
        ring = () -> {
            if (listener != null) {
                listener.onRemoteUserRinging(targetId);
            }
        };
        connect = () -> {
            call.setActiveTime(System.currentTimeMillis());
            if (listener != null) {
                // The video views are always null here, even for video calls, where the call lib
                // passes real views.
                listener.onRemoteUserJoined(targetId, mediaType, 1, null);
                listener.onCallConnected(call, null);
            }
        };
        handler.postDelayed(ring, RING_DELAY_MS);
        handler.postDelayed(connect, CONNECT_DELAY_MS);
    }

    /** Ends the call in progress, if any. */
    public void hangUpCall() {
        RongCallSession call = session;
        if (call == null) {
            return;
        }
        session = null;
        handler.removeCallbacks(ring);
        handler.removeCallbacks(connect);
        RongCallCommon.CallDisconnectedReason reason = call.getActiveTime() > 0
                ? RongCallCommon.CallDisconnectedReason.HANGUP
                : RongCallCommon.CallDisconnectedReason.CANCEL;
        if (listener != null) {
            listener.onCallDisconnected(call, reason);
        }
    }
}
