/*
 * Drives the ECG capture screens with an EcgDevice that advertises over the shadowed Bluetooth
 * adapter and serves samples from a signal function per lead. Each test builds its screens with
 * Robolectric, then calls idle to step the main looper until the screen finishes, an alert dialog
 * appears or the time runs out. Results are read from the shared MeasurementSession singleton, the
 * latest alert dialog, or the intents a screen started. capture wraps a single-lead screen run.
 * stressScreen and locationOn prepare a logged-in user and an enabled location provider before the
 * stress and connector screens are opened.
 */
package com.ixviza.sanket.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixviza.sanket.R;
import com.ixviza.sanket.TestLooper;
import com.ixviza.sanket.activity.ConnectorECGActivity;
import com.ixviza.sanket.activity.ConnectorInfoActivity;
import com.ixviza.sanket.activity.EcgGraphPlottingActivity;
import com.ixviza.sanket.activity.EcgLeadActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.activity.StressActivity;
import com.ixviza.sanket.activity.StressGraphPlottingActivity;
import com.ixviza.sanket.activity.UserListActivity;
import com.ixviza.sanket.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.database.HealthDatabase;
import app.util.MeasurementSession;
import at.grabner.circleprogress.CircleProgressView;
import gatt.EcgDevice;
import util.SessionManager;

