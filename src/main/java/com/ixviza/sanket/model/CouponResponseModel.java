/*
 * Maps a coupon list reply through Gson: an Integer status and a list of Datum entries, each with
 * a code, id, percentage, String status and version. A missing "data" key leaves the list null
 * rather than empty.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponResponseModel {

    @Expose
    @SerializedName("data")
    private List<Datum> data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<Datum> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }



    public class Datum implements Serializable {

        @Expose
        @SerializedName("couponCode")
        private String couponCode;
        /**
         * Reads a plain "id" key, not "_id".
         */
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * An Integer, so 15 parses but 12.5 fails the whole reply; no range check keeps it within
         * 0 to 100.
         */
        @Expose
        @SerializedName("percentage")
        private Integer percentage;
        /**
         * A String here, while the outer status is an Integer; the two are read from different
         * levels of the JSON.
         */
        @Expose
        @SerializedName("status")
        private String status;
        /**
         * Reads "__v" and is exposed as getV and setV.
         */
        @Expose
        @SerializedName("__v")
        private Integer version;

        public String getCouponCode() {
            return couponCode;
        }

        public String getId() {
            return id;
        }

        public Integer getPercentage() {
            return percentage;
        }

        public String getStatus() {
            return status;
        }

        public Integer getV() {
            return version;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPercentage(Integer percentage) {
            this.percentage = percentage;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setV(Integer version) {
            this.version = version;
        }
    }

}
