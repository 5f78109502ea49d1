/*
 * Maps one JSON resource entry through Gson: a type string, an id, a Meta object and a
 * RequestAttributes object, each read from the key of the same name.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DatumSearchUser {

    @Expose
    @SerializedName("attributes")
    private RequestAttributes attributes;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("meta")
    private Meta meta;
    @Expose
    @SerializedName("type")
    private String type;

    public RequestAttributes getAttributes() {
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

    public void setAttributes(RequestAttributes attributes) {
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
