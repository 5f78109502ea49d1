/*
 * Drives the Bluetooth measuring screens for BP, SpO2 and temperature against a MultiVitalDevice
 * that advertises, records the commands the app writes and sends readings when told to. Time moves
 * forward through repeated MultiVitalDevice.step calls, and each screen's hand-off is read as its
 * next started intent. That intent is then passed to UserListActivity, with accounts, a signed-in
 * user and a network state prepared by ownerScreen. After the report opens, the test checks the
 * stored HealthDatabase row and the local backend's HTTP API. The backend starts once per class,
 * and static app state is reset before every test.
 */
package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BPNewActivity;
import com.ixviza.sanket.activity.BPQuestionNewActivity;
import com.ixviza.sanket.activity.BpActivity;
import com.ixviza.sanket.activity.MultiVitalReportActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.activity.TemperatureActivity;
import com.ixviza.sanket.activity.UserListActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.ApiClient;
import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import app.util.ScanSession;
import backend.BackendServer;
import device.DeviceFlags;
import gatt.MultiVitalDevice;
import util.SessionManager;

/**
 * Measuring BP, SpO2 and temperature over Bluetooth LE against a MultiVitalDevice stand-in: scan,
 * choose the device, connect, the commands written, the readings shown and the hand-off to
 * UserListActivity, where the reading is stored for its owner (self online, a family member, self
 * offline), uploaded and its report opened; then the error paths of the measuring screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VitalsMeasureTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host property is set before the server starts, and backend() later reads from that
        // same host on port 5000.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /**
     * Each test starts a new Application, but the app's static fields live on across all the tests
     * of the run: the device flags and the reading session other screens left are cleared, and
     * ApiClient (which keeps the first Application's SessionManager) is dropped, as in a new process.
     */
    @Before
    public void freshProcessWithBluetoothOn() throws Exception {
        // Grants the scan, connect and location permissions and switches the shadow adapter on, so
        // each screen finds both already in place when it starts scanning during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ScanSession.getInstance().reset();
        for (Field flag : DeviceFlags.class.getFields()) {
            // Final fields are skipped because Field.set on a static final field throws
            // IllegalAccessException.
            if (Modifier.isFinal(flag.getModifiers()))
                continue;
            // Only boolean and String flags are reset. Fields of any other type keep whatever
            // value an earlier test left.
            if (flag.getType() == boolean.class)
                flag.set(null, false);
            else if (flag.getType() == String.class)
                flag.set(null, "0");
        }
        // The field is private, so setAccessible is needed before setting it to null, which drops
        // the cached client.
        Field client = ApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // isUploading is another static that outlives a test, so it is cleared here as well.
        AppUtils.isUploading = false;
    }

    @Test
    public void bloodPressureIsMeasuredAndHandedOff() throws Exception {
        // The fourth constructor argument, MV1001, is what comes back as deviceId in the hand-off
        // intent.
        MultiVitalDevice cuff = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:56", "5.3", "MV1001");
        BpActivity screen = Robolectric.buildActivity(BpActivity.class).setup().get();
        // The device advertises only after setup, so it is found by the scan the screen started
        // while being built.
        cuff.advertise();

        // Waits up to 10 for the app to write "k". The following check shows that "l" was written
        // before it.
        cuff.awaitCommand("k", 10);
        assertEquals(Arrays.asList("l", "k"), cuff.commands());
        // Of the two readings the screen shows only the latest, while the session keeps every
        // systolic value.
        cuff.sendBloodPressure(124, 82);
        cuff.sendBloodPressure(118, 78);
        assertEquals("118", text(screen, R.id.tv_sys_val));
        assertEquals("78", text(screen, R.id.tv_dia_val));

        Intent next = handOff(screen, 20);
        assertEquals("bp", next.getStringExtra("class"));
        assertEquals("MV1001", next.getStringExtra("deviceId"));
        // The session stores the last systolic in glucoseCount, the last diastolic in pulseCount
        // and every systolic, in order, in temperatureValues.
        assertEquals(118, ScanSession.getInstance().glucoseCount);
        assertEquals(78, ScanSession.getInstance().pulseCount);
        assertEquals(Arrays.asList(124, 118), ScanSession.getInstance().temperatureValues);

        // the reading is the signed-in user's own: stored, uploaded and its report opened
        UserListActivity owner = ownerScreen(next, true);
        // Clicking the card for the signed-in user assigns the reading to that user, and the
        // network is on, so the row is uploaded.
        owner.findViewById(R.id.cardview_user_list).performClick();
        assertEquals("bp", reportOpened(owner).getStringExtra("class"));
        HealthDatabaseModel row = onlyRow("ravi", "bp");
        assertEquals("true", row.syncStatus);
        // The backend record for that user carries 118, the last systolic, not the first.
        assertTrue(backend("health/ravi/bp").contains("\"systolic\":118"));
    }

    @Test
    public void secondVersionCalibratesWithTheQuestionnaireReading() {
        // Answering yes and entering 135/85 makes the Set button start BPNewActivity, whose intent
        // is reused below.
        BPQuestionNewActivity question = Robolectric.buildActivity(BPQuestionNewActivity.class).setup().get();
        ((Chip) question.findViewById(R.id.chipYes)).setChecked(true);
        ((TextView) question.findViewById(R.id.textInputSys)).setText("135");
        ((TextView) question.findViewById(R.id.textInputDia)).setText("85");
        question.findViewById(R.id.btn_set).performClick();
        Intent measure = shadowOf(question).getNextStartedActivity();
        assertEquals(BPNewActivity.class.getName(), measure.getComponent().getClassName());

        // The fourth argument here is not the deviceId that is asserted later in this test.
        MultiVitalDevice cuff = new MultiVitalDevice("cuff_ESP32", "AA:BB:CC:12:34:56", "6.0", "ignored");
        BPNewActivity screen = Robolectric.buildActivity(BPNewActivity.class, measure).setup().get();
        cuff.advertise();

        cuff.awaitCommand("k", 25);
        // Before "k" the app writes "m" and then the questionnaire's systolic and diastolic, each
        // as three digits, so 85 is sent as "085".
        assertEquals(Arrays.asList("l", "m", "135", "085", "k"), cuff.commands());
        cuff.sendBloodPressure(131, 84);
        cuff.sendBloodPressure(129, 83);
        assertEquals("129", text(screen, R.id.tv_sys_val));

        Intent next = handOff(screen, 35);
        assertEquals("bp", next.getStringExtra("class"));
        // The deviceId differs from the device's fourth constructor argument.
        assertEquals("1193046", next.getStringExtra("deviceId"));
        assertEquals(83, ScanSession.getInstance().pulseCount);
    }

    @Test
    public void withoutADeviceTheScreenAsksToRetry() {
        BpActivity screen = Robolectric.buildActivity(BpActivity.class).setup().get();
        // Nothing advertises, and after 6 seconds of steps the screen has given up and asks for a
        // retry.
        idleSeconds(6);

        assertEquals("Retry... press again", text(screen, R.id.tv_progress));
        // peekNextStartedActivity leaves the queue untouched, and null means no hand-off happened.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void anotherModelGetsTheUpgradeDialogAndNoConnection() {
        // A device under another name gets the upgrade dialog and is never connected.
        MultiVitalDevice lite = new MultiVitalDevice("Sanket 2AD", "AA:BB:CC:00:00:02", "5.3", "2AD7");
        BpActivity screen = Robolectric.buildActivity(BpActivity.class).setup().get();
        lite.advertise();
        idleSeconds(6);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The message is compared with the string resource, so changing that text does not break
        // the test.
        assertEquals(screen.getString(R.string.text_upgrade_lite_use_multivital), shadowOf(dialog).getMessage().toString());
        assertFalse(lite.connected());
        // Pressing the negative button closes the measuring screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tooFewReadingsResendTheCalibrationThreeTimesThenHandOff() {
        MultiVitalDevice cuff = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:56", "5.3", "MV1001");
        BpActivity screen = Robolectric.buildActivity(BpActivity.class).setup().get();
        cuff.advertise();
        cuff.awaitCommand("k", 10);

        // 300 is dropped, which leaves only one valid reading, too few to hand off at once.
        cuff.sendBloodPressure(300, 80); // out of range: dropped
        cuff.sendBloodPressure(121, 79);
        Intent next = handOff(screen, 25);

        // One "k" from the first start plus three resends makes four. After that the screen hands
        // off with what it has.
        assertEquals(4, cuff.commands().stream().filter("k"::equals).count());
        assertEquals(Arrays.asList(121), ScanSession.getInstance().temperatureValues);
        assertEquals("bp", next.getStringExtra("class"));
    }

    @Test
    public void aDeviceThatSendsNoReadingIsDisconnected() {
        MultiVitalDevice cuff = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:56", "5.3", "MV1001");
        BpActivity screen = Robolectric.buildActivity(BpActivity.class).setup().get();
        cuff.advertise();
        cuff.awaitCommand("k", 10);

        // Ten seconds pass after "k" with no reading sent.
        idleSeconds(10);

        assertEquals("Device Disconnected", text(screen, R.id.tv_progress));
        assertFalse(cuff.connected());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void spo2ReadingsAreShownAndStopHandsOff() throws Exception {
        MultiVitalDevice sensor = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:57", "6.1", "MV2002");
        SpO2Activity screen = Robolectric.buildActivity(SpO2Activity.class).setup().get();
        sensor.advertise();

        // SpO2 measurement is started by "i" rather than "k".
        sensor.awaitCommand("i", 10);
        sensor.sendSpo2(95);
        sensor.sendSpo2(97);
        // 40 is neither shown on screen nor added to pulseValues.
        sensor.sendSpo2(40); // not plausible: ignored
        assertEquals("97 %", text(screen, R.id.tv_spo2_val));
        // Eleven seconds pass before Stop is pressed.
        idleSeconds(11);

        screen.findViewById(R.id.buttonStop).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_spo2", next.getStringExtra("class"));
        assertEquals("MV2002", next.getStringExtra("deviceId"));
        // The last accepted SpO2 goes into sessionCount, and all accepted values, in order, go
        // into pulseValues.
        assertEquals(97, ScanSession.getInstance().sessionCount);
        assertEquals(Arrays.asList(95, 97), ScanSession.getInstance().pulseValues);

        // the reading belongs to a family member chosen from the list: uploaded under her name
        UserListActivity owner = ownerScreen(next, true);
        RecyclerView members = owner.findViewById(R.id.recycler_userList);
        // Child 0 of the member list is the family member, and clicking its history card assigns
        // the reading to her rather than to the signed-in user.
        members.getChildAt(0).findViewById(R.id.cardview_history).performClick();
        assertEquals("from_spo2", reportOpened(owner).getStringExtra("class"));
        // The stored type is "SPO2", while the backend path uses "spo2".
        assertEquals("true", onlyRow("asha", "SPO2").syncStatus);
        String uploaded = backend("health/asha/spo2");
        // The upload carries both the last value and the whole array of accepted values.
        assertTrue(uploaded, uploaded.contains("\"spo2\":97") && uploaded.contains("\"spo2Array\":[95,97]"));
    }

    @Test
    public void spo2BackWhileScanningStopsTheMeasurement() {
        MultiVitalDevice sensor = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:57", "6.1", "MV2002");
        SpO2Activity screen = Robolectric.buildActivity(SpO2Activity.class).setup().get();
        // Back is pressed before the device advertises, so the screen closes while still scanning
        // and never connects.
        screen.findViewById(R.id.button_history_detail_back).performClick();
        sensor.advertise();
        idleSeconds(6);

        assertTrue(screen.isFinishing());
        assertFalse(sensor.connected());
    }

    @Test
    public void spo2WithoutReadingsShowsTheFingerHint() {
        MultiVitalDevice sensor = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:57", "6.1", "MV2002");
        SpO2Activity screen = Robolectric.buildActivity(SpO2Activity.class).setup().get();
        sensor.advertise();
        sensor.awaitCommand("i", 10);

        // Stop is pressed after "i" with no sendSpo2 call, so there is nothing to hand off.
        screen.findViewById(R.id.buttonStop).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please place your finger properly on the sensor and please try again",
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void temperatureIsReadInFahrenheitAndHandedOff() {
        MultiVitalDevice thermometer = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:58", "5.3", "MV3003");
        TemperatureActivity screen = Robolectric.buildActivity(TemperatureActivity.class).setup().get();
        thermometer.advertise();

        // Temperature is started by "j", written after "l".
        thermometer.awaitCommand("j", 10);
        assertEquals(Arrays.asList("l", "j"), thermometer.commands());
        // The reading arrives in hundredths: 9860 shows as 98.6 °F, and (98.6 − 32) × 5 / 9 = 37
        // °C.
        thermometer.sendTemperature(9860);
        assertEquals("98.6 \u00B0F", text(screen, R.id.tv_sys_val));
        assertEquals("37 \u00B0C", text(screen, R.id.tv_sys_celsius));

        Intent next = handOff(screen, 20);
        assertEquals("from_temperature", next.getStringExtra("class"));
        assertEquals("MV3003", next.getStringExtra("deviceId"));
        // The session keeps the Fahrenheit reading in bmiValue.
        assertEquals(98.6, ScanSession.getInstance().bmiValue, 0.001);

        // offline: stored unsynced and the report opens at once
        UserListActivity owner = ownerScreen(next, false);
        owner.findViewById(R.id.cardview_user_list).performClick();
        assertEquals("from_temperature", reportOpened(owner).getStringExtra("class"));
        HealthDatabaseModel row = onlyRow("ravi", "TEMPERATURE");
        // Without a network the row keeps syncStatus "false", while its JSON still holds the
        // reading.
        assertEquals("false", row.syncStatus);
        assertTrue(row.healthJsonData, row.healthJsonData.contains("\"temp\":98.6"));
    }

    @Test
    public void rawThermometerReadingsAreReadFromTheTable() {
        MultiVitalDevice thermometer = new MultiVitalDevice("SanketLife MV", "AA:BB:CC:12:34:59", "5.3", "MV3004");
        TemperatureActivity screen = Robolectric.buildActivity(TemperatureActivity.class).setup().get();
        thermometer.advertise();
        thermometer.awaitCommand("j", 10);

        // ambient 32.5 °C; the object values lie between the table's 30 and 35 °C columns
        thermometer.sendRawTemperature(9951108, 8388608);
        assertEquals("99.05 \u00B0F", text(screen, R.id.tv_sys_val));
        thermometer.sendRawTemperature(14638608, 8388608); // a fever
        assertEquals("103.69 \u00B0F", text(screen, R.id.tv_sys_val));
        // an ambient value past the sensor's range gives no reading, so the fever stays shown
        thermometer.sendRawTemperature(9951108, 10000000);
        assertEquals("103.69 \u00B0F", text(screen, R.id.tv_sys_val));
    }

    /**
     * Opens the owner screen with the hand-off intent for the signed-in user "ravi" (who has a
     * family member "asha"), on Wi-Fi or offline.
     */
    private static UserListActivity ownerScreen(Intent handOff, boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        // Both accounts are inserted into AccountDatabase: the primary one is the signed-in user
        // and the secondary one is the family member listed in the RecyclerView.
        AccountDatabase accounts = new AccountDatabase(context);
        accounts.insertAccount(account("ravi", "Ravi", "primary"));
        accounts.insertAccount(account("asha", "Asha", "secondary"));
        // Saving the username under "header user name" is what marks that account as signed in for
        // UserListActivity.
        new SessionManager(context).putString("header user name", "ravi");
        // An active network of null makes the device appear offline. Online uses a connected Wi-Fi
        // NetworkInfo.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
        UserListActivity screen = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        // Advances the looper by 100 ms so that work posted during setup has run before the test
        // clicks a card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static AccountDatabaseModel account(String userName, String name, String type) {
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = userName;
        account.name = name;
        account.lastname = "K";
        account.accountType = type;
        account.status = "true";
        // accountJsonData carries nothing but the username inside a data item of type accounts.
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"" + userName + "\"}}}";
        return account;
    }

    /** Waits (real time, for the upload) for the owner screen to open the report. */
    private static Intent reportOpened(UserListActivity owner) {
        // The deadline is wall-clock time because the upload goes over real HTTP. Stepping by 10
        // keeps the looper running while it waits.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(owner).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            MultiVitalDevice.step(10);
        }
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // loop.
        Intent report = shadowOf(owner).getNextStartedActivity();
        assertNotNull("no report opened", report);
        assertEquals(MultiVitalReportActivity.class.getName(), report.getComponent().getClassName());
        return report;
    }

    private static HealthDatabaseModel onlyRow(String user, String type) {
        List<HealthDatabaseModel> rows = new HealthDatabase(RuntimeEnvironment.getApplication())
                .getHealthByUserAndType(user, type);
        // Exactly one row is expected, so a reading stored twice fails here.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static String backend(String path) throws Exception {
        // Makes a plain HTTP GET to the API path and decodes the body as UTF-8.
        try (InputStream in = new URL("http://127.0.0.1:5000/api/v1/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start UserListActivity and returns that intent. */
    private static Intent handOff(Activity screen, int maxSeconds) {
        // Each step is given 100, so maxSeconds of 20 allows up to 200 steps before the check
        // fails.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, maxSeconds);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails if the started activity is anything other than UserListActivity.
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idleSeconds(int seconds) {
        // Ten steps are made per requested second, so idleSeconds(6) makes 60 calls.
        for (int i = 0; i < seconds * 10; i++) {
            MultiVitalDevice.step(100);
        }
    }

    private static void idleUntil(BooleanSupplier done, int maxSeconds) {
        // The loop stops early as soon as done returns true.
        for (int i = 0; i < maxSeconds * 10 && !done.getAsBoolean(); i++) {
            MultiVitalDevice.step(100);
        }
        // The condition is checked again after the loop, so a timeout fails with "timed out"
        // instead of a later null intent.
        assertTrue("timed out", done.getAsBoolean());
    }
}
