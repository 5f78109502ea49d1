/*
 * Tests what happens after an ECG capture when the report's owner is chosen in UserListActivity
 * opened with class "from_ecg". Before each test, a primary account is signed in, a paired device
 * is stored, and the MeasurementSession singleton is reset and filled as a two-lead capture leaves
 * it. Each test sets the device's allowance on the backend with put, switches connectivity through
 * the shadow ConnectivityManager, and picks the user's card and skips symptoms. It then inspects
 * the started ReportActivity, the local rows, and what the two local HTTP endpoints recorded. The
 * last test instead adds a family member through SecondayUserSignUpActivity and checks that the
 * processing request carries the new username.
 */
package com.ixviza.sanket.ecg;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.activity.SecondayUserSignUpActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.MeasurementSession;
import backend.BackendServer;
import util.SessionManager;

/**
 * Choosing the owner of a finished ECG (UserListActivity, class "from_ecg", its EcgSyncTask): the
 * leads go to the processing server, the record is kept there and stored locally, and the report
 * opens; offline the record is stored unsynced. A family member added there has the ECG processed
 * for them (SecondayUserSignUpActivity's EcgUploadTask).
 */
@RunWith(RobolectricTestRunner.class)
public class EcgUploadTest {

    /**
     * One id is used for the paired-device row, the session label and the backend's device record,
     * so all three refer to the same device.
     */
    private static final String DEVICE = "C0:EC:00:00:01:01";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /**
     * Runs before every test, so each one starts from the same account, device and session.
     */
    @Before
    public void signedInWithARecordedLead() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "uma";
        account.accountType = "primary";
        account.status = "true";
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"uma\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // Makes this account the signed-in user whose card chooseOwnCard taps.
        new SessionManager(context).putString("header user name", "uma");
        new PairedDeviceTable(context).insertDevice(DEVICE, "2024-05-02", 5, 2, "ECG", "", 1);
        // as the capture leaves the session after a two-lead (I, II) report
        MeasurementSession session = MeasurementSession.getInstance();
        // MeasurementSession is a singleton, so reset clears what an earlier test left behind
        // before the lists below are appended to.
        session.reset();
        session.reportTitle = context.getString(R.string.standard_limb_lead_ecg_lead_1_avf);
        session.label = DEVICE;
        // This value is what the server later shows as the record's hr, stored as the string "72".
        session.diastolic = 72;
        session.ecgValues.addAll(Arrays.asList(0.25, 1.0, 0.5));
        session.ppgValues.addAll(Arrays.asList(0.5, 1.5, 0.25));
    }

    @Test
    public void theLeadsAreProcessedStoredAndTheReportOpens() throws Exception {
        // A nonzero allowance for the device, so the processing server accepts the leads.
        put("devices", "{\"deviceId\":\"" + DEVICE + "\",\"usagecount\":5,\"reviewcount\":2}");
        network(true);
        UserListActivity users = chooseOwnCard();

        // The report screen is started by UserListActivity itself, and the extras carry the class
        // and the chosen user.
        Intent report = shadowOf(users).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("ECG", report.getStringExtra("class"));
        assertEquals("uma", report.getStringExtra("username"));
        String processed = get(5002, "api");
        // The last request recorded on port 5002 holds the session's lead I, written with 1.0 as
        // 1, and the device id taken from the session label.
        assertTrue(processed, processed.contains("\"lead1\":[0.25,1,0.5]") && processed.contains("\"deviceId\":\"" + DEVICE + "\""));
        HealthDatabaseModel row = rows().get(0);
        assertEquals("true", row.syncStatus);
        // the derived lead III (II - I) came back from the processing and was stored
        assertTrue(row.healthJsonData, row.healthJsonData.contains("\"lead3\":[0.25,0.5,-0.25]"));
        String server = get(5001, "api/v1/health/uma/ecg");
        // The hr sent is the session's diastolic value, shown on the server as a string.
        assertTrue(server, server.contains("\"hr\":\"72\""));
        // Read back from the local paired-device table after the run.
        assertEquals(4, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById(DEVICE).ecgCount);
    }

    @Test
    public void aDeviceWithNoEcgLeftIsRefusedProcessingAndTheRecordIsUploadedAsItIs() throws Exception {
        // A zero allowance makes the processing refuse the leads.
        put("devices", "{\"deviceId\":\"" + DEVICE + "\",\"usagecount\":0,\"reviewcount\":0}");
        network(true);
        // Counts the server's records before the run, since records from earlier tests stay on the
        // shared backend. Splitting on "hr" gives one more piece than there are occurrences, for
        // example two records give three pieces, so only the difference matters.
        int before = get(5001, "api/v1/health/uma/ecg").split("\"hr\"").length;
        UserListActivity users = chooseOwnCard();

        assertEquals(ReportActivity.class.getName(), shadowOf(users).getNextStartedActivity().getComponent().getClassName());
        HealthDatabaseModel row = rows().get(0);
        assertEquals("true", row.syncStatus);
        // No processing took place, so the derived lead III stays empty.
        assertTrue(row.healthJsonData, row.healthJsonData.contains("\"lead3\":[]"));
        // uploaded by postEcg: one more record on the server
        assertEquals(before + 1, get(5001, "api/v1/health/uma/ecg").split("\"hr\"").length);
    }

    @Test
    public void offlineTheRecordIsStoredUnsynced() throws Exception {
        // With no active network, the record is not sent anywhere.
        network(false);
        UserListActivity users = chooseOwnCard();

        assertEquals(ReportActivity.class.getName(), shadowOf(users).getNextStartedActivity().getComponent().getClassName());
        List<HealthDatabaseModel> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("false", rows.get(0).syncStatus);
        // lead2 holds the session's ppg values unchanged, because nothing was processed.
        assertTrue(rows.get(0).healthJsonData.contains("\"lead2\":[0.5,1.5,0.25]"));
    }

    @Test
    public void aNewFamilyMembersEcgIsProcessedForThem() throws Exception {
        // Creates and signs in a fresh primary user to own the new family member.
        HomeTestSupport.signUpAndLogin("ravi-f", "Ravi", 9876512306L);
        put("devices", "{\"deviceId\":\"" + DEVICE + "\",\"usagecount\":5,\"reviewcount\":2}");
        network(true);
        Intent handOff = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class).putExtra("class", "from_ecg");
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        // Drops what the list screen started during setup, so the next started intent is the one
        // from the add button.
        shadowOf(users).clearNextStartedActivities();
        users.findViewById(R.id.button_user_add).performClick();
        // Built from the intent UserListActivity started, so the sign-up screen receives the same
        // hand-off.
        SecondayUserSignUpActivity signUp = Robolectric.buildActivity(SecondayUserSignUpActivity.class,
                shadowOf(users).getNextStartedActivity()).setup().get();
        EditText firstName = signUp.findViewById(R.id.secondary_firstName);
        for (char key : "Devi".toCharArray()) {
            firstName.getText().append(key); // key by key: the name filter looks at one character at a time
        }
        ((EditText) signUp.findViewById(R.id.text_date_of_birth)).setText("60");
        signUp.findViewById(R.id.female).performClick();
        shadowOf(signUp).setCurrentFocus(firstName);
        signUp.findViewById(R.id.secondary_submit).performClick();

        // Polled because the account creation and the ECG processing finish after the submit
        // click.
        assertTrue(waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        assertEquals(ReportActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        String processed = get(5002, "api");
        // The expected username joins the primary's username and the typed first name in lower
        // case. The leads are the session's lead I.
        assertTrue(processed, processed.contains("\"username\":\"ravi-f-devi\"") && processed.contains("\"lead1\":[0.25,1,0.5]"));
    }

    /** The hand-off of the capture screens, the user's own card, and "Skip" on the symptoms. */
    private static UserListActivity chooseOwnCard() throws InterruptedException {
        Intent handOff = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class).putExtra("class", "from_ecg");
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, handOff).setup().get();
        users.findViewById(R.id.cardview_user_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the app has started the next screen after Skip. The caller then reads it
        // with getNextStartedActivity.
        assertTrue(waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        return users;
    }

    /**
     * The signed-in user's ECG rows, read fresh from the local database.
     */
    private static List<HealthDatabaseModel> rows() {
        return new HealthDatabase(RuntimeEnvironment.getApplication()).getHealthByUserAndType("uma", "ECG");
    }

    /**
     * On sets a connected Wi-Fi NetworkInfo as the active network. Off sets null, which is what
     * the app sees when there is no connection.
     */
    private static void network(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Seeds the backend on port 5000 with a JSON PUT. getResponseCode sends the request, and
     * asserting 200 makes failed seeding stop the test at once.
     */
    private static void put(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5000/api/v1/" + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Reads the whole response body of a GET on the given local port as UTF-8. openStream throws
     * for an error status, and try-with-resources closes the stream.
     */
    private static String get(int port, String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
