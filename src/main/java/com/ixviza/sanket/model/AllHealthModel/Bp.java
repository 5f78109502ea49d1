/*
 * Carries one Bp reading with Integer systolic and diastolic values, an id and a createdTs, each
 * bound to the JSON key of the same name.
 */
package com.ixviza.sanket.model.AllHealthModel;

import com.google.gson.annotations.SerializedName;

public class Bp {

    @SerializedName("systolic")
    private Integer systolic;
    @SerializedName("id")
    private String id;
    @SerializedName("diastolic")
    private Integer diastolic;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date, so ordering or
     * formatting is left to the caller.
     */
    @SerializedName("createdTs")
    private String createdTs;

    public String getCreatedTs() {
        return createdTs;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public String getId() {
        return id;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }
}
