package com.ixviza.sanket.model;

import java.util.List;

import p4.JsonExpose;
import p4.JsonName;

/**
 * Top-level status is an Integer, unlike Cart.status, which is a Boolean under the same key name.
 */
public class AddToCartResponse {

    @JsonName("data")
    @JsonExpose
    private Data data;
    /**
     * Boxed, so it is null when unset. Compare with equals or check for null before unboxing.
     */
    @JsonName("status")
    @JsonExpose
    private Integer status;

    public Data getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
    /**
     * Non-static inner class: every Cart keeps a reference to an AddToCartResponse, so outside
     * code needs outer.new Cart() to create one.
     */
    public class Cart {

        @JsonName("description")
        @JsonExpose
        private String description;
        /**
         * Null until set, so check it before iterating the images.
         */
        @JsonName("multipleImages")
        @JsonExpose
        private List<MultipleImage> multipleImages = null;
        @JsonName("price")
        @JsonExpose
        private Integer price;
        @JsonName("productId")
        @JsonExpose
        private Integer productId;
        @JsonName("productName")
        @JsonExpose
        private String productName;
        @JsonName("productUrl")
        @JsonExpose
        private String productUrl;
        @JsonName("quantity")
        @JsonExpose
        private Integer quantity;
        /**
         * A Boolean here, while the response-level "status" is an Integer. The two share a key
         * name but not a type.
         */
        @JsonName("status")
        @JsonExpose
        private Boolean status;
        @JsonName("stock")
        @JsonExpose
        private Integer stock;
        @JsonName("total")
        @JsonExpose
        private Integer total;
        @JsonName("totalSold")
        @JsonExpose
        private Integer totalSold;
        @JsonName("variant")
        @JsonExpose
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

        public Integer getQuantity() {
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

        public void setQuantity(Integer quantity) {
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
     * Also a non-static inner class, tied to an enclosing AddToCartResponse instance.
     */
    public class Data {

        /**
         * Typed Object, so its shape is not fixed here. Callers must test its runtime type before
         * casting.
         */
        @JsonName("address")
        @JsonExpose
        private Object address;
        /**
         * Starts null rather than empty, so an unset cart and a cart with no items look different
         * to callers.
         */
        @JsonName("cart")
        @JsonExpose
        private List<Cart> cart = null;
        @JsonName("deliveryFee")
        @JsonExpose
        private Integer deliveryFee;
        @JsonName("finalPrice")
        @JsonExpose
        private Integer finalPrice;
        @JsonName("_id")
        @JsonExpose
        private String id;
        @JsonName("username")
        @JsonExpose
        private String username;
        @JsonName("__v")
        @JsonExpose
        private Integer v;

        public Object getAddress() {
            return address;
        }

        public List<Cart> getCart() {
            return cart;
        }

        public Integer getDeliveryFee() {
            return deliveryFee;
        }

        public Integer getFinalPrice() {
            return finalPrice;
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public Integer getV() {
            return v;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setCart(List<Cart> cart) {
            this.cart = cart;
        }

        public void setDeliveryFee(Integer deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public void setFinalPrice(Integer finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setV(Integer v) {
            this.v = v;
        }
    }

    /**
     * Non-static inner class holding a single image URL string.
     */
    public class MultipleImage {

        @JsonName("imageUrl")
        @JsonExpose
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
