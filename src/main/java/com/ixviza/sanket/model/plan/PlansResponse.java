/*
 * Reply of RechargeService.getPlans: the plans array becomes a list of PlanEntry wrappers.
 */
package com.ixviza.sanket.model.plan;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PlansResponse {

    @SerializedName("plans")
    private List<PlanEntry> plans;

    public List<PlanEntry> getPlans() {
        return plans;
    }
}
