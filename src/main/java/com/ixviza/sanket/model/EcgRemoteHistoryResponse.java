/*
 * Maps the top-level data array to a list of EcgRemoteHistoryData, which is null when data is
 * missing.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EcgRemoteHistoryResponse {

    @SerializedName("data")
    private ArrayList<EcgRemoteHistoryData> ecgRemoteHistoryData;

    public ArrayList<EcgRemoteHistoryData> getEcgRemoteHistoryData() {
        return ecgRemoteHistoryData;
    }
}
