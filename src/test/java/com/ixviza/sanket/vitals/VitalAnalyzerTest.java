/*
 * Calls the static and instance classifiers of VitalAnalyzer with values on both sides of each
 * band edge and compares the returned labels or codes. analyzeLipids is called three times in a
 * row on one shared instance, so a result left over from an earlier call would show up in a later
 * report. The existing comments cover the stress-level and blood-pressure branches. The other
 * checks pin exact boundary values, so moving any edge by one unit breaks them.
 */
package com.ixviza.sanket.vitals;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.LipidReport;
import app.util.VitalAnalyzer;

/** The labels the vitals screens show (VitalAnalyzer), at the edges of their bands. */
public class VitalAnalyzerTest {

    /**
     * JUnit builds a new test object for each test method, so this instance is shared only by the
     * calls within one test.
     */
    private final VitalAnalyzer analyzer = new VitalAnalyzer();

    @Test
    public void stressCodeAdviceAndLevel() {
        // With the first argument at 49, the second argument picks the code: 50 gives 101, 35
        // gives 201, 20 gives 301 and 19.9 gives 401. So 20 is still inside the 301 band.
        assertEquals(101, VitalAnalyzer.stressCode(49, 50));
        assertEquals(201, VitalAnalyzer.stressCode(49, 35));
        assertEquals(301, VitalAnalyzer.stressCode(49, 20));
        assertEquals(401, VitalAnalyzer.stressCode(49, 19.9));
        // A first argument of 50 yields code 0 here, even though the second argument, 10, would
        // fall in the lowest band.
        assertEquals(0, VitalAnalyzer.stressCode(50, 10));
        assertEquals("Low. There's risk of developing induced disease", VitalAnalyzer.stressAdvice(301));
        // Code 0 maps to an empty advice string rather than to any band's text.
        assertEquals("", VitalAnalyzer.stressAdvice(0));
        // stressed branch (deviation <= 15): deviation < 10 scores 5, 10..14 with sNN >= 25 scores 4
        assertEquals("Highly Stressed", VitalAnalyzer.stressLevelLabel(30, 5, 70, 5, 0, 80, 72));
        assertEquals("Slightly Stressed", VitalAnalyzer.stressLevelLabel(30, 5, 70, 5, 0, 85, 72));
        assertEquals("Mildly Calm", VitalAnalyzer.stressLevelLabel(30, 10, 70, 5, 1, 100, 72));
        // calm branch: cID above 30 with sNN of 100 or more is the most relaxed
        assertEquals("Relaxed", VitalAnalyzer.stressLevelLabel(99, 31, 70, 5, 0, 100, 72));
        assertEquals("Deeply Relaxed", VitalAnalyzer.stressLevelLabel(100, 31, 70, 5, 0, 100, 72));
        // NaN as the second argument produces no label at all instead of falling into a band.
        assertEquals("", VitalAnalyzer.stressLevelLabel(30, Double.NaN, 70, 5, 0, 80, 72));
    }

