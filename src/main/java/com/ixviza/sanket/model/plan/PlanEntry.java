/*
 * One element of the plans list in PlansResponse, wrapping a single PlanItem.
 */
package com.ixviza.sanket.model.plan;

import com.google.gson.annotations.SerializedName;

public class PlanEntry {

    @SerializedName("plan")
    private PlanItem plan;

    public PlanItem getPlan() {
        return plan;
    }
}
