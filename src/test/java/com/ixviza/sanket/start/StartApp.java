package com.ixviza.sanket.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;
import socket.SocketServer;
import util.SessionManager;

/**
 * The start command (see README): starts the stand-in servers, has Robolectric launch the
 * manifest's launcher activity, follows the screens that the app starts by itself, prints each one
 * and saves a screenshot of the last one to target/screenshots/start.png.
 * -Dstart.grant=true grants the runtime permissions first; -Dstart.login=user:password signs that
 * account up on the backend stand-in and logs in through the login screen before the launch.
 * Not a test (its name is outside Surefire's patterns): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
        SocketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.grant") || System.getProperty("start.login") != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN);
        }
        String login = System.getProperty("start.login");
        if (login != null) {
            logIn(app, login.split(":", 2)[0], login.split(":", 2)[1]);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int step = 0; step < 6 && intent != null; step++) {
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("START: screen " + screen.getClass().getSimpleName());
            intent = null;
            for (int i = 0; i < 160 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(10);
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        System.out.println("START: shown " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START: screenshot " + out.getAbsolutePath());
    }

    /** Signs the account up on the backend stand-in, then logs in through the login screen. */
    private static void logIn(Application app, String user, String password) throws Exception {
        HttpURLConnection signUp = (HttpURLConnection) new URL("http://127.0.0.1:5000/api/v1/accounts").openConnection();
        signUp.setRequestMethod("POST");
        signUp.setDoOutput(true);
        signUp.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = signUp.getOutputStream()) {
            out.write(("{\"data\":{\"type\":\"Primary\",\"attributes\":{\"username\":\"" + user
                    + "\",\"password\":\"" + password + "\",\"name\":\"" + user + "\",\"type\":\"primary\","
                    + "\"countrycode\":\"+91\",\"mobile\":9800000001}}}").getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("START: sign-up answered " + signUp.getResponseCode());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 400 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The login's own next screen is not followed: the launch below starts from the launcher.
        shadowOf(login).getNextStartedActivity();
        System.out.println("START: logged in as '" + new SessionManager(app).getString("header user name") + "'");
    }
}
