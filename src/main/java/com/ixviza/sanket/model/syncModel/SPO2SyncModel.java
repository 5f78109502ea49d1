/*
 * Holds one SpO2 sync record as a tree of Gson-mapped beans: a top-level reading (battery level,
 * date, device id, SpO2 value, sync flag) plus a nested network payload and a user profile. Gson
 * reads and writes the fields by the JSON keys named in each SerializedName, so the Java field
 * names never reach the wire. Every nested type is a non-static inner class, so Java code that
 * builds one by hand needs an enclosing instance, as in record.new DataForNetwork() and then
 * dataForNetwork.new Data(). No method validates or converts anything: each getter returns the
 * stored reference and each setter overwrites it.
 */
package com.ixviza.sanket.model.syncModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field in this class and its inner classes carries Expose, so the same set of keys is read
 * and written whether or not the Gson instance excludes fields that lack Expose.
 */
public class SPO2SyncModel {

    /**
     * Battery level appears both here and in Attributes, and the two are set separately. It is an
     * Integer rather than an int, so null marks a missing key. A fractional JSON number such as
     * 85.5 makes Gson's Integer parsing fail rather than truncate.
     */
    @Expose
    @SerializedName("batteryLevel")
    private Integer batteryLevel;
    /**
     * Nested payload under "dataForNetwork"; the path down to the values is dataForNetwork, then
     * data, then attributes.
     */
    @Expose
    @SerializedName("dataForNetwork")
    private DataForNetwork dataForNetwork;
    /**
     * The key is "Date" with a capital D, and Gson matches keys case-sensitively, so a payload
     * carrying "date" would leave this null. The value is kept as raw text and nothing here parses
     * it.
     */
    @Expose
    @SerializedName("Date")
    private String date;
    /**
     * Typed Integer here but String in Attributes.deviceId, so the two device ids cannot be
     * assigned to each other without conversion.
     */
    @Expose
    @SerializedName("deviceId")
    private Integer deviceId;
    /**
     * The key is capitalised as "NetworkSynced". The value is stored as a String, not a Boolean,
     * so it holds whatever text the payload carries and must be compared as a string.
     */
    @Expose
    @SerializedName("NetworkSynced")
    private String networkSynced;
    /**
     * The top-level reading is independent of Attributes.spo2. Nothing in this class copies one
     * into the other, so code that changes one must set the other itself if both are sent.
     */
    @Expose
    @SerializedName("spo2")
    private Integer spo2;
    /**
     * Profile under "userDetails"; the actual profile fields sit one level lower in JsonData.
     */
    @Expose
    @SerializedName("userDetails")
    private UserDetails userDetails;


    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public DataForNetwork getDataForNetwork() {
        return dataForNetwork;
    }

