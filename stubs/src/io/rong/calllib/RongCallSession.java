// Stand-in for RongCloud's call lib (RongCallSession): one single call: who called, who this user
// is, audio or video, and since when it is connected.
package io.rong.calllib;

public class RongCallSession {
    private final String callerUserId;
    private final String selfUserId;
    private final RongCallCommon.CallMediaType mediaType;
    private long activeTime;

    RongCallSession(String callerUserId, String selfUserId, RongCallCommon.CallMediaType mediaType) {
        this.callerUserId = callerUserId;
        this.selfUserId = selfUserId;
        this.mediaType = mediaType;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    /** When the call was connected (ms), 0 before. */
    public long getActiveTime() {
        return activeTime;
    }

    void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }
}
