/*
 * Models a reply with a message, an Integer code and a data object whose attributes carry user
 * details such as name, email, height and weight, as Gson maps them. The nesting follows the JSON:
 * the top level holds data, Data holds attributes, and Attributes holds the values plus
 * creationDate and modificationDate objects that each wrap one $date string. The nested classes
 * are inner, not static, so code must create them through an enclosing instance, e.g. reply.new
 * Data() or attributes.new CreationDate(). Nothing here validates or converts values beyond Gson's
 * own type mapping.
 */
package com.ixviza.sanket.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponseModelNew {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply lacks a data key, so getData().getAttributes() throws
     * NullPointerException in that case.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Integer: a comparison such as code == 200 unboxes it and throws NullPointerException when
     * the key was absent.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Only attributes is mapped, so Gson drops any other key under data.
     */
    public class Data {

        /**
         * Refers to the nested Attributes below, not the Attributes in AllHealthModel, which this
         * file does not import.
         */
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

    }

    public class Attributes {

        /**
         * countrycode stays text exactly as sent, while mobile below is parsed as a number.
         */
        @SerializedName("countrycode")
        @Expose
        private String countrycode;
        @SerializedName("creationDate")
        @Expose
        private CreationDate creationDate;
        /**
         * Boolean flags such as diabetic, isHeartPatient, alcoholic and smoker stay null when the
         * key is absent, so test them with Boolean.TRUE.equals(...) rather than by unboxing.
         */
        @SerializedName("diabetic")
        @Expose
        private Boolean diabetic;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * The element type is Object, so Gson picks each element's Java type from the JSON:
         * objects become LinkedTreeMap, numbers Double, strings String and arrays ArrayList. The
         * other List<Object> fields read the same way.
         */
        @SerializedName("follower")
        @Expose
        private List<Object> follower = null;
        @SerializedName("following")
        @Expose
        private List<Object> following = null;
        /**
         * Integer, as is weight: 170 or 170.0 reads as 170, while 170.5 makes Gson reject the
         * reply.
         */
        @SerializedName("height")
        @Expose
        private Integer height;
        @SerializedName("isHeartPatient")
        @Expose
        private Boolean isHeartPatient;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("linkedAccounts")
        @Expose
        private List<Object> linkedAccounts = null;
        @SerializedName("linkedUsers")
        @Expose
        private List<Object> linkedUsers = null;
        @SerializedName("links")
        @Expose
        private List<Object> links = null;
        /**
         * Held as a Double, so a ten-digit value such as 9876543210 prints as 9.87654321E9 through
         * String.valueOf, and digits beyond 2^53 lose precision. longValue() gives 9876543210
         * back.
         */
        @SerializedName("mobile")
        @Expose
        private Double mobile;
        /**
         * Null when absent, like creationDate, so getModificationDate().get$date() needs a null
         * check first.
         */
        @SerializedName("modificationDate")
        @Expose
        private ModificationDate modificationDate;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("secondary")
        @Expose
        private List<Object> secondary = null;
        @SerializedName("subscribers")
        @Expose
        private List<Object> subscribers = null;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("username")
        @Expose
        private String username;
        /**
         * Bound to the JSON key __v; the field and its accessors use the single letter v.
         */
        @SerializedName("__v")
        @Expose
        private Integer v;
        @SerializedName("alcoholic")
        @Expose
        private Boolean alcoholic;
        @SerializedName("smoker")
        @Expose
        private Boolean smoker;
        @SerializedName("weight")
        @Expose
        private Integer weight;

        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        public CreationDate getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(CreationDate creationDate) {
            this.creationDate = creationDate;
        }

        public Boolean getDiabetic() {
            return diabetic;
        }

        public void setDiabetic(Boolean diabetic) {
            this.diabetic = diabetic;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public List<Object> getFollower() {
            return follower;
        }

        public void setFollower(List<Object> follower) {
            this.follower = follower;
        }

        public List<Object> getFollowing() {
            return following;
        }

        public void setFollowing(List<Object> following) {
            this.following = following;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Boolean getIsHeartPatient() {
            return isHeartPatient;
        }

        public void setIsHeartPatient(Boolean isHeartPatient) {
            this.isHeartPatient = isHeartPatient;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public List<Object> getLinkedAccounts() {
            return linkedAccounts;
        }

        public void setLinkedAccounts(List<Object> linkedAccounts) {
            this.linkedAccounts = linkedAccounts;
        }

        public List<Object> getLinkedUsers() {
            return linkedUsers;
        }

        public void setLinkedUsers(List<Object> linkedUsers) {
            this.linkedUsers = linkedUsers;
        }

        public List<Object> getLinks() {
            return links;
        }

        public void setLinks(List<Object> links) {
            this.links = links;
        }

        public Double getMobile() {
            return mobile;
        }

        public void setMobile(Double mobile) {
            this.mobile = mobile;
        }

        public ModificationDate getModificationDate() {
            return modificationDate;
        }

        public void setModificationDate(ModificationDate modificationDate) {
            this.modificationDate = modificationDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public List<Object> getSecondary() {
            return secondary;
        }

        public void setSecondary(List<Object> secondary) {
            this.secondary = secondary;
        }

        public List<Object> getSubscribers() {
            return subscribers;
        }

        public void setSubscribers(List<Object> subscribers) {
            this.subscribers = subscribers;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public Integer getV() {
            return v;
        }

        public void setV(Integer v) {
            this.v = v;
        }

        public Boolean getAlcoholic() {
            return alcoholic;
        }

        public void setAlcoholic(Boolean alcoholic) {
            this.alcoholic = alcoholic;
        }

        public Boolean getSmoker() {
            return smoker;
        }

        public void setSmoker(Boolean smoker) {
            this.smoker = smoker;
        }

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        /**
         * Matches the JSON shape {"$date": ...}. The value stays a string, and a numeric $date is
         * kept as its digit text, because Gson's String adapter accepts numbers.
         */
        public class CreationDate {

            /**
             * Java allows a field name to start with $, so $date mirrors the key exactly; the
             * accessors are get$date and set$date.
             */
            @SerializedName("$date")
            @Expose
            private String $date;

            public String get$date() {
                return $date;
            }

            public void set$date(String $date) {
                this.$date = $date;
            }

        }

        /**
         * Same shape as CreationDate but a separate type, so an instance of one cannot be assigned
         * to the other's field.
         */
        public class ModificationDate {

            @SerializedName("$date")
            @Expose
            private String $date;

            public String get$date() {
                return $date;
            }

            public void set$date(String $date) {
                this.$date = $date;
            }

        }

    }
}
