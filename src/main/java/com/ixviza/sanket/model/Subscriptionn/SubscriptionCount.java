/*
 * A third copy of the count, creationDate and updatedCount record, used for the nested
 * "subscriptionCount" object inside Subscription. Gson fills it by key, and it has no logic of its
 * own.
 */
package com.ixviza.sanket.model.Subscriptionn;

import com.google.gson.annotations.SerializedName;

public class SubscriptionCount {

    /**
     * Boxed Integer, so it is null when "count" is absent rather than 0.
     */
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
