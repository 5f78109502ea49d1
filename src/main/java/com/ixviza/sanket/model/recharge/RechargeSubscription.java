package com.ixviza.sanket.model.recharge;

import p4.c_2;

/**
 * Ties a subscription id and username to its counts. subscriptionCount may be null, so check it
 * before reading any count through it.
 */
public class RechargeSubscription {

    @c_2(value = "subId")
    private String subId;
    @c_2(value = "subscriptionCount")
    private RechargeSubscriptionCount subscriptionCount;
    @c_2(value = "username")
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
