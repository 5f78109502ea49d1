/*
 * Grants the four runtime permissions and starts PermissionActivity with the extra that
 * SplashActivity passes. It then steps through the slides by clicking the visible NEXT button
 * three times and DONE once, running the main looper after each click. It passes when the next
 * started activity is LoginActivity and the permission screen is finishing.
 */
package com.ixviza.sanket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixviza.sanket.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The permission slides: each asks for one permission; Done goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Looks up views by content description rather than by visible text and returns the first one
     * whose own visibility is VISIBLE. It returns null when none match, so a missing button shows
     * up as a NullPointerException at the click.
     */
    private static View button(PermissionActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            // Only checks the view's own flag, not its parents', which is enough to skip the
            // hidden copies of a button on other slides.
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void doneAfterAllSlidesOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting all four permissions in advance means no slide waits on a system permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Started by SplashActivity with the logo's transition name.
        Intent intent = new Intent(app, PermissionActivity.class).putExtra("transition", "logo");
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        // API 35: four slides (location, media audio, Bluetooth connect, Bluetooth scan).
        for (int slide = 1; slide < 4; slide++) {
            button(activity, "NEXT").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        button(activity, "DONE").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the intent off the queue of started activities and reads its target class name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixviza.sanket.activity.LoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
