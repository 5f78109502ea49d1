/*
 * Models a cart response decoded with Gson: a top-level integer status plus a Data object holding
 * the cart's line items, fees, owner name and an address of no fixed shape. Each Cart line carries
 * product details, pricing, stock counts and a list of MultipleImage entries, each holding one
 * image URL. All three nested types are non-static inner classes, so code elsewhere needs an
 * enclosing instance to create one. Prices and totals are stored as received; nothing here
 * computes them or checks them against each other.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCartResponse {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Integer status of the whole response, distinct from the Boolean status on each Cart line.
     */
    @SerializedName("status")
    @Expose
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
     * One line of the cart; quantity, price and total are independent fields, so calling
     * setQuantity does not recompute total.
     */
    public class Cart {

        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Each element reduces to a single imageUrl string in MultipleImage.
         */
        @SerializedName("multipleImages")
        @Expose
        private List<MultipleImage> multipleImages = null;
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("productId")
        @Expose
        private Integer productId;
        @SerializedName("productName")
        @Expose
        private String productName;
        @SerializedName("productUrl")
        @Expose
        private String productUrl;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        /**
         * Boxed Boolean: null when the key is absent, and unboxing it then throws
         * NullPointerException.
         */
        @SerializedName("status")
        @Expose
        private Boolean status;
        /**
         * Read as sent; nothing here keeps stock at or above zero or compares it with quantity.
         */
        @SerializedName("stock")
        @Expose
        private Integer stock;
        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("totalSold")
        @Expose
        private Integer totalSold;
        @SerializedName("variant")
        @Expose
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
     * Cart-level data: the list of lines plus the delivery fee and final price for the whole cart.
     */
    public class Data {

        /**
         * Typed Object, so Gson stores whatever it finds: a map for a JSON object, a String, a
         * Double for a number, or null when the key is absent or null.
         */
        @SerializedName("address")
        @Expose
        private Object address;
        @SerializedName("cart")
        @Expose
        private List<Cart> cart = null;
        @SerializedName("deliveryFee")
        @Expose
        private Integer deliveryFee;
        /**
         * Taken as sent and not derived here from the line totals or deliveryFee.
         */
        @SerializedName("finalPrice")
        @Expose
        private Integer finalPrice;
        /**
         * The keys "_id" and "__v" fill id and v.
         */
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("__v")
        @Expose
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
     * Wraps one image URL string per element of the multipleImages array.
     */
    public class MultipleImage {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
