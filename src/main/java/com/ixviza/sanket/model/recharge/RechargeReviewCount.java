package com.ixviza.sanket.model.recharge;

import p4.c_2;

/**
 * Has the same three fields as RechargeSubscriptionCount but is a separate type, so a change to
 * one is not carried into the other. Counts may be null.
 */
public class RechargeReviewCount {


    @c_2(value = "count")
    private Integer count;
    @c_2(value = "creationDate")
    private String creationDate;
    @c_2(value = "updatedCount")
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
