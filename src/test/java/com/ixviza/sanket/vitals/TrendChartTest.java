/*
 * Opens ChartDetailsActivity through Robolectric for a given user and feature, then finds the
 * fragment whose section_number is 0 and checks three things on it: the title text, whether the
 * empty-label is shown, and the LineChart's data sets. Readings are written straight into
 * HealthDatabase before the screen opens, so the chart is compared against rows the test controls.
 * These rows include one that belongs to another user and must be left out of the chart and its
 * averages.
 */
package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.charts.LineChart;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ChartDetailsActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.HealthDatabase;
import app.util.AppUtils;

/**
 * The trend chart (ChartDetailsActivity, as the dashboard list opens it with "username" and
 * "featureName"): the day tab draws today's stored readings and their average, and says so when
 * there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartTest {

    @Test
    public void dayTabDrawsTodaysBpReadingsAndTheirAverage() {
        // The rows must exist before open() is called, because the assertions read the tab as it
        // is left after setup.
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // This reading is one minute older than the next one, and it lands at index 0 of each data
        // set. The later 125/81 is at index 1.
        db.insertHealth(bpRecord("nina", AppUtils.formatTimestamp(now - 60000), 120, 80));
        db.insertHealth(bpRecord("nina", AppUtils.formatTimestamp(now), 125, 81));
        // If the other user's 160/99 were counted, the systolic average would be (120 + 125 + 160)
        // / 3 = 135 instead of 123.
        db.insertHealth(bpRecord("omar", AppUtils.formatTimestamp(now), 160, 99));

        View day = dayTab(open("nina", "bp"));

        // Systolic averages to (120 + 125) / 2 = 122.5, which shows as 123. Diastolic averages to
        // (80 + 81) / 2 = 80.5, which shows as 81. The title lists diastolic first and joins the
        // two lines with \r\n.
        assertEquals("Diastolic: 81 mmHg\r\nSystolic: 123 mmHg",
                ((TextView) day.findViewById(R.id.text_title_value)).getText().toString());
        assertEquals(View.GONE, day.findViewById(R.id.text_label).getVisibility());
        LineChart chart = day.findViewById(R.id.lineChart);
        // Data set 0 holds the systolic values and data set 1 the diastolic ones, with one entry
        // per stored reading.
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(125f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getVal(), 0f);
        assertEquals(81f, chart.getData().getDataSetByIndex(1).getEntryForIndex(1).getVal(), 0f);
    }

    @Test
    public void saysSoWhenThereIsNoReading() {
        // No row was stored for this user, so every check below covers the empty case.
        View day = dayTab(open("nobody", "sugar"));

        assertEquals(View.VISIBLE, day.findViewById(R.id.text_label).getVisibility());
        assertEquals("", ((TextView) day.findViewById(R.id.text_title_value)).getText().toString());
        // The chart still has a data set 0, just with no entries, so getData() returns data here
        // even when nothing was found.
        assertEquals(0, ((LineChart) day.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    private static ChartDetailsActivity open(String user, String feature) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartDetailsActivity.class);
        intent.putExtra("username", user);
        intent.putExtra("featureName", feature);
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs anything posted during those steps, so the tab's views are filled before
        // the test reads them.
        ChartDetailsActivity screen = Robolectric.buildActivity(ChartDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view of the first tab (DAY), section number 0. */
    private static View dayTab(ChartDetailsActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The default of -1 stops fragments that have arguments but no section_number from
            // matching section 0.
            if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == 0)
                return f.getView();
        }
        // Fails the test when no fragment carries section 0.
        throw new AssertionError("no day tab");
    }

    private static HealthDatabaseModel bpRecord(String user, String time, int sys, int dia) {
        HealthDatabaseModel model = new HealthDatabaseModel();
        model.userName = user;
        model.healthType = "bp";
        model.timeStamp = time;
        model.syncStatus = "true";
        // The readings go only into this JSON: one data item whose attributes hold systolic and
        // diastolic. No other value field of the model is set.
        model.healthJsonData = "{\"data\":[{\"type\":\"bp\",\"attributes\":{\"systolic\":" + sys
                + ",\"diastolic\":" + dia + "}}]}";
        return model;
    }
}
