/*
 * Groups three lists read from one JSON object: tip strings under "tips", and BlogsItem entries
 * under both "videos" and "blogs", so a single element type serves both. Setters store the passed
 * lists as is and getters return those same references. Its toString carries the label Data.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Banners {

    @SerializedName("tips")
    private List<String> tips;

    @SerializedName("videos")
    private List<BlogsItem> videos;

    @SerializedName("blogs")
    private List<BlogsItem> blogs;

    public List<BlogsItem> getBlogs() {
        return blogs;
    }

    public List<String> getTips() {
        return tips;
    }

    public List<BlogsItem> getVideos() {
        return videos;
    }

    public void setBlogs(List<BlogsItem> blogs) {
        this.blogs = blogs;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public void setVideos(List<BlogsItem> videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        return
                "Data{" +
                        "blogs = '" + blogs + '\'' +
                        ",videos = '" + videos + '\'' +
                        "}";
    }
}
