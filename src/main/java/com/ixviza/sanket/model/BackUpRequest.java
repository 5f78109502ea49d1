/*
 * Gson request body with only the p_id field, set through setP_id.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class BackUpRequest {

    @SerializedName("p_id")
    private String p_id;

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }
}
