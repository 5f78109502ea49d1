/*
 * Wraps a Gson response whose "Success" key (capital S) fills success and whose "data" array fills
 * a list of EcgBackupData; both stay null when their keys are absent.
 */
package com.ixviza.sanket.model.EcgBackup;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcgBackup {
    @Expose
    @SerializedName("Success")
    private Boolean success;
    @Expose
    @SerializedName("data")
    private List<EcgBackupData> data = null;

    public List<EcgBackupData> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(List<EcgBackupData> data) {
        this.data = data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
