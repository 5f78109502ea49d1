/*
 * Gson model of one reading: id, type, numeric value and a creation timestamp kept as a string.
 */
package com.ixviza.sanket.model.AllHealthModel;

import com.google.gson.annotations.SerializedName;

public class Sugar {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * Boxed Double, so an absent value stays null and must be checked before unboxing.
     */
    @SerializedName("value")
    private Double value;
    @SerializedName("createdTs")
    private String createdTs;

    public String getCreatedTs() {
        return createdTs;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }
}
