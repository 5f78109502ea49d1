/*
 * One subscription entry as Gson reads it, exposing only its SubscriptionAttributes object.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class SubscriptionDataModel {

    @SerializedName("attributes")
    private SubscriptionAttributes attributes;

    public SubscriptionAttributes getAttributes() {
        return attributes;
    }
}
