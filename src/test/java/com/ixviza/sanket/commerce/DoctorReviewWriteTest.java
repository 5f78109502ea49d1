package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReviewWriteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.SessionManager;

/** Write a doctor review (ReviewWriteActivity, as DoctorReviewActivity starts it with "docEmail2"). */
@RunWith(RobolectricTestRunner.class)
public class DoctorReviewWriteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
    }

    @Test
    public void emptyTextIsRefusedAndAReviewIsPosted() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "meera");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewWriteActivity.class);
        intent.putExtra("docEmail2", "dr.rao@mail.example");
        ReviewWriteActivity activity = Robolectric.buildActivity(ReviewWriteActivity.class, intent).setup().get();

        activity.findViewById(R.id.sned_your_review).performClick();
        assertEquals("Please Enter a  review message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.review_write)).setText("Explained my ECG clearly");
        activity.findViewById(R.id.sned_your_review).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("Review Posted Successfully", ShadowToast.getTextOfLatestToast());

        JsonArray reviews = JsonParser.parseString(get(5040, "doctors/reviews")).getAsJsonObject().getAsJsonArray("data");
        JsonObject review = reviews.get(reviews.size() - 1).getAsJsonObject().getAsJsonObject("attributes");
        assertEquals("Explained my ECG clearly", review.get("review_msg").getAsString());
        assertEquals("dr.rao@mail.example", review.get("doctor_email").getAsString());
        assertEquals("meera@gmail.com", review.get("reviewer_email").getAsString());
        assertEquals("meera", review.get("reviewer_name").getAsString());
    }
}
