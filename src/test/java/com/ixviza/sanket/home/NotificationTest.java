/*
 * Drives the messaging service directly with built RemoteMessage objects, then reads the results
 * from the notification manager and the dashboard. A message with a notification part is expected
 * to post a system notification whose tap intent targets the splash screen, and to show up in the
 * notification list after a fresh login. A data-only message must post nothing, and a new token
 * must start the registration service.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.showsText;
import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.SplashActivity;
import com.ixviza.sanket.notificationHub.MyFirebaseInstanceIDServicess;
import com.ixviza.sanket.notificationHub.RegistrationIntentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragments.NotificationFragment;

/** A push from the server: a system notification that opens the app, and a row in the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    @Test
    public void pushIsShownAndListedInNotifications() throws Exception {
        Bundle push = new Bundle();
        // The gcm.n. keys are what RemoteMessage reads as its notification part, which gives it a
        // title and a body; without them getNotification() answers null.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Sanket");
        push.putString("gcm.n.body", "Asha started following you");
        Robolectric.buildService(MyFirebaseInstanceIDServicess.class).create().get()
                .onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager looks notifications up by id, and the test expects this one under id
        // 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Asha started following you", shadowOf(shown).getContentText().toString());
        // The saved intent is the one the pending intent wraps, so its component is the screen a
        // tap would open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // Each test in the run signs up its own username and mobile number.
        Intent start = signUpAndLogin("noti-a", "Nora", 9876514001L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        activity.findViewById(R.id.image_view_notification).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof NotificationFragment));
        // The first row is expected to carry both the pushed text and the label Friend.
        View first = row(activity.findViewById(R.id.rvNotificationList), 0);
        assertTrue(showsText(first, "Asha started following you"));
        assertTrue(showsText(first, "Friend"));
    }

    @Test
    public void aPushWithDataAloneShowsNothing() {
        Bundle push = new Bundle();
        // Plain data keys without the gcm.n. prefix leave the message without a notification part.
        push.putString("title", "Sanket");
        push.putString("body", "Report accepted");
        Robolectric.buildService(MyFirebaseInstanceIDServicess.class).create().get()
                .onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With nothing posted, no notification is found under id 0.
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void aNewTokenStartsTheHubRegistration() {
        MyFirebaseInstanceIDServicess service = Robolectric.buildService(MyFirebaseInstanceIDServicess.class).create().get();
        // The token value itself is never checked, only the component of the service it started.
        service.onNewToken("token-1");
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(service).getNextStartedService().getComponent().getClassName());
    }
}
