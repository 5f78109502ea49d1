package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

import app.database.AccountDatabase;

/** "Complete your profile" (ProfileEditActivity with isCompulsory, as the splash opens it): edit and save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    @Test
    public void savedProfileReachesTheServerAndTheLocalAccount() throws Exception {
        assertEquals("201", request("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{"
                + "\"username\":\"priya-d\",\"password\":\"priya123\",\"name\":\"Priya\",\"lastname\":\"Das\","
                + "\"email\":\"priya@mail.example\",\"countrycode\":\"+91\",\"mobile\":9876500031,"
                + "\"dob\":\"01/01/1990\",\"gender\":\"Female\",\"type\":\"primary\"}}}", null, null)[0]);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("priya-d");
        ((EditText) login.findViewById(R.id.et_password)).setText("priya123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        shadowOf(login).getNextStartedActivity(); // the dashboard the login opened

        Intent intent = new Intent(login, ProfileEditActivity.class).putExtra("isCompulsory", true);
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        assertEquals("01/01/1990", ((android.widget.TextView) profile.findViewById(R.id.text_date_of_birth)).getText().toString());
        AccountTestSupport.typeKeys((EditText) profile.findViewById(R.id.edit_name), "Priyanka");
        ((EditText) profile.findViewById(R.id.edit_email)).setText("priyanka@mail.example");
        profile.findViewById(R.id.radioButtonNonDoctor).performClick();
        profile.findViewById(R.id.text_edit).performClick();

        assertTrue(waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        assertEquals(DashBordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        JsonObject server = JsonParser.parseString(request("GET", "accounts/priya-d", null, "priya-d", "priya123")[1])
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes");
        assertEquals("Priyanka", server.get("name").getAsString());
        assertEquals("priyanka@mail.example", server.get("email").getAsString());
        assertEquals("Non-Doctor", server.get("userType").getAsString());
        AccountDatabaseModel stored = new AccountDatabase(profile).getAccount("priya-d");
        assertEquals("Priyanka", stored.name);
        assertEquals("priyanka@mail.example", stored.email);
    }
}
