/*
 * Holds one recharge record as Gson reads it from JSON, with nested RechargeReviewCount and
 * RechargeSubscription objects under the keys "reviewCount" and "subscription". Getters and
 * setters only pass values through, with no checks or conversions. The Boolean and Integer fields
 * are boxed, so a key absent from the JSON leaves the field null rather than false or 0, and
 * callers must check before unboxing.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargeModel {

    @SerializedName(value = "blocked")
    private Boolean blocked;
    @SerializedName(value = "deviceId")
    private String deviceId;
    @SerializedName(value = "paymentId")
    private String paymentId;
    /**
     * The JSON key is "reviewCount" while the field is rechargeReviewCount; the accessors use the
     * JSON-style name, and renaming the field does not change the wire format.
     */
    @SerializedName(value = "reviewCount")
    private RechargeReviewCount rechargeReviewCount;
    /**
     * Kept as the raw JSON string; nothing here parses it into a time.
     */
    @SerializedName(value = "rechargeTs")
    private String rechargeTs;
    @SerializedName(value = "subscribed")
    private Boolean subscribed;
    @SerializedName(value = "subscription")
    private RechargeSubscription subscription;
    @SerializedName(value = "updatedCount")
    private Integer updatedCount;

    public Boolean getBlocked() {
        return blocked;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRechargeTs() {
        return rechargeTs;
    }

    public RechargeReviewCount getReviewCount() {
        return rechargeReviewCount;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public RechargeSubscription getSubscription() {
        return subscription;
    }

    public Integer getUpdatedCount() {
        return updatedCount;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setRechargeTs(String rechargeTs) {
        this.rechargeTs = rechargeTs;
    }

    public void setReviewCount(RechargeReviewCount rechargeReviewCount) {
        this.rechargeReviewCount = rechargeReviewCount;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscription(RechargeSubscription subscription) {
        this.subscription = subscription;
    }

    public void setUpdatedCount(Integer updatedCount) {
        this.updatedCount = updatedCount;
    }
}
