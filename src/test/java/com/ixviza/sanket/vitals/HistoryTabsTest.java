/*
 * Robolectric tests of the other history tabs in HistoryDetailActivity, each opened through open()
 * with a username and a data source. On the local source the stress, SpO2 and temperature tabs
 * read rows seeded into HealthDatabase. Those tabs share one list id, so card() picks the tab by
 * its fragment class and skips the day header. On the server source the ECG and stress tabs load
 * reports posted to the local backend, and tapping a card sends out a chooser for the PDF. The
 * sync test marks a BP row unsynced, presses sync, and then checks both the local status and the
 * server copy.
 */
package com.ixviza.sanket.vitals;

import static com.ixviza.sanket.TestHttp.send;
import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.fragments.RemoteEcgHistoryFragment;
import app.fragments.RemoteStressHistoryFragment;
import app.fragments.Spo2HistoryFragment;
import app.fragments.StressHistoryFragment;
import app.fragments.TemperatureHistoryFragment;
import app.util.VitalAnalyzer;
import backend.BackendServer;

/**
 * The other tabs of the history screen (HistoryDetailActivity, TabPagerAdapter): on the local
 * source the stress, SpO2 and temperature records stored for the user, by day; on the server
 * source the ECG and stress reports the server holds, a tap opening the PDF; and the sync button,
 * which uploads the rows still unsynced.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host property is set before start() so the app and the test's send() calls reach the
        // same loopback server.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void localTabsListTheStoredStressSpo2AndTemperature() throws Exception {
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        // The FITNESS row feeds the stress tab, and its heart-rate-variability fields are the ones
        // passed below to VitalAnalyzer.stressLevelLabel.
        db.insertHealth(row("uma", "FITNESS", "2024-05-05T08:00:00.000Z", "{\"data\":[{\"type\":\"FITNESS\",\"attributes\":{"
                + "\"hr\":78,\"sdnn\":45.0,\"rmssd\":30.0,\"pnn50\":12,\"nn150\":3.0,\"nn2k\":2.0,\"maxHr\":90,\"minHr\":65,"
                + "\"createdTs\":\"2024-05-05T08:00:00.000Z\"}}]}"));
        db.insertHealth(row("uma", "SPO2", "2024-05-05T09:00:00.000Z", "{\"data\":[{\"type\":\"SPO2\",\"attributes\":{"
                + "\"spo2\":97,\"createdTs\":\"2024-05-05T09:00:00.000Z\"}}]}"));
        db.insertHealth(row("uma", "TEMPERATURE", "2024-05-06T10:00:00.000Z", "{\"data\":[{\"type\":\"TEMPERATURE\",\"attributes\":{"
                + "\"temp\":99.5,\"createdTs\":\"2024-05-06T10:00:00.000Z\"}}]}"));
        // The stress tab is the page shown first, so its card can be read before the pager is
        // moved.
        HistoryDetailActivity screen = open("uma", "ecg_history_db");

        View stress = card(screen, StressHistoryFragment.class);
        assertEquals("HR 78", text(stress, R.id.reading));
        // The label is compared with VitalAnalyzer's own result for the same seven values, in the
        // same order, so the wording itself is not fixed by the test.
        assertEquals(VitalAnalyzer.stressLevelLabel(45.0, 30.0, 12, 3.0, 2.0, 90, 65), text(stress, R.id.text_name));
        // Page 2 is SpO2 and page 4 is temperature; the idle inside list() lets each page's
        // fragment attach after the switch.
        HistoryDetailActivity.viewPager.setCurrentItem(2);
        // The reading text includes a trailing space after the percent sign, so the match is
        // exact, spaces included.
        assertEquals("97 % ", text(card(screen, Spo2HistoryFragment.class), R.id.reading));
        HistoryDetailActivity.viewPager.setCurrentItem(4);
        View temperature = card(screen, TemperatureHistoryFragment.class);
        // Only the leading "99.5" is pinned, which leaves whatever formatting follows it free; the
        // actual text is given as the failure message.
        assertTrue(text(temperature, R.id.reading), text(temperature, R.id.reading).startsWith("99.5"));
        assertEquals(new VitalAnalyzer().classifyTemperature(99.5), text(temperature, R.id.text_name));
    }

    @Test
    public void remoteSourceListsTheServerReportsAndOpensThePdf() throws Exception {
        // Remote reports carry a pdfurl and a createdTs in "yyyy-MM-dd hh:mm a" style, unlike the
        // ISO stamps of the local rows.
        send("POST", "health/vasu/ecg", "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"username\":\"vasu\",\"hr\":66,"
                + "\"lead1\":[1.0],\"createdTs\":\"2024-05-07 07:00 AM\",\"pdfurl\":\"http://127.0.0.1:5000/reports/vasu-ecg.pdf\"}}]}");
        send("POST", "health/vasu/stress", "{\"data\":[{\"type\":\"stress\",\"attributes\":{\"username\":\"vasu\",\"hr\":81,"
                + "\"lead1\":[1.0],\"createdTs\":\"2024-05-07 08:00 AM\",\"pdfurl\":\"http://127.0.0.1:5000/reports/vasu-stress.pdf\"}}]}");
        // The "ecg_history_remote" value makes the tabs load from the server instead of the
        // database.
        HistoryDetailActivity screen = open("vasu", "ecg_history_remote");

        RecyclerView ecg = list(screen, RemoteEcgHistoryFragment.class, R.id.rcEcgHistory);
        // The remote lists fill after a network round trip, so the test polls until the single
        // card is laid out.
        assertTrue(waitFor(() -> ecg.getChildCount() == 1));
        assertEquals("HR : 66", text(ecg.getChildAt(0), R.id.hrCount));
        RecyclerView stress = list(screen, RemoteStressHistoryFragment.class, R.id.rvStressHistory);
        assertTrue(waitFor(() -> stress.getChildCount() == 1));
        assertEquals("HR : 81", text(stress.getChildAt(0), R.id.hrCount));

        // Tapping the card's inner historyCardView, not the row itself, is what opens the report.
        stress.getChildAt(0).findViewById(R.id.historyCardView).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser, and the real ACTION_VIEW intent sits inside it under
        // EXTRA_INTENT, as Intent.createChooser builds it.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:5000/reports/vasu-stress.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void syncUploadsTheUnsyncedRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "hema";
        // A primary account row for hema is seeded alongside the BP row before the screen opens.
        account.accountType = "primary";
        account.status = "true";
        account.accountJsonData = "{\"data\":{\"type\":\"accounts\",\"attributes\":{\"username\":\"hema\"}}}";
        new AccountDatabase(context).insertAccount(account);
        HealthDatabase db = new HealthDatabase(context);
        HealthDatabaseModel bp = row("hema", "bp", "2024-05-08T06:30:00.000Z", "{\"data\":[{\"type\":\"BLOOD_PRESSURE\","
                + "\"attributes\":{\"systolic\":137,\"diastolic\":88}}]}");
        // Setting syncStatus to "false" is what marks this row as one the sync button must upload.
        bp.syncStatus = "false";
        db.insertHealth(bp);
        HistoryDetailActivity screen = open("hema", "ecg_history_db");

        screen.findViewById(R.id.tv_history_detail_sync).performClick();

        // The sync ends by starting another activity, so waiting for that start is the signal that
        // the upload step has finished.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("hema", shadowOf(screen).getNextStartedActivity().getStringExtra("username"));
        // After the sync the same row reads "true", which shows the local status was updated in
        // place rather than a new row added.
        assertEquals("true", db.getHealthByUserAndType("hema", "bp").get(0).syncStatus);
        String server = send("GET", "health/hema/bp", null);
        // The server copy must keep both the systolic value and the row's original timestamp.
        assertTrue(server, server.contains("137") && server.contains("2024-05-08T06:30:00.000Z"));
    }

    /**
     * Builds HistoryDetailActivity with the user and the source extra and then idles the main
     * looper so the first page's fragment and its loading have run.
     */
    private static HistoryDetailActivity open(String user, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("username", user)
                .putExtra("show_remote_or_db_data_stage2", source);
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Idles first so fragment transactions queued by a pager switch are done; it returns the view
     * with the given id from the first attached fragment of the tab's class, or throws
     * AssertionError if none is attached.
     */
    private static RecyclerView list(HistoryDetailActivity screen, Class<? extends Fragment> tab, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The first card (after the day header) of a local tab. */
    private static View card(HistoryDetailActivity screen, Class<? extends Fragment> tab) {
        // Every local tab uses my_recycler_view_bp, so the fragment class passed in decides which
        // list is meant.
        RecyclerView list = list(screen, tab, R.id.my_recycler_view_bp);
        // Measuring and laying out at 1080x1920 forces the list to create its child views now.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Index 1 is the first card, since index 0 is the day header.
        return list.getChildAt(1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds a synced row whose healthType and featureName are both the given type, with the time
     * used as both timeStamp and createdTs.
     */
    private static HealthDatabaseModel row(String user, String type, String time, String json) {
        HealthDatabaseModel model = new HealthDatabaseModel();
        model.userName = user;
        model.healthType = type;
        model.featureName = type;
        model.timeStamp = time;
        model.createdTs = time;
        model.syncStatus = "true";
        model.healthJsonData = json;
        return model;
    }
}
