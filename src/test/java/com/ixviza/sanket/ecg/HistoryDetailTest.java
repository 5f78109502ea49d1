/*
 * Checks the history screen built from the local database. The first test inserts one processed
 * ECG row and opens HistoryDetailActivity on the "ecg_history_db" source. It expects five tabs
 * with ECG first, and a list of a day header plus the report row showing heart rate and a
 * shortened feature name. A tap must start ReportActivity with the row's user, time, feature and
 * id. The second test inserts an unprocessed 8-lead row with a PDF path, expects the dialog
 * offering conversion to 12 leads, and checks that "No" opens the report with that file path.
 */
package com.ixviza.sanket.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.HealthDatabase;
import app.util.AppUtils;

/** The health-history screen on the local source: five tabs, the ECG tab lists the stored ECG rows by day. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailTest {

    @Test
    public void ecgTabListsTheStoredReports() {
        HealthDatabaseModel row = new HealthDatabaseModel();
        row.userName = "meera";
        row.healthType = "ECG";
        row.featureName = "Single Lead ECG (Lead I)";
        row.syncStatus = "true";
        row.timeStamp = "2024-05-01 10:30:00";
        // Unlike the row in the second test, which leaves python_status unset and gets the
        // conversion dialog, this row carries python_status "1".
        row.python_status = "1";
        row.healthJsonData = "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"hr\":74,\"fullReport\":true,"
                + "\"lead1\":[1.0,2.0],\"lead2\":[],\"lead3\":[],\"v1\":[],\"v2\":[],\"v3\":[],\"v4\":[],\"v5\":[],"
                + "\"v6\":[],\"avF\":[],\"avL\":[],\"avR\":[]}}]}";
        new HealthDatabase(RuntimeEnvironment.getApplication()).insertHealth(row);

        // as HistoryActivity starts it for a chosen user on the local source
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("username", "meera")
                .putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // Lets the tab and list setup posted during creation finish before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("ECG", tabs.getTabAt(0).getText().toString());
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // One inserted row gives two items: a header for its day and the report row itself.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Forces a layout so the list binds its rows and getChildAt returns views.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // The header shows only the date part of the row's timestamp.
        assertEquals("2024-05-01", ((TextView) list.getChildAt(0).findViewById(R.id.sectionTitle)).getText().toString());
        // The reading is built from the hr attribute, so 74 shows as "HR 74".
        assertEquals("HR 74", ((TextView) list.getChildAt(1).findViewById(R.id.reading)).getText().toString());
        // The stored feature name "Single Lead ECG (Lead I)" is shown shortened to "Single Lead".
        assertEquals("Single Lead", ((TextView) list.getChildAt(1).findViewById(R.id.featureName)).getText().toString());

        // a tap opens the processed report
        list.getChildAt(1).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("ECGhistoryFragment", report.getStringExtra("class"));
        assertEquals("meera", report.getStringExtra("username"));
        assertEquals("2024-05-01 10:30:00", report.getStringExtra("date"));
        assertEquals("Single Lead ECG (Lead I)", report.getStringExtra("featureType"));
        // The id is read back from the database because insertHealth assigns it.
        assertEquals(new HealthDatabase(RuntimeEnvironment.getApplication())
                .getHealthByUserAndType("meera", "ECG").get(0).id, report.getStringExtra("intent healthId"));
    }

    /** An unprocessed 8-lead report asks whether to convert it to 12 leads; "No" opens it as it is. */
    @Test
    public void eightLeadReportOffersTheConversion() {
        HealthDatabaseModel row = new HealthDatabaseModel();
        row.userName = "meera";
        row.healthType = "ECG";
        row.featureName = "Standard 12 Lead ECG (Lead I - V6)";
        row.syncStatus = "true";
        row.timeStamp = "2024-05-02 09:00:00";
        // This path should come back unchanged as the ecg_file_path extra when the report opens.
        row.reportUrl = "/sdcard/meera-8.pdf";
        // lead1, lead2 and v1 carry samples, the filled-lead pattern these tests treat as an
        // 8-lead report.
        row.healthJsonData = "{\"data\":[{\"type\":\"ECG\",\"attributes\":{\"hr\":70,\"lead1\":[1.0],\"lead2\":[2.0],"
                + "\"lead3\":[],\"v1\":[1.0],\"v2\":[],\"v3\":[],\"v4\":[],\"v5\":[],\"v6\":[],\"avF\":[],\"avL\":[],\"avR\":[]}}]}";
        new HealthDatabase(RuntimeEnvironment.getApplication()).insertHealth(row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class)
                .putExtra("username", "meera")
                .putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(1).performClick();
        assertTrue(AppUtils.alertDialog.isShowing());
        assertEquals("Do you want to convert 8 lead to 12 lead ECG",
                ((TextView) AppUtils.alertDialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the "No" answer, which opens the report without converting it.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("/sdcard/meera-8.pdf", report.getStringExtra("ecg_file_path"));
    }
}
