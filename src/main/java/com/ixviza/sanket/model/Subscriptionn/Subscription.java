/*
 * Groups a subscription's id, its username and a nested SubscriptionCount, which Gson builds from
 * the "subscriptionCount" object. SubscriptionAttributes holds one of these under its
 * "subscription" key. There is no behaviour beyond the accessors.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("subId")
    private String subId;
    /**
     * Stays null when the key is missing, so getSubscriptionCount().getCount() needs a null check.
     */
    @SerializedName("subscriptionCount")
    private SubscriptionCount subscriptionCount;
    @SerializedName("username")
    private String username;

    public String getSubId() {
        return subId;
    }

    public SubscriptionCount getSubscriptionCount() {
        return subscriptionCount;
    }

    public String getUsername() {
        return username;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubscriptionCount(SubscriptionCount subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
