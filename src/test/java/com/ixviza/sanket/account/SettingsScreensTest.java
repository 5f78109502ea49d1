/*
 * Drives the settings, website, terms, contact and data-usage screens under Robolectric. Each test
 * checks the intents a screen starts, the URL its web view loads, or the result it returns.
 * Started activities are never run: each intent is read back from the activity's shadow. The
 * website screen is the only follow-up that is built, and it is built from the intent the settings
 * screen produced. Email buttons are clicked only after installMailApp has registered a fake app
 * for ACTION_SEND, so the screens find a handler.
 */
package com.ixviza.sanket.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.TermsAndConditionActivity;
import com.ixviza.sanket.activity.ContactUsActivity;
import com.ixviza.sanket.activity.DataUsageActivity;
import com.ixviza.sanket.activity.SettingsActivity;
import com.ixviza.sanket.activity.TncActivity;
import com.ixviza.sanket.activity.WebsiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings and information screens, each started as the manifest lets the host start it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void settingsOpensTheWebsiteAndTheStoreRating() {
        // setup() takes the activity through create, start and resume, so the click listeners are
        // wired before the clicks below.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.knowSanket_layout).performClick();
        Intent website = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), website.getComponent().getClassName());
        // The url extra is what the website screen loads, and this same intent is reused at the
        // end of the test to check that handoff.
        assertEquals("http://vendor.example/sanket-inclusive-innovation/", website.getStringExtra("url"));

        settings.findViewById(R.id.rate_us_layout).performClick();
        // The rating click starts a view of a market: URI for the app's own package id, and only
        // that data string is compared.
        assertEquals("market://details?id=com.ixviza.sanket", shadowOf(settings).getNextStartedActivity().getDataString());

        // Building WebsiteActivity from the captured intent checks the receiving side: the shadow
        // WebView's last loaded URL must equal the url extra.
        WebsiteActivity page = Robolectric.buildActivity(WebsiteActivity.class, website).setup().get();
        assertEquals(website.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsHandedToAMailAppAndTheFormCloses() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Installed before the feedback click, so the flow finds an app to hand the mail to.
        installMailApp(settings);
        settings.findViewById(R.id.feedbackLayout).performClick();
        // The form is added as a fragment. Idling the main looper lets the fragment transaction
        // and the overlay change run before either is read.
        shadowOf(Looper.getMainLooper()).idle();
        // feedbackOverlay is read from the class, not from this instance, and the checks below
        // expect it to become not clickable once the form closes.
        assertTrue(SettingsActivity.feedbackOverlay.isClickable());
        View form = settings.getSupportFragmentManager().findFragmentByTag("feedback_form").getView();
        ((EditText) form.findViewById(R.id.edit_feedback)).setText("The reports are clear");
        // Clearing the intents started so far makes the next read return the one caused by the
        // send click, not one from setup or the feedback click.
        shadowOf(settings).clearNextStartedActivities();
        form.findViewById(R.id.button_send_feedback).performClick();

        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("The reports are clear", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The form is removed after the send, so the looper is idled again before the lookup by
        // the "feedback_form" tag is expected to return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("feedback_form"));
        assertFalse(SettingsActivity.feedbackOverlay.isClickable());
    }

    /** A mail app that takes ACTION_SEND, as the phone has one. */
    private static void installMailApp(Activity activity) {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), mailApp);
    }

    @Test
    public void informationScreensShowWhatTheyAreFor() {
        TncActivity tnc = Robolectric.buildActivity(TncActivity.class).setup().get();
        // The toolbar title and the loaded URL are both set during setup, so no click or looper
        // idling comes before these checks.
        assertEquals("Subscription Agreement", ((TextView) tnc.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://vendor.example/online-services-subscription-agreement-mobile/",
                shadowOf((WebView) tnc.findViewById(R.id.wv_tnc)).getLastLoadedUrl());

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.phone_layout).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in; it does not place
        // the call.
        assertEquals("tel:000-00000000", dial.getDataString());
        // The dial intent is recorded without any installed app, but the email button is checked
        // only after a mail app exists, as in the feedback test.
        installMailApp(contact);
        contact.findViewById(R.id.email_layout).performClick();
        assertArrayEquals(new String[]{"info@company.example"},
                shadowOf(contact).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));

        DataUsageActivity usage = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        // Only the presence of the text view is checked; its content is not compared.
        assertNotNull(usage.findViewById(R.id.text));
    }

    @Test
    public void termsGiveAcceptOrDeclineAsTheirResult() {
        // Each outcome needs its own activity, because a click finishes the activity it was made
        // on.
        TermsAndConditionActivity accept = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        accept.findViewById(R.id.btn_accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        // The result extra "result" is the String "true" or "false", not a boolean, so a caller
        // must read it with getStringExtra.
        assertEquals("true", shadowOf(accept).getResultIntent().getStringExtra("result"));
        assertTrue(accept.isFinishing());

        TermsAndConditionActivity decline = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        decline.findViewById(R.id.btn_decline).performClick();
        // For decline, only the result extra is checked; the result code is left unchecked.
        assertEquals("false", shadowOf(decline).getResultIntent().getStringExtra("result"));
    }
}
