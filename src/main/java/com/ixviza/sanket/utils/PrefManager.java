package com.ixviza.sanket.utils;

import android.content.Context;

import util.SessionManager;

/**
 * The recharge screen's name for the session store: the same preferences, with the paired
 * devices under the names that screen uses.
 */
public class PrefManager extends SessionManager {

    public PrefManager(Context context) {
        super(context);
    }

    public boolean hasDevice(String deviceId) {
        return hasDevicePlan(deviceId);
    }

    public void saveDevice(String deviceId, DeviceDetails deviceDetails) {
        saveDeviceInfo(deviceId, deviceDetails);
    }
}
