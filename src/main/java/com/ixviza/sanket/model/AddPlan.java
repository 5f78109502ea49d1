/*
 * Holds the object that AddPlanResponse reads from its "data" key: device details, counters,
 * timestamps kept as raw strings, and two history lists. The fields carry @SerializedName but no
 * @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation would skip every one
 * of them. The int fields default to 0 when their key is absent, so a missing count cannot be told
 * apart from a real 0. Setters store list references as given and getters return the same
 * references.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AddPlan{

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("reviewCount")
    private int reviewCount;

    /**
     * The JSON key "__v" fills V, reached through setV and getV.
     */
    @SerializedName("__v")
    private int V;

    @SerializedName("paymentHistory")

    private List<PaymentHistoryItem> paymentHistory;

    @SerializedName("transactionHistory")
    private List<TransactionHistoryItem> transactionHistory;

    /**
     * The string key "_id" fills id, which is separate from the int deviceId.
     */
    @SerializedName("_id")
    private String id;

    /**
     * lastRecharge and createdTs are kept as the strings received; nothing here parses them.
     */
    @SerializedName("lastRecharge")
    private String lastRecharge;

    @SerializedName("deviceId")
    private int deviceId;

    @SerializedName("createdTs")
    private String createdTs;

    /**
     * Like reviewCount, an int that reads back as 0 when the key is missing.
     */
    @SerializedName("usageCount")
    private int usageCount;


    public void setCreatedTs(String createdTs){
        this.createdTs = createdTs;
    }

    public String getCreatedTs(){
        return createdTs;
    }

    public void setDeviceId(int deviceId){
        this.deviceId = deviceId;
    }

    public int getDeviceId(){
        return deviceId;
    }

    public void setDeviceType(String deviceType){
        this.deviceType = deviceType;
    }

    public String getDeviceType(){
        return deviceType;
    }

    public void setReviewCount(int reviewCount){
        this.reviewCount = reviewCount;
    }

    public int getReviewCount(){
        return reviewCount;
    }

    public void setV(int V){
        this.V = V;
    }

    public int getV(){
        return V;
    }

    public void setPaymentHistory(List<PaymentHistoryItem> paymentHistory){
        this.paymentHistory = paymentHistory;
    }

    public List<PaymentHistoryItem> getPaymentHistory(){
        return paymentHistory;
    }

    public void setTransactionHistory(List<TransactionHistoryItem> transactionHistory){
        this.transactionHistory = transactionHistory;
    }

    public List<TransactionHistoryItem> getTransactionHistory(){
        return transactionHistory;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setLastRecharge(String lastRecharge){
        this.lastRecharge = lastRecharge;
    }

    public String getLastRecharge(){
        return lastRecharge;
    }



    public void setUsageCount(int usageCount){
        this.usageCount = usageCount;
    }

    public int getUsageCount(){
        return usageCount;
    }

    /**
     * Each value is printed between single quotes after a label matching its JSON key, and the two
     * lists print through their elements' own toString, so a long history gives a long string.
     */
    @Override
    public String toString(){
        return
                "AddPlan{" +
                        "deviceType = '" + deviceType + '\'' +
                        ",reviewCount = '" + reviewCount + '\'' +
                        ",__v = '" + V + '\'' +
                        ",paymentHistory = '" + paymentHistory + '\'' +
                        ",transactionHistory = '" + transactionHistory + '\'' +
                        ",_id = '" + id + '\'' +
                        ",lastRecharge = '" + lastRecharge + '\'' +
                        ",deviceId = '" + deviceId + '\'' +
                        ",createdTs = '" + createdTs + '\'' +
                        ",usageCount = '" + usageCount + '\'' +
                        "}";
    }
}
