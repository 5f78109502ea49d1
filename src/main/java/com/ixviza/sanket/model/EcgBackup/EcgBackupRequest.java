/*
 * Gson request body with only a mobile field, set through setMobile.
 */
package com.ixviza.sanket.model.EcgBackup;

import com.google.gson.annotations.SerializedName;

public class EcgBackupRequest {

    @SerializedName("mobile")
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
