/*
 * A recharge plan with id, type, report count, description and price, either parsed by Gson or
 * built with the constructor.
 */
package com.ixviza.sanket.model.plan;

import com.google.gson.annotations.SerializedName;

public class PlanItem {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * reportCount and price are primitives, so they read 0 when absent.
     */
    @SerializedName("reportCount")
    private int reportCount;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private int price;

    /**
     * Sets every field except type, which stays null. The class has no no-argument constructor, so
     * Gson does not run this one when parsing.
     */
    public PlanItem(String id, int reportCount, String description, int price) {
        this.id = id;
        this.reportCount = reportCount;
        this.description = description;
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getType() {
        return type;
    }
}
