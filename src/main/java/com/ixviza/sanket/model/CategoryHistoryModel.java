/*
 * Holds one history entry in memory, with name, username, location, an int image value and a
 * status flag. It is built through its constructor rather than parsed from JSON, and
 * DataModelHistory groups lists of these under a header.
 */
package com.ixviza.sanket.model;

public class CategoryHistoryModel  {
    /**
     * The constructor sets every field here except healthId, which stays null until setHealthId is
     * called.
     */
    private String title_history_name,title_history_username, title_history_location, healthId;
    private int image_user;

    private boolean status;

    public String getHealthId() {
        return healthId;
    }

    public void setHealthId(String healthId) {
        this.healthId = healthId;
    }



    /**
     * The argument order is name, username, location, image, status; the first three share a type,
     * so swapping two of them still compiles.
     */
    public CategoryHistoryModel(String name, String username, String location, int image, boolean status) {
        this.title_history_name = name;
        this.title_history_username = username;
        this.title_history_location = location;
        this.image_user = image;
        this.status = status;
    }


    public String getName()
    {
        return title_history_name;
    }

    public void setName(String name)
    {
        this.title_history_name = name;
    }

    public String getLocation() {
        return title_history_location;
    }

    public void setLocation(String location) {
        this.title_history_location = location;
    }

    public int getImageUser()
    {
        return image_user;
    }

    public void setImageUser(int image_user)
    {
        this.image_user = image_user;
    }
    public boolean isStatus()
    {
        return status;
    }



    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public String getUsername() {
        return title_history_username;
    }

    public void setUsername(String username) {
        this.title_history_username = username;
    }
}
