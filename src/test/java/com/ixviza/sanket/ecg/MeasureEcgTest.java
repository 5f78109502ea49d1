/*
 * Tests MeasureECGActivity. Tapping the chest-lead card starts EcgLeadActivity for six steps,
 * records the title and a reading count in the MeasurementSession singleton, and disables the
 * single-lead card. When 2000 unsynced ECG rows are already stored, opening the screen shows a
 * dialog whose positive button starts HistoryActivity on the local source. The nextStarted helper
 * skips unrelated started intents, such as a Bluetooth request.
 */
package com.ixviza.sanket.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.EcgLeadActivity;
import com.ixviza.sanket.activity.HistoryActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.HealthDatabase;
import app.util.MeasurementSession;

/** The "Measure ECG" screen: choosing a lead set, and the block at 2000 unsynced reports. */
@RunWith(RobolectricTestRunner.class)
public class MeasureEcgTest {

    @Test
    public void chestLeadsOpenTheLeadGuideForSixLeads() {
        MeasureECGActivity screen = Robolectric.buildActivity(MeasureECGActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.cardview_standardChest).performClick();

        Intent guide = nextStarted(screen, EcgLeadActivity.class.getName());
        // The guide receives six as its step count, one per chest lead from V1 to V6.
        assertEquals(6, guide.getIntExtra("ecg_lead_step", 0));
        assertEquals(screen.getString(R.string.standard_chest_lead_ecg_lead_v1_v6), guide.getStringExtra("ecg_lead_type"));
        // Choosing a lead set sets the session's reading count to 1.
        assertEquals(1, MeasurementSession.getInstance().readingCount);
        assertEquals(screen.getString(R.string.standard_chest_lead_ecg_lead_v1_v6), MeasurementSession.getInstance().reportTitle);
        // After a choice, the single-lead card is disabled.
        assertFalse(screen.findViewById(R.id.cardview_singleLead).isEnabled());
    }

    @Test
    public void twoThousandUnsyncedReportsBlockUntilSynced() {
        HealthDatabase store = new HealthDatabase(RuntimeEnvironment.getApplication());
        // Inserts exactly 2000 unsynced rows, the count at which the screen blocks.
        for (int i = 0; i < 2000; i++) {
            HealthDatabaseModel row = new HealthDatabaseModel();
            row.userName = "meera";
            row.healthType = "ECG";
            row.featureName = "Single Lead ECG (Lead I)";
            row.syncStatus = "false";
            // Minutes come from i%60 and seconds from i/60, which runs from 0 to 33, so every i
            // gets its own timestamp. For example, i=125 gives "10:5:2".
            row.timeStamp = "01-05-2024 10:" + (i % 60) + ":" + (i / 60);
            store.insertHealth(row);
        }

        MeasureECGActivity screen = Robolectric.buildActivity(MeasureECGActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The block dialog is the latest dialog shown during setup.
        Dialog block = ShadowDialog.getLatestDialog();
        assertNotNull(block);
        // android.R.id.button1 is the dialog's positive button.
        block.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent history = nextStarted(screen, HistoryActivity.class.getName());
        // The history screen is asked to show the local database, under the extra key without the
        // "stage2" suffix.
        assertEquals("ecg_history_db", history.getStringExtra("show_remote_or_db_data"));
    }

    /** The first screen the activity started of the given class (the Bluetooth request may come first). */
    private static Intent nextStarted(Activity activity, String className) {
        Intent started;
        // Drains the started-activity queue in order and discards non-matching intents. An intent
        // with no component, such as an implicit system request, is skipped, and an empty queue
        // ends in an AssertionError.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + className);
    }
}
