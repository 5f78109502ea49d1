/*
 * Plain holder for one transaction row with plan, status and id strings; it has no JSON mapping
 * and no no-argument constructor.
 */
package com.ixviza.sanket.model;

public class TransactionHistoryModel {
    private String transaction_plan;
    private String transaction_status;
    private String transaction_id;

    /**
     * The arguments run plan, status, then id; all three are String, so a swapped pair compiles
     * and only shows up as wrong text.
     */
    public TransactionHistoryModel(String transaction_plan, String transaction_status, String transaction_id) {
        this.transaction_plan = transaction_plan;
        this.transaction_status = transaction_status;
        this.transaction_id = transaction_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_plan() {
        return transaction_plan;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTransaction_plan(String transaction_plan) {
        this.transaction_plan = transaction_plan;
    }

    public void setTransaction_status(String transaction_status) {
        this.transaction_status = transaction_status;
    }
}
