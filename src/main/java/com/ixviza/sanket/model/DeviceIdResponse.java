/*
 * Wraps the "data" array as a list of DeviceIdDatum entries; the list stays null, not empty, when
 * the key is absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIdResponse  {

    @Expose
    @SerializedName("data")
    private List<DeviceIdDatum> data = null;

    public List<DeviceIdDatum> getData() {
        return data;
    }

    public void setData(List<DeviceIdDatum> data) {
        this.data = data;
    }

}
