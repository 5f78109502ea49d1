/*
 * Request body for a vital report; callers set the public fields directly, and Gson writes each
 * one under its @SerializedName key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMultiVitalReportApiRequest {
    /**
     * Boxed Integer, so it may stay null; by default Gson leaves null fields out of the JSON it
     * writes.
     */
    @SerializedName("deviceId")
    @Expose
    public Integer deviceId;


    @SerializedName("createdTs")
    @Expose
    public String createdTs;

    @SerializedName("osVersion")
    @Expose
    public String osVersion;

    @SerializedName("phoneModel")
    @Expose
    public String phoneModel;

    @SerializedName("appVersion")
    @Expose
    public String appVersion;


    @SerializedName("firmwareVersion")
    @Expose
    public String firmwareVersion;

    @SerializedName("comment")
    @Expose
    public String comment;

    @SerializedName("reportType")
    @Expose
    public String reportType;

    @SerializedName("reportid")
    @Expose
    public String reportid;

    @SerializedName("username")
    @Expose
    public String username;

    @Expose
    public String filePath;
}
