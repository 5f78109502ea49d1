/*
 * Reads a reply with a numeric status and a Data block describing one subscription: plan id, name
 * and cost, the remaining review count and when it began. Data is a non-static inner class, so
 * building one by hand needs a PaymentDetailModel instance.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailModel {

    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * Boxed Integer: null when the reply omits "status", so compare with equals or check for null
     * before unboxing.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public Data getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public class Data {

        /**
         * planCost is a Double, so a whole price such as 499 is held as 499.0 and is subject to
         * binary rounding in arithmetic.
         */
        @Expose
        @SerializedName("planCost")
        private Double planCost;
        @Expose
        @SerializedName("planId")
        private String planId;
        @Expose
        @SerializedName("planName")
        private String planName;
        /**
         * Stays null when absent, which differs from an explicit 0 remaining.
         */
        @Expose
        @SerializedName("reviewCountRemaining")
        private Integer reviewCountRemaining;
        @Expose
        @SerializedName("subscribedAt")
        private String subscribedAt;

        public Double getPlanCost() {
            return planCost;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public Integer getReviewCountRemaining() {
            return reviewCountRemaining;
        }

        public String getSubscribedAt() {
            return subscribedAt;
        }

        public void setPlanCost(Double planCost) {
            this.planCost = planCost;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setReviewCountRemaining(Integer reviewCountRemaining) {
            this.reviewCountRemaining = reviewCountRemaining;
        }

        public void setSubscribedAt(String subscribedAt) {
            this.subscribedAt = subscribedAt;
        }
    }
}
