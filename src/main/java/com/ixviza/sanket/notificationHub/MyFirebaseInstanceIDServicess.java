/*
 * Receives Firebase Cloud Messaging callbacks. For a message that carries a notification payload,
 * it posts a system notification that opens SplashActivity, then broadcasts the body to
 * NotificationBroadcastReceiver so a row is saved. On a token refresh it starts
 * RegistrationIntentService to register the device with the hub again.
 */
package com.ixviza.sanket.notificationHub;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIDServicess extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages have no notification part and stop here, so they produce neither a
        // system notification nor a saved row.
        if (notification == null) {
            return;
        }
        // The same body string goes into both the "body" and "message" extras; the receiver uses
        // "body" to pick a title and stores "message" as the text.
        showNotification(notification.getTitle(),notification.getBody());
        // The notification list keeps a row of each message.
        sendBroadcast(new Intent(this, NotificationBroadcastReceiver.class)
                .putExtra("body", notification.getBody())
                .putExtra("message", notification.getBody()));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Registers the new token with the notification hub.
        startService(new Intent(this, RegistrationIntentService.class));
    }

    public void showNotification(String title,String body) {

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used once, and request code 0 is the same on
        // every call.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "notification_channel")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.icon_splash)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(intent);

        // The channel is built on each call with the id the builder names; registering a channel
        // that already exists leaves it as it is.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("notification_channel", "web_app", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(mChannel);

        // Notification id 0 is fixed, so each new message replaces the one shown before instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
