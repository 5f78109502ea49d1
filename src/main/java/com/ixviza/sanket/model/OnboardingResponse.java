/*
 * Wraps an OnboardingData under the "data" key; toString nests that object's text and prints data
 * = 'null' when it is absent.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class OnboardingResponse {
    @SerializedName("data")
    private OnboardingData data;

    public OnboardingData getData() {
        return data;
    }

    public void setData(OnboardingData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OnboardingResponse{data = '" + data + "'}";
    }
}
