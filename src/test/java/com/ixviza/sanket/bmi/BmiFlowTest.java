/*
 * Runs the BMI screens under Robolectric against a backend server on the loopback host. Scale
 * readings are fed in as BLE advertisements, handed directly to whatever scan callbacks the
 * screens have registered. Each test starts from the user set in signIn. It builds one screen at a
 * time, usually from the intent the previous screen started, and waits with idleUntil wherever a
 * result shows up only after more looper work or time. The server is also read and written
 * directly over HTTP with OkHttp, so uploads can be checked and history seeded without going
 * through the app.
 */
package com.ixviza.sanket.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.SessionManager;

/**
 * The BMI flow from the features tab's tile: settings, the scale measurement (the scale SDK
 * stand-in plays an advertising scale through Robolectric's Bluetooth shadows), the PDF report
 * and its upload, the PDF viewer, and the report history.
 */
@RunWith(RobolectricTestRunner.class)
public class BmiFlowTest {

    /**
     * Every test except the history test runs as this user. The history test switches the session
     * to its own user, so its list holds only the report it uploads.
     */
    private static final String USER = "bmi_alice";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Before
    public void signIn() {
        // Runs before each test, so screens that check the default adapter see Bluetooth as
        // enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The session user name and a matching primary account row are written before any activity
        // is built, so each screen created in a test finds this user already set.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setString("header user name", USER);
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = USER;
        account.name = "Alice";
        account.accountType = "primary";
        new AccountDatabase(org.robolectric.RuntimeEnvironment.getApplication()).insertAccount(account);
    }

