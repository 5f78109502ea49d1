/*
 * Holds one report record as plain fields, with a getter and setter per field and a toString that
 * prints them all. Values are stored exactly as given: no setter checks, trims or converts its
 * input, so a null or empty string passes straight through. The class implements Serializable
 * without declaring serialVersionUID, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field makes earlier serialized copies unreadable. It carries no Gson
 * annotations, so any JSON mapping depends on these Java field names.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;

/**
 * Java serialization also writes the doctorDetailes object, so that type must itself be
 * Serializable, or writeObject throws NotSerializableException once the field is non-null.
 */
public class Reports implements Serializable {

    /**
     * Most values, including the timestamp, are kept as strings rather than numbers, so callers
     * parse them themselves, and a missing value is null rather than zero.
     */
    private String createdTs;
    private String conduction;
    private String qt;
    private String qrs;
    private String pr;
    private String id;
    /**
     * Only reportId, V and isHeartPatient are primitives; a new instance holds 0, 0 and false in
     * them, which cannot be told apart from values deliberately set to those.
     */
    private int reportId;
    private String reportfile;
    private boolean isHeartPatient;
    private String waveform;
    private String timeTakenByDoctor;
    private String name;
    private int V;
    private String symptoms;
    private String age;
    private String gender;
    private String hr;
    private String qrsDeviation;
    private String rhythm;
    private String attachFile;
    private String contact;
    private String email;
    private String comment;
    private String status;
    private String paymentId;
    /**
     * Nested record; getDoctorDetailes returns this same reference, so changes made through it
     * show up in this report.
     */
    private DoctorDetailes doctorDetailes;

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
        return V;
    }

    public String getWaveform() {
        return waveform;
    }

    /**
     * The doubled prefix follows the bean rule for a boolean property named isHeartPatient: is
     * plus the capitalised property name.
     */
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
     * The parameter is named version, but it writes V and no other field.
     */
    public void setV(int version) {
        V = version;
    }

    public void setWaveform(String waveform) {
        this.waveform = waveform;
    }

    /**
     * Builds one line with every field in a fixed order, each value wrapped in single quotes;
     * nulls print as null, and doctorDetailes prints through its own toString. The labels _id and
     * __v stand for id and V. Example: a report with only pr set to 120 starts ForgotApi{pr =
     * '120',timeTakenByDoctor = 'null'.
     */
    @Override
    public String toString() {
        return
                "ForgotApi{" +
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
                        ",__v = '" + V + '\'' +
                        ",conduction = '" + conduction + '\'' +
                        ",email = '" + email + '\'' +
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
                        ",status = '" + status + '\'' +
                        "}";
    }
}
