/*
 * Wraps a numeric code and a PostStressData record read from the "data" key.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostStressResponse {

    /**
     * Primitive int, so a missing "code" reads as 0 and looks the same as a sent 0.
     */
    @Expose
    @SerializedName("code")
    private int code;
    
    /**
     * The field name differs from its accessors getData and setData; Gson binds the field through
     * its "data" key.
     */
    @Expose
    @SerializedName("data")
    private PostStressData postStressData;


    public int getCode() {
        return code;
    }

    public PostStressData getData() {
        return postStressData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(PostStressData postStressData) {
        this.postStressData = postStressData;
    }
}
