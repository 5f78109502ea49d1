/*
 * Gson target for one plan entry with id, name and amount. Amount is a boxed Integer, so it reads
 * null when the key is absent.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class PlanModel {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("amount")
    private Integer amount;

    public Integer getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
