/*
 * Request body carrying a plan choice together with an email, phone number, notify flag, quantity
 * and total count. Everything is set through the constructor and written by Gson under the keys
 * given in @SerializedName, including the key "quanity" spelled as it stands.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class PostModel {

    /**
     * planId is a String here, unlike the int planId in PlansItem, so an int plan id must be
     * turned into text first, e.g. 7 into "7".
     */
    @SerializedName("planId")
    private String planId;

    @SerializedName("email")
    private String email;

    @SerializedName("notify")
    private int notify;

    @SerializedName("quanity")
    private int quanity;

    @SerializedName("totalCount")
    private int totalCount;

    /**
     * long rather than int because a ten-digit value such as 9876543210 exceeds Integer.MAX_VALUE
     * (2147483647).
     */
    @SerializedName("phoneNum")
    private long phoneNum;

    /**
     * All number fields are primitives, so they are always serialized, as 0 when the caller passes 0.
     */
    public PostModel(String planId, String email, int notify, int quanity, int totalCount, long phoneNum) {
        this.planId = planId;
        this.email = email;
        this.notify = notify;
        this.quanity = quanity;
        this.totalCount = totalCount;
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public int getNotify() {
        return notify;
    }

    public long getPhoneNum() {
        return phoneNum;
    }

    public String getPlanId() {
        return planId;
    }

    public int getQuanity() {
        return quanity;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setPhoneNum(long phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setQuanity(int quanity) {
        this.quanity = quanity;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
