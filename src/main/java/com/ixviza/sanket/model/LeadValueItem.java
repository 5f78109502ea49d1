/*
 * Write-only Gson body pairing a lead name with its list of Double sample values.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LeadValueItem {
    @SerializedName("leadName")
    private String leadName;
    /**
     * Boxed Double list, so a null element is written as JSON null.
     */
    @SerializedName("value")
    private List<Double> value;

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public void setValue(List<Double> value) {
        this.value = value;
    }
}
