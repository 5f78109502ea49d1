package com.ixviza.sanket.model;

import p4.DeviceManager;
import p4.JsonField;

/**
 * Response wrapper for a subscription-cancel call. Every field is a boxed type or Object, so any
 * of them can be null when its value is absent.
 */
public class CancelSubResponse {

    @DeviceManager
    @JsonField("data")
    private CancelSubResponse.Data data;
    /**
     * error is typed Object, so callers must check its runtime type before casting it.
     */
    @DeviceManager
    @JsonField("error")
    private Object error;
    @DeviceManager
    @JsonField("message")
    private String message;
    @DeviceManager
    @JsonField("status")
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
     * Non-static inner class. Each Data instance keeps a reference to an enclosing
     * CancelSubResponse, so code outside this class must create one with outer.new Data().
     */
    public class Data {

        @DeviceManager
        @JsonField("createdTs")
        private String createdTs;
        @DeviceManager
        @JsonField("deviceId")
        private Integer deviceId;
        /**
         * The key is "_id" while the field and its accessors use id. Renaming the field does not
         * change the key.
         */
        @DeviceManager
        @JsonField("_id")
        private String id;
        @DeviceManager
        @JsonField("order_id")
        private String orderId;
        @DeviceManager
        @JsonField("payment_id")
        private String paymentId;
        @DeviceManager
        @JsonField("plan_id")
        private String planId;
        @DeviceManager
        @JsonField("planName")
        private String planName;
        @DeviceManager
        @JsonField("reviewCount")
        private Integer reviewCount;
        @DeviceManager
        @JsonField("username")
        private String username;
        /**
         * The key "__v" maps to the field version, which is exposed as getV/setV.
         */
        @DeviceManager
        @JsonField("__v")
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
