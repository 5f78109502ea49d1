package com.ixviza.sanket.model;

import p4.DeviceManager;
import p4.JsonField;

/**
 * Request body with a single value under the "couponApplied" key.
 */
public class CouponAppliedPostModel {

    @DeviceManager
    @JsonField("couponApplied")
    private String couponApplied;


    public String getCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(String couponApplied) {
        this.couponApplied = couponApplied;
    }
}
