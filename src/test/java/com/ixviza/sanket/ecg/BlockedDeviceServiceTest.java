/*
 * Checks that BlockedDeviceService replaces the locally stored blocked-device list with the
 * backend's. The test posts two device ids to the local backend, stores a different id locally,
 * and runs the service's intent handler once. It then polls until the old id is gone and checks
 * that the stored list equals the server's ids in posted order.
 */
package com.ixviza.sanket.ecg;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixviza.sanket.service.BlockedDeviceService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.database.BlockedDevicesDatabase;
import backend.BackendServer;

/** The blocked-device refresh: the service replaces the stored list with the server's. */
@RunWith(RobolectricTestRunner.class)
public class BlockedDeviceServiceTest {

    /**
     * Runs once per class; the loopback host property is set before the backend starts.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void replacesTheStoredListWithTheServers() throws Exception {
        // The blocked ids go to the server in a data/attributes JSON shape before the service
        // runs, so it has a list to fetch.
        post("devices/blocked", "{\"data\":[{\"type\":\"devices\",\"attributes\":{\"deviceId\":\"4660\"}},"
                + "{\"type\":\"devices\",\"attributes\":{\"deviceId\":\"1193046\"}}]}");
        Context context = RuntimeEnvironment.getApplication();
        BlockedDevicesDatabase store = new BlockedDevicesDatabase(context);
        // "777" is not on the server, so its removal shows that the stored list was replaced
        // rather than extended.
        store.insertBlockedDevices(new ArrayList<>(Arrays.asList("777")));

        Intent intent = new Intent(context, BlockedDeviceService.class);
        Robolectric.buildIntentService(BlockedDeviceService.class, intent).create().handleIntent();

        // waitFor idles the main looper between checks, so any work the service leaves to finish
        // later gets the chance to run before the assertion.
        assertTrue(waitFor(() -> !store.getBlockedDevices().contains("777")));
        // The comparison is by list equality, so the stored order must match the posted order, and
        // no extra ids may remain.
        assertEquals(Arrays.asList("4660", "1193046"), store.getBlockedDevices());
    }

    /** POST as a client of the backend (every port serves every path). */
    private static void post(String path, String json) throws Exception {
        // The request is sent to port 5052 on the loopback host under api/v1.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5052/api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any reply other than 201 fails the test here, before the service is ever run.
        assertEquals(201, c.getResponseCode());
    }
}
