package com.ixviza.sanket.model.ecgPostModel;

import com.ixviza.sanket.model.Meta;
import com.ixviza.sanket.model.RequestAttributes;

import p4.c_2;

/**
 * Holds one record's id, type, attributes and meta. Every field starts null and stays null until
 * its setter is called, so any getter may return null.
 */
public class Data {

    @c_2(value = "attributes")
    private RequestAttributes attributes;
    @c_2(value = "id")
    private String id;
    @c_2(value = "meta")
    private Meta meta;
    @c_2(value = "type")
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
