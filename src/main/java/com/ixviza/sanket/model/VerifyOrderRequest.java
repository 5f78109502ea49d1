/*
 * Pairs an order_id with a payment_id under those JSON keys; by default Gson leaves a null field
 * out, so an unset id is omitted rather than sent as null.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOrderRequest {

    @SerializedName("order_id")
    String order_id;
    @SerializedName("payment_id")
    String payment_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
}
