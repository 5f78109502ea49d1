/*
 * One row of payment history: date, cost, plan, payment id, record id, and review and usage
 * counts. Values pass through getters and setters unchanged, and toString lists them all for
 * logging.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class PaymentHistoryItem {
    @SerializedName("rechargeDate")
    private String rechargeDate;

    /**
     * cost, reviewCount, planId and usageCount are primitive ints, so a missing key reads as 0 and
     * cannot be told from an explicit 0.
     */
    @SerializedName("cost")
    private int cost;

    @SerializedName("reviewCount")
    private int reviewCount;

    @SerializedName("paymentId")
    private String paymentId;

    @SerializedName("planName")
    private String planName;

    /**
     * planId is an int here while other models in this package hold it as a String; moving between
     * them needs Integer.parseInt or String.valueOf.
     */
    @SerializedName("planId")
    private int planId;

    /**
     * The JSON key "_id" maps to the Java name id.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("usageCount")
    private int usageCount;

    public int getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    @Override
    public String toString() {
        // Every value is quoted, ints included; with cost 0 and a null paymentId it prints cost =
        // '0' and paymentId = 'null'. The _id label uses the JSON key, not the field name.
        return "PaymentHistoryItem{" +
                "rechargeDate = '" + rechargeDate + '\'' +
                ",cost = '" + cost + '\'' +
                ",reviewCount = '" + reviewCount + '\'' +
                ",paymentId = '" + paymentId + '\'' +
                ",planName = '" + planName + '\'' +
                ",planId = '" + planId + '\'' +
                ",_id = '" + id + '\'' +
                ",usageCount = '" + usageCount + '\'' +
                "}";
    }
}
