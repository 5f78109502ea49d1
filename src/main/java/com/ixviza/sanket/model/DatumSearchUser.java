package com.ixviza.sanket.model;

import p4.DeviceManager;
import p4.JsonField;

/**
 * One search result entry with type, id, attributes and meta. It uses the same keys as DataBody,
 * but with private fields, accessors, and both annotations on each field.
 */
public class DatumSearchUser {

    @DeviceManager
    @JsonField("attributes")
    private RequestAttributes attributes;
    @DeviceManager
    @JsonField("id")
    private String id;
    @DeviceManager
    @JsonField("meta")
    private Meta meta;
    @DeviceManager
    @JsonField("type")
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
