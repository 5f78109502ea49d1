/*
 * Holds one pricing plan's attributes as Gson reads them from JSON, each field bound to the key
 * named in its @SerializedName, with plain getters and setters and no checks. Every field is a
 * boxed type, so a key missing from the JSON leaves it null, and callers that unbox cost,
 * ecgCounts or usersAllow must check for null first.
 */
package com.ixviza.sanket.model.Pricing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @Expose
    @SerializedName("cost")
    private Integer cost;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("ecgCounts")
    private Integer ecgCounts;
    /**
     * The JSON key is the lowercase "plantitle", so renaming the field keeps the mapping only
     * while this annotation stays unchanged.
     */
    @Expose
    @SerializedName("plantitle")
    private String plantitle;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("usersAllow")
    private Integer usersAllow;

    public Integer getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEcgCounts() {
        return ecgCounts;
    }

    public String getPlantitle() {
        return plantitle;
    }

    public String getType() {
        return type;
    }

    public Integer getUsersAllow() {
        return usersAllow;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEcgCounts(Integer ecgCounts) {
        this.ecgCounts = ecgCounts;
    }

    public void setPlantitle(String plantitle) {
        this.plantitle = plantitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsersAllow(Integer usersAllow) {
        this.usersAllow = usersAllow;
    }

}
