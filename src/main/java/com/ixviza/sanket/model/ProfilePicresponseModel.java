/*
 * Response to a profile picture request, carrying a message, a numeric status and the picture
 * reference in userPic.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicresponseModel {


    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Boxed Integer, so a missing "status" leaves null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("userPic")
    private String userPic;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

}
