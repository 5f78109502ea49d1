/*
 * Two Robolectric tests edit a signed-in user's profile and check the result against the backend
 * and the local AccountDatabase. The backend starts once for the class, and freshProcess runs
 * before each test. The first test creates an account with request, logs in through LoginActivity
 * and opens ProfileEditActivity with isCompulsory true. It changes the name, email and user type,
 * saves, and expects DashBordActivity to start. The second test builds the dashboard from the
 * Intent that logIn returns and opens the profile tab. It tries the password dialog with a wrong
 * old password and then the right one, saves, and checks that the session and the server both
 * accept the new password.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.ProfileEditActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.AccountDatabase;
import util.SessionManager;

/** "Complete your profile" (ProfileEditActivity with isCompulsory, as the splash opens it): edit and save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class, so every test shares one backend; each test uses
        // its own user name and mobile number, so the tests do not collide on it.
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    @Test
    public void savedProfileReachesTheServerAndTheLocalAccount() throws Exception {
        // request takes method, path, JSON body, user and password, and returns an array whose
        // first element is the HTTP status as text; "201" means the account was created, and no
        // credentials are sent for creation.
        assertEquals("201", request("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{"
                + "\"username\":\"priya-d\",\"password\":\"priya123\",\"name\":\"Priya\",\"lastname\":\"Das\","
                + "\"email\":\"priya@mail.example\",\"countrycode\":\"+91\",\"mobile\":9876500031,"
                + "\"dob\":\"01/01/1990\",\"gender\":\"Female\",\"type\":\"primary\"}}}", null, null)[0]);
        // The login goes through the real screen; the dashboard it starts is only taken off the
        // queue, so the profile screen below opens on the state this login left.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("priya-d");
        ((EditText) login.findViewById(R.id.et_password)).setText("priya123");
        login.findViewById(R.id.btn_login).performClick();
        // The waitFor condition is that the login has started some Activity;
        // getNextStartedActivity on the next line then removes that Intent from the shadow's list.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        shadowOf(login).getNextStartedActivity(); // the dashboard the login opened

        Intent intent = new Intent(login, ProfileEditActivity.class).putExtra("isCompulsory", true);
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        // The date of birth comes from the account created above, so this proves the screen loaded
        // the signed-in account before anything is edited.
        assertEquals("01/01/1990", ((android.widget.TextView) profile.findViewById(R.id.text_date_of_birth)).getText().toString());
        // The name changes from the created value to a longer one so the server and local checks
        // below can tell the saved value from the original.
        AccountTestSupport.typeKeys((EditText) profile.findViewById(R.id.edit_name), "Priyanka");
        ((EditText) profile.findViewById(R.id.edit_email)).setText("priyanka@mail.example");
        // This radio choice is read back from the server as userType "Non-Doctor" below.
        profile.findViewById(R.id.radioButtonNonDoctor).performClick();
        // text_edit is the save control here; for a compulsory profile a successful save leads on
        // to DashBordActivity.
        profile.findViewById(R.id.text_edit).performClick();

        assertTrue(waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        assertEquals(DashBordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // The second element of request's result is the response body; the fields sit under
        // data.attributes of the JSON:API-style document.
        JsonObject server = JsonParser.parseString(request("GET", "accounts/priya-d", null, "priya-d", "priya123")[1])
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes");
        assertEquals("Priyanka", server.get("name").getAsString());
        assertEquals("priyanka@mail.example", server.get("email").getAsString());
        assertEquals("Non-Doctor", server.get("userType").getAsString());
        // A new AccountDatabase on the activity's context reads the local account row by user
        // name, so both the server copy and the local copy must carry the edits.
        AccountDatabaseModel stored = new AccountDatabase(profile).getAccount("priya-d");
        assertEquals("Priyanka", stored.name);
        assertEquals("priyanka@mail.example", stored.email);
    }

    /** Types into the password dialog of the profile tab and taps Ok. */
    private static void changePassword(DashBordActivity dashboard, String oldPassword, String newPassword) {
        // getLatestDialog is cast to AlertDialog, so the click on text_pass must show that dialog
        // before anything else shows one.
        dashboard.findViewById(R.id.text_pass).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_oldpass)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.edit_newpass)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the Ok click posted, such as the toast the caller then
        // reads, before this helper returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void profileTabChangesThePasswordOnlyWithTheOldOne() throws Exception {
        assertEquals("201", request("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{"
                + "\"username\":\"kiran-v\",\"password\":\"kiran123\",\"name\":\"Kiran\",\"lastname\":\"Vora\","
                + "\"email\":\"kiran@mail.example\",\"countrycode\":\"+91\",\"mobile\":9876500032,"
                + "\"dob\":\"02/02/1992\",\"gender\":\"Male\",\"type\":\"primary\"}}}", null, null)[0]);
        // The Intent from logIn builds the dashboard directly, without the login screen's UI.
        DashBordActivity dashboard = Robolectric.buildActivity(DashBordActivity.class,
                AccountTestSupport.logIn("kiran-v", "kiran123")).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Idling lets the tab switch finish so the profile views, such as text_edit, exist when
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = dashboard.findViewById(R.id.text_edit);
        // The first click only switches the tab to edit mode, shown by the "Save" label; the
        // second click further down does the save.
        edit.performClick();
        assertEquals("Save", edit.getText().toString());

        EditText name = dashboard.findViewById(R.id.edit_name);
        // The text is cleared and then appended in one edit instead of being typed; the expected
        // "Kiranbala" shows that the field capitalises the first letter of inserted text, not only
        // per keystroke.
        name.getText().clear();
        name.getText().append("kiranbala"); // pasted, or a word the keyboard commits at once
        assertEquals("Kiranbala", name.getText().toString());

        // A wrong old password must end in this toast; the second call, with the right one, has no
        // assertion of its own and is checked after the save.
        changePassword(dashboard, "wrong12", "kiran456");
        assertEquals("Invalid entry. Old password didn't match.", ShadowToast.getTextOfLatestToast());
        changePassword(dashboard, "kiran123", "kiran456");
        dashboard.findViewById(R.id.radioButtonNonDoctor).performClick();
        edit.performClick();

        // The session keeps the password under "header user password"; the waitFor condition is
        // that it equals the new password after the save.
        assertTrue(waitFor(() -> "kiran456".equals(new SessionManager(dashboard).getString("header user password"))));
        // A status of 200 with the new password shows that the change reached the server, not only
        // the session.
        assertEquals("200", request("GET", "accounts/kiran-v", null, "kiran-v", "kiran456")[0]);
    }
}
