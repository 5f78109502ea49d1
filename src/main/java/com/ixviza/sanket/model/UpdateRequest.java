/*
 * Gson mapping for a record with four strings keyed by sanketDoc and sanketLife on iOS and
 * Android, plus a banner, a url, the _id and a __v number. The accessors come first and most
 * fields are declared after them, which Java allows; toString prints all eight fields.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class UpdateRequest {

    @SerializedName("sanketDocIos")
    private String sanketDocIos;

    @SerializedName("sanketDocAndroid")
    private String sanketDocAndroid;

    public String getBanner() {
        return banner;
    }

    public String getId() {
        return id;
    }

    public String getSanketDocAndroid() {
        return sanketDocAndroid;
    }

    public String getSanketDocIos() {
        return sanketDocIos;
    }

    public String getSanketLifeAndroid() {
        return sanketLifeAndroid;
    }

    public String getSanketLifeIos() {
        return sanketLifeIos;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Named getV after the __v key, but it reads the field version; setV writes the same field.
     */
    public int getV() {
        return version;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSanketDocAndroid(String sanketDocAndroid) {
        this.sanketDocAndroid = sanketDocAndroid;
    }

    public void setSanketDocIos(String sanketDocIos) {
        this.sanketDocIos = sanketDocIos;
    }

    public void setSanketLifeAndroid(String sanketLifeAndroid) {
        this.sanketLifeAndroid = sanketLifeAndroid;
    }

    public void setSanketLifeIos(String sanketLifeIos) {
        this.sanketLifeIos = sanketLifeIos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setV(int version) {
        this.version = version;
    }

    @SerializedName("sanketLifeAndroid")
    private String sanketLifeAndroid;

    /**
     * Primitive int, so a missing __v key cannot be told apart from a real 0.
     */
    @SerializedName("__v")
    private int version;

    @SerializedName("banner")
    private String banner;

    @SerializedName("sanketLifeIos")
    private String sanketLifeIos;

    /**
     * Maps the key _id, while getId and setId use the plain name id.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("url")
    private String url;


    @Override
    public String toString() {
        // The labels use the @SerializedName names __v and _id, not the field names, and follow a different
        // order from the declarations. An unset version prints as __v = '0'.
        return new StringBuilder().append("UpdateRequest{").append("sanketDocIos = '").append(sanketDocIos).append("',").append("sanketDocAndroid = '").append(sanketDocAndroid).append("',").append("sanketLifeAndroid = '").append(sanketLifeAndroid).append("',").append("__v = '").append(version).append("',").append("banner = '").append(banner).append("',").append("sanketLifeIos = '").append(sanketLifeIos).append("',").append("_id = '").append(id).append("',").append("url = '").append(url).append("'").append('}').toString();
    }
}
