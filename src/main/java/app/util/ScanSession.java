/*
 * Shared, mutable record of one scan: device identity, patient and report ids, lists of pulse,
 * SpO2, glucose, temperature, height and weight values, and completion flags. getInstance hands
 * out one lazily created object, and reset readies it for the next scan.
 */
package app.util;

import java.util.ArrayList;

import device.DeviceFlags;

public class ScanSession {

    public int measurementCount;
    public String appVersion;
    public String deviceId;
    public String protocolVersion;
    public String deviceModel;
    public int pulseCount;
    public ArrayList<Integer> pulseValues = new ArrayList<>();
    public ArrayList<Double> spo2Values = new ArrayList<>();
    public int glucoseCount;
    public ArrayList<Integer> glucoseValues;
    public ArrayList<Integer> temperatureValues;
    public ArrayList<Double> heightValues;
    public ArrayList<Double> weightValues;
    public double bmiValue;
    public String lastError;
    /**
     * Starts at 0 and reset sets it back to 0.
     */
    public int sessionCount = 0;
    public String patientId;
    public String reportId;
    public boolean scanCompleted;
    public boolean uploaded;
    public boolean reset;

    private static ScanSession instance = null;

    public ScanSession() {
        pulseValues = new ArrayList<>();
        pulseCount = 0;
        glucoseValues = new ArrayList<>();
        glucoseCount = 0;
        temperatureValues = new ArrayList<>();
        bmiValue = 0;
        heightValues = new ArrayList<>();
        weightValues = new ArrayList<>();
        deviceId = AppUtils.getDeviceId();
        deviceModel = AppUtils.getDeviceModel();
        protocolVersion = "3.0";
        appVersion = "9.3.73";
        patientId = "";
        scanCompleted = false;
        uploaded = false;
        reset = false;
        lastError = "";
    }



    public static ScanSession getInstance() {
        if (instance == null) {
            instance = new ScanSession();
        }
        return instance;
    }

    /**
     * Clears the value lists in place, zeroes the counts and flags, and writes "0" into the shared
     * DeviceFlags systolic and diastolic fields; patientId, reportId, lastError, measurementCount
     * and spo2Values keep their values.
     */
    public void reset() {
        sessionCount = 0;
        pulseValues.clear();
        pulseCount = 0;
        glucoseValues.clear();
        glucoseCount = 0;
        temperatureValues.clear();
        bmiValue = 0;
        heightValues.clear();
        weightValues.clear();
        scanCompleted = false;
        uploaded = false;
        reset = false;
        DeviceFlags.systolic = "0";
        DeviceFlags.diastolic = "0";
    }
}
