/*
 * Holds the "details" object of a VtWeightResponse: the measured weight as a double, which is 0.0
 * when missing, and the device that took it as a VtWeightDeviceInfoResponse.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VtWeightDetailResponse {

    @Expose
    @SerializedName("deviceInfo")
    private VtWeightDeviceInfoResponse deviceInfo;
    @Expose
    @SerializedName("weight")
    private double weight;

    public VtWeightDeviceInfoResponse getDeviceInfo() {
        return deviceInfo;
    }

    public double getWeight() {
        return weight;
    }

    public void setDeviceInfo(VtWeightDeviceInfoResponse deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
