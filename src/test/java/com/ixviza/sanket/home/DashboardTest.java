/*
 * Drives DashBordActivity after a fresh sign-up and login, covering the greeting and first tab,
 * switching bottom tabs, the toolbar icons and the back button. The backend starts once for the
 * class. Each test signs up its own username and phone number, then builds the activity from the
 * intent that signUpAndLogin returns. The shown helper reads the fragment in R.id.content, and tab
 * selects a bottom item, then polls until that fragment class is in place rather than checking at
 * once.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import android.app.AlertDialog;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.HistoryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.FeatureFragment;
import app.fragments.HomeFragment;
import app.fragments.MeDashboardFragment;
import app.fragments.NotificationFragment;
import app.fragments.ProfileEditFragment;
import app.fragments.ProfileFragment;

/** The main screen after login: greeting, the features tab first, the bottom tabs, exit. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    private static Fragment shown(DashBordActivity activity) {
        // Returns null while the content container holds no fragment, which the instanceof checks
        // treat as not yet shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static boolean tab(DashBordActivity activity, int id, Class<?> fragment) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(id);
        // Returns waitFor's answer, so a fragment that never appears fails the caller's assertTrue
        // instead of throwing here.
        return waitFor(() -> fragment.isInstance(shown(activity)));
    }

    @Test
    public void greetsTheUserAndEachTabShowsItsFragment() throws Exception {
        Intent start = signUpAndLogin("meera-d", "Meera", 9876511001L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();

        TextView greeting = activity.findViewById(R.id.first_name_main);
        // getText returns a CharSequence, so contentEquals compares it without toString; the
        // greeting is the signed-up first name followed by an exclamation mark.
        assertTrue(waitFor(() -> "Meera!".contentEquals(greeting.getText())));
        // The features tab is the one shown first, before any bottom item is selected.
        assertTrue(waitFor(() -> shown(activity) instanceof FeatureFragment));

        // Each tab is checked against the fragment it shows, ending on the features tab to confirm
        // that switching back works too.
        assertTrue(tab(activity, R.id.navigation_library, HomeFragment.class));
        assertTrue(tab(activity, R.id.navigation_profile, ProfileEditFragment.class));
        assertTrue(tab(activity, R.id.navigation_more, ProfileFragment.class));
        assertTrue(tab(activity, R.id.navigation_dashboard, MeDashboardFragment.class));
        assertTrue(tab(activity, R.id.navigation_feature, FeatureFragment.class));
    }

    @Test
    public void toolbarIconsOpenNotificationsAndHistory() throws Exception {
        Intent start = signUpAndLogin("kiran-d", "Kiran", 9876511002L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        // The result is not asserted here; the wait only lets the features tab settle before the
        // toolbar icons are clicked.
        waitFor(() -> shown(activity) instanceof FeatureFragment);

        activity.findViewById(R.id.image_view_user_group).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The toolbar icon asks HistoryActivity for the locally stored source, unlike the
        // previous-report entry on the features tab, which names the remote one.
        assertEquals("ecg_history_db", history.getStringExtra("show_remote_or_db_data"));

        activity.findViewById(R.id.image_view_notification).performClick();
        // The notification icon swaps the content fragment instead of starting an activity, so it
        // is awaited like a tab.
        assertTrue(waitFor(() -> shown(activity) instanceof NotificationFragment));
    }

    @Test
    public void backOnTheFeaturesTabAsksBeforeExiting() throws Exception {
        Intent start = signUpAndLogin("sunil-r", "Sunil", 9876511003L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        waitFor(() -> shown(activity) instanceof FeatureFragment);

        activity.onBackPressed();
        // The back press stores its confirmation dialog in the static AppUtils.alertDialog; the
        // negative button must leave the activity running.
        AlertDialog ask = AppUtils.alertDialog;
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog is awaited until it closes, so isFinishing is read after the negative answer
        // has been handled.
        waitFor(() -> !ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The field is read again rather than reusing the earlier dialog, so the positive button
        // clicked belongs to the dialog this second back press shows.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void backFromAnotherTabReturnsToFeatures() throws Exception {
        Intent start = signUpAndLogin("lata-v", "Lata", 9876511004L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        assertTrue(tab(activity, R.id.navigation_more, ProfileFragment.class));

        // From any tab other than features, back returns to the features tab instead of asking to
        // exit, so the activity keeps running.
        activity.onBackPressed();
        assertTrue(waitFor(() -> shown(activity) instanceof FeatureFragment));
        assertFalse(activity.isFinishing());
    }
}
