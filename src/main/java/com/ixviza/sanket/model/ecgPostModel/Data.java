/*
 * Carries one resource object with attributes, id, meta and type, which Gson maps to and from JSON
 * through the @SerializedName keys. The accessors only read and replace fields, with no checks, so
 * any field may be null when its key is missing from the JSON.
 */
package com.ixviza.sanket.model.ecgPostModel;

import com.ixviza.sanket.model.Meta;
import com.ixviza.sanket.model.RequestAttributes;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName(value = "attributes")
    private RequestAttributes attributes;
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "meta")
    private Meta meta;
    @SerializedName(value = "type")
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
