/*
 * Write-only part of a RechargeRequest: plan id, user name and a RechargePlan, which Gson sends
 * under details.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargeDetails {

    @SerializedName("planId")
    private String planId;
    @SerializedName("userName")
    private String userName;
    /**
     * Stays null unless setPlan is called; Gson's default settings then leave the key out.
     */
    @SerializedName("plan")
    private RechargePlan plan;

    public void setPlan(RechargePlan plan) {
        this.plan = plan;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
