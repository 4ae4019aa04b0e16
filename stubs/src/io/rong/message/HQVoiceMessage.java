// Stand-in for RongCloud's IM lib (HQVoiceMessage, object name "RC:HQVCMsg"): a voice clip,
// encoded for the relay as UTF-8 JSON {"remoteUrl": ..., "duration": seconds, "extra": ...}. This
// stand-in records nothing; clips that arrive are shown with their length.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MessageContent {
    private Uri mediaUrl;
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        JSONObject object = JsonContent.decode(this, data);
        String remoteUrl = object.optString("remoteUrl");
        mediaUrl = remoteUrl.isEmpty() ? null : Uri.parse(remoteUrl);
        duration = object.optInt("duration");
    }

    @Override
    public byte[] encode() {
        return JsonContent.encode(this, "remoteUrl", mediaUrl == null ? null : mediaUrl.toString(), "duration", duration);
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike RongCloud's class, no CREATOR reads this parcel back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, mediaUrl == null ? null : mediaUrl.toString());
        dest.writeInt(duration);
    }
}
