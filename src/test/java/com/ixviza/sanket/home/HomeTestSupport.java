package com.ixviza.sanket.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.fragments.FeatureFragment;
import backend.BackendServer;

/** Shared steps of the home tests: the backend stand-in, a logged-in user, waiting, finding views. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /** Idles the main looper (Retrofit callbacks arrive there) until the condition holds, 10 s at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return com.ixviza.sanket.TestLooper.waitFor(condition);
    }

    /**
     * Registers the account on the backend and logs in through LoginActivity, which stores the
     * session and the account row; answers the intent the login started (the dashboard).
     */
    public static Intent signUpAndLogin(String username, String name, long mobile) throws Exception {
        signUp(username, name, mobile);
        return login(username);
    }

    /** Registers the account on the backend stand-in as the sign-up screen posts it. */
    static void signUp(String username, String name, long mobile) throws Exception {
        String body = "{\"data\":{\"type\":\"Primary\",\"attributes\":{\"username\":\"" + username
                + "\",\"password\":\"secret12\",\"name\":\"" + name + "\",\"lastname\":\"Test\","
                + "\"email\":\"" + username + "@mail.example\",\"countrycode\":\"+91\",\"mobile\":" + mobile
                + ",\"type\":\"primary\"}}}";
        request("POST", "accounts", body);
    }

    /** Logs in through LoginActivity; answers the intent the login started (the dashboard). */
    static Intent login(String username) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret12");
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(() -> shadowOf(login).peekNextStartedActivity() != null)) {
            throw new AssertionError("login did not start the dashboard");
        }
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs up and logs in, opens the dashboard that the login started and waits for its features tab. */
    public static DashBordActivity openDashboard(String user, long mobile) throws Exception {
        Intent start = signUpAndLogin(user, "Tile", mobile);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        if (!waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FeatureFragment)) {
            throw new AssertionError("the features tab did not show");
        }
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Lays out a RecyclerView so that its rows exist, and answers the row at position. */
    public static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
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

    /** GET/POST on the backend stand-in; answers the body. */
    static String request(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORTS[0] + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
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
        return bytes.toString("UTF-8");
    }
}
