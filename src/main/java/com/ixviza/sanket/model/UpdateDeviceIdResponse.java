/*
 * Gson target for the reply to a device-id update: a Msg object plus usage and review counts.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceIdResponse {

    @SerializedName("msg")
    private Msg msg;

    /**
     * Primitive int, as is reviewcount below, so a missing key and a real 0 both read as 0.
     */
    @SerializedName("usagecount")
    private int usagecount;

    @SerializedName("reviewcount")
    private int reviewcount;

    public Msg getMsg() {
        return msg;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public int getUsagecount() {
        return usagecount;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public void setUsagecount(int usagecount) {
        this.usagecount = usagecount;
    }

    @Override
    public String toString() {
        // Produces text such as UpdateDeviceIdResponse{msg = 'null',reviewcount = '3',usagecount =
        // '5'}; msg is appended through its own toString, and reviewcount is printed before
        // usagecount.
        return new StringBuilder().append("UpdateDeviceIdResponse{").append("msg = '").append(msg).append("',").append("reviewcount = '").append(reviewcount).append("',").append("usagecount = '").append(usagecount).append("'").append('}').toString();
    }
}
