/*
 * Checks the features tab of DashBordActivity: each of the eight tiles in the report list, the
 * location check made before the tile at position 3 opens, the device card, and the risk score,
 * library and previous-report entries. Tests either get a ready dashboard from openDashboard, or
 * build one themselves when local and server data must exist first. The opened helper takes the
 * next started activity off the shadow queue, so each check sees only what the latest click
 * started.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.openDashboard;
import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BPQuestionActivity;
import com.ixviza.sanket.activity.BPQuestionNewActivity;
import com.ixviza.sanket.activity.CheckYourScoreActivity;
import com.ixviza.sanket.activity.ConsultationActivity;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.HistoryActivity;
import com.ixviza.sanket.activity.LibraryActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.activity.StressActivity;
import com.ixviza.sanket.activity.TemperatureActivity;
import com.ixviza.sanket.bmi.BmiSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.PairedDeviceTable;

/** The features tab: its eight measurement tiles and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTilesTest {

    /**
     * Index i is the screen the tile at adapter position i must start; position 2 is the review
     * tile and position 3 the tile used for the location check.
     */
    private static final Class<?>[] TILES = {MeasureECGActivity.class, StressActivity.class,
            ConsultationActivity.class, SpO2Activity.class, BPQuestionActivity.class,
            TemperatureActivity.class, BPQuestionNewActivity.class, BmiSettingActivity.class};

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    private static String opened(DashBordActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means the click started nothing; getNextStartedActivity removes the intent it
        // returns, so one click is never counted twice.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsScreenWithLocationOn() throws Exception {
        DashBordActivity activity = openDashboard("tile-a", 9876512001L);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on so that no tile stops at the location prompt, and every click should
        // start its screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RecyclerView tiles = activity.findViewById(R.id.recycler_view_report);

        for (int i = 0; i < TILES.length; i++) {
            row(tiles, i).findViewById(R.id.layout_sanket_feature).performClick();
            // The message names the index that failed, since all eight tiles are checked in one
            // loop.
            assertEquals("tile " + i, TILES[i].getName(), opened(activity));
        }
    }

    @Test
    public void withLocationOffATileAsksToEnableGps() throws Exception {
        DashBordActivity activity = openDashboard("tile-b", 9876512002L);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the tile at position 3 shows the GPS dialog instead of starting
        // an activity, which the null below confirms.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RecyclerView tiles = activity.findViewById(R.id.recycler_view_report);

        row(tiles, 3).findViewById(R.id.layout_sanket_feature).performClick();
        assertNull(opened(activity));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog is found by its text in the window's view tree, not by a view id.
        assertTrue(HomeTestSupport.showsText(ask.getWindow().getDecorView(), "GPS not enabled"));

        // The review tile needs no location
        row(tiles, 2).findViewById(R.id.layout_sanket_feature).performClick();
        assertEquals(ConsultationActivity.class.getName(), opened(activity));
    }

    @Test
    public void deviceCardShowsItsPlanAndTheLastEcg() throws Exception {
        Intent start = signUpAndLogin("tile-d", "Tile", 9876512004L);
        // The device is stored locally before the activity is built, and the ECG posted next
        // carries the same device id, so the home card can show both.
        new PairedDeviceTable(RuntimeEnvironment.getApplication()).insertDevice("7001", "2024-05-01", 10, 2, "ECG", "", 1);
        HomeTestSupport.request("POST", "health/tile-d/ecg", "{\"data\":[{\"type\":\"ECG\",\"attributes\":"
                + "{\"username\":\"tile-d\",\"deviceId\":\"7001\",\"hr\":74,\"createdTs\":\"2024-05-01 10:30 AM\"}}]}");
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();

        TextView hr = activity.findViewById(R.id.hr_value_home);
        // The hr value 74 from the posted record is shown as "74 BPM"; the wait is needed because
        // the card fills after setup returns.
        assertTrue(waitFor(() -> "74 BPM".contentEquals(hr.getText())));
        assertEquals("7001", ((TextView) activity.findViewById(R.id.device_id_home_screen)).getText().toString());
        // Unlike the remote ECG list, the card shows the createdTs string exactly as it was
        // posted.
        assertEquals("2024-05-01 10:30 AM", ((TextView) activity.findViewById(R.id.time_home_screen)).getText().toString());
        TextView plan = activity.findViewById(R.id.sub_text);
        // The plan text is polled too, and only has to contain the phrase, since the label may
        // hold more text around it.
        assertTrue(waitFor(() -> plan.getText().toString().contains("Default Active Plan is Welcome")));
    }

    @Test
    public void riskScoreLibraryAndPreviousReportEntries() throws Exception {
        DashBordActivity activity = openDashboard("tile-c", 9876512003L);

        activity.findViewById(R.id.riskScoreBtn).performClick();
        assertEquals(CheckYourScoreActivity.class.getName(), opened(activity));
        activity.findViewById(R.id.see_All_heart).performClick();
        assertEquals(LibraryActivity.class.getName(), opened(activity));
        activity.findViewById(R.id.linear_layout_previous_report).performClick();
        // The previous-report entry names the remote source, while the toolbar history icon names
        // the local database.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("ecg_history_remote", history.getStringExtra("show_remote_or_db_data"));
    }
}
