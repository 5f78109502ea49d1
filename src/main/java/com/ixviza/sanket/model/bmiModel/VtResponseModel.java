/*
 * Top-level reply carrying a numeric code, a message and one VtDetails under "details". Because
 * code is an int, a reply without "code" reads as 0, and details stays null when that key is
 * absent.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.SerializedName;

public class VtResponseModel {
    @SerializedName("code")
    int code;
    @SerializedName("details")
    VtDetails details;
    @SerializedName("msg")
    String msg;

    public int getCode() {
        return code;
    }

    public VtDetails getDetails() {
        return details;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetails(VtDetails details) {
        this.details = details;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
