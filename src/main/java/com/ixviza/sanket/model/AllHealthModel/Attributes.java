/*
 * Groups the lists of Ecg, Bp, Sugar, Cholesterol and Stress records found under one attributes
 * object, each filled by Gson from the JSON key of the same name.
 */
package com.ixviza.sanket.model.AllHealthModel;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Attributes {

    /**
     * Gson uses this no-argument constructor, so the null initializers below apply: a key absent
     * from the JSON leaves its list null rather than empty, and callers must check before
     * iterating.
     */
    public Attributes() {
    }

    @SerializedName("ecg")
    private List<Ecg> ecg = null;
    @SerializedName("bp")
    private List<Bp> bp = null;
    @SerializedName("sugar")
    private List<Sugar> sugar = null;
    @SerializedName("cholesterol")
    private List<Cholesterol> cholesterol = null;
    @SerializedName("stress")
    private List<Stress> stress = null;

    public List<Bp> getBp() {
        return bp;
    }

    public List<Cholesterol> getCholesterol() {
        return cholesterol;
    }

    public List<Ecg> getEcg() {
        return ecg;
    }

    public List<Stress> getStress() {
        return stress;
    }

    public List<Sugar> getSugar() {
        return sugar;
    }

    public void setBp(List<Bp> bp) {
        this.bp = bp;
    }

    public void setCholesterol(List<Cholesterol> cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setEcg(List<Ecg> ecg) {
        this.ecg = ecg;
    }

    public void setStress(List<Stress> stress) {
        this.stress = stress;
    }

    public void setSugar(List<Sugar> sugar) {
        this.sugar = sugar;
    }
}
