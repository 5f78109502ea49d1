/*
 * Maps one JSON record of readings to fields through Gson's @SerializedName, with plain getters
 * and setters that do no checks or calculations. Fields typed int (pnn50, batteryLevel, pR, qRs,
 * qTc, qT) read as 0 when their key is absent, while the Integer, Double, String, Boolean and list
 * fields stay null. Several setters come in primitive and boxed pairs that write the same field,
 * so which one runs depends on the static type of the argument.
 */
package com.ixviza.sanket.model.AllHealthModel;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stress{
    @Expose
    @SerializedName("vmRatio")
    private String vmRatio;

    @SerializedName("id")
    private String id;

    @SerializedName("hr")
    private Integer hr;

    @SerializedName("createdTs")
    private String createdTs;

    /**
     * A primitive int, so a missing "pnn50" key leaves 0 rather than null and cannot be told apart
     * from a real zero.
     */
    @SerializedName("pnn50")
    private int pnn50;

    @SerializedName("sdnn")
    private Double sdnn;

    @Expose
    @SerializedName("symptoms")
    private String symptoms;

    @SerializedName("batteryLevel")
    private int batteryLevel;

    /**
     * Filled from the JSON key "rrInterval"; Gson builds the ArrayList from a JSON array and
     * leaves the field null when the key is missing.
     */
    @Expose
    @SerializedName("rrInterval")
    public ArrayList<Double> arrayListRRPeak;

    @SerializedName("mrr")
    private Double mrr;
    @Expose
    @SerializedName("minHr")
    private Integer minHR;

    @SerializedName("rmssd")
    private Double rmssd;
    @Expose
    @SerializedName("maxHr")
    private Integer maxHR;

    @Expose
    @SerializedName("arrHr")
    public ArrayList<Integer> arrayListHeartRate;
   @Expose
    @SerializedName("pr")
   public int pR;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("nn150")
    public Double nn150;

    @SerializedName("nn2k")
    public Double nn2k;

    @SerializedName("qrs")
    public int qRs;
    @SerializedName("qtc")
    public int qTc;
    @SerializedName("qt")
    public int qT;

    /**
     * Stays null unless the JSON carries a "value" array.
     */
    @SerializedName("value")
    private List<Double> value = null;


    @SerializedName("fullReport")
    private Boolean fullReport;
    public ArrayList<Integer> getArrayListHeartRate() {
        return arrayListHeartRate;
    }


    public ArrayList<Double> getArrayListRRPeak() {
        return arrayListRRPeak;
    }

    /**
     * Boxes the int field, so this never returns null; an absent key yields 0.
     */
    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getDeviceId() {
        return deviceId;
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

    public Integer getMaxHR() {
        return maxHR;
    }

    public Integer getMinHR() {
        return minHR;
    }

    public Double getMrr() {
        return mrr;
    }

    public Double getNn150() {
        return nn150;
    }

    public Double getNn2k() {
        return nn2k;
    }

    /**
     * Boxes the primitive field, so this never returns null; an absent "pnn50" key comes back as
     * 0.
     */
    public Integer getPnn50() {
        return pnn50;
    }

    public Double getRmssd() {
        return rmssd;
    }

    public Double getSdnn() {
        return sdnn;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public List<Double> getValue() {
        return value;
    }

    public String getVmRatio() {
        return vmRatio;
    }

    public int getpR() {
        return pR;
    }

    public int getqRs() {
        return qRs;
    }

    public int getqT() {
        return qT;
    }

    public int getqTc() {
        return qTc;
    }

    public void setArrayListHeartRate(ArrayList<Integer> arrayListHeartRate) {
        this.arrayListHeartRate = arrayListHeartRate;
    }

    public void setArrayListRRPeak(ArrayList<Double> arrayListRRPeak) {
        this.arrayListRRPeak = arrayListRRPeak;
    }

    /**
     * The argument is unboxed into an int field, so passing null throws NullPointerException;
     * setBatteryLevel(int) below writes the same field.
     */
    public void setBatteryLevel(Integer batteryLevelValue) {
        batteryLevel = batteryLevelValue;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Overloads setFullReport(Boolean); a primitive argument binds here and can never store null,
     * while the boxed overload can.
     */
    public void setFullReport(boolean fullReportValue) {
        fullReport = fullReportValue;
    }

    public void setHr(Integer hr) {
        this.hr = hr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxHR(Integer maxHR) {
        this.maxHR = maxHR;
    }

    public void setMinHR(Integer minHR) {
        this.minHR = minHR;
    }

    public void setMrr(Double mrr) {
        this.mrr = mrr;
    }

    /**
     * setNn150(Double) writes the same field; a double argument such as 1.5 binds here, a Double
     * object binds to the boxed overload, and only that overload can store null.
     */
    public void setNn150(double nn150Value) {
        nn150 = nn150Value;
    }

    /**
     * Same pairing as setNn150: this primitive overload cannot store null, setNn2k(Double) can.
     */
    public void setNn2k(double nn2kValue) {
        nn2k = nn2kValue;
    }

    /**
     * Unboxes into the int field, so a null argument throws NullPointerException.
     */
    public void setPnn50(Integer pnn50Value) {
        pnn50 = pnn50Value;
    }

    public void setRmssd(Double rmssd) {
        this.rmssd = rmssd;
    }

    public void setSdnn(Double sdnn) {
        this.sdnn = sdnn;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setValue(List<Double> value) {
        this.value = value;
    }

    public void setVmRatio(String vmRatio) {
        this.vmRatio = vmRatio;
    }

    public void setpR(int pR) {
        this.pR = pR;
    }

    public void setqRs(int qRs) {
        this.qRs = qRs;
    }

    public void setqT(int qT) {
        this.qT = qT;
    }

    public void setqTc(int qTc) {
        this.qTc = qTc;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setFullReport(Boolean fullReport) {
        this.fullReport = fullReport;
    }

    public void setNn150(Double nn150) {
        this.nn150 = nn150;
    }

    public void setNn2k(Double nn2k) {
        this.nn2k = nn2k;
    }
}
