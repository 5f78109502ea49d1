/*
 * Gson tree for the reply that RechargeService.recharge returns. data wraps one device, which
 * carries its active flag, id, nickname, plan, owner and last recharge. The owner nests a contact
 * with country code, phone number and e-mail. Every nested type exposes getters only, so after
 * parsing the tree can be read but not changed, except for the public data field.
 */
package com.ixviza.sanket.model.device;

import com.google.gson.annotations.SerializedName;

public class RechargeResponse {

    /**
     * Public, unlike every other field here, so callers read response.data directly; there is no
     * getter for it.
     */
    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("device")
        private Device device;

        public Device getDevice() {
            return device;
        }
    }

    public static class Device {

        /**
         * Primitive, so a missing key reads as inactive (false).
         */
        @SerializedName("active")
        private boolean active;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("plan")
        private Plan plan;
        @SerializedName("user")
        private User user;
        @SerializedName("lastRecharge")
        private LastRecharge lastRecharge;

        public boolean isActive() {
            return active;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getNickname() {
            return nickname;
        }

        public Plan getPlan() {
            return plan;
        }

        public User getUser() {
            return user;
        }

        public LastRecharge getLastRecharge() {
            return lastRecharge;
        }
    }

    public static class Plan {

        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        /**
         * Dates arrive as strings; nothing in this tree parses them.
         */
        @SerializedName("date")
        private String date;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * The device owner: a name plus a Contact with country code, phone number and e-mail.
     */
    public static class User {

        @SerializedName("name")
        private String name;
        @SerializedName("contact")
        private Contact contact;

        public String getName() {
            return name;
        }

        public Contact getContact() {
            return contact;
        }
    }

    public static class Contact {

        /**
         * Country code and phone number are kept as separate strings.
         */
        @SerializedName("countryCode")
        private String countryCode;
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("email")
        private String email;

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * count and amount are boxed Integers and are null when the reply leaves them out.
     */
    public static class LastRecharge {

        @SerializedName("count")
        private Integer count;
        @SerializedName("amount")
        private Integer amount;
        @SerializedName("date")
        private String date;

        public Integer getCount() {
            return count;
        }

        public Integer getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
