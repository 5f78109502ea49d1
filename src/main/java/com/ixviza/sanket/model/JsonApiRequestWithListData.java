/*
 * Same wrapper as JsonApiRequest, except that data holds a list of DataBody items.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class JsonApiRequestWithListData {
    @SerializedName("data")
    public List<DataBody> data;
}
