/*
 * Plain holder without Gson annotations that pairs a section header title with the
 * HealthDatabaseModel rows listed under it.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

public class EcgHistoryModel {
    private String headerTitle;
    private ArrayList<HealthDatabaseModel> allItemsInSection;

    public ArrayList<HealthDatabaseModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Stores the given list by reference, so later changes to the caller's list show through
     * getAllItemsInSection.
     */
    public void setAllItemsInSection(ArrayList<HealthDatabaseModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
