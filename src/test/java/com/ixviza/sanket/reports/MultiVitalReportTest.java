/*
 * Checks that a stored blood-pressure reading is rendered by MultiVitalReportActivity and that its
 * share button sends it. storedBpReport seeds the account and health databases under the same user
 * name, then builds the activity through create, start and resume with the "class" and "username"
 * extras. Both tests start from that shared fixture. The @Before step resets FileProvider's static
 * root cache before each test, so the share test can turn this test's screenshot file into a
 * content URI.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.MultiVitalReportActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.VitalAnalyzer;

/**
 * One stored BP reading shown in MultiVitalReportActivity, started as the measurement owner starts
 * it ("class" bp, "username").
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVitalReportTest {

    /** FileProvider keeps its roots across tests, and each test has its own files folder. */
    @org.junit.Before
    public void forgetFileProviderRoots() {
        // Replacing the map with an empty one makes FileProvider read its roots again on the next
        // lookup. A root kept from an earlier test would point at that test's folder, and turning
        // the screenshot file into a URI would then fail.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache",
                new java.util.HashMap<>());
    }

    /**
     * Both records use the user name asha, the same value passed as "username". The name, gender
     * and reading checks rely on the records and the extra sharing this key.
     */
    private static MultiVitalReportActivity storedBpReport() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "asha";
        account.name = "Asha";
        account.lastname = "Rao";
        account.accountType = "primary";
        // Gender female in the account JSON is what the test expects to make genderChipFemale
        // visible.
        account.accountJsonData = "{\"data\":{\"attributes\":{\"name\":\"Asha\",\"gender\":\"female\"}}}";
        new AccountDatabase(context).insertAccount(account);
        HealthDatabaseModel record = new HealthDatabaseModel();
        record.userName = "asha";
        record.healthType = "bp";
        record.featureName = "bp";
        record.syncStatus = "false";
        record.timeStamp = "2024-05-01T10:30:00.000Z";
        record.createdTs = "2024-05-01T10:30:00.000Z";
        // The reading lives in the JSON attributes. Systolic 138 and diastolic 88 are the values
        // shown, and deviceId feeds the device chip. The test reads appVersion and firmwareVersion
        // back joined as "9.3.73 / 2.1".
        record.healthJsonData = "{\"data\":[{\"type\":\"BLOOD_PRESSURE\",\"attributes\":{\"systolic\":138,\"diastolic\":88,"
                + "\"createdTs\":\"2024-05-01T10:30:00.000Z\",\"deviceId\":\"SL-MV-7\",\"appVersion\":\"9.3.73\",\"firmwareVersion\":\"2.1\","
                + "\"phoneModel\":\"Pixel\",\"bpCondition\":\"\",\"systolicManualCalib\":\"0\",\"diastolicManualCalib\":\"0\",\"username\":\"asha\"}}]}";
        new HealthDatabase(context).insertHealth(record);

        Intent intent = new Intent(context, MultiVitalReportActivity.class);
        intent.putExtra("class", "bp");
        intent.putExtra("username", "asha");
        // setup() drives create, start and resume, so the views are filled by the time get()
        // returns the activity.
        return Robolectric.buildActivity(MultiVitalReportActivity.class, intent).setup().get();
    }

    @Test
    public void storedBpReadingIsShownWithUserAndDevice() {
        MultiVitalReportActivity screen = storedBpReport();

        assertFalse(screen.isFinishing());
        assertEquals("138", text(screen, R.id.tv_sys_val));
        assertEquals("88", text(screen, R.id.tv_dia_val));
        // The expected status is computed with the same analyzer rather than written as a fixed
        // string. The check ties the screen to the classification for 138/88 without depending on
        // its wording.
        assertEquals(new VitalAnalyzer().classifyBloodPressure(138, 88), text(screen, R.id.tv_bp_status));
        assertEquals("Asha Rao", text(screen, R.id.textViewName));
        // The username is shown wrapped in parentheses with a space on each side.
        assertEquals("( asha )", text(screen, R.id.textViewUsername));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.genderChipFemale).getVisibility());
        assertEquals("SL-MV-7", text(screen, R.id.chipDeviceId));
        assertEquals("9.3.73 / 2.1", text(screen, R.id.chipAppVersion));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bp).getVisibility());
    }

    @Test
    public void shareSendsTheReadingWithAScreenshot() {
        MultiVitalReportActivity screen = storedBpReport();
        // the share button, as the screen's ViewBinding binds it
        screen.findViewById(R.id.button_save).performClick();
        // getNextStartedActivity returns and removes the first recorded start. The share arrives
        // as a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Systolic: 138 mmHg"));
        // The screenshot is expected in the sanket/pdf folder of external files, named after the
        // record's timestamp with a _bp.jpeg suffix. A positive length shows the image was
        // written, not merely named.
        assertTrue(new File(new File(screen.getExternalFilesDir("sanket"), "pdf"), "2024-05-01T10:30:00.000Z_bp.jpeg").length() > 0);
        assertEquals("image/*", share.getType());
    }

    /**
     * Reads a view's text by id. It throws ClassCastException if the view is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(MultiVitalReportActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
