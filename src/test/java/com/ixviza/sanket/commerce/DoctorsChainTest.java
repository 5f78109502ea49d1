/*
 * Walks the doctor purchase chain under Robolectric against the local backend: doctors list,
 * profile, plan screen, payment callback and subscription details. The class setup seeds three
 * doctor endpoints keyed by one email. The test follows each screen's started intent into the next
 * activity. It checks the views on each screen and the subscription the backend recorded, read
 * over HTTP on port 4011.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DoctorDataCallActivity;
import com.ixviza.sanket.activity.NewDoctorPlanActivity;
import com.ixviza.sanket.activity.NewDoctorProfileActivity;
import com.ixviza.sanket.activity.NewSubscriptionDetailActivity;
import com.ixviza.sanket.home.HomeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.database.PairedDeviceTable;
import backend.BackendServer;

/** Doctors list -> doctor profile -> buy the doctor's plan -> the subscription's details. */
@RunWith(RobolectricTestRunner.class)
public class DoctorsChainTest {

    /**
     * This email is the key in every seeded path, and the list is expected to pass it on as the
     * profile's Datalist extra.
     */
    private static final String DOCTOR = "dr.rao@mail.example";

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // The list endpoint is seeded with a single doctor, so the list shows exactly one row.
        BackendServer.seed("doctors/status", "{\"status\":\"200\",\"Data\":[{\"name\":\"Dr. Rao\",\"email\":\"" + DOCTOR + "\","
                + "\"contact\":\"000-0000\",\"qualification\":\"MD\",\"picture\":\"Not Provided\","
                + "\"profilePic\":\"http://127.0.0.1:5052/img/rao.png\",\"rating\":\"4\"}]}");
        // This endpoint supplies the about text and the patient count, 250, shown on the profile.
        BackendServer.seed("doctors/" + DOCTOR, "{\"data\":[{\"aboutMe\":\"Heart rhythm specialist\",\"totalPatients\":\"250\"}]}");
        // The combined endpoint supplies one review, giving a review count of 1, and one plan.
        // That plan has id dp-1, price 999 and ecg_review 5, and the purchase later records the 5
        // as reviewCountRemaining.
        BackendServer.seed("doctors/" + DOCTOR + "/combined", "{\"data\":{\"name\":\"Dr. Rao\",\"designation\":\"Cardiologist\","
                + "\"picture\":\"Not Provided\",\"qualification\":\"MD\",\"rating\":\"4\"},"
                + "\"reviews\":[{\"reviewer_name\":\"meera\",\"review_msg\":\"Clear advice\",\"review_time\":\"2024-02-01\"}],"
                + "\"plans\":[{\"plan_id\":\"dp-1\",\"plan_name\":\"Monthly Care\",\"plan_price\":999,\"createdAt\":\"2024-01-01\","
                + "\"ecg_review\":5,\"No_ofDays\":30}]}");
    }

    @Test
    public void pickADoctorAndBuyTheirPlan() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeTestSupport.signUpAndLogin("meera-dc", "Meera", 9876512304L);
        new PairedDeviceTable(app).insertDevice("4901", "2024-01-01", 10, 2, "Sanket3AD", "", 1);

        DoctorDataCallActivity list = Robolectric.buildActivity(DoctorDataCallActivity.class).setup().get();
        RecyclerView doctors = list.findViewById(R.id.recycler_view_home);
        assertTrue(waitFor(() -> doctors.getChildCount() == 1));
        // The click goes to the card view inside the row, not to the row itself.
        doctors.getChildAt(0).findViewById(R.id.card_view6544).performClick();
        Intent profileIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(DOCTOR, profileIntent.getStringExtra("Datalist"));

        NewDoctorProfileActivity profile = Robolectric.buildActivity(NewDoctorProfileActivity.class, profileIntent).setup().get();
        TextView about = profile.findViewById(R.id.aboutMeText);
        RecyclerView plans = profile.findViewById(R.id.docrec);
        // The profile fills from more than one reply, so the about text and the plan row are
        // awaited together.
        assertTrue(waitFor(() -> "Heart rhythm specialist".contentEquals(about.getText()) && plans.getChildCount() == 1));
        assertEquals("Dr. Rao", ((TextView) profile.findViewById(R.id.dr_name)).getText().toString());
        assertEquals("250", ((TextView) profile.findViewById(R.id.noofpatient)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.reviewCount)).getText().toString());

        plans.getChildAt(0).findViewById(R.id.itemDoctorNewProfile).performClick();
        // The plan screen's intent is read from the application's shadow rather than from the
        // profile activity's.
        Intent planIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDoctorPlanActivity.class.getName(), planIntent.getComponent().getClassName());
        NewDoctorPlanActivity plan = Robolectric.buildActivity(NewDoctorPlanActivity.class, planIntent).setup().get();

        // Not subscribed yet: the tap opens checkout; only the test's call reports the payment.
        plan.findViewById(R.id.button2).performClick();
        assertTrue(waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null));
        // Checkout is expected under its library's activity class name.
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        // The payment id passed here must then appear in the user's subscription history, which
        // links the callback to the stored purchase.
        plan.onPaymentSuccess("pay_doc_001");
        // Polls the history endpoint. A failed request counts as not yet, so the wait retries
        // until waitFor's time limit.
        assertTrue(waitFor(() -> {
            try {
                return get(4011, "subscriptions/history/meera-dc@mail.example").contains("pay_doc_001");
            } catch (Exception e) {
                return false;
            }
        }));
        JsonObject bought = JsonParser.parseString(get(4011, "subscriptions/history/meera-dc@mail.example")).getAsJsonObject().getAsJsonObject("data");
        // Cost, plan id and remaining reviews all come from the seeded plan: 999, dp-1 and
        // ecg_review 5.
        assertEquals(999, bought.get("planCost").getAsInt());
        assertEquals("dp-1", bought.get("planId").getAsString());
        assertEquals(5, bought.get("reviewCountRemaining").getAsInt());

        // A second purchase is refused.
        plan.findViewById(R.id.button2).performClick();
        // With a subscription now recorded, the same button only shows a refusal toast.
        assertTrue(waitFor(() -> "you already subscribed".equals(ShadowToast.getTextOfLatestToast())));

        // The profile menu's "Subscription Details" shows it.
        Intent details = new Intent(app, NewSubscriptionDetailActivity.class).putExtra("UserEmail", "meera-dc@mail.example");
        NewSubscriptionDetailActivity detail = Robolectric.buildActivity(NewSubscriptionDetailActivity.class, details).setup().get();
        TextView planId = detail.findViewById(R.id.abc);
        assertTrue(waitFor(() -> "Plan ID: dp-1".contentEquals(planId.getText())));
        // The cost is shown as a decimal: the seeded integer 999 appears as 999.0 followed by Rs.
        assertEquals("Cost Per Plan: 999.0 Rs.", ((TextView) detail.findViewById(R.id.rs_5_per_months)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.coins1).getVisibility());
    }
}
