package com.ixviza.sanket.model;

import p4.a_2;
import p4.c_2;

/**
 * All fields are boxed or String, so anything left unset stays null.
 */
public class SuccessPaymentPostModel {
    @c_2("deviceId")
    @a_2
    private Integer deviceId;
    @c_2("plan_id")
    @a_2
    private String planId;
    @c_2("planName")
    @a_2
    private String planName;
    @c_2("reviewCount")
    @a_2
    private Integer reviewCount;
    @c_2("order_id")
    @a_2
    private String orderId;
    @c_2("payment_id")
    @a_2
    private String paymentId;

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }
}
