/*
 * Gson target for the reply to a payment post: status, message and a Data object. Data holds
 * counts, recharge and creation times, a loosely typed transaction history and a list of
 * PaymentHistory entries. PaymentHistory is nested inside Data, which is itself an inner class of
 * the response, so the three levels mirror the JSON nesting. Building Data or PaymentHistory by
 * hand needs an enclosing instance of the level above. All fields are boxed or reference types, so
 * absent keys read as null.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessPaymentResponseModel {
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer status; it is null when the key is missing, so check before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public class Data {

        @SerializedName("_id")
        @Expose
        private String id;
        /**
         * Declared List<Object>, so Gson fills it with generic values: JSON objects become maps,
         * numbers become Double and strings become String. Callers must cast each element
         * themselves.
         */
        @SerializedName("transactionHistory")
        @Expose
        private List<Object> transactionHistory = null;
        /**
         * These counts sit at the Data level; each PaymentHistory entry carries its own
         * reviewCount and usageCount fields with the same names.
         */
        @SerializedName("reviewCount")
        @Expose
        private Integer reviewCount;
        @SerializedName("usageCount")
        @Expose
        private Integer usageCount;
        @SerializedName("lastRecharge")
        @Expose
        private String lastRecharge;
        @SerializedName("createdTs")
        @Expose
        private String createdTs;
        /**
         * The field _v maps the key __v (two underscores) and is read through getV and written
         * through setV.
         */
        @SerializedName("__v")
        @Expose
        private Integer _v;
        @SerializedName("deviceId")
        @Expose
        private Integer deviceId;
        /**
         * Null until it is set or filled from the paymentHistory key, so check it before
         * iterating.
         */
        @SerializedName("paymentHistory")
        @Expose
        private List<PaymentHistory> paymentHistory = null;

        public String getCreatedTs() {
            return createdTs;
        }

        public Integer getDeviceId() {
            return deviceId;
        }

        public String getId() {
            return id;
        }

        public String getLastRecharge() {
            return lastRecharge;
        }

        public List<PaymentHistory> getPaymentHistory() {
            return paymentHistory;
        }

        public Integer getReviewCount() {
            return reviewCount;
        }

        public List<Object> getTransactionHistory() {
            return transactionHistory;
        }

        public Integer getUsageCount() {
            return usageCount;
        }

        public Integer getV() {
            return _v;
        }

        public void setCreatedTs(String createdTs) {
            this.createdTs = createdTs;
        }

        public void setDeviceId(Integer deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastRecharge(String lastRecharge) {
            this.lastRecharge = lastRecharge;
        }

        public void setPaymentHistory(List<PaymentHistory> paymentHistory) {
            this.paymentHistory = paymentHistory;
        }

        public void setReviewCount(Integer reviewCount) {
            this.reviewCount = reviewCount;
        }

        public void setTransactionHistory(List<Object> transactionHistory) {
            this.transactionHistory = transactionHistory;
        }

        public void setUsageCount(Integer usageCount) {
            this.usageCount = usageCount;
        }

        public void setV(Integer version) {
            this._v = version;
        }

        /**
         * One entry of the paymentHistory array: payment id, cost, recharge date, plan id and
         * name, and its own review and usage counts.
         */
        public class PaymentHistory {

            @SerializedName("paymentId")
            @Expose
            private String paymentId;
            /**
             * Typed Object, so the runtime class follows the JSON: 499 in JSON arrives as Double
             * 499.0, and "499" arrives as a String. Check the type before casting.
             */
            @SerializedName("cost")
            @Expose
            private Object cost;
            @SerializedName("rechargeDate")
            @Expose
            private String rechargeDate;
            /**
             * Also typed Object, so a planId sent as a string and one sent as a number produce
             * different Java types.
             */
            @SerializedName("planId")
            @Expose
            private Object planId;
            @SerializedName("planName")
            @Expose
            private String planName;
            @SerializedName("reviewCount")
            @Expose
            private Integer reviewCount;
            @SerializedName("usageCount")
            @Expose
            private Integer usageCount;

            public Object getCost() {
                return cost;
            }

            public String getPaymentId() {
                return paymentId;
            }

            public Object getPlanId() {
                return planId;
            }

            public String getPlanName() {
                return planName;
            }

            public String getRechargeDate() {
                return rechargeDate;
            }

            public Integer getReviewCount() {
                return reviewCount;
            }

            public Integer getUsageCount() {
                return usageCount;
            }

            public void setCost(Object cost) {
                this.cost = cost;
            }

            public void setPaymentId(String paymentId) {
                this.paymentId = paymentId;
            }

            public void setPlanId(Object planId) {
                this.planId = planId;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public void setRechargeDate(String rechargeDate) {
                this.rechargeDate = rechargeDate;
            }

            public void setReviewCount(Integer reviewCount) {
                this.reviewCount = reviewCount;
            }

            public void setUsageCount(Integer usageCount) {
                this.usageCount = usageCount;
            }
        }
    }
}
