/*
 * Same three-field count record as DefaultCount and SubscriptionCount, kept as its own type for
 * the nested "review-count" object in SubscriptionAttributes. Gson fills it from the keys "count",
 * "creationDate" and "updatedCount".
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class ReviewCount {

    @SerializedName("count")
    private Integer count;
    /**
     * Kept as raw text; no date parsing happens here, so the format is whatever the JSON sends.
     */
    @SerializedName("creationDate")
    private String creationDate;
    @SerializedName("updatedCount")
    private Integer updatedCount;

    public Integer getCount() {
        return count;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public Integer getUpdatedCount() {
        return updatedCount;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setUpdatedCount(Integer updatedCount) {
        this.updatedCount = updatedCount;
    }

}
