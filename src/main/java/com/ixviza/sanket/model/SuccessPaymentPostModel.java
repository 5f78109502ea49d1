/*
 * Request body reporting a completed payment: device id, plan id and name, review count, and order
 * and payment ids. Gson writes each field under its @SerializedName key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessPaymentPostModel {
    /**
     * Boxed Integer; when it is left unset, Gson by default omits the key from the JSON.
     */
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    /**
     * The key is plan_id in snake_case, as are order_id and payment_id, while planName,
     * reviewCount and deviceId stay camelCase; the Java field names hide this split.
     */
    @SerializedName("plan_id")
    @Expose
    private String planId;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("reviewCount")
    @Expose
    private Integer reviewCount;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("payment_id")
    @Expose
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
