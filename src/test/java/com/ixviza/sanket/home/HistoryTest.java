/*
 * Checks how HistoryActivity passes its data source on. The user's own row opens
 * HistoryDetailActivity, with the caller's show_remote_or_db_data value copied into a stage-two
 * extra. A missing value falls back to the local database and ends friend mode, and the row's
 * share button hands the login to another app. Each test signs up and logs in a new user;
 * pickOwnRow builds the activity, taps the first row, and returns the intent it started.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryActivity;
import com.ixviza.sanket.activity.HistoryDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.SessionManager;

/** HistoryActivity opens the user's health history in the source its caller names. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    private static Intent pickOwnRow(String source) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        // A null source leaves the extra out entirely, which is the case the second test checks.
        if (source != null) {
            start.putExtra("show_remote_or_db_data", source);
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, start).setup().get();
        RecyclerView users = activity.findViewById(R.id.recycler_history_users);
        // Row 0 of the users list is the logged-in user's own row.
        row(users, 0).findViewById(R.id.cardview_history).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownRowOpensTheHistoryInTheNamedSource() throws Exception {
        signUpAndLogin("hist-a", "Hema", 9876513001L);

        Intent remote = pickOwnRow("ecg_history_remote");
        assertEquals(HistoryDetailActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("hist-a", remote.getStringExtra("username"));
        assertEquals("ecg_history_remote", remote.getStringExtra("show_remote_or_db_data_stage2"));

        // A second activity is built for the database source, and only the forwarded extra is
        // checked.
        assertEquals("ecg_history_db", pickOwnRow("ecg_history_db").getStringExtra("show_remote_or_db_data_stage2"));
    }

    @Test
    public void withoutTheExtraTheLocalRecordsAreShownAndFriendModeEnds() throws Exception {
        signUpAndLogin("hist-b", "Hari", 9876513002L);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Friend mode is switched on first, so the test can see HistoryActivity turn it off.
        session.putBoolean("friend_data", true);

        Intent local = pickOwnRow(null);
        assertEquals("ecg_history_db", local.getStringExtra("show_remote_or_db_data_stage2"));
        assertFalse(session.getBoolean("friend_data"));
    }

    @Test
    public void sharingTheOwnRowHandsTheLoginToAnotherApp() throws Exception {
        signUpAndLogin("hist-c", "Hira", 9876513003L);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Any activity started during setup is cleared, so the next started activity read below is
        // the share intent.
        shadowOf(activity).clearNextStartedActivities();
        row(activity.findViewById(R.id.recycler_history_users), 0).findViewById(R.id.button_notify).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text names the logged-in user after the "username: " label, followed by a
        // space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("username: hist-c "));
    }
}
