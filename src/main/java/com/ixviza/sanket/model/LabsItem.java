/*
 * Gson model of a lab with a company name and a lab user name. It has getters and setters, so it
 * can be both parsed from JSON and built for sending.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class LabsItem {

    @SerializedName("companyName")
    private String companyName;
    /**
     * The Java field and the JSON key share the lower-case spelling labusername, and the getter
     * and setter keep it.
     */
    @SerializedName("labusername")
    private String labusername;

    public String getCompanyName() {
        return companyName;
    }

    public String getLabusername() {
        return labusername;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLabusername(String labusername) {
        this.labusername = labusername;
    }
}
