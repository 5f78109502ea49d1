/*
 * Robolectric tests that restore backups: each one seeds the local backend over HTTP with a single
 * record for a fresh user, runs the matching backup service once, and then reads the app's
 * HealthDatabase. The class setup points the server host at the loopback address and starts
 * BackendServer before any test posts to it. The service may finish off the test thread, so each
 * test polls with waitFor until the restored row appears. It then checks the row's timestamp and
 * parses its stored JSON with Gson to compare the values the server held.
 */
package com.ixviza.sanket.vitals;

import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ixviza.sanket.home.HomeTestSupport;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.service.BPBackUpService;
import com.ixviza.sanket.service.SugarBackUpService;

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

import app.database.HealthDatabase;
import backend.BackendServer;

/**
 * Restoring the BP backup (BPBackUpService): the user's BP records kept by the server come back
 * into the local database as synced "bp" rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void bpBackupIsStoredLocally() throws Exception {
        // The user has to exist and be logged in before the service runs, and the posted record
        // carries the same username "kiran" in both the URL path and its attributes.
        HomeTestSupport.signUpAndLogin("kiran", "Kiran", 9876543210L);
        post("health/kiran/bp", "{\"data\":[{\"type\":\"BLOOD_PRESSURE\",\"attributes\":{\"username\":\"kiran\","
                + "\"systolic\":132,\"diastolic\":84,\"createdTs\":\"2024-03-02T08:15:00.000Z\"}}]}");

        Context context = RuntimeEnvironment.getApplication();

        // create() runs the service's onCreate, and startCommand(0, 1) then delivers one start
        // with no flags and start id 1, which is what an IntentService needs to handle a single
        // request.
        Robolectric.buildIntentService(BPBackUpService.class).create().startCommand(0, 1);

        HealthDatabase db = new HealthDatabase(context);
        // The count must be exactly one, so a duplicate insert of the same backup record would
        // keep the wait from succeeding and fail the test.
        assertTrue(waitFor(() -> db.getHealthByUserAndType("kiran", "bp").size() == 1));
        HealthDatabaseModel row = db.getHealthByUserAndType("kiran", "bp").get(0);
        // syncStatus is stored as a String, so the restored row must read "true" (not a boolean)
        // to count as already synced.
        assertEquals("true", row.syncStatus);
        assertEquals("2024-03-02T08:15:00.000Z", row.timeStamp);
        // healthJsonData holds the whole JSON:API body, a data list with attributes, so the values
        // sit at data[0].attributes.
        JsonApiRequestWithListData json = new Gson().fromJson(row.healthJsonData, JsonApiRequestWithListData.class);
        assertEquals(132, json.data.get(0).attributes.systolic);
        assertEquals(84, json.data.get(0).attributes.diastolic);
    }

    @Test
    public void sugarBackupIsStoredLocallyWithItsType() throws Exception {
        HomeTestSupport.signUpAndLogin("devi", "Devi", 9876500001L);
        post("health/devi/sugar", "{\"data\":[{\"type\":\"sugar\",\"attributes\":{\"username\":\"devi\","
                + "\"value\":132,\"type\":\"Fasting\",\"createdTs\":\"2024-03-04T07:00:00.000Z\"}}]}");
        Context context = RuntimeEnvironment.getApplication();

        Robolectric.buildIntentService(SugarBackUpService.class).create().startCommand(0, 1);

        HealthDatabase db = new HealthDatabase(context);
        assertTrue(waitFor(() -> db.getHealthByUserAndType("devi", "sugar").size() == 1));
        HealthDatabaseModel row = db.getHealthByUserAndType("devi", "sugar").get(0);
        assertEquals("2024-03-04T07:00:00.000Z", row.timeStamp);
        JsonApiRequestWithListData json = new Gson().fromJson(row.healthJsonData, JsonApiRequestWithListData.class);
        // Going through toString and parseDouble accepts value whether Gson read it as a number
        // (132.0) or as a string ("132").
        assertEquals(132.0, Double.parseDouble(json.data.get(0).attributes.value.toString()), 0.0);
        // This is the inner attributes "type" (the sugar reading kind, "Fasting"), which is
        // separate from the envelope type "sugar".
        assertEquals("Fasting", json.data.get(0).attributes.type);
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5000/api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream ends the request body before getResponseCode sends the request
        // and reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Anything other than 201 Created fails the test here, before the service under test ever
        // runs.
        assertEquals(201, c.getResponseCode());
    }
}
