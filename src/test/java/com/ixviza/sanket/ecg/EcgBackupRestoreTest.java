/*
 * Checks EcgBackUpDataService against the local backend. One test posts a single ECG for a
 * signed-up user and starts the service. It then polls the health database until one ECG row
 * appears and checks the row's name, timestamp, sync flag, JSON and PDF file. The other test stops
 * the backend and checks that the service is not started again at once but is started again after
 * a minute of looper time. The private waitFor polls for up to 15 seconds of wall-clock time,
 * idling the main looper before each check.
 */
package com.ixviza.sanket.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ixviza.sanket.home.HomeTestSupport;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.service.EcgBackUpDataService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.HealthDatabase;
import backend.BackendServer;

/**
 * Restoring the ECG backup (EcgBackUpDataService): each ECG the server keeps for the user comes
 * back as a synced, processed ECG row named after its lead set, with a PDF written for it.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgBackupRestoreTest {

    /**
     * Starts the shared backend once for the class, after setting the loopback host property.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void ecgBackupIsStoredLocallyWithItsPdf() throws Exception {
        // The user must exist and be logged in, and the posted path uses the same username "nila".
        HomeTestSupport.signUpAndLogin("nila", "Nila", 9876500002L);
        // The record carries only lead1, so the restored row is expected to be named as a
        // single-lead Lead I ECG.
        post("health/nila/ecg", "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"username\":\"nila\",\"hr\":68,\"pr\":150,\"qt\":380,\"qtc\":410,\"qrs\":90,"
                + "\"lead1\":[0.1,0.4,0.2],\"createdTs\":\"2024-03-05T07:00:00.000Z\"}}]}");
        Context context = RuntimeEnvironment.getApplication();

        // startCommand(0, 1) delivers one start with flags 0 and start id 1.
        Robolectric.buildIntentService(EcgBackUpDataService.class).create().startCommand(0, 1);

        HealthDatabase db = new HealthDatabase(context);
        // The restore finishes asynchronously, hence the polling. Waiting for a size of exactly 1
        // also catches the one record being stored twice.
        assertTrue(waitFor(() -> db.getHealthByUserAndType("nila", "ECG").size() == 1));
        HealthDatabaseModel row = db.getHealthByUserAndType("nila", "ECG").get(0);
        assertEquals("Single Lead ECG (Lead I)", row.featureName);
        assertEquals("2024-03-05T07:00:00.000Z", row.timeStamp);
        // The sync flag is stored as the string "true", not as a boolean.
        assertEquals("true", row.syncStatus);
        assertTrue(row.healthJsonData, row.healthJsonData.contains("\"lead1\":[0.1,0.4,0.2]") && row.healthJsonData.contains("\"hr\":68"));
        // The path is passed as the assertion message, so a failure shows where the PDF was
        // expected.
        assertTrue(row.reportUrl, new File(row.reportUrl).isFile());
    }

    @Test
    public void anUnreachableServerIsAskedAgainAMinuteLaterNotAtOnce() throws Exception {
        // Uses a different user from the first test, so that records from the two tests do not
        // mix.
        HomeTestSupport.signUpAndLogin("nila-b", "Nila", 9876500003L);
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier service starts, so the peek and get calls below only see starts made
        // after this point.
        shadowOf(app).clearStartedServices();
        // The finally block restarts the backend, so tests run later in the same JVM still find it
        // up.
        BackendServer.stop(); // the phone is offline
        try {
            Robolectric.buildIntentService(EcgBackUpDataService.class).create().startCommand(0, 1);
            // One real second lets the failing request finish in the background. Idling then runs
            // whatever it posted, and no service may have been started yet.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).peekNextStartedService());
            // Advancing the looper clock by a minute runs the delayed retry, which must start this
            // same service again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertEquals(EcgBackUpDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            BackendServer.start();
        }
    }

    private static void post(String path, String json) throws Exception {
        // Posts to port 5000 on the loopback host; any reply other than 201 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5000/api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, c.getResponseCode());
    }

    /**
     * Returns true as soon as the condition holds. Once 15 s of wall-clock time have passed, it
     * returns one last check, so a condition that is met at the deadline still counts.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so that main-thread callbacks run, and the 20
            // ms sleep after a failed check lets background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
