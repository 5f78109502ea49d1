/*
 * Gson target for an OTP reply. Username, password, newUser and mobile are each filled from the
 * JSON key their annotation names and can only be read afterwards.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class OtpResponseModel {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("newUser")
    private String newUser;
    /**
     * A primitive long, so a missing or null mobile key leaves it at 0.
     */
    @SerializedName("mobile")
    private long mobile;

    public long getMobile() {
        return mobile;
    }

    public String getNewUser() {
        return newUser;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
