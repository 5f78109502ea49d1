package com.ixviza.sanket.model;

import p4.JsonExpose;
import p4.JsonName;

/**
 * All fields are boxed Integers, so any one left unset stays null rather than 0.
 */
public class AddToCartPost {

    @JsonName("deliveryFee")
    @JsonExpose
    private Integer deliveryFee;
    @JsonName("productId")
    @JsonExpose
    private Integer productId;
    @JsonName("quantity")
    @JsonExpose
    private Integer quantity;

    public Integer getDeliveryFee(int deliveryFree) {
        return deliveryFee;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Passing null is accepted and stores null.
     */
    public void setDeliveryFee(Integer deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}
