/*
 * Holds one measurement session as a single shared, mutable record: patient and device details,
 * scalar vitals, Integer lists and Double series of samples, ECG lead items and
 * heart-rate-variability results. Screens reach it through getInstance and read or write its
 * public fields directly, so they all see the same data. The constructor allocates every
 * collection, so none starts null. reset empties the recorded data between sessions but keeps the
 * device, patient and result fields.
 */
package app.util;

import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.LeadValueItem;

import java.util.ArrayList;
import java.util.List;

public class MeasurementSession {
    /**
     * Starts as an empty string rather than null, and reset puts it back to empty.
     */
    public String comment = "";
    public ArrayList<Integer> sampleIndices;
    public ArrayList<Double> rawDoubles;
    public List<Double> spo2Series;
    public List<Double> rrSeries;
    public List<Double> rawSeries;
    public String reportTitle;
    public int readingCount;
    public int age;
    public int height;
    public int weight;
    public int systolic;
    public int diastolic;
    public int spo2;
    public JsonApiRequest request;
    public int stressScore;
    public String userId;
    public String patientId;
    public String sessionId;
    public int glucose;
    public int temperature;
    public int pulse;
    public String appVersion;
    public String deviceId;
    public String protocolVersion;
    public String deviceModel;
    public String firmwareVersion;
    public String osVersion;

    public List<Double> lipidSeries;
    public List<Double> accelerationSeries;

    public ArrayList<Integer> systolicList;
    public ArrayList<Integer> diastolicList;
    public ArrayList<Integer> pulseList;
    public ArrayList<Integer> spo2List;
    public ArrayList<Integer> glucoseList;
    public ArrayList<Integer> temperatureList;
    public ArrayList<Integer> weightList;
    public ArrayList<Integer> heightList;
    public ArrayList<Integer> ageList;
    public ArrayList<Integer> stressList;
    public ArrayList<Integer> bmiList;
    public ArrayList<Integer> oxygenList;
    public ArrayList<Integer> hrvList;
    public ArrayList<Integer> ecgList;
    public ArrayList<Integer> ppgList;
    public ArrayList<Integer> respirationList;
    public ArrayList<Integer> accelerationList;
    public ArrayList<Integer> gyroList;
    public ArrayList<Integer> magnetList;
    public ArrayList<Integer> tempList;
    public ArrayList<Integer> miscList;
    public ArrayList<Integer> flagList;
    public ArrayList<Integer> rawInts;
    public String label;

    /**
     * The session returned by getInstance; it is created on first use and then reused, and reset,
     * rather than a new object, clears it between recordings.
     */
    private static MeasurementSession instance = null;
    public List<Double> ecgValues;
    public List<Double> ecgFiltered;
    public List<Double> ppgValues;
    public List<Double> ppgFiltered;
    public List<Double> respirationValues;
    public List<Double> temperatureSeries;
    public List<Double> hrvIntervals;
    public List<Double> bloodPressureSeries;
    public List<Double> glucoseSeries;
    public List<Double> weightSeries;
    public List<Double> heightSeries;
    public List<Double> ageSeries;
    public List<Double> stressSeries;
    public List<Double> bmiSeries;
    public List<Double> oxygenSeries;
    public List<Double> pulseSeries;


    // Heart-rate variability of a fitness (stress) recording: the HR and RR intervals and the
    // measures the analysis gives back.
    public List<Integer> hrIntervals;
    public List<Double> rrIntervals;
    public int pnn50;
    public int pnn150;
    public int pnn20;
    public int pnn2k;
    public double sdnn;
    public double rmssd;
    public double meanRr;
    public double vmrrRatio;
    public int maxHr;
    public int minHr;
    public boolean analysisReceived;

    // The fitness (stress) recording's place, device and interval results, as
    // StressActivity and StressGraphPlottingActivity write them. The samples go to ecgValues.
    public String latitude;
    public String longitude;
    public int batteryLevel;
    public String deviceInfo;
    public String deviceName;
    public double heartRate;
    public int prInterval;
    public int qtInterval;
    public int qtcInterval;
    public int qrsDuration;
    public double lfPower;
    public double hfPower;

    public ArrayList<LeadValueItem> leadsA;
    public ArrayList<LeadValueItem> leadsB;
    public ArrayList<LeadValueItem> leadsC;

