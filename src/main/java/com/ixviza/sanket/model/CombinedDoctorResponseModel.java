/*
 * Maps one JSON reply through Gson that bundles three parts. The first is a Data profile with
 * contact, hospital and qualification text. The second is a list of Plan offers with name, price,
 * day count and an ecg_review number. The third is a list of Review entries with a rating and a
 * message. The three parts are independent siblings at the top level, so any one can be absent
 * while the others still parse; an absent key leaves its field null. Each nested class is a
 * non-static inner class that Gson creates during parsing.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CombinedDoctorResponseModel {

    /**
     * Null when the reply has no "data" key; the plans and reviews lists parse regardless.
     */
    @Expose
    @SerializedName("data")
    private Data data;
    /**
     * Explicitly initialised to null, which is also Java's default, so an absent "plans" key
     * yields null rather than an empty list. Iterate only after a null check.
     */
    @Expose
    @SerializedName("plans")
    private List<Plan> plans = null;
    /**
     * As with plans, this is null rather than empty when "reviews" is absent.
     */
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
     * Every profile field is a String, including experience, noOfPatient and rating. Gson stores
     * the text of a JSON number in such a field, so a rating of 4.5 arrives as "4.5" and must be
     * parsed before any arithmetic.
     */
    public class Data {

        @Expose
        @SerializedName("aboutMe")
        private String aboutMe;
        @Expose
        @SerializedName("contact")
        private String contact;
        @Expose
        @SerializedName("designation")
        private String designation;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("experience")
        private String experience;
        @Expose
        @SerializedName("hospitalLocation")
        private String hospitalLocation;
        @Expose
        @SerializedName("hospitalName")
        private String hospitalName;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("noOfPatient")
        private String noOfPatient;
        /**
         * Both picture and profilePic are read from separate keys; nothing here prefers one or
         * falls back to the other when one is null.
         */
        @Expose
        @SerializedName("picture")
        private String picture;
        @Expose
        @SerializedName("profilePic")
        private String profilePic;
        @Expose
        @SerializedName("qualification")
        private String qualification;
        /**
         * A String here, while Review.rating is a Double, so the two ratings need different
         * handling.
         */
        @Expose
        @SerializedName("rating")
        private String rating;
        @Expose
        @SerializedName("specialization")
        private String specialization;

        public String getAboutMe() {
            return aboutMe;
        }

        public String getContact() {
            return contact;
        }

        public String getDesignation() {
            return designation;
        }

        public String getEmail() {
            return email;
        }

        public String getExperience() {
            return experience;
        }

        public String getHospitalLocation() {
            return hospitalLocation;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getName() {
            return name;
        }

        public String getNoOfPatient() {
            return noOfPatient;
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

        public String getSpecialization() {
            return specialization;
        }

        public void setAboutMe(String aboutMe) {
            this.aboutMe = aboutMe;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setHospitalLocation(String hospitalLocation) {
            this.hospitalLocation = hospitalLocation;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoOfPatient(String noOfPatient) {
            this.noOfPatient = noOfPatient;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }

    }

    /**
     * One plan offer. Its keys mix styles: snake case such as "plan_price", camel case
     * "createdAt", and the mixed "No_ofDays". Each key must match the JSON exactly, including
     * case.
     */
    public class  Plan {

        /**
         * Kept as the raw text sent by the server; no date parsing happens here.
         */
        @Expose
        @SerializedName("createdAt")
        private String createdAt;
        @Expose
        @SerializedName("ecg_review")
        private Integer ecgReview;
        /**
         * Reads the key "No_ofDays", with a capital N and an underscore; a reply that spells it
         * any other way leaves noOfDays null.
         */
        @Expose
        @SerializedName("No_ofDays")
        private Integer noOfDays;
        @Expose
        @SerializedName("plan_id")
        private String planId;
        @Expose
        @SerializedName("plan_name")
        private String planName;
        /**
         * An Integer, so a price with a non-zero fraction, such as 99.5, fails the whole parse,
         * while 99.0 reads as 99.
         */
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

    /**
     * One review. Its rating is a Double, so both 4 and 4.5 parse, and reviewTime is raw text with
     * no date parsing.
     */
    public class Review {

        @Expose
        @SerializedName("rating")
        private Double rating;
        @Expose
        @SerializedName("review_msg")
        private String reviewMsg;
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

}
