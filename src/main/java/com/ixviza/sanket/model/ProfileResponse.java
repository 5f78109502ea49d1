/*
 * Profile reply read by Gson through public fields, nested from data to user and then to the
 * e-mail and phone parts.
 */
package com.ixviza.sanket.model;

public class ProfileResponse {
    public Data data;

    public static class Data {
        public User user;
    }

    public static class User {
        public String email;
        public String countryCode;
        public String phoneNumber;
    }
}
