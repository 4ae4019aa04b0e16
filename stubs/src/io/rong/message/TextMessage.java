// Stand-in for RongCloud's IM lib (TextMessage, object name "RC:TxtMsg"): a text message, encoded
// for the relay as UTF-8 JSON {"content": text, "extra": ...}.
package io.rong.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private static final String TAG = "TextMessage";
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = object.optString("content");
            if (object.has("extra")) {
                setExtra(object.optString("extra"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad TextMessage payload", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            object.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e(TAG, "encode", e);
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
    }
}
