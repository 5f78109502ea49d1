/*
 * Robolectric tests that follow manual entries down to storage. Before each test, setup inserts a
 * primary account "sita", stores "sita" in the session under "header user name", and sets an
 * active Wi-Fi network. The cholesterol test fills the form from the dashboard and hands off to
 * UserListActivity. The BP test builds the hand-off intent itself. In both, tapping the user card
 * should store a synced row of that type, upload it to the local backend, and start a report
 * screen, and the test polls until that start happens.
 */
package com.ixviza.sanket.vitals;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.MeasureCholesterolActivity;
import com.ixviza.sanket.activity.MultiVitalReportActivity;
import com.ixviza.sanket.activity.ReportOthersActivity;
import com.ixviza.sanket.activity.UserListActivity;
import com.ixviza.sanket.home.HomeTestSupport;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import backend.BackendServer;
import util.SessionManager;

/**
 * The cholesterol form (MeasureCholesterolActivity, MeasureCholesterolFragment, opened from its card
 * on the features tab) and the BP entry stored through UserListActivity, which each take their own
 * upload: the values end up in a synced local row of their type and on the server, and the report
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualStoreTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host property is set before start() so the app's uploads and get() reach the same
        // loopback server.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Before
    public void signedInOnWifi() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "sita";
        account.accountType = "primary";
        account.status = "true";
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"sita\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // The session's "header user name" is set to sita, the user the BP entry below is stored
        // under.
        new SessionManager(context).putString("header user name", "sita");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void cholesterolEntryIsCheckedThenStoredAndUploaded() throws Exception {
        // The cholesterol test uses its own dashboard user "sita-c", and its stored row and server
        // record are found under that name, not under sita.
        DashBordActivity dashboard = HomeTestSupport.openDashboard("sita-c", 9876512307L);
        // Row 1 of the feature list is the cholesterol card.
        HomeTestSupport.row(dashboard.findViewById(R.id.recycler_view_feature), 1).performClick();
        MeasureCholesterolActivity form = Robolectric.buildActivity(MeasureCholesterolActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        EditText ldl = form.findViewById(R.id.editText_ldl);
        EditText hdl = form.findViewById(R.id.editText_hdl);
        EditText tri = form.findViewById(R.id.editText_tri);
        // The shadow's current focus is set by hand because Robolectric reports only what it was
        // told.
        shadowOf(form).setCurrentFocus(ldl);
        ldl.setText("110");
        hdl.setText("0");
        form.findViewById(R.id.button_next_ch).performClick();      // zero HDL
        assertNull(shadowOf(form).getNextStartedActivity());
        hdl.setText("52");
        form.findViewById(R.id.button_next_ch).performClick();      // empty triglycerides
        assertNull(shadowOf(form).getNextStartedActivity());
        tri.setText("140");
        // With LDL 110, HDL 52 and triglycerides 140 all non-zero, the form finally hands off.
        form.findViewById(R.id.button_next_ch).performClick();
        Intent handOff = shadowOf(form).getNextStartedActivity();
        assertEquals("MeasureCholesterolFragment", handOff.getStringExtra("class"));

        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        users.findViewById(R.id.cardview_user_list).performClick();

        assertTrue(waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        Intent report = shadowOf(users).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        // The cholesterol entry goes to ReportOthersActivity and keeps the same "class" extra.
        assertEquals("MeasureCholesterolFragment", report.getStringExtra("class"));
        List<HealthDatabaseModel> rows = new HealthDatabase(RuntimeEnvironment.getApplication())
                .getHealthByUserAndType("sita-c", "cholesterol");
        assertEquals(1, rows.size());
        assertEquals("true", rows.get(0).syncStatus);
        // HDL is stored as the JSON number 52, and the row text is given as the failure message.
        assertTrue(rows.get(0).healthJsonData, rows.get(0).healthJsonData.contains("\"hdl\":52"));
        String server = get("health/sita-c/cholesterol");
        // The server copy must carry the other two values as JSON numbers.
        assertTrue(server, server.contains("\"ldl\":110") && server.contains("\"tri\":140"));
    }

    @Test
    public void bpEntryIsStoredAndUploadedAsBp() throws Exception {
        // The timestamp is made by the same AppUtils formatter the app uses, and its first ten
        // characters are used as the date extra.
        String timestamp = AppUtils.formatTimestamp(System.currentTimeMillis());
        // as MeasureBpFragment hands it off
        Intent handOff = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("class", "MeasureBPFragment").putExtra("systolic", "134").putExtra("diastolic", "86")
                .putExtra("date", timestamp.substring(0, 10)).putExtra("time", "07:30:00").putExtra("timestamp", timestamp);
        // The hand-off names no user; the row below is found under "sita", the user set up before
        // the test.
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        users.findViewById(R.id.cardview_user_list).performClick();

        assertTrue(waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        Intent report = shadowOf(users).getNextStartedActivity();
        // A BP entry goes to MultiVitalReportActivity with class "bp", unlike the cholesterol
        // entry, which goes to ReportOthersActivity.
        assertEquals(MultiVitalReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("bp", report.getStringExtra("class"));
        List<HealthDatabaseModel> rows = new HealthDatabase(RuntimeEnvironment.getApplication())
                .getHealthByUserAndType("sita", "bp");
        assertEquals(1, rows.size());
        assertEquals("true", rows.get(0).syncStatus);
        // The stored timeStamp is the hand-off's timestamp extra exactly, not one rebuilt from the
        // date and time extras.
        assertEquals(timestamp, rows.get(0).timeStamp);
        String server = get("health/sita/bp");
        assertTrue(server, server.contains("\"systolic\":134") && server.contains("\"diastolic\":86"));
    }

    /**
     * Reads the whole body as UTF-8; an error status makes openStream throw IOException and fail
     * the test.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:5000/api/v1/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