    @Test
    public void singleValueLabels() {
        // Cholesterol is Low up to 120, Normal from 121 and High at 201. Glucose is Low below 70,
        // Normal at 70 and High at 121.
        assertEquals("High", VitalAnalyzer.classifyCholesterolLevel(201));
        assertEquals("Normal", VitalAnalyzer.classifyCholesterolLevel(121));
        assertEquals("Low", VitalAnalyzer.classifyCholesterolLevel(120));
        assertEquals("Normal", VitalAnalyzer.classifyGlucoseLevel(70));
        assertEquals("Low", VitalAnalyzer.classifyGlucoseLevel(69));
        assertEquals("High", VitalAnalyzer.classifyGlucoseLevel(121));
        // Triglycerides are Low at 299, Normal from 300 and High at 401. LDL is Low at 379, Normal
        // at 440 and High from 441.
        assertEquals("Normal", VitalAnalyzer.classifyTriglycerideLevel(300));
        assertEquals("Low", VitalAnalyzer.classifyTriglycerideLevel(299));
        assertEquals("High", VitalAnalyzer.classifyTriglycerideLevel(401));
        assertEquals("Normal", VitalAnalyzer.classifyLdlLevel(440));
        assertEquals("Low", VitalAnalyzer.classifyLdlLevel(379));
        assertEquals("High", VitalAnalyzer.classifyLdlLevel(441));
        // SPO2 below 95 counts as less than normal, and 100 is already above normal.
        assertEquals("Less SPO2", analyzer.classifySpo2(94));
        assertEquals("Normal SPO2", analyzer.classifySpo2(95));
        assertEquals("Above normal SPO2", analyzer.classifySpo2(100));
        // 98.6 °F is the top of Normal, a tenth of a degree more is a mild fever, and 94.9 is low.
        assertEquals("Normal", analyzer.classifyTemperature(98.6));
        assertEquals("Mild fever", analyzer.classifyTemperature(98.7));
        assertEquals("Low temperature", analyzer.classifyTemperature(94.9));
        // For fasting glucose, Normal starts at 90 and 150 is Above Average. After a meal, 140
        // starts Pre diabetic and 200 is Diabetes.
        assertEquals("Possible too low", analyzer.classifyGlucose("Fasting", 89.9));
        assertEquals("Normal", analyzer.classifyGlucose("Fasting", 90));
        assertEquals("Above Average", analyzer.classifyGlucose("Fasting", 150));
        assertEquals("Normal", analyzer.classifyGlucose("After meal(2 hour)", 139.9));
        assertEquals("Pre diabetic", analyzer.classifyGlucose("After meal(2 hour)", 140));
        assertEquals("Diabetes", analyzer.classifyGlucose("After meal(2 hour)", 200));
    }

    @Test
    public void bloodPressureBandsThenSystolicAlone() {
        assertEquals("Low Blood Pressure", analyzer.classifyBloodPressure(89, 59));
        // 119/90 gets Ideal & Healthy, so a diastolic of 90 does not on its own lift this pair
        // into a higher band.
        assertEquals("Ideal & Healthy", analyzer.classifyBloodPressure(119, 90));
        assertEquals("Normal Blood Pressure", analyzer.classifyBloodPressure(120, 80));
        assertEquals("High: Hypertension", analyzer.classifyBloodPressure(139, 95));
        assertEquals("High: Hypertension Stage-2", analyzer.classifyBloodPressure(160, 100));
        assertEquals("Hypertension crisis", analyzer.classifyBloodPressure(180, 110));
        // no combined band: systolic alone decides, or nothing when it is under 90
        assertEquals("Normal Blood Pressure", analyzer.classifyBloodPressure(130, 70));
        assertEquals("Finding Not Found", analyzer.classifyBloodPressure(85, 70));
    }

    @Test
    public void lipidReport() {
        // The score is total + HDL + triglycerides / 5. Here that is 180 + 50 + 150 / 5 = 260,
        // which falls in High.
        LipidReport report = analyzer.analyzeLipids(180, 50, 150);
        assertEquals("High", report.totalCholesterolStatus);
        assertEquals("Borderline", report.hdlStatus);
        assertEquals("Borderline", report.triglycerideStatus);
        assertEquals(260f, report.totalScore, 0.001f);
        assertEquals("High", report.scoreCategory);
        // With these inputs neither ratio falls in a band, so both report Not Found.
        assertEquals("Not Found", report.ratioStatus);
        assertEquals("Not Found", report.hdlRatioStatus);

        // a score between 239 and 240 (150 + 50 + 197 / 5) is still borderline, not the last call's "High"
        assertEquals("Borderline", analyzer.analyzeLipids(150, 50, 197).scoreCategory);

        // The score is 99 + 60 + 100 / 5 = 179, which is Desirable, and both ratios come out
        // Normal.
        report = analyzer.analyzeLipids(99, 60, 100);
        assertEquals("Desirable", report.totalCholesterolStatus);
        assertEquals("Desirable", report.hdlStatus);
        assertEquals("Desirable", report.scoreCategory);
        assertEquals("Normal", report.ratioStatus);
        assertEquals("Normal", report.hdlRatioStatus);
    }
}
