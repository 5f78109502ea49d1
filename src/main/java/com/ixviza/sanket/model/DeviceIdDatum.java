package com.ixviza.sanket.model;

import com.ixviza.sanket.model.Subscriptionn.SubscriptionAttributes;

import com.google.gson.annotations.SerializedName;

public class DeviceIdDatum {

    @SerializedName("attributes")
    private SubscriptionAttributes attributes;

    public SubscriptionAttributes getAttributes() {
        return attributes;
    }
}
