/*
 * Covers PricingPlanActivity, which recharges a device with the pay-per-use plan from the server.
 * The first test starts with a device whose usage count is 2 on the server and a matching
 * DeviceInfo in the session. It waits for the plan's price and benefits, accepts the terms screen
 * through a faked activity result, and reaches checkout. It then reports the payment by hand and
 * checks the move to the paired device list and the new usage count. The second test shows that
 * with no device id, paying is refused and scanning opens the register screen.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.send;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.TermsAndConditionActivity;
import com.ixviza.sanket.activity.PairedDeviceListActivity;
import com.ixviza.sanket.activity.PricingPlanActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import util.DeviceInfo;
import util.SessionManager;

/** The device recharge of PricingPlanActivity: the pay-per-use plan from the server, the recharge once paid. */
@RunWith(RobolectricTestRunner.class)
public class PricingPlanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // Two plans are seeded, and the checks below expect the pay-per-use one: price 199 and 10
        // reports.
        BackendServer.seed("recharge/plans", "{\"plans\":["
                + "{\"plan\":{\"id\":\"ppu-10\",\"type\":\"pay-per-use\",\"reportCount\":10,\"description\":\"Ten ECG reports\",\"price\":199}},"
                + "{\"plan\":{\"id\":\"year\",\"type\":\"yearly\",\"reportCount\":365,\"description\":\"A year\",\"price\":999}}]}");
    }

    @Test
    public void aPaidRechargeAddsTheReportsToTheDevice() throws Exception {
        // The server device starts at usagecount 2, so the recharge of 10 reports should leave it
        // at 12.
        send("PUT", 5052, "devices", "{\"deviceId\":\"4712\",\"usagecount\":2,\"reviewcount\":0}");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.putString("header user name", "recharge-user");
        // A DeviceInfo saved under the same id as the intent extra gives the activity a paired
        // device to look up when Pay is pressed.
        DeviceInfo paired = new DeviceInfo();
        paired.deviceId = "4712";
        session.saveDeviceInfo("4712", paired);
        // The intent has no component, and buildActivity points it at PricingPlanActivity.
        PricingPlanActivity activity = Robolectric.buildActivity(PricingPlanActivity.class,
                new Intent().putExtra("deviceId", "4712")).setup().get();

        Button amount = activity.findViewById(R.id.btn_amount);
        // The price text arrives with the plan fetch, so the test waits for "₹199" before reading
        // the benefits text.
        assertTrue(waitFor(() -> amount.getText().toString().equals("₹199")));
        assertEquals("Ecg Report Count: 10", ((TextView) activity.findViewById(R.id.tv_benefits)).getText().toString());

        // Pay: the device is looked up, the terms accepted, checkout opened; it never pays by itself.
        amount.performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // The terms screen is taken off the queue first, because checkout only opens after it
        // returns.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsAndConditionActivity.class.getName(), terms.getComponent().getClassName());
        // A faked RESULT_OK with extra "result" set to the string "true" stands for accepting the
        // terms, and it is delivered to the activity as that screen's result.
        shadowOf(activity).receiveResult(terms, Activity.RESULT_OK, new Intent().putExtra("result", "true"));
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After the reported payment the activity opens PairedDeviceListActivity, and the server
        // record shows 2 plus 10, which is 12.
        activity.onPaymentSuccess("pay_recharge_1");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(PairedDeviceListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(12, JsonParser.parseString(get(5052, "devices/4712")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes").get("usagecount").getAsInt());
    }

    @Test
    public void scanAndPayNeedTheDeviceId() {
        // Built without a deviceId extra, so no device is known to the screen.
        PricingPlanActivity activity = Robolectric.buildActivity(PricingPlanActivity.class).setup().get();
        // Pressing the pay area with no device id only shows the toast.
        activity.findViewById(R.id.relativeLayout1).performClick();
        assertEquals("Please enter Device Id first", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.txt_scan).performClick();
        // The scan screen is read without waiting, so the click starts it at once.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterMyDeviceActivity.class.getName(), scan.getComponent().getClassName());
        // The extra's key and value are both "PricingPlanActivity", which is how the register
        // screen is told who started it.
        assertEquals("PricingPlanActivity", scan.getStringExtra("PricingPlanActivity"));
    }
}
