/*
 * ECG post reply read by Gson, exposing only its data object.
 */
package com.ixviza.sanket.model.ecgPostModel;

import com.google.gson.annotations.SerializedName;

public class EcgPostResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
