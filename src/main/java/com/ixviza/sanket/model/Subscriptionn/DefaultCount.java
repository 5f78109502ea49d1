/*
 * Carries a count record with its creation date and updated count, which Gson fills from JSON keys
 * of the same names. It has no logic. Its fields match those of ReviewCount and SubscriptionCount,
 * but the three are separate types and cannot be assigned to one another.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class DefaultCount {

    @SerializedName("count")
    private Integer count;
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
