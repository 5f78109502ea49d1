/*
 * Gson model of one list entry that reads only its attributes object, mapped to this package's
 * Attributes.
 */
package com.ixviza.sanket.model.AllHealthModel;

import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("attributes")
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }
}
