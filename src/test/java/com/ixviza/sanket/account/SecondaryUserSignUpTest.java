/*
 * Robolectric tests of SecondayUserSignUpActivity, where a signed-in primary user registers a
 * family member and the screen then goes on to the flow that its "class" extra names. submitMember
 * fills the first name, an age and the female choice, then submits. The member's user name is the
 * primary's name, a dash and the first name in lower case, so "sunil-v" and "Asha" give
 * "sunil-v-asha", which the tests look for in extras, on the server and in AccountDatabase.
 * "consultation" leads to SecondaryUserDetailActivity, "MeasureCholesterolFragment" to
 * ReportOthersActivity with the reading saved, and "from_temperature" to MultiVitalReportActivity
 * with a temperature row. Further tests cover name capitalisation and the history adapter's share.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.MultiVitalReportActivity;
import com.ixviza.sanket.activity.ReportOthersActivity;
import com.ixviza.sanket.activity.SecondaryUserDetailActivity;
import com.ixviza.sanket.activity.SecondayUserSignUpActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import app.adapter.SecondaryUserHistoryAdapter;
import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;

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

    /** On Wi-Fi: Robolectric's default network is EDGE, for which the screen first asks. */
    private static void onWifi() {
        // The shadow ConnectivityManager's active network becomes a connected Wi-Fi network; tests
        // call this after logging in and before building the screen.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the screen with its caller's extras, fills in a female member and submits. */
    private static SecondayUserSignUpActivity submitMember(Intent intent, String firstName, String age) {
        SecondayUserSignUpActivity signUp = Robolectric.buildActivity(SecondayUserSignUpActivity.class, intent).setup().get();
        AccountTestSupport.typeKeys((EditText) signUp.findViewById(R.id.secondary_firstName), firstName);
        ((EditText) signUp.findViewById(R.id.text_date_of_birth)).setText(age);
        signUp.findViewById(R.id.female).performClick();
        shadowOf(signUp).setCurrentFocus(signUp.findViewById(R.id.secondary_firstName)); // Robolectric keeps the window focus in its shadow
        // The member is submitted with no further input; callers wait on the started Activity or
        // check the dialog that appears instead.
        signUp.findViewById(R.id.secondary_submit).performClick();
        return signUp;
    }

    @Test
    public void secondaryUserIsRegisteredAndTheConsultationContinues() throws Exception {
        assertEquals(201, createAccount("sunil-v", "sunil123", "Sunil", 9876500041L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("sunil-v");
        ((EditText) login.findViewById(R.id.et_password)).setText("sunil123");
        // The login goes through the real screen and the dashboard it starts is only removed; the
        // sign-up screen below opens on the state this login left.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        shadowOf(login).getNextStartedActivity(); // the dashboard the login opened

        // These extras mirror a consultation caller: "class" picks the next screen, and "user
        // name" is the primary the member belongs to.
        Intent intent = new Intent(login, SecondayUserSignUpActivity.class)
                .putExtra("class", "consultation")
                .putExtra("ecg_file_path", "/sdcard/report.pdf")
                .putExtra("deviceId", "DEV-1")
                .putExtra("user name", "sunil-v");
        SecondayUserSignUpActivity signUp = submitMember(intent, "Asha", "62");

        assertTrue(waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SecondaryUserDetailActivity.class.getName(), next.getComponent().getClassName());
        // The primary "sunil-v" and first name "Asha" give the member user name "sunil-v-asha",
        // and the class extra is passed on unchanged.
        assertEquals("sunil-v-asha", next.getStringExtra("username"));
        assertEquals("consultation", next.getStringExtra("class"));

        String primary = request("GET", "accounts/sunil-v", null, "sunil-v", "sunil123")[1];
        // The primary's own server record lists the new member's user name, and the local row for
        // the member has its status stored as the string "true".
        assertTrue(primary.contains("\"username\":\"sunil-v-asha\""));
        AccountDatabaseModel stored = new AccountDatabase(signUp).getAccount("sunil-v-asha");
        assertNotNull(stored);
        assertEquals("true", stored.status);
    }

    @Test
    public void cholesterolReadingOfANewMemberGoesToItsReport() throws Exception {
        assertEquals(201, createAccount("gopal-n", "gopal123", "Gopal", 9876517002L));
        AccountTestSupport.logIn("gopal-n", "gopal123");
        onWifi();
        // The cholesterol extras carry a reading with date, time and a timestamp of now; after
        // registration the reading must belong to the new member.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SecondayUserSignUpActivity.class)
                .putExtra("class", "MeasureCholesterolFragment")
                .putExtra("ldl", "120").putExtra("hdl", "45").putExtra("tri", "150")
                .putExtra("date", "16-12-2026").putExtra("time", "10:00 AM")
                .putExtra("timestamp", AppUtils.formatTimestamp(System.currentTimeMillis()))
                .putExtra("user name", "gopal-n");
        SecondayUserSignUpActivity signUp = submitMember(intent, "Meena", "58");

        assertTrue(waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MeasureCholesterolFragment", next.getStringExtra("class"));
        assertEquals("gopal-n-meena", next.getStringExtra("username"));
        // The server keeps ldl as the number 120, and exactly one local cholesterol row exists
        // under the member's user name.
        assertTrue(request("GET", "health/gopal-n-meena", null, "gopal-n", "gopal123")[1].contains("\"ldl\":120"));
        assertEquals(1, new HealthDatabase(signUp).getHealthByUserAndType("gopal-n-meena", "cholesterol").size());

        // the same name again: the rename dialog asks, and the member's row stays as it was
        String dob = new AccountDatabase(signUp).getAccount("gopal-n-meena").dob;
        SecondayUserSignUpActivity again = submitMember(intent, "Meena", "30");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(dob, new AccountDatabase(again).getAccount("gopal-n-meena").dob);
    }

    @Test
    public void temperatureOfANewMemberIsKeptForItsReport() throws Exception {
        assertEquals(201, createAccount("ravi-t", "ravi123", "Ravi", 9876517003L));
        AccountTestSupport.logIn("ravi-t", "ravi123");
        onWifi();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SecondayUserSignUpActivity.class)
                .putExtra("class", "from_temperature")
                .putExtra("timestamp", AppUtils.formatTimestamp(System.currentTimeMillis()))
                .putExtra("user name", "ravi-t");
        SecondayUserSignUpActivity signUp = submitMember(intent, "Leela", "60");

        assertTrue(waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MultiVitalReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ravi-t-leela", next.getStringExtra("username"));
        // The temperature reading is stored locally under the member's user name with type
        // "TEMPERATURE", one row for one submit.
        assertEquals(1, new HealthDatabase(signUp).getHealthByUserAndType("ravi-t-leela", "TEMPERATURE").size());
    }

    @Test
    public void aPastedNameIsKeptWhole() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SecondayUserSignUpActivity.class)
                .putExtra("class", "from_temperature").putExtra("user name", "ravi-t");
        SecondayUserSignUpActivity signUp = Robolectric.buildActivity(SecondayUserSignUpActivity.class, intent).setup().get();
        EditText firstName = signUp.findViewById(R.id.secondary_firstName);
        // Text inserted in one edit, "lEELA", becomes "Leela": first letter upper case and the
        // rest lower case, not only when typed key by key.
        firstName.getText().append("lEELA"); // pasted, or a word the keyboard commits at once
        assertEquals("Leela", firstName.getText().toString());
    }

    @Test
    public void historyRowSharesTheMembersLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountDatabaseModel member = new AccountDatabaseModel();
        member.userName = "kavya-h-ravi";
        member.name = "Ravi";
        member.accountType = "secondary";
        member.status = "true";
        // The member's password is set only inside this JSON, and the share text below must
        // contain it, so the adapter reads it from the stored account data.
        member.accountJsonData = "{\"data\":{\"type\":\"Secondary\",\"attributes\":{\"username\":\"kavya-h-ravi\",\"password\":\"x7Kp2q\"}}}";
        new AccountDatabase(host).insertAccount(member);

        SecondaryUserHistoryAdapter adapter = new SecondaryUserHistoryAdapter(host,
                Collections.singletonList(new SecondaryUserHistoryModel("Ravi", "kavya-h-ravi", "", 0)), null);
        // The view holder is created with a plain FrameLayout as parent and view type 0, then
        // bound to the single history entry.
        SecondaryUserHistoryAdapter.HistoryViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        // The notify button starts an ACTION_SEND whose text carries the member's user name and
        // password in this exact form.
        row.notifyButton.performClick();

        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("username: kavya-h-ravi & password: x7Kp2q"));
    }
}
