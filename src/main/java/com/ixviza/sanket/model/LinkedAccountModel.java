/*
 * Plain holder without Gson annotations for a linked account's name, username, location and an
 * image id, all set in the constructor.
 */
package com.ixviza.sanket.model;

public class LinkedAccountModel {

    private String name;
    private String username;
    private String location;
    /**
     * Stored but without a getter, so nothing outside this class reads it.
     */
    private int image;

    public LinkedAccountModel(String name, String username, String location, int image) {
        this.name = name;
        this.username = username;
        this.location = location;
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
