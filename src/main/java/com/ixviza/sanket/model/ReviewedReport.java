/*
 * Wraps the single ReviewedFormat found under the JSON key data; it stays null if that key is
 * missing, and toString nests that object's own toString inside ReviewedReport{...}.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ReviewedReport {


    @SerializedName("data")
    private ReviewedFormat reviewedFormat;

    public ReviewedFormat getReviewedFormat() {
        return reviewedFormat;
    }

    public void setReviewedFormat(ReviewedFormat reviewedFormat) {
        this.reviewedFormat = reviewedFormat;
    }

    @Override
    public String toString(){
        return 
                "ReviewedReport{" +
                        "reviewedFormat = '" + reviewedFormat + '\'' +
                        "}";
    }
}
