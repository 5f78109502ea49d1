/*
 * Gson request body holding only the device id, written to JSON under deviceId.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class CancelSubModel {

    @SerializedName("deviceId")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
