/*
 * Gson target for one stress-data record with hr, createdTs, deviceId, leadCount and pdfurl
 * values, each kept as a String.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StressDataResponse {

    /**
     * Even numeric-looking values such as hr and leadCount are Strings, so callers parse them and
     * must handle null when a key is missing.
     */
    @SerializedName("hr")
    @Expose
    private String hr;
    @SerializedName("createdTs")
    @Expose
    private String createdTs;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("leadCount")
    @Expose
    private String leadCount;
    /**
     * Maps the all-lowercase key pdfurl, unlike the camelCase keys createdTs and leadCount.
     */
    @SerializedName("pdfurl")
    @Expose
    private String pdfurl;

    public String getCreatedTs() {
        return createdTs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHr() {
        return hr;
    }

    public String getLeadCount() {
        return leadCount;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setLeadCount(String leadCount) {
        this.leadCount = leadCount;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }
}
