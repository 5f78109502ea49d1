package com.ixviza.sanket.model;

import com.ixviza.sanket.model.Subscriptionn.DefaultCount;
import com.ixviza.sanket.model.Subscriptionn.ReviewCount;
import com.ixviza.sanket.model.Subscriptionn.Subscription;

import java.util.List;

import p4.c_2;

public class UpdateDeviceModel {

    /**
     * deviceId is a String here but an Integer in the payment models, so converting between them
     * needs a parse.
     */
    @c_2("deviceId")
    public String deviceId;
    @c_2("active")
    public Boolean active;
    @c_2("count")
    public DefaultCount count;
    /**
     * default-count and review-count contain hyphens and are not legal Java identifiers, so their
     * fields are named defaultCount and reviewCount.
     */
    @c_2("default-count")
    public Integer defaultCount;
    /**
     * users starts null rather than as an empty list.
     */
    @c_2("users")
    public List<User> users = null;
    @c_2("updationTs")
    public String updationTs;
    @c_2("activeTs")
    public String activeTs;
    @c_2("paymentId")
    public String paymentId;
    @c_2("updatedCount")
    public Integer updatedCount;
    @c_2("onboarding")
    public Boolean onBoarding = true;
    @c_2("review-count")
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
    /**
     * Unlike the other fields, subscription is private and sits between the getters. Reach it only
     * through getSubscription and setSubscription.
     */
    @c_2("subscription")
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
