/*
 * Tests recharging a paired device on PlansActivity. The open helper writes a local account and
 * paired device, mirrors the device's counts on the server, and starts the activity with the
 * deviceId and deviceType extras. Plans are seeded per test and split into an ECG-only list and a
 * combo list by their type. The first test pays for a combo plan and checks the local counts, the
 * server payment record and the closing dialog. The second covers a failed combo fetch with its
 * retry dialog, and the refusal of ECG-only plans for a device whose ecgCount is -1.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.showsText;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PlansActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.AccountDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import backend.BackendServer;
import util.SessionManager;

/** Recharge a paired device on PlansActivity: plans by type, checkout, addDevicePlan, local counts. */
@RunWith(RobolectricTestRunner.class)
public class PlansRechargeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
    }

    /**
     * Local tables and the server get the same device id and usage count, so later checks can read
     * either side; ecgCount is the starting ECG count that a recharge adds to.
     */
    private static PlansActivity open(String deviceId, int ecgCount) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).putString("header user name", "rc-user");
        AccountDatabaseModel account = new AccountDatabaseModel();
        account.userName = "rc-user";
        account.email = "rc-user@mail.example";
        // The mobile number in this account JSON, 9876500061, is what the payment record on the
        // server is expected to contain.
        account.accountJsonData = "{\"data\":{\"attributes\":{\"username\":\"rc-user\",\"mobile\":9876500061,\"countrycode\":\"+91\"}}}";
        new AccountDatabase(app).insertAccount(account);
        new PairedDeviceTable(app).insertDevice(deviceId, "2024-01-01", ecgCount, 1, "Sanket3AD", "", 1);
        // The server device gets usagecount equal to ecgCount and reviewcount 1, matching what was
        // just stored locally.
        CommerceTestSupport.send("PUT", 5000, "devices",
                "{\"deviceId\":\"" + deviceId + "\",\"deviceType\":\"Sanket3AD\",\"usagecount\":" + ecgCount + ",\"reviewcount\":1}");
        // As WalletActivity and ReportActivity start it.
        Intent intent = new Intent(app, PlansActivity.class).putExtra("deviceId", deviceId).putExtra("deviceType", "Sanket3AD");
        // setup takes the activity through create, start and resume, so its plan fetches have
        // begun when it is returned.
        return Robolectric.buildActivity(PlansActivity.class, intent).setup().get();
    }

    @Test
    public void aPaidPlanRechargesTheDevice() throws Exception {
        // One plan of each type is seeded, so each list should show one row; the combo plan adds
        // 20 ECGs and 3 reviews.
        BackendServer.seed("recharge-plans", "{\"data\":["
                + "{\"planId\":11,\"planName\":\"ECG 10\",\"type\":\"onlyecg\",\"price\":199,\"usageCount\":10,\"reviewCount\":0},"
                + "{\"planId\":21,\"planName\":\"Combo 20\",\"type\":\"combo\",\"price\":599,\"usageCount\":20,\"reviewCount\":3}]}");
        PlansActivity activity = open("5101", 2);
        RecyclerView ecgPlans = activity.findViewById(R.id.recyclerViewPlansOnlyEcg);
        RecyclerView combo = activity.findViewById(R.id.recyclerViewPlansCombo);
        // Both lists fill asynchronously, so the test waits until each has its single row.
        assertTrue(waitFor(() -> ecgPlans.getChildCount() == 1 && combo.getChildCount() == 1));

        combo.getChildAt(0).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // Opening checkout leaves the local ECG count at its starting 2, because nothing has been
        // paid yet.
        assertEquals(2, new PairedDeviceTable(activity).getDeviceById("5101").ecgCount);

        // Only the test's call reports the payment: then the plan is added on the server and locally.
        activity.onPaymentSuccess("pay_rc_001");
        // Waiting on reviewCount 4 means the recharge has been applied locally: the starting 1
        // review plus the combo's 3.
        assertTrue(waitFor(() -> new PairedDeviceTable(activity).getDeviceById("5101").reviewCount == 4));
        RegisteredDeviceModel device = new PairedDeviceTable(activity).getDeviceById("5101");
        // The ECG count is the starting 2 plus the combo's 20, giving 22.
        assertEquals(22, device.ecgCount);
        String payments = get(5000, "devices/5101/payments");
        // The payments string is passed as the assertion message, so a failure shows what the
        // server returned.
        assertTrue(payments, payments.contains("\"paymentId\":\"pay_rc_001\"") && payments.contains("9876500061"));

        // The latest dialog after the recharge is the benefits dialog, and its OK button finishes
        // the activity.
        androidx.appcompat.app.AlertDialog benefits = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(benefits.getWindow().getDecorView(), "Recharge Successful"));
        benefits.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void fetchErrorsAndAnUnlimitedDevice() throws Exception {
        // Only an ECG-only plan is seeded here, so the combo fetch fails while the ECG list still
        // fills.
        BackendServer.seed("recharge-plans", "{\"data\":[{\"planId\":11,\"planName\":\"ECG 10\",\"type\":\"onlyecg\",\"price\":199,\"usageCount\":10,\"reviewCount\":0}]}");
        // The device is opened with ecgCount -1.
        PlansActivity activity = open("5102", -1);
        RecyclerView ecgPlans = activity.findViewById(R.id.recyclerViewPlansOnlyEcg);
        // No combo plan: the 404 answer offers "Try Again" (fetches again) / "Go Back".
        assertTrue(waitFor(() -> ecgPlans.getChildCount() == 1 && AppUtils.alertDialog != null && AppUtils.alertDialog.isShowing()));
        // The first dialog is kept so the test can tell when Try Again has replaced it with a new
        // one.
        AlertDialog first = AppUtils.alertDialog;
        // The dialog reads "No Internet Connection" even though the failure here is a 404 answer.
        assertTrue(showsText(first.getWindow().getDecorView(), "No Internet Connection"));
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A different instance in AppUtils.alertDialog shows that Try Again fetched again and that
        // the fetch failed again.
        assertTrue(waitFor(() -> AppUtils.alertDialog != first && AppUtils.alertDialog.isShowing()));
        AlertDialog again = AppUtils.alertDialog;

        // An unlimited device (ecgCount -1) is refused ECG-only plans: no checkout.
        ecgPlans.getChildAt(0).performClick();
        // The warning is checked without waiting, so the click shows it straight away and
        // AppUtils.alertDialog now points to it.
        assertTrue(showsText(AppUtils.alertDialog.getWindow().getDecorView(), "Unlimited ECG Device"));
        // A null next activity means the refused plan never opened checkout.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The retry dialog is reached through the saved reference, since AppUtils.alertDialog now
        // holds the warning, and its Go Back button finishes the activity.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }
}
