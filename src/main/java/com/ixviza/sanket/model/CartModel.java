/*
 * Maps a cart reply through Gson. The outer object holds status, message and one Data record. Data
 * holds ready-made amounts such as delivery fee, discount, final price and price to pay, along
 * with an applied coupon, an untyped address and a list of Cart lines. Each Cart line holds
 * product details and a list of MultipleImage entries carrying image URLs. Data is reached
 * top-down through getData, then getCart, then each line's getMultipleImages. Each step needs a
 * null check, since any missing key leaves its field null.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartModel
{
/**
 * Wraps one image URL. It is a member of CartModel rather than of Cart, yet within CartModel only
 * the Cart line's image list refers to it.
 */
public class MultipleImage {

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}

    /**
     * One product line in the cart. Money and stock counts are Integer, so a JSON value with a
     * non-zero fractional part, such as 12.5, makes parsing of the whole reply fail, while 12.0
     * reads as 12.
     */
    public class Cart {

        @Expose
        @SerializedName("description")
        private String description;
        /**
         * Null when the line has no "multipleImages" key; an empty JSON array gives an empty list
         * instead.
         */
        @Expose
        @SerializedName("multipleImages")
        private List<MultipleImage> multipleImages;
        @Expose
        @SerializedName("price")
        private Integer price;
        @Expose
        @SerializedName("productId")
        private Integer productId;
        @Expose
        @SerializedName("productName")
        private String productName;
        @Expose
        @SerializedName("productUrl")
        private String productUrl;
        /**
         * Kept as a String although price and stock are Integer. Gson also accepts a JSON number
         * here and stores its text, so 2 becomes "2" and callers must parse it before doing
         * arithmetic.
         */
        @Expose
        @SerializedName("quantity")
        private String quantity;
        /**
         * Boolean here, unlike the Integer status of the outer CartModel, so a JSON true or false
         * is expected under this key.
         */
        @Expose
        @SerializedName("status")
        private Boolean status;
        @Expose
        @SerializedName("stock")
        private Integer stock;
        /**
         * Taken as the server sends it; nothing here checks it against price times quantity.
         */
        @Expose
        @SerializedName("total")
        private Integer total;
        @Expose
        @SerializedName("totalSold")
        private Integer totalSold;
        @Expose
        @SerializedName("variant")
        private String variant;

        public String getDescription() {
            return description;
        }

        public List<MultipleImage> getMultipleImages() {
            return multipleImages;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getQuantity() {
            return quantity;
        }

        public Boolean getStatus() {
            return status;
        }

        public Integer getStock() {
            return stock;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getTotalSold() {
            return totalSold;
        }

        public String getVariant() {
            return variant;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMultipleImages(List<MultipleImage> multipleImages) {
            this.multipleImages = multipleImages;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setStock(Integer stock) {
            this.stock = stock;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public void setTotalSold(Integer totalSold) {
            this.totalSold = totalSold;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

    }


    /**
     * The cart as a whole: the list of lines plus the amounts charged for it. The amounts arrive
     * ready-made from the server, and no getter here computes one from another.
     */
    public class Data {

        /**
         * The field name keeps the capital D of its JSON key "DiscountAmount", unlike the other
         * camel-case fields. Its setter assigns it without this. because the parameter name
         * differs only in case.
         */
        @Expose
        @SerializedName("DiscountAmount")
        private Integer DiscountAmount;
        /**
         * Untyped, so Gson stores whatever JSON shape arrives: a map for an object, a String for
         * text, or null.
         */
        @Expose
        @SerializedName("address")
        private Object address;
        @Expose
        @SerializedName("appliedCoupon")
        private String appliedCoupon;
        @Expose
        @SerializedName("cart")
        private List<Cart> cart;
        @Expose
        @SerializedName("deliveryFee")
        private Integer deliveryFee;
        @Expose
        @SerializedName("finalPrice")
        private Integer finalPrice;
        @Expose
        @SerializedName("_id")
        private String id;
        @Expose
        @SerializedName("priceToPay")
        private Integer priceToPay;
        @Expose
        @SerializedName("username")
        private String username;
        /**
         * Reads "__v" and is reached through getV and setV.
         */
        @Expose
        @SerializedName("__v")
        private Integer version;

        public Object getAddress() {
            return address;
        }

        public String getAppliedCoupon() {
            return appliedCoupon;
        }

        public List<Cart> getCart() {
            return cart;
        }

        public Integer getDeliveryFee() {
            return deliveryFee;
        }

        public Integer getDiscountAmount() {
            return DiscountAmount;
        }

        public Integer getFinalPrice() {
            return finalPrice;
        }

        public String getId() {
            return id;
        }

        public Integer getPriceToPay() {
            return priceToPay;
        }

        public String getUsername() {
            return username;
        }

        public Integer getV() {
            return version;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setAppliedCoupon(String appliedCoupon) {
            this.appliedCoupon = appliedCoupon;
        }

        public void setCart(List<Cart> cart) {
            this.cart = cart;
        }

        public void setDeliveryFee(Integer deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public void setDiscountAmount(Integer discountAmount) {
            DiscountAmount = discountAmount;
        }

        public void setFinalPrice(Integer finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPriceToPay(Integer priceToPay) {
            this.priceToPay = priceToPay;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setV(Integer version) {
            this.version = version;
        }
    }

    @Expose
    @SerializedName("data")
    private Data data;
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
