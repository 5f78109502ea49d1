/*
 * Drives the local ECG history screen end to end against a backend that is started once for the
 * whole class. The first test seeds one report both on the backend and in the local health table,
 * with a real temporary PDF. It selects that report in the list, confirms the delete, then polls
 * until the local row, the file and the server copy are all gone. The second test seeds a
 * signed-in account, a paired device with no ECG allowance left and a secondary account that
 * exists only locally. It then confirms "Update" on that user's report and checks registration,
 * sync, the screen restart and the notification. The helpers open the screen on the local source,
 * build ECG rows and force a layout so the list has child views.
 */
package com.ixviza.sanket.ecg;

import static com.ixviza.sanket.TestHttp.send;
import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import backend.BackendServer;
import util.DeviceInfo;
import util.SessionManager;

/**
 * The local ECG history (EcgHistoryFragment, HistoryAdapter): multi-select delete removes the
 * report on the server, then the local row and its PDF; re-analysing the report of a secondary
 * user who exists only on the phone registers him first, and a report from a paired device
 * notifies its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgHistoryActionsTest {

    /**
     * Lead attributes shaped like the stored 8-lead report in EcgReanalysisTest. lead1, lead2 and
     * v1 carry samples, longLead repeats lead2, and lead3, the other chest leads and the augmented
     * leads are empty.
     */
    private static final String LEADS = "\"lead1\":[1.0,1.5],\"lead2\":[2.0,2.5],\"lead3\":[],\"v1\":[0.5],\"v2\":[],"
            + "\"v3\":[],\"v4\":[],\"v5\":[],\"v6\":[],\"avF\":[],\"avL\":[],\"avR\":[],\"longLead\":[2.0,2.5]";

    /**
     * Runs once per class, so both tests share one backend and whatever records earlier steps left
     * on it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Set before BackendServer.start() so the host is already in place when the backend
        // starts.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void selectedReportIsDeletedOnTheServerThenLocally() throws Exception {
        // The same timestamp goes into the server record and the local row, so both describe one
        // report.
        String time = "2024-05-03 08:00:00";
        // Seeds the server copy. The final GET checks that its "hr" field no longer appears.
        send("POST", "health/ravi/ecg", "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"username\":\"ravi\",\"hr\":72,"
                + "\"lead1\":[1.0],\"createdTs\":\"" + time + "\"}}]}");
        // A real file is needed because reportUrl points at it, and the test later checks that the
        // delete removed it.
        File pdf = File.createTempFile("ravi-ecg", ".pdf");
        HealthDatabaseModel row = ecgRow("ravi", time, "Single Lead ECG (Lead I)",
                "\"hr\":72,\"lead1\":[1.0],\"lead2\":[],\"lead3\":[],\"v1\":[],\"v2\":[],\"v3\":[],\"v4\":[],\"v5\":[],"
                        + "\"v6\":[],\"avF\":[],\"avL\":[],\"avR\":[]");
        row.reportUrl = pdf.getAbsolutePath();
        // Same value as the processed row in HistoryDetailTest, whose tap opens the report
        // directly.
        row.python_status = "1";
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        db.insertHealth(row);

        HistoryDetailActivity screen = open("ravi");
        // The shared delete button acts for the tab created last: after a visit to the SpO2 tab,
        // coming back re-creates the ECG tab.
        HistoryDetailActivity.viewPager.setCurrentItem(2, false);
        // Idling after each page change lets the pending fragment work run before the next switch.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryDetailActivity.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up only after returning to the first tab, so this is the list of the ECG tab that
        // was just re-created.
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);

        HistoryDetailActivity.deleteButton.performClick();          // enter selection mode
        // Lets the switch into selection mode reach the adapter before the rows are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a forced measure and layout, the RecyclerView has no children in the test. Child
        // 0 is the day header, so child 1 is the report row.
        layout(list);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).performClick();
        // The counter shows how many rows are ticked, so one checkbox gives "1".
        assertEquals("1", HistoryDetailActivity.selectedCountText.getText().toString());
        HistoryDetailActivity.deleteButton.performClick();          // delete, then confirm
        // AppUtils.alertDialog holds the confirmation dialog, and its positive button carries out
        // the delete.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polled with waitFor because the deletion finishes only after the click has returned. The
        // condition holds once no ECG row is left for the user.
        assertTrue(waitFor(() -> db.getHealthByUserAndType("ravi", "ECG").isEmpty()));
        assertFalse(pdf.exists());
        // A response body without "hr" shows that the server record was removed too.
        assertFalse(send("GET", "health/ravi/ecg", null).contains("\"hr\""));
    }

    @Test
    public void updateRegistersTheSecondaryUserAndNotifiesThePairedDeviceOwner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Creates the primary account on the backend. The session key below makes it the signed-in
        // user.
        send("POST", "accounts", "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"gopal\",\"password\":\"pw\"}}}");
        // the paired device has no ECG left: the processing refuses it and the report is uploaded as it is
        send("PUT", "devices", "{\"deviceId\":\"SL-ECG-77\",\"usagecount\":0,\"reviewcount\":0}");
        // The "header user name" session key names the user the app treats as signed in.
        new SessionManager(context).putString("header user name", "gopal");
        DeviceInfo paired = new DeviceInfo();
        paired.deviceId = "SL-ECG-77";
        // Stores the paired device under the same id as the report's deviceId, so the report
        // counts as coming from a paired device.
        new SessionManager(context).saveDeviceInfo("SL-ECG-77", paired);
        // a family member added on the phone while offline: not yet on the server
        AccountDatabaseModel account = new AccountDatabaseModel();
        // A secondary account with status "false" stands for one that exists only locally and must
        // be registered before its report can be sent.
        account.userName = "chinnu";
        account.name = "Chinnu";
        account.accountType = "secondary";
        account.status = "false";
        account.accountJsonData = "{\"data\":{\"type\":\"Secondary\",\"attributes\":{\"username\":\"chinnu\","
                + "\"password\":\"pw2\",\"gender\":\"female\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // The deviceId attribute matches the paired device saved above.
        HealthDatabaseModel row = ecgRow("chinnu", "2024-05-04 09:00:00", "Standard 12 Lead ECG (Lead I - V6)",
                "\"hr\":70,\"deviceId\":\"SL-ECG-77\"," + LEADS);
        row.full_report_status = 1;
        HealthDatabase db = new HealthDatabase(context);
        db.insertHealth(row);

        HistoryDetailActivity screen = open("chinnu");
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        layout(list);
        // Child 1 is the report row, and tapping it raises the update dialog.
        list.getChildAt(1).performClick();
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "Update"

        // The update ends by restarting the history screen, so waiting for a started activity
        // waits for the whole chain.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(HistoryDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After registration the local account's status becomes "true".
        assertEquals("true", new AccountDatabase(context).getAccount("chinnu").status);
        // The server's account search now finds the secondary user.
        String registered = send("GET", "accounts/search/chinnu", null);
        assertTrue(registered, registered.contains("chinnu"));
        HealthDatabaseModel updated = db.getHealthByUserAndType("chinnu", "ECG").get(0);
        // The row is read again after the update, and it is marked synced once the upload is done.
        assertEquals("true", updated.syncStatus);
        String notified = send("GET", "notifications", null);
        // The notification must name both the paired device id and the reportId the update stored
        // on the row.
        assertTrue(notified, notified.contains("SL-ECG-77") && notified.contains(updated.reportId));
    }

    /**
     * Opens the history screen for one user on the local-database source. setup() runs the
     * lifecycle, and idling the main looper lets posted work fill the tabs and list before the
     * caller touches any view.
     */
    private static HistoryDetailActivity open(String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("username", user)
                .putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Builds a synced ECG row. The caller's attribute text is wrapped as the single entry of a
     * "data" array, so it must be valid JSON members with no surrounding braces.
     */
    private static HealthDatabaseModel ecgRow(String user, String time, String feature, String attributes) {
        HealthDatabaseModel row = new HealthDatabaseModel();
        row.userName = user;
        row.healthType = "ECG";
        row.featureName = feature;
        row.syncStatus = "true";
        row.timeStamp = time;
        row.healthJsonData = "{\"data\":[{\"type\":\"ECG\",\"attributes\":{" + attributes + "}}]}";
        return row;
    }

    /**
     * Measures the list at an exact 1080x1920 and lays it out, so the RecyclerView binds its
     * visible rows. Without this, getChildAt returns null.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
