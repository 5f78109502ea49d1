/*
 * Plain holder for one subscription option: name, detail text, ecg count text, an int price and
 * two int values named image_subscription and cardview. It has no JSON mapping and no no-argument
 * constructor.
 */
package com.ixviza.sanket.model;

public class SubscriptionModel {
    private String subscription_name;
    private String ecg_count_text;
    private String subscription_detail;
    /**
     * A whole-number int, so a fractional price cannot be stored here.
     */
    private int price;
    private int image_subscription;
    private int cardview;

    /**
     * The arguments run name, detail, cardview, image_subscription, price, then ecg_count_text,
     * which is not the field order. The three ints in the middle share a type, so swapping
     * cardview, image_subscription and price compiles without any error.
     */
    public SubscriptionModel(String subscription_name, String subscription_detail, int cardview, int image_subscription, int price, String ecg_count_text) {
        this.subscription_name = subscription_name;
        this.subscription_detail = subscription_detail;
        this.cardview = cardview;
        this.image_subscription = image_subscription;
        this.price = price;
        this.ecg_count_text = ecg_count_text;
    }

    public int getCardview() {
        return cardview;
    }

    public String getEcg_count_text() {
        return ecg_count_text;
    }

    public int getImage_subscription() {
        return image_subscription;
    }

    public int getPrice() {
        return price;
    }

    public String getSubscription_detail() {
        return subscription_detail;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setCardview(int cardview) {
        this.cardview = cardview;
    }

    public void setEcg_count_text(String ecg_count_text) {
        this.ecg_count_text = ecg_count_text;
    }

    public void setImage_subscription(int image_subscription) {
        this.image_subscription = image_subscription;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSubscription_detail(String subscription_detail) {
        this.subscription_detail = subscription_detail;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }


}
