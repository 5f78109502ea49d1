/*
 * Request body for posting a review: the reviewed doctor's email, the message text and the
 * reviewer's email and name. It is built with the no-argument constructor and setters; any field
 * left unset stays null and, by Gson's default, is left out of the JSON rather than sent as null.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostReviewPostModel {

    @Expose
    @SerializedName("doctor_email")
    private String doctorEmail;

    @Expose
    @SerializedName("review_msg")
    private String reviewMsg;

    @Expose
    @SerializedName("reviewer_email")
    private String reviewerEmail;

    @Expose
    @SerializedName("reviewer_name")
    private String reviewerName;

    public String getDoctorEmail() {
        return doctorEmail;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public String getReviewerEmail() {
        return reviewerEmail;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setDoctorEmail(String doctorEmail) {
        this.doctorEmail = doctorEmail;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public void setReviewerEmail(String reviewerEmail) {
        this.reviewerEmail = reviewerEmail;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }
}
