package com.ixviza.sanket.model;

import p4.JsonName;

public class ApplyCouponRequest{

    /**
     * Package-private, so classes in this package can also set it directly.
     */
    @JsonName("couponCode")
    String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
