/*
 * Stand-in for the Azure Notification Hubs Android SDK (com.microsoft.azure:notification-hubs-android-sdk,
 * which no registry here serves): com.microsoft.windowsazure.messaging.NotificationHub with the members
 * that RegistrationIntentService calls. No hub is reachable, so a registration is kept on the device
 * as the SDK keeps its own copy: in SharedPreferences per hub path, one registration id per PNS
 * handle (kept when the same handle registers again), with the tags of the last registration.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

public class NotificationHub {

    private final SharedPreferences preferences;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || notificationHubPath.isEmpty()) {
            throw new IllegalArgumentException("notificationHubPath");
        }
        if (connectionString == null || !connectionString.contains("Endpoint=")) {
            throw new IllegalArgumentException("connectionString");
        }
        this.preferences = context.getSharedPreferences("__NH_" + notificationHubPath, Context.MODE_PRIVATE);
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String key = "registration_" + pnsHandle;
        String registrationId = preferences.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        preferences.edit()
                .putString(key, registrationId)
                .putStringSet("tags_" + registrationId, new HashSet<>(Arrays.asList(tags)))
                .apply();
        return new Registration(registrationId);
    }
}
