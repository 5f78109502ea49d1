/*
 * Holds a title and two ints for one feature entry, set either through the full constructor or
 * through the empty one plus setters; getID and setID read and write imageID.
 */
package com.ixviza.sanket.model;

public class SanketFeatureModel {
    private String title_feature;
    private int imageID;
    private int backGroundColor;

    public SanketFeatureModel() {
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public int getID() {
        return imageID;
    }

    public String getTitle() {
        return title_feature;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setID(int ID) {
        imageID = ID;
    }

    public void setTitle(String title) {
        title_feature = title;
    }

    /**
     * Arguments go in the order title, image ID, background colour; the two ints share a type, so
     * swapping them still compiles.
     */
    public SanketFeatureModel(String title, int ID, int backGroundColor) {
        title_feature = title;
        imageID = ID;

        this.backGroundColor = backGroundColor;
    }
}
