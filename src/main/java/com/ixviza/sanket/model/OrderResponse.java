/*
 * Reads a reply with a top-level id and a nested Data holding the username, an order of type
 * MyOrderModel.Order.Order__1 and the three razorpay_ strings. Data is a non-static inner class,
 * so building one by hand needs an OrderResponse instance, as in response.new Data().
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("data")
    Data data ;
    /**
     * This top-level id is separate from any identifier inside data, and it stays null when the
     * key is missing.
     */
    @SerializedName("id")
    String id;

    public Data getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public class Data {
        @SerializedName("username")
        String username;
        /**
         * Parsed with whatever mapping MyOrderModel.Order.Order__1 declares; a missing "order" key
         * leaves this null, so callers must check before reading from it.
         */
        @SerializedName("order")
        MyOrderModel.Order.Order__1 order;
        @SerializedName("razorpay_order_id")
        String razorpay_order_id;
        @SerializedName("razorpay_payment_id")
        String razorpay_payment_id;
        @SerializedName("razorpay_signature")
        String razorpay_signature ;

        public MyOrderModel.Order.Order__1 getOrder() {
            return order;
        }

        public String getRazorpay_order_id() {
            return razorpay_order_id;
        }

        public String getRazorpay_payment_id() {
            return razorpay_payment_id;
        }

        public String getRazorpay_signature() {
            return razorpay_signature;
        }

        public String getUsername() {
            return username;
        }

        public void setOrder(MyOrderModel.Order.Order__1 order) {
            this.order = order;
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

        public void setUsername(String username) {
            this.username = username;
        }
    }


}
