/*
 * Request body with a product id, quantity and delivery fee, filled through setters and then
 * written out by Gson. All three are boxed Integers, and Gson by default leaves null fields out of
 * the JSON it writes, so a value never set is absent from the body rather than sent as 0.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCartPost {

    @SerializedName("deliveryFee")
    @Expose
    private Integer deliveryFee;
    /**
     * productId and quantity follow the same rule: null until set, and then omitted when
     * serialized.
     */
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("quantity")
    @Expose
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
