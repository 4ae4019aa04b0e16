// Stand-in for RongCloud's IM lib (MessageContent): base of every message body. A subclass
// encodes itself to bytes for the relay (im/send, Base64) and is recreated from those bytes through
// its byte[] constructor when pulled (im/pull).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private String extra;

    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    /** The bytes sent through the relay; the byte[] constructor reads them back. */
    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
