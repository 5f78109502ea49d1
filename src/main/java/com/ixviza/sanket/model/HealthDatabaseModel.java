/*
 * Plain record with public fields for one stored health entry. reportUrl starts as an empty
 * string, full_report_status starts at 0, and every other field starts null.
 */
package com.ixviza.sanket.model;

public class HealthDatabaseModel {
    public String id;
    public String userName;
    public String healthType;
    public String healthJsonData;
    public String healthJsonDataRaw;
    public String reportUrl = "";
    public String syncStatus;
    public String timeStamp;
    public String featureName;
    public String python_status;
    public String createdTs;
    public String reportId;
    public int full_report_status;
}
