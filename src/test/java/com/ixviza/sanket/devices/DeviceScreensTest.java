/*
 * Starts two device screens directly and checks how each ends. The pairing alert closes its
 * screen. The H360 question screen sends yes to the SpO2 screen and no to login.
 */
package com.ixviza.sanket.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DeviceAddedActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.NewH360DeviceActivity;
import com.ixviza.sanket.activity.TakeSpo2Activtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device screens that nothing in the app starts: started by the host as the code expects. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Test
    public void deviceAddedAlertDismissFinishes() {
        DeviceAddedActivity activity = Robolectric.buildActivity(DeviceAddedActivity.class).setup().get();
        // the screen shows an AppCompat alert
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device Paired Successfully", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the button click, so the screen has finished before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newH360RoutesYesToSpo2AndNoToLogin() {
        NewH360DeviceActivity activity = Robolectric.buildActivity(NewH360DeviceActivity.class).setup().get();
        activity.findViewById(R.id.btn_yes).performClick();
        // getNextStartedActivity consumes each recorded intent, so the second check below sees
        // only the one started by no.
        assertEquals(TakeSpo2Activtiy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Yes keeps this screen open, while no below also finishes it.
        assertTrue(!activity.isFinishing());

        activity.findViewById(R.id.btn_no).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
