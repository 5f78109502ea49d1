/*
 * Maps the "subscription" object inside RechargeModel: an id, a username and a nested
 * RechargeSubscriptionCount. The accessors pass values through unchanged, with no validation.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargeSubscription {

    @SerializedName(value = "subId")
    private String subId;
    /**
     * A separate type with the same three keys as RechargeReviewCount, so a change to one class
     * does not affect the other.
     */
    @SerializedName(value = "subscriptionCount")
    private RechargeSubscriptionCount subscriptionCount;
    @SerializedName(value = "username")
    private String username;

    public String getSubId() {
        return subId;
    }

    public RechargeSubscriptionCount getSubscriptionCount() {
        return subscriptionCount;
    }

    public String getUsername() {
        return username;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubscriptionCount(RechargeSubscriptionCount subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
