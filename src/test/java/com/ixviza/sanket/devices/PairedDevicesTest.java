package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.idleUntil;
import static com.ixviza.sanket.devices.DevicesTestSupport.putDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PairedDeviceListActivity;
import com.ixviza.sanket.activity.PlansActivity;
import com.ixviza.sanket.activity.ProfileEditActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;
import com.google.gson.Gson;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.DeviceAdapter;
import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import app.util.MeasurementSession;
import backend.BackendServer;
import util.DeviceInfo;
import util.SessionManager;

/** The registered-device cards with their counts, refreshed from the server. */
@RunWith(RobolectricTestRunner.class)
public class PairedDevicesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Points the host property at the loopback address before the server starts.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void cardsShowTheCountsAndRefreshTakesThemFromTheServer() throws Exception {
        // The phone knows the device before the screen opens, while the server holds other counts
        // and a later recharge date for the refresh to pick up.
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("1193046", "2026-01-01T10:00:00.000Z", 5, 2, "SanketLifeMV2", "", 1);
        putDevice("{\"deviceId\":\"1193046\",\"usagecount\":0,\"reviewcount\":3,"
                + "\"lastrecharge\":\"2026-01-02T10:30:00.000Z\"}");

        PairedDeviceListActivity activity = Robolectric.buildActivity(PairedDeviceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_paired);
        idleUntil(() -> {
            // Robolectric does not lay out the list by itself; measuring and laying it out on each
            // round creates the card views counted here.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            return list.getChildCount() == 1;
        });
        View card = list.getChildAt(0);
        assertEquals("SanketLife MultiVital 2", ((TextView) card.findViewById(R.id.textViewDeviceType)).getText().toString());
        assertEquals("1193046", ((TextView) card.findViewById(R.id.textViewDeviceID)).getText().toString());
        // Before the refresh the card shows a dash for the recharge date.
        assertEquals("Last Recharged on: -", ((TextView) card.findViewById(R.id.textViewLastRechargeDate)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.chipActive).getVisibility());

