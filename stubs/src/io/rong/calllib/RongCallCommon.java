// Stand-in for RongCloud's call lib (RongCallCommon): the call's media type, why it ended, and
// call errors.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        /** The caller hung up before the call was connected. */
        CANCEL,
        /** Hung up during the call. */
        HANGUP
    }

    /** No call errors arise without media; the type is there for the listeners' signatures. */
    public enum CallErrorCode {
        ENGINE_ERROR
    }
}
