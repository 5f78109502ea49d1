/*
 * Request body holding one couponCode string, written by Gson under that key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponRequest{

    /**
     * Package-private, so code in the same package can also set it directly.
     */
    @SerializedName("couponCode")
    String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
