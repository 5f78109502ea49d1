package com.ixviza.sanket.model.recharge;

import p4.c_2;

/**
 * Has the same shape as RechargeReviewCount but is a separate type. All three fields are boxed or
 * reference types and may be null.
 */
public class RechargeSubscriptionCount {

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
