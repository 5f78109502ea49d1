/*
 * Wraps a Gson response whose "data" array fills a list of UsernameDatum records; the list stays
 * null when the key is absent.
 */
package com.ixviza.sanket.model.ForgotUsername;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ForgotUserNameResponse {


    @SerializedName("data")
    private List<UsernameDatum> data = null;

    public List<UsernameDatum> getData() {
        return data;
    }

    public void setData(List<UsernameDatum> data) {
        this.data = data;
    }
}
