/*
 * Turns vital-sign readings into text labels: a stress code and advice from heart rate and
 * variability, a stress level from several readings, threshold bands for cholesterol, glucose,
 * triglycerides, LDL, blood pressure, SpO2 and temperature, and a lipid report. Every method
 * except analyzeLipids works only from its arguments; analyzeLipids writes into the analyzer's own
 * LipidReport and returns it.
 */
package app.util;

public class VitalAnalyzer {

    /**
     * One report per analyzer: each analyzeLipids call overwrites its fields and returns this same
     * object, so a result kept from an earlier call changes too.
     */
    LipidReport lipidReport = new LipidReport();

    /**
     * Returns stress code as per heart rate and variability
     */
    public static int stressCode(int bpm, double sdnn) {
        // Only a rate below 50 bpm yields a code; any other rate, or an sdnn of NaN, gives 0.
        // Example: bpm 45 and sdnn 40 fall in the 35 to 50 band, giving 201.
        int stress = 0;
        if (bpm < 50) {
            if (sdnn >= 50) {
                stress = 101; // high normal
            } else if (sdnn >= 35 && sdnn < 50) {
                stress = 201; //low mid normal
            } else if (sdnn >= 20 && sdnn < 35) {
                stress = 301; // low
            } else if (sdnn < 20) {
                stress = 401; // very low
            }
        }

        return stress;
    }

    public static final String stressAdvice(int code) {
        final String highNormalAdvice = "High Normal. Stress coping ability is good";
        final String lowMidNormalAdvice = "Low-mid Normal. Coping ability is good";
        final String lowRiskAdvice = "Low. There's risk of developing induced disease";
        final String veryLowRiskAdvice = "Very Low. There's high risk of having chronic stress induced disease";

        // Codes other than 101, 201, 301 and 401, including the 0 that stressCode can return, give
        // an empty string.
        String advice = "";
        switch (code) {
            case 101:
                advice = highNormalAdvice;
                break;

            case 201:
                advice = lowMidNormalAdvice;
                break;

            case 301:
                advice = lowRiskAdvice;
                break;

            case 401:
                advice = veryLowRiskAdvice;
                break;

            default:
                // no match
        }
        return advice;
    }

    /**
     * Returns Stress level title
     */
    public static String stressLevelLabel(double sNN, double cID, double hR, double sd, double cc,
                                          int hYS, int bP) {
        int constQ = 15;
        int constR = 50;
        int constS = 10;
        int constT = 25;
        int readingRange1 = 10;
        int readingRange3 = 30;
        int readingRange4 = 100;
        // 20 matches no label; it survives only when cID is NaN, which fails every cID test, and
        // then the result is empty.
        int stressScore = 20;

        String stress;
        // The gap between hYS and bP helps choose the branch: a gap of 15 or less, a positive cc
        // or an sd above 10 leads to the stressed scores 3 to 5; otherwise scores run from 1 to 3
        // by cID and sNN.
        int deviationHR = hYS - bP;

        if (cc > 0 || deviationHR <= constQ || sd > constS) {
            // Example: with cc 0, hYS 80 and bP 72, the gap of 8 enters this branch, and with cID
            // 5 a gap under 10 gives score 5, "Highly Stressed".
            if (cID < readingRange1) {
                if (deviationHR < readingRange1 ||
                        (deviationHR >= readingRange1 && deviationHR < constQ && sNN < constT)) {
                    stressScore = 5;
                } else {
                    stressScore = 4;
                }
            } else if (cID >= readingRange1) {
                if (deviationHR < readingRange1) {
                    if (sNN < constT) {
                        stressScore = 5;
                    } else {
                        stressScore = 4;
                    }
                } else if (deviationHR >= readingRange1 && deviationHR < constQ) {
                    stressScore = 4;
                } else {
                    // Gaps of 15 or more land here; a gap above 15 can only reach this branch when
                    // cc is positive or sd exceeds 10.
                    stressScore = 3;
                }
            }
        } else {
            // Example: cc 0, sd 5 and a gap of 20 reach this branch; cID 40 is above 30 and sNN
            // 120 is not below 100, so the score is 1, "Deeply Relaxed".
            if (cID < readingRange1) {
                stressScore = 3;
            } else if (cID >= readingRange1 && cID <= readingRange3) {
                if (sNN < constR) {
                    stressScore = 3;
                } else {
                    stressScore = 2;
                }
            } else if (cID > readingRange3) {
                if (sNN < readingRange4) {
                    stressScore = 2;
                } else {
                    stressScore = 1;
                }
            }
        }
        switch (stressScore) {
            case 1:
                stress = "Deeply Relaxed";
                break;
            case 2:
                stress = "Relaxed";
                break;
            case 3:
                stress = "Mildly Calm";
                break;
            case 4:
                stress = "Slightly Stressed";
                break;
            case 5:
                stress = "Highly Stressed";
                break;
            default:
                stress = "";
        }
        return stress;
    }

