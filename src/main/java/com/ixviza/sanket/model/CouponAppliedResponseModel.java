/*
 * Reads only the status code; it is boxed Integer, so a missing status stays null.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class CouponAppliedResponseModel {

    @SerializedName("status")
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
