/*
 * Gson mapping of a refund policy response: a message, a numeric status and a "data" object
 * holding the policy as separate text sections, such as eligibility, refund process, return policy
 * and contact details. Each section arrives as its own String read from its own key. Data is a
 * static nested class, so unlike the inner Data classes elsewhere in this package it can be
 * created without an outer instance, as new RefundPolicyResponse.Data().
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundPolicyResponse  {

    /**
     * Null when the JSON has no "data" key, so check it before calling the section getters.
     */
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boxed Integer, so an absent status reads as null rather than 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Each field maps a snake_case key to a camelCase name, e.g. "late_or_missing_refunds" to
     * lateOrMissingRefunds; if a key is renamed on either side, that field stays null.
     */
    public static class Data {

        @Expose
        @SerializedName("changes_to_refund_policy")
        private String changesToRefundPolicy;
        @Expose
        @SerializedName("contact_us")
        private String contactUs;
        @Expose
        @SerializedName("eligibility_for_refunds")
        private String eligibilityForRefunds;
        /**
         * Maps the "_id" key; the leading underscore belongs to the JSON key, not the Java name.
         */
        @Expose
        @SerializedName("_id")
        private String id;
        @Expose
        @SerializedName("inspection_and_approval")
        private String inspectionAndApproval;
        @Expose
        @SerializedName("late_or_missing_refunds")
        private String lateOrMissingRefunds;
        /**
         * A String, so an amount such as 500 sent as a JSON number arrives as "500" and must be
         * parsed before use.
         */
        @Expose
        @SerializedName("refund_amount")
        private String refundAmount;
        @Expose
        @SerializedName("refund_process")
        private String refundProcess;
        @Expose
        @SerializedName("return_policy")
        private String returnPolicy;
        /**
         * Maps the "__v" key, with two underscores, into a boxed Integer that stays null when
         * absent.
         */
        @Expose
        @SerializedName("__v")
        private Integer v;

        @Expose
        @SerializedName("welcome_msg")
        private String welcomeMsg;

        public String getChangesToRefundPolicy() {
            return changesToRefundPolicy;
        }

        public void setChangesToRefundPolicy(String changesToRefundPolicy) {
            this.changesToRefundPolicy = changesToRefundPolicy;
        }

        public String getContactUs() {
            return contactUs;
        }

        public void setContactUs(String contactUs) {
            this.contactUs = contactUs;
        }

        public String getEligibilityForRefunds() {
            return eligibilityForRefunds;
        }

        public void setEligibilityForRefunds(String eligibilityForRefunds) {
            this.eligibilityForRefunds = eligibilityForRefunds;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInspectionAndApproval() {
            return inspectionAndApproval;
        }

        public void setInspectionAndApproval(String inspectionAndApproval) {
            this.inspectionAndApproval = inspectionAndApproval;
        }

        public String getLateOrMissingRefunds() {
            return lateOrMissingRefunds;
        }

        public void setLateOrMissingRefunds(String lateOrMissingRefunds) {
            this.lateOrMissingRefunds = lateOrMissingRefunds;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getRefundProcess() {
            return refundProcess;
        }

        public void setRefundProcess(String refundProcess) {
            this.refundProcess = refundProcess;
        }

        public String getReturnPolicy() {
            return returnPolicy;
        }

        public void setReturnPolicy(String returnPolicy) {
            this.returnPolicy = returnPolicy;
        }

        public Integer getV() {
            return v;
        }

        public void setV(Integer v) {
            this.v = v;
        }

        public String getWelcomeMsg() {
            return welcomeMsg;
        }

        public void setWelcomeMsg(String welcomeMsg) {
            this.welcomeMsg = welcomeMsg;
        }

    }
}
