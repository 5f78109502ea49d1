package com.ixviza.sanket.model;

import p4.a_2;
import p4.c_2;

public class SendMultiVitalReportApiRequest {
    /**
     * These are public fields with no accessors. deviceId is a boxed Integer and stays null until
     * it is set.
     */
    @c_2("deviceId")
    @a_2
    public Integer deviceId;


    @c_2("createdTs")
    @a_2
    public String createdTs;

    @c_2("osVersion")
    @a_2
    public String osVersion;

    @c_2("phoneModel")
    @a_2
    public String phoneModel;

    @c_2("appVersion")
    @a_2
    public String appVersion;


    @c_2("firmwareVersion")
    @a_2
    public String firmwareVersion;

    @c_2("comment")
    @a_2
    public String comment;

    @c_2("reportType")
    @a_2
    public String reportType;

    @c_2("reportid")
    @a_2
    public String reportid;

    @c_2("username")
    @a_2
    public String username;

    @a_2
    public String filePath;
}
