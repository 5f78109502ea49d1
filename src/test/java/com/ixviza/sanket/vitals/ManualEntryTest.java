package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.MeasureBPActivity;
import com.ixviza.sanket.activity.UserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Manual BP entry (MeasureBPActivity with its MeasureBpFragment tab, as HealthFeatureAdapter
 * opens it): an empty or zero value keeps the user on the form; a full entry hands the values to
 * UserListActivity, which stores and uploads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest {

    @Test
    public void bpEntryIsCheckedThenHandedToTheUserList() throws Exception {
        MeasureBPActivity screen = Robolectric.buildActivity(MeasureBPActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText systolic = screen.findViewById(R.id.editText_systolic);
        EditText diastolic = screen.findViewById(R.id.editText_Diastolic);
        systolic.requestFocus();
        // Robolectric's Activity.getCurrentFocus() answers only what the shadow was told.
        shadowOf(screen).setCurrentFocus(systolic);

        screen.findViewById(R.id.button_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        systolic.setText("0");
        diastolic.setText("80");
        screen.findViewById(R.id.button_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        systolic.setText("128");
        screen.findViewById(R.id.button_next).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MeasureBPFragment", next.getStringExtra("class"));
        assertEquals("128", next.getStringExtra("systolic"));
        assertEquals("80", next.getStringExtra("diastolic"));
        // Date and time default to now; the timestamp is the same moment in the stored format.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, next.getStringExtra("date"));
        assertEquals(app.util.AppUtils.formatTimestamp(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(today + " " + next.getStringExtra("time")).getTime()), next.getStringExtra("timestamp"));
    }
}
