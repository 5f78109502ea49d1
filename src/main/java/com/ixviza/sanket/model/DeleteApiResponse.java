/*
 * Holds two Integer values that Gson reads from the JSON keys "n" and "ok". They have no @Expose,
 * so they are skipped if Gson honours only @Expose fields.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class DeleteApiResponse {

    @SerializedName("n")
    private Integer n;
    @SerializedName("ok")
    private Integer ok;

    public Integer getN() {
        return n;
    }

    public Integer getOk() {
        return ok;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public void setOk(Integer ok) {
        this.ok = ok;
    }

}
