/*
 * Exercises the plan screens reached from the profile menu against the local backend that is
 * started once for the class. Each test first calls paidPlan, which creates an account, an order
 * and a BASIC subscription on the server under its own username and device id. The test then
 * drives a screen or fragment, waits for its asynchronous results with waitFor, and checks the
 * widgets, toasts or server state. The three tests cover showing the current plan (or its
 * absence), cancelling from the profile menu, and cancelling through a failed payment.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.send;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PaymentDetailNewActivity;
import com.ixviza.sanket.activity.PlanNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragments.ProfileFragment;
import app.util.AppUtils;
import util.SessionManager;

/** The profile menu's plan jobs: current plan details (PaymentDetailNewActivity) and cancel subscription. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailsTest {

    /**
     * Runs once before any test, so every test in the class shares one backend and its stored
     * accounts, orders and plans.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
    }

    /** An account with a paid BASIC plan on its device, set up on the server as PlanNewActivity leaves it. */
    private static void paidPlan(String user, String deviceId) throws Exception {
        // The email is always the username plus "@mail.example", which is the value
        // currentPlanDetailsOrNone later passes as the UserEmail extra.
        send("POST", 5000, "accounts", "{\"data\":{\"attributes\":{\"username\":\"" + user + "\",\"email\":\"" + user + "@mail.example\"}}}");
        // The order id is read from data.id of the order response, and the subscribe call below
        // must come after it because it sends that id as order_id.
        String order = JsonParser.parseString(send("POST", 4011, "payments/orders", "{\"amount\":49900,\"deviceId\":\"" + deviceId + "\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // deviceId is spliced in without quotes, so it goes out as a JSON number, and reviewCount
        // 2 is the value later expected on the remaining review count view.
        send("POST", 4011, "plans/subscribe/" + user, "{\"order_id\":\"" + order + "\",\"payment_id\":\"pay_" + user
                + "\",\"plan_id\":\"p-basic\",\"planName\":\"BASIC\",\"deviceId\":" + deviceId + ",\"reviewCount\":2}");
    }

    @Test
    public void currentPlanDetailsOrNone() throws Exception {
        // Device 4801 is used only by this test, apart from the 4802 and 4803 of the other tests.
        paidPlan("pd-user", "4801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailNewActivity.class).putExtra("UserEmail", "pd-user@mail.example");
        PaymentDetailNewActivity activity = Robolectric.buildActivity(PaymentDetailNewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.plan_name);
        // The plan name arrives asynchronously, so the test waits for it; the other fields are
        // then read at once, with no further wait.
        assertTrue(waitFor(() -> "BASIC".contentEquals(name.getText())));
        assertEquals("p-basic", ((TextView) activity.findViewById(R.id.plan_id)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.remaining_review_count)).getText().toString());
        // The whole cost text is compared, including the double space after the dash and the one
        // decimal place.
        assertEquals("Plan Cost -  499.0 Rs.", ((TextView) activity.findViewById(R.id.rs_5_per_months)).getText().toString());

        // "Cancel" only points to customer support; OK leaves the screen.
        activity.findViewById(R.id.cancel_plan_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the cancel dialog finishes the activity, which the test observes as
        // isFinishing turning true.
        assertTrue(waitFor(activity::isFinishing));

        // An account without a plan: no data.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailNewActivity.class).putExtra("UserEmail", "nobody@mail.example");
        PaymentDetailNewActivity empty = Robolectric.buildActivity(PaymentDetailNewActivity.class, none).setup().get();
        // An email with no plan on the server gives the "No data available" toast, while the coins
        // view stays visible.
        assertTrue(waitFor(() -> "No data available".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.coins).getVisibility());
    }

    @Test
    public void cancelSubscriptionFromTheProfileMenu() throws Exception {
        paidPlan("cs-user", "4802");
        Context app = RuntimeEnvironment.getApplication();
        // The username and device id are stored in the session and in the Device_Id preferences,
        // where the cancel flow of the fragment is meant to find them.
        new SessionManager(app).putString("header user name", "cs-user");
        app.getSharedPreferences("Device_Id", Context.MODE_PRIVATE).edit().putString("devId", "4802").apply();
        // A bare AppCompatActivity only hosts the fragment, and commitNow adds it at once so its
        // views can be looked up on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();

        RecyclerView menu = host.findViewById(R.id.recycler_view_report);
        // The menu is measured and laid out by hand at 480 by 2000 pixels so that its rows have
        // positions and findViewByPosition(0) returns a view.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
        View row = menu.getLayoutManager().findViewByPosition(0);
        // The tap goes to the centre of the first row, computed from its bounds; a row at top 0
        // with height 100 gives y = 50.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point 50 ms apart make up a tap that goes
        // through the RecyclerView's own touch handling rather than performClick.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the posted click work, so the confirmation dialog exists
        // before its button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is reached through the static AppUtils.alertDialog field rather than through
        // ShadowDialog.
        AppUtils.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "Cancelled".equals(ShadowToast.getTextOfLatestToast())));
        // Calling the cancel endpoint again answers "No active plan", which shows that the
        // confirmed cancel already removed the device's plan.
        assertTrue(get(4011, "subscriptions/cancel/4802").contains("No active plan"));
    }

    @Test
    public void aFailedPaymentOnPlanNewActivityCancelsTheDevicesPlan() throws Exception {
        // Device 4803 and the err-user account keep this test apart from the others on the shared
        // backend.
        paidPlan("err-user", "4803");
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).putString("header user name", "err-user");
        app.getSharedPreferences("Device_Id", Context.MODE_PRIVATE).edit().putString("devId", "4803").apply();
        PlanNewActivity activity = Robolectric.buildActivity(PlanNewActivity.class).setup().get();
        // The precondition is checked first: before the error, the account's payments on the
        // server name the BASIC plan.
        assertTrue(get(5000, "payments/err-user@mail.example").contains("\"planName\":\"BASIC\""));

        // The payment callback is called directly with code 0, the way the payment library would
        // report a cancelled payment.
        activity.onPaymentError(0, "Payment cancelled by user");
        // get may throw while polling, and the lambda turns that into false so waitFor simply
        // tries again.
        assertTrue(waitFor(() -> {
            try {
                return !get(5000, "payments/err-user@mail.example").contains("planName");
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
