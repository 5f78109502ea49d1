/*
 * Gson tree for a shop reply: data holds a banner list and a product list, and each product
 * carries its own gallery images. Product and MultipleImages implement Serializable, so a product
 * can be written out together with its images; the outer type, Data and Banner cannot. addedToCart
 * is the only field with a setter, so it is the one value code can change on a parsed product.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Shopify {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Both lists are null when their keys are absent, so callers check them before iterating.
     */
    public static class Data {

        @SerializedName("banners")
        private List<Banner> banners;
        @SerializedName("products")
        private List<Product> products;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<Product> getProducts() {
            return products;
        }
    }

    public static class Banner {

        @SerializedName("bannerImage")
        private String bannerImage;

        public String getBannerImage() {
            return bannerImage;
        }
    }

    /**
     * Its multipleImages elements are Serializable too, so the whole product can go through Java
     * serialization.
     */
    public static class Product implements Serializable {

        @SerializedName("productId")
        private Integer productId;
        @SerializedName("productName")
        private String productName;
        @SerializedName("productUrl")
        private String productUrl;
        /**
         * price and totalSold are boxed Integers and read null when absent; unboxing such a value
         * throws NullPointerException.
         */
        @SerializedName("price")
        private Integer price;
        @SerializedName("totalSold")
        private Integer totalSold;
        @SerializedName("description")
        private String description;
        @SerializedName("multipleImages")
        private List<MultipleImages> multipleImages;
        /**
         * Primitive flag: false unless the reply sets it or setAddedToCart changes it.
         */
        @SerializedName("addedToCart")
        private boolean addedToCart;

        public boolean getAddedToCart() {
            return addedToCart;
        }

        public String getDescription() {
            return description;
        }

        public List<MultipleImages> getMultipleImages() {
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

        public Integer getTotalSold() {
            return totalSold;
        }

        /**
         * Lets code mark the product as in the cart after parsing; the new value is what Gson
         * writes if the object is serialized again.
         */
        public void setAddedToCart(boolean addedToCart) {
            this.addedToCart = addedToCart;
        }
    }

    public static class MultipleImages implements Serializable {

        @SerializedName("imageUrl")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
