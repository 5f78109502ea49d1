/*
 * Gson mapping for a stress-test record made of a creation timestamp, device id, heart rate, lead
 * count, a PDF URL and a username. It is nested inside PostStressResponse as its "data" object.
 * Every field, hr and leadCount included, is a String, so numeric JSON values arrive as text, for
 * example 72 becomes "72", and must be parsed before any arithmetic.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostStressData {

    @Expose
    @SerializedName("createdTs")
    private String createdTs;


    @Expose
    @SerializedName("deviceId")
    private String deviceId;


    @Expose
    @SerializedName("hr")
    private String hr;

    @Expose
    @SerializedName("leadCount")
    private String leadCount;

    @Expose
    @SerializedName("pdfurl")
    private String pdfurl;

    @Expose
    @SerializedName("username")
    private String username;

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

    public String getUsername() {
        return username;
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

    public void setUsername(String username) {
        this.username = username;
    }
}
