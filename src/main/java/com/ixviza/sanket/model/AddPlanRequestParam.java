/*
 * Gson request body carrying a payment id with the payer's email, mobile and country code; callers
 * set the public fields directly.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class AddPlanRequestParam {
    @SerializedName("paymentId")
    public String paymentId;
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("countryCode")
    public String countryCode;
}
