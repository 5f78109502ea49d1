/*
 * Carries a deviceId, reportId and type string under keys identical to the field names; none has
 * @Expose, so a Gson built to require that annotation would skip every field here.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class NotifyModel {

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("reportId")
    private String reportId;
    @SerializedName("type")
    private String type;

    public String getDeviceId() {
        return deviceId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getType() {
        return type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
