/*
 * Reads a reply envelope with a numeric code, a message, an untyped error and a Data block
 * describing one subscription on a device: plan, active flag, start and end dates, remaining time
 * and status text. Values are stored as parsed; nothing is checked or derived here.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdfSubscription {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * error is an Object, so Gson fills it with its generic form: a Map for a JSON object, a
     * String for a string, a Double for a number, or null when absent.
     */
    @Expose
    @SerializedName("error")
    private Object error;
    @Expose
    @SerializedName("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class: creating one by hand needs a PdfSubscription instance, as in
     * subscription.new Data().
     */
    public class Data {

        @Expose
        @SerializedName("active")
        private Boolean active;
        @Expose
        @SerializedName("deviceId")
        private String deviceId;
        @Expose
        @SerializedName("endDate")
        private String endDate;
        /**
         * The JSON key is "planName" but the field, getter and setter are called planActive; it
         * holds whatever string arrives under planName, not a flag.
         */
        @Expose
        @SerializedName("planName")
        private String planActive;
        @Expose
        @SerializedName("planId")
        private String planId;
        /**
         * remainingTime is a boxed Integer read as given; no unit conversion or countdown happens
         * here, and it stays null when absent.
         */
        @Expose
        @SerializedName("remainingTime")
        private Integer remainingTime;
        @Expose
        @SerializedName("startDate")
        private String startDate;
        /**
         * status is text, separate from the Boolean active flag; the two are not reconciled here.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public Boolean getActive() {
            return active;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPlanActive() {
            return planActive;
        }

        public String getPlanId() {
            return planId;
        }

        public Integer getRemainingTime() {
            return remainingTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setActive(Boolean active) {
            this.active = active;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPlanActive(String planActive) {
            this.planActive = planActive;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setRemainingTime(Integer remainingTime) {
            this.remainingTime = remainingTime;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
