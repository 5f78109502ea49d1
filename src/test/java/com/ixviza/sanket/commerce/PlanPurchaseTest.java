/*
 * Checks that buying a plan on PlanNewActivity records nothing until a payment is reported. The
 * class seeds two plans once, and the test fills the session with a username, mobile number and
 * device id. It then waits for the plan list, taps subscribe on the first row, and confirms that
 * only checkout was started and that the server still has no plan for the device. After
 * onPaymentSuccess is called by hand, it waits for the success dialog and reads the recorded plan
 * back through the cancel endpoint, which also removes it.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.showsText;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PlanNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import util.SessionManager;

/**
 * Buy a subscription plan on PlanNewActivity: plans from the server, the order created and
 * checkout opened on a tap, and the plan recorded only when the test reports the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanPurchaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // Exactly two plans are seeded, so the list must end up with two rows; the first, p-basic
        // at 499, is the one bought.
        BackendServer.seed("plans", "{\"data\":[{\"id\":\"p-basic\",\"name\":\"BASIC\",\"amount\":499},"
                + "{\"id\":\"p-std\",\"name\":\"STANDARD\",\"amount\":1499}]}");
    }

    @Test
    public void aPlanIsSubscribedOnlyAfterThePaymentSucceeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Username, mobile and device id 4711 come from these session and preference values, and
        // the device id and username are checked again on the server record at the end.
        new SessionManager(app).putString("header user name", "plan-user");
        new SessionManager(app).putString("mobile_num", "9876500021");
        app.getSharedPreferences("Device_Id", Context.MODE_PRIVATE).edit().putString("devId", "4711").apply();

        PlanNewActivity activity = Robolectric.buildActivity(PlanNewActivity.class).setup().get();
        RecyclerView plans = activity.findViewById(R.id.allplansrec);
        // Both the adapter count and the laid-out child count must reach 2 before a row can be
        // fetched by position.
        assertTrue(waitFor(() -> plans.getAdapter().getItemCount() == 2 && plans.getChildCount() == 2));
        View basic = plans.getLayoutManager().findViewByPosition(0);
        // The row title is checked against "Heart Plus" although the seeded name of the first plan
        // is "BASIC".
        assertEquals("Heart Plus", ((TextView) basic.findViewById(R.id.plan_name)).getText().toString());

        // The tap creates the order and opens checkout; nothing is paid yet.
        basic.findViewById(R.id.subscribebtn).performClick();
        // peekNextStartedActivity only looks and leaves the intent queued, and
        // getNextStartedActivity then takes it off the queue.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        // The checkout activity is matched by its class name string, so the test needs no payment
        // library class.
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // Before any payment the cancel endpoint finds no active plan for device 4711, so the tap
        // alone recorded nothing.
        assertTrue(get(4011, "subscriptions/cancel/4711").contains("No active plan"));

        // Only the test's own call reports the payment; then subscribe is posted and confirmed.
        activity.onPaymentSuccess("pay_test_001");
        // The success dialog shows up asynchronously after the subscribe call, so the test waits
        // until it exists and is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Plan Subscribed Successfully"));

        // The device's plan is now on the server; cancelling it ("click here") removes it.
        JsonObject cancelled = JsonParser.parseString(get(4011, "subscriptions/cancel/4711")).getAsJsonObject();
        assertNotNull(cancelled.get("data"));
        JsonObject plan = cancelled.getAsJsonObject("data");
        assertEquals("BASIC", plan.get("planName").getAsString());
        assertEquals("pay_test_001", plan.get("paymentId").getAsString());
        // The device id was stored as the string "4711" but comes back as the number 4711.
        assertEquals(4711, plan.get("deviceId").getAsInt());
        assertEquals("plan-user", plan.get("username").getAsString());
    }

}
