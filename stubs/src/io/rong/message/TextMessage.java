// Stand-in for RongCloud's IM lib (TextMessage, object name "RC:TxtMsg"): a text message, encoded
// for the relay as UTF-8 JSON {"content": text, "extra": ...}.
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        content = JsonContent.decode(this, data).optString("content");
    }

    @Override
    public byte[] encode() {
        return JsonContent.encode(this, "content", content);
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike RongCloud's TextMessage, no CREATOR reads this parcel back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
    }
}
