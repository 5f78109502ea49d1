/*
 * Registers the device's Firebase token with an Azure Notification Hub under the stored user name.
 * It caches the token and the returned registration id in SessionManager. It runs on the
 * IntentService worker thread and is started by the messaging service on every token refresh.
 */
package com.ixviza.sanket.notificationHub;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import util.SessionManager;

public class RegistrationIntentService extends IntentService {
    /**
     * Static, so the hub built here can be reached after the service finishes; each handled intent
     * replaces it.
     */
    public static NotificationHub notificationHub;
    private SessionManager preferences;

    public RegistrationIntentService() {
        super("NotificationHub");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        preferences = new SessionManager(getApplicationContext());

        String fcmToken;
        String nhRegistrationId = null;

        String username=preferences.getString("header user name");
        try {

            // Get the Instance ID token//
            fcmToken = FirebaseInstanceId.getInstance().getToken();

            String connectionString = "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
            String NotificationHubPath = "testhub";

            notificationHub = new NotificationHub(NotificationHubPath, connectionString, this);

            // The cached token is rewritten only when it differs from the current one.
            if(!preferences.getString("fcm_token").equals(fcmToken)){
                preferences.putString("fcm_token",fcmToken);
            }

            // With no stored user name, the token is still cached but no hub registration is made
            // and registration_id keeps its old value.
            if(username != null && !username.trim().isEmpty()){
                // register blocks on the network, which works here because onHandleIntent runs off
                // the main thread; any failure goes to the catch and skips saving the id.
                Registration result = notificationHub.register(fcmToken,username);
                nhRegistrationId = result.getRegistrationId();

                preferences.putString("registration_id",nhRegistrationId);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
