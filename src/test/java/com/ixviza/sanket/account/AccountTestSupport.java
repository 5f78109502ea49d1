package com.ixviza.sanket.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import backend.BackendServer;

/** Shared steps of the account tests: the backend stand-in, waiting for callbacks, finding text. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /**
     * Each test starts a new Application, but static fields live on across the tests of one class:
     * ApiClient keeps the SessionManager of the first test's Application, so it is dropped here
     * as a new process would.
     */
    static void freshProcess() throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Idles the main looper (Retrofit callbacks arrive there) until the condition holds, 10 s at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return com.ixviza.sanket.TestLooper.waitFor(condition);
    }

    /** Types key by key, as a keyboard does: the name fields' input filters look at one character at a time. */
    static void typeKeys(EditText field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

        /** True when a TextView under root shows exactly this text (snackbars, labels). */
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

    /** Logs in on the login screen; answers the intent of the screen that the login opened. */
    static android.content.Intent logIn(String username, String password) throws Exception {
        com.ixviza.sanket.activity.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(com.ixviza.sanket.activity.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.ixviza.sanket.R.id.et_user_name)).setText(username);
        ((EditText) login.findViewById(com.ixviza.sanket.R.id.et_password)).setText(password);
        login.findViewById(com.ixviza.sanket.R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Registers an account on the backend stand-in the way the sign-up screen posts it. */
    static int createAccount(String username, String password, String name, long mobile) throws Exception {
        String body = "{\"data\":{\"type\":\"Primary\",\"attributes\":{\"username\":\"" + username
                + "\",\"password\":\"" + password + "\",\"name\":\"" + name + "\",\"lastname\":\"Test\","
                + "\"email\":\"" + username + "@mail.example\",\"countrycode\":\"+91\",\"mobile\":" + mobile
                + ",\"type\":\"primary\"}}}";
        return Integer.parseInt(request("POST", "accounts", body, null, null)[0]);
    }

    /** GET/POST on the backend; answers {code, body}. */
    static String[] request(String method, String path, String body, String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORTS[0] + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        if (user != null) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        }
        return new String[]{String.valueOf(code), bytes.toString("UTF-8")};
    }
}
