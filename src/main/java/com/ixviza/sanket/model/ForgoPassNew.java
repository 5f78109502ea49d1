/*
 * Gson response model that reads a status code and a message; status is boxed, so it is null when
 * absent.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ForgoPassNew {

    @SerializedName("status")
    private Integer status;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
