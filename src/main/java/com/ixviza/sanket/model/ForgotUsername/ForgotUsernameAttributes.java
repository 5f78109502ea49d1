/*
 * Holds the country code, mobile number and username read from a JSON attributes object.
 */
package com.ixviza.sanket.model.ForgotUsername;

import com.google.gson.annotations.SerializedName;

public class ForgotUsernameAttributes {
    @SerializedName("countrycode")
    private String countrycode;

    /**
     * A Long, so Gson needs a whole number within long range here; a fractional value fails to
     * parse, and an absent key leaves null.
     */
    @SerializedName("mobile")
    private Long mobile;

    @SerializedName("username")
    private String username;

    public String getCountrycode() {
        return countrycode;
    }

    public Long getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
