/*
 * Gson mapping of one item's nested attributes.deviceId; either level is null when its key is
 * missing.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

/** One entry of the blocked-device list (getBlockedDevices): data[].attributes.deviceId. */
public class DeviceIdDatum {

    @SerializedName("attributes")
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Static nested, so Gson can create it without an enclosing DeviceIdDatum instance.
     */
    public static class Attributes {

        @SerializedName("deviceId")
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
