/*
 * Gson mapping of a response with a numeric status and a "data" object describing a device's
 * latest reading: its id and type, heart rate and the time of the last report. In both classes the
 * getters and setters come before the fields they use, which changes nothing for Java or for Gson.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentEcgTakenModel {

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

    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("status")
    private Integer status;

    /**
     * Non-static inner class, so code that constructs it needs an enclosing RecentEcgTakenModel,
     * as in outer.new Data().
     */
    public class  Data{

        /**
         * deviceId is a String here, while PlanModel2.Data holds a field under the same "deviceId"
         * key as an Integer.
         */
        @Expose
        @SerializedName("deviceId")
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public Integer getHr() {
            return hr;
        }

        public String getLastReportTime() {
            return lastReportTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setHr(Integer hr) {
            this.hr = hr;
        }

        public void setLastReportTime(String lastReportTime) {
            this.lastReportTime = lastReportTime;
        }

        @Expose
        @SerializedName("deviceType")
        private String deviceType;

        /**
         * Boxed, so a reading without "hr" gives null instead of 0.
         */
        @Expose
        @SerializedName("hr")
        private Integer hr;

        @Expose
        @SerializedName("lastReportTime")
        private String lastReportTime;
    }

}
