/*
 * Gson target for a device record: id, active flag, timestamps, linked User entries, payment id,
 * counts, and subscription details whose types come from the Subscriptionn package. Most fields
 * are public and also have accessors. subscription is private and declared between the getters, so
 * it is reachable only through getSubscription and setSubscription.
 */
package com.ixviza.sanket.model;

import com.ixviza.sanket.model.Subscriptionn.DefaultCount;
import com.ixviza.sanket.model.Subscriptionn.ReviewCount;
import com.ixviza.sanket.model.Subscriptionn.Subscription;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceModel {

    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("active")
    public Boolean active;
    /**
     * The key count maps to a DefaultCount object, while the separate key default-count below maps
     * to a plain Integer; the names are close but the types differ.
     */
    @SerializedName("count")
    public DefaultCount count;
    @SerializedName("default-count")
    public Integer defaultCount;
    /**
     * Null until it is set or filled from the users array, so check it before iterating.
     */
    @SerializedName("users")
    public List<User> users = null;
    @SerializedName("updationTs")
    public String updationTs;
    @SerializedName("activeTs")
    public String activeTs;
    @SerializedName("paymentId")
    public String paymentId;
    @SerializedName("updatedCount")
    public Integer updatedCount;
    /**
     * Starts as true. When the JSON has no onboarding key, Gson keeps this value because the class
     * has an implicit no-argument constructor, so an absent key reads as true, not null.
     */
    @SerializedName("onboarding")
    public Boolean onBoarding = true;
    @SerializedName("review-count")
    public ReviewCount reviewCount;

    public Boolean getActive() {
        return active;
    }

    public String getActiveTs() {
        return activeTs;
    }

    public DefaultCount getCount() {
        return count;
    }

    public Integer getDefaultCount() {
        return defaultCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Boolean getOnBoarding() {
        return onBoarding;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public ReviewCount getReviewCount() {
        return reviewCount;
    }
    @SerializedName("subscription")
    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public Integer getUpdatedCount() {
        return updatedCount;
    }

    public String getUpdationTs() {
        return updationTs;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setActiveTs(String activeTs) {
        this.activeTs = activeTs;
    }

    public void setCount(DefaultCount count) {
        this.count = count;
    }

    public void setDefaultCount(Integer defaultCount) {
        this.defaultCount = defaultCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnBoarding(Boolean onBoarding) {
        this.onBoarding = onBoarding;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setReviewCount(ReviewCount reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setUpdatedCount(Integer updatedCount) {
        this.updatedCount = updatedCount;
    }

    public void setUpdationTs(String updationTs) {
        this.updationTs = updationTs;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }


}
