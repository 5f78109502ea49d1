/*
 * Top-level reply wrapper that Gson fills from a JSON object, keeping the payload under "data" as
 * a SubscriptionDataModel.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {

    @SerializedName("data")
    public SubscriptionDataModel data;

}
