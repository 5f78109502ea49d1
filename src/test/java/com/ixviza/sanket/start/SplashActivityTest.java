/*
 * Launches SplashActivity with a launcher intent against a local backend and follows where it
 * goes. Each test changes one input before the launch: the granted permissions, a stored session
 * user, whether a network is active, or the version the backend reports. The launch helper
 * advances the splash's 2 s delay, then polls until the splash starts an activity or a dialog
 * appears. The update test clicks the dialog's positive button and checks the store intent that
 * the application starts.
 */
package com.ixviza.sanket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixviza.sanket.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import util.SessionManager;

/** The launch: SplashActivity waits, checks the permissions and the update, and routes by session. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The four runtime permissions granted by every test that must get past the permission check.
     * The first test grants none.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};

    /** The next screens may still be out of the build: the tests check the started intent by name. */
    private static final String ACTIVITY = "com.ixviza.sanket.activity.";

    /**
     * Set in setUp for each test and used for granting permissions, the session and system
     * services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
        // Each test starts from this server version. Only the update test raises it, and only that
        // test expects a dialog.
        BackendServer.setAppVersion(1, "", "");
        app = RuntimeEnvironment.getApplication();
    }

    /** Launches the splash as the launcher does and lets its 2 s delay and the update check run. */
    private Intent launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the main looper's clock past the splash's 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Waits up to 200 rounds of 25 ms, about 5 s of real time, so background work can finish.
        // It stops early on a started intent or on any dialog.
        for (int i = 0; i < 200 && next == null && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // May be null when only a dialog appeared, which is why the update test ignores the return
        // value.
        return next;
    }

    @Test
    public void missingPermissionOpensPermissionScreen() throws Exception {
        Intent next = launch();
        // With no permission granted, the permission screen comes first.
        assertEquals(ACTIVITY + "PermissionActivity", next.getComponent().getClassName());
    }

    @Test
    public void noStoredUserOpensLogin() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent next = launch();
        // Permissions are granted but no user is stored, so the app goes to login.
        assertEquals(ACTIVITY + "LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void storedUserOnlineOpensDashboard() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Storing this session key is what makes the app treat the user as logged in.
        new SessionManager(app).putString("header user name", "asha");
        Intent next = launch();
        assertEquals(ACTIVITY + "DashBordActivity", next.getComponent().getClassName());
    }

    @Test
    public void storedUserOfflineOpensCompulsoryProfile() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        new SessionManager(app).putString("header user name", "asha");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline, which sends a stored user to
        // the profile screen instead of the dashboard.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = launch();
        assertEquals(ACTIVITY + "ProfileEditActivity", next.getComponent().getClassName());
        // The profile screen is opened with isCompulsory set to true.
        assertTrue(next.getBooleanExtra("isCompulsory", false));
    }

    @Test
    public void newerBuildOnServerShowsUpdateDialog() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The server now reports a newer build than the one set in setUp, which must bring up the
        // update dialog.
        BackendServer.setAppVersion(2, "", "");
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's queue of started activities rather than from the splash's.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }
}
