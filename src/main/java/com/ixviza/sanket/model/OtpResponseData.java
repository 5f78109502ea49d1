/*
 * Wraps an OtpVerifyAttributes object found under the "attributes" key; a reply without that key
 * leaves getAttributes returning null.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponseData {

    @Expose
    @SerializedName("attributes")
    private OtpVerifyAttributes attributes;

    public OtpVerifyAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(OtpVerifyAttributes attributes) {
        this.attributes = attributes;
    }
}
