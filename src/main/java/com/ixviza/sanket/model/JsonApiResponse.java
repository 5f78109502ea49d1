/*
 * Keeps data as an untyped map, so Gson gives numbers as Double and nested objects as maps.
 */
package com.ixviza.sanket.model;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class JsonApiResponse {
    @SerializedName("data")
    public HashMap<String, Object> data;
}
