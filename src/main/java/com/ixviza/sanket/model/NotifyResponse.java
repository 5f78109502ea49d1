/*
 * Reads a reply holding a deviceId string and an updatedCount number.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class NotifyResponse {

    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Boxed Integer, so a reply without updatedCount yields null; unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("updatedCount")
    private Integer updatedCount;

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getUpdatedCount() {
        return updatedCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUpdatedCount(Integer updatedCount) {
        this.updatedCount = updatedCount;
    }
}
