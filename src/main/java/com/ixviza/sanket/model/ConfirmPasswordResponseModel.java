/*
 * Gson response model that reads only the message string and ignores every other key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmPasswordResponseModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
