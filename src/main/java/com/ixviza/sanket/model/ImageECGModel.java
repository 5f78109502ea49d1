/*
 * Reads a data array whose entries each hold only a url string; an entry without url gets null.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ImageECGModel {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
