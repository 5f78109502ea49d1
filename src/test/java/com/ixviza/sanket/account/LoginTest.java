/*
 * Checks the login screen against the local backend server in three cases: a correct login, a
 * wrong password, and a user name too short to send. Each test fills both fields and taps login
 * through typeAndLogin. It then waits on the main looper for the next screen or a message, and
 * checks what reached AccountDatabase and SessionManager.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.showsText;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.database.AccountDatabase;
import util.SessionManager;

/** Log in with user name and password on LoginActivity (LoginFragment in fl_container). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One server serves every test of the class, so each test registers its own user name and
     * mobile number.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    /**
     * Answers right after the tap, without waiting: the request answers on the main looper, so
     * each test waits with waitFor before it checks anything.
     */
    private LoginActivity typeAndLogin(String user, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheAccountAndOpensTheDashboard() throws Exception {
        // createAccount answers the HTTP status, which is 201 when the account was made.
        assertEquals(201, createAccount("asha-k", "secret12", "Asha", 9876500011L));

        LoginActivity activity = typeAndLogin("asha-k", "secret12");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));

        // A successful login starts the dashboard and finishes the login screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The account is stored locally from the login, with the mobile number kept as text. The
        // typed user name and password are kept in the session under the header keys.
        AccountDatabaseModel stored = new AccountDatabase(activity).getAccount("asha-k");
        assertNotNull(stored);
        assertEquals("Asha", stored.name);
        assertEquals("9876500011", stored.mobileNo);
        SessionManager session = new SessionManager(activity);
        assertEquals("asha-k", session.getString("header user name"));
        assertEquals("secret12", session.getString("header user password"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(201, createAccount("ravi-m", "right123", "Ravi", 9876500012L));

        LoginActivity activity = typeAndLogin("ravi-m", "wrong123");
        // The refusal arrives with the request's callback as the message Unauthorised, so the test
        // waits for that text.
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(), "Unauthorised")));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // getAccount answers a model even here; its null userName shows that the refused login
        // stored no account, and the session's user name stays empty.
        assertNull(new AccountDatabase(activity).getAccount("ravi-m").userName);
        assertEquals("", new SessionManager(activity).getString("header user name"));
        // The button ends enabled, ready for another try.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void shortUserNameIsNotSent() throws Exception {
        // A one-character name is refused on the screen with a validation message. The session
        // stays empty, no screen opens and the button stays enabled.
        LoginActivity activity = typeAndLogin("a", "secret12");
        assertTrue(waitFor(() -> showsText(activity.getWindow().getDecorView(),
                "Username must be atleast 2 Characters long.")));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", new SessionManager(activity).getString("header user name"));
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }
}
