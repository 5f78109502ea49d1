/*
 * Gson wrapper for a pricing reply: the data array becomes a list of Datum entries.
 */
package com.ixviza.sanket.model.Pricing;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Pricing {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
