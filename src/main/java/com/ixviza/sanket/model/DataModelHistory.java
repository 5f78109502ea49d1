/*
 * Groups CategoryHistoryModel entries under one header title. It keeps the list it is given by
 * reference, so later changes to that list show through getAllItemsInSection.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

public class DataModelHistory {
    private String headerTitle;
    private ArrayList<CategoryHistoryModel> allItemsInSection;

    /**
     * Leaves both the title and the list null until the setters run.
     */
    public DataModelHistory() {
    }

    public ArrayList<CategoryHistoryModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setAllItemsInSection(ArrayList<CategoryHistoryModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public DataModelHistory(String headerTitle, ArrayList<CategoryHistoryModel> allItemsInSection) {

        this.headerTitle = headerTitle;
        this.allItemsInSection = allItemsInSection;
    }
}
