/*
 * Five public String fields describing one transaction, with no accessors, checks or type
 * conversion.
 */
package com.ixviza.sanket.model.TransactionHistoryModell;

public class TransactionHistoryModel {
    public String trans_type;
    public String value;
    public String transaction_id;
    public String device_id;
    public String created_ts;
}
