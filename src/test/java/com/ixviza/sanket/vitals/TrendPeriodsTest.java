/*
 * Stores sugar readings at fixed distances back from now (one minute, three days and 400 days) and
 * opens the trend screen for sugar. It then counts the entries in data set 0 of the LineChart on
 * the fragments with section_number 1, 2 and 3. The expected month and year counts are worked out
 * from the calendar at run time, because a reading three days old can fall in the previous month
 * or year. A second user whose only reading is 400 days old shows the empty state.
 */
package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ChartDetailsActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.database.HealthDatabase;
import app.util.AppUtils;

/**
 * The week, month and year tabs of the trend chart (ChartDetailFragment, sections 1 to 3): each
 * draws the stored readings of its period with their average, and says so when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendPeriodsTest {

    /**
     * Milliseconds in one day, kept as a long so that 400 * DAY (about 3.5e10) is computed without
     * int overflow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void weekMonthAndYearTabsDrawTheirPeriod() {
        long now = System.currentTimeMillis();
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        db.insertHealth(sugar("lata", now - 60000, 100));
        // Three days back is inside the week tab, which is why the week holds two entries.
        db.insertHealth(sugar("lata", now - 3 * DAY, 140));
        // 400 days back lies beyond the year tab, so this reading is counted in no tab.
        db.insertHealth(sugar("lata", now - 400 * DAY, 300));
        db.insertHealth(sugar("ajay", now - 400 * DAY, 300));
        Calendar today = Calendar.getInstance();
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.setTimeInMillis(now - 3 * DAY);
        // During the first three days of a month, the three-day-old reading falls in the previous
        // month, and the month tab holds only the one-minute-old reading. The year check works the
        // same way in early January.
        int inMonth = threeDaysAgo.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 2 : 1;
        int inYear = threeDaysAgo.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? 2 : 1;

        ChartDetailsActivity screen = open("lata");
        View week = tab(screen, 1);
        assertEquals(2, entries(week));
        // The week average is (100 + 140) / 2 = 120, which shows that the 400-day-old 300 is not
        // included.
        assertEquals("Sugar Value: 120 mg/dL", ((TextView) week.findViewById(R.id.text_title_value)).getText().toString());
        assertEquals(View.GONE, week.findViewById(R.id.text_label).getVisibility());
        assertEquals(inMonth, entries(tab(screen, 2)));
        assertEquals(inYear, entries(tab(screen, 3)));

        // a reading older than a year is in no period
        View year = tab(open("ajay"), 3);
        assertEquals(0, entries(year));
        assertEquals(View.VISIBLE, year.findViewById(R.id.text_label).getVisibility());
        // With no reading in the period the title stays empty, matching the day tab's empty case.
        assertEquals("", ((TextView) year.findViewById(R.id.text_title_value)).getText().toString());
    }

    private static ChartDetailsActivity open(String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartDetailsActivity.class)
                .putExtra("username", user)
                .putExtra("featureName", "sugar");
        ChartDetailsActivity screen = Robolectric.buildActivity(ChartDetailsActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup, so the tabs' charts are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View tab(ChartDetailsActivity screen, int section) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The default of -1 keeps fragments that have no section_number from matching any
            // requested section.
            if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == section)
                return f.getView();
        }
        throw new AssertionError("no tab " + section);
    }

    private static int entries(View tab) {
        // Counts only the entries of data set 0.
        return ((LineChart) tab.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    private static HealthDatabaseModel sugar(String user, long time, int value) {
        HealthDatabaseModel model = new HealthDatabaseModel();
        model.userName = user;
        model.healthType = "sugar";
        model.timeStamp = AppUtils.formatTimestamp(time);
        model.syncStatus = "true";
        // The value and a "Fasting" type are written only into the JSON attributes of a single
        // data item.
        model.healthJsonData = "{\"data\":[{\"type\":\"sugar\",\"attributes\":{\"value\":" + value
                + ",\"type\":\"Fasting\"}}]}";
        return model;
    }
}
