/*
 * Wraps the reply to posting a BMI report: Gson reads the "data" object into a PostBmiReportData
 * and "code" into an Integer, which stays null when that key is absent.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostBmiReportResponse {

    @Expose
    @SerializedName("data")
    private PostBmiReportData PostBmiReportData;
    @Expose
    @SerializedName("code")
    private Integer code;


    public Integer getCode() {
        return code;
    }

    public PostBmiReportData getData() {
        return PostBmiReportData;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(PostBmiReportData PostBmiReportData) {
        this.PostBmiReportData = PostBmiReportData;
    }
}
