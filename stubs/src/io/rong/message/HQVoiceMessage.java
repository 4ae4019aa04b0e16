// Stand-in for RongCloud's IM lib (HQVoiceMessage, object name "RC:HQVCMsg"): a voice clip,
// encoded for the relay as UTF-8 JSON {"remoteUrl": ..., "duration": seconds, "extra": ...}. This
// stand-in records nothing; clips that arrive are shown with their length.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MessageContent {
    private static final String TAG = "HQVoiceMessage";
    private Uri mediaUrl;
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String remoteUrl = object.optString("remoteUrl");
            mediaUrl = remoteUrl.isEmpty() ? null : Uri.parse(remoteUrl);
            duration = object.optInt("duration");
            if (object.has("extra")) {
                setExtra(object.optString("extra"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad HQVoiceMessage payload", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("remoteUrl", mediaUrl == null ? null : mediaUrl.toString());
            object.put("duration", duration);
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e(TAG, "encode", e);
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, mediaUrl == null ? null : mediaUrl.toString());
        dest.writeInt(duration);
    }
}
