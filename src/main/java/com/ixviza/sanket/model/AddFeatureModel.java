/*
 * Pairs a title string with an int image identifier, set through the two-argument constructor or
 * afterwards through the setters.
 */
package com.ixviza.sanket.model;

public class AddFeatureModel {
    private String title_feature;
    private int imageID;

    public AddFeatureModel(){
    }

    /**
     * getID and setID act on imageID, the int passed as the constructor's second argument.
     */
    public int getID() {
        return imageID;
    }
    public String getTitle(){
        return title_feature;
    }

    public void setID(int imageID) {
        this.imageID = imageID;
    }

    public void setTitle(String title) {
        this.title_feature = title;
    }
    public AddFeatureModel(String title,int imageID){
        super();
        this.title_feature = title;
        this.imageID = imageID;

    }
}
