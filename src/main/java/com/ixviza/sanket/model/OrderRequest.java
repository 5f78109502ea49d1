/*
 * Request body pairing an _id with razorpay_payment_id, razorpay_order_id and razorpay_signature
 * strings, each sent under a key identical to its field name.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class OrderRequest {
   /**
    * The fields are package-private, so classes in com.ixviza.sanket.model can set them directly,
    * bypassing the setters; no value is checked for null or format here.
    */
   @SerializedName("_id")
   String _id;
   @SerializedName("razorpay_payment_id")
    String razorpay_payment_id;
   @SerializedName("razorpay_order_id")
    String razorpay_order_id;
   @SerializedName("razorpay_signature")
    String razorpay_signature;

    public String getRazorpay_order_id() {
        return razorpay_order_id;
    }

    public String getRazorpay_payment_id() {
        return razorpay_payment_id;
    }

    public String getRazorpay_signature() {
        return razorpay_signature;
    }

    public String get_id() {
        return _id;
    }

    public void setRazorpay_order_id(String razorpay_order_id) {
        this.razorpay_order_id = razorpay_order_id;
    }

    public void setRazorpay_payment_id(String razorpay_payment_id) {
        this.razorpay_payment_id = razorpay_payment_id;
    }

    public void setRazorpay_signature(String razorpay_signature) {
        this.razorpay_signature = razorpay_signature;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
