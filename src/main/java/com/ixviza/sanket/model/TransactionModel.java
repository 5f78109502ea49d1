/*
 * Bare holder of five public String fields with no accessors; any field left unset stays null.
 */
package com.ixviza.sanket.model;

public class TransactionModel {

    public String timeStamp;
    public String subsPlan;
    public String subsCount;
    public String totalCount;
    public String deviceId;
}