    /**
     * Shared by the four single-value classifiers below, which differ only in their bands.
     */
    private static String highLabel = "High";
    private static String normalLabel = "Normal";
    private static String lowLabel = "Low";

    public static String classifyCholesterolLevel(int value) {
        // Above 200 is High, 121 to 200 is Normal, and 120 or less, including zero and negative
        // values, is Low.
        if (value > 200)
            return highLabel;
        else if (value <= 200 && value > 120)
            return normalLabel;
        else
            return lowLabel;
    }

    public static String classifyGlucoseLevel(int value) {
        // Above 120 is High, 70 to 120 is Normal, and under 70 is Low.
        if (value > 120)
            return highLabel;
        else if (value <= 120 && value >= 70)
            return normalLabel;
        else
            return lowLabel;
    }

    public static String classifyTriglycerideLevel(int value) {
        // Only 300 to 400 is Normal; above 400 is High and anything below 300 is Low.
        if (value > 400)
            return highLabel;
        else if (value <= 400 && value >= 300)
            return normalLabel;
        else
            return lowLabel;
    }


    public static String classifyLdlLevel(int value) {
        // 380 to 440 inclusive is Normal, above 440 is High, and below 380 is Low.
        if (value > 440)
            return highLabel;
        else if (value >= 380 && value <= 440)
            return normalLabel;
        else
            return lowLabel;
    }


    public String classifyBloodPressure(int systolicpressure, int diastolicpressure) {
        // The paired rules need both readings inside a band and are tried in order, so an overlap
        // goes to the first match: 125/90 fits the 80-90 diastolic rule and is "Normal Blood
        // Pressure". When no pair matches, the systolic-only rules decide, so 130/70 also gives
        // "Normal Blood Pressure". The default text remains only for a systolic under 90 with a
        // diastolic of 60 or more.
        String bloodpressure = "Finding Not Found";
        if (systolicpressure < 90 && diastolicpressure < 60) {
            bloodpressure = "Low Blood Pressure";
        } else if (systolicpressure >= 90 && systolicpressure < 120 && diastolicpressure >= 60 && diastolicpressure <= 90) {
            bloodpressure = "Ideal & Healthy";
        } else if (systolicpressure >= 120 && systolicpressure < 140 && diastolicpressure >= 80 && diastolicpressure <= 90) {
            bloodpressure = "Normal Blood Pressure";
        } else if (systolicpressure >= 120 && systolicpressure < 140 && diastolicpressure >= 90 && diastolicpressure <= 100) {
            bloodpressure = "High: Hypertension";
        } else if (systolicpressure >= 140 && systolicpressure < 160 && diastolicpressure >= 90 && diastolicpressure <= 100) {
            bloodpressure = "High: Hypertension";
        } else if (systolicpressure >= 160 && systolicpressure < 180 && diastolicpressure >= 100 && diastolicpressure < 110) {
            bloodpressure = "High: Hypertension Stage-2";
        } else if (systolicpressure >= 180 && diastolicpressure >= 110) {
            bloodpressure = "Hypertension crisis";

        }  else if (systolicpressure >= 90 && systolicpressure < 120) {
            bloodpressure = "Ideal & Healthy";
        }  else if (systolicpressure >= 120 && systolicpressure < 140) {
            bloodpressure = "Normal Blood Pressure";
        }  else if (systolicpressure >= 140 && systolicpressure < 160) {
            bloodpressure = "High: Hypertension";
        }  else if (systolicpressure >= 160 && systolicpressure < 180) {
            bloodpressure = "High: Hypertension Stage-2";
        }  else if (systolicpressure >= 180) {
            bloodpressure = "Hypertension crisis";
        }
        return bloodpressure;
    }

