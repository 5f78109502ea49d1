/*
 * Gson mapping for one entry of the users list in UpdateDeviceModel: mobileId, _id, coordinates,
 * link time and username, each a public String with matching accessors.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("mobileId")
    @Expose
    public String mobileId;
    @SerializedName("_id")
    @Expose
    public String id;
    /**
     * The coordinates are Strings, so callers parse them, for example "12.97" through
     * Double.parseDouble, and must handle null when the key is absent.
     */
    @SerializedName("lat")
    @Expose
    public String lat;
    /**
     * long is a Java keyword, so the JSON key long binds to a field named longitude, while lat
     * keeps its key name.
     */
    @SerializedName("long")
    @Expose
    public String longitude;
    @SerializedName("linkTs")
    @Expose
    public String linkTs;
    @SerializedName("username")
    @Expose
    public String username;

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLinkTs() {
        return linkTs;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getUsername() {
        return username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLinkTs(String linkTs) {
        this.linkTs = linkTs;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
