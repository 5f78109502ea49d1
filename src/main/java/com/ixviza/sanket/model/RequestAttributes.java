/*
 * Carries one flat set of values, from profile text to lists of samples, as public fields that
 * Gson maps to and from JSON by the keys in @SerializedName. Callers read and write the fields
 * directly; the only accessors are the pair for alcoholic. Primitive fields fall back to 0 or
 * false when a key is missing, while object fields stay null unless they have an initializer.
 * @Expose changes nothing unless the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation; in that case only the annotated fields are read or
 * written.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serializable reaches every nested object and list element, so LeadValueItem, Relationships,
 * Linked, FollowingModel, Links, CountModel, User, Secondary and whatever value holds must also be
 * Serializable for a filled instance to be written.
 */
public class RequestAttributes implements Serializable {

@SerializedName("name")
public String name;
@SerializedName("username")
public String username;
@SerializedName("gender")
public String gender;
@SerializedName("id")
public String id;
@SerializedName("hdl")
public int hdl;
@SerializedName("profilePic")
public String profilePic;
@SerializedName("email")
public String email;
@SerializedName("dob")
public String dob;
@SerializedName("bloodGroup")
public String bloodGroup;
@SerializedName("sdnn")
public double sdnn;
@SerializedName("smoker")
public boolean smoker;
@SerializedName("hr")
public int hr;
@SerializedName("pdfURL")
public String pdfUrl;
@SerializedName("countrycode")
public String countrycode;
@SerializedName("alcoholic")
public boolean alcoholic;
/**
 * Held as a long, so values above Integer.MAX_VALUE fit, but leading zeros are lost: for example,
 * a string 0987 parses to 987.
 */
@SerializedName("mobile")
public long mobile;
@SerializedName("usersAllow")
public int usersAllow;
@SerializedName("fullReport")
public boolean fullReport;
@SerializedName("diabetic")
public boolean diabetic;
@SerializedName("lat")
public String lat;
/**
 * long is a Java keyword and cannot name a field, so the JSON key long is mapped onto lon.
 */
@SerializedName("long")
public String lon;
@SerializedName("isHeartPatient")
public boolean isHeartPatient;
@SerializedName("longLead")
public List<Double> longLead;
@SerializedName("password")
public String password;
@SerializedName("ldl")
public int ldl;
@SerializedName("lead1")
public List<Double> lead1;
@SerializedName("rmssd")
public double rmssd;
@SerializedName("linkKey")
public String linkKeys;
@SerializedName("pnn50")
public int pnn50;
@SerializedName("lead2")
public List<Double> lead2;
@SerializedName("lead3")
public List<Double> lead3;
@SerializedName("hasAFIB")
public boolean hasAFIB;
@SerializedName("mrr")
public double mrr;
@SerializedName("nn150")
public double nn150;
@SerializedName("nn2k")
public double nn2k;
@SerializedName("v1")
public List<Double> v1;
@SerializedName("v2")
public List<Double> v2;
@SerializedName("v3")
public List<Double> v3;
@SerializedName("v4")
public List<Double> v4;
@SerializedName("v5")
public List<Double> v5;
@SerializedName("v6")
public List<Double> v6;
@SerializedName("avR")
public List<Double> avR;
@SerializedName("avL")
public List<Double> avL;
@SerializedName("avF")
public List<Double> avF;
@SerializedName("primaryUser")
public String primaryUser;
@SerializedName("lastname")
public String lastname;
@SerializedName("tri")
public int tri;
/**
 * Declared as Object, so Gson fills it with whatever the JSON holds: a map for an object, a list
 * for an array, a String, a Boolean, or a Double for any number, so 5 arrives as 5.0.
 */
@SerializedName("value")
public Object value;
@SerializedName("height")
public int height;
/**
 * Unlike the mcodeLead lists below, this one has no initializer, so when its key is absent it is
 * null rather than empty. The other lists stay empty only because Gson builds the object through
 * the implicit no-argument constructor.
 */
@SerializedName("mcodeLead1")
public ArrayList<Integer> minnesotaArrayLead1;
@SerializedName("mcodeLead2")
public ArrayList<Integer> minneSotaArrayLeadII = new ArrayList<>();
@SerializedName("mcodeLead3")
public ArrayList<Integer> minneSotaArrayLeadIII = new ArrayList<>();
@SerializedName("mcodeLeadv1")
public ArrayList<Integer> minneSotaArrayLeadv1 = new ArrayList<>();
@SerializedName("mcodeLeadv2")
public ArrayList<Integer> minneSotaArrayLeadv2 = new ArrayList<>();
@SerializedName("mcodeLeadv3")
public ArrayList<Integer> minneSotaArrayV3 = new ArrayList<>();
@SerializedName("mcodeLeadv4")
public ArrayList<Integer> minneSotaArrayV4 = new ArrayList<>();
@SerializedName("mcodeLeadv5")
public ArrayList<Integer> minneSotaArrayV5 = new ArrayList<>();
@SerializedName("mcodeLeadv6")
public ArrayList<Integer> minneSotaArrayV6 = new ArrayList<>();
@SerializedName("mcodeLeadavl")
public ArrayList<Integer> minneSotaArrayAvl = new ArrayList<>();
@SerializedName("mcodeLeadavf")
public ArrayList<Integer> minneSotaArrayAvf = new ArrayList<>();
@SerializedName("mcodeLeadavr")
public ArrayList<Integer> minneSotaArrayAvr = new ArrayList<>();
@SerializedName("type")
public String type;
@SerializedName("arrHr")
public ArrayList<Integer> arrHR;
@SerializedName("rrInt")
public ArrayList<LeadValueItem> arrayRRInt;
@SerializedName("nn2karr")
public ArrayList<LeadValueItem> arrayNN2K;
@SerializedName("nn150arr")
public ArrayList<LeadValueItem> arrayNN150;
@SerializedName("qt")
public int qt;
@SerializedName("qtc")
public int qtc;
@SerializedName("systolic")
public int systolic;
@SerializedName("diastolic")
public int diastolic;
@SerializedName("weight")
public int weight;
/**
 * createdTs here and created-ts below are two different JSON keys held in two fields. Gson rejects
 * a class in which two fields declare the same serialized name, so keys must stay unique when
 * fields are added.
 */
@SerializedName("createdTs")
public String createdTs;
@SerializedName("rrInterval")
public ArrayList<Double> rrInterval;
@SerializedName("symptoms")
public String symptoms;
@SerializedName("qrs")
public int qrs;
@SerializedName("maxHr")
public int maxHR;
@SerializedName("minHr")
public int minHR;
@SerializedName("pr")
public int pr;
@SerializedName("usageCount")
@Expose
public int usageCount;
@SerializedName("validUpto")
public String validUpto;
@SerializedName("relationships")
public Relationships relationships;
@SerializedName("payment-id")
@Expose
private String paymentId;
@SerializedName("linked")
public List<Linked> linked;
@SerializedName("follower")
public List<FollowingModel> follower;
@SerializedName("following")
public List<FollowingModel> following;
@SerializedName("links")
public List<Links> linksList;
@SerializedName("subscriptionCount")
public CountModel subscriptionCount;
@SerializedName("defaultCount")
public CountModel defaultCount;
@SerializedName("updation-ts")
@Expose
private Object updationTs;
@SerializedName("patientID")
@Expose
public String patientID;
@SerializedName("updated-count")
@Expose
private Integer updatedCount;
@SerializedName("created-ts")
@Expose
private String created_Ts;
@SerializedName("userType")
@Expose
public String userType;
@SerializedName("vmRatio")
@Expose
public String vmRatio;
/**
 * active, blocked and updatedCount are boxed, so an absent key leaves null, and unboxing that into
 * a primitive throws NullPointerException.
 */
@SerializedName("active")
@Expose
private Boolean active;
@SerializedName("reviewCount")
@Expose
public int reviewCount;
@SerializedName("osVersion")
@Expose
public String osVersion;
@SerializedName("firmwareVersion")
@Expose
public String firmwareVersion;
@SerializedName("recharge-ts")
@Expose
private String rechargeTs;
@SerializedName("labUsername")
@Expose
public String labUsername;
@SerializedName("deviceType")
public String deviceType;
@SerializedName("deviceId")
public String deviceId;
@SerializedName("labName")
@Expose
public String labName;
@SerializedName("blocked")
@Expose
private Boolean blocked;
@SerializedName("phoneModel")
@Expose
public String phoneModel;
@SerializedName("active-ts")
@Expose
private String activeTs;
@SerializedName("batteryLevel")
public int batteryLevel;
@SerializedName("isExecuted")
@Expose
public boolean isExecuted;
@SerializedName("isConverted")
@Expose
public boolean isConverted;
@SerializedName("isAft")
@Expose
public boolean isAft;
@SerializedName("users")
@Expose
private List<User> users = null;
@SerializedName("secondary")
public List<Secondary> secondary=null;
@SerializedName("appVersion")
@Expose
public String appVersion;
@SerializedName("subId")
public String subId;
@SerializedName("ecgCounts")
public int ecgCounts;

/**
 * The field is public, so this getter and setAlcoholic touch the same value as direct field
 * access, and neither adds a check.
 */
public boolean isAlcoholic() {
    return alcoholic;
}

public void setAlcoholic(boolean alcoholic) {
    this.alcoholic = alcoholic;
}
}
