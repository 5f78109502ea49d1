/*
 * Maps a usage reply through Gson: an Integer status, a message and a list of Data entries, each
 * pairing a device id with a review count and a usage count. An absent key leaves its field null,
 * so the list and each boxed Integer need checks before use.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceUseCountResponseModel {

    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<Data> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }



    /**
     * Non-static inner class holding three Integers, so unboxing an absent one into an int throws
     * NullPointerException.
     */
    public class Data {

        @Expose
        @SerializedName("deviceId")
        private Integer deviceId;
        @Expose
        @SerializedName("reviewCount")
        private Integer reviewCount;
        /**
         * Separate from reviewCount; nothing here relates or bounds the two.
         */
        @Expose
        @SerializedName("usageCount")
        private Integer usageCount;

        public Integer getDeviceId() {
            return deviceId;
        }

        public Integer getReviewCount() {
            return reviewCount;
        }

        public Integer getUsageCount() {
            return usageCount;
        }

        public void setDeviceId(Integer deviceId) {
            this.deviceId = deviceId;
        }

        public void setReviewCount(Integer reviewCount) {
            this.reviewCount = reviewCount;
        }

        public void setUsageCount(Integer usageCount) {
            this.usageCount = usageCount;
        }
    }

}
