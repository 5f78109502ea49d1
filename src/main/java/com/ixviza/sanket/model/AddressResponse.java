/*
 * Gson model of a response shaped as data.address[], where each entry has two address lines and a
 * default flag. data or the address list is null when its key is missing from the JSON.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AddressResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("address")
        private ArrayList<AddressModel> address;

        public ArrayList<AddressModel> getAddress() {
            return address;
        }
    }

    public static class AddressModel {

        @SerializedName("addressLine1")
        private String addressLine1;
        @SerializedName("addressLine2")
        private String addressLine2;
        @SerializedName("defaultAddress")
        private boolean defaultAddress;
        /**
         * transient keeps this UI selection flag out of Gson reading and writing, so it starts
         * false on every parsed entry and changes only through setSelectedAddress.
         */
        private transient boolean selectedAddress;

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public boolean isDefaultAddress() {
            return defaultAddress;
        }

        public void setSelectedAddress(boolean selectedAddress) {
            this.selectedAddress = selectedAddress;
        }
    }
}
