/*
 * Robolectric tests of four flows that start at LoginActivity: sign-up, forgotten user name,
 * password reset by OTP, and login by OTP. The screens are chained by hand. tapOnLogin and
 * nextStarted take the Intent a screen started, and start checks its target class before building
 * that Activity from it. Screens that return a result are driven by reading
 * getNextStartedActivityForResult and handing the child's result back with receiveResult, because
 * started activities are only recorded and never run. Each flow ends by checking the backend
 * (through request, or the OTP and messages BackendServer reports) and the local AccountDatabase
 * or SessionManager.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.showsText;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.CountryListActivity;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.ForgotPasswordActivity;
import com.ixviza.sanket.activity.ForgotPasswordOtpActivity;
import com.ixviza.sanket.activity.ForgotUsernameActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.NewPasswordEditActivity;
import com.ixviza.sanket.activity.OTPVerificationNewActivity;
import com.ixviza.sanket.activity.OtpPhoneLoginActivity;
import com.ixviza.sanket.activity.VerificationActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.database.AccountDatabase;
import backend.BackendServer;
import util.SessionManager;

/** Sign-up, forgotten user name, password reset by OTP and login by OTP, each from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryAndSignUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    /**
     * Sets the whole text in one step through setText, with no key events, unlike
     * AccountTestSupport.typeKeys.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view of the login screen and answers the screen it starts. */
    private static Intent tapOnLogin(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        // getNextStartedActivity removes and returns the Intent, or null if the click started
        // nothing; start then fails on that null.
        return shadowOf(login).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checking the target class first makes a wrong next screen fail here, before Robolectric
        // builds and sets up the Activity.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // The shadow is taken once so the waitFor lambda and the removal below act on the same
        // recorded list.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(waitFor(() -> shadow.peekNextStartedActivity() != null));
        return shadow.getNextStartedActivity();
    }

    /**
     * Each call builds a new LoginActivity and expects the given screen to start, so it checks
     * both that the credentials work and where they lead.
     */
    private static void login(String user, String password, Class<?> expected) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(expected.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void signUpThenLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_signUp turns this same LoginActivity into the sign-up form; idling lets the form show
        // before its fields are filled.
        login.findViewById(R.id.tv_signUp).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountTestSupport.typeKeys((EditText) login.findViewById(R.id.et_firstName), "Meera");
        AccountTestSupport.typeKeys((EditText) login.findViewById(R.id.et_lastName), "Nair");
        // In sign-up mode this field takes an email, yet the user name the server keeps turns out
        // to be the mobile number.
        type(login, R.id.et_user_name, "meera@mail.example");
        type(login, R.id.et_password, "meera123");

        // mobile number through VerificationActivity (request 3)
        login.findViewById(R.id.et_mobile).performClick();
        // A start for a result is recorded in both the for-result list and the plain list; taking
        // the plain entry too keeps nextStarted at the submit below from seeing this verification
        // start.
        Intent verifyIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity(); // the same start, also kept in the plain list
        VerificationActivity verify = start(VerificationActivity.class, verifyIntent);
        // a country picked from the list keeps its name, though others share its code
        verify.findViewById(R.id.btnCountryCode).performClick();
        Intent pickIntent = shadowOf(verify).getNextStartedActivityForResult().intent;
        shadowOf(verify).getNextStartedActivity(); // the same start, also kept in the plain list
        CountryListActivity pick = start(CountryListActivity.class, pickIntent);
        ListView countries = pick.findViewById(R.id.list);
        // getView is called with a null convertView, which builds each row anew; the loop stops
        // once a click on the matching country has made the picker start finishing.
        for (int i = 0; i < countries.getCount() && !pick.isFinishing(); i++) {
            android.view.View row = countries.getAdapter().getView(i, null, countries);
            if (((TextView) row.findViewById(R.id.textView1)).getText().toString().startsWith("United States of America")) {
                row.performClick();
            }
        }
        // The picker's result code and Intent are handed back to VerificationActivity under the
        // same Intent it started, as the system would do on return.
        shadowOf(verify).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The code shows as +1 while the button shows the chosen country's name, so a country that
        // shares its code with others is kept by name.
        assertEquals("+1", ((TextView) verify.findViewById(R.id.txtCountryCode)).getText().toString());
        assertEquals("United States of America", ((TextView) verify.findViewById(R.id.btnCountryCode)).getText().toString());
        // The code is then overwritten by hand; with 91 and 9876500021 the login form gets
        // "919876500021", the code digits followed by the number with no plus sign.
        type(verify, R.id.txtCountryCode, "91");
        type(verify, R.id.txtMobile, "9876500021");
        verify.findViewById(R.id.btnSendOtp).performClick();
        // Send OTP finishes the verification screen at once in this flow; no code is entered
        // before its result goes back to the login form.
        assertTrue(verify.isFinishing());
        shadowOf(login).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals("919876500021", ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());

        shadowOf(login).setCurrentFocus(login.findViewById(R.id.et_password)); // Robolectric keeps the window focus in its shadow
        login.findViewById(R.id.btn_submit).performClick();
        // A successful sign-up submit starts the login screen again instead of signing the user
        // in.
        assertEquals(LoginActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // the server user name is the mobile number; the local row is stored under it
        assertEquals("200", request("GET", "accounts/9876500021", null, "9876500021", "meera123")[0]);
        AccountDatabaseModel stored = new AccountDatabase(login).getAccount("9876500021");
        assertNotNull(stored);
        assertEquals("Meera", stored.name);

        // The new account's password works through the normal login and reaches the dashboard.
        login("9876500021", "meera123", DashBordActivity.class);
    }

    @Test
    public void forgotUserNameIsSentToTheMobile() throws Exception {
        assertEquals(201, createAccount("kiran-p", "kiran123", "Kiran", 9876500022L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgotUsernameActivity forgot = start(ForgotUsernameActivity.class, tapOnLogin(login, R.id.tvForgotUsername));

        type(forgot, R.id.et_usr_phone_no, "9876500022");
        forgot.findViewById(R.id.btn_usr_send).performClick();
        // showsText looks for the message anywhere under the decor view; the SMS the server sent
        // to that number must carry the user name.
        assertTrue(waitFor(() -> showsText(forgot.getWindow().getDecorView(), "Username sent to your mobile number.")));
        assertTrue(BackendServer.lastMessageTo("9876500022").contains("kiran-p"));

        // The same screen is reused with a number no account has, which must end in the other
        // message.
        type(forgot, R.id.et_usr_phone_no, "9000000000");
        forgot.findViewById(R.id.btn_usr_send).performClick();
        assertTrue(waitFor(() -> showsText(forgot.getWindow().getDecorView(), "No user exist with this mobile number.")));
    }

    @Test
    public void forgotPasswordByOtpThenLoginWithTheNewPassword() throws Exception {
        assertEquals(201, createAccount("leela-r", "oldpass1", "Leela", 9876500023L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, tapOnLogin(login, R.id.tvForgotPassword));

        // The reset screen accepts the mobile number in its user name field and passes it to the
        // OTP screen as the "username" extra.
        type(forgot, R.id.et_username, "9876500023");
        forgot.findViewById(R.id.btn_usr_send).performClick();
        Intent otpIntent = nextStarted(forgot);
        assertEquals("9876500023", otpIntent.getStringExtra("username"));
        OTPVerificationNewActivity otpScreen = start(OTPVerificationNewActivity.class, otpIntent);

        // otpFor gives the six-character OTP the server issued; each character goes into its own
        // box, so substring(i, i + 1) is the i-th character.
        String otp = BackendServer.otpFor("9876500023");
        int[] boxes = {R.id.inputCode1, R.id.inputCode2, R.id.inputCode3, R.id.inputCode4, R.id.inputCode5, R.id.inputCode6};
        for (int i = 0; i < 6; i++) {
            type(otpScreen, boxes[i], otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.buttonVerify).performClick();
        // A correct code leads to the new password screen; the Intent is checked and the screen
        // built in one step.
        NewPasswordEditActivity newPassword = start(NewPasswordEditActivity.class, nextStarted(otpScreen));

        type(newPassword, R.id.new_password, "newpass9");
        type(newPassword, R.id.new_password_rewrite, "newpass9");
        newPassword.findViewById(R.id.btn_save_password).performClick();
        // The waitFor condition is that the new password screen is finishing after the save, which
        // is how this flow ends.
        assertTrue(waitFor(newPassword::isFinishing));

        // 401 with the old password, followed by a working login with the new one, shows the
        // server replaced the password.
        assertEquals("401", request("GET", "accounts/leela-r", null, "leela-r", "oldpass1")[0]);
        login("leela-r", "newpass9", DashBordActivity.class);
    }

    @Test
    public void loginByOtp() throws Exception {
        assertEquals(201, createAccount("omar-s", "omar1234", "Omar", 9876500024L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The "login with OTP" link opens ForgotPasswordOtpActivity, the screen that requests the
        // code for a phone login.
        ForgotPasswordOtpActivity request = start(ForgotPasswordOtpActivity.class, tapOnLogin(login, R.id.loginWithOtp));

        type(request, R.id.phoneNumber, "9876500024");
        request.findViewById(R.id.requestOTP).performClick();
        OtpPhoneLoginActivity verify = start(OtpPhoneLoginActivity.class, nextStarted(request));
        // Clearing the recorded starts leaves the consent prompt as the first start-for-result
        // recorded after the broadcast.
        shadowOf(verify).clearNextStartedActivities();

        // Play services has the SMS and hands over its consent prompt; the user allows it
        verify.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("consent")), SmsRetriever.SEND_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen starts the consent prompt for a result with request code 200; the result sent
        // back holds the server's last SMS to the number as EXTRA_SMS_MESSAGE.
        ShadowActivity.IntentForResult prompt = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(200, prompt.requestCode);
        shadowOf(verify).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, BackendServer.lastMessageTo("9876500024")));
        String otp = BackendServer.otpFor("9876500024");
        // The screen pulls the code out of that SMS into the boxes; the first and sixth boxes must
        // hold the OTP's first and last characters, substring(5) being the sixth.
        assertEquals(otp.substring(0, 1), ((TextView) verify.findViewById(R.id.inputCode11)).getText().toString());
        assertEquals(otp.substring(5), ((TextView) verify.findViewById(R.id.inputCode61)).getText().toString());

        // typed by hand as well
        shadowOf(verify).clearNextStartedActivities(); // the prompt
        // The same digits are typed over by hand, and Verify must then open the dashboard.
        int[] boxes = {R.id.inputCode11, R.id.inputCode21, R.id.inputCode31, R.id.inputCode41, R.id.inputCode51, R.id.inputCode61};
        for (int i = 0; i < 6; i++) {
            type(verify, boxes[i], otp.substring(i, i + 1));
        }
        verify.findViewById(R.id.buttonVerify1).performClick();
        assertEquals(DashBordActivity.class.getName(), nextStarted(verify).getComponent().getClassName());

        // The account was reached by mobile number, yet the local row and the session's "header
        // user name" use the account's user name.
        AccountDatabaseModel stored = new AccountDatabase(verify).getAccount("omar-s");
        assertNotNull(stored);
        assertEquals("Omar", stored.name);
        assertEquals("omar-s", new SessionManager(verify).getString("header user name"));
    }
}
