/*
 * Request body with one doctor e-mail, which Gson writes under the key doctorEmail.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class NewDoctorPostModel {

    @SerializedName("doctorEmail")
    private String doctorEmail;

    public void setDoctorEmail(String doctorEmail) {
        this.doctorEmail = doctorEmail;
    }
}
