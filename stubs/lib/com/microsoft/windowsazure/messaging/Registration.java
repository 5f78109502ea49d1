/*
 * Stand-in for the Azure Notification Hubs Android SDK (see NotificationHub.java): the Registration
 * that NotificationHub.register returns, with the member RegistrationIntentService reads.
 */
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
