/*
 * Tests two flows. The first seeds one pricing entry, waits for its card in SubscriptionPlan's
 * swipe deck, and taps its price to open checkout. It then reports the payment by hand and waits
 * both for the subscription on the server and for a Review row in the local database. The second
 * inserts a paired device and checks that starting PricingActivity copies its id into the
 * sanket_session preferences.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PricingActivity;
import com.ixviza.sanket.activity.SubscriptionPlan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.PairedDeviceTable;
import app.database.ReviewTable;
import backend.BackendServer;
import util.SessionManager;

/** The older flows: the "prime" plan from the swipe deck (SubscriptionPlan) and PricingActivity's stored device ids. */
@RunWith(RobolectricTestRunner.class)
public class PrimeSubscriptionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // A single pricing entry is seeded, so the deck should hold one card costing 299, titled
        // "Prime 30".
        BackendServer.seed("pricing", "{\"data\":[{\"type\":\"pricing\",\"id\":\"1\",\"attributes\":{\"plantitle\":\"Prime 30\","
                + "\"description\":\"30 ECGs a month\",\"cost\":299,\"ecgCounts\":30}}]}");
    }

    @Test
    public void aPrimePlanIsRecordedAfterThePayment() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).putString("header user name", "prime-user");
        SubscriptionPlan activity = Robolectric.buildActivity(SubscriptionPlan.class).setup().get();
        ViewGroup deck = activity.findViewById(R.id.swipe_deck);
        assertTrue(waitFor(() -> deck.getChildCount() == 1));
        TextView price = deck.getChildAt(0).findViewById(R.id.button_recharge_now);
        // The price shows with a space after the rupee sign: "₹ 299".
        assertEquals("₹ 299", price.getText().toString());

        price.performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onPaymentSuccess("pay_prime_001");
        // get may throw while the server catches up, and that counts as not yet so waitFor keeps
        // polling.
        assertTrue(waitFor(() -> {
            try {
                return get(5000, "accounts/prime-user/subscriptions").contains("pay_prime_001");
            } catch (Exception e) {
                return false;
            }
        }));
        // The ReviewTable is constructed only for its side effects, since the instance is thrown
        // away.
        new ReviewTable(app);
        // The app's database file is opened directly to read the Review row the payment should
        // have written.
        SQLiteDatabase db = app.openOrCreateDatabase("Sanket.db", Context.MODE_PRIVATE, null);
        assertTrue(waitFor(() -> {
            // The row is found by the payment id and the type "subscription", and its ecg_title
            // must be the plan title; the cursor is closed after each poll.
            try (Cursor c = db.rawQuery("SELECT ecg_title FROM Review WHERE review_id = ? AND type = ?", new String[]{"pay_prime_001", "subscription"})) {
                return c.moveToFirst() && "Prime 30".equals(c.getString(0));
            }
        }));
    }

    @Test
    public void pricingStoresThePairedDeviceIds() {
        Context app = RuntimeEnvironment.getApplication();
        // A local paired device with id 6101 is the one whose id should be copied into the
        // preferences.
        new PairedDeviceTable(app).insertDevice("6101", "2024-01-01", 5, 1, "Sanket2AD", "", 1);
        Robolectric.buildActivity(PricingActivity.class).setup();
        // After setup, the device_ids string set in sanket_session must contain 6101.
        assertTrue(app.getSharedPreferences("sanket_session", Context.MODE_PRIVATE).getStringSet("device_ids", null).contains("6101"));
    }
}
