/*
 * Gson target for a subscription lookup reply: a status code plus a nested Data object describing
 * the plan, its cost, the subscription time, the remaining review count, and the user and doctor
 * linked to it. Data is a non-static inner class, so an instance built outside Gson needs an
 * enclosing SubscriptionDetailModel, as in outer.new Data(). Every field is a boxed or reference
 * type, so each getter returns null when its key is missing.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionDetailModel {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Boxed Integer; compare it with equals, or check for null before unboxing, because a missing
     * status yields null.
     */
    @SerializedName("status")
    @Expose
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

        @SerializedName("planId")
        @Expose
        private String planId;
        @SerializedName("planName")
        @Expose
        private String planName;
        @SerializedName("subscribedAt")
        @Expose
        private String subscribedAt;
        /**
         * Boolean wrapper: using getSubscribed() directly in an if statement throws a
         * NullPointerException when the key was absent.
         */
        @SerializedName("subscribed")
        @Expose
        private Boolean subscribed;
        /**
         * Integer, so a missing key reads as null, which is distinct from a remaining count of 0.
         */
        @SerializedName("reviewCountRemaining")
        @Expose
        private Integer reviewCountRemaining;
        /**
         * Double, so a cost sent as 499 reads back as 499.0.
         */
        @SerializedName("planCost")
        @Expose
        private Double planCost;
        @SerializedName("userEmailId")
        @Expose
        private String userEmailId;
        @SerializedName("doctorName")
        @Expose
        private String doctorName;
        @SerializedName("picture")
        @Expose
        private String picture;

        /**
         * The JSON key __v is exposed through getV and setV rather than a getter named after the
         * field.
         */
        @SerializedName("__v")
        @Expose
        private Integer __v;
        @SerializedName("doctorEmailId")
        @Expose
        private String doctorEmailId;

        public String getDoctorEmailId() {
            return doctorEmailId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getPicture() {
            return picture;
        }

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

        public Boolean getSubscribed() {
            return subscribed;
        }

        public String getSubscribedAt() {
            return subscribedAt;
        }

        public String getUserEmailId() {
            return userEmailId;
        }

        public Integer getV() {
            return __v;
        }

        public void setDoctorEmailId(String doctorEmailId) {
            this.doctorEmailId = doctorEmailId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public void setSubscribed(Boolean subscribed) {
            this.subscribed = subscribed;
        }

        public void setSubscribedAt(String subscribedAt) {
            this.subscribedAt = subscribedAt;
        }

        public void setUserEmailId(String userEmailId) {
            this.userEmailId = userEmailId;
        }

        public void setV(Integer version) {
            this.__v = version;
        }
    }
}
