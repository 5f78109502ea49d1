/*
 * Holds one search or friend record that Gson maps from JSON by the @SerializedName keys. It has
 * two shapes: a profile entry (username, name, profileUrl, type, id, mobile, countrycode) and a
 * list entry that carries following and follower lists of FollowingModel. Each constructor fills
 * only its own shape, so the other shape's reference fields stay null and mobile stays 0. Because
 * the class implements Serializable, Java serialization also needs the FollowingModel elements of
 * any non-null list to be serializable.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchFriendModel implements Serializable
{
    /**
     * Profile constructor; it leaves both lists null, so callers must check for null before
     * iterating getFollowerModelList or getFollowingModelList.
     */
    public SearchFriendModel(String username, String name, String profileUrl, String type, String id, long mobile, String countrycode) {
        this.username = username;
        this.name = name;
        this.profileUrl = profileUrl;
        this.type = type;
        this.id = id;
        this.mobile = mobile;
        this.countrycode = countrycode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<FollowingModel> getFollowerModelList() {
        return followerModelList;
    }

    public List<FollowingModel> getFollowingModelList() {
        return followingModelList;
    }

    public String getId() {
        return id;
    }

    public long getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setFollowerModelList(List<FollowingModel> followerModelList) {
        this.followerModelList = followerModelList;
    }

    public void setFollowingModelList(List<FollowingModel> followingModelList) {
        this.followingModelList = followingModelList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The parameters run following list first, then follower list, the reverse of the assignment
     * order below; swapping the arguments silently exchanges the two lists. username, name,
     * profileUrl and countrycode stay null, and mobile stays 0.
     */
    public SearchFriendModel(List<FollowingModel> followingModelList, List<FollowingModel> followerModelList, String type, String id) {
        this.followerModelList = followerModelList;
        this.followingModelList = followingModelList;
        this.type = type;
        this.id = id;
    }

    @SerializedName("username")
    String username;

    @SerializedName("name")
    String name;

    @SerializedName("profileUrl")
    String profileUrl;

    @SerializedName("type")
    String type;

    @SerializedName("id")
    String id;

    /**
     * Primitive long, so an absent key and an object built by the list constructor both read as 0
     * rather than null.
     */
    @SerializedName("mobile")
    long mobile;

    @SerializedName("countrycode")
    String countrycode;

    @SerializedName("followerModelList")
    List<FollowingModel> followerModelList;

    @SerializedName("followingModelList")
    List<FollowingModel> followingModelList;
}
