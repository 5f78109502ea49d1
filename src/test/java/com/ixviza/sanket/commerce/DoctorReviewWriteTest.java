/*
 * Exercises doctor reviews under Robolectric against the local backend, which is started once for
 * the class. One test posts a review straight from the form. The other goes from a doctor's review
 * list to the form and back, and expects the new review listed. Posted reviews are read back over
 * HTTP on port 5040, and every network reply is awaited on the main looper through waitFor.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.get;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DoctorReviewActivity;
import com.ixviza.sanket.activity.ReviewWriteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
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
        // Sign-up and login give the session an account. The review later records that account's
        // address as reviewer_email and its username as reviewer_name.
        com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin("meera", "Meera", 9876518002L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewWriteActivity.class);
        intent.putExtra("docEmail2", "dr.rao@mail.example");
        ReviewWriteActivity activity = Robolectric.buildActivity(ReviewWriteActivity.class, intent).setup().get();

        // The empty-text check runs before any request is made: only a toast appears and the
        // activity stays open.
        activity.findViewById(R.id.sned_your_review).performClick();
        // The expected text has two spaces before "review", so it must match the app's string
        // exactly.
        assertEquals("Please Enter a  review message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.review_write)).setText("Explained my ECG clearly");
        activity.findViewById(R.id.sned_your_review).performClick();
        // Success shows as the activity finishing after the reply. The toast is checked only after
        // that.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("Review Posted Successfully", ShadowToast.getTextOfLatestToast());

        // Reviews from every test in this class land in the same list, so the last element is
        // taken as the newest one. This relies on the server appending new reviews.
        JsonArray reviews = JsonParser.parseString(get(5040, "doctors/reviews")).getAsJsonObject().getAsJsonArray("data");
        JsonObject review = reviews.get(reviews.size() - 1).getAsJsonObject().getAsJsonObject("attributes");
        assertEquals("Explained my ECG clearly", review.get("review_msg").getAsString());
        assertEquals("dr.rao@mail.example", review.get("doctor_email").getAsString());
        assertEquals("meera@mail.example", review.get("reviewer_email").getAsString()); // the account's own address
        assertEquals("meera", review.get("reviewer_name").getAsString());
    }

    @Test
    public void reviewsAreReadAndTheFormIsOpened() throws Exception {
        // Seeds this doctor's combined data with an empty designation and no plans. The screen is
        // still expected to show Cardiologist, which comes from neither the seed nor the empty
        // docQua extra.
        BackendServer.seed("doctors/dr.iyer@mail.example/combined", "{\"data\":{\"name\":\"Dr. Iyer\",\"designation\":\"\",\"picture\":\"Not Provided\",\"rating\":\"5\"},\"plans\":[]}");
        // Only the session user name is set here, with no login. That name becomes the reviewer
        // name shown in the list below.
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "ravi");
        // As NewDoctorProfileActivity starts it once the doctor's data has come.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorReviewActivity.class)
                .putExtra("docEmail", "dr.iyer@mail.example").putExtra("docName", "Dr. Iyer").putExtra("docQua", "");
        DoctorReviewActivity none = Robolectric.buildActivity(DoctorReviewActivity.class, intent).setup().get();
        // This doctor has no reviews yet, so the empty-state image becomes visible once the fetch
        // returns.
        assertTrue(waitFor(() -> none.findViewById(R.id.no_review_image).getVisibility() == View.VISIBLE));
        assertEquals("Cardiologist", ((TextView) none.findViewById(R.id.qualification)).getText().toString());

        none.findViewById(R.id.write_review_btn).performClick();
        // The write button finishes this screen and starts the form. The form's intent is read
        // from the application's shadow and must carry the email as docEmail2.
        assertTrue(none.isFinishing());
        Intent write = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("dr.iyer@mail.example", write.getStringExtra("docEmail2"));
        ReviewWriteActivity form = Robolectric.buildActivity(ReviewWriteActivity.class, write).setup().get();
        ((EditText) form.findViewById(R.id.review_write)).setText("Quick reply on my report");
        form.findViewById(R.id.sned_your_review).performClick();
        assertTrue(waitFor(form::isFinishing));

        // A second list activity built from the same intent fetches again and now finds the one
        // review just posted.
        DoctorReviewActivity listed = Robolectric.buildActivity(DoctorReviewActivity.class, intent).setup().get();
        RecyclerView reviews = listed.findViewById(R.id.recycler_view_review);
        assertTrue(waitFor(() -> reviews.getChildCount() == 1));
        assertEquals("ravi", ((TextView) reviews.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("Quick reply on my report", ((TextView) reviews.getChildAt(0).findViewById(R.id.review_put)).getText().toString());
    }
}
