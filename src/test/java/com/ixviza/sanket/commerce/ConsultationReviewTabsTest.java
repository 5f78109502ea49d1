package com.ixviza.sanket.commerce;

import static com.ixviza.sanket.commerce.CommerceTestSupport.send;
import static com.ixviza.sanket.commerce.CommerceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ConsultationActivity;
import com.ixviza.sanket.activity.ReviewedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragments.PendingReviewFragment;
import app.fragments.ReviewedFragment;
import util.SessionManager;

/** ECG doctor review (ConsultationActivity): the pending and reviewed tabs from the :9999 review server, a report opened. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationReviewTabsTest {

    private static final String REVIEWED_FILE = "http://127.0.0.1:9999/review/files/reviewed-ravi.pdf";

    /** A report as SecondaryUserDetailActivity sends it for review; answers its id. */
    private static String upload(String name, String file) throws Exception {
        String reply = send("POST", 9999, "review/upload", "{\"username\":\"cn-user\",\"fullName\":\"" + name
                + "\",\"gender\":\"Female\",\"age\":\"42\",\"isHeartPatient\":\"false\",\"files\":{\"fileName\":\"" + file + "\",\"size\":2048}}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("reportId").getAsString();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        CommerceTestSupport.startBackend();
        upload("Asha", "ecg-asha.pdf");
        String reviewed = upload("Ravi", "ecg-ravi.pdf");
        send("POST", 9999, "review/" + reviewed + "/comment", "{\"comment\":\"Normal sinus rhythm\",\"reportfile\":\"" + REVIEWED_FILE + "\"}");
    }

    private static RecyclerView list(ConsultationActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_consult);
            }
        }
        return null;
    }

    @Test
    public void pendingAndReviewedTabsOpenTheirReports() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).putString("header user name", "cn-user");
        ConsultationActivity activity = Robolectric.buildActivity(ConsultationActivity.class).setup().get();
        assertTrue(waitFor(() -> list(activity, PendingReviewFragment.class) != null && list(activity, ReviewedFragment.class) != null
                && list(activity, PendingReviewFragment.class).getChildCount() == 1 && list(activity, ReviewedFragment.class).getChildCount() == 1));
        RecyclerView pending = list(activity, PendingReviewFragment.class);
        assertEquals("Asha", ((TextView) pending.getChildAt(0).findViewById(R.id.textViewHeading)).getText().toString());

        // A reviewed report opens with the reviewed file in the viewer.
        list(activity, ReviewedFragment.class).getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Reviewed", open.getStringExtra("status12"));
        assertTrue(activity.isFinishing());
        ReviewedActivity viewer = Robolectric.buildActivity(ReviewedActivity.class, open).setup().get();
        WebView web = viewer.findViewById(R.id.webViewFull);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + REVIEWED_FILE, shadowOf(web).getLastLoadedUrl());

        // A pending report opens its own attachment.
        pending.getChildAt(0).performClick();
        Intent openPending = shadowOf(activity).getNextStartedActivity();
        assertEquals("Pending", openPending.getStringExtra("status12"));
        assertTrue(openPending.getStringExtra("reportfiledreport").endsWith("/ecg-asha.pdf"));
    }
}
