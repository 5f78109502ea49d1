/*
 * Gson reply of a plan subscription, reduced to data.status.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class SubscribePlanResponseModel {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A boxed Boolean, so it is null when the key is absent, and unboxing it then throws.
         */
        @SerializedName("status")
        private Boolean status;

        public Boolean getStatus() {
            return status;
        }
    }
}
