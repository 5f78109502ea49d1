/*
 * Same seven string keys and getters as DoctorPost, field for field. Because it is a distinct
 * type, its instances are not interchangeable with DoctorPost.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class DoctorPost2 {

    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("contact")
    private String contact;
    @SerializedName("qualification")
    private String qualification;
    /**
     * As in DoctorPost, picture and profilePic are separate keys, each null when absent.
     */
    @SerializedName("picture")
    private String picture;
    @SerializedName("profilePic")
    private String profilePic;
    /**
     * The rating stays a String, so a caller must parse it before any numeric comparison.
     */
    @SerializedName("rating")
    private String rating;

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getQualification() {
        return qualification;
    }

    public String getRating() {
        return rating;
    }
}
