/*
 * Reads a single "otp" string from a reply.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponse {

    @Expose
    @SerializedName("otp")
    private String Otp;

    public String getOtp() {
        return Otp;
    }

    public void setOtp(String otp) {
        Otp = otp;
    }
}
