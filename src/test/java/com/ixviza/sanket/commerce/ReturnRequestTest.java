/*
 * Tests ReturnRequestActivity's return form against sales seeded on the server. The fill helper
 * types a name and mobile, selects a device in the spinner, and presses the request button. One
 * test checks that empty or malformed input is rejected on the form itself. The other shows that
 * the server's answer decides which of four layouts appears: request placed, already in progress,
 * outside the 7-day window, or no matching purchase.
 */
package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.refundPolicy.ReturnRequestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** Request a device return (ReturnRequestActivity): the form's checks and the four answers. */
@RunWith(RobolectricTestRunner.class)
public class ReturnRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        // The recent sale is dated two days before the run, so it stays inside the 7-day window on
        // any day; the other sale is fixed in 2020 and is always outside it.
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
        BackendServer.seed("sales", "[{\"mobile_no\":\"9876500031\",\"deviceName\":\"SanketLife Pro\",\"purchaseDate\":\"" + twoDaysAgo + "\"},"
                + "{\"mobile_no\":\"9876500032\",\"deviceName\":\"SanketLife\",\"purchaseDate\":\"2020-01-02\"}]");
    }

    private static ReturnRequestActivity open() {
        return Robolectric.buildActivity(ReturnRequestActivity.class).setup().get();
    }

    /**
     * The looper is idled after the spinner selection so that the selection is handled before the
     * button is pressed.
     */
    private static void fill(ReturnRequestActivity activity, String name, String mobile, int device) {
        ((EditText) activity.findViewById(R.id.etFullName)).setText(name);
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(mobile);
        ((Spinner) activity.findViewById(R.id.spinnerDevice)).setSelection(device);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnRequestReturn).performClick();
    }

    /**
     * True only when the given layout is VISIBLE.
     */
    private static boolean shown(ReturnRequestActivity activity, int layout) {
        return activity.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        ReturnRequestActivity activity = open();
        // Empty name, empty mobile and spinner position 0 give the two field errors and the device
        // toast from a single press.
        fill(activity, "", "", 0);
        assertEquals("Please enter your name", ((EditText) activity.findViewById(R.id.etFullName)).getError().toString());
        assertEquals("Please enter your mobile number", ((EditText) activity.findViewById(R.id.etPhoneNumber)).getError().toString());
        assertEquals("Please select device", ShadowToast.getTextOfLatestToast());

        // A 5-digit mobile is rejected, and so is the number with the +91 prefix, while the main
        // layout stays on screen.
        fill(activity, "Kiran", "98765", 2);
        assertEquals("Please enter a valid mobile number", ((EditText) activity.findViewById(R.id.etPhoneNumber)).getError().toString());
        fill(activity, "Kiran", "+919876500031", 2);
        assertEquals("Please enter a valid mobile number", ((EditText) activity.findViewById(R.id.etPhoneNumber)).getError().toString());
        assertTrue(shown(activity, R.id.childLayoutMain));
    }

    @Test
    public void theServersAnswerPicksTheLayout() throws Exception {
        // A purchase two days old: the return is placed, and a second request finds it in progress.
        ReturnRequestActivity first = open();
        // The mobile matches the seeded recent sale, so no field error is set and the request goes
        // to the server.
        fill(first, "Kiran", "9876500031", 2);
        assertNull(((EditText) first.findViewById(R.id.etFullName)).getError());
        assertTrue(waitFor(() -> shown(first, R.id.childLayoutRequestSuccessful)));

        // The same name, mobile and device sent a second time is answered as already in progress,
        // which the server knows from the first request.
        ReturnRequestActivity again = open();
        fill(again, "Kiran", "9876500031", 2);
        assertTrue(waitFor(() -> shown(again, R.id.childLayoutRequestIsInProgress)));

        // A purchase years old is past the 7-day window.
        ReturnRequestActivity old = open();
        // Mobile 9876500032 matches the sale from 2020.
        fill(old, "Lata", "9876500032", 1);
        assertTrue(waitFor(() -> shown(old, R.id.childLayoutRequestWithIn7Days)));

        // No purchase for this mobile and device.
        ReturnRequestActivity unknown = open();
        // Mobile 9876500099 matches none of the seeded sales.
        fill(unknown, "Lata", "9876500099", 1);
        assertTrue(waitFor(() -> shown(unknown, R.id.childLayoutRequestNotMatch)));
    }
}
