/*
 * Request body holding a mobile number as a Long and a country code string.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpPostModel {

    /**
     * The Java name mobile is written under "mobileNo" and country under "countryCode"; with
     * Gson's default settings a null value is left out of the output.
     */
    @Expose
    @SerializedName("mobileNo")
    private Long mobile;
    @Expose
    @SerializedName("countryCode")
    private String country;

    public String getCountry() {
        return country;
    }

    public Long getMobile() {
        return mobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }

}
