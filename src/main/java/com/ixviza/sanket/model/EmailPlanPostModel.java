/*
 * Write-only Gson request body filled through setters: plan id, name and cost, the doctor's email,
 * the remaining review count and the payment id.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class EmailPlanPostModel {

    @SerializedName("planId")
    private String planId;
    @SerializedName("planName")
    private String planName;
    @SerializedName("doctorEmailId")
    private String doctorEmailId;
    /**
     * planCost and reviewCountRemaining are primitive ints, so if never set they are written as 0.
     * The String fields are instead left out while null, which is Gson's default behaviour.
     */
    @SerializedName("planCost")
    private int planCost;
    @SerializedName("reviewCountRemaining")
    private int reviewCountRemaining;
    @SerializedName("paymentId")
    private String paymentId;

    public void setDoctorEmailId(String doctorEmailId) {
        this.doctorEmailId = doctorEmailId;
    }

    public void setPlanCost(int planCost) {
        this.planCost = planCost;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setReviewCountRemaining(int reviewCountRemaining) {
        this.reviewCountRemaining = reviewCountRemaining;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
