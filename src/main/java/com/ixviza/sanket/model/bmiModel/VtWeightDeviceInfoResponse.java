/*
 * Describes the measuring device for the weight-only reply, read from the "deviceInfo" object of
 * VtWeightDetailResponse. It has the same keys as VtDeviceInfo except biaData and dataId.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VtWeightDeviceInfoResponse {
    /**
     * dataScale is an Integer, so it stays null when the key is missing, unlike the int of the
     * same name in VtDeviceInfo, which becomes 0.
     */
    @Expose
    @SerializedName("dataScale")
    private Integer dataScale;
    @Expose
    @SerializedName("deviceMac")
    private String deviceMac;
    /**
     * deviceSubType, deviceType and deviceVendor are String here. Gson's String adapter also
     * accepts a JSON number, so a value of 3 is stored as "3" and 3.0 as "3.0".
     */
    @Expose
    @SerializedName("deviceSubType")
    private String deviceSubType;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("deviceVendor")
    private String deviceVendor;

    public Integer getDataScale() {
        return dataScale;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public void setDataScale(Integer dataScale) {
        this.dataScale = dataScale;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }
}
