/*
 * Plain holder for one history row: a name, a username, a location and an int image_user value,
 * with no JSON annotations. The accessors drop the title_history_ prefix, so getLocation reads
 * title_history_location, getName reads title_history_name, and so on.
 */
package com.ixviza.sanket.model;

public class SecondaryUserHistoryModel {

    private String title_history_name;
    private String title_history_location;
    private String title_history_username;
    private int image_user;

    /**
     * Leaves all three strings null and image_user at 0 until the setters run.
     */
    public SecondaryUserHistoryModel(){}

    public int getImageUser() {
        return image_user;
    }

    public String getLocation() {
        return title_history_location;
    }

    public String getName() {
        return title_history_name;
    }

    public String getUsername() {
        return title_history_username;
    }

    public void setImageUser(int image_user) {
        this.image_user = image_user;
    }

    public void setLocation(String title_history_location) {
        this.title_history_location = title_history_location;
    }

    public void setName(String title_history_name) {
        this.title_history_name = title_history_name;
    }

    public void setUsername(String title_history_username) {
        this.title_history_username = title_history_username;
    }

    /**
     * The arguments run name, username, location, then image_user; the first three are all String,
     * so a swapped pair compiles and only shows up as wrong text.
     */
    public SecondaryUserHistoryModel(String title_history_name, String title_history_username, String title_history_location, int image_user) {
        this.title_history_name = title_history_name;
        this.title_history_username = title_history_username;
        this.title_history_location = title_history_location;
        this.image_user = image_user;
    }

}
