/*
 * Holds a Gson-mapped reply with one profile under "data", a list of plans under "plans" and a
 * list of reviews under "reviews". Each JSON key is bound by @SerializedName, so Java names can
 * change but the key strings must match the payload exactly. The three nested classes are
 * non-static inner classes, so creating one with new needs an enclosing NewDoctorResponseModel, as
 * in model.new Plan().
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewDoctorResponseModel {

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("plans")
    private List<Plan> plans = null;
    @Expose
    @SerializedName("reviews")
    private List<Review> reviews = null;

    public Data getData() {
        return data;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * All five fields are Strings stored as given, and each stays null when its key is missing
     * from the payload.
     */
    public class Data {

        @Expose
        @SerializedName("contact")
        private String contact;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("qualification")
        private String qualification;
        @Expose
        @SerializedName("specialization")
        private String specialization;

        public String getContact() {
            return contact;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getQualification() {
            return qualification;
        }

        public String getSpecialization() {
            return specialization;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }
    }

    /**
     * rating is a boxed Double, so a missing rating stays null, unlike an explicit 0.0, and a
     * whole number such as 4 is read as 4.0.
     */
    public class Review {

        @Expose
        @SerializedName("rating")
        private Double rating;
        @Expose
        @SerializedName("review_msg")
        private String reviewMsg;
        /**
         * review_time is kept as raw text; no date parsing happens here, so any formatting or
         * ordering by time is up to the caller.
         */
        @Expose
        @SerializedName("review_time")
        private String reviewTime;
        @Expose
        @SerializedName("reviewer_name")
        private String reviewerName;

        public Double getRating() {
            return rating;
        }

        public String getReviewMsg() {
            return reviewMsg;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public String getReviewerName() {
            return reviewerName;
        }

        public void setRating(Double rating) {
            this.rating = rating;
        }

        public void setReviewMsg(String reviewMsg) {
            this.reviewMsg = reviewMsg;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public void setReviewerName(String reviewerName) {
            this.reviewerName = reviewerName;
        }
    }

    /**
     * ecgReview, noOfDays and planPrice are boxed Integers: a missing key gives null, and unboxing
     * such a null into an int throws NullPointerException.
     */
    public class Plan {

        @Expose
        @SerializedName("createdAt")
        private String createdAt;
        @Expose
        @SerializedName("ecg_review")
        private Integer ecgReview;
        /**
         * The key is exactly "No_ofDays", mixed case and underscore included; a payload sending
         * any other spelling leaves this null.
         */
        @Expose
        @SerializedName("No_ofDays")
        private Integer noOfDays;
        /**
         * planId is text here, not a number, so compare plan ids with equals rather than ==.
         */
        @Expose
        @SerializedName("plan_id")
        private String planId;
        @Expose
        @SerializedName("plan_name")
        private String planName;
        @Expose
        @SerializedName("plan_price")
        private Integer planPrice;

        public String getCreatedAt() {
            return createdAt;
        }

        public Integer getEcgReview() {
            return ecgReview;
        }

        public Integer getNoOfDays() {
            return noOfDays;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public Integer getPlanPrice() {
            return planPrice;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setEcgReview(Integer ecgReview) {
            this.ecgReview = ecgReview;
        }

        public void setNoOfDays(Integer noOfDays) {
            this.noOfDays = noOfDays;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPlanPrice(Integer planPrice) {
            this.planPrice = planPrice;
        }
    }
}
