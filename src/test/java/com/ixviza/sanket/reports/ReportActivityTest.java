/*
 * Covers two ReportActivity cases. The first stores an ECG record built by AppUtils from a
 * MeasurementSession, opens the report, and checks the heart rate and the empty-symptom text. It
 * then picks the first symptom in the edit dialog and checks the screen, the sync flag and the
 * record's JSON. The second starts the screen for a BP report whose user has no record and expects
 * it to finish with an error toast.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import app.util.MeasurementSession;

/**
 * ReportActivity for a just-measured ECG ("class" ECG, "username", as the ECG upload hands off):
 * the headline and findings, then the symptom edit, which is saved into the stored record.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void ecgReportShowsHeartRateAndSavesEditedSymptoms() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "asha";
        account.name = "Asha";
        account.accountType = "primary";
        account.accountJsonData = "{\"data\":{\"attributes\":{\"name\":\"Asha\",\"gender\":\"female\"}}}";
        new AccountDatabase(context).insertAccount(account);
        // The record as the ECG upload stores it: built from the measurement session.
        MeasurementSession session = new MeasurementSession();
        // The session's request is parsed from the account JSON, so the record carries the same
        // user attributes.
        session.request = new Gson().fromJson(account.accountJsonData, JsonApiRequest.class);
        // The report shows 72 bpm and the saved JSON's hr is 72, matching the value set here as
        // diastolic.
        session.diastolic = 72;
        session.pulse = 160;
        session.spo2 = 380;
        session.glucose = 410;
        session.temperature = 96;
        session.label = "SL-12";
        session.comment = "";
        session.reportTitle = "ECG";
        // Stored with sync status "true". After the edit it must read "false", which marks the
        // changed record as not yet synced.
        HealthDatabaseModel record = AppUtils.buildHealthModel(context, session, "asha", "true", null, 0,
                AppUtils.formatTimestamp(System.currentTimeMillis()));
        HealthDatabase database = new HealthDatabase(context);
        database.insertHealth(record);

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("class", "ECG");
        intent.putExtra("username", "asha");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        assertEquals("72", text(screen, R.id.text_value_bpm));
        assertEquals("bpm", text(screen, R.id.text_bpm));
        // An empty comment is shown as "No symptoms.".
        assertEquals("No symptoms.", text(screen, R.id.textViewSymptoms));

        screen.findViewById(R.id.buttonEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the first row of the dialog's list, passing a null view and id 0; the positive
        // button then applies the choice.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text comes from the same string array, so the check follows the resource
        // rather than a fixed wording.
        String first = context.getResources().getStringArray(R.array.symptoms_array)[0];
        assertEquals(first, text(screen, R.id.textViewSymptoms));
        HealthDatabaseModel saved = database.getUserDetails("asha").healthDatabaseModel;
        assertEquals("false", saved.syncStatus);
        JsonApiRequestWithListData json = new Gson().fromJson(saved.healthJsonData, JsonApiRequestWithListData.class);
        assertEquals(first, json.data.get(0).attributes.symptoms);
        // hr is checked to show that saving the symptom kept the record's other values.
        assertTrue(json.data.get(0).attributes.hr == 72);
    }

    @Test
    public void aBpReportWhoseRecordIsMissingClosesWithAMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("class", "MeasureBPFragment").putExtra("username", "no-record");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        // The screen finishes during setup instead of showing empty values.
        assertTrue(screen.isFinishing());
        assertEquals("Something went wrong.. Try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has that id.
     */
    private static String text(ReportActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
