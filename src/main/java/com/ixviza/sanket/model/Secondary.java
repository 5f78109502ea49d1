/*
 * Gson target for a person record with name, last name, username, password and mobile, all
 * read-only once parsed.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class Secondary {
    @SerializedName("name")
    private String name;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    /**
     * A primitive long, so a missing or null mobile key reads back as 0.
     */
    @SerializedName("mobile")
    private long mobile;

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public long getMobile() {
        return mobile;
    }
}
