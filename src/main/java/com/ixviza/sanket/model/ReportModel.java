/*
 * Plain holder for one report row: an attribute, its reading, a finding and an int named cardview.
 * It carries no Gson annotations and is filled either by the four-argument constructor or by the
 * no-argument constructor followed by setters. Getter and setter names drop the title_report_
 * prefix of the fields; getReading, for example, returns title_report_reading.
 */
package com.ixviza.sanket.model;

public class ReportModel {


    public ReportModel(String title_report_attribute, String title_report_reading, String title_report_finding, int cardview) {
        this.title_report_attribute = title_report_attribute;
        this.title_report_reading = title_report_reading;
        this.title_report_finding = title_report_finding;
        this.cardview = cardview;
    }

    private String title_report_attribute;
    private String title_report_reading;
    private String title_report_finding;
    private int cardview;

    /**
     * Leaves the three strings null and cardview at 0 until the setters run.
     */
    public ReportModel() {
    }

    public String getAttribute() {
        return title_report_attribute;
    }

    public int getCardView() {
        return cardview;
    }

    public String getFinding() {
        return title_report_finding;
    }

    public String getReading() {
        return title_report_reading;
    }

    public void setAttribute(String title_report_attribute) {
        this.title_report_attribute = title_report_attribute;
    }

    public void setCardView(int cardview) {
        this.cardview = cardview;
    }

    public void setFinding(String title_report_finding) {
        this.title_report_finding = title_report_finding;
    }

    public void setReading(String title_report_reading) {
        this.title_report_reading = title_report_reading;
    }
}
