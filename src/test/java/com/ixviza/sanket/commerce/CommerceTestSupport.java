package com.ixviza.sanket.commerce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the commerce tests: the backend stand-in, waiting for callbacks, reading server state. */
final class CommerceTestSupport {

    private CommerceTestSupport() {
    }

    static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /** Idles the main looper (Retrofit callbacks arrive there) until the condition holds, 10 s at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return com.ixviza.sanket.TestLooper.waitFor(condition);
    }

    /** True when a TextView under root shows exactly this text. */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sends a JSON body to the backend with this method; answers the reply's body text. */
    static String send(String method, int port, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    /** GET on the backend (any port serves every path); answers the body text. */
    static String get(int port, String path) throws Exception {
        return read((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/v1/" + path).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int r;
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
