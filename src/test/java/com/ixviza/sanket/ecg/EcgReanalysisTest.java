/*
 * Runs the "Update" path of the history screen for one stored report that belongs to an
 * already-registered primary account. It seeds the account and an ECG row, opens the history on
 * the local source and forces a layout. It then taps the report, confirms, and waits until the
 * screen starts itself again. Assertions check the restart intent's user and the row's synced
 * flag. Plain HTTP GETs on two local ports check that the port-5002 endpoint, which the test calls
 * the processing server, received the stored leads, and that the health path on port 5001 holds a
 * record with "hr".
 */
package com.ixviza.sanket.ecg;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import backend.BackendServer;

/**
 * "Update this ECG report?" on a stored 8-lead report (UpdateCallback, SyncCallback, EcgReportSync,
 * SyncResultCallback): the leads go to the processing server, the report is uploaded again, the
 * row is marked synced and the history screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgReanalysisTest {

    /**
     * Runs once per class, so the backend and its stored data persist across the class's tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Must be set before BackendServer.start() so the host is already in place when it starts.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void updateSendsTheLeadsForProcessingAndUploadsTheReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "kavi";
        account.accountType = "primary";
        // Primary with status "true", unlike the local-only secondary account that
        // EcgHistoryActionsTest has registered first.
        account.status = "true";
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"kavi\"}}}";
        new AccountDatabase(context).insertAccount(account);
        HealthDatabaseModel row = new HealthDatabaseModel();
        row.userName = "kavi";
        row.healthType = "ECG";
        row.featureName = "Standard 12 Lead ECG (Lead I - V6)";
        row.syncStatus = "true";
        row.timeStamp = "2024-05-02 09:00:00";
        // lead1, lead2, v1 and longLead carry samples, and the remaining leads are empty arrays.
        row.healthJsonData = "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"hr\":70,\"lead1\":[1.0,1.5],\"lead2\":[2.0,2.5],"
                + "\"lead3\":[],\"v1\":[0.5],\"v2\":[],\"v3\":[],\"v4\":[],\"v5\":[],\"v6\":[],\"avF\":[],\"avL\":[],\"avR\":[],\"longLead\":[2.0,2.5]}}]}";
        HealthDatabase db = new HealthDatabase(context);
        db.insertHealth(row);

        Intent intent = new Intent(context, HistoryDetailActivity.class)
                .putExtra("username", "kavi")
                .putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // Lets the tab and list setup posted during creation run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Forces a layout so the list has child views. Child 0 is the day header and child 1 is
        // the report.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        // The positive button is the dialog's update choice.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polled because processing, upload and the restart all finish after the click returns.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), again.getComponent().getClassName());
        // The restarted screen keeps the user it was opened for.
        assertEquals("kavi", again.getStringExtra("username"));
        assertEquals("true", db.getHealthByUserAndType("kavi", "ECG").get(0).syncStatus);
        // the processing server got the stored leads (org.json writes 1.0 as 1)
        assertTrue(get(5002, "api").replace(".0,", ",").contains("\"lead1\":[1,1.5]"));
        // The health path on port 5001 returns the user's ECG records, and "hr" appears once the
        // upload has landed.
        assertTrue(get(5001, "api/v1/health/kavi/ecg").contains("\"hr\""));
    }

    /**
     * Reads the whole response body of a GET on the given local port as UTF-8. openStream throws
     * for an error status, so a failing endpoint fails the test, and try-with-resources closes the
     * stream.
     */
    private static String get(int port, String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
