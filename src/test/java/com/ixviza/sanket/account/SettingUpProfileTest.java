/*
 * Checks under Robolectric that, after a login, the profile set-up screen copies the user's
 * earlier health records into the local database, then sends a user whose account has no date of
 * birth to a compulsory profile edit. A sugar reading is posted to the backend before the login,
 * so the single local record can only have come from the set-up screen. The backend is started
 * once for the class.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ProfileEditActivity;
import com.ixviza.sanket.activity.SettingUpProfile;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.database.HealthDatabase;

/** "Setting up profile", started by the host as the manifest declares it, after a login. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpProfileTest {

    /**
     * Runs once before any test in the class, so every test shares the same backend and process
     * state.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
        AccountTestSupport.freshProcess();
    }

    @Test
    public void earlierRecordsAreStoredLocallyThenTheProfileIsCompleted() throws Exception {
        // The account must be newly created (HTTP 201), so that the sugar record posted next
        // belongs to this user alone.
        assertEquals(201, createAccount("hema-d", "hema1234", "Hema", 9876517001L));
        request("POST", "health/hema-d/sugar", "{\"data\":[{\"type\":\"sugar\",\"attributes\":"
                + "{\"username\":\"hema-d\",\"value\":112.0,\"type\":\"fasting\"}}]}", "hema-d", "hema1234");
        AccountTestSupport.logIn("hema-d", "hema1234");

        SettingUpProfile setup = Robolectric.buildActivity(SettingUpProfile.class).setup().get();
        TextView message = setup.findViewById(R.id.text_message);
        // The later checks of local records and progress text depend on this wait: they run only
        // once the completion message shows.
        assertTrue(waitFor(() -> "Profile setting completed".contentEquals(message.getText())));
        List<HealthDatabaseModel> sugar = new HealthDatabase(setup).getHealthByUserAndType("hema-d", "sugar");
        assertEquals(1, sugar.size());
        // The stored record holds the server's JSON as text, so checking for the substring 112
        // ties it to the reading posted above.
        assertTrue(sugar.get(0).healthJsonData.contains("112"));
        assertEquals("100% done", ((TextView) setup.findViewById(R.id.text_progress)).getText().toString());

        // signed up without a date of birth: the profile has to be completed first
        setup.findViewById(R.id.button_next).performClick();
        // Only the next started activity is inspected. Reading the extra with a default of false
        // makes a missing isCompulsory extra fail the check.
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ProfileEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCompulsory", false));
    }
}
