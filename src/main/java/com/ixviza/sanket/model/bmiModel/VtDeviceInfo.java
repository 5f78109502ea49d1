/*
 * Describes the device behind one measurement, which Gson reads from a "deviceInfo" object. Each
 * field maps to the JSON key named beside it, and the accessors only copy values.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.SerializedName;

public class VtDeviceInfo {
    @SerializedName("biaData")
    String biaData;
    @SerializedName("dataId")
    String dataId;
    /**
     * The int fields fall back to 0 when their key is missing. deviceSubType, deviceType and
     * deviceVendor are int here but String in VtWeightDeviceInfoResponse, so the two classes do
     * not hand values to each other without conversion.
     */
    @SerializedName("dataScale")
    int dataScale;
    @SerializedName("deviceMac")
    String deviceMac;
    @SerializedName("deviceSubType")
    int deviceSubType;
    @SerializedName("deviceType")
    int deviceType;
    @SerializedName("deviceVendor")
    int deviceVendor;

    public String getBiaData() {
        return biaData;
    }

    public String getDataId() {
        return dataId;
    }

    public int getDataScale() {
        return dataScale;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceVendor() {
        return deviceVendor;
    }

    public void setBiaData(String biaData) {
        this.biaData = biaData;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataScale(int dataScale) {
        this.dataScale = dataScale;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVendor(int deviceVendor) {
        this.deviceVendor = deviceVendor;
    }
}
