/*
 * Serializable Gson model of a followed account: display name, username and an integer state.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FollowingModel implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("username")
    private String username;
    /**
     * Boxed Integer, so a missing state stays null rather than becoming 0.
     */
    @SerializedName("state")
    private Integer state;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public Integer getState() {
        return state;
    }
}
