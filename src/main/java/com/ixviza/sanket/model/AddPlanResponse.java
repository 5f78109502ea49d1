/*
 * Unwraps a response whose "data" key holds one AddPlan object; toString nests that object's own
 * string.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class AddPlanResponse{

    /**
     * The field name differs from the JSON key; only the annotation links them.
     */
    @SerializedName("data")
    private AddPlan addPlan;

    public void setAddPlan(AddPlan addPlan){
        this.addPlan = addPlan;
    }

    public AddPlan getAddPlan(){
        return addPlan;
    }

    @Override
    public String toString(){
        return
                "AddPlanResponse{" +
                        "addPlan = '" + addPlan + '\'' +
                        "}";
    }
}
