/*
 * Gson tree for a short-video list: each Datum holds a thumbnail and a video url, both null when
 * absent.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ShortVideoModel {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * This nested Datum is separate from the Pricing package's Datum of the same name.
     */
    public static class Datum {

        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("url")
        private String url;

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }
}
