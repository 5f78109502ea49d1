/*
 * Result record filled by VitalAnalyzer.analyzeLipids: a combined score, two ratios and a text
 * status for each measure.
 */
package app.util;

public class LipidReport {
    public float totalScore;
    public String scoreCategory;
    public String totalCholesterolStatus;
    public String hdlStatus;
    public String triglycerideStatus;
    public String ratioStatus;
    public String hdlRatioStatus;
    public float hdlToTotalRatio;
    public float scoreToHdlRatio;
}
