/*
 * Holds the full body-composition result of one measurement, which Gson fills from a JSON object
 * whose keys match the @SerializedName values. Many measures come as a value plus a matching Range
 * list, such as weightOfFat with weightOfFatRange. Nested objects hold the device (VtDeviceInfo),
 * the user (VtUser) and rateOfBurnFat (RateOfBurnFat). The class computes nothing: getters return
 * the stored field and setters overwrite it, so every value is exactly what the JSON or the last
 * setter put there.
 */
package com.ixviza.sanket.model.bmiModel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VtDetails {
    @SerializedName("ageOfBody")
    int ageOfBody;
    /**
     * Range lists hold Double bounds in the order the JSON gives them. A JSON null element stays
     * null in the list, and reading it straight into a double throws NullPointerException.
     */
    @SerializedName("ageOfBodyRange")
    List<Double> ageOfBodyRange;
    /**
     * Primitive numeric fields stay 0 or 0.0 when their key is absent, so a bmi of 0.0 cannot be
     * told apart from a reply that never sent "bmi".
     */
    @SerializedName("bmi")
    double bmi;
    @SerializedName("bmiRange")
    List<Double> bmiRange;
    @SerializedName("bmiWHORange")
    List<Double> bmiWHORange;
    /**
     * Gson accepts only whole numbers for bmr and the other int fields: 1450 and 1450.0 both read
     * as 1450, but 1450.5 fails the parse with JsonSyntaxException.
     */
    @SerializedName("bmr")
    int bmr;
    @SerializedName("bmrRange")
    List<Double> bmrRange;
    @SerializedName("bodyShape")
    int bodyShape;
    @SerializedName("desirableWeight")
    double desirableWeight;

    /**
     * Each list getter here returns the stored list object itself, so adding to or sorting what it
     * returns changes this instance.
     */
    public List<Double> getAgeOfBodyRange() {
        return ageOfBodyRange;
    }

    /**
     * bmi is returned as stored. It is not recomputed from weight and height, so setWeight or
     * setHeight leave it unchanged.
     */
    public double getBmi() {
        return bmi;
    }

    public List<Double> getBmiRange() {
        return bmiRange;
    }

    public List<Double> getBmiWHORange() {
        return bmiWHORange;
    }

    public int getBmr() {
        return bmr;
    }

    public List<Double> getBmrRange() {
        return bmrRange;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public double getDesirableWeight() {
        return desirableWeight;
    }

    /**
     * Fields are declared between the getters, but Gson matches them by key name, not by position,
     * so the order of declarations has no effect on parsing.
     */
    @SerializedName("deviceInfo")
    VtDeviceInfo deviceInfo;
    @SerializedName("fatFreeBodyWeight")
    double fatFreeBodyWeight;

    public List<Double> getFatFreeBodyWeightRange() {
        return fatFreeBodyWeightRange;
    }

    @SerializedName("fatFreeBodyWeightRange")
    List<Double> fatFreeBodyWeightRange;
    /**
     * fatToControl, muscleToControl and weightToControl are plain doubles with no range list and
     * no sign check, so their sign is whatever the reply sends.
     */
    @SerializedName("fatToControl")
    double fatToControl;
    @SerializedName("heartRate")
    int heartRate;
    /**
     * heartRateRange, heightRange and ratioOfHipRange are List<String> while the other ranges are
     * List<Double>. A JSON array such as [60, 100] still parses into them as "60" and "100", so
     * code comparing them with heartRate must parse them back to numbers.
     */
    @SerializedName("heartRateRange")
    List<String> heartRateRange;
    @SerializedName("height")
    double height;

    public List<String> getHeightRange() {
        return heightRange;
    }

    @SerializedName("heightRange")
    List<String> heightRange;
    /**
     * idealWeight and desirableWeight come from separate keys, and neither is derived from weight
     * here.
     */
    @SerializedName("idealWeight")
    double idealWeight;
    @SerializedName("levelOfVisceralFat")
    double levelOfVisceralFat;

    public int getStateOfNutrition() {
        return stateOfNutrition;
    }

    @SerializedName("levelOfVisceralFatRange")
    List<Double> levelOfVisceralFatRange;
    @SerializedName("muscleToControl")
    double muscleToControl;
    /**
     * obesityLevel is a single int while obesityLevelList is a list of Integer. The list is read
     * only from the key with the trailing space, so a reply that spells the key without the space
     * leaves obesityLevelList null.
     */
    @SerializedName("obesityLevel")
    int obesityLevel;
    // the key carries a trailing space
    @SerializedName("obesityLevelList ")
    List<Integer> obesityLevelList;
    @SerializedName("rValue")
    int rValue;

    public List<String> getRatioOfHipRange() {
        return ratioOfHipRange;
    }

    public double getRatioOfFat() {
        return ratioOfFat;
    }

    public List<Double> getRatioOfFatRange() {
        return ratioOfFatRange;
    }

    @SerializedName("ratioOfHipRange")
    List<String> ratioOfHipRange;
    /**
     * ratioOfFat and weightOfFat are stored separately, and neither is derived from the other or
     * from weight, so setting one leaves the others unchanged.
     */
    @SerializedName("ratioOfFat")
    double ratioOfFat;

    public double getRatioOfProtein() {
        return ratioOfProtein;
    }

    @SerializedName("ratioOfFatRange")
    List<Double> ratioOfFatRange;
    @SerializedName("ratioOfMuscle")
    double ratioOfMuscle;
    @SerializedName("ratioOfMuscleRange")
    List<Double> ratioOfMuscleRange;
    @SerializedName("ratioOfProtein")
    double ratioOfProtein;
    @SerializedName("ratioOfProteinRange")
    List<Double> ratioOfProteinRange;
    @SerializedName("ratioOfSkeletalMuscle")
    double ratioOfSkeletalMuscle;
    @SerializedName("ratioOfSkeletalMuscleRange")
    List<Double> ratioOfSkeletalMuscleRange;
    @SerializedName("ratioOfSubcutaneousFat")
    double ratioOfSubcutaneousFat;
    @SerializedName("ratioOfSubcutaneousFatRange")
    List<Double> ratioOfSubcutaneousFatRange;
    @SerializedName("ratioOfWater")
    double ratioOfWater;
    @SerializedName("ratioOfWaterRange")
    List<Double> ratioOfWaterRange;
    @SerializedName("score")
    int score;
    /**
     * sn is the only plain String field here, and Gson stores a JSON number given for it as text,
     * so 12 becomes "12".
     */
    @SerializedName("sn")
    String sn;
    @SerializedName("stateOfNutrition")
    int stateOfNutrition;

    public List<Double> getRatioOfProteinRange() {
        return ratioOfProteinRange;
    }

    @SerializedName("type")
    int type;

    public List<Integer> getObesityLevelList() {
        return obesityLevelList;
    }

    /**
     * user and deviceInfo are nested objects that Gson builds from their own JSON objects. Either
     * stays null when its key is absent, so callers must check the result of getUser or
     * getDeviceInfo before reading through it.
     */
    @SerializedName("user")
    VtUser user;
    @SerializedName("weight")
    double weight;
    @SerializedName("weightOfBone")
    double weightOfBone;

    public RateOfBurnFat getRateOfBurnFat() {
        return rateOfBurnFat;
    }

    @SerializedName("weightOfBoneRange")
    List<Double> weightOfBoneRange;
    @SerializedName("weightOfFat")
    double weightOfFat;

    public double getWeightOfMuscle() {
        return weightOfMuscle;
    }

    @SerializedName("weightOfFatRange")
    List<Double> weightOfFatRange;
    @SerializedName("weightOfMuscle")
    double weightOfMuscle;
    @SerializedName("weightOfMuscleRange")
    List<Double> weightOfMuscleRange;
    @SerializedName("weightOfProtein")
    double weightOfProtein;

    @SerializedName("weightOfProteinRange")
    List<Double> weightOfProteinRange;
    @SerializedName("weightOfSkeletalMuscle")
    double weightOfSkeletalMuscle;
    @SerializedName("weightOfSkeletalMuscleRange")
    List<Double> weightOfSkeletalMuscleRange;
    @SerializedName("weightOfWater")
    double weightOfWater;
    @SerializedName("weightOfWaterRange")
    List<Double> weightOfWaterRange;
    @SerializedName("weightRange")
    List<Double> weightRange;
    @SerializedName("weightToControl")
    double weightToControl;
    @SerializedName("weightWHORange")
    List<Double> weightWHORange;
    /**
     * Stays null when the reply has no "rateOfBurnFat" object, and getRateOfBurnFat then returns
     * null.
     */
    @SerializedName("rateOfBurnFat")
    RateOfBurnFat rateOfBurnFat;

    public double getRatioOfMuscle() {
        return ratioOfMuscle;
    }

    public List<Double> getRatioOfMuscleRange() {
        return ratioOfMuscleRange;
    }

    public double getRatioOfSkeletalMuscle() {
        return ratioOfSkeletalMuscle;
    }

    public List<Double> getRatioOfSkeletalMuscleRange() {
        return ratioOfSkeletalMuscleRange;
    }

    public double getRatioOfSubcutaneousFat() {
        return ratioOfSubcutaneousFat;
    }

    public List<Double> getRatioOfSubcutaneousFatRange() {
        return ratioOfSubcutaneousFatRange;
    }

    public double getRatioOfWater() {
        return ratioOfWater;
    }

    public List<Double> getRatioOfWaterRange() {
        return ratioOfWaterRange;
    }

    public VtUser getUser() {
        return user;
    }

    public double getWeightToControl() {
        return weightToControl;
    }

    public double getWeightOfProtein() {
        return weightOfProtein;
    }

    public List<Double> getWeightOfProteinRange() {
        return weightOfProteinRange;
    }

    public double getWeightOfSkeletalMuscle() {
        return weightOfSkeletalMuscle;
    }

    public List<Double> getWeightOfSkeletalMuscleRange() {
        return weightOfSkeletalMuscleRange;
    }

    public double getWeightOfWater() {
        return weightOfWater;
    }

    public List<Double> getWeightOfWaterRange() {
        return weightOfWaterRange;
    }

    public List<Double> getWeightRange() {
        return weightRange;
    }

    public List<Double> getLevelOfVisceralFatRange() {
        return levelOfVisceralFatRange;
    }

    public double getMuscleToControl() {
        return muscleToControl;
    }

    public double getLevelOfVisceralFat() {
        return levelOfVisceralFat;
    }

    public double getFatToControl() {
        return fatToControl;
    }

    public double getFatFreeBodyWeight() {
        return fatFreeBodyWeight;
    }

    public double getIdealWeight() {
        return idealWeight;
    }

    public int getAgeOfBody() {
        return ageOfBody;
    }

    public VtDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public double getWeight() {
        return weight;
    }

    public double getWeightOfBone() {
        return weightOfBone;
    }

    public String getSn() {
        return sn;
    }

    public double getWeightOfFat() {
        return weightOfFat;
    }

    public List<Double> getWeightOfBoneRange() {
        return weightOfBoneRange;
    }

    public List<Double> getWeightOfMuscleRange() {
        return weightOfMuscleRange;
    }

    public List<Double> getWeightOfFatRange() {
        return weightOfFatRange;
    }

    public int getRValue() {
        return rValue;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public double getHeight() {
        return height;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public List<String> getHeartRateRange() {
        return heartRateRange;
    }

    public int getObesityLevel() {
        return obesityLevel;
    }

    public List<Double> getWeightWHORange() {
        return weightWHORange;
    }

    /**
     * Setters assign the field directly with no range or sign check, so a negative or NaN value is
     * stored as given. List setters keep the caller's list rather than a copy.
     */
    public void setAgeOfBody(int ageOfBody) {
        this.ageOfBody = ageOfBody;
    }

    public void setWeightOfBone(double weightOfBone) {
        this.weightOfBone = weightOfBone;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setAgeOfBodyRange(List<Double> ageOfBodyRange) {
        this.ageOfBodyRange = ageOfBodyRange;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmiRange(List<Double> bmiRange) {
        this.bmiRange = bmiRange;
    }

    public void setBmiWHORange(List<Double> bmiWHORange) {
        this.bmiWHORange = bmiWHORange;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setBmrRange(List<Double> bmrRange) {
        this.bmrRange = bmrRange;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public void setDesirableWeight(double desirableWeight) {
        this.desirableWeight = desirableWeight;
    }

    public void setDeviceInfo(VtDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setFatFreeBodyWeight(double fatFreeBodyWeight) {
        this.fatFreeBodyWeight = fatFreeBodyWeight;
    }

    public void setFatFreeBodyWeightRange(List<Double> fatFreeBodyWeightRange) {
        this.fatFreeBodyWeightRange = fatFreeBodyWeightRange;
    }

    public void setFatToControl(double fatToControl) {
        this.fatToControl = fatToControl;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeartRateRange(List<String> heartRateRange) {
        this.heartRateRange = heartRateRange;
    }

    /**
     * setHeight takes an int although height is a double, so it stores only whole values: 170
     * becomes 170.0, and a fractional height such as 170.5 can come only from the JSON.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeightRange(List<String> heightRange) {
        this.heightRange = heightRange;
    }

    public void setIdealWeight(double idealWeight) {
        this.idealWeight = idealWeight;
    }

    public void setLevelOfVisceralFat(double levelOfVisceralFat) {
        this.levelOfVisceralFat = levelOfVisceralFat;
    }

    public void setLevelOfVisceralFatRange(List<Double> levelOfVisceralFatRange) {
        this.levelOfVisceralFatRange = levelOfVisceralFatRange;
    }

    public void setMuscleToControl(double muscleToControl) {
        this.muscleToControl = muscleToControl;
    }

    public void setObesityLevel(int obesityLevel) {
        this.obesityLevel = obesityLevel;
    }

    public void setObesityLevelList(List<Integer> obesityLevelList) {
        this.obesityLevelList = obesityLevelList;
    }

    public void setRValue(int rValue) {
        this.rValue = rValue;
    }

    public void setRateOfBurnFat(RateOfBurnFat rateOfBurnFat) {
        this.rateOfBurnFat = rateOfBurnFat;
    }

    public void setRatioOfFat(double ratioOfFat) {
        this.ratioOfFat = ratioOfFat;
    }

    public void setRatioOfFatRange(List<Double> ratioOfFatRange) {
        this.ratioOfFatRange = ratioOfFatRange;
    }

    public void setRatioOfHipRange(List<String> ratioOfHipRange) {
        this.ratioOfHipRange = ratioOfHipRange;
    }

    public void setRatioOfMuscle(double ratioOfMuscle) {
        this.ratioOfMuscle = ratioOfMuscle;
    }

    public void setRatioOfMuscleRange(List<Double> ratioOfMuscleRange) {
        this.ratioOfMuscleRange = ratioOfMuscleRange;
    }

    public void setRatioOfProtein(double ratioOfProtein) {
        this.ratioOfProtein = ratioOfProtein;
    }

    public void setRatioOfProteinRange(List<Double> ratioOfProteinRange) {
        this.ratioOfProteinRange = ratioOfProteinRange;
    }

    public void setRatioOfSkeletalMuscle(double ratioOfSkeletalMuscle) {
        this.ratioOfSkeletalMuscle = ratioOfSkeletalMuscle;
    }

    public void setRatioOfSkeletalMuscleRange(List<Double> ratioOfSkeletalMuscleRange) {
        this.ratioOfSkeletalMuscleRange = ratioOfSkeletalMuscleRange;
    }

    public void setRatioOfSubcutaneousFat(double ratioOfSubcutaneousFat) {
        this.ratioOfSubcutaneousFat = ratioOfSubcutaneousFat;
    }

    public void setRatioOfSubcutaneousFatRange(List<Double> ratioOfSubcutaneousFatRange) {
        this.ratioOfSubcutaneousFatRange = ratioOfSubcutaneousFatRange;
    }

    public void setRatioOfWater(double ratioOfWater) {
        this.ratioOfWater = ratioOfWater;
    }

    public void setRatioOfWaterRange(List<Double> ratioOfWaterRange) {
        this.ratioOfWaterRange = ratioOfWaterRange;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStateOfNutrition(int stateOfNutrition) {
        this.stateOfNutrition = stateOfNutrition;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(VtUser user) {
        this.user = user;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightOfBoneRange(List<Double> weightOfBoneRange) {
        this.weightOfBoneRange = weightOfBoneRange;
    }

    /**
     * setWeightOfFat also takes an int for a double field. Passing 12 stores 12.0, and a caller
     * holding 12.7 must cast it, which truncates it to 12.
     */
    public void setWeightOfFat(int weightOfFat) {
        this.weightOfFat = weightOfFat;
    }

    public void setWeightOfFatRange(List<Double> weightOfFatRange) {
        this.weightOfFatRange = weightOfFatRange;
    }

    public void setWeightOfMuscle(double weightOfMuscle) {
        this.weightOfMuscle = weightOfMuscle;
    }

    public void setWeightOfMuscleRange(List<Double> weightOfMuscleRange) {
        this.weightOfMuscleRange = weightOfMuscleRange;
    }

    public void setWeightOfProtein(double weightOfProtein) {
        this.weightOfProtein = weightOfProtein;
    }

    public void setWeightOfProteinRange(List<Double> weightOfProteinRange) {
        this.weightOfProteinRange = weightOfProteinRange;
    }

    public void setWeightOfSkeletalMuscle(double weightOfSkeletalMuscle) {
        this.weightOfSkeletalMuscle = weightOfSkeletalMuscle;
    }

    public void setWeightOfSkeletalMuscleRange(List<Double> weightOfSkeletalMuscleRange) {
        this.weightOfSkeletalMuscleRange = weightOfSkeletalMuscleRange;
    }

    public void setWeightOfWater(double weightOfWater) {
        this.weightOfWater = weightOfWater;
    }

    public void setWeightOfWaterRange(List<Double> weightOfWaterRange) {
        this.weightOfWaterRange = weightOfWaterRange;
    }

    /**
     * Nothing here checks that weight lies inside weightRange or weightWHORange, so callers
     * compare the value with its range themselves.
     */
    public void setWeightRange(List<Double> weightRange) {
        this.weightRange = weightRange;
    }

    public void setWeightToControl(double weightToControl) {
        this.weightToControl = weightToControl;
    }

    public void setWeightWHORange(List<Double> weightWHORange) {
        this.weightWHORange = weightWHORange;
    }
}
