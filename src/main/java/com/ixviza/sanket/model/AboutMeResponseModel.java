/*
 * Holds a response decoded with Gson, where the JSON key "data" becomes a list of Datum records,
 * each carrying contact, hospital, licence, fee, schedule and credential fields as sent. Gson
 * fills the fields directly by reflection, matching each @SerializedName key, so getter and setter
 * names play no part in the mapping. Nothing is validated or converted beyond Gson's own type
 * mapping: numbers sent as strings stay strings, and keys missing from the JSON leave their fields
 * null. Getters and setters hand over and store the same list references, so editing a returned
 * list edits the model itself.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutMeResponseModel {
    /**
     * The whole response list; stays null if the key is absent and is empty rather than null when
     * the JSON holds [].
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data ;

    /**
     * Returns the stored reference, not a copy.
     */
    public List<AboutMeResponseModel.Datum> getData() {
        return data;
    }

    public void setData(List<AboutMeResponseModel.Datum> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code outside this file that builds one needs an enclosing
     * instance, as in outer.new Datum(); Gson creates them while reading "data".
     */
    public class Datum {
        /**
         * Elements are typed Object, so Gson decodes them into its generic forms: maps for JSON
         * objects, lists for arrays, Double for numbers, and String or Boolean for the other
         * scalars.
         */
        @SerializedName("activeConsults")
        @Expose
        private List<Object> activeConsults = null;
        @SerializedName("aboutMe")
        @Expose
        private String aboutMe;
        /**
         * Boxed Boolean: a missing key leaves null, and unboxing getAccess() into a boolean then
         * throws NullPointerException.
         */
        @SerializedName("access")
        @Expose
        private Boolean access;
        /**
         * Integer rather than int, so an absent fee stays null and can be told apart from a fee of
         * 0.
         */
        @SerializedName("consultationFees")
        @Expose
        private Integer consultationFees;
        @SerializedName("contact")
        @Expose
        private String contact;
        /**
         * Kept as the raw string; no date parsing happens in this class.
         */
        @SerializedName("createdTs")
        @Expose
        private String createdTs;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * Arrives and stays a string, with no conversion to a number; totalPatients is handled the
         * same way.
         */
        @SerializedName("experience")
        @Expose
        private String experience;
        @SerializedName("hospitalLocation")
        @Expose
        private String hospitalLocation;
        @SerializedName("hospitalName")
        @Expose
        private String hospitalName;
        /**
         * Plain strings, one per element of the JSON array.
         */
        @SerializedName("language")
        @Expose
        private List<String> language = null;
        @SerializedName("licenceCerti")
        @Expose
        private String licenceCerti;
        @SerializedName("licenceNo")
        @Expose
        private String licenceNo;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("password")
        @Expose
        private String password;
        /**
         * The same null-unboxing rule as access applies here.
         */
        @SerializedName("passwordChangedforb2b")
        @Expose
        private Boolean passwordChangedforb2b;
        @SerializedName("picture")
        @Expose
        private String picture;
        @SerializedName("qualification")
        @Expose
        private String qualification;
        /**
         * selectedDay and slots use the same generic Object decoding as activeConsults.
         */
        @SerializedName("selectedDay")
        @Expose
        private List<Object> selectedDay = null;
        @SerializedName("signature")
        @Expose
        private String signature;
        @SerializedName("slots")
        @Expose
        private List<Object> slots = null;
        @SerializedName("specialization")
        @Expose
        private String specialization;
        @SerializedName("timeslot_in")
        @Expose
        private String timeslotIn;
        @SerializedName("timeslot_out")
        @Expose
        private String timeslotOut;
        @SerializedName("totalPatients")
        @Expose
        private String totalPatients;
        /**
         * The JSON key "__v" is read into the field named v.
         */
        @SerializedName("__v")
        @Expose
        private Integer v;

        public String getAboutMe() {
            return aboutMe;
        }

        public Boolean getAccess() {
            return access;
        }

        public List<Object> getActiveConsults() {
            return activeConsults;
        }

        public Integer getConsultationFees() {
            return consultationFees;
        }

        public String getContact() {
            return contact;
        }

        public String getCreatedTs() {
            return createdTs;
        }

        public String getDesignation() {
            return designation;
        }

        public String getEmail() {
            return email;
        }

        public String getExperience() {
            return experience;
        }

        public String getHospitalLocation() {
            return hospitalLocation;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public List<String> getLanguage() {
            return language;
        }

        public String getLicenceCerti() {
            return licenceCerti;
        }

        public String getLicenceNo() {
            return licenceNo;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public Boolean getPasswordChangedforb2b() {
            return passwordChangedforb2b;
        }

        public String getPicture() {
            return picture;
        }

        public String getQualification() {
            return qualification;
        }

        public List<Object> getSelectedDay() {
            return selectedDay;
        }

        public String getSignature() {
            return signature;
        }

        public List<Object> getSlots() {
            return slots;
        }

        public String getSpecialization() {
            return specialization;
        }

        public String getTimeslotIn() {
            return timeslotIn;
        }

        public String getTimeslotOut() {
            return timeslotOut;
        }

        public String getTotalPatients() {
            return totalPatients;
        }

        public Integer getV() {
            return v;
        }

        public void setAboutMe(String aboutMe) {
            this.aboutMe = aboutMe;
        }

        public void setAccess(Boolean access) {
            this.access = access;
        }

        /**
         * Stores the given list as is; later changes to that list show through getActiveConsults.
         */
        public void setActiveConsults(List<Object> activeConsults) {
            this.activeConsults = activeConsults;
        }

        public void setConsultationFees(Integer consultationFees) {
            this.consultationFees = consultationFees;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setCreatedTs(String createdTs) {
            this.createdTs = createdTs;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setHospitalLocation(String hospitalLocation) {
            this.hospitalLocation = hospitalLocation;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setLanguage(List<String> language) {
            this.language = language;
        }

        public void setLicenceCerti(String licenceCerti) {
            this.licenceCerti = licenceCerti;
        }

        public void setLicenceNo(String licenceNo) {
            this.licenceNo = licenceNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPasswordChangedforb2b(Boolean passwordChangedforb2b) {
            this.passwordChangedforb2b = passwordChangedforb2b;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public void setSelectedDay(List<Object> selectedDay) {
            this.selectedDay = selectedDay;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setSlots(List<Object> slots) {
            this.slots = slots;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }

        public void setTimeslotIn(String timeslotIn) {
            this.timeslotIn = timeslotIn;
        }

        public void setTimeslotOut(String timeslotOut) {
            this.timeslotOut = timeslotOut;
        }

        public void setTotalPatients(String totalPatients) {
            this.totalPatients = totalPatients;
        }

        public void setV(Integer v) {
            this.v = v;
        }
    }

}