    public String getDate() {
        return date;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getNetworkSynced() {
        return networkSynced;
    }

    public Integer getSpo2() {
        return spo2;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Stores the given object as is; the parameter name is plural, but it takes a single
     * DataForNetwork.
     */
    public void setDataForNetwork(DataForNetwork dataForNetworks) {
        this.dataForNetwork = dataForNetworks;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setNetworkSynced(String networkSynced) {
        this.networkSynced = networkSynced;
    }

    public void setSpo2(Integer spo2) {
        this.spo2 = spo2;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Wrapper that gives the payload its "dataForNetwork" → "data" → "attributes" JSON shape; it
     * holds no values of its own beyond the next level.
     */
    public class DataForNetwork {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Second wrapper level, holding only the "attributes" object.
         */
        public class Data {
            @Expose
            @SerializedName("attributes")
            private Attributes attributes;

            public Attributes getAttributes() {
                return attributes;
            }

            public void setAttributes(Attributes attributes) {
                this.attributes = attributes;
            }

            /**
             * Repeats some top-level values (battery level, device id, SpO2) alongside app,
             * firmware, OS and phone details and the sample arrays. Each is set independently of
             * the outer record.
             */
            public class Attributes {
                @Expose
                @SerializedName("appVersion")
                private String appVersion;
                @Expose
                @SerializedName("batteryLevel")
                private Integer batteryLevel;
                /**
                 * The timestamp is wrapped in an object under "createdTs", whose single "$date"
                 * member holds the text. Read it as getCreatedTs().get$date() after null-checking
                 * both steps.
                 */
                @Expose
                @SerializedName("createdTs")
                private CreatedTs createdTs;
                @Expose
                @SerializedName("deviceId")
                private String deviceId;
                @Expose
                @SerializedName("firmwareVersion")
                private String firmwareVersion;
                @Expose
                @SerializedName("osVersion")
                private String osVersion;
                @Expose
                @SerializedName("phoneModel")
                private String phoneModel;
                @Expose
                @SerializedName("spo2")
                private Integer spo2;
                /**
                 * Integer samples. The list stays null rather than empty when the key is absent,
                 * so callers must check for null before iterating. A non-integer element makes
                 * parsing fail.
                 */
                @Expose
                @SerializedName("spo2Array")
                private List<Integer> spo2Array = null;
                /**
                 * The element type is Object, so Gson builds each element from its JSON form:
                 * numbers become Double, strings become String, objects become maps and arrays
                 * become lists. Casting an element to Integer would therefore fail for numeric
                 * data.
                 */
                @Expose
                @SerializedName("spo2RawArray")
                private List<Object> spo2RawArray = null;
                @Expose
                @SerializedName("username")
                private String username;
                /**
                 * The JSON key "__v" is stored in a field named version and reached through getV
                 * and setV, so the key, the field and the accessor names all differ.
                 */
                @Expose
                @SerializedName("__v")
                private Integer version;

                public String getAppVersion() {
                    return appVersion;
                }

                public Integer getBatteryLevel() {
                    return batteryLevel;
                }

                public CreatedTs getCreatedTs() {
                    return createdTs;
                }

                public String getDeviceId() {
                    return deviceId;
                }

                public String getFirmwareVersion() {
                    return firmwareVersion;
                }

                public String getOsVersion() {
                    return osVersion;
                }

                public String getPhoneModel() {
                    return phoneModel;
                }

                public Integer getSpo2() {
                    return spo2;
                }

                public List<Integer> getSpo2Array() {
                    return spo2Array;
                }

                public List<Object> getSpo2RawArray() {
                    return spo2RawArray;
                }

                public String getUsername() {
                    return username;
                }

                public Integer getV() {
                    return version;
                }

                public void setAppVersion(String appVersion) {
                    this.appVersion = appVersion;
                }

                public void setBatteryLevel(Integer batteryLevel) {
                    this.batteryLevel = batteryLevel;
                }

                public void setCreatedTs(CreatedTs createdTs) {
                    this.createdTs = createdTs;
                }

                public void setDeviceId(String deviceId) {
                    this.deviceId = deviceId;
                }

                public void setFirmwareVersion(String firmwareVersion) {
                    this.firmwareVersion = firmwareVersion;
                }

                public void setOsVersion(String osVersion) {
                    this.osVersion = osVersion;
                }

                public void setPhoneModel(String phoneModel) {
                    this.phoneModel = phoneModel;
                }

                public void setSpo2(Integer spo2) {
                    this.spo2 = spo2;
                }

                /**
                 * Keeps the caller's list itself rather than a copy, so later changes to that list
                 * show through this object and in anything serialised from it.
                 */
                public void setSpo2Array(List<Integer> spo2Array) {
                    this.spo2Array = spo2Array;
                }

                public void setSpo2RawArray(List<Object> spo2RawArray) {
                    this.spo2RawArray = spo2RawArray;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public void setV(Integer version) {
                    this.version = version;
                }

                /**
                 * Holds the single "$date" member. Java allows the dollar sign in identifiers, so
                 * the field and its accessors can keep the JSON key's spelling.
                 */
                public class CreatedTs {
                    @Expose
                    @SerializedName("$date")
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
    }

    /**
     * Wrapper for the "userDetails" object; the profile lives one level lower, under "jsonData".
     */
    public class UserDetails {
        @Expose
        @SerializedName("jsonData")
        private JsonData jsonData;

        public JsonData getJsonData() {
            return jsonData;
        }

        public void setJsonData(JsonData jsonData) {
            this.jsonData = jsonData;
        }

        /**
         * Flat profile record holding health flags, body measures, contact details, account fields
         * and relationship lists. The Boolean flags are boxed, so an absent key gives null rather
         * than false, and unboxing that null in a condition throws NullPointerException.
         */
        public class JsonData {
            @Expose
            @SerializedName("alcoholic")
            private Boolean alcoholic;
            @Expose
            @SerializedName("bloodGroup")
            private String bloodGroup;
            @Expose
            @SerializedName("countrycode")
            private String countrycode;
            @Expose
            @SerializedName("diabetic")
            private Boolean diabetic;
            @Expose
            @SerializedName("dob")
            private String dob;
            @Expose
            @SerializedName("email")
            private String email;
            /**
             * Follower and Following have the same four fields but are distinct types, as are
             * their id classes, so a list of one cannot be assigned to the other.
             */
            @Expose
            @SerializedName("follower")
            private List<Follower> follower = null;
            @Expose
            @SerializedName("following")
            private List<Following> following = null;
            @Expose
            @SerializedName("gender")
            private String gender;
            /**
             * Height and weight are Integer, and no unit is stated here. A fractional JSON value
             * makes parsing fail.
             */
            @Expose
            @SerializedName("height")
            private Integer height;
            @Expose
            @SerializedName("isHeartPatient")
            private Boolean isHeartPatient;
            @Expose
            @SerializedName("lastname")
            private String lastname;
            /**
             * This list and the other Object-typed lists (linkedUsers, links, subscribers) receive
             * whatever Gson builds from untyped JSON: maps for objects, Double for numbers and
             * String for text.
             */
            @Expose
            @SerializedName("linkedAccounts")
            private List<Object> linkedAccounts = null;
            @Expose
            @SerializedName("linkedUsers")
            private List<Object> linkedUsers = null;
            @Expose
            @SerializedName("links")
            private List<Object> links = null;
            /**
             * The mobile number is held as a Double. Turning it back into digits needs explicit
             * formatting, because String.valueOf(9876543210.0) gives 9.87654321E9.
             */
            @Expose
            @SerializedName("mobile")
            private Double mobile;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("password")
            private String password;
            @Expose
            @SerializedName("picture")
            private String picture;
            @Expose
            @SerializedName("profilePic")
            private String profilePic;
            /**
             * Typed Object, so any value that arrives (null, text, number or object) is kept in
             * Gson's generic form. Check its runtime type before use.
             */
            @Expose
            @SerializedName("resetPasswordExpires")
            private Object resetPasswordExpires;
            @Expose
            @SerializedName("resetPasswordToken")
            private Object resetPasswordToken;
            /**
             * Each Secondary entry carries its own id object and a deleted flag. Nothing here
             * filters out entries whose flag is true.
             */
            @Expose
            @SerializedName("secondary")
            private List<Secondary> secondary = null;
            @Expose
            @SerializedName("smoker")
            private Boolean smoker;
            @Expose
            @SerializedName("subscribers")
            private List<Object> subscribers = null;
            @Expose
            @SerializedName("type")
            private String type;
            @Expose
            @SerializedName("userType")
            private String userType;
            @Expose
            @SerializedName("username")
            private String username;
            /**
             * Like Attributes.version, this field is mapped from "__v" and reached through getV
             * and setV.
             */
            @Expose
            @SerializedName("__v")
            private Integer version;
            @Expose
            @SerializedName("weight")
            private Integer weight;

            public Boolean getAlcoholic() {
                return alcoholic;
            }

            public String getBloodGroup() {
                return bloodGroup;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public Boolean getDiabetic() {
                return diabetic;
            }

            public String getDob() {
                return dob;
            }

            public String getEmail() {
                return email;
            }

            public List<Follower> getFollower() {
                return follower;
            }

            public List<Following> getFollowing() {
                return following;
            }

            public String getGender() {
                return gender;
            }

            public Integer getHeight() {
                return height;
            }

            public Boolean getIsHeartPatient() {
                return isHeartPatient;
            }

            public String getLastname() {
                return lastname;
            }

            public List<Object> getLinkedAccounts() {
                return linkedAccounts;
            }

            public List<Object> getLinkedUsers() {
                return linkedUsers;
            }

            public List<Object> getLinks() {
                return links;
            }

            public Double getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getPassword() {
                return password;
            }

            public String getPicture() {
                return picture;
            }

            public String getProfilePic() {
                return profilePic;
            }

            public Object getResetPasswordExpires() {
                return resetPasswordExpires;
            }

            public Object getResetPasswordToken() {
                return resetPasswordToken;
            }

            public List<Secondary> getSecondary() {
                return secondary;
            }

            public Boolean getSmoker() {
                return smoker;
            }

            public List<Object> getSubscribers() {
                return subscribers;
            }

            public String getType() {
                return type;
            }

            public String getUserType() {
                return userType;
            }

            public String getUsername() {
                return username;
            }

            public Integer getV() {
                return version;
            }

            public Integer getWeight() {
                return weight;
            }

            public void setAlcoholic(Boolean alcoholic) {
                this.alcoholic = alcoholic;
            }

            public void setBloodGroup(String bloodGroup) {
                this.bloodGroup = bloodGroup;
            }

            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }

            public void setDiabetic(Boolean diabetic) {
                this.diabetic = diabetic;
            }

            public void setDob(String dob) {
                this.dob = dob;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setFollower(List<Follower> follower) {
                this.follower = follower;
            }

            public void setFollowing(List<Following> following) {
                this.following = following;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public void setIsHeartPatient(Boolean isHeartPatient) {
                this.isHeartPatient = isHeartPatient;
            }

            public void setLastname(String lastname) {
                this.lastname = lastname;
            }

            public void setLinkedAccounts(List<Object> linkedAccounts) {
                this.linkedAccounts = linkedAccounts;
            }

            public void setLinkedUsers(List<Object> linkedUsers) {
                this.linkedUsers = linkedUsers;
            }

            public void setLinks(List<Object> links) {
                this.links = links;
            }

            public void setMobile(Double mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public void setProfilePic(String profilePic) {
                this.profilePic = profilePic;
            }

            public void setResetPasswordExpires(Object resetPasswordExpires) {
                this.resetPasswordExpires = resetPasswordExpires;
            }

            public void setResetPasswordToken(Object resetPasswordToken) {
                this.resetPasswordToken = resetPasswordToken;
            }

            public void setSecondary(List<Secondary> secondary) {
                this.secondary = secondary;
            }

            public void setSmoker(Boolean smoker) {
                this.smoker = smoker;
            }

            public void setSubscribers(List<Object> subscribers) {
                this.subscribers = subscribers;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setV(Integer version) {
                this.version = version;
            }

            public void setWeight(Integer weight) {
                this.weight = weight;
            }

            /**
             * Entry of the "secondary" list. Its id arrives as an object under "_id" holding one
             * "$oid" string, modelled by SecondaryId.
             */
            public class Secondary {
                @Expose
                @SerializedName("countrycode")
                private String countrycode;
                @Expose
                @SerializedName("deleted")
                private Boolean deleted;
                /**
                 * This is an object, not the id text; the string itself is getId().get$oid().
                 */
                @Expose
                @SerializedName("_id")
                private SecondaryId id;
                @Expose
                @SerializedName("lastname")
                private String lastname;
                @Expose
                @SerializedName("mobile")
                private Double mobile;
                @Expose
                @SerializedName("name")
                private String name;
                @Expose
                @SerializedName("password")
                private String password;
                @Expose
                @SerializedName("username")
                private String username;

                public String getCountrycode() {
                    return countrycode;
                }

                public Boolean getDeleted() {
                    return deleted;
                }

                public SecondaryId getId() {
                    return id;
                }

                public String getLastname() {
                    return lastname;
                }

                public Double getMobile() {
                    return mobile;
                }

                public String getName() {
                    return name;
                }

                public String getPassword() {
                    return password;
                }

                public String getUsername() {
                    return username;
                }

                public void setCountrycode(String countrycode) {
                    this.countrycode = countrycode;
                }

                public void setDeleted(Boolean deleted) {
                    this.deleted = deleted;
                }

                public void setId(SecondaryId id) {
                    this.id = id;
                }

                public void setLastname(String lastname) {
                    this.lastname = lastname;
                }

                public void setMobile(Double mobile) {
                    this.mobile = mobile;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                /**
                 * Same "$oid" shape as FollowingId and Follower.Id but a separate type, so values
                 * move between them only by copying the string.
                 */
                public class SecondaryId {
                    @Expose
                    @SerializedName("$oid")
                    private String $oid;

                    public String get$oid() {
                        return $oid;
                    }

                    public void set$oid(String $oid) {
                        this.$oid = $oid;
                    }

                }
            }

            /**
             * Entry of the "following" list, with its id nested in an object under "_id".
             */
            public class Following {
                @Expose
                @SerializedName("_id")
                private FollowingId id;
                @Expose
                @SerializedName("name")
                private String name;
                /**
                 * The state is a bare Integer, and this class gives its values no meaning; a
                 * fractional JSON value makes parsing fail.
                 */
                @Expose
                @SerializedName("state")
                private Integer state;
                @Expose
                @SerializedName("username")
                private String username;

                public FollowingId getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Integer getState() {
                    return state;
                }

                public String getUsername() {
                    return username;
                }

                public void setId(FollowingId id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setState(Integer state) {
                    this.state = state;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                /**
                 * Wraps the "$oid" string. Read a following entry's id text as getId().get$oid()
                 * after checking that getId() is non-null.
                 */
                public class FollowingId {
                    @Expose
                    @SerializedName("$oid")
                    private String $oid;

                    public String get$oid() {
                        return $oid;
                    }

                    public void set$oid(String $oid) {
                        this.$oid = $oid;
                    }
                }
            }

            /**
             * Entry of the "follower" list, shaped like Following; its id class is named Id.
             */
            public class Follower {
                @Expose
                @SerializedName("_id")
                private Id id;
                @Expose
                @SerializedName("name")
                private String name;
                /**
                 * Same untyped Integer state as in Following, with no meaning attached here.
                 */
                @Expose
                @SerializedName("state")
                private Integer state;
                @Expose
                @SerializedName("username")
                private String username;

                public Id getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Integer getState() {
                    return state;
                }

                public String getUsername() {
                    return username;
                }

                public void setId(Id id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setState(Integer state) {
                    this.state = state;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                /**
                 * Third copy of the "$oid" wrapper, reached from outside as
                 * SPO2SyncModel.UserDetails.JsonData.Follower.Id, and built only through a
                 * Follower instance because it is an inner class.
                 */
                public class Id {
                    @Expose
                    @SerializedName("$oid")
                    private String $oid;

                    public String get$oid() {
                        return $oid;
                    }

                    public void set$oid(String $oid) {
                        this.$oid = $oid;
                    }
                }
            }
        }
    }
}
