/*
 * Gson tree for a transaction-history reply: a data list of entries, each an id with an attributes
 * object of four strings. The JSON keys are hyphenated, so the annotations map them to field names
 * Java allows.
 */
package com.ixviza.sanket.model.TransactionHistoryModell;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TransactionHistoryResponse {

    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("id")
        private String id;
        @SerializedName("attributes")
        private AttributesBean attributes;

        public String getId() {
            return id;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }
    }

    public static class AttributesBean {

        /**
         * Keys such as created-ts cannot be Java identifiers, so SerializedName binds them to the
         * joined names here.
         */
        @SerializedName("created-ts")
        private String createdts;
        @SerializedName("trans-type")
        private String transtype;
        @SerializedName("device-id")
        private String deviceid;
        /**
         * value arrives as a String, not a number, and is returned unparsed.
         */
        @SerializedName("value")
        private String value;

        public String getCreatedts() {
            return createdts;
        }

        public String getTranstype() {
            return transtype;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getValue() {
            return value;
        }
    }
}
