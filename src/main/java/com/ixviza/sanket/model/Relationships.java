/*
 * Gson mapping of one relationship entry: a name, type and username, a subscription id, a validity
 * end as text, allowed users, an ECG count and two nested CountModel objects for subscription and
 * default counts. Each field sits after its getter and setter, which changes nothing for Gson,
 * since it binds by field and @SerializedName key. All values are boxed or objects, so any key
 * missing from the JSON leaves null.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Relationships {

    public Integer getUsersAllow() {
        return usersAllow;
    }

    public void setUsersAllow(Integer usersAllow) {
        this.usersAllow = usersAllow;
    }

    @Expose
    @SerializedName("usersAllow")
    private Integer usersAllow;

    public Integer getEcgCounts() {
        return ecgCounts;
    }

    public void setEcgCounts(Integer ecgCounts) {
        this.ecgCounts = ecgCounts;
    }

    @Expose
    @SerializedName("ecgCounts")
    private Integer ecgCounts;

    public String getValidUpto() {
        return validUpto;
    }

    public void setValidUpto(String validUpto) {
        this.validUpto = validUpto;
    }

    /**
     * Kept as a String, so the date is not parsed here; comparing or formatting it is left to the
     * caller.
     */
    @Expose
    @SerializedName("validUpto")
    private String validUpto;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    @Expose
    @SerializedName("subId")
    private String subId;

    public CountModel getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(CountModel subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    /**
     * A nested object decoded by Gson into CountModel; it is null when the key is absent, so check
     * it before reading counts from it.
     */
    @Expose
    @SerializedName("subscriptionCount")
    private CountModel subscriptionCount;

    public CountModel getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(CountModel defaultCount) {
        this.defaultCount = defaultCount;
    }

    @Expose
    @SerializedName("defaultCount")
    private CountModel defaultCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Expose
    @SerializedName("name")
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    @SerializedName("type")
    private String type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Expose
    @SerializedName("username")
    private String username;

}