        // Refresh takes the device from the server and redraws the card.
        card.findViewById(R.id.buttonRefresh).performClick();
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            // Waits for the expired chip and not just one child, because the card count is 1 both
            // before and after the refresh.
            return list.getChildCount() == 1
                    && list.getChildAt(0).findViewById(R.id.chipExpired).getVisibility() == View.VISIBLE;
        });
        View refreshed = list.getChildAt(0);
        // The server's reviewcount of 3 replaced the stored value in the table.
        assertEquals(3, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getReviewCountById("1193046"));
        assertTrue(((TextView) refreshed.findViewById(R.id.textViewLastRechargeDate)).getText().toString()
                .startsWith("Last Recharged on: 02-01-2026"));
        assertEquals(View.GONE, refreshed.findViewById(R.id.chipActive).getVisibility());
    }

    @Test
    public void rechargeOpensPlansWithTheDeviceAndPlusOpensRegistration() {
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL3AD4001", "2026-01-01T10:00:00.000Z", 5, 2, "Sanket3AD", "", 1);
        PairedDeviceListActivity activity = Robolectric.buildActivity(PairedDeviceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_paired);
        // Laid out once without waiting, since this card comes from the local table alone.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).findViewById(R.id.buttonRechargeNow).performClick();
        Intent plans = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        // Recharge passes the card's device id and device type to the plans screen.
        assertEquals("SL3AD4001", plans.getStringExtra("deviceId"));
        assertEquals("Sanket3AD", plans.getStringExtra("deviceType"));

        activity.findViewById(R.id.button_add_device).performClick();
        assertEquals(RegisterMyDeviceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsEachDevicePlanAndOpensTheDeviceList() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The profile reads the signed-in user and that user's account row, so both are set up
        // before the screen starts.
        session.setString("header user name", "dev_bina");
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "dev_bina";
        account.name = "Bina";
        account.accountType = "primary";
        account.accountJsonData = "{\"data\":{\"attributes\":{\"name\":\"Bina\",\"gender\":\"female\"}}}";
        new AccountDatabase(RuntimeEnvironment.getApplication()).insertAccount(account);
        PairedDeviceTable table = new PairedDeviceTable(RuntimeEnvironment.getApplication());
        table.insertDevice("SL2AD4002", "2026-01-01T10:00:00.000Z", 5, 2, "Sanket2AD", "", 1);
        table.insertDevice("SL2AD4003", "2026-01-01T10:00:00.000Z", -1, 0, "Sanket2AD", "", 1);
        DeviceInfo plan = new DeviceInfo();
        plan.deviceId = "SL2AD4002";
        plan.subscriptionCount = 5;
        // Only the first device gets saved DeviceInfo, which decides the plan text of each row.
        session.saveDeviceInfo("SL2AD4002", plan);

        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        RecyclerView rows = profile.findViewById(R.id.cardview_subscription_plan);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Creates and binds each row through the adapter, since both rows need not be laid out
            // on screen.
            View row = DevicesTestSupport.row(rows, i);
            String id = ((TextView) row.findViewById(R.id.textview_deviceid)).getText().toString();
            // The device with a saved plan reads Subscription; the other reads Unlimited Version.
            assertEquals(id.equals("SL2AD4002") ? "Subscription" : "Unlimited Version",
                    ((TextView) row.findViewById(R.id.textview_plan)).getText().toString());
        }
        DevicesTestSupport.row(rows, 0).performClick();
        assertEquals(PairedDeviceListActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncUploadsTheUnsyncedEcgAndRefreshesTheList() throws Exception {
        PairedDeviceTable table = new PairedDeviceTable(RuntimeEnvironment.getApplication());
        table.insertDevice("SL3AD4004", "2026-01-01T10:00:00.000Z", 5, 2, "Sanket3AD", "", 1);
        putDevice("{\"deviceId\":\"SL3AD4004\",\"usagecount\":4,\"reviewcount\":2}");
        // the plan that registration stored for the device
        DeviceInfo registered = new DeviceInfo();
        registered.deviceId = "SL3AD4004";
        new SessionManager(RuntimeEnvironment.getApplication()).saveDeviceInfo("SL3AD4004", registered);
        // The measurement is labelled with the device id, and its diastolic value 72 is later
        // expected as the hr field of the uploaded ECG.
        MeasurementSession session = new MeasurementSession();
        session.request = new Gson().fromJson("{\"data\":{\"attributes\":{\"name\":\"Bina\"}}}", JsonApiRequest.class);
        session.diastolic = 72;
        session.label = "SL3AD4004";
        session.userId = "Sanket3AD";
        session.reportTitle = "ECG";
        HealthDatabase health = new HealthDatabase(RuntimeEnvironment.getApplication());
        // Built for user dev_bina with the string false; after the sync, getUnsyncedEcgRecords
        // must be empty.
        health.insertHealth(AppUtils.buildHealthModel(RuntimeEnvironment.getApplication(), session, "dev_bina", "false", null, 0,
                AppUtils.formatTimestamp(System.currentTimeMillis())));

        org.robolectric.android.controller.ActivityController<PairedDeviceListActivity> screen =
                Robolectric.buildActivity(PairedDeviceListActivity.class).setup();
        PairedDeviceListActivity activity = screen.get();
        // Runs the static sync for this device while the list screen is showing.
        PairedDeviceListActivity.syncHealthRecords("SL3AD4004");
        RecyclerView list = activity.findViewById(R.id.recycler_paired);
        // Idles the looper until the list has its DeviceAdapter; the upload is checked only after
        // that.
        idleUntil(() -> list.getAdapter() instanceof DeviceAdapter);

        try (okhttp3.Response ecgs = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:5052/api/v1/health/dev_bina/ecg").build()).execute()) {
            // The server now holds an ECG for dev_bina with 72 as hr.
            assertTrue(ecgs.body().string().contains("\"hr\":\"72\""));
        }
        assertTrue(health.getUnsyncedEcgRecords().isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
        // back on the screen, the list still shows the device
        screen.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
