package com.ixviza.sanket.model;

import java.util.List;

import p4.DeviceManager;
import p4.JsonField;

/**
 * Holds a cart response: data with the cart lines and totals, plus message and status. All nested
 * types are non-static inner classes, so each instance needs an enclosing CartModel, for example
 * outer.new Cart().
 */
public class CartModel
{
/**
 * MultipleImage is nested directly in CartModel, not in Cart, even though Cart holds the list of
 * them.
 */
public class MultipleImage {

    @DeviceManager
    @JsonField("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}

    public class Cart {

        @DeviceManager
        @JsonField("description")
        private String description;
        @DeviceManager
        @JsonField("multipleImages")
        private List<MultipleImage> multipleImages;
        @DeviceManager
        @JsonField("price")
        private Integer price;
        @DeviceManager
        @JsonField("productId")
        private Integer productId;
        @DeviceManager
        @JsonField("productName")
        private String productName;
        @DeviceManager
        @JsonField("productUrl")
        private String productUrl;
        /**
         * quantity is a String while price, stock and total are Integer. Any arithmetic with it
         * needs parsing first.
         */
        @DeviceManager
        @JsonField("quantity")
        private String quantity;
        /**
         * This status is a Boolean, unlike the Integer status of the outer CartModel.
         */
        @DeviceManager
        @JsonField("status")
        private Boolean status;
        @DeviceManager
        @JsonField("stock")
        private Integer stock;
        @DeviceManager
        @JsonField("total")
        private Integer total;
        @DeviceManager
        @JsonField("totalSold")
        private Integer totalSold;
        @DeviceManager
        @JsonField("variant")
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


    public class Data {

        /**
         * The field is capitalised, the same as its key. The setter assigns it without this.
         * because the parameter discountAmount differs in case.
         */
        @DeviceManager
        @JsonField("DiscountAmount")
        private Integer DiscountAmount;
        /**
         * address is typed Object, so its shape is not fixed here. Callers must check the runtime
         * type before use.
         */
        @DeviceManager
        @JsonField("address")
        private Object address;
        @DeviceManager
        @JsonField("appliedCoupon")
        private String appliedCoupon;
        @DeviceManager
        @JsonField("cart")
        private List<Cart> cart;
        /**
         * deliveryFee, finalPrice, priceToPay and DiscountAmount are Integer, so they hold no
         * fractional part. Each can be null, and unboxing a null throws NullPointerException.
         */
        @DeviceManager
        @JsonField("deliveryFee")
        private Integer deliveryFee;
        @DeviceManager
        @JsonField("finalPrice")
        private Integer finalPrice;
        /**
         * The key "_id" maps to the field id.
         */
        @DeviceManager
        @JsonField("_id")
        private String id;
        @DeviceManager
        @JsonField("priceToPay")
        private Integer priceToPay;
        @DeviceManager
        @JsonField("username")
        private String username;
        /**
         * The key "__v" maps to version, which is exposed as getV/setV.
         */
        @DeviceManager
        @JsonField("__v")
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

    @DeviceManager
    @JsonField("data")
    private Data data;
    /**
     * message carries neither annotation, unlike data and status beside it. The only code shown
     * assigning it is setMessage.
     */
    private String message;
    @DeviceManager
    @JsonField("status")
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
