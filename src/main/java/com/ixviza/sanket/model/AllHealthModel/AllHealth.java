/*
 * Holds one parsed reply in three parts, a Meta, an Include and a list of Datum entries, which
 * Gson reads from the JSON keys meta, include and data.
 */
package com.ixviza.sanket.model.AllHealthModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllHealth {

    @Expose
    @SerializedName("meta")
    Meta meta;
    @Expose
    @SerializedName("include")
    Include include;
    @Expose
    @SerializedName("data")
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Package-private, as is getInclude, so code outside this package can set meta and include but
     * cannot read them back.
     */
    Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    Include getInclude() {
        return include;
    }

    public void setInclude(Include include) {
        this.include = include;
    }
}
