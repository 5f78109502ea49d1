/*
 * Gson request body that sends mobile, password and confirmPassword together in one object.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmPasswordPostModel {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("password")
    private String password;
    @SerializedName("confirmPassword")
    private String confirmPassword;

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    /**
     * The setter name is lower-case, but it still writes the field serialized under the mobile
     * key.
     */
    public void setmobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