    /**
     * Polls at most 1000 times, idling the main looper and then sleeping 10 ms each round, so the
     * wait is bounded near 10 seconds plus the time spent idling and checking. The final assertion
     * fails with "timed out" if the condition never held.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads, such as network calls, time to post their results
            // before the next idle runs them.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The advertisement of a stable weight with impedance, in the scale's advertising layout. */
    private static ScanResult scaleAdvertisement(double weightKg, int impedance) {
        // Weight is carried in tenths of a kilogram. For 72.5 kg, raw is 725, which the two bytes
        // after 0xAA hold as 0x02 then 0xD5, high byte first. Impedance goes the same way: 500
        // becomes 0x01, 0xF4. The byte casts keep only the low 8 bits, so each value must stay
        // below 65536.
        int raw = (int) Math.round(weightKg * 10);
        byte[] data = {(byte) 0xC0, 0x11, 0x22, 0x33, 0x44, 0x55, 0, (byte) 0xAA,
                (byte) (raw >> 8), (byte) raw, (byte) (impedance >> 8), (byte) impedance, 0x20};
        byte[] adv = new byte[data.length + 4];
        // This forms one advertising data structure. Its length byte counts the type byte, the two
        // id bytes and the 13 data bytes: 1 + 2 + 13 = 16. Type 0xFF marks manufacturer-specific
        // data in the BLE format.
        adv[0] = (byte) (data.length + 3);
        adv[1] = (byte) 0xFF;
        adv[2] = 0x16; // manufacturer id 0x3516 (vendor 0x35, sub type 0x16), little endian
        adv[3] = 0x35;
        System.arraycopy(data, 0, adv, 4, data.length);
        // The device address repeats the six data bytes after the first length and type bytes. The
        // RSSI of -50 and the timestamp of 0 are fixed values that no check reads.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55"),
                ScanRecord.parseFromBytes(adv), -50, 0L);
    }

    private static void advertise(ScanResult result) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Copying the callbacks into a new list lets a callback stop or restart scanning during
        // the loop without changing the list being iterated, which would otherwise risk a
        // ConcurrentModificationException.
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            // Every registered callback gets the same result, so any screen still scanning
            // receives it.
            callback.onScanResult(ScanSettingsCallbackType.ALL, result);
        }
    }

    private static final class ScanSettingsCallbackType {
        /**
         * 1 is the callback type that ScanSettings uses for reporting all matches.
         */
        static final int ALL = 1;
    }

    /**
     * Carries the extras the settings screen sends: age and height as strings, gender as an int. A
     * height of 175 gives the 1.75 m that the BMI checks below divide by.
     */
    private static Intent measurementIntent() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BmiScanStopActivity.class);
        intent.putExtra("bmi_age", "30");
        intent.putExtra("bmi_height", "175");
        intent.putExtra("bmi_gender", 0);
        return intent;
    }

    @Test
    public void settingsCheckTheInputAndStartTheMeasurement() {
        BmiSettingActivity activity = Robolectric.buildActivity(BmiSettingActivity.class).setup().get();
        EditText height = activity.findViewById(R.id.etHeight);
        EditText age = activity.findViewById(R.id.etAge);

        // An empty form produces both a toast and an error on the height field, and no activity is
        // started.
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals("Please fill in all mandatory fields before proceeding.", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter your height", height.getError().toString());

        // 170.5 is refused even with the age filled in, because the height must be whole
        // centimetres.
        height.setText("170.5");
        age.setText("30");
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals("Please enter your height in whole cm", height.getError().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        height.setText("162");
        activity.findViewById(R.id.femaleButton).performClick();
        activity.findViewById(R.id.nextBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BmiScanStopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30", next.getStringExtra("bmi_age"));
        assertEquals("162", next.getStringExtra("bmi_height"));
        // The default of -1 makes a missing gender extra fail the check instead of matching a real
        // value.
        assertEquals(1, next.getIntExtra("bmi_gender", -1));
    }

    @Test
    public void theScaleReportsWeightThenBodyComposition() throws Exception {
        BmiScanStopActivity activity = Robolectric.buildActivity(BmiScanStopActivity.class, measurementIntent()).setup().get();
        // Sent right after setup, while the screen's scan callback is registered: 72.5 kg with
        // impedance 500.
        advertise(scaleAdvertisement(72.5, 500));
        TextView bmi = activity.findViewById(R.id.bmiTextViewValue);
        // The wait ends once the BMI text is filled in, and every other value is checked only
        // after that.
        idleUntil(() -> bmi.getText().length() > 0);

        assertEquals("72.5 Kg", ((TextView) activity.findViewById(R.id.wtValue)).getText().toString());
        // 72.5 / 1.75^2, computed by the scale from the user info the screen sent back
        assertEquals("23.67", bmi.getText().toString());
        double fat = Double.parseDouble(((TextView) activity.findViewById(R.id.fatWeightTextViewValue)).getText().toString());
        // Fat weight is only checked to lie strictly between 5 and 25, not compared to an exact
        // value.
        assertTrue(fat > 5 && fat < 25);
        assertTrue(((TextView) activity.findViewById(R.id.fatValue)).getText().toString().endsWith(" %"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewReportBtn).getVisibility());
    }

    @Test
    public void noScaleGivesDeviceNotFoundWithTryAgain() {
        BmiScanStopActivity activity = Robolectric.buildActivity(BmiScanStopActivity.class, measurementIntent()).setup().get();
        // No advertisement is sent, so advancing the looper clock by 31 seconds lets the screen
        // give up the search and show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Device Not Found!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // After the failed search no scan is active; pressing the positive button must start
        // exactly one again.
        assertEquals(0, shadowOf(scanner).getActiveScans().size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(scanner).getActiveScans().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanningLoader).getVisibility());
    }

    @Test
    public void theReportIsRenderedUploadedAndShown() throws Exception {
        BmiScanStopActivity scan = Robolectric.buildActivity(BmiScanStopActivity.class, measurementIntent()).setup().get();
        // 80.0 kg with impedance 450. The weight string 80.0 is searched for later in the server's
        // history.
        advertise(scaleAdvertisement(80.0, 450));
        idleUntil(() -> scan.findViewById(R.id.viewReportBtn).getVisibility() == View.VISIBLE);
        scan.findViewById(R.id.viewReportBtn).performClick();
        Intent report = shadowOf(scan).getNextStartedActivity();
        assertEquals(BmiActivity.class.getName(), report.getComponent().getClassName());

        BmiActivity activity = Robolectric.buildActivity(BmiActivity.class, report).setup().get();
        // The test waits until BmiActivity is finishing; only then are its fields and the started
        // viewer intent read.
        idleUntil(activity::isFinishing);
        // the subcutaneous fat row shows the scale's subcutaneous fat, not its body water
        assertEquals(activity.details.getRatioOfSubcutaneousFat() + " %", activity.subcutaneousFatMValue.getText().toString());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BmiPdfActivity.class.getName(), viewer.getComponent().getClassName());
        // The PDF arrives as a Serializable File extra. Only its first five bytes are read, to
        // check for the %PDF- header.
        File pdf = (File) viewer.getSerializableExtra("file");
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf)) {
            assertEquals(5, in.read(head));
        }
        // ISO_8859_1 maps each byte to one char, so the header is compared byte for byte.
        assertEquals("%PDF-", new String(head, StandardCharsets.ISO_8859_1));

        // the upload reaches the server
        idleUntil(() -> history(USER).contains(pdf.getName()) || history(USER).contains("\"weight\":\"80.0\""));
        assertTrue(history(USER).contains("\"fat\""));

        // The viewer is built from the same intent BmiActivity started, and it must show that
        // exact file on one page.
        BmiPdfActivity pdfActivity = Robolectric.buildActivity(BmiPdfActivity.class, viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PDFView pdfView = pdfActivity.findViewById(R.id.pdfView);
        assertEquals(pdf, pdfView.getFile());
        assertEquals(1, pdfView.getPageCount());
    }

    @Test
    public void historyListsTheReportsAndOpensOne() throws Exception {
        String user = "bmi_bob";
        // Switches the session to a user that no other test uploads for, so the list holds exactly
        // the one report uploaded here.
        new SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setString("header user name", user);
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = user;
        account.name = "Bob";
        new AccountDatabase(org.robolectric.RuntimeEnvironment.getApplication()).insertAccount(account);
        // Seeds the history through the server directly, bypassing the app's own upload path.
        upload(user, "41", "180", "Male", "14.2");

        BmiHistoryActivity activity = Robolectric.buildActivity(BmiHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBmiHistory);
        // Each poll measures and lays out the RecyclerView so it binds its rows. Without a layout
        // pass, the child count stays 0 even after the adapter has data.
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
        });
        View row = list.getChildAt(0);
        assertEquals(user, ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        assertEquals("41", ((TextView) row.findViewById(R.id.ageText)).getText().toString());
        assertEquals("180", ((TextView) row.findViewById(R.id.heightTextView)).getText().toString());
        assertEquals("14.2", ((TextView) row.findViewById(R.id.fatValueBmi)).getText().toString());

        row.findViewById(R.id.cardViewBackBtn).performClick();
        // Opening a row's report starts a chooser that wraps an ACTION_VIEW of application/pdf,
        // whose URI lies under this user's bmi path on the server.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().contains("/health/" + user + "/bmi/"));
    }

    @Test
    public void measureLandingOpensTheSettings() {
        BMIMeasureActivity activity = Robolectric.buildActivity(BMIMeasureActivity.class).setup().get();
        activity.findViewById(R.id.generateReportBtn).performClick();
        assertEquals(BmiSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.historyBtn).performClick();
        assertEquals(BmiHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back card finishes the landing screen.
        activity.findViewById(R.id.cardViewBackBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBmiJustUnder18AndAHalfIsUnderweightInNameAndColour() throws Exception {
        BmiScanStopActivity scan = Robolectric.buildActivity(BmiScanStopActivity.class, measurementIntent()).setup().get();
        advertise(scaleAdvertisement(55.7, 500)); // 55.7 / 1.75^2 = 18.19
        idleUntil(() -> scan.findViewById(R.id.viewReportBtn).getVisibility() == View.VISIBLE);
        scan.findViewById(R.id.viewReportBtn).performClick();

        BmiActivity activity = Robolectric.buildActivity(BmiActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        idleUntil(activity::isFinishing);
        // Both the label and the low_bmi_level colour follow from 18.19 lying below 18.5, the
        // lower bound the report test reads from the range text.
        assertEquals("Under weight", activity.bmiLevelButton.getText().toString());
        assertEquals(activity.getColor(R.color.low_bmi_level), activity.bmiReportValue.getCurrentTextColor());
    }

    @Test
    public void reportScreenShowsTheMeasurement() throws Exception {
        BmiScanStopActivity scan = Robolectric.buildActivity(BmiScanStopActivity.class, measurementIntent()).setup().get();
        advertise(scaleAdvertisement(61.3, 560));
        idleUntil(() -> scan.findViewById(R.id.viewReportBtn).getVisibility() == View.VISIBLE);
        scan.findViewById(R.id.viewReportBtn).performClick();
        Intent extras = shadowOf(scan).getNextStartedActivity();

        // The report screen gets a fresh intent carrying the extras the scan screen set, so it
        // shows the same measurement.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BmiReportActivity.class);
        intent.putExtras(extras);
        BmiReportActivity activity = Robolectric.buildActivity(BmiReportActivity.class, intent).setup().get();
        assertEquals("61.3 Kg", ((TextView) activity.findViewById(R.id.wt2TextViewValue)).getText().toString());
        // 61.3 / 1.75^2
        assertEquals("20.02", ((TextView) activity.findViewById(R.id.bmiTextViewValue)).getText().toString());
        // The range text holds the lower and upper bounds, separated by a space.
        assertEquals("18.5 25.0", ((TextView) activity.findViewById(R.id.bmiRangeTextViewValue)).getText().toString());
    }

    private static String history(String user) {
        // Reads the user's BMI history straight from the server and returns the body as a string,
        // so callers can search it.
        Request request = new Request.Builder().url("http://127.0.0.1:5001/api/v1/health/" + user + "/bmi").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            // Any failure yields an empty string, so a polling condition reads as not yet done
            // instead of throwing.
            return "";
        }
    }

    private static void upload(String user, String age, String height, String gender, String fat) throws Exception {
        // User fields are sent as text parts with a fixed weight of 75.0, and bmiReport is a tiny
        // file part whose body starts with %PDF-1.4.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", user).addFormDataPart("age", age)
                .addFormDataPart("height", height).addFormDataPart("gender", gender)
                .addFormDataPart("fat", fat).addFormDataPart("weight", "75.0")
                .addFormDataPart("bmiReport", "bmi_report_1.pdf",
                        RequestBody.create("%PDF-1.4", MediaType.parse("application/pdf")))
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1:5001/api/v1/health/" + user + "/bmi").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The server must answer 201, so a failed seed stops the history test here rather than
            // in its list wait.
            assertEquals(201, response.code());
        }
    }
}
