/*
 * Maps a JSON reply onto Java objects through Gson. The reply is an outer envelope with status,
 * message and error, plus one nested Data record. That record names a plan, its order and payment
 * ids, a device and a review count. Gson matches JSON keys to the @SerializedName values rather
 * than to the field names. A key missing from the reply leaves its field null, so callers must
 * null-check the boxed Integer fields before unboxing them.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelSubResponse {

    /**
     * Null when the reply has no "data" key or sends null for it, so check it before reading the
     * nested record.
     */
    @Expose
    @SerializedName("data")
    private CancelSubResponse.Data data;
    /**
     * Typed as Object so any JSON shape fits: Gson gives a map for an object, a list for an array,
     * a Double for a number, a String or Boolean for those values, or null.
     */
    @Expose
    @SerializedName("error")
    private Object error;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public CancelSubResponse.Data getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(CancelSubResponse.Data data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    /**
     * Non-static inner class, so each instance carries a hidden reference to a CancelSubResponse;
     * Gson creates it while reading the "data" key.
     */
    public class Data {

        @Expose
        @SerializedName("createdTs")
        private String createdTs;
        @Expose
        @SerializedName("deviceId")
        private Integer deviceId;
        /**
         * Reads the "_id" key; the leading underscore exists only in the JSON, and the Java name
         * drops it.
         */
        @Expose
        @SerializedName("_id")
        private String id;
        @Expose
        @SerializedName("order_id")
        private String orderId;
        @Expose
        @SerializedName("payment_id")
        private String paymentId;
        @Expose
        @SerializedName("plan_id")
        private String planId;
        @Expose
        @SerializedName("planName")
        private String planName;
        @Expose
        @SerializedName("reviewCount")
        private Integer reviewCount;
        @Expose
        @SerializedName("username")
        private String username;
        /**
         * Reads the "__v" key; its accessors are getV and setV, not getVersion.
         */
        @Expose
        @SerializedName("__v")
        private Integer version;

        public String getCreatedTs() {
            return createdTs;
        }

        public Integer getDeviceId() {
            return deviceId;
        }

        public String getId() {
            return id;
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

        public String getUsername() {
            return username;
        }

        public Integer getV() {
            return version;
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

        public void setUsername(String username) {
            this.username = username;
        }

        public void setV(Integer version) {
            this.version = version;
        }
    }
}
