/*
 * Holds one user's profile as returned in a user-existence reply, which Gson fills field by field
 * from the JSON keys in the annotations. Numbers such as coordinates, height and weight stay as
 * strings, and yes/no answers are boxed Booleans, so a missing key gives null rather than false or
 * 0. The type is built either by Gson through the empty constructor or in code through the full
 * constructor. There is no logic or validation.
 */
package com.ixviza.sanket.model.UserExistance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The JSON key is "Id" with a capital I, and Gson matches keys by exact case.
     */
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("isPrimary")
    private Boolean isPrimary;
    @Expose
    @SerializedName("createdTS")
    private String createdTS;
    @Expose
    @SerializedName("cityName")
    private String cityName;
    /**
     * The key "p_id" maps to pId, whose accessors are getPId and setPId.
     */
    @Expose
    @SerializedName("p_id")
    private String pId;
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("lat")
    private String lat;
    /**
     * "long" is a Java keyword, so the field is named _long. It is reached through getLong and
     * setLong, and the constructor passes it as longitude.
     */
    @Expose
    @SerializedName("long")
    private String _long;
    /**
     * Height and weight are kept as text with no unit or parsing, so callers must convert them
     * themselves.
     */
    @Expose
    @SerializedName("height")
    private String height;
    @Expose
    @SerializedName("weight")
    private String weight;
    /**
     * null here means the key was absent, which is not the same as false; check for null before
     * unboxing.
     */
    @Expose
    @SerializedName("smoker")
    private Boolean smoker;
    @Expose
    @SerializedName("diabetic")
    private Boolean diabetic;
    @Expose
    @SerializedName("alcoholic")
    private Boolean alcoholic;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("bloodGroup")
    private String bloodGroup;

    /**
     * Declaring the full constructor removes Java's implicit no-arg one, so this explicit one
     * keeps a no-argument path for Gson and for callers who set fields one by one.
     */
    public Data() {
    }

    public Boolean getAlcoholic() {
        return alcoholic;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public Boolean getDiabetic() {
        return diabetic;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsPrimary() {
        return isPrimary;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return _long;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPId() {
        return pId;
    }

    public Boolean getSmoker() {
        return smoker;
    }

    public String getWeight() {
        return weight;
    }

    public void setAlcoholic(Boolean alcoholic) {
        this.alcoholic = alcoholic;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public void setDiabetic(Boolean diabetic) {
        this.diabetic = diabetic;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLong(String longitude) {
        this._long = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setSmoker(Boolean smoker) {
        this.smoker = smoker;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Arguments follow the field declaration order, not the alphabetical order of the accessors.
     * Many neighbouring parameters are Strings, so swapping two, such as lat and longitude or
     * height and weight, still compiles and stores the wrong values.
     */
    public Data(Integer id, String name, String gender, String mobile, Boolean isPrimary, String createdTS, String cityName, String pId, String dob, String lat, String longitude, String height, String weight, Boolean smoker, Boolean diabetic, Boolean alcoholic, String email, String bloodGroup) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.mobile = mobile;
        this.isPrimary = isPrimary;
        this.createdTS = createdTS;
        this.cityName = cityName;
        this.pId = pId;
        this.dob = dob;
        this.lat = lat;
        this._long = longitude;
        this.height = height;
        this.weight = weight;
        this.smoker = smoker;
        this.diabetic = diabetic;
        this.alcoholic = alcoholic;
        this.email = email;
        this.bloodGroup = bloodGroup;
    }

}
