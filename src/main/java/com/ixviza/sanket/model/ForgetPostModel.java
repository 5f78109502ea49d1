/*
 * Gson request body carrying only the mobile field, set through setMobile.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ForgetPostModel {

    @SerializedName("mobile")
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
