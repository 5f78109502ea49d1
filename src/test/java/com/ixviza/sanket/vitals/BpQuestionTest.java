/*
 * Robolectric tests of BPQuestionActivity, started without extras, that press its submit button in
 * stages. A press only leads to BpActivity once the chips, reading fields or condition option are
 * in a valid state, and every earlier press leaves no started activity. Results pass through
 * shared static state as well as the intent: DeviceFlags.systolic and diastolic receive the
 * calibration values, and ScanSession's lastError records the chosen condition. The tests
 * therefore read those globals right after the final press.
 */
package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BPQuestionActivity;
import com.ixviza.sanket.activity.BpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.ScanSession;
import device.DeviceFlags;

/**
 * The BP questionnaire (BPQuestionActivity, as the feature tile opens it): its checks keep the
 * user on the screen, and a typed reading goes on, zero-padded, as the cuff's calibration values
 * to the measuring screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BpQuestionTest {

    @Test
    public void checksTheAnswersThenStartsTheMeasurementWithTheTypedReading() {
        // Built with no intent, as the feature tile opens it, so the screen starts with no chip
        // chosen and empty fields.
        BPQuestionActivity screen = Robolectric.buildActivity(BPQuestionActivity.class).setup().get();

        // Nothing answered: the screen stays.
        screen.findViewById(R.id.btn_set).performClick();
        ShadowLooper.idleMainLooper();
        // A null next activity together with isFinishing being false shows the press was rejected
        // and the user stays on the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // "Yes" with an empty reading: both fields show their error.
        ((Chip) screen.findViewById(R.id.chipYes)).setChecked(true);
        screen.findViewById(R.id.btn_set).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please enter systolic value of the latest reading",
                ((TextInputLayout) screen.findViewById(R.id.textLayoutSys)).getError().toString());
        assertEquals("Please enter diastolic value of the latest reading",
                ((TextInputLayout) screen.findViewById(R.id.textLayoutDia)).getError().toString());

        ((TextView) screen.findViewById(R.id.textInputSys)).setText("135");
        ((TextView) screen.findViewById(R.id.textInputDia)).setText("85");
        screen.findViewById(R.id.btn_set).performClick();

        // Only this third press, with "Yes" and both values filled in, starts an activity, and it
        // must be BpActivity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BpActivity.class.getName(), next.getComponent().getClassName());
        Bundle answers = next.getBundleExtra("bp_question");
        // The default passed here is true, so reading false proves the bundle really holds
        // on_medication set to false rather than the key being absent.
        assertFalse(answers.getBoolean("on_medication", true));
        assertEquals("135", DeviceFlags.systolic);
        // Values are padded to three digits, so 85 becomes "085" while 135 is already three digits
        // and stays as it is.
        assertEquals("085", DeviceFlags.diastolic);
        // With a known reading, no condition is recorded and lastError is left empty.
        assertEquals("", ScanSession.getInstance().lastError);
        // The questionnaire finishes itself once it has handed off to BpActivity.
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void aConditionIsNeededWhenTheReadingIsNotKnown() {
        BPQuestionActivity screen = Robolectric.buildActivity(BPQuestionActivity.class).setup().get();
        ((Chip) screen.findViewById(R.id.chipNo)).setChecked(true);

        screen.findViewById(R.id.btn_set).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Choosing the high-BP option is enough to let the next press through.
        screen.findViewById(R.id.rg1_high_bp).performClick();
        screen.findViewById(R.id.btn_set).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BpActivity.class.getName(), next.getComponent().getClassName());
        // The chosen condition is recorded as "highbp" in the shared ScanSession.
        assertEquals("highbp", ScanSession.getInstance().lastError);
        // Without a typed reading the flags are "0", not a padded "000".
        assertEquals("0", DeviceFlags.systolic);
        assertEquals("0", DeviceFlags.diastolic);
    }
}
