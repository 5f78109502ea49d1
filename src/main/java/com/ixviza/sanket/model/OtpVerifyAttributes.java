/*
 * Holds a user profile as read from an "attributes" object: identity and contact, body
 * measurements, health flags and several lists of related entries. Every field has a plain getter
 * and setter that store and return the value as given, with no checks. Boxed types throughout mean
 * any key missing from the payload reads as null rather than zero or false, so unboxing must be
 * guarded.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpVerifyAttributes {

    /**
     * The key is all lowercase "countrycode", unlike the "countryCode" used by OtpPostModel and
     * OnboardingData, and must stay lowercase to match this payload.
     */
    @Expose
    @SerializedName("countrycode")
    private String countrycode;
    @Expose
    @SerializedName("diabetic")
    private Boolean diabetic;
    /**
     * dob is kept as raw text with no date parsing here.
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    /**
     * Untyped elements: Gson fills a List<Object> with its generic forms, so a JSON object becomes
     * a Map, a string a String and any number a Double, for example 3 arrives as 3.0.
     */
    @Expose
    @SerializedName("follower")
    private List<Object> follower;
    @Expose
    @SerializedName("following")
    private List<Object> following;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * height and weight are Integers, so a fractional value such as 170.5 cannot be read into them
     * and Gson fails the whole parse with a syntax error.
     */
    @Expose
    @SerializedName("height")
    private Integer height;
    /**
     * The getter and setter keep the "is" prefix, as getIsHeartPatient and setIsHeartPatient.
     */
    @Expose
    @SerializedName("isHeartPatient")
    private Boolean isHeartPatient;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("linkedAccounts")
    private List<Object> linkedAccounts;
    @Expose
    @SerializedName("linkedUsers")
    private List<Object> linkedUsers;
    @Expose
    @SerializedName("links")
    private List<Object> links;
    /**
     * A Long like OtpPostModel's mobile, so compare the two with equals; == on two Long objects
     * compares references.
     */
    @Expose
    @SerializedName("mobile")
    private Long mobile;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("primaryUser")
    private String primaryUser;
    /**
     * secondary, subscribers, linkedUsers and the other lists are null when absent, not empty, so
     * size() needs a null check first.
     */
    @Expose
    @SerializedName("secondary")
    private List<Object> secondary;
    @Expose
    @SerializedName("smoker")
    private Boolean smoker;
    @Expose
    @SerializedName("subscribers")
    private List<Object> subscribers;
    @Expose
    @SerializedName("symptoms")
    private String symptoms;
    /**
     * type is free text; no fixed set of values is enforced here.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("weight")
    private Integer weight;
    /**
     * alcoholic is declared last but is one of the Boolean health flags with smoker and diabetic;
     * null means the key was absent, not false.
     */
    @Expose
    @SerializedName("alcoholic")
    private Boolean alcoholic;

    public Boolean getAlcoholic() {
        return alcoholic;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public Boolean getDiabetic() {
        return diabetic;
    }

    public String getDob() {
        return dob;
    }

    public List<Object> getFollower() {
        return follower;
    }

    public List<Object> getFollowing() {
        return following;
    }

    public String getGender() {
        return gender;
    }

    public Integer getHeight() {
        return height;
    }

    public Boolean getIsHeartPatient() {
        return isHeartPatient;
    }

    public String getLastname() {
        return lastname;
    }

    public List<Object> getLinkedAccounts() {
        return linkedAccounts;
    }

    public List<Object> getLinkedUsers() {
        return linkedUsers;
    }

    public List<Object> getLinks() {
        return links;
    }

    public Long getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPrimaryUser() {
        return primaryUser;
    }

    public List<Object> getSecondary() {
        return secondary;
    }

    public Boolean getSmoker() {
        return smoker;
    }

    public List<Object> getSubscribers() {
        return subscribers;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setAlcoholic(Boolean alcoholic) {
        this.alcoholic = alcoholic;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setDiabetic(Boolean diabetic) {
        this.diabetic = diabetic;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFollower(List<Object> follower) {
        this.follower = follower;
    }

    public void setFollowing(List<Object> following) {
        this.following = following;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setIsHeartPatient(Boolean isHeartPatient) {
        this.isHeartPatient = isHeartPatient;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLinkedAccounts(List<Object> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public void setLinkedUsers(List<Object> linkedUsers) {
        this.linkedUsers = linkedUsers;
    }

    public void setLinks(List<Object> links) {
        this.links = links;
    }

    public void setMobile(Long mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrimaryUser(String primaryUser) {
        this.primaryUser = primaryUser;
    }

    public void setSecondary(List<Object> secondary) {
        this.secondary = secondary;
    }

    public void setSmoker(Boolean smoker) {
        this.smoker = smoker;
    }

    public void setSubscribers(List<Object> subscribers) {
        this.subscribers = subscribers;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
