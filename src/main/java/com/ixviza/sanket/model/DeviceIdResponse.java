package com.ixviza.sanket.model;

import java.util.List;

import p4.DeviceManager;
import p4.JsonField;

public class DeviceIdResponse  {

    /**
     * data starts as null, and getData returns null until setData is called.
     */
    @DeviceManager
    @JsonField("data")
    private List<DeviceIdDatum> data = null;

    public List<DeviceIdDatum> getData() {
        return data;
    }

    public void setData(List<DeviceIdDatum> data) {
        this.data = data;
    }

}
