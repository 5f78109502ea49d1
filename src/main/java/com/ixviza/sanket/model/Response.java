/*
 * Wraps the list found under the JSON key data; the list is null when that key is missing or null.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

@SerializedName("data")
@Expose
private List<DatumSearchUser> data = null;

public List<DatumSearchUser> getData() {
    return data;
}

public void setData(List<DatumSearchUser> data) {
    this.data = data;
}
}
