/*
 * Holds one entry of a BMI history as Gson maps it to and from JSON. Each field uses the key named
 * in its @SerializedName, and the getters and setters only copy values in and out.
 */
package com.ixviza.sanket.model.bmiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BmiHistoryData {

    /**
     * Age and height are Integer rather than int, so a key missing from the JSON leaves them null
     * instead of 0, and unboxing them into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("age")
    private Integer age;
    @Expose
    @SerializedName("fat")
    private String fat;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("report")
    private String report;

    public Integer getAge() {
        return age;
    }

    public String getFat() {
        return fat;
    }

    public String getGender() {
        return gender;
    }

    public Integer getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getReport() {
        return report;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
