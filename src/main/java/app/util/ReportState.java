package app.util;

/**
 * The values of the report on screen, kept by ReportActivity and ReportOthersActivity for the
 * text that Share sends.
 */
public class ReportState {
    public int systolic;
    public int diastolic;
    public int ldl;
    public int hdl;
    public int triglycerides;
    public int heartRate;
    public int pnn50;
    public int pr;
    public int qt;
    public int qtc;
    public int qrs;
    public String sugarType;
    public double sugarLevel;
    public double sdnn;
    public double rmssd;
    public double meanRr;
    public double nn50;
    public double nn2k;
}
