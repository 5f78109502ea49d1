/*
 * Gson model of an order history response shaped as data.orders[]. Each order wraps an inner order
 * object with the delivery address, cart lines and price to pay, next to an order date and a
 * Razorpay order id. Reaching a cart line means walking
 * getData().getOrders().get(i).getOrder().getCart(), and any level along that path is null if its
 * key is absent. Only the inner order and its nested types are Serializable, so an Order__1 can be
 * Java-serialized but the outer wrappers cannot.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MyOrderModel {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("orders")
        private List<Order> orders;

        public List<Order> getOrders() {
            return orders;
        }
    }

    /**
     * Outer entry of the orders list; its order key is mapped to Order__1, not to another Order.
     */
    public static class Order {

        @SerializedName("order")
        private Order__1 order;
        @SerializedName("orderDate")
        private String orderDate;
        @SerializedName("razorpayOrderId")
        private String razorpayOrderId;

        public Order__1 getOrder() {
            return order;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getRazorpayOrderId() {
            return razorpayOrderId;
        }

        /**
         * Implements Serializable, as Cart and Address also do, because Java serialization of an
         * Order__1 also writes its address and cart. The cart list must be a serializable
         * implementation as well, which Gson's default ArrayList is.
         */
        public static class Order__1 implements Serializable {

            @SerializedName("address")
            private Address address;
            @SerializedName("cart")
            private List<Cart> cart;
            /**
             * Boxed Integer that is null when priceToPay is absent. The total is taken as sent and
             * is not recomputed from the cart lines here.
             */
            @SerializedName("priceToPay")
            private Integer priceToPay;

            public Address getAddress() {
                return address;
            }

            public List<Cart> getCart() {
                return cart;
            }

            public Integer getPriceToPay() {
                return priceToPay;
            }

            /**
             * One cart line. Price and quantity are boxed Integers, so a line total needs null
             * checks before multiplying; for example, price 120 and quantity 3 give 360.
             */
            public static class Cart implements Serializable {

                @SerializedName("productId")
                private String productId;
                @SerializedName("productName")
                private String productName;
                @SerializedName("productUrl")
                private String productUrl;
                @SerializedName("price")
                private Integer price;
                @SerializedName("quantity")
                private Integer quantity;

                public Integer getPrice() {
                    return price;
                }

                public String getProductId() {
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
            }

            /**
             * Delivery address; pinCode and mobileNo are strings, so leading zeros and formatting
             * are kept as sent.
             */
            public static class Address implements Serializable {

                @SerializedName("name")
                private String name;
                @SerializedName("mobileNo")
                private String mobileNo;
                @SerializedName("addressLine1")
                private String addressLine1;
                @SerializedName("city")
                private String city;
                @SerializedName("state")
                private String state;
                @SerializedName("pinCode")
                private String pinCode;
                @SerializedName("country")
                private String country;

                public String getAddressLine1() {
                    return addressLine1;
                }

                public String getCity() {
                    return city;
                }

                public String getCountry() {
                    return country;
                }

                public String getMobileNo() {
                    return mobileNo;
                }

                public String getName() {
                    return name;
                }

                public String getPinCode() {
                    return pinCode;
                }

                public String getState() {
                    return state;
                }
            }
        }
    }
}
