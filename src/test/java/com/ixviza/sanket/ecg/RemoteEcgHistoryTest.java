/*
 * Seeds the backend with one ECG report for a user over HTTP. It then hosts the remote ECG history
 * fragment in a bare activity and checks the single row built from the server data, and the PDF
 * viewer that row opens. The backend is started once for the class, with the loopback host
 * property set first. The post helper must succeed before the fragment is added, because the test
 * then waits for exactly one row to appear.
 */
package com.ixviza.sanket.ecg;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.fragments.RemoteEcgHistoryFragment;
import backend.BackendServer;

/**
 * The ECG tab on the server source (RemoteEcgHistoryFragment, as TabPagerAdapter shows it for
 * "ecg_history_remote"): the list comes from the reports the server holds, and a tap opens the
 * report's PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteEcgHistoryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The property is set ahead of BackendServer.start(), so the host value is in place before
        // the backend runs; the posted report's PDF link uses the same loopback address.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void listsTheServerReportsAndOpensThePdf() throws Exception {
        // The report carries three lead arrays holding four samples in all. The row below is
        // expected to show 3, and to show its createdTs string reworded with a month name.
        post("health/meera/ecg", "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"username\":\"meera\",\"hr\":74,"
                + "\"lead1\":[1.0,2.0],\"lead2\":[3.0],\"v1\":[4.0],\"createdTs\":\"2024-05-01 10:30 AM\","
                + "\"pdfurl\":\"http://127.0.0.1:5000/reports/meera-1.pdf\"}}]}");

        // A plain AppCompatActivity is enough as host, since the fragment is added straight into
        // android.R.id.content; commitNow makes its views exist before the list is looked up.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RemoteEcgHistoryFragment.newInstance("meera"))
                .commitNow();
        RecyclerView list = host.findViewById(R.id.rcEcgHistory);

        // Both the item count and the child count are awaited, because getChildAt(0) is only
        // non-null once the adapter's row has been laid out.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // The hr value 74 from the posted report is shown with an "HR : " prefix.
        assertEquals("HR : 74", ((TextView) row.findViewById(R.id.hrCount)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.leadCountTextView)).getText().toString());
        assertEquals("May 01, 2024, 10:30 AM", ((TextView) row.findViewById(R.id.dataTimeTextView)).getText().toString());

        row.findViewById(R.id.historyCardView).performClick();
        // The tap does not start the viewer directly; it starts a chooser, and the VIEW intent
        // travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:5000/reports/meera-1.pdf", view.getDataString());
        // The type must be application/pdf alongside the data link, so that apps able to open a
        // PDF are offered.
        assertEquals("application/pdf", view.getType());
    }

    /** POST as a client of the backend (every port serves every path). */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5000/api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 201 fails the test here, so the list checks never run against a server that
        // did not store the report.
        assertEquals(201, c.getResponseCode());
    }
}
