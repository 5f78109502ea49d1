/*
 * Holds the Gson mapping of a JSON response whose "data" object describes a payment record:
 * amounts, attempts, currency, a receipt and a status. Gson fills the outer data field and the
 * nested Data fields by their @SerializedName keys, so the Java names can differ from the
 * snake_case JSON keys. Every field is a boxed type or Object, so a key that is missing or null in
 * the JSON leaves null rather than zero, and callers must null-check before unboxing.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanModel2 {

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Stays null when the response has no "data" key, and getData then returns null.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Non-static inner class, so creating a Data in code needs an enclosing PlanModel2 instance,
     * as in outer.new Data().
     */
    public class Data {
        @Expose
        @SerializedName("amount")
        private  Integer amount;

        @Expose
        @SerializedName("amount_due")
        private  Integer amountDue;

        @Expose
        @SerializedName("amount_paid")
        private  Integer amountPaid;

        @Expose
        @SerializedName("attempts")
        private Integer attempts;

        /**
         * Integer rather than Long, so the value must fit in 32 bits; Gson rejects a larger JSON
         * number for this field.
         */
        @Expose
        @SerializedName("created_at")
        private Integer createdAt;

        @Expose
        @SerializedName("currency")
        private  String currency;

        @Expose
        @SerializedName("deviceId")
        private  Integer deviceId;

        @Expose
        @SerializedName("id")
        private  String id;

        /**
         * Declared as Object, so Gson picks the type from the JSON token: a string stays a String,
         * a number becomes a Double, an object becomes a map, and null stays null.
         */
        @Expose
        @SerializedName("offer_id")
        private  Object offerId;

        @Expose
        @SerializedName("receipt")
        private  String receipt;

        @Expose
        @SerializedName("status")
        private String status;

        public Integer getAmount() {
            return amount;
        }

        public Integer getAmountDue() {
            return amountDue;
        }

        public Integer getAmountPaid() {
            return amountPaid;
        }

        public Integer getAttempts() {
            return attempts;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }

        public String getCurrency() {
            return currency;
        }

        public Integer getDeviceId() {
            return deviceId;
        }

        public String getId() {
            return id;
        }

        public Object getOfferId() {
            return offerId;
        }

        public String getReceipt() {
            return receipt;
        }

        public String getStatus() {
            return status;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public void setAmountDue(Integer amountDue) {
            this.amountDue = amountDue;
        }

        public void setAmountPaid(Integer amountPaid) {
            this.amountPaid = amountPaid;
        }

        public void setAttempts(Integer attempts) {
            this.attempts = attempts;
        }

        public void setCreatedAt(Integer createdAt) {
            this.createdAt = createdAt;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDeviceId(Integer deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOfferId(Object offerId) {
            this.offerId = offerId;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
