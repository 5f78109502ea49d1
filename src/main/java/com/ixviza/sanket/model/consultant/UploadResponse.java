/*
 * Upload reply read by Gson, reduced to data.reportId; each level is null when its key is absent.
 */
package com.ixviza.sanket.model.consultant;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("reportId")
        private String reportId;

        public String getReportId() {
            return reportId;
        }
    }
}
