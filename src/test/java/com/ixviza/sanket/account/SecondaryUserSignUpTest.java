package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.SecondaryUserDetailActivity;
import com.ixviza.sanket.activity.SecondayUserSignUpActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.AccountDatabase;

/** A family member registered for a pending consultation (extras as UserListActivity sends them). */
@RunWith(RobolectricTestRunner.class)
public class SecondaryUserSignUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    @Test
    public void secondaryUserIsRegisteredAndTheConsultationContinues() throws Exception {
        assertEquals(201, createAccount("sunil-v", "sunil123", "Sunil", 9876500041L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("sunil-v");
        ((EditText) login.findViewById(R.id.et_password)).setText("sunil123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        shadowOf(login).getNextStartedActivity(); // the dashboard the login opened

        Intent intent = new Intent(login, SecondayUserSignUpActivity.class)
                .putExtra("class", "consultation")
                .putExtra("ecg_file_path", "/sdcard/report.pdf")
                .putExtra("deviceId", "DEV-1")
                .putExtra("user name", "sunil-v");
        SecondayUserSignUpActivity signUp = Robolectric.buildActivity(SecondayUserSignUpActivity.class, intent).setup().get();
        AccountTestSupport.typeKeys((EditText) signUp.findViewById(R.id.secondary_firstName), "Asha");
        ((EditText) signUp.findViewById(R.id.text_date_of_birth)).setText("62");
        signUp.findViewById(R.id.female).performClick();
        shadowOf(signUp).setCurrentFocus(signUp.findViewById(R.id.secondary_firstName)); // Robolectric keeps the window focus in its shadow
        signUp.findViewById(R.id.secondary_submit).performClick();

        assertTrue(waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SecondaryUserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sunil-v-asha", next.getStringExtra("username"));
        assertEquals("consultation", next.getStringExtra("class"));

        String primary = request("GET", "accounts/sunil-v", null, "sunil-v", "sunil123")[1];
        assertTrue(primary.contains("\"username\":\"sunil-v-asha\""));
        AccountDatabaseModel stored = new AccountDatabase(signUp).getAccount("sunil-v-asha");
        assertNotNull(stored);
        assertEquals("true", stored.status);
    }
}
