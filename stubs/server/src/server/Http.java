// Stand-in for the app's backend (server replacement): request parsing and the reply envelope.
// Form bodies, query strings and multipart uploads are read by hand; replies are the
// {"code","msg","data"} envelope that network/BaseReponse reads (code 1 = success).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failed call: answered as {code, msg, data:null}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError(0, msg);
    }

    /** The envelope of a successful call. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(1, "ok", data);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    static Reply code(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** A reply that is not the envelope (pages, files). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Raw html(int status, String html) {
        return new Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** One uploaded file part. */
    static final class Part {
        final String filename;
        final String type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One request: form / query / multipart fields, file parts, the token and the host. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1));
            }
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The token that signed this request in (set by Store.me). */
        String authToken = "";

        /** Token candidates: a form field / part named token, and the header the app's interceptor adds. */
        String[] tokens() {
            return new String[]{str("token"), headers.getOrDefault("token", "").trim()};
        }

        int integer(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double dbl(String name) {
            try {
                double d = Double.parseDouble(str(name));
                return d == 0 ? null : d;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int page() {
            return Math.max(1, integer("page", 1));
        }

        int limit() {
            int l = integer("limit", 10);
            return l <= 0 ? 10 : Math.min(l, 100);
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
                if (next < 0) break;
                byte[] data = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), new Part(file.group(1), ctype.find() ? ctype.group(1).trim() : "", data));
                    } else {
                        params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next + 2;
            }
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static void sendJson(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** A small ordered map literal: map("a", 1, "b", "x"). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Http() {
    }
}
