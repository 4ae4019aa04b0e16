// Stand-in for RongCloud's IM lib (ImageMessage, object name "RC:ImgMsg"): a picture. There is no
// media upload here: the picture's bytes travel inside the message, encoded for the relay as UTF-8
// JSON {"content": Base64 of the picture, "extra": ...}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    /** Where the sender picked the picture; null on the receiving side. */
    private Uri localUri;
    /** The picture's bytes, Base64. */
    private String base64;

    /** A picture picked at localUri whose bytes are base64. */
    public static ImageMessage obtain(Uri localUri, String base64) {
        // RongCloud's obtain takes a thumbnail Uri and a local Uri; here the second argument is
        // the Base64 itself.
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        message.base64 = base64;
        return message;
    }

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        base64 = JsonContent.decode(this, data).optString("content");
    }

    @Override
    public byte[] encode() {
        return JsonContent.encode(this, "content", base64);
    }

    public String getBase64() {
        return base64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, localUri == null ? null : localUri.toString());
        ParcelUtils.writeToParcel(dest, base64);
    }
}
