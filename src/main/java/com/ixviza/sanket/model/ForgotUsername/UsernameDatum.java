/*
 * Maps one element of the "data" array: type and id strings, an empty Meta, and a
 * ForgotUsernameAttributes holding the country code, mobile number and username.
 */
package com.ixviza.sanket.model.ForgotUsername;

import com.google.gson.annotations.SerializedName;

public class UsernameDatum {

    @SerializedName("type")
    private String type;

    @SerializedName("meta")
    private Meta meta;

    /**
     * Null when the JSON has no "attributes" key, so check it before reading fields through
     * getAttributes.
     */
    @SerializedName("attributes")
    private ForgotUsernameAttributes attributes;

    @SerializedName("id")
    private String id;

    public ForgotUsernameAttributes getAttributes() {
        return attributes;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(ForgotUsernameAttributes attributes) {
        this.attributes = attributes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setType(String type) {
        this.type = type;
    }
}
