/*
 * Reads the onboarding boolean; a missing key leaves it false.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class Msg {

    @SerializedName("onboarding")
    private boolean onboarding;

    public boolean isOnboarding() {
        return onboarding;
    }
}
