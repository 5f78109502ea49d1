/*
 * Gson wrapper whose data array becomes a list of Reports, or null when the key is absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReportsResponse {

    @SerializedName("data")
    private List<Reports> data;

    public List<Reports> getData() {
        return data;
    }
}
