// Stand-in for RongCloud's IM lib: its network link. Instead of RongCloud's servers, the kit talks
// to the app server's IM relay (im/send, im/pull, im/user_info): form-encoded POSTs answered with
// the envelope {"code", "msg", "data"}. Called on background threads only.
package io.rong.imlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelayHttp {
    public static final String BASE_URL = "https://api.example/api/";
    /** Envelope code of success. */
    public static final int CODE_SUCCESS = 1;
    /** Envelope code of an unknown or expired token. */
    public static final int CODE_TOKEN_INVALID = 10001;

    private RelayHttp() {
    }

    /**
     * POSTs fields (null values left out) to BASE_URL + path and returns the parsed envelope.
     * Throws IOException when the relay can't be reached or answers something that isn't JSON.
     */
    public static JSONObject post(String path, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " from " + path);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = stream.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("HTTP " + status + " from " + path + ": not JSON", e);
            }
        } finally {
            connection.disconnect();
        }
    }
}
