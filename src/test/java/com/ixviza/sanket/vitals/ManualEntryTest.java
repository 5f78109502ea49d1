/*
 * Robolectric tests of manual entry. They open a new user's dashboard through HomeTestSupport, tap
 * a feature card, and build the started form activity from the intent the dashboard produced. The
 * BP test presses next with empty, zero and then valid values and checks the extras handed to
 * UserListActivity. The sugar tests go one step further: they run UserListActivity with that
 * intent, tap the user card, and wait for the report screen. Then they check the synced local row
 * and the server copy, read back with get().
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
import android.widget.Spinner;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.MeasureBPActivity;
import com.ixviza.sanket.activity.MeasureSugarActivity;
import com.ixviza.sanket.activity.ReportOthersActivity;
import com.ixviza.sanket.activity.UserListActivity;
import com.ixviza.sanket.home.HomeTestSupport;
import com.ixviza.sanket.model.HealthDatabaseModel;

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

import app.database.HealthDatabase;
import backend.BackendServer;

/**
 * Manual BP entry (MeasureBPActivity with its MeasureBpFragment tab, opened from its card on the
 * dashboard's features tab): an empty or zero value keeps the user on the form; a full entry hands the values to
 * UserListActivity, which stores and uploads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host property is set before start() so the app and get() both use the loopback
        // server on port 5000.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void bpEntryIsCheckedThenHandedToTheUserList() throws Exception {
        DashBordActivity dashboard = HomeTestSupport.openDashboard("manual-bp", 9876512301L);
        // Row 0 of the dashboard's feature list is the BP card; its click only records the started
        // intent, which the next line uses.
        HomeTestSupport.row(dashboard.findViewById(R.id.recycler_view_feature), 0).performClick();
        // The form is built from the exact intent the dashboard started, so any extras the
        // dashboard adds reach it.
        MeasureBPActivity screen = Robolectric.buildActivity(MeasureBPActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        EditText systolic = screen.findViewById(R.id.editText_systolic);
        EditText diastolic = screen.findViewById(R.id.editText_Diastolic);
        systolic.requestFocus();
        // Robolectric's Activity.getCurrentFocus() answers only what the shadow was told.
        shadowOf(screen).setCurrentFocus(systolic);

        // With both fields empty the press is rejected and nothing is started.
        screen.findViewById(R.id.button_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A zero systolic value is rejected even though diastolic is filled in.
        systolic.setText("0");
        diastolic.setText("80");
        screen.findViewById(R.id.button_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Only systolic changes here, so diastolic keeps its earlier "80".
        systolic.setText("128");
        screen.findViewById(R.id.button_next).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
        // The "class" extra tells UserListActivity which form the values came from.
        assertEquals("MeasureBPFragment", next.getStringExtra("class"));
        assertEquals("128", next.getStringExtra("systolic"));
        assertEquals("80", next.getStringExtra("diastolic"));
        // Date and time default to now; the timestamp is the same moment in the stored format.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, next.getStringExtra("date"));
        // The timestamp extra has to equal the date and time extras read as "yyyy-MM-dd HH:mm:ss"
        // and then formatted by AppUtils.formatTimestamp, so the time extra must carry seconds.
        assertEquals(app.util.AppUtils.formatTimestamp(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(today + " " + next.getStringExtra("time")).getTime()), next.getStringExtra("timestamp"));
    }

    @Test
    public void sugarEntryIsStoredAndUploadedForTheChosenUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MeasureSugarActivity form = sugarForm("leela", 9876512302L, "160");
        ((Spinner) form.findViewById(R.id.spinner_sugar)).setSelection(1);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.button_sugar_next).performClick();
        Intent handOff = shadowOf(form).getNextStartedActivity();
        assertEquals("MeasureSugarFragment", handOff.getStringExtra("class"));
        assertEquals("After meal(2 hour)", handOff.getStringExtra("sugarType"));

        // UserListActivity is built from the form's own intent, as the app would start it.
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        // Tapping the user card stores the reading for that user and uploads it.
        users.findViewById(R.id.cardview_user_list).performClick();

        // The store and upload finish off the main thread, so the test waits for the report
        // activity to be started.
        assertTrue(waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        Intent report = shadowOf(users).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("MeasureSugarFragment", report.getStringExtra("class"));
        // Exactly one synced "sugar" row must exist for leela, so a second insert from the same
        // tap would fail the count.
        List<HealthDatabaseModel> rows = new HealthDatabase(context).getHealthByUserAndType("leela", "sugar");
        assertEquals(1, rows.size());
        assertEquals("true", rows.get(0).syncStatus);
        // The whole-number entry "160" is stored as the JSON number 160, not as a quoted string.
        assertTrue(rows.get(0).healthJsonData.contains("\"value\":160"));
        String server = get("health/leela/sugar");
        assertTrue(server, server.contains("160") && server.contains("After meal(2 hour)"));
    }

    @Test
    public void aSugarEntryWithADecimalIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MeasureSugarActivity form = sugarForm("mohan", 9876512322L, "96.5");
        form.findViewById(R.id.button_sugar_next).performClick();
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        users.findViewById(R.id.cardview_user_list).performClick();

        assertTrue(waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        List<HealthDatabaseModel> rows = new HealthDatabase(context).getHealthByUserAndType("mohan", "sugar");
        // The entry "96.5" is stored with its decimal part intact instead of being rounded or
        // truncated.
        assertTrue(rows.get(0).healthJsonData.contains("\"value\":96.5"));
    }

    /** A new user on Wi-Fi taps the dashboard's sugar tile and types the level; answers the form. */
    private static MeasureSugarActivity sugarForm(String user, long mobile, String level) throws Exception {
        // Opens the dashboard for a new user, forces a Wi-Fi network so the form skips its
        // mobile-network prompt, and taps the sugar card, which is row 2 of the feature list.
        Context context = RuntimeEnvironment.getApplication();
        DashBordActivity dashboard = HomeTestSupport.openDashboard(user, mobile);
        // on Wi-Fi (Robolectric's default network is EDGE, for which the screen first asks)
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));

        HomeTestSupport.row(dashboard.findViewById(R.id.recycler_view_feature), 2).performClick();
        MeasureSugarActivity form = Robolectric.buildActivity(MeasureSugarActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.editText_sugar)).setText(level);
        return form;
    }

    /**
     * Reads the whole response body as UTF-8; an error status makes openStream throw IOException,
     * which fails the test.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:5000/api/v1/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
