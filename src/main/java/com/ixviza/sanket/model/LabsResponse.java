/*
 * Maps the top-level data array to a list of LabsItem, which is null when data is absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LabsResponse {

    @SerializedName("data")
    private List<LabsItem> data;

    public List<LabsItem> getData() {
        return data;
    }
}
