/*
 * Gson model of a data array of banner entries, each mapped to its bannerPicture string. The outer
 * list is null if data is missing.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ImageHomeScreenModel {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("bannerPicture")
        private String bannerPicture;

        public String getBannerPicture() {
            return bannerPicture;
        }
    }
}
