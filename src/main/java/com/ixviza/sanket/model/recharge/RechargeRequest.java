/*
 * Body of the recharge POST: device id, date, paymentId, success and failed flags, and the nested
 * details. All of them are set through setters before sending.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargeRequest {

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("date")
    private String date;
    /**
     * success and failed are independent primitive flags; both are always sent, as false when
     * never set.
     */
    @SerializedName("failed")
    private boolean failed;
    @SerializedName("success")
    private boolean success;
    @SerializedName("paymentId")
    private String paymentId;
    @SerializedName("details")
    private RechargeDetails details;

    /**
     * The only getter here, for reading back the device id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetails(RechargeDetails details) {
        this.details = details;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
