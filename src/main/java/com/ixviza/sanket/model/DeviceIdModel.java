/*
 * Plain holder whose plan starts as "Default" and whose ecgCount starts at 0.
 */
package com.ixviza.sanket.model;

public class DeviceIdModel {
    public String deviceId;
    public int ecgCount;
    public String plan = "Default";
}