    /**
     * Every collection is allocated here so callers can add to any of them without a null check;
     * reportTitle, request and the other object fields apart from comment start null.
     */
    public MeasurementSession() {
        stressScore = 0;
        rawInts = new ArrayList<>();
        rawDoubles = new ArrayList<>();

        leadsA = new ArrayList<>();
        leadsB = new ArrayList<>();
        leadsC = new ArrayList<>();

        ecgValues = new ArrayList<>();
        ecgFiltered = new ArrayList<>();
        ppgValues = new ArrayList<>();
        ppgFiltered = new ArrayList<>();
        respirationValues = new ArrayList<>();

        temperatureSeries = new ArrayList<>();
        hrvIntervals = new ArrayList<>();
        bloodPressureSeries = new ArrayList<>();
        spo2Series = new ArrayList<>();
        glucoseSeries = new ArrayList<>();
        lipidSeries = new ArrayList<>();
        weightSeries = new ArrayList<>();
        heightSeries = new ArrayList<>();
        ageSeries = new ArrayList<>();
        stressSeries = new ArrayList<>();
        bmiSeries = new ArrayList<>();
        oxygenSeries = new ArrayList<>();
        pulseSeries = new ArrayList<>();
        rrSeries = new ArrayList<>();
        accelerationSeries = new ArrayList<>();
        rawSeries = new ArrayList<>();
        sampleIndices = new ArrayList<>();
        hrIntervals = new ArrayList<>();
        rrIntervals = new ArrayList<>();

        // Device identity comes from AppUtils when the object is built, and the protocol and app
        // version strings are fixed here.
        deviceId = AppUtils.getDeviceId();
        deviceModel = AppUtils.getDeviceModel();
        protocolVersion = "3.0";
        appVersion = "9.3.73";

        systolicList = new ArrayList<>();
        diastolicList = new ArrayList<>();
        pulseList = new ArrayList<>();
        spo2List = new ArrayList<>();
        glucoseList = new ArrayList<>();
        temperatureList = new ArrayList<>();
        weightList = new ArrayList<>();
        heightList = new ArrayList<>();
        ageList = new ArrayList<>();
        stressList = new ArrayList<>();
        bmiList = new ArrayList<>();
        oxygenList = new ArrayList<>();
        hrvList = new ArrayList<>();
        ecgList = new ArrayList<>();
        ppgList = new ArrayList<>();
        respirationList = new ArrayList<>();
        tempList = new ArrayList<>();
        accelerationList = new ArrayList<>();
        gyroList = new ArrayList<>();
        magnetList = new ArrayList<>();
        flagList = new ArrayList<>();
        miscList = new ArrayList<>();

    }


    public static MeasurementSession getInstance() {
        // Creates the session lazily on the first call and returns that same object from then on.
        if (instance == null) {
            instance = new MeasurementSession();
        }
        return instance;
    }

    public void reset() {
        // The Double series, sampleIndices and both interval lists are cleared in place, so any
        // reference a caller kept now sees an empty list.
        ecgFiltered.clear();
        ppgFiltered.clear();
        hrvIntervals.clear();
        spo2Series.clear();
        lipidSeries.clear();
        heightSeries.clear();
        stressSeries.clear();
        oxygenSeries.clear();
        ecgValues.clear();
        ppgValues.clear();
        respirationValues.clear();
        temperatureSeries.clear();
        bloodPressureSeries.clear();
        glucoseSeries.clear();
        weightSeries.clear();
        ageSeries.clear();
        bmiSeries.clear();
        pulseSeries.clear();
        rrSeries.clear();
        accelerationSeries.clear();
        rawSeries.clear();
        sampleIndices.clear();
        hrIntervals.clear();
        rrIntervals.clear();
        // Only these two lists are null-checked before clearing; the lists cleared above have no
        // check, so they must not be set to null.
        if (rawInts != null) {
            rawInts.clear();
        }
        if (rawDoubles != null) {
            rawDoubles.clear();
        }
        // readingCount, reportTitle, request and comment go back to their empty values, while the
        // vitals, identifiers and HRV results keep what the last session wrote.
        readingCount = 0;

        reportTitle = "";
        request = null;
        comment = "";

        // Unlike the series above, the Integer lists are replaced with new objects, so a reference
        // taken before reset keeps the old values and no longer tracks this session's lists.
        systolicList = new ArrayList<>();
        diastolicList = new ArrayList<>();
        pulseList = new ArrayList<>();
        spo2List = new ArrayList<>();
        glucoseList = new ArrayList<>();
        temperatureList = new ArrayList<>();
        weightList = new ArrayList<>();
        heightList = new ArrayList<>();
        ageList = new ArrayList<>();
        stressList = new ArrayList<>();
        bmiList = new ArrayList<>();
        oxygenList = new ArrayList<>();
        hrvList = new ArrayList<>();
        ecgList = new ArrayList<>();
        ppgList = new ArrayList<>();
        respirationList = new ArrayList<>();
        tempList = new ArrayList<>();
        accelerationList = new ArrayList<>();
        gyroList = new ArrayList<>();
        magnetList = new ArrayList<>();
        flagList = new ArrayList<>();
        miscList = new ArrayList<>();
        // Only leadsA is emptied; leadsB and leadsC keep their items across a reset.
        leadsA.clear();
    }
}
