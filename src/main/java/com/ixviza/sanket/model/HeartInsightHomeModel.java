/*
 * Gson model of a data array. Each entry holds a header name, a social media name, a posted date,
 * a thumbnail and a url, all as strings.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HeartInsightHomeModel {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * Reads the same five keys as InsightsModel.Datum but is a separate nested type, so lists of
     * the two cannot be used in place of each other.
     */
    public static class Datum {

        @SerializedName("headerName")
        private String headerName;
        @SerializedName("socialMediaName")
        private String socialMediaName;
        /**
         * postedDate stays the raw string from the JSON; no date parsing happens here.
         */
        @SerializedName("postedDate")
        private String postedDate;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("url")
        private String url;

        public String getHeaderName() {
            return headerName;
        }

        public String getSocialMediaName() {
            return socialMediaName;
        }

        public String getPostedDate() {
            return postedDate;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }
}
