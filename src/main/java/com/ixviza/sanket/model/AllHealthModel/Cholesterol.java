/*
 * Carries one Cholesterol reading with Integer tri, hdl and ldl values, an id and a createdTs
 * string, each bound to the JSON key of the same name.
 */
package com.ixviza.sanket.model.AllHealthModel;

import com.google.gson.annotations.SerializedName;

public class Cholesterol {

    @SerializedName("id")
    private String id;
    /**
     * Gson fills these Integer fields only from whole-valued numbers: 160 or 160.0 give 160, while
     * 160.5 makes the whole parse fail.
     */
    @SerializedName("tri")
    private Integer tri;
    @SerializedName("hdl")
    private Integer hdl;
    @SerializedName("ldl")
    private Integer ldl;
    @SerializedName("createdTs")
    private String createdTs;

    public String getCreatedTs() {
        return createdTs;
    }

    public Integer getHdl() {
        return hdl;
    }

    public String getId() {
        return id;
    }

    public Integer getLdl() {
        return ldl;
    }

    public Integer getTri() {
        return tri;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setHdl(Integer hdl) {
        this.hdl = hdl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLdl(Integer ldl) {
        this.ldl = ldl;
    }

    public void setTri(Integer tri) {
        this.tri = tri;
    }
}
