/*
 * Public name and username fields, mapped to JSON keys of the same names.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class Linked {
    @SerializedName("name")
    public String name;
    @SerializedName("username")
    public String username;
}
