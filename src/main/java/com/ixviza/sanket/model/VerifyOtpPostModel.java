/*
 * Request body carrying the OTP, which Gson writes under the key otp.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpPostModel {

    @SerializedName("otp")
    private String otp;

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
