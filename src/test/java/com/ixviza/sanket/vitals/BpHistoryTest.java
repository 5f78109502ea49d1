/*
 * Robolectric tests of the BP tab on the history screen. Each test seeds records straight into
 * HealthDatabase (and, for the delete case, onto the local backend as well), opens
 * HistoryDetailActivity on the local-database source, and switches the pager to the BP page. It
 * then finds the list inside the BpHistoryFragment. The list test checks the day header, the order
 * of cards and the category label. The delete test goes through selection mode, a checkbox and the
 * confirm dialog, then waits until the record is gone both locally and on the server.
 */
package com.ixviza.sanket.vitals;

import static com.ixviza.sanket.TestHttp.send;
import static com.ixviza.sanket.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.database.HealthDatabase;
import app.fragments.BpHistoryFragment;
import app.util.AppUtils;
import backend.BackendServer;


/**
 * The BP tab of the history screen (BpHistoryFragment in HistoryDetailActivity): the stored BP
 * records of the user, one card per record under a header per day, with the pressure category.
 */
@RunWith(RobolectricTestRunner.class)
public class BpHistoryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host property is set before start() so the server and the app's calls to it both use
        // the loopback address.
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void listsTheStoredReadingsByDay() throws Exception {
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        // Two readings for asha fall on the same day and one belongs to ravi, so the list should
        // hold one header and two cards while ravi's row stays out.
        db.insertHealth(bpRecord("asha", "2024-05-01T10:30:00.000Z", 150, 95));
        db.insertHealth(bpRecord("asha", "2024-05-01T18:05:00.000Z", 118, 76));
        db.insertHealth(bpRecord("ravi", "2024-05-02T09:00:00.000Z", 121, 80));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class);
        intent.putExtra("username", "asha");
        // The "ecg_history_db" value picks the local-database source for the tabs, rather than the
        // server.
        intent.putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // Page 3 of the pager is the BP tab, and idling the main looper lets the page's fragment
        // be created and attached before the test looks for it.
        HistoryDetailActivity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        // The stress, SpO2 and temperature tabs use the same list id: take the BP page's list.
        View page = null;
        // If more than one BpHistoryFragment were attached, this loop would keep the last one it
        // meets; page stays null when there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BpHistoryFragment) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.my_recycler_view_bp);
        // The wait needs the adapter to be set and three children laid out: one "2024-05-01"
        // header plus asha's two cards.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3));
        assertEquals(3, list.getAdapter().getItemCount());
        // The header shows only the date part of the timestamp, for example
        // 2024-05-01T10:30:00.000Z gives "2024-05-01".
        assertEquals("2024-05-01", ((TextView) list.getChildAt(0).findViewById(R.id.sectionTitle)).getText().toString());
        // Newest first within the day.
        View evening = list.getChildAt(1);
        assertEquals("118/76", ((TextView) evening.findViewById(R.id.reading)).getText().toString());
        View morning = list.getChildAt(2);
        assertEquals("150/95", ((TextView) morning.findViewById(R.id.reading)).getText().toString());
        // The label is checked against VitalAnalyzer's own classification of 150/95, so the test
        // does not pin the exact category wording.
        assertEquals(new app.util.VitalAnalyzer().classifyBloodPressure(150, 95),
                ((TextView) morning.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void selectedReadingIsDeletedOnTheServerAndLocally() throws Exception {
        // The same instant is used for the server record and the local row, so both describe one
        // reading.
        String time = "2024-06-03T07:45:00.000Z";
        send("POST", "health/tara/bp", "{\"data\":[{\"type\":\"BLOOD_PRESSURE\",\"attributes\":{\"username\":\"tara\","
                + "\"systolic\":141,\"diastolic\":92,\"createdTs\":\"" + time + "\"}}]}");
        HealthDatabase db = new HealthDatabase(RuntimeEnvironment.getApplication());
        db.insertHealth(bpRecord("tara", time, 141, 92));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class);
        intent.putExtra("username", "tara");
        intent.putExtra("show_remote_or_db_data_stage2", "ecg_history_db");
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        HistoryDetailActivity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bpList(screen);
        // Two children means the day header plus tara's single card.
        assertTrue(waitFor(() -> list.getChildCount() == 2));

        HistoryDetailActivity.deleteButton.performClick();          // enter selection mode
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured and laid out by hand at 1080x1920 after entering selection mode, so
        // its children are bound again and the checkbox can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).performClick();
        assertEquals("1", HistoryDetailActivity.selectedCountText.getText().toString());
        HistoryDetailActivity.deleteButton.performClick();          // delete, then confirm
        // The confirm dialog is reached through the static AppUtils.alertDialog, and its positive
        // button starts the deletion.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> db.getHealthByUserAndType("tara", "bp").isEmpty()));
        // The server's BP list for tara must no longer contain the systolic value 141 once the
        // delete has gone through.
        assertFalse(send("GET", "health/tara/bp", null).contains("141"));
    }

    /**
     * Returns the BP list from the first BpHistoryFragment attached; it throws AssertionError if
     * the tab was never created, which makes a missing tab fail plainly instead of with a
     * NullPointerException.
     */
    private static RecyclerView bpList(HistoryDetailActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BpHistoryFragment) return f.getView().findViewById(R.id.my_recycler_view_bp);
        }
        throw new AssertionError("no BP tab");
    }


    /**
     * Builds a row that is already synced, with healthType and featureName both "bp", the time
     * used as both timeStamp and createdTs, and a JSON:API body in the same shape the server
     * returns, for example sys 150 and dia 95 give attributes {"systolic":150,"diastolic":95,...}.
     */
    private static HealthDatabaseModel bpRecord(String user, String time, int sys, int dia) {
        HealthDatabaseModel model = new HealthDatabaseModel();
        model.userName = user;
        model.healthType = "bp";
        model.timeStamp = time;
        model.createdTs = time;
        model.syncStatus = "true";
        model.featureName = "bp";
        model.healthJsonData = "{\"data\":[{\"type\":\"BLOOD_PRESSURE\",\"id\":\"1\",\"attributes\":{\"systolic\":" + sys
                + ",\"diastolic\":" + dia + ",\"createdTs\":\"" + time + "\",\"username\":\"" + user + "\"}}]}";
        return model;
    }
}
