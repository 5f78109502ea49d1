/*
 * Plan part of a recharge's details, holding the report count and date that Gson sends.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargePlan {

    /**
     * Primitive, so it is sent as 0 when never set.
     */
    @SerializedName("reportCount")
    private int reportCount;
    @SerializedName("date")
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }
}
