/*
 * Checks how the app reacts to socket events that are triggered by actions on the review server.
 * Before each test the backend and the socket server are started, and the static socket and
 * listener flags are reset. A report is uploaded over HTTP, and then accept and comment calls on
 * port 9999 are expected to reach the app. The app is expected to show a dialog, update its local
 * Review table and list past doctors. reviewRow opens the app's SQLite file directly to see what
 * was stored.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.send;
import static com.ixviza.sanket.commerce.CommerceTestSupport.showsText;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ActiveDoctorChatActivity;
import com.ixviza.sanket.activity.ChatActivity;
import com.ixviza.sanket.model.ReviewDatabaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.ReviewTable;
import app.util.AppUtils;
import app.util.SocketManager;
import socket.SocketServer;
import util.SessionManager;

/** The doctor's side over the socket: a report accepted and commented on the review server, past doctors. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSocketEventsTest {

    @Before
    public void setUp() throws Exception {
        CommerceTestSupport.startBackend();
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

    /** A report uploaded to the review server as SecondaryUserDetailActivity sends it; answers the stored report. */
    private static JsonObject upload(String user) throws Exception {
        // Uploads for the given user, then finds the new report in that user's pending list by
        // reportId. It answers that stored record, which carries the reviewId, or null when the
        // report is not listed.
        String reply = send("POST", 9999, "review/upload", "{\"username\":\"" + user + "\",\"fullName\":\"Asha\","
                + "\"files\":{\"fileName\":\"ecg.pdf\",\"size\":2048}}");
        String id = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("reportId").getAsString();
        for (com.google.gson.JsonElement r : JsonParser.parseString(get(9999, "review/user/pending/" + user)).getAsJsonObject().getAsJsonArray("data")) {
            if (id.equals(r.getAsJsonObject().get("reportId").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Opens the app's database read-only and reads one Review row by review_id as comment, status
     * and user name. It answers null when no row exists; callers index straight into the result,
     * so a missing row fails with an exception.
     */
    private static String[] reviewRow(Context context, String reviewId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Sanket.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT comment, review_status, userName FROM Review WHERE review_id = ?", new String[]{reviewId})) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void aDoctorAcceptsThenCommentsOnAnOpenScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new SessionManager(context).putString("header user name", "sk-asha");
        JsonObject report = upload("sk-asha");
        String reviewId = report.get("reviewId").getAsString();
        ReviewDatabaseModel row = new ReviewDatabaseModel();
        row.userName = "sk-asha";
        row.reviewId = reviewId;
        row.reviewStatus = "1";
        // A local Review row with status 1 is stored for this review before the chat screen opens.
        // The comment step later expects the app to move it to status 2.
        new ReviewTable(context).insertReview(row);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The doctor's actions are sent only after the socket server reports this user as active.
        assertTrue(waitFor(() -> SocketServer.isActive("sk-asha")));

        // The doctor takes the report: the screen shows "Report Accepted".
        send("POST", 9999, "review/" + report.get("reportId").getAsString() + "/accept", "{\"doctor\":\"Dr. Mehta\"}");
        // Waits until a showing dialog has a view whose text is exactly Report Accepted.
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && showsText(d.getWindow().getDecorView(), "Report Accepted");
        }));

        // The doctor's comment is stored on the review and announced.
        send("POST", 9999, "review/" + report.get("reportId").getAsString() + "/comment", "{\"comment\":\"Normal sinus rhythm\",\"reportfile\":\"r.pdf\"}");
        // Once the comment event is handled, the status changes from 1 to 2 and the comment text
        // is copied into the row.
        assertTrue(waitFor(() -> "2".equals(reviewRow(context, reviewId)[1])));
        assertEquals("Normal sinus rhythm", reviewRow(context, reviewId)[0]);
        assertEquals("Doctor has commented on your report. Please check report section.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastDoctorsAreStoredAndOpenTheChat() throws Exception {
        // Here the test inserts no local row and opens no chat screen before the doctor accepts
        // and comments. The Review row checked below must therefore have been written by the app.
        Context context = RuntimeEnvironment.getApplication();
        new SessionManager(context).putString("header user name", "sk-ravi");
        JsonObject report = upload("sk-ravi");
        String reviewId = report.get("reviewId").getAsString();
        send("POST", 9999, "review/" + report.get("reportId").getAsString() + "/accept", "{\"doctor\":\"Dr. Rao\"}");
        send("POST", 9999, "review/" + report.get("reportId").getAsString() + "/comment", "{\"comment\":\"Borderline QT\",\"reportfile\":\"r.pdf\"}");

        ActiveDoctorChatActivity screen = Robolectric.buildActivity(ActiveDoctorChatActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_doctor);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("Dr. Rao", ((TextView) list.getChildAt(0).findViewById(R.id.text_doctor_name)).getText().toString());
        String[] row = reviewRow(context, reviewId);
        assertEquals("Borderline QT", row[0]);
        assertEquals("2", row[1]);
        assertEquals("sk-ravi", row[2]);

        View item = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        // A raw down/up pair at the item's centre is dispatched to the list rather than calling
        // performClick on the item. This sends the tap through the list's touch handling. The
        // item's X and Y are relative to the list, so the point lies in the list's own
        // coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the whole review model as a Serializable under chatArray. Its
        // reviewId ties the chat to the uploaded report.
        assertEquals(reviewId, ((ReviewDatabaseModel) chat.getSerializableExtra("chatArray")).reviewId);
    }
}
