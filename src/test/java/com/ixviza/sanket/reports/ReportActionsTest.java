/*
 * Exercises the actions of ReportActivity and ReportOthersActivity on an ECG record, with a local
 * backend started once for the class. storeEcgRecord seeds the session user, the account with its
 * lab fields, a STANDARD plan flag, and a health record built by AppUtils from a
 * MeasurementSession filled with sine waves. It returns the intent each screen starts with, and
 * ecgReport builds ReportActivity from it. PDF writing and backend calls finish off the main
 * thread, so tests wait with idleUntil. They then read the started intent, the written file, the
 * backend's stored upload, the device table or the saved device info.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PlansActivity;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.activity.ReportOthersActivity;
import com.ixviza.sanket.activity.SecondaryUserDetailActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import app.util.MeasurementSession;
import backend.BackendServer;
import util.DeviceInfo;
import util.SessionManager;

/**
 * ReportActivity's actions on a just-measured 12-lead ECG ("class" ECG): share as text, the full
 * report (PDF written, posted, opened), the upload to the user's lab, and the doctor review with
 * its review-credit check; the fitness report's PDF ("class" FITNESS); on ReportOthersActivity's
 * cards, the send for review and the paid view. The
 * PDF writer's package is instrumented, which makes its loadLibrary a no-op on the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ixviza.sanket.pdf"})
public class ReportActionsTest {

    /** FileProvider keeps its roots across tests, and each test has its own files folder. */
    @org.junit.Before
    public void forgetFileProviderRoots() {
        // Reset before each test, because opening the PDF and starting the review both build
        // content URIs for this test's files folder.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache",
                new java.util.HashMap<>());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Points sanket.server.host at the loopback address before the backend starts. The tests
        // expect the app's calls to arrive there.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    /** Stores the record as the ECG upload does and opens the report as it hands off. */
    private static ReportActivity ecgReport() {
        return Robolectric.buildActivity(ReportActivity.class, storeEcgRecord(ReportActivity.class)).setup().get();
    }

    // Returns the intent rather than an activity. Callers can then add extras, as the cards test
    // does with a record id, or start a different screen class.
    private static Intent storeEcgRecord(Class<?> screen) {
        Context context = RuntimeEnvironment.getApplication();
        new SessionManager(context).setString("header user name", "asha");
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "asha";
        account.name = "Asha";
        account.lastname = "Rao";
        account.accountType = "primary";
        // labName, labUsername and patientID are what the lab test reads back. The label shows
        // "City Lab - P7", and the backend stores the upload under citylab and P7.
        account.accountJsonData = "{\"data\":{\"attributes\":{\"name\":\"Asha\",\"lastname\":\"Rao\",\"gender\":\"female\","
                + "\"mobile\":9000000001,\"email\":\"asha@mail.example\",\"labName\":\"City Lab\",\"labUsername\":\"citylab\","
                + "\"patientID\":\"P7\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // commit() writes the plan name synchronously, so it is in place before the activity reads
        // preferences during setup.
        context.getSharedPreferences("planactive", Context.MODE_PRIVATE).edit().putString("planactivename", "STANDARD").commit();
        MeasurementSession session = new MeasurementSession();
        session.request = new Gson().fromJson(account.accountJsonData, JsonApiRequest.class);
        // Every series is the same 2500-sample wave, so charts and PDFs have data to draw.
        session.ecgValues = wave();
        session.ppgValues = wave();
        session.respirationValues = wave();
        session.temperatureSeries = wave();
        session.rawSeries = wave();
        // The tests expect the heart rate to be shown and shared as 72, the value set here as
        // diastolic; no other field holds 72.
        session.diastolic = 72;
        session.pulse = 160;
        session.spo2 = 380;
        session.glucose = 410;
        session.temperature = 96;
        session.label = "SL-12";
        session.userId = "Sanket3AD";
        session.comment = "";
        session.reportTitle = context.getString(R.string.standard_12_lead_ecg_lead_1_v6);
        // Stored with sync status "false" and the current time, formatted by AppUtils, as its
        // timestamp.
        new HealthDatabase(context).insertHealth(AppUtils.buildHealthModel(context, session, "asha", "false", null, 0,
                AppUtils.formatTimestamp(System.currentTimeMillis())));

        Intent intent = new Intent(context, screen);
        intent.putExtra("class", "ECG");
        intent.putExtra("username", "asha");
        // The user is passed under both keys, "username" and "user name". featureType carries the
        // report title taken from resources.
        intent.putExtra("user name", "asha");
        intent.putExtra("featureType", session.reportTitle);
        return intent;
    }

    private static List<Double> wave() {
        List<Double> values = new ArrayList<>();
        // 100·sin(i/20) swings between -100 and 100 and repeats every 2π·20, about 126 samples, so
        // 2500 samples hold roughly 20 cycles.
        for (int i = 0; i < 2500; i++) {
            values.add(100 * Math.sin(i / 20.0));
        }
        return values;
    }

    // Up to 1500 rounds of idling the main looper and sleeping 10 ms, then a final check that
    // fails with "timed out".
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void shareSendsTheEcgValuesAsText() {
        ReportActivity screen = ecgReport();
        screen.findViewById(R.id.fab_share).performClick();
        // The share is a direct ACTION_SEND rather than a chooser, and its text must carry the
        // heart rate.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("HR: 72"));
    }

    @Test
    public void fullReportWritesThePdfPostsItAndOpensIt() throws Exception {
        ReportActivity screen = ecgReport();
        screen.findViewById(R.id.button_report_full).performClick();
        // The PDF is written and posted off the main thread, so the view intent appears only once
        // that work ends.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI's last segment is the file name, which locates the file in the
        // sanket/pdf folder; it must not be empty.
        File pdf = new File(new File(screen.getExternalFilesDir("sanket"), "pdf"), view.getData().getLastPathSegment());
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void uploadToLabSendsThePdfToTheUsersLab() throws Exception {
        ReportActivity screen = ecgReport();
        assertEquals("City Lab - P7", ((TextView) screen.findViewById(R.id.labName)).getText().toString());
        screen.findViewById(R.id.buttonUpload).performClick();
        // The button is disabled while the upload runs and enabled again when it ends. The extra
        // idle lets the result message be drawn.
        idleUntil(() -> screen.findViewById(R.id.buttonUpload).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        // The message is searched as text anywhere in the window rather than read as a toast.
        assertTrue(shows(screen.getWindow().getDecorView(), "Report sent to citylab successfully"));
        // The backend keeps uploads per lab user and patient id. The first upload must carry the
        // session's device label and a non-empty ECG PDF part.
        com.google.gson.JsonObject kept = BackendServer.labUploads("citylab", "P7").get(0);
        assertEquals("SL-12", kept.get("deviceId").getAsString());
        assertTrue(kept.getAsJsonObject("ecgpdf").get("size").getAsInt() > 0);
    }

    // Searches depth-first for a TextView whose whole text equals the given string; partial
    // matches do not count.
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fitnessFullReportWritesTheHrvPdf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the account and session user. The ECG record it also stores stays in the database,
        // and the returned intent is unused.
        storeEcgRecord(ReportActivity.class);
        MeasurementSession session = new MeasurementSession();
        // The request comes from the stored account, which is where the "Asha Rao" printed on page
        // 1 comes from.
        session.request = AppUtils.getAccountRequest(context, "asha");
        session.ecgValues = wave();
        session.diastolic = 68;
        session.systolic = 80;
        session.sdnn = 42.5;
        session.rmssd = 31.2;
        session.pnn50 = 12;
        session.meanRr = 880.0;
        session.label = "SL-12";
        session.userId = "Sanket3AD";
        session.reportTitle = "FITNESS";
        session.comment = "";
        String time = AppUtils.formatTimestamp(System.currentTimeMillis());
        new HealthDatabase(context).insertHealth(AppUtils.buildFitnessRecord(session, "asha", "false", 0, time));
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("class", "FITNESS");
        intent.putExtra("username", "asha");
        intent.putExtra("ecg_file_path", "");
        // date carries the same formatted time as the fitness record just stored, and the ECG path
        // is empty.
        intent.putExtra("date", time);
        intent.putExtra("featureType", "FITNESS");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        screen.findViewById(R.id.button_report_full).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        File pdf = new File(new File(screen.getExternalFilesDir("sanket"), "pdf"), view.getData().getLastPathSegment());
        // The first page's text is extracted with the PDF library. The labels are padded with
        // spaces so their colons line up, and the expected strings must match that padding
        // exactly.
        String page1 = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(pdf.getAbsolutePath()))
                .getTextFromPage(1);
        // 68 is the session's diastolic, checked as a bare substring.
        for (String value : new String[]{"Asha Rao", "SDNN      : 42.5", "RMSSD     : 31.2", "MRR       : 880.0", "PNN50     : 12", "68"}) {
            assertTrue(page1, page1.contains(value));
        }
    }

    @Test
    public void reviewNeedsCreditElseOffersRecharge() throws Exception {
        PairedDeviceTable devices = new PairedDeviceTable(RuntimeEnvironment.getApplication());
        // The row starts with 0 in the position that updateDevice later sets to 2. As the test
        // shows, 0 leads to the plan offer and 2 lets the review go ahead.
        devices.insertDevice("SL-12", "2026-01-01T10:00:00.000Z", 5, 0, "Sanket3AD", "", 1);
        ReportActivity noCredit = ecgReport();
        noCredit.findViewById(R.id.button_send_review).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Review Plan expired", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts PlansActivity with the device label and the device type from
        // the table row.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent plans = shadowOf(noCredit).getNextStartedActivity();
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("SL-12", plans.getStringExtra("deviceId"));
        assertEquals("Sanket3AD", plans.getStringExtra("deviceType"));

        devices.updateDevice("SL-12", 5, 2, "");
        // A fresh screen is built so that it reads the updated row.
        ReportActivity withCredit = ecgReport();
        withCredit.findViewById(R.id.button_send_review).performClick();
        idleUntil(() -> shadowOf(withCredit).peekNextStartedActivity() != null);
        Intent review = shadowOf(withCredit).getNextStartedActivity();
        assertEquals(SecondaryUserDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("SL-12", review.getStringExtra("deviceId"));
        // The review screen receives the path of an ECG PDF that has already been written with
        // content.
        assertTrue(new File(review.getStringExtra("ecg_file_path")).length() > 0);
    }

    @Test
    public void reportCardsSendForReviewWritesThePdfOfTheRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = storeEcgRecord(ReportOthersActivity.class);
        HealthDatabase records = new HealthDatabase(context);
        // The stored record's id is passed to the cards screen and must come back unchanged in the
        // review intent.
        String id = records.getUserDetails("asha").healthDatabaseModel.id;
        intent.putExtra("intent healthId", id);
        ReportOthersActivity screen = Robolectric.buildActivity(ReportOthersActivity.class, intent).setup().get();

        screen.findViewById(R.id.button_send_review).performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecondaryUserDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("SL-12", review.getStringExtra("deviceId"));
        assertEquals(id, review.getStringExtra("id"));
        // The PDF is written after the review screen starts, so the test waits until the record's
        // reportUrl is filled and then checks that file.
        idleUntil(() -> !records.getHealthById(id).reportUrl.isEmpty());
        assertTrue(new File(records.getHealthById(id).reportUrl).length() > 0);
    }

    @Test
    public void viewPdfOnTheCardsChargesOneEcgCount() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo plan = new DeviceInfo();
        plan.deviceId = "SL-12";
        // A plan valid far ahead with 3 counts; viewing the PDF must leave 2.
        plan.subscriptionCount = 3;
        plan.validUpto = "2099-01-01T00:00:00.000Z";
        new SessionManager(context).saveDeviceInfo("SL-12", plan);
        ReportOthersActivity screen = Robolectric.buildActivity(ReportOthersActivity.class,
                storeEcgRecord(ReportOthersActivity.class)).setup().get();
        // Before the charge, the report is hidden behind the blur frame.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame_blur).getVisibility());

        screen.findViewById(R.id.btn_view_pdf).performClick();
        AlertDialog charge = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(" Viewing report will charge your account with 1 ECG Count.", shadowOf(charge).getMessage().toString());
        charge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After accepting the charge, the blur is gone and the saved count drops from 3 to 2. The
        // stored JSON's fullReport flag is also true, so the paid state stays with the record.
        assertEquals(View.GONE, screen.findViewById(R.id.frame_blur).getVisibility());
        assertEquals(2, new SessionManager(context).getDeviceInfo("SL-12").subscriptionCount);
        JsonApiRequestWithListData stored = new Gson().fromJson(
                new HealthDatabase(context).getUserDetails("asha").healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
        assertTrue(stored.data.get(0).attributes.fullReport);
    }
}
