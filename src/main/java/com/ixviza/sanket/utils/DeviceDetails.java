package com.ixviza.sanket.utils;

import util.DeviceInfo;

/**
 * A paired device as the recharge screen stores it after a recharge: the DeviceInfo that the
 * session keeps per device, with the plan, owner and last recharge that the recharge answer gives.
 */
public class DeviceDetails extends DeviceInfo {

    public String planDescription = "";
    public String planDate = "";
    public long planTime;
    public String userName = "";
    public String countryCode = "";
    public String phoneNumber = "";
    public String email = "";
    public String nickname = "";
    public int rechargeCount;
    public int rechargeAmount;
    public String rechargeDate = "";
    public long rechargeTime;
}
