/*
 * Fills the questionnaire activity through its views and clicks the results button. Valid answers
 * are expected to start the result screen once the reply comes back. That screen is then built
 * from the started intent and checked for the score, its level and a price from the seeded product
 * list. Invalid answers must leave the form open, with a toast and errors on the fields.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.CheckYourScoreActivity;
import com.ixviza.sanket.activity.RiskScoreResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The risk-score questionnaire: the server's Framingham score from the answers, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RiskScoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
        // The second seeded product's price of 2499 is the value the result screen is expected to
        // show.
        BackendServer.seed("products", "{\"data\":{\"banners\":[],\"products\":["
                + "{\"productId\":1,\"productName\":\"Sanket Life\",\"price\":4999},"
                + "{\"productId\":2,\"productName\":\"BP Cuff\",\"price\":2499}]}}");
    }

    private static void type(CheckYourScoreActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Every field except phone and age gets a fixed value and both yes buttons are clicked, so
     * each test varies only the two fields it checks.
     */
    private static CheckYourScoreActivity fill(String phone, String age) {
        CheckYourScoreActivity form = Robolectric.buildActivity(CheckYourScoreActivity.class).setup().get();
        type(form, R.id.etName, "Ravi");
        type(form, R.id.etPhoneNumber, phone);
        type(form, R.id.etHeight, "172");
        type(form, R.id.etWeight, "70");
        type(form, R.id.etDOB, age);
        type(form, R.id.etTotalCholestrol, "240");
        type(form, R.id.etHDLCholestrol, "40");
        type(form, R.id.etSystolicBloodPressure, "150");
        type(form, R.id.etDiastolicBloodPressure, "95");
        form.findViewById(R.id.smokeYesButton).performClick();
        form.findViewById(R.id.bloodPressureYesButton).performClick();
        return form;
    }

    @Test
    public void answersGiveTheServersScoreOnTheResultScreen() throws Exception {
        // A ten-digit phone number and an age of 60 make every field valid.
        CheckYourScoreActivity form = fill("9876543210", "60");
        form.findViewById(R.id.btnSawResults).performClick();
        // The score comes back asynchronously, so the test polls until the form starts its next
        // activity.
        assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));

        Intent next = shadowOf(form).getNextStartedActivity();
        // The result activity is built from the very intent the form started, so whatever the form
        // put in it reaches the result screen.
        RiskScoreResultActivity result = Robolectric.buildActivity(RiskScoreResultActivity.class, next).setup().get();
        assertEquals("55.8%", ((TextView) result.findViewById(R.id.riskScoreTxt)).getText().toString());
        assertEquals("High", ((TextView) result.findViewById(R.id.riskScoreLevel)).getText().toString());
        assertEquals("2499 INR", ((TextView) result.findViewById(R.id.sanketLife2o2PriceTxt)).getText().toString());
    }

    @Test
    public void emptyOrBadFieldsKeepTheForm() throws Exception {
        // "98-765" is expected to fail the mobile check and the empty age to fail the age check,
        // so both errors and the toast appear after one click.
        CheckYourScoreActivity form = fill("98-765", "");
        form.findViewById(R.id.btnSawResults).performClick();

        assertEquals("Please fill in all mandatory fields before proceeding.", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter a valid mobile number", ((EditText) form.findViewById(R.id.etPhoneNumber)).getError().toString());
        assertEquals("Please enter your age", ((EditText) form.findViewById(R.id.etDOB)).getError().toString());
        // No activity may start while any field is invalid.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
