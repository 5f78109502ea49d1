/*
 * Request body that sends the OTP as a JSON number under the otp key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordOtpVerificationModel {

    @SerializedName("otp")
    private int otp;

    public void setOtp(int otp) {
        this.otp = otp;
    }
}
