/*
 * Wraps a user-existence reply with a success flag and a Data profile, which Gson reads from
 * "success" and "data". Both are objects, so either can be null; check getSuccess for null before
 * unboxing.
 */
package com.ixviza.sanket.model.UserExistance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExistResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Needed because the two-argument constructor removes Java's implicit no-arg one.
     */
    public ExistResponse() {
    }

    public Data getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ExistResponse(Boolean success, Data data) {
        this.success = success;
        this.data = data;
    }

}
