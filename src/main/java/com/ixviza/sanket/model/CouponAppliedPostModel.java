/*
 * Request body for Gson with a single String sent under the key "couponApplied"; under Gson's
 * default settings a null value is left out of the JSON.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponAppliedPostModel {

    @Expose
    @SerializedName("couponApplied")
    private String couponApplied;


    public String getCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(String couponApplied) {
        this.couponApplied = couponApplied;
    }
}
