// Stand-in for SVGAPlayer's SVGAParser: fetches the animation URL for real (HttpURLConnection, so
// the app's HttpResponseCache applies) on a background thread, and completes on the main looper
// with an SVGAVideoEntity holding the file, or onError when the download fails or is empty.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike SVGAPlayer, which parses the download into sprites and frames, this stub stores the bytes
 * undecoded, so any non-empty 2xx response completes. The Context is ignored, and a null callback
 * drops the result.
 */
public class SVGAParser {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    byte[] data = download(url);
                    if (data.length > 0) {
                        entity = new SVGAVideoEntity(url.toString(), data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    private static byte[] download(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code < 200 || code >= 300) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
