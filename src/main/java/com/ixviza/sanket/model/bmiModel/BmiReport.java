/*
 * Groups the history entries of one user: Gson builds one BmiHistoryData for each element of the
 * "data" array and reads "username" as text.
 */
package com.ixviza.sanket.model.bmiModel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BmiReport {
    @Expose
    @SerializedName("data")
    private ArrayList<BmiHistoryData> data;
    @Expose
    @SerializedName("username")
    private String username;

    public ArrayList<BmiHistoryData> getData() {
        return data;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Stores the given list itself, so changes made later through getData show up here too.
     */
    public void setData(ArrayList<BmiHistoryData> data) {
        this.data = data;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
