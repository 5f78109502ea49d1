/*
 * Wraps the reply to a BMI report fetch, holding a list of BmiReport under "reports" and a numeric
 * "code". The list field is read through getBmiReports but written through setReports, and code
 * stays null when the JSON omits it.
 */
package com.ixviza.sanket.model.bmiModel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBmiReportResponse {
    @Expose
    @SerializedName("reports")
    private ArrayList<BmiReport> bmiReport;
    @Expose
    @SerializedName("code")
    private Integer code;

    public ArrayList<BmiReport> getBmiReports() {
        return bmiReport;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setReports(ArrayList<BmiReport> bmiReport) {
        this.bmiReport = bmiReport;
    }
}
