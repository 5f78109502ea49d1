/*
 * Maps one JSON entry of a backup list to fields through @SerializedName, with plain getters and
 * setters and no parsing or checks. Every field is boxed or a reference, so any key missing from
 * the JSON leaves its field null, and all fields carry @Expose, so a Gson limited to exposed
 * fields still reads them all. Gson matches keys case-sensitively, which is why "CreatedTS" and
 * "createdTS" fill two separate fields.
 */
package com.ixviza.sanket.model.EcgBackup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcgBackupData {


    /**
     * Filled from the key "CreatedTS"; the lowercase "createdTS" goes to TS instead, so a response
     * may set either, both or neither.
     */
    @Expose
    @SerializedName("CreatedTS")
    private String createdTS;
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("S_Id")
    private String sId;
    @Expose
    @SerializedName("Value")
    private String value;
    @Expose
    @SerializedName("hr")
    private Integer hr;
    @Expose
    @SerializedName("systolic")
    private Integer systolic;
    @Expose
    @SerializedName("diastolic")
    private Integer diastolic;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a string becomes String, a
     * number Double, an object a map, an array a list, and JSON null stays null.
     */
    @Expose
    @SerializedName("comment")
    private Object comment;
    @Expose
    @SerializedName("qrs")
    private Integer qrs;
    @Expose
    @SerializedName("qtc")
    private Integer qtc;
    @Expose
    @SerializedName("qt")
    private Integer qt;
    /**
     * Also typed Object; check its runtime type before casting, since a numeric id arrives as
     * Double rather than Integer.
     */
    @Expose
    @SerializedName("User_Id")
    private Object userId;
    @Expose
    @SerializedName("pr")
    private Integer pr;
    @Expose
    @SerializedName("SP_Id")
    private String sPId;
    /**
     * Read from the lowercase "createdTS" key, distinct from the "CreatedTS" field above.
     */
    @Expose
    @SerializedName("createdTS")
    private String TS;
    @Expose
    @SerializedName("Type")
    private String type;
    @Expose
    @SerializedName("P_Id")
    private String pId;
    /**
     * These values, like Value, are kept as raw strings; nothing in this class parses or checks
     * their contents.
     */
    @Expose
    @SerializedName("Avf")
    private String avf;
    @Expose
    @SerializedName("Avl")
    private String avl;
    @Expose
    @SerializedName("Avr")
    private String avr;
    @Expose
    @SerializedName("Lat")
    private String lat;
    /**
     * Named _long because long is a Java keyword; getLong and setLong read and write it.
     */
    @Expose
    @SerializedName("Long")
    private String _long;
    @Expose
    @SerializedName("l1")
    private String l1;
    @Expose
    @SerializedName("l2")
    private String l2;
    @Expose
    @SerializedName("l3")
    private String l3;
    @Expose
    @SerializedName("v1")
    private String v1;
    @Expose
    @SerializedName("v2")
    private String v2;
    @Expose
    @SerializedName("v3")
    private String v3;
    @Expose
    @SerializedName("v4")
    private String v4;
    @Expose
    @SerializedName("v5")
    private String v5;
    @Expose
    @SerializedName("v6")
    private String v6;

    public String getAvf() {
        return avf;
    }

    public String getAvl() {
        return avl;
    }

    public String getAvr() {
        return avr;
    }

    public Object getComment() {
        return comment;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public Integer getHr() {
        return hr;
    }

    public Integer getId() {
        return id;
    }

    public String getL1() {
        return l1;
    }

    public String getL2() {
        return l2;
    }

    public String getL3() {
        return l3;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return _long;
    }

    public String getPId() {
        return pId;
    }

    public Integer getPr() {
        return pr;
    }

    public Integer getQrs() {
        return qrs;
    }

    public Integer getQt() {
        return qt;
    }

    public Integer getQtc() {
        return qtc;
    }

    public String getSId() {
        return sId;
    }

    public String getSPId() {
        return sPId;
    }

    public Integer getSystolic() {
        return systolic;
    }

    /**
     * Returns the lowercase "createdTS" value, not the one getCreatedTS returns.
     */
    public String getTS() {
        return TS;
    }

    public String getType() {
        return type;
    }

    public Object getUserId() {
        return userId;
    }

    public String getV1() {
        return v1;
    }

    public String getV2() {
        return v2;
    }

    public String getV3() {
        return v3;
    }

    public String getV4() {
        return v4;
    }

    public String getV5() {
        return v5;
    }

    public String getV6() {
        return v6;
    }

    public String getValue() {
        return value;
    }

    public void setAvf(String avf) {
        this.avf = avf;
    }

    public void setAvl(String avl) {
        this.avl = avl;
    }

    public void setAvr(String avr) {
        this.avr = avr;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setHr(Integer hr) {
        this.hr = hr;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setL1(String l1) {
        this.l1 = l1;
    }

    public void setL2(String l2) {
        this.l2 = l2;
    }

    public void setL3(String l3) {
        this.l3 = l3;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLong(String longValue) {
        _long = longValue;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setPr(Integer pr) {
        this.pr = pr;
    }

    public void setQrs(Integer qrs) {
        this.qrs = qrs;
    }

    public void setQt(Integer qt) {
        this.qt = qt;
    }

    public void setQtc(Integer qtc) {
        this.qtc = qtc;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void setSPId(String sPId) {
        this.sPId = sPId;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTS(String tsValue) {
        TS = tsValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public void setV4(String v4) {
        this.v4 = v4;
    }

    public void setV5(String v5) {
        this.v5 = v5;
    }

    public void setV6(String v6) {
        this.v6 = v6;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
