/*
 * Maps the "subscriptionCount" object inside RechargeSubscription, with the same "count",
 * "creationDate" and "updatedCount" keys as RechargeReviewCount. The counts are boxed Integers
 * that stay null when absent, and creationDate is kept as an unparsed string.
 */
package com.ixviza.sanket.model.recharge;

import com.google.gson.annotations.SerializedName;

public class RechargeSubscriptionCount {

    @SerializedName(value = "count")
    private Integer count;
    @SerializedName(value = "creationDate")
    private String creationDate;
    @SerializedName(value = "updatedCount")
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
