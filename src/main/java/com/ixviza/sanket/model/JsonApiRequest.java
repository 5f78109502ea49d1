/*
 * Request wrapper that places a single DataBody under the top-level data key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class JsonApiRequest {
    @SerializedName("data")
    public DataBody data;
}
