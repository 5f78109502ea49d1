/*
 * Maps the onboarding record for one user: phone and country code, slot time, a scheduled date,
 * device, email, assignee and username, plus an onboarding flag. Values are stored and returned as
 * given, and toString renders all of them in one line for logging.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class OnboardingData {
    /**
     * A primitive long, so a missing "phone" key reads as 0 instead of null.
     */
    @SerializedName("phone")
    private long phone;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("slotTime")
    private String slotTime;
    /**
     * Primitive boolean: an absent key and an explicit false both read as false, so the two cannot
     * be told apart.
     */
    @SerializedName("onboarding")
    private boolean onboarding;
    /**
     * The key string is spelled "schaduledOnboardingDate" and must stay that way to match the
     * payload; the value is kept as unparsed text.
     */
    @SerializedName("schaduledOnboardingDate")
    private String schaduledOnboardingDate;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("email")
    private String email;
    @SerializedName("assignTo")
    private String assignTo;
    @SerializedName("username")
    private String username;

    public String getAssignTo() {
        return assignTo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public long getPhone() {
        return phone;
    }

    public String getSchaduledOnboardingDate() {
        return schaduledOnboardingDate;
    }

    public String getSlotTime() {
        return slotTime;
    }

    public String getUsername() {
        return username;
    }

    public boolean isOnboarding() {
        return onboarding;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOnboarding(boolean onboarding) {
        this.onboarding = onboarding;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setSchaduledOnboardingDate(String schaduledOnboardingDate) {
        this.schaduledOnboardingDate = schaduledOnboardingDate;
    }

    public void setSlotTime(String slotTime) {
        this.slotTime = slotTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The output is labeled "Data{" and wraps every value in single quotes, numbers and
        // booleans included; with phone 0 and onboarding false it prints phone = '0' and
        // onboarding = 'false', and a null string prints as 'null'.
        return
                "Data{" +
                        "phone = '" + phone + '\'' +
                        ",countryCode = '" + countryCode + '\'' +
                        ",slotTime = '" + slotTime + '\'' +
                        ",onboarding = '" + onboarding + '\'' +
                        ",schaduledOnboardingDate = '" + schaduledOnboardingDate + '\'' +
                        ",deviceId = '" + deviceId + '\'' +
                        ",email = '" + email + '\'' +
                        ",assignTo = '" + assignTo + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
