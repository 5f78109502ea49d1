/*
 * Top-level reply for a weight-only reading, with the same code, details and msg keys as
 * VtResponseModel but a VtWeightDetailResponse body. code is an Integer, so a missing key gives
 * null rather than 0, and unboxing it then throws NullPointerException.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VtWeightResponse {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("details")
    private VtWeightDetailResponse details;
    @Expose
    @SerializedName("msg")
    private String msg;

    public Integer getCode() {
        return code;
    }

    public VtWeightDetailResponse getDetails() {
        return details;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDetails(VtWeightDetailResponse details) {
        this.details = details;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
