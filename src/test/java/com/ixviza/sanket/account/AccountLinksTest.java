/*
 * Drives the account-linking and corporate-account screens under Robolectric against the local
 * backend server, then checks what they leave in AccountDatabase and SessionManager. Each test
 * registers its accounts over HTTP, logs in through the login screen, then works the screen by
 * tapping its buttons and answering its dialogs with answerDialog. A screen that restarts itself
 * is followed by building a new activity from the intent it started. Rows of its list are reached
 * through row, which lays the list out first.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.logIn;
import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.AccountSelectionActivity;
import com.ixviza.sanket.activity.AddCorporateAccount;
import com.ixviza.sanket.activity.LinkAccount;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.AccountDatabase;
import util.SessionManager;

/** Linked accounts (LinkAccount) and the choice of the active account (AccountSelectionActivity, AddCorporateAccount). */
@RunWith(RobolectricTestRunner.class)
public class AccountLinksTest {

    /**
     * The server runs for the whole class, so each test registers accounts under its own user name
     * and mobile number.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    /** Answers the latest dialog's text field (null when it has none) after typing the text, then taps its OK. */
    private static void answerDialog(String text) {
        // The newest dialog is the one the last click opened; a text of null suits a confirmation
        // dialog, whose view is then never cast to EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK handler posted to the main looper before the caller checks
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds rows only in a layout pass; this fixed 480 by 1000 pixel pass makes
        // the first rows exist, and findViewByPosition answers null for a position that did not
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void accountLinkedByKeyIsListedThenUnlinked() throws Exception {
        // The first account is the logged-in user; the second, posted with a linkKey, is the one
        // linked by typing that key.
        assertEquals(201, createAccount("ravi-k", "ravi1234", "Ravi", 9876500061L));
        assertEquals("201", request("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{\"username\":\"asha-m\","
                + "\"password\":\"asha1234\",\"name\":\"Asha\",\"linkKey\":\"ASHA-KEY\"}}}", null, null)[0]);
        logIn("ravi-k", "ravi1234");

        LinkAccount link = Robolectric.buildActivity(LinkAccount.class).setup().get();
        link.findViewById(R.id.button_add_link).performClick();
        answerDialog("ASHA-KEY");
        // Linking ends by starting a fresh LinkAccount and finishing this one, so the linked
        // account is looked for on the restarted screen.
        assertTrue(waitFor(() -> shadowOf(link).peekNextStartedActivity() != null));
        assertTrue(link.isFinishing());

        LinkAccount reloaded = Robolectric.buildActivity(LinkAccount.class, shadowOf(link).getNextStartedActivity()).setup().get();
        RecyclerView list = reloaded.findViewById(R.id.recycler_link_list);
        View row = row(list, 0);
        assertEquals("asha-m", ((TextView) row.findViewById(R.id.text_username)).getText().toString());

        // Unlinking asks for confirmation in a dialog without a text field; after OK the row goes
        // at once, with no restart, and the stored account JSON keeps an empty links list.
        row.findViewById(R.id.button_unlink).performClick();
        answerDialog(null);
        assertEquals(0, list.getAdapter().getItemCount());
        AccountDatabaseModel stored = new AccountDatabase(reloaded).getAccount("ravi-k");
        assertTrue(new Gson().fromJson(stored.accountJsonData, JsonApiRequest.class).data.attributes.linksList.isEmpty());
        assertEquals("ravi-k@mail.example", stored.email); // the rest of the local profile stays
    }

    @Test
    public void linkWithUnknownKeyIsRefused() throws Exception {
        assertEquals(201, createAccount("mohan-r", "mohan123", "Mohan", 9876500062L));
        logIn("mohan-r", "mohan123");

        LinkAccount link = Robolectric.buildActivity(LinkAccount.class).setup().get();
        link.findViewById(R.id.button_add_link).performClick();
        answerDialog("NO-SUCH-KEY");
        // A refused key shows its message on this screen and starts nothing.
        assertTrue(waitFor(() -> AccountTestSupport.showsText(link.getWindow().getDecorView(), "Invalid Key")));
        assertEquals(null, shadowOf(link).peekNextStartedActivity());
    }

    @Test
    public void corporateAccountIsAddedAndChosen() throws Exception {
        assertEquals(201, createAccount("leela-s", "leela123", "Leela", 9876500063L));
        logIn("leela-s", "leela123");

        AccountSelectionActivity selection = Robolectric.buildActivity(AccountSelectionActivity.class).setup().get();
        selection.findViewById(R.id.button_user_add_corporate).performClick();
        // The dialog's text becomes the referral extra of the AddCorporateAccount intent.
        answerDialog("APOLLO");
        Intent addIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals("APOLLO", addIntent.getStringExtra("referral"));

        AddCorporateAccount add = Robolectric.buildActivity(AddCorporateAccount.class, addIntent).setup().get();
        assertEquals("Northside Hospital", ((TextView) add.findViewById(R.id.text_corporate_name)).getText().toString());
        // Tapping add stores the corporate account under its own id with type corporate and
        // finishes the screen with RESULT_OK.
        add.findViewById(R.id.button_corporate_add).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("corporate", new AccountDatabase(add).getAccount("northside_26").accountType);

        // Handing that result back makes the selection screen start a fresh copy of itself. The
        // copy lists two rows, the logged-in user and the added account, and tapping the second
        // card stores its id under the selected key.
        shadowOf(selection).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        AccountSelectionActivity reloaded = Robolectric.buildActivity(AccountSelectionActivity.class, shadowOf(selection).getNextStartedActivity()).setup().get();
        RecyclerView list = reloaded.findViewById(R.id.recycler_select_user);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.cardview_history).performClick();
        assertEquals("northside_26", new SessionManager(reloaded).getString("selected"));
    }
}
