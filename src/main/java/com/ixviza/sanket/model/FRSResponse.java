/*
 * Gson model of a result holding a risk chance, content text, a category and a list of products
 * with name and price. Both this class and Product implement Serializable, which Java
 * serialization of the whole object, product list included, depends on.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FRSResponse implements Serializable {

    @SerializedName("riskChance")
    private String riskChance;
    @SerializedName("content")
    private String content;
    @SerializedName("category")
    private String category;
    /**
     * Declared as List; Java serialization works only if the concrete list is serializable, as
     * Gson's default ArrayList is.
     */
    @SerializedName("products")
    private List<Product> products;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getRiskChance() {
        return riskChance;
    }

    public static class Product implements Serializable {

        @SerializedName("productName")
        private String productName;
        /**
         * Boxed Integer that is null when price is absent, so unboxing it needs a null check.
         */
        @SerializedName("price")
        private Integer price;

        public Integer getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }
    }
}
