/*
 * Request body pairing an uploaded report's URL with a username, written by Gson under the keys
 * "reportUrl" and "username"; fields left unset stay null, and Gson omits them by default.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportUploadPostModel {

    @Expose
    @SerializedName("reportUrl")
    private String reportUrl;

    @Expose
    @SerializedName("username")
    private String username;

    public String getReportUrl() {
        return reportUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
