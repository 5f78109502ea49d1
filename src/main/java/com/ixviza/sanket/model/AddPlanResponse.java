package com.ixviza.sanket.model;

import p4.JsonName;

public class AddPlanResponse{

    /**
     * The "data" key is held in a field named addPlan, so the accessors use that name.
     */
    @JsonName("data")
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
