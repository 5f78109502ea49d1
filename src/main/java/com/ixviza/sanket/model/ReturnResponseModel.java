/*
 * Maps a reply made of status, message and a nested data object. The outer message and the message
 * inside Data come from different levels of the JSON and are separate values.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnResponseModel {
/**
 * status is boxed, so an absent key gives null, and unboxing it into an int throws
 * NullPointerException.
 */
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("data")
@Expose
private Data data;
@SerializedName("message")
@Expose
private String message;

public Data getData() {
    return data;
}

public String getMessage() {
    return message;
}

public Integer getStatus() {
    return status;
}

public void setData(Data data) {
    this.data = data;
}

public void setMessage(String message) {
    this.message = message;
}

public void setStatus(Integer status) {
    this.status = status;
}

/**
 * Static so Gson can create it without an enclosing ReturnResponseModel. Both flags are strings,
 * so callers compare text such as true instead of testing a boolean.
 */
public static class Data {

    @SerializedName("isReturnWindowClosed")
    @Expose
    private String isReturnWindowClosed;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("isAlreadyReturned")
    @Expose
    private String isAlreadyReturned;

    public String getIsAlreadyReturned() {
        return isAlreadyReturned;
    }

    public String getIsReturnWindowClosed() {
        return isReturnWindowClosed;
    }

    public String getMessage() {
        return message;
    }

    public void setIsAlreadyReturned(String isAlreadyReturned) {
        this.isAlreadyReturned = isAlreadyReturned;
    }

    public void setIsReturnWindowClosed(String isReturnWindowClosed) {
        this.isReturnWindowClosed = isReturnWindowClosed;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
}
