// Stand-in for RongCloud's IM lib: the relay encoding the built-in message contents share, UTF-8
// JSON with the content's own fields and its "extra".
package io.rong.message;

import android.util.Log;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonContent {
    private JsonContent() {
    }

    /** The payload's fields, with its extra already set on content; empty when it is no JSON. */
    static JSONObject decode(MessageContent content, byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (object.has("extra")) {
                content.setExtra(object.optString("extra"));
            }
            return object;
        } catch (JSONException e) {
            Log.e(content.getClass().getSimpleName(), "bad payload", e);
            return new JSONObject();
        }
    }

    /** The fields given as name, value pairs, plus content's extra. */
    static byte[] encode(MessageContent content, Object... fields) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                object.put((String) fields[i], fields[i + 1]);
            }
            object.put("extra", content.getExtra());
        } catch (JSONException e) {
            Log.e(content.getClass().getSimpleName(), "encode", e);
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
