/*
 * Drives the ECG consultation screens under Robolectric against the local backend, which is
 * reached over HTTP on port 9999. The class setup uploads two reports for cn-user and comments on
 * the second, so the pending tab and the reviewed tab each hold one row. Each test writes the
 * session user name before it builds an activity. It then waits on the main looper through waitFor
 * for the network replies, and checks lists, dialogs and started intents. The last test reads the
 * review server back over HTTP to confirm which fields the app sent.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.send;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ConsultationActivity;
import com.ixviza.sanket.activity.ReviewedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.PairedDeviceTable;
import app.fragments.PendingReviewFragment;
import app.util.AppUtils;
import app.fragments.ReviewedFragment;
import util.SessionManager;

/** ECG doctor review (ConsultationActivity): the pending and reviewed tabs from the :9999 review server, a report opened. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationReviewTabsTest {

    /**
     * Absolute file address that the comment attaches to the reviewed report. The viewer test
     * expects this same address percent-encoded inside the loaded URL, so the two strings must
     * change together.
     */
    private static final String REVIEWED_FILE = "http://127.0.0.1:9999/review/files/reviewed-ravi.pdf";

    /** A report as SecondaryUserDetailActivity sends it for review; answers its id. */
    private static String upload(String name, String file) throws Exception {
        // Only the patient name and the file name vary between calls. The username cn-user matches
        // the session name the first test stores, which is how these uploads come to appear in its
        // tabs.
        String reply = send("POST", 9999, "review/upload", "{\"username\":\"cn-user\",\"fullName\":\"" + name
                + "\",\"gender\":\"Female\",\"age\":\"42\",\"isHeartPatient\":\"false\",\"files\":{\"fileName\":\"" + file + "\",\"size\":2048}}");
        // Walks data.reportId in the reply. If any level is missing the chain throws, so a failed
        // upload stops the whole class in setup rather than later in a test.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("reportId").getAsString();
    }

    /**
     * Runs once for the class, so every test shares these two reports. Commenting on the second
     * upload moves it to reviewed while the first stays pending, which gives the one-row counts
     * the first test waits for.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        upload("Asha", "ecg-asha.pdf");
        String reviewed = upload("Ravi", "ecg-ravi.pdf");
        // The reportfile sent with the comment is the file that the reviewed tab later opens in
        // the viewer. The path uses the id returned by the second upload.
        send("POST", 9999, "review/" + reviewed + "/comment", "{\"comment\":\"Normal sinus rhythm\",\"reportfile\":\"" + REVIEWED_FILE + "\"}");
    }

    /**
     * Finds a tab's RecyclerView by matching fragment classes among the manager's fragments. It
     * answers null until that tab's fragment is attached, which is why the wait below checks for
     * null before it counts children.
     */
    private static RecyclerView list(ConsultationActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_consult);
            }
        }
        return null;
    }

    @Test
    public void pendingAndReviewedTabsOpenTheirReports() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "cn-user");
        ConsultationActivity activity = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        // Waits until both tabs exist and each shows exactly one row, matching the one pending and
        // one reviewed report seeded in setup.
        assertTrue(waitFor(() -> list(activity, PendingReviewFragment.class) != null && list(activity, ReviewedFragment.class) != null
                && list(activity, PendingReviewFragment.class).getChildCount() == 1 && list(activity, ReviewedFragment.class).getChildCount() == 1));
        RecyclerView pending = list(activity, PendingReviewFragment.class);
        assertEquals("Asha", ((TextView) pending.getChildAt(0).findViewById(R.id.textViewHeading)).getText().toString());

        // A reviewed report opens with the reviewed file in the viewer.
        list(activity, ReviewedFragment.class).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the pending click further down
        // reads its own intent rather than this one.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Reviewed", open.getStringExtra("status12"));
        // Opening a report also finishes the consultation screen.
        assertTrue(activity.isFinishing());
        ReviewedActivity viewer = Robolectric.buildActivity(ReviewedActivity.class, open).setup().get();
        WebView web = viewer.findViewById(R.id.webViewFull);
        // The viewer loads the reviewed file through an embedding viewer URL, with REVIEWED_FILE
        // percent-encoded as its url parameter. For example ':' becomes %3A and '/' becomes %2F.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2F127.0.0.1%3A9999%2Freview%2Ffiles%2Freviewed-ravi.pdf",
                shadowOf(web).getLastLoadedUrl());

        // A pending report opens its own attachment.
        pending.getChildAt(0).performClick();
        Intent openPending = shadowOf(activity).getNextStartedActivity();
        // The status extra tells the two tabs apart: Reviewed above and Pending here. A pending
        // report carries its uploaded attachment under reportfiledreport, ending in the file name
        // given at upload.
        assertEquals("Pending", openPending.getStringExtra("status12"));
        assertTrue(openPending.getStringExtra("reportfiledreport").endsWith("/ecg-asha.pdf"));
    }

    @Test
    public void anUploadNeedsReviewCreditsAndGoesToTheOwnerList() throws Exception {
        // Covers the upload button in two device states: first an expired review plan that leads
        // to recharge, then one with credits that leads to the file picker.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        new SessionManager(ctx).putString("header user name", "cn-user");
        // Pairs device 7301. The count after the 10 is 0 here and 2 in the later update, and with
        // 0 the upload button answers with the expired-plan dialog.
        new PairedDeviceTable(ctx).insertDevice("7301", "2024-01-01", 10, 0, "Sanket3AD", "", 1);
        ConsultationActivity expired = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        expired.findViewById(R.id.fab_upload).performClick();
        // AppUtils.alertDialog is a static field. showsText searches its whole decor view for an
        // exact text match.
        assertTrue(CommerceTestSupport.showsText(AppUtils.alertDialog.getWindow().getDecorView(), "Review Plan expired"));
        AppUtils.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to the plans screen, possibly after a posted step, so the test
        // waits. peek leaves the intent in place for getNextStartedActivity to take.
        assertTrue(waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null));
        Intent recharge = shadowOf(expired).getNextStartedActivity();
        assertEquals(com.ixviza.sanket.activity.PlansActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("7301", recharge.getStringExtra("deviceId"));

        // With review credits the picker opens; the picked PDF goes to UserListActivity with the device.
        new PairedDeviceTable(ctx).updateDevice("7301", 10, 2, "");
        // A new activity is built so that it reads the updated device row.
        ConsultationActivity upload = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        upload.findViewById(R.id.fab_upload).performClick();
        // The picker is started for a result. Its captured intent is what receiveResult needs to
        // feed the picked file back.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        java.io.File pdf = new java.io.File(ctx.getFilesDir(), "ecg-report.pdf");
        // A small file with a PDF header is written to the app's files directory and then returned
        // as a file Uri, as if it had been picked.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        shadowOf(upload).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        // The intent is read from the application's shadow. It must carry the picked file's
        // absolute path, the device id and the class name consultation.
        Intent owner = shadowOf((android.app.Application) ctx).getNextStartedActivity();
        assertEquals(com.ixviza.sanket.activity.UserListActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), owner.getStringExtra("ecg_file_path"));
        assertEquals("7301", owner.getStringExtra("deviceId"));
        assertEquals("consultation", owner.getStringExtra("class"));
    }

    @Test
    public void theOwnersDetailsSendTheReportToTheReviewServer() throws Exception {
        // Stores a primary account whose JSON holds the owner's profile, plus a PDF on disk. It
        // then builds the details screen with the extras the owner picker passes.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        new SessionManager(ctx).putString("header user name", "cn-owner");
        com.ixviza.sanket.model.AccountDatabaseModel account = new com.ixviza.sanket.model.AccountDatabaseModel();
        account.userName = "cn-owner";
        account.accountType = "primary";
        account.status = "true";
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"cn-owner\",\"name\":\"Meera\","
                + "\"lastname\":\"Iyer\",\"gender\":\"Female\",\"email\":\"meera@example.com\",\"countrycode\":\"+91\",\"mobile\":9876543210}}}";
        new app.database.AccountDatabase(ctx).insertAccount(account);
        java.io.File pdf = new java.io.File(ctx.getFilesDir(), "ecg-meera.pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4".getBytes());

        // Started as UserListActivity.openSecondaryUserDetail starts it for the owner picked.
        Intent intent = new Intent(ctx, com.ixviza.sanket.activity.SecondaryUserDetailActivity.class)
                .putExtra("ecg_file_path", pdf.getAbsolutePath()).putExtra("username", "cn-owner").putExtra("deviceId", "7302")
                .putExtra("user name", "cn-owner").putExtra("class", "consultation")
                .putExtra("date", AppUtils.formatTimestamp(System.currentTimeMillis())).putExtra("featureType", "External ECG Report");
        com.ixviza.sanket.activity.SecondaryUserDetailActivity details =
                Robolectric.buildActivity(com.ixviza.sanket.activity.SecondaryUserDetailActivity.class, intent).setup().get();
        // The owner's age is required (the account holds no date of birth): nothing is sent without it.
        details.findViewById(R.id.button_ok).performClick();
        // With no age entered, OK only shows a toast. The pending list for cn-owner is then read
        // to prove that nothing reached the server.
        assertEquals("Please specify Patient's age", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, JsonParser.parseString(CommerceTestSupport.get(9999, "review/user/pending/cn-owner")).getAsJsonObject().getAsJsonArray("data").size());
        ((android.widget.EditText) details.findViewById(R.id.edit_age)).setText("38");
        // Once an age is typed, OK sends the report and moves on to the dashboard. The wait covers
        // the network round trip.
        details.findViewById(R.id.button_ok).performClick();
        assertTrue(waitFor(() -> shadowOf(details).peekNextStartedActivity() != null));
        assertEquals(com.ixviza.sanket.activity.DashBordActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Reads the first pending entry for cn-owner, which is expected to be the report just
        // sent.
        com.google.gson.JsonObject sent = JsonParser.parseString(CommerceTestSupport.get(9999, "review/user/pending/cn-owner"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // The name joins the account's first and last names with a space. The email also comes
        // from the account JSON, not from the intent.
        assertEquals("Meera Iyer", sent.get("name").getAsString());
        assertEquals("meera@example.com", sent.get("email").getAsString());
        assertEquals("38", sent.get("age").getAsString());
        // The contact joins the country code, without its plus sign, to the mobile number: +91 and
        // 9876543210 give 919876543210.
        assertEquals("919876543210", sent.get("contact").getAsString());
        assertEquals("7302", sent.get("deviceId").getAsString());
        assertTrue(sent.get("attachFile").getAsString().endsWith("/ecg-meera.pdf"));
    }
}
