/*
 * Maps the top-level data array to a list of StressDataResponse entries, which is null if data is
 * absent.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetStressResponse {

    @SerializedName("data")
    private ArrayList<StressDataResponse> stressDataResponse;

    public ArrayList<StressDataResponse> getStressDataResponse() {
        return stressDataResponse;
    }
}
