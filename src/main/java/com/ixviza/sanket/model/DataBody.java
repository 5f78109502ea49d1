/*
 * Holds a resource object whose public fields are bound by @SerializedName but carry no @Expose,
 * and builds a one-line text form in toString.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class DataBody {
    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public String id;
    @SerializedName("attributes")
    public RequestAttributes attributes;
    @SerializedName("links")
    public Links links;
    @SerializedName("meta")
    public Meta meta;
    @SerializedName("relationships")
    public RelationShip relationships;
    @SerializedName("included")
    public Include included;

    /**
     * Joins labels and values with no separator, so type "user", id "7" and null attributes print
     * as "{ type:userid:7attributes:null...".
     */
    @Override
    public String toString() {
        return "{ type:" + type + "id:" + id + "attributes:" + attributes + "links:" + links + "meta:" + meta + "relationships:" + relationships + "included:" + included +"}";
    }
}
