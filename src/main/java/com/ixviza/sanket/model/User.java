package com.ixviza.sanket.model;

import p4.a_2;
import p4.c_2;

public class User {
    @c_2("mobileId")
    @a_2
    public String mobileId;
    @c_2("_id")
    @a_2
    public String id;
    /**
     * lat and longitude are held as Strings, so parse them before any numeric use and handle null.
     */
    @c_2("lat")
    @a_2
    public String lat;
    @c_2("long")
    @a_2
    public String longitude;
    @c_2("linkTs")
    @a_2
    public String linkTs;
    @c_2("username")
    @a_2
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
