/*
 * Gson wrapper whose data array becomes a list of PlanModel entries, or null when the key is
 * absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PlanModelMain {

    @SerializedName("data")
    private List<PlanModel> data;

    public List<PlanModel> getData() {
        return data;
    }
}
