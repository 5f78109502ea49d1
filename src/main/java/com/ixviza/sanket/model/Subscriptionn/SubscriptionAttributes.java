/*
 * Maps one subscription's JSON state for Gson: flags, timestamps kept as strings, several counters
 * and nested DefaultCount, ReviewCount, Subscription and User objects. Most JSON keys are
 * hyphenated, which Java names cannot be, so every field relies on @SerializedName. Some similar
 * names map to different keys and types, so the accessor has to be picked by the key it reads.
 * There is no logic or validation.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.ixviza.sanket.model.User;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscriptionAttributes {

    @SerializedName("active")
    private Boolean active;
    @SerializedName("active-ts")
    private String activeTs;
    /**
     * This field is public and also has a getter and setter, so callers can read or change it
     * either way.
     */
    @SerializedName("onboarding")
    public Boolean onBoarding;
    @SerializedName("blocked")
    private Boolean blocked;
    /**
     * The key "count" holds a nested DefaultCount object, reached through getDefCount and
     * setDefCount. It is separate from the Integer under "default-count".
     */
    @SerializedName("count")
    private DefaultCount count;
    @SerializedName("created-ts")
    private String createdTs;
    /**
     * A plain number under "default-count", unrelated to the nested object under "count".
     */
    @SerializedName("default-count")
    private Integer defaultCount;
    @SerializedName("device-id")
    private String deviceId;
    @SerializedName("payment-id")
    private String paymentId;
    @SerializedName("recharge-ts")
    private String rechargeTs;
    /**
     * The object under "review-count" differs from the int under "reviewcount". The getters
     * getReviewCount and getReviewcount differ only in letter case, so check which one you call.
     */
    @SerializedName("review-count")
    private ReviewCount reviewCount;
    @SerializedName("subscribed")
    private Boolean subscribed;
    @SerializedName("subscription")
    private Subscription subscription;
    @SerializedName("updated-count")
    private Integer updatedCount;
    /**
     * Typed as Object, so Gson's default handling gives a String, Double, Boolean, map or list
     * depending on the JSON value. Callers must check the runtime type before casting.
     */
    @SerializedName("updation-ts")
    private Object updationTs;
    /**
     * Starts null, and Gson replaces it only when "users" is present, so getUsers can return null.
     */
    @SerializedName("users")
    private List<User> users = null;
    @SerializedName("valid-upto")
    private String validUpto;
    /**
     * A String under "b2b-user", separate from the Boolean flag under "isb2b".
     */
    @SerializedName("b2b-user")
    public String b2bUser;
    @SerializedName("isb2b")
    public Boolean isb2b;
    /**
     * A primitive int, so a missing key leaves 0, and a missing value cannot be told apart from a
     * real zero.
     */
    @SerializedName("reviewcount")
    public int reviewcount;
    @SerializedName("lastrecharge")
    public String lastRecharge;
    /**
     * Same as reviewcount: an absent "usagecount" reads as 0.
     */
    @SerializedName("usagecount")
    public int usageCount;

    public Boolean getActive() {
        return active;
    }

    public String getActiveTs() {
        return activeTs;
    }

    public String getB2bUser() {
        return b2bUser;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    /**
     * Returns the DefaultCount under "count", not the Integer defaultCount; see getDefaultCount
     * for that.
     */
    public DefaultCount getDefCount() {
        return count;
    }

    public Integer getDefaultCount() {
        return defaultCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Boolean getIsb2b() {
        return isb2b;
    }

    public String getLastRecharge() {
        return lastRecharge;
    }

    public Boolean getOnBoarding() {
        return onBoarding;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getRechargeTs() {
        return rechargeTs;
    }

    public ReviewCount getReviewCount() {
        return reviewCount;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public Integer getUpdatedCount() {
        return updatedCount;
    }

    /**
     * The caller must cast the result according to the type Gson produced; see the field.
     */
    public Object getUpdationTs() {
        return updationTs;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getValidUpto() {
        return validUpto;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setActiveTs(String activeTs) {
        this.activeTs = activeTs;
    }

    public void setB2bUser(String b2bUser) {
        this.b2bUser = b2bUser;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDefCount(DefaultCount count) {
        this.count = count;
    }

    public void setDefaultCount(Integer defaultCount) {
        this.defaultCount = defaultCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsb2b(Boolean isb2b) {
        this.isb2b = isb2b;
    }

    public void setLastRecharge(String lastRecharge) {
        this.lastRecharge = lastRecharge;
    }

    public void setOnBoarding(Boolean onBoarding) {
        this.onBoarding = onBoarding;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setRechargeTs(String rechargeTs) {
        this.rechargeTs = rechargeTs;
    }

    public void setReviewCount(ReviewCount reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setUpdatedCount(Integer updatedCount) {
        this.updatedCount = updatedCount;
    }

    public void setUpdationTs(Object updationTs) {
        this.updationTs = updationTs;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setValidUpto(String validUpto) {
        this.validUpto = validUpto;
    }

}
