package com.belbedor.txgy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper for the server replacement (stubs/server): starts it once per JVM in its own
 * process (output in target/server/server.log) unless one already answers, and stops it when the
 * JVM exits. Gives tests the SMS code last sent to a phone and marks an Alipay / WeChat Pay order
 * paid, through the server's test control (secret in target/server/test.key).
 * The state lives in the server for the whole run, so each test uses phone numbers of its own.
 */
public final class TestServer {
    private static final Path DIR = Paths.get("target/server");
    private static Process process;

    private TestServer() {
    }

    /** Starts the server unless one answers, and waits until it answers. */
    public static synchronized void start() {
        if (answers()) return;
        try {
            if (!Files.exists(DIR.resolve("classes/server/Main.class")) || !Files.exists(DIR.resolve("keystore.jks"))) {
                Process build = new ProcessBuilder("bash", "stubs/server/build.sh").inheritIO().start();
                if (build.waitFor() != 0) throw new IllegalStateException("stubs/server/build.sh failed");
            }
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            String cp = DIR.resolve("classes") + File.pathSeparator + DIR.resolve("lib/gson.jar");
            File log = DIR.resolve("server.log").toFile();
            process = new ProcessBuilder(java, "-cp", cp, "server.Main")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                    .start();
            Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            long deadline = System.currentTimeMillis() + 60_000;
            while (!answers()) {
                if (!started.isAlive()) throw new IllegalStateException("server exited: " + tail(log));
                if (System.currentTimeMillis() > deadline) throw new IllegalStateException("server does not answer: " + tail(log));
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the server sent to phone, or null when none was sent. */
    public static String smsCode(String phone) {
        return control("/__test/sms?mobile=" + URLEncoder.encode(phone, StandardCharsets.UTF_8));
    }

    /** Marks an unpaid Alipay / WeChat Pay order (its order_sn) paid, as the payment provider would. */
    public static void markPaid(String orderSn) {
        if (control("/__test/paid?order_sn=" + URLEncoder.encode(orderSn, StandardCharsets.UTF_8)) == null) {
            throw new IllegalStateException("no unpaid order " + orderSn);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = open("/api/index/get_select");
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static String control(String path) {
        try {
            HttpURLConnection c = open(path);
            c.setRequestProperty("X-Test-Key", Files.readString(DIR.resolve("test.key")).trim());
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A connection to the server by the name localhost, trusting its own certificate. */
    private static HttpURLConnection open(String path) throws IOException {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost" + path).openConnection();
        c.setSSLSocketFactory(ssl().getSocketFactory());
        c.setConnectTimeout(2000);
        c.setReadTimeout(10000);
        return c;
    }

    private static SSLContext ssl() throws IOException {
        try (InputStream in = Files.newInputStream(DIR.resolve("truststore.jks"))) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, "changeit".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String tail(File log) {
        try {
            List<String> lines = Files.readAllLines(log.toPath());
            return String.join("\n", lines.subList(Math.max(0, lines.size() - 20), lines.size()));
        } catch (IOException e) {
            return "";
        }
    }
}
