/*
 * Drives the prescription flow end to end against a local backend and blob server, both started
 * once for the class. A PDF is generated with the bundled PDF library, and the features-tab card
 * is tapped to open ReportsAndPrescriptionActivity. The prescription tab's add button then asks
 * for a PDF, and the test answers with that file, types a name into the naming dialog and waits
 * for the upload toast. Opening the screen a second time must list exactly one file, and tapping
 * it starts PdfPreview with a URL under the user's container. The stored blob's size must equal
 * the picked file's. idleUntil polls the main looper, because network work completes on other
 * threads.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.PdfPreview;
import com.ixviza.sanket.activity.ReportsAndPrescriptionActivity;
import com.ixviza.sanket.home.HomeTestSupport;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.fragments.PrescriptionFragment;
import blob.BlobServer;

/**
 * Reports and prescriptions, opened from the "Reports & Prescriptions" card of the features tab
 * (HealthFeatureAdapter fetches the user's uploaded files, then starts the tabbed screen): a PDF
 * prescription is picked, named and uploaded to the blob store; the next visit lists it, and a tap
 * opens it in PdfPreview.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionsTest {

    /**
     * Both servers run before any activity is built, so the home screen and the upload reach them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
        BlobServer.start();
    }

    /**
     * Polls at most 1500 times, each time running queued main-looper work and then sleeping 10 ms,
     * which is about 15 s of sleep before it fails with "timed out". The final check lets a
     * condition that turns true on the last pass still succeed.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the "Reports & Prescriptions" card of the features tab and opens the screen it starts. */
    private static ReportsAndPrescriptionActivity openFromFeatureCard(DashBordActivity home) throws Exception {
        // Robolectric's default network is 2G, on which the card asks first; this phone is on Wi-Fi.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Started screens are recorded app-wide: forget the earlier ones.
        shadowOf(home).clearNextStartedActivities();
        // The row at index 3 of the features list is the card. It fetches the user's files before
        // starting the screen, so the start is awaited rather than read at once.
        HomeTestSupport.row(home.findViewById(R.id.recycler_view_feature), 3).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the start, so the screen is built by hand from the recorded
        // intent. The looper is then idled so the tabs attach their fragments before anything
        // searches them.
        ReportsAndPrescriptionActivity screen = Robolectric.buildActivity(ReportsAndPrescriptionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Searches only the fragments held by the activity's own manager. A tab nested in another
     * fragment's child manager would not be found, and the test would fail with the error below.
     */
    private static PrescriptionFragment prescriptionTab(ReportsAndPrescriptionActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrescriptionFragment) {
                return (PrescriptionFragment) fragment;
            }
        }
        throw new AssertionError("no prescription tab");
    }

    /**
     * Searches a view tree depth-first for the first EditText. It returns null when the tree has
     * none, which would make the typing step throw.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test sits in the loop condition, so a plain view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pdfPrescriptionIsUploadedListedAndOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DashBordActivity home = HomeTestSupport.openDashboard("asha-rx", 9876512303L);
        // The camera permission is granted, else the tab asks for it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        File picked = new File(context.getCacheDir(), "rx.pdf");
        Document document = new Document();
        // Writes a one-paragraph PDF. close() finishes and flushes it, so the file has its final
        // length before it is picked and later compared with the uploaded blob.
        PdfWriter.getInstance(document, new FileOutputStream(picked));
        document.open();
        document.add(new Paragraph("Tab. Metoprolol 25 mg"));
        document.close();

        ReportsAndPrescriptionActivity screen = openFromFeatureCard(home);
        PrescriptionFragment tab = prescriptionTab(screen);
        tab.getView().findViewById(R.id.fab1).performClick();
        // The add button starts the picker for a result. An ACTION_GET_CONTENT request of type
        // application/pdf is what the test answers next.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        // receiveResult delivers the file URI as if the user had chosen it, which leads the tab to
        // show the naming dialog.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = editText(naming.getWindow().getDecorView());
        // Typed letter by letter with append, giving the name rx1. The listed URL must later end
        // with rx1.pdf.
        for (String letter : new String[]{"r", "x", "1"}) {
            name.append(letter);
        }
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "File uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The upload finished, so its 50 s slow-connection alert does not come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        ReportsAndPrescriptionActivity again = openFromFeatureCard(home);
        RecyclerView grid = prescriptionTab(again).getView().findViewById(R.id.gridView);
        // Exactly one item: the second visit lists the uploaded file and nothing else for this
        // user.
        assertEquals(1, grid.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> files = grid.getAdapter();
        // The grid is not laid out under the test, so a holder is created and bound by hand to get
        // a clickable item at position 0.
        RecyclerView.ViewHolder item = files.createViewHolder(grid, 0);
        files.bindViewHolder(item, 0);
        item.itemView.findViewById(R.id.grid_item_image).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(PdfPreview.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("imageURL");
        assertTrue(url, url.contains("/asha-rx/@P!") && url.endsWith("rx1.pdf"));
        // The blob name is everything from "@P!" on, decoded because the URL carries it
        // percent-encoded. The blob server is then asked for that name in the asha-rx container.
        String blobName = Uri.decode(url.substring(url.indexOf("@P!")));
        // Equal lengths show the whole file was stored.
        assertEquals(picked.length(), BlobServer.blob("asha-rx", blobName).length);
    }
}
