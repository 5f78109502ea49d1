/*
 * Gson response model that reads the user's email and first name from the userEmail and firstName
 * keys.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class EmailGetModel {

    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("firstName")
    private String firstName;

    public String getFirstName() {
        return firstName;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
