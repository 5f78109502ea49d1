/*
 * Holds two values sent as JSON: mobileNo is written under the key mobile_no, and deviceName under
 * deviceName. Both stay null until set.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnRequestModel {
@SerializedName("deviceName")
@Expose
private String deviceName;
@SerializedName("mobile_no")
@Expose
private String mobileNo;

public String getDeviceName() {
    return deviceName;
}

public String getMobileNo() {
    return mobileNo;
}

public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
}

public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
}
}
