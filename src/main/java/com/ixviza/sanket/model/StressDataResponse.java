package com.ixviza.sanket.model;

import p4.a_2;
import p4.c_2;

public class StressDataResponse {

    /**
     * Every field is held as a String, including hr and leadCount. Callers must parse numbers
     * themselves and handle null.
     */
    @c_2("hr")
    @a_2
    private String hr;
    @c_2("createdTs")
    @a_2
    private String createdTs;
    @c_2("deviceId")
    @a_2
    private String deviceId;
    @c_2("leadCount")
    @a_2
    private String leadCount;
    @c_2("pdfurl")
    @a_2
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