/**
 * Recording an ECG lead by lead (EcgLeadActivity, then EcgGraphPlottingActivity per lead) from an
 * ECG device stand-in, with the analysis stand-in computing the results from the samples.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgCaptureTest {

    /**
     * Runs before each test. It grants the Bluetooth and location permissions, turns the adapter
     * on and declares LE support. It also clears recorded alert dialogs, so that idle's stop check
     * and message() only see dialogs from this test.
     */
    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowAlertDialog.reset();
    }

    @Test
    public void limbLeadsAreRecordedOneByOneThenHandedToTheOwnerChoice() {
        MeasureECGActivity menu = Robolectric.buildActivity(MeasureECGActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.cardview_standardLimb).performClick();
        Intent guideIntent = nextStarted(menu, EcgLeadActivity.class.getName());
        EcgLeadActivity guide = Robolectric.buildActivity(EcgLeadActivity.class, guideIntent).setup().get();
        // The second argument of EcgDevice.ecg is the beat rate, here 75, and the session's
        // diastolic field is expected to come back within 2 of it.
        EcgDevice device = new EcgDevice("Sanket One", "C0:EC:00:00:00:01", (lead, i) -> EcgDevice.ecg(i, 75, 2000, 3000));

        guide.findViewById(R.id.button_tacking_image).performClick();
        // The guide starts the lead screen for a result, and that intent is replayed into capture.
        Intent leadOne = shadowOf(guide).getNextStartedActivityForResult().intent;
        EcgGraphPlottingActivity first = capture(leadOne, device);
        MeasurementSession session = MeasurementSession.getInstance();
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals(75, session.diastolic, 2);
        // At least 2900 samples must be kept for the lead, and the other session values must be
        // positive, with spo2 above pulse.
        assertTrue(session.ecgValues.size() >= 2900);
        assertTrue(session.pulse > 0 && session.spo2 > session.pulse && session.glucose > 0 && session.temperature > 0);

        // Handing the result back to the guide moves the session on to its second reading.
        shadowOf(guide).receiveResult(leadOne, Activity.RESULT_OK, new Intent());
        assertEquals(2, session.readingCount);
        // Switching to 90 bpm lets the second lead's result be told apart from the first one's.
        device.setSignal((lead, i) -> EcgDevice.ecg(i, 90, 2000, 3000));
        guide.findViewById(R.id.button_tacking_image).performClick();
        EcgGraphPlottingActivity second = capture(shadowOf(guide).getNextStartedActivityForResult().intent, device);

        // After the last lead, the capture screen starts UserListActivity marked "from_ecg", and
        // the guide is finishing.
        Intent owner = shadowOf(second).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("from_ecg", owner.getStringExtra("class"));
        assertTrue(guide.isFinishing());
        assertEquals(90, session.diastolic, 2);
        assertTrue(session.ppgValues.size() >= 2900);
        // leadsA holds one entry per recorded lead, so there are two here.
        assertEquals(2, session.leadsA.size());
    }

    @Test
    public void withoutADeviceTheScreenOffersARetry() {
        // No device ever advertises, so after 16 s of looper time the screen must show its retry
        // control with the press-again text.
        EcgGraphPlottingActivity screen = Robolectric.buildActivity(EcgGraphPlottingActivity.class, singleLead()).setup().get();
        idle(16000, screen);

        CircleProgressView retry = screen.findViewById(R.id.circleViewRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Retry... press again", retry.getText());
    }

    @Test
    public void aDeviceNotHeldIsAskedToBeHeld() {
        // The signal matches a good take except that the third argument is 60 instead of 2000, and
        // the screen must answer with the hold-the-device message.
        EcgDevice device = new EcgDevice("Sanket One", "C0:EC:00:00:00:02", (lead, i) -> EcgDevice.ecg(i, 75, 60, 3000));
        capture(singleLead(), device);
        assertEquals("Please hold the device properly and try again", message());
    }

    @Test
    public void tooFewPointsOrImplausibleResultsAreRejected() {
        // The index is multiplied by 8 and the rate is lowered to 25, so the screen receives too
        // few points. Confirming its dialog must close the screen and leave the session with no
        // ECG values.
        EcgDevice slow = new EcgDevice("Sanket One", "C0:EC:00:00:00:03", (lead, i) -> EcgDevice.ecg(i * 8, 75, 2000, 3000));
        slow.rate = 25;
        EcgGraphPlottingActivity screen = capture(singleLead(), slow);
        assertEquals("Some problem in getting data. Please try again", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(MeasurementSession.getInstance().ecgValues.isEmpty());

        // A beat rate of 250 gives implausible results, and the screen rejects it with the
        // resting-position message.
        EcgDevice racing = new EcgDevice("Sanket One", "C0:EC:00:00:00:04", (lead, i) -> EcgDevice.ecg(i, 250, 2000, 3000));
        capture(singleLead(), racing);
        assertEquals("Please ensure that the device is held firmly while taking the ECG in a resting position.", message());
    }

    @Test
    public void twelveLeadsOverTheConnectorSwitchLeadsByCommandThenGoToTheOwnerChoice() {
        locationOn();
        ConnectorInfoActivity info = Robolectric.buildActivity(ConnectorInfoActivity.class).setup().get();
        info.findViewById(R.id.buttonStartECG).performClick();
        Intent next = nextStarted(info, ConnectorECGActivity.class.getName());
        ShadowAlertDialog.reset(); // the start screen's Play services notice
        // Lead II beats faster than the others: the result shows the device took the commands
        EcgDevice device = new EcgDevice("SanketLife MV2", "C0:EC:00:00:00:05",
                (lead, i) -> EcgDevice.ecg(i, "II".equals(lead) ? 90 : 60, 2000, 3000));
        ConnectorECGActivity screen = Robolectric.buildActivity(ConnectorECGActivity.class, next).setup().get();
        // One second passes before the device advertises, so the screen is already set up when the
        // advertisement comes; the run then lasts up to 90 s or until the screen finishes.
        idle(1000, screen);
        device.advertise(-55);
        idle(90000, screen, device);

        // The device records each command it receives, and exactly these seven must arrive, in
        // this order.
        assertEquals(Arrays.asList("b", "c", "d", "e", "f", "g", "h"), device.commands);
        Intent owner = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("from_ecg", owner.getStringExtra("class"));
        assertTrue(info.isFinishing());
        MeasurementSession session = MeasurementSession.getInstance();
        assertEquals(90, session.diastolic, 2);
        // The connector run keeps eight entries in leadsA, at least 900 ECG values and at least
        // 2900 PPG values.
        assertEquals(8, session.leadsA.size());
        assertTrue(session.ecgValues.size() >= 900 && session.ppgValues.size() >= 2900);
    }

    @Test
    public void aStressTestMeasuresTheHeartRateVariabilityAndIsStoredAsAFitnessRecord() throws Exception {
        Intent next = stressScreen("stress-user", "Sahil", 9876512305L);
        // Beats 750 ms and 1000 ms apart by turns: mean RR 875 ms (69 bpm), RMSSD 250 ms
        EcgDevice device = new EcgDevice("Sanket One", "C0:EC:00:00:00:06",
                (lead, i) -> EcgDevice.ecgAlternating(i, 750, 1000, 2000, 3000));
        StressGraphPlottingActivity screen = Robolectric.buildActivity(StressGraphPlottingActivity.class, next).setup().get();
        idle(1000, screen);
        device.advertise(-55);
        // The stress take runs for up to 80 s of looper time, and the screen may end it sooner.
        idle(80000, screen, device);

        Intent owner = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("from_stress", owner.getStringExtra("class"));
        MeasurementSession session = MeasurementSession.getInstance();
        // A stress take keeps more than 10000 samples, far more than a single lead.
        assertTrue(session.ecgValues.size() > 10000);
        // 60000 / 875 is about 68.6, so a heart rate of 69 within 2 fits the mean RR asserted
        // below.
        assertEquals(69, session.heartRate, 2);
        assertEquals(250, session.rmssd, 10);
        assertEquals(875, session.meanRr, 5);

        // The user's own card, "Skip" on the symptoms: the record is kept as a fitness (HRV) one.
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, owner).setup().get();
        // Clears queued intents, so the polling below only reacts to the screen started after the
        // dialog.
        shadowOf(users).clearNextStartedActivities();
        users.findViewById(R.id.cardview_user_list).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The next screen is not started at once, so the test polls for it with TestLooper.waitFor
        // before reading its "class" extra.
        assertTrue(TestLooper.waitFor(() -> shadowOf(users).peekNextStartedActivity() != null));
        assertEquals("FITNESS", shadowOf(users).getNextStartedActivity().getStringExtra("class"));
        HealthDatabase records = new HealthDatabase(users);
        // Exactly one FITNESS record and no ECG record must be stored for this user.
        assertEquals(1, records.getHealthByUserAndType("stress-user", "FITNESS").size());
        assertTrue(records.getHealthByUserAndType("stress-user", "ECG").isEmpty());
    }

    @Test
    public void aStressTestOpenedWithBluetoothOffOffersARetryWhoseCountdownOutlastsAPause() throws Exception {
        Intent next = stressScreen("stress-off", "Sara", 9876512306L);
        // Bluetooth is off when the screen is built, so setup itself must leave the retry control
        // visible.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<StressGraphPlottingActivity> screen = Robolectric.buildActivity(StressGraphPlottingActivity.class, next).setup();
        View retry = screen.get().findViewById(R.id.circleViewRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Bluetooth is on now; the retry's countdown goes on after the screen is left and come
        // back to, and ends with no device found
        retry.performClick();
        // Tapping retry hides the control while the countdown runs.
        assertEquals(View.GONE, retry.getVisibility());
        idle(1000, screen.get());
        // The pause and resume come 1 s into the countdown, and 8 s later the control must be
        // back. That is 9 s of looper time in all, with the pause in the middle.
        screen.pause().resume();
        idle(8000, screen.get());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void aStressRetryAfterTooFewSamplesMeasuresAgainFromTheStartOfItsChart() throws Exception {
        Intent next = stressScreen("stress-retry", "Ravi", 9876512321L);
        EcgDevice device = new EcgDevice("Sanket One", "C0:EC:00:00:00:07", (lead, i) -> EcgDevice.ecg(i, 75, 2000, 3000));
        device.rate = 40; // too few samples for a take
        StressGraphPlottingActivity screen = Robolectric.buildActivity(StressGraphPlottingActivity.class, next).setup().get();
        idle(1000, screen);
        device.advertise(-55);
        // At rate 40 the 70 s run must end with the retry control shown.
        idle(70000, screen, device);
        View retry = screen.findViewById(R.id.circleViewRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A rate of 200 is enough samples for the second take started by the retry.
        device.rate = 200;
        retry.performClick();
        idle(1000, screen);
        device.advertise(-55);
        idle(10000, screen, device);
        // The chart's first data set is read after the retry run, to check where its x indices
        // start.
        LineData chart = ((LineChart) screen.findViewById(R.id.line_chart_graph)).getData();
        ILineDataSet trace = chart.getDataSetByIndex(0);
        assertTrue(trace.getEntryCount() > 0);
        // the new trace starts where a first run's does: after the 20 samples that are never plotted
        assertEquals(20, trace.getEntryForIndex(0).getXIndex());
    }

    /** Signs the user up and in, and taps the stress start screen's button; answers the capture screen it starts. */
    private static Intent stressScreen(String user, String name, long mobile) throws Exception {
        // locationOn runs first and sets the session username, and the sign-up that follows logs
        // in the test's own user.
        locationOn();
        HomeTestSupport.startBackend();
        HomeTestSupport.signUpAndLogin(user, name, mobile);
        StressActivity start = Robolectric.buildActivity(StressActivity.class).setup().get();
        start.findViewById(R.id.button_takeFitness).performClick();
        // nextStarted pops intents until it finds the capture screen, so other intents queued by
        // the start screen are dropped.
        Intent next = nextStarted(start, StressGraphPlottingActivity.class.getName());
        ShadowAlertDialog.reset(); // the start screen's Play services notice
        return next;
    }

    private static void locationOn() {
        // Stores the username "ecg_user" in the session and enables the GPS provider, which the
        // connector and stress screens are given before they are opened.
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).setString("header user name", "ecg_user");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A single-lead report at its first lead, as the lead-set menu leaves the session. */
    private static Intent singleLead() {
        MeasurementSession session = MeasurementSession.getInstance();
        session.reset();
        session.readingCount = 1;
        session.reportTitle = RuntimeEnvironment.getApplication().getString(R.string.single_lead_ecg_lead_1);
        return new Intent(RuntimeEnvironment.getApplication(), EcgGraphPlottingActivity.class);
    }

    /** Starts the capture screen, lets the device advertise, and runs until it ends or asks. */
    private static EcgGraphPlottingActivity capture(Intent intent, EcgDevice device) {
        // Clears earlier dialogs, so idle stops only on a dialog raised during this capture.
        ShadowAlertDialog.reset();
        EcgGraphPlottingActivity screen = Robolectric.buildActivity(EcgGraphPlottingActivity.class, intent).setup().get();
        idle(1000, screen);
        device.advertise(-55);
        // 40 s is an upper bound, and idle returns as soon as the screen finishes or shows a
        // dialog.
        idle(40000, screen, device);
        return screen;
    }

    /**
     * Runs the main looper in 50 ms steps. The BLE library waits on real-time timers (300 ms
     * before service discovery), so each step also lets 10 ms of real time pass, and while the
     * device is being linked the screen's clock moves only 5 ms a step, so that a busy machine
     * does not let the screen's timers run out before the link stands.
     */
    static void idle(long millis, Activity screen, EcgDevice... devices) {
        // t counts looper time rather than wall time. The loop stops at the limit, when the screen
        // is finishing, or once any alert dialog has been recorded since the last reset.
        for (long t = 0; t < millis && !screen.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; ) {
            long step = 50;
            // A single device that is linking is enough to switch the step to 5 ms for this turn.
            for (EcgDevice device : devices) {
                if (device.linking()) {
                    step = 5;
                }
            }
            // idleFor advances the looper clock by the step and runs every task that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            t += step;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError, so the test fails instead of
                // carrying on silently.
                throw new AssertionError(e);
            }
        }
    }

    private static Intent nextStarted(Activity activity, String className) {
        // Each intent checked is consumed, including those that do not match, so a later call
        // cannot see them; if none names the class, the test fails.
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + className);
    }

    /**
     * Fails with "no dialog" when no alert dialog has been shown since the last reset; otherwise
     * returns the latest dialog's message text.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return shadowOf(dialog).getMessage().toString();
    }
}
