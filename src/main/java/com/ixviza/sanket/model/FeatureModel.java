/*
 * Holds a feature title, an image id and a text value, all set once in the constructor; no setters
 * exist.
 */
package com.ixviza.sanket.model;

public class FeatureModel {
    private String title_feature;
    private int imageID;
    private String text_value;

    public FeatureModel(String title, int imageID, String text_value) {
        this.title_feature = title;
        this.imageID = imageID;
        this.text_value = text_value;
    }

    /**
     * Returns imageID and no other identifier.
     */
    public int getID() {
        return imageID;
    }

    public String getTitle() {
        return title_feature;
    }

    public String getText_value() {
        return text_value;
    }
}
