/*
 * Maps one report object from JSON through Gson, with a getter and setter for each field and a
 * toString that prints them all. It has the same fields as Reports plus uniqueIdSdk and username,
 * but here every field has an explicit @SerializedName, so renaming a Java field does not change
 * its JSON key. Values are stored exactly as received; no accessor parses, trims or checks them.
 * Unlike Reports, it is not Serializable.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.SerializedName;

public class ReviewedFormat {

    /**
     * A missing key leaves null in any string field, which callers must handle before parsing.
     */
    @SerializedName("createdTs")
    private String createdTs;

    @SerializedName("conduction")
    private String conduction;

    /**
     * qt, qrs, pr and hr are strings here, while RequestAttributes holds keys of the same names as
     * ints, so a value moving between the two classes needs parsing or formatting.
     */
    @SerializedName("qt")
    private String qt;

    @SerializedName("qrs")
    private String qrs;

    @SerializedName("pr")
    private String pr;

    /**
     * The JSON key _id maps onto id, so getId and setId read and write that key's value.
     */
    @SerializedName("_id")
    private String id;

    /**
     * A primitive int: a missing reportId key leaves 0, the same as an explicit 0.
     */
    @SerializedName("reportId")
    private int reportId;

    @SerializedName("reportfile")
    private String reportfile;

    /**
     * A missing key leaves false; isIsHeartPatient follows the bean rule for a boolean property
     * named isHeartPatient.
     */
    @SerializedName("isHeartPatient")
    private boolean isHeartPatient;

    @SerializedName("waveform")
    private String waveform;

    @SerializedName("timeTakenByDoctor")
    private String timeTakenByDoctor;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key __v maps onto version; getV and setV are its accessors, matching the names
     * Reports uses for the same value.
     */
    @SerializedName("__v")
    private int version;

    @SerializedName("symptoms")
    private String symptoms;

    @SerializedName("age")
    private String age;

    @SerializedName("gender")
    private String gender;

    @SerializedName("hr")
    private String hr;

    @SerializedName("qrsDeviation")
    private String qrsDeviation;

    @SerializedName("rhythm")
    private String rhythm;

    @SerializedName("attachFile")
    private String attachFile;

    @SerializedName("contact")
    private String contact;

    @SerializedName("email")
    private String email;

    @SerializedName("comment")
    private String comment;

    @SerializedName("status")
    private String status;

    @SerializedName("paymentId")
    private String paymentId;

    /**
     * Reports has no counterpart for uniqueIdSdk or username.
     */
    @SerializedName("uniqueIdSdk")
    private String uniqueIdSdk;

    /**
     * Gson builds the nested DoctorDetailes from the object under doctorDetailes, and the getter
     * hands back that same instance.
     */
    @SerializedName("doctorDetailes")
    private DoctorDetailes doctorDetailes;

    @SerializedName("username")
    private String username;


    public String getAge() {
        return age;
    }

    public String getAttachFile() {
        return attachFile;
    }

    public String getComment() {
        return comment;
    }

    public String getConduction() {
        return conduction;
    }

    public String getContact() {
        return contact;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public DoctorDetailes getDoctorDetailes() {
        return doctorDetailes;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHr() {
        return hr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPr() {
        return pr;
    }

    public String getQrs() {
        return qrs;
    }

    public String getQrsDeviation() {
        return qrsDeviation;
    }

    public String getQt() {
        return qt;
    }


    public int getReportId() {
        return reportId;
    }

    public String getReportfile() {
        return reportfile;
    }

    public String getRhythm() {
        return rhythm;
    }

    public String getStatus() {
        return status;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getTimeTakenByDoctor() {
        return timeTakenByDoctor;
    }

    public int getV() {
        return version;
    }

    public String getWaveform() {
        return waveform;
    }

    public boolean isIsHeartPatient() {
        return isHeartPatient;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAttachFile(String attachFile) {
        this.attachFile = attachFile;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConduction(String conduction) {
        this.conduction = conduction;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public void setDoctorDetailes(DoctorDetailes doctorDetailes) {
        this.doctorDetailes = doctorDetailes;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHeartPatient(boolean isHeartPatient) {
        this.isHeartPatient = isHeartPatient;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public void setQrs(String qrs) {
        this.qrs = qrs;
    }

    public void setQrsDeviation(String qrsDeviation) {
        this.qrsDeviation = qrsDeviation;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportfile(String reportfile) {
        this.reportfile = reportfile;
    }

    public void setRhythm(String rhythm) {
        this.rhythm = rhythm;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setTimeTakenByDoctor(String timeTakenByDoctor) {
        this.timeTakenByDoctor = timeTakenByDoctor;
    }

    /**
     * Returns null when the JSON had no uniqueIdSdk key.
     */
    public String getUniqueIdSdk() {
        return uniqueIdSdk;
    }

    public void setUniqueIdSdk(String uniqueIdSdk) {
        this.uniqueIdSdk = uniqueIdSdk;
    }

    /**
     * Writes version, which toString prints as __v.
     */
    public void setV(int version) {
        this.version = version;
    }

    public void setWaveform(String waveform) {
        this.waveform = waveform;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prints every field in a fixed order, each quoted, using the JSON-side labels _id and __v for
     * id and version; nulls print as null, and doctorDetailes prints through its own toString.
     * Example: with only _id set to a1, the text starts ReviewedFormat{pr =
     * 'null',timeTakenByDoctor = 'null' and later contains _id = 'a1'.
     */
    @Override
    public String toString(){
        return 
                "ReviewedFormat{" +
                        "pr = '" + pr + '\'' +
                        ",timeTakenByDoctor = '" + timeTakenByDoctor + '\'' +
                        ",attachFile = '" + attachFile + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",doctorDetailes = '" + doctorDetailes + '\'' +
                        ",hr = '" + hr + '\'' +
                        ",isHeartPatient = '" + isHeartPatient + '\'' +
                        ",paymentId = '" + paymentId + '\'' +
                        ",reportfile = '" + reportfile + '\'' +
                        ",contact = '" + contact + '\'' +
                        ",__v = '" + version + '\'' +
                        ",conduction = '" + conduction + '\'' +
                        ",email = '" + email + '\'' +
                        ",uniqueIdSdk = '" + uniqueIdSdk + '\'' +
                        ",qt = '" + qt + '\'' +
                        ",reportId = '" + reportId + '\'' +
                        ",rhythm = '" + rhythm + '\'' +
                        ",createdTs = '" + createdTs + '\'' +
                        ",symptoms = '" + symptoms + '\'' +
                        ",qrs = '" + qrs + '\'' +
                        ",qrsDeviation = '" + qrsDeviation + '\'' +
                        ",name = '" + name + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",_id = '" + id + '\'' +
                        ",age = '" + age + '\'' +
                        ",waveform = '" + waveform + '\'' +
                        ",username = '" + username + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
