/*
 * Gson model of one remote ECG record; all four values, heart rate and lead count included, stay
 * strings.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class EcgRemoteHistoryData {

    @SerializedName("hr")
    private String hr;
    /**
     * The Java field is named date, but its value is read from the createdTs key.
     */
    @SerializedName("createdTs")
    private String date;
    @SerializedName("leadCount")
    private String leadCount;
    @SerializedName("pdfurl")
    private String pdfurl;

    public String getDate() {
        return date;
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
}
