/*
 * Robolectric tests of the dashboard menu that is reached through navigation_more, run against the
 * shared backend. openProfileTab creates the dashboard from logIn's Intent, switches tabs, drains
 * any starts made on launch, and lays out the RecyclerView at a fixed size so its rows exist. The
 * dashboard and menu fields are shared by row, touch and tap, so openProfileTab must run first in
 * each test. touch sends a down and an up event at a row's centre. tap does the same, then waits
 * for a started Activity and returns its Intent. The tests check the header texts, the screen each
 * row opens, the extras, the ECG filter switch, and the rows that confirm through a dialog.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.logIn;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ContactUsActivity;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.H360WifiUpdate;
import com.ixviza.sanket.activity.LinkAccount;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.MyOrderActivity;
import com.ixviza.sanket.activity.NewSubscriptionDetailActivity;
import com.ixviza.sanket.activity.PaymentDetailNewActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;
import com.ixviza.sanket.activity.refundPolicy.ReturnRefundActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import util.SessionManager;

/** The profile tab of the dashboard (ProfileFragment): the signed-in user and what each menu row leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    /**
     * Set by openProfileTab and null until then; every helper that finds views or reads started
     * activities goes through it.
     */
    private DashBordActivity dashboard;
    /**
     * The menu list that openProfileTab laid out; row positions used by the tests index into it.
     */
    private RecyclerView menu;

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    /** Logs the user in and opens the profile tab of the dashboard the login started. */
    private void openProfileTab(String username, String password) throws Exception {
        dashboard = Robolectric.buildActivity(DashBordActivity.class, logIn(username, password)).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop has an empty body because each getNextStartedActivity call removes one Intent;
        // it stops once the list is empty, so later peeks see only starts caused by taps.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // whatever the dashboard itself opened on start
        }
        menu = dashboard.findViewById(R.id.recycler_view_report);
        // Without an explicit measure and layout the RecyclerView has no laid-out children, and
        // findViewByPosition returns null; 480 by 2000 pixels is tall enough that positions 0 to
        // 12 used below are laid out at once.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
    }

    private View row(int position) {
        // findViewByPosition returns only rows that are currently laid out; the assertion makes a
        // missing row fail here instead of with a NullPointerException.
        View row = menu.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    /** Taps the menu row and answers the activity it started (waiting for a server answer when there is one). */
    private Intent tap(int position) throws InterruptedException {
        touch(position);
        assertTrue(waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null));
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Taps the menu row as a finger does. */
    private void touch(int position) {
        View row = row(position);
        // A row's left and top are relative to its parent, the menu, so this is the row's centre
        // in the coordinates the menu's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point reach the RecyclerView as a real
        // tap would, so item touch handling runs, unlike a direct performClick on the row.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handler and anything it posts before the caller checks started
        // activities or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void confirm() {
        // Confirms the latest AlertDialog with its positive button, then idles so the confirmed
        // action has run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // createAccount returns the HTTP status as an int; a new account has no followers or
        // followings, hence the "0" counts below.
        assertEquals(201, createAccount("nila-b", "nila1234", "Nila", 9876500051L));
        openProfileTab("nila-b", "nila1234");
        assertEquals("Nila Test", ((TextView) dashboard.findViewById(R.id.text_name)).getText().toString());
        assertEquals("nila-b", ((TextView) dashboard.findViewById(R.id.text_username)).getText().toString());
        assertEquals("0", ((TextView) dashboard.findViewById(R.id.text_follower_count_num)).getText().toString());
        assertEquals("0", ((TextView) dashboard.findViewById(R.id.text_following_count_num)).getText().toString());

        // Positions map to rows in the menu's order; each tap returns only after the row has
        // started an Activity.
        assertEquals(MyOrderActivity.class.getName(), screen(tap(3)));
        assertEquals(LinkAccount.class.getName(), screen(tap(5)));
        assertEquals(ContactUsActivity.class.getName(), screen(tap(6)));
        // With no paired device this row opens the registration screen.
        assertEquals(RegisterMyDeviceActivity.class.getName(), screen(tap(9))); // no paired device yet
        assertEquals(H360WifiUpdate.class.getName(), screen(tap(10)));
        assertEquals(ReturnRefundActivity.class.getName(), screen(tap(11)));
        // Row 8 does not navigate; it shows the app version that AppUtils reports.
        assertEquals(AppUtils.getAppVersion(dashboard), ((TextView) row(8).findViewById(R.id.text_value)).getText().toString());

        Switch ecgFilter = row(7).findViewById(R.id.switch_ecgFilter);
        // The switch must be on after login; one click turns it off and writes false under
        // "ecg_filter_status" in the session.
        assertTrue(ecgFilter.isChecked()); // the login turns the filter on
        ecgFilter.performClick();
        assertFalse(new SessionManager(dashboard).getBoolean("ecg_filter_status"));
    }

    @Test
    public void detailRowsOpenWithTheUsersEmail() throws Exception {
        assertEquals(201, createAccount("tara-p", "tara1234", "Tara", 9876500052L));
        openProfileTab("tara-p", "tara1234");

        // The payment row passes the signed-in user's email as the "UserEmail" extra, here the
        // address createAccount gave the new account.
        Intent payment = tap(1);
        assertEquals(PaymentDetailNewActivity.class.getName(), screen(payment));
        assertEquals("tara-p@mail.example", payment.getStringExtra("UserEmail"));

        assertEquals(NewSubscriptionDetailActivity.class.getName(), screen(tap(2)));
    }

    @Test
    public void dialogRowsCallSupportRefuseCancellingWithoutADeviceAndLogOut() throws Exception {
        assertEquals(201, createAccount("dev-a", "deva1234", "Dev", 9876500053L));
        openProfileTab("dev-a", "deva1234");

        // Row 4 asks for confirmation first; only after Ok does it start ACTION_DIAL with its
        // fixed tel: number.
        touch(4);
        confirm();
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:080-00000000", dial.getDataString());

        // Cancelling a subscription also asks first, then refuses with a toast because this
        // account has no registered device.
        touch(0);
        confirm();
        assertEquals("Please Register Your Device to cancel subscription plan.", ShadowToast.getTextOfLatestToast());

        // Logging out after confirmation starts LoginActivity and clears the user name the session
        // holds under "header user name".
        touch(12);
        confirm();
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(dashboard).getNextStartedActivity()));
        assertEquals("", new SessionManager(dashboard).getString("header user name"));
    }
}