    public LipidReport analyzeLipids(int cholesterol, int hdl, int triglycerides) {
        // Every int falls into exactly one band for each measure, so each call rewrites every
        // status.
        if (cholesterol < 100) {
            lipidReport.totalCholesterolStatus = "Desirable";
        } else if (cholesterol >= 100 && cholesterol <= 129) {
            lipidReport.totalCholesterolStatus = "Near optimal";
        } else if (cholesterol >= 130 && cholesterol <= 159) {
            lipidReport.totalCholesterolStatus = "Borderline";
        } else if (cholesterol >= 160 && cholesterol <= 189) {
            lipidReport.totalCholesterolStatus = "High";
        } else if (cholesterol >= 190) {
            lipidReport.totalCholesterolStatus = "Very high";
        }


        if (hdl >= 60) {
            lipidReport.hdlStatus = "Desirable";
        } else if (hdl >= 40 && hdl <= 59) {
            lipidReport.hdlStatus = "Borderline";
        } else if (hdl < 40) {
            lipidReport.hdlStatus = "Very low";
        }

        if (triglycerides < 150) {
            lipidReport.triglycerideStatus = "Desirable";
        } else if (triglycerides >= 150 && triglycerides <= 199) {
            lipidReport.triglycerideStatus = "Borderline";
        } else if (triglycerides >= 200 && triglycerides <= 499) {
            lipidReport.triglycerideStatus = "High";
        } else if (triglycerides >= 500) {
            lipidReport.triglycerideStatus = "Very high";
        }
        // Triglycerides count at one fifth. Example: cholesterol 180, hdl 50 and triglycerides 150
        // give 180 + 50 + 30 = 260, so scoreCategory becomes High.
        lipidReport.totalScore = (float) (cholesterol + hdl + (triglycerides * 0.20));
        try {

            // This is float division, so an hdl of 0 yields infinity, or NaN when the score is
            // also 0; either fails the under-5 test below and gives "Not Found". In the example
            // above, 260 / 50 = 5.2 also gives "Not Found".
            lipidReport.scoreToHdlRatio = (lipidReport.totalScore / hdl);
            // A zero cholesterol sets the ratio to 0 instead of dividing, so hdlRatioStatus
            // becomes "Not Found".
            if (cholesterol == 0) {
                lipidReport.hdlToTotalRatio = 0;
            } else {
                // The float cast keeps the fraction, since integer division would give 0 whenever
                // hdl is below cholesterol. Example: 50 / 180 is about 0.278, which is under 0.30.
                lipidReport.hdlToTotalRatio = (hdl / (float) cholesterol);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (lipidReport.totalScore < 200) {
            lipidReport.scoreCategory = "Desirable";
        }else if (lipidReport.totalScore >= 200 && lipidReport.totalScore < 240) {
            lipidReport.scoreCategory = "Borderline";
        }else if (lipidReport.totalScore >= 240) {
            lipidReport.scoreCategory = "High";
        }

        if (lipidReport.scoreToHdlRatio < 5) {
            lipidReport.ratioStatus = "Normal";
        } else {
            lipidReport.ratioStatus = "Not Found";
        }
        if (lipidReport.hdlToTotalRatio >= 0.30) {
            lipidReport.hdlRatioStatus = "Normal";
        } else {
            lipidReport.hdlRatioStatus = "Not Found";
        }
        return lipidReport;
    }

    public String classifySpo2(int spo2) {
        // Below 95 is "Less SPO2", 95 to 99 is Normal, and 100 and up is Above normal.
        if (spo2 < 95)
            return "Less SPO2";
        else if (spo2 >= 95 && spo2 < 100)
            return "Normal SPO2";
        else if (spo2 >= 100)
            return "Above normal SPO2";
        else return "Finding not found";
    }

    public String classifyGlucose(String scale, double glucose) {

        // The reading is truncated toward zero, so 139.9 becomes 139 and counts as Normal on the
        // default scale.
        int x = (int) glucose;
        String classification = "Finding not found";

        // scale must not be null, because a switch on a null String throws NullPointerException.
        // Only the exact text "Fasting" selects the fasting bands; any other scale uses the
        // default bands, even though default is written first.
        switch (scale) {
            default:
                if (x < 140) {
                    classification = "Normal";
                } else if (x >= 140 && x < 200) {
                    classification = "Pre diabetic";
                } else if (x >= 200) {
                    classification = "Diabetes";
                }
                break;
            case "Fasting":
                if (x < 50) {
                    classification = "Dangerously Low";
                } else if (x >= 50 && x < 70) {
                    classification = "Low";
                } else if (x >= 70 && x < 90) {
                    classification = "Possible too low";
                } else if (x >= 90 && x < 120) {
                    classification = "Normal";
                } else if (x >= 120 && x < 160) {
                    classification = "Above Average";
                } else if (x >= 160 && x < 240) {
                    classification = "Too high";
                } else if (x >= 240 && x < 300) {
                    classification = "Out of control";
                } else if (x >= 300) {
                    classification = "Very high";
                }
                break;
        }
        return classification;
    }

    public String classifyTemperature(double t) {
        // 95 to 98.6 inclusive is Normal, below that is Low and above it is Mild fever; NaN
        // matches none of these and returns an empty string.
        String temperature = "";
        if (t >= 95 && t <= 98.6)
            temperature = "Normal";
        else if (t < 95)
            temperature = "Low temperature";
        else if (t > 98.6)
            temperature = "Mild fever";

        return temperature;

    }


}
