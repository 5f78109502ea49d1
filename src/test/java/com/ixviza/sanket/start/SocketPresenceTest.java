/*
 * Starts the backend and socket servers on the loopback host and resets the static socket state
 * shared through SocketManager and AppUtils. One test checks that connectSocket returns true for a
 * fresh socket. The other stores a session user and a pending review, launches the splash, and
 * waits until the socket server lists that user as active with type "patient". It then sends a
 * doctor's comment and polls the app's database until the review row holds the comment with status
 * "2".
 */
package com.ixviza.sanket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixviza.sanket.activity.SplashActivity;
import com.ixviza.sanket.model.ReviewDatabaseModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.ReviewTable;
import app.util.AppUtils;
import app.util.SocketManager;
import backend.BackendServer;
import socket.SocketServer;
import util.SessionManager;

/** Every BaseActivity screen announces the user on the socket and takes a doctor's comment. */
@RunWith(RobolectricTestRunner.class)
public class SocketPresenceTest {

    @Before
    public void setUp() throws Exception {
        // Set before either server is started and before the app runs.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
        SocketServer.start();
        // A fresh process: no socket yet and no listener registered.
        SocketManager.socket = null;
        AppUtils.checkActivityRegistered = false;
        AppUtils.errorRegistered = false;
        AppUtils.errorEventRegistered = false;
        AppUtils.activeSent = false;
        AppUtils.chatMessageRegistered = false;
        AppUtils.patientAcceptRegistered = false;
        AppUtils.initiateChatRegistered = false;
        AppUtils.receivedCommentRegistered = false;
    }

    @Test
    public void connectSocketAnswersOnceTheHandshakeIsDone() throws Exception {
        // Builds a separate socket from ServerConfig's socket URL and always disconnects it in
        // finally, so it does not outlive the test.
        io.socket.client.Socket socket = io.socket.client.IO.socket(api.ServerConfig.url(api.ServerConfig.SOCKET_URL));
        try {
            assertTrue(SocketManager.getInstance().connectSocket(socket));
        } finally {
            socket.disconnect();
        }
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls up to 400 times, sleeping 25 ms between tries, which is about 10 s in all, and
        // runs the main looper each time. It returns without failing on timeout, so the assertions
        // after it report the result.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void userIsOnlineAndDoctorCommentIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored session user name that the launch and the socket announcement pick up.
        new SessionManager(app).putString("header user name", "asha");
        ReviewDatabaseModel review = new ReviewDatabaseModel();
        review.userName = "asha";
        review.reviewId = "r1";
        // Starts at status "1", and the test waits for the comment to move it to "2".
        review.reviewStatus = "1";
        new ReviewTable(app).insertReview(review);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Launched as the launcher does. No permissions are granted, yet the socket presence must
        // still appear.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        waitUntil(() -> SocketServer.isActive("asha"));
        JSONObject presence = SocketServer.presenceOf("asha");
        assertEquals("patient", presence.getString("type"));

        // Fails straight away if the server cannot deliver the comment for that user and review
        // id.
        assertTrue(SocketServer.sendComment("asha", "Normal sinus rhythm", "r1"));
        // Reads the app's database file directly and read-only, apart from the app's own database
        // classes.
        final SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Sanket.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        final String[] row = new String[2];
        waitUntil(() -> {
            // Each poll reopens and closes its own cursor, and row keeps the last values read.
            try (Cursor c = db.rawQuery("SELECT comment, review_status FROM Review WHERE review_id = ?", new String[]{"r1"})) {
                c.moveToFirst();
                row[0] = c.getString(0);
                row[1] = c.getString(1);
            }
            // Polling stops as soon as the status reads "2". The comment is then checked from the
            // same read.
            return "2".equals(row[1]);
        });
        assertEquals("Normal sinus rhythm", row[0]);
        assertEquals("2", row[1]);
    }
}
