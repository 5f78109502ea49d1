package com.ixviza.sanket.model;

import p4.JsonField;

public class DataBody {
    @JsonField("type")
    public String type;
    @JsonField("id")
    public String id;
    @JsonField("attributes")
    public RequestAttributes attributes;
    @JsonField("links")
    public Links links;
    @JsonField("meta")
    public Meta meta;
    @JsonField("relationships")
    public RelationShip relationships;
    @JsonField("included")
    public Include included;

    /**
     * Values are joined with no separators. For example, type "a" and id "1" give "{
     * type:aid:1attributes:...", and null fields print as "null".
     */
    @Override
    public String toString() {
        return "{ type:" + type + "id:" + id + "attributes:" + attributes + "links:" + links + "meta:" + meta + "relationships:" + relationships + "included:" + included +"}";
    }
}
