/*
 * Holds one Ecg record as Gson reads or writes it: several lists of Double samples, Integer
 * measures, two per-record lists under the keys arrHr and rrInterval, and device and app details.
 * Every field maps to a JSON key through @SerializedName, so renaming a Java field leaves the JSON
 * unchanged, while editing a key string breaks the mapping. The class only stores values; no
 * method computes or checks anything.
 */
package com.ixviza.sanket.model.AllHealthModel;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ecg {

    /**
     * Each sample array becomes a List of Double; a key missing from the JSON leaves the field
     * null, not empty, and a JSON null inside the array becomes a null element.
     */
    @SerializedName("avL")
    private List<Double> avL = null;
    @SerializedName("longLead")
    private List<Double> longLead = null;
    @SerializedName("osVersion")
    @Expose
    public String osVersion;
    @SerializedName("appVersion")
    @Expose
    public String appVersion;
    @SerializedName("deviceType")
    @Expose
    public String deviceType;
    @SerializedName("phoneModel")
    @Expose
    public String phoneModel;
    @SerializedName("firmwareVersion")
    @Expose
    public String firmwareVersion;
    /**
     * The JSON key arrHr differs from the field name, as does rrInterval below, so search by key
     * when tracing server data to this field. Declared as ArrayList, so its getter and setter use
     * that concrete type rather than List.
     */
    @SerializedName("arrHr")
    @Expose
    public ArrayList<Integer> arrayListHeartRate;
    @SerializedName("rrInterval")
    @Expose
    public ArrayList<Double> arrayListRRPeak;
    @SerializedName("symptoms")
    @Expose
    public String symptoms;
    /**
     * The key is maxHr with a lower-case r, while the field and its accessors use HR; minHR below
     * follows the same pattern.
     */
    @SerializedName("maxHr")
    @Expose
    private Integer maxHR;
    @SerializedName("minHr")
    @Expose
    private Integer minHR;
    /**
     * Integer, so an absent batteryLevel stays null, and unboxing it to int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("batteryLevel")
    private Integer batteryLevel;
    @SerializedName("lead1")
    private List<Double> lead1 = null;
    @SerializedName("lead2")
    private List<Double> lead2 = null;
    @SerializedName("lead3")
    private List<Double> lead3 = null;
    @SerializedName("avR")
    private List<Double> avR = null;
    @SerializedName("avF")
    private List<Double> avF = null;
    @SerializedName("v1")
    private List<Double> v1 = null;
    @SerializedName("v2")
    private List<Double> v2 = null;
    @SerializedName("v3")
    private List<Double> v3 = null;
    @SerializedName("v4")
    private List<Double> v4 = null;
    @SerializedName("v5")
    private List<Double> v5 = null;
    @SerializedName("v6")
    private List<Double> v6 = null;
    @SerializedName("id")
    private String id;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Boolean rather than boolean, so it has three states: true, false, and null when the key is
     * absent.
     */
    @SerializedName("fullReport")
    private Boolean fullReport;
    /**
     * Stored as the raw string that was sent; this class never parses it into a date.
     */
    @SerializedName("createdTs")
    private String createdTs;

    /**
     * pr, qrs, qt, qtc and hr are Integer: a JSON value of 400.0 reads as 400, while 400.5 makes
     * Gson reject the whole record.
     */
    @SerializedName("pr")
    @Expose
    private Integer pr;

    @SerializedName("qrs")
    @Expose
    private Integer qrs;

    @SerializedName("qt")
    @Expose
    private Integer qt;

    @SerializedName("qtc")
    @Expose
    private Integer qtc;

    @SerializedName("hr")
    @Expose
    private Integer hr;

    public String getAppVersion() {
        return appVersion;
    }

    public ArrayList<Integer> getArrayListHeartRate() {
        return arrayListHeartRate;
    }

    public ArrayList<Double> getArrayListRRPeak() {
        return arrayListRRPeak;
    }

    public List<Double> getAvF() {
        return avF;
    }

    public List<Double> getAvL() {
        return avL;
    }

    public List<Double> getAvR() {
        return avR;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Boolean getFullReport() {
        return fullReport;
    }

    public Integer getHr() {
        return hr;
    }

    public String getId() {
        return id;
    }

    public List<Double> getLead1() {
        return lead1;
    }

    public List<Double> getLead2() {
        return lead2;
    }

    public List<Double> getLead3() {
        return lead3;
    }

    public List<Double> getLongLead() {
        return longLead;
    }

    public Integer getMaxHR() {
        return maxHR;
    }

    public Integer getMinHR() {
        return minHR;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public Integer getPr() {
        return pr;
    }

    public Integer getQrs() {
        return qrs;
    }

    public Integer getQt() {
        return qt;
    }

    public Integer getQtc() {
        return qtc;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public List<Double> getV1() {
        return v1;
    }

    public List<Double> getV2() {
        return v2;
    }

    public List<Double> getV3() {
        return v3;
    }

    public List<Double> getV4() {
        return v4;
    }

    public List<Double> getV5() {
        return v5;
    }

    public List<Double> getV6() {
        return v6;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setArrayListHeartRate(ArrayList<Integer> arrayListHeartRate) {
        this.arrayListHeartRate = arrayListHeartRate;
    }

    public void setArrayListRRPeak(ArrayList<Double> arrayListRRPeak) {
        this.arrayListRRPeak = arrayListRRPeak;
    }

    public void setAvF(List<Double> avF) {
        this.avF = avF;
    }

    public void setAvL(List<Double> avL) {
        this.avL = avL;
    }

    public void setAvR(List<Double> avR) {
        this.avR = avR;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Overload for a primitive argument: setFullReport(true) picks this one by exact match and
     * autoboxes into the field, so it can never store null.
     */
    public void setFullReport(boolean value) {
        this.fullReport = value;
    }

    public void setHr(Integer hr) {
        this.hr = hr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLead1(List<Double> lead1) {
        this.lead1 = lead1;
    }

    public void setLead2(List<Double> lead2) {
        this.lead2 = lead2;
    }

    public void setLead3(List<Double> lead3) {
        this.lead3 = lead3;
    }

    public void setLongLead(List<Double> longLead) {
        this.longLead = longLead;
    }

    public void setMaxHR(Integer maxHR) {
        this.maxHR = maxHR;
    }

    public void setMinHR(Integer minHR) {
        this.minHR = minHR;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPr(Integer pr) {
        this.pr = pr;
    }

    public void setQrs(Integer qrs) {
        this.qrs = qrs;
    }

    public void setQt(Integer qt) {
        this.qt = qt;
    }

    public void setQtc(Integer qtc) {
        this.qtc = qtc;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setV1(List<Double> v1) {
        this.v1 = v1;
    }

    public void setV2(List<Double> v2) {
        this.v2 = v2;
    }

    public void setV3(List<Double> v3) {
        this.v3 = v3;
    }

    public void setV4(List<Double> v4) {
        this.v4 = v4;
    }

    public void setV5(List<Double> v5) {
        this.v5 = v5;
    }

    public void setV6(List<Double> v6) {
        this.v6 = v6;
    }

    /**
     * Boxed overload: a null argument can reach only this one, which leaves fullReport null; Gson
     * fills the field directly and calls neither setter.
     */
    public void setFullReport(Boolean fullReport) {
        this.fullReport = fullReport;
    }
}
