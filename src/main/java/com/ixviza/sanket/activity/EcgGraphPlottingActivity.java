/*
 * Runs one ECG lead recording from a Bluetooth LE device. It scans, connects to the strongest
 * matching device, draws incoming samples on a live chart, and passes the stored samples and
 * native analysis results to the shared MeasurementSession. Control moves through MeasurementTimer
 * phases tracked in scanPhase: a 15 second scan (phase 0) that stops scanning and connects after
 * five ticks, a 5 second hold (phase 2) entered when a sample arrives with firstReadingPending set
 * and checked by hasIrregularRhythm, and a 15 second recording (phase 1) that ends in
 * runBeatAnalysis, collectLeadValues and proceedToReport. onEcgValueReceived plots each sample
 * through recordPoint and plotPoint and, outside the hold phase, stores it with addLeadSample and
 * in beatSamples. The device type chosen in stopScan is kept in the static DeviceFlags and changes
 * the sample sign, the filtering path, the chart axis range and the lead argument passed to the
 * native code.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.LeadValueItem;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

import callback.ResultCallback2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.ble.EcgDeviceListener;
import app.ble.EcgBleManager;

import app.ble.ScannedDevice;

/**
 * Implements EcgDeviceListener so the manager built in initializeManager can deliver connection,
 * battery, version, id and sample events to the overrides below. The inherited manager field is
 * used to connect in stopScan and to disconnect and close at the end of recording, in
 * stopEcgSession and on back press.
 */
public class EcgGraphPlottingActivity extends BaseActivity implements EcgDeviceListener {

    int frameCount = 0;
    /**
     * Each tick of the running phase decrements this and shows it in a progress circle, and each
     * phase sets it before starting its timer: 15 for scan and recording, 5 for the hold. The scan
     * phase calls stopScan when it reaches 10, which is after five ticks.
     */
    private int countdownSeconds = 15;// scanning time
    private long countdownMillis = 15000; //total time for device scan(ms)
    private int scanPhase = 0;//phase 0 -- scanning,phase 1 -- recording,phase 2-- hold the device properly
    private long tickIntervalMillis = 1000;//tick interval(ms)
    private String logTag = EcgGraphPlottingActivity.class.getSimpleName();
    /**
     * Set by startScan and cleared by stopScan and onDestroy. stopScan only selects a device and
     * connects while this is true, so a second call does nothing.
     */
    private boolean scanning = false;
    private int sampleOffset = 0;
    /**
     * Holds only the samples that arrive while scanPhase is 2. hasIrregularRhythm reads them at
     * the end of the hold, and accepting the hold-again dialog clears them.
     */
    private ArrayList<Integer> rawSamples = new ArrayList<>();
    /**
     * proceedToReport reads this list for the average, min and max it stores, and hands it on as
     * ecgState.rawInts.
     */
    private ArrayList<Integer> rrIntervals = new ArrayList<>();
    private ArrayList<Integer> filteredSamples = new ArrayList<>();
    private ArrayList<Integer> classifiedBeats = new ArrayList<>();
    private ArrayList<Integer> heartRates = new ArrayList<>();
    private ArrayList<Integer> pendingBeats = new ArrayList<>();
    /**
     * Samples stored while scanPhase is not 2, in the same scaled form given to addLeadSample.
     * runBeatAnalysis copies them into an int array for the native call and then empties the list.
     */
    private ArrayList<Integer> beatSamples = new ArrayList<>();
    /**
     * Receives each filtered value that is also sent to recordPoint on the non-SanketOne path.
     */
    private ArrayList<Integer> filteredOutput = new ArrayList<>();
    /**
     * Passed by reference to ecgState.rawDoubles in proceedToReport.
     */
    private ArrayList<Double> doubleSamples = new ArrayList<>();
    private static int bufferIndex;
    /**
     * True while the hold-again dialog is open. It stops new points from being plotted and stops
     * onResume from restarting a timer until the dialog is accepted.
     */
    private boolean pauseRecording = false;
    private static int totalSamples;
    /**
     * Collects 400 raw samples for non-SanketOne devices before they are halved into
     * decimatedBuffer and filtered as one block.
     */
    private double[] rawBuffer = new double[400];
    /**
     * Receives every second entry of rawBuffer. It is then scaled by 50 in place and passed to
     * FileOperationsSingle.dllavf.
     */
    private double[] decimatedBuffer = new double[200];
    private double[] scaledBuffer = new double[1800];
    /**
     * Replaced on each block by the array that dllavf returns. Only its first 200 entries are
     * read.
     */
    private double[] filteredBuffer = new double[1800];
    /**
     * Gets a copy of every value recordPoint actually draws, so the first 20 candidates are never
     * in it.
     */
    ArrayList<Integer> beatList = new ArrayList<>();
    /**
     * Write position in rawBuffer. It is static, so a partly filled position carries over to any
     * later instance of this activity in the same process.
     */
    private static int sampleIndex;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Sanket or H360 devices seen during the current scan. startScan empties the list and
     * onScanResults adds to it or updates it.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    private ParcelUuid serviceUuid;
    /**
     * X index given to the next plotted point. SanketOne samples advance it by 1 and filtered
     * samples by 2, matching the 2:1 decimation. resetChart sets it back to -80.
     */
    private int xOffset;
    /**
     * Process-wide session from MeasurementSession.getInstance(). reportTitle and readingCount
     * select which of its series each sample goes into, and proceedToReport writes the results
     * back into it.
     */
    private MeasurementSession ecgState;
    private SessionManager sessionManager;
    @BindView(R.id.tv_lead_name)
    TextView tvLeadName;
    @BindView(R.id.tv_ecg_label)
    TextView tv_ecg_label;
    /**
     * The timer of the current phase. It is replaced on every phase change, and onResume rebuilds
     * it from timeRemainingMillis.
     */
    private MeasurementTimer countDownTimer;
    @BindView(R.id.llLayout)
    LinearLayout llLayout;
    @BindView(R.id.ll_layoutVertical)
    LinearLayout llLayoutVertical;
    @BindView(R.id.txt_connected)
    TextView txtConnected;
    @BindView(R.id.txt_battery_level)
    TextView txtBatteryLevel;
    @BindView(R.id.pb_ecg_view)
    CircleProgressView circleView;
    @BindView(R.id.pb_ecg_view_graph_plotting)
    CircleProgressView circleViewGraphPlotting;
    @BindView(R.id.pb_ecg_view_retry)
    CircleProgressView circleViewRetry;
    @BindView(R.id.bpmValue)
    TextView bpmValue;
    @BindView(R.id.ecgLineChartGraph)
    LineChart mEcgLineChartGraph;

    private EcgBleManager bleManager;
    /**
     * Counts every recordPoint call, including the first 20 that are not drawn. At the end of
     * recording it must exceed 600 or the error dialog is shown instead of the report.
     */
    private int pointCount;
    /**
     * Last millisUntilFinished from onTick. onFinish and stopEcgSession set it to 0 so that
     * onResume will not restart a finished or stopped timer.
     */
    private long timeRemainingMillis;
    /**
     * Set in onPause so that only a resume after a pause tries to continue the timer.
     */
    private boolean activityPaused;



    /**
     * These natives are bound from the library loaded in the static initializer at the end of the
     * class. The getters used here are read after FilterLeads or BeatDetectAndClassify has run, so
     * their values depend on the calls made before them.
     */
    public static native int BeatDetectAndClassifyForStress(int[] ECGSamples, int num_samples, int lead_id);

    public static native int gMEANRR();

    public static native int gHRInterval();

    public static native int gRMSSD();

    public static native int gPRInterval();

    public static native int gQTInterval();

    public static native int gQTcInterval();

    public static native int gSDNN();

    public static native int QRSD();

    public static native int gMINHR();

    public static native int gMAXHR();

    public static native double[] getRRIntervalArray();

    public static native int gPNN50();

    // Native functions from the dll1 library
    public static native int ResetBDAC();

    public static native int ResetMinnesota();

    /**
     * collectLeadValues calls this once per stored sample, passing the sample, readingCount as
     * lead id, the series size and index 0, and keeps only the value returned for the last sample.
     */
    public static native int FilterLeads(double ecgsample, int lead_id, int num_samples, int index);

    /**
     * runBeatAnalysis passes the whole beatSamples copy in one call, with readingCount as lead id
     * and index 0. The final argument is 1 only for SanketLifeMv2 devices.
     */
    public static native int BeatDetectAndClassify(int[] RawSamples, int num_samples, int lead_id, int index, int leadNo);

    // Plots the point once the first 20 samples have been skipped
    private void recordPoint(int y) {
        // pointCount counts candidates, not drawn points. For example, the 21st call is the first
        // one to reach plotPoint.
        pointCount++;
        if (pointCount > 20) {
            plotPoint(y, xOffset);
            beatList.add(y);
        }

    }

    /**
     * Runs at the end of a successful recording. It resets the Minnesota state, replays the
     * current reading's stored series through FilterLeads, appends the last result to a per-lead
     * list in ecgState, and adds a LeadValueItem named after the lead whose values are taken from
     * getRRIntervalArray.
     */
    private void collectLeadValues() {
        ArrayList<Double> value = new ArrayList<>();
        LeadValueItem leadItem;
        int rrInterval = 0;
        // Resets the native state before this lead's samples are fed in one by one below.
        ResetMinnesota();
        // Chest readings 1..6 use the series of 12-lead readings 3..8.
        int leadNo = ecgState.readingCount;
        if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
            leadNo += 2;
        }
        // Example: a chest-lead report on reading 4 gives leadNo 6, so weightSeries is replayed
        // and the item is named V4, the same series addLeadSample filled for chest reading 4. A
        // leadNo outside 1 to 8 adds nothing.
        switch (leadNo) {
            case 1:

                // rrInterval is overwritten on every pass, so only the result for the final sample
                // is kept. An empty series leaves it at 0, and 0 is then appended.
                for (int i = 0; i < ecgState.ecgValues.size(); i++) {
                    rrInterval = FilterLeads(ecgState.ecgValues.get(i), ecgState.readingCount, ecgState.ecgValues.size(), 0);
                }
                ecgState.hrvList.add(rrInterval);

                leadItem = new LeadValueItem();
                leadItem.setLeadName("Lead 1");
                // Read only after every sample has gone through FilterLeads, so the array reflects
                // the whole series just replayed.
                double[] rrDoubleIntervalValues = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValues) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;
            case 2:
                for (int i = 0; i < ecgState.ppgValues.size(); i++) {
                    rrInterval = FilterLeads(ecgState.ppgValues.get(i), ecgState.readingCount, ecgState.ppgValues.size(), 0);
                }
                ecgState.oxygenList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("Lead 2");
                double[] rrDoubleIntervalValuesAVF = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesAVF) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;
            // Reached by reading 3 of a 12-lead report and, through the +2 shift, by reading 1 of
            // a chest report; addLeadSample fills temperatureSeries for both.
            case 3:
                for (int i = 0; i < ecgState.temperatureSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.temperatureSeries.get(i), ecgState.readingCount, ecgState.temperatureSeries.size(), 0);
                }
                ecgState.ppgList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V1");
                double[] rrDoubleIntervalValuesV1 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV1) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;
            case 4:
                for (int i = 0; i < ecgState.bloodPressureSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.bloodPressureSeries.get(i), ecgState.readingCount, ecgState.bloodPressureSeries.size(), 0);
                }
                ecgState.respirationList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V2");
                double[] rrDoubleIntervalValuesV2 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV2) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;
            case 5:
                for (int i = 0; i < ecgState.glucoseSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.glucoseSeries.get(i), ecgState.readingCount, ecgState.glucoseSeries.size(), 0);
                }
                ecgState.accelerationList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V3");
                double[] rrDoubleIntervalValuesV3 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV3) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;
            case 6:
                for (int i = 0; i < ecgState.weightSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.weightSeries.get(i), ecgState.readingCount, ecgState.weightSeries.size(), 0);
                }
                ecgState.gyroList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V4");
                double[] rrDoubleIntervalValuesV4 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV4) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;


            case 7:
                for (int i = 0; i < ecgState.ageSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.ageSeries.get(i), ecgState.readingCount, ecgState.ageSeries.size(), 0);
                }
                ecgState.magnetList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V5");
                double[] rrDoubleIntervalValuesV5 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV5) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;

            // The last lead: reading 8 of a 12-lead report or reading 6 of a chest report, both
            // stored in bmiSeries.
            case 8:
                for (int i = 0; i < ecgState.bmiSeries.size(); i++) {
                    rrInterval = FilterLeads(ecgState.bmiSeries.get(i), ecgState.readingCount, ecgState.bmiSeries.size(), 0);
                }
                ecgState.tempList.add(rrInterval);
                value.clear();
                leadItem = new LeadValueItem();
                leadItem.setLeadName("V6");
                double[] rrDoubleIntervalValuesV6 = getRRIntervalArray();
                for (double doubleIntervalValue : rrDoubleIntervalValuesV6) {
                    value.add(doubleIntervalValue);
                }
                leadItem.setValue(value);
                ecgState.leadsA.add(leadItem);
                break;


        }
    }

    /**
     * Runs on every timer finish. It resets the native detector state, passes the samples gathered
     * since the last run to BeatDetectAndClassify, and logs the resulting intervals. Whatever
     * happens, the buffer is empty afterwards.
     */
    private void runBeatAnalysis() {
        ResetBDAC();
        int[] mCombinedSamples;
        // With no samples the native call is skipped, but ResetBDAC has already run, so the
        // getters read later see reset state.
        if (beatSamples.size() != 0) {
            mCombinedSamples = new int[beatSamples.size()];
            for (int i = 0; i < beatSamples.size(); i++) {
                mCombinedSamples[i] = beatSamples.get(i);
            }


            Log.d(logTag, "calculationBDAC: " + DeviceFlags.isSanketLifeMv);
            Log.d(logTag, "calculationBDAC: " + DeviceFlags.isSanketLifeMvLite);
            Log.d(logTag, "calculationBDAC: " + DeviceFlags.isSanketOne);
            Log.d(logTag, "calculationBDAC: " + DeviceFlags.isSanket2Ad);
            Log.d(logTag, "calculationBDAC: " + DeviceFlags.isSanketLifeMv2);


            // Only SanketLifeMv2 gets leadNo 1. SanketOne and every other type use 0.
            if (DeviceFlags.isSanketOne) {
                BeatDetectAndClassify(mCombinedSamples, beatSamples.size(), ecgState.readingCount, 0, 0);
            } else if (DeviceFlags.isSanketLifeMv2) {
                BeatDetectAndClassify(mCombinedSamples, beatSamples.size(), ecgState.readingCount, 0, 1);
            } else {
                BeatDetectAndClassify(mCombinedSamples, beatSamples.size(), ecgState.readingCount, 0, 0);
            }


            System.out.println("value of gPRInterval------------------------------ " + gPRInterval());
            System.out.println("value of gPRInterval------------------------------ " + gQTInterval());
            System.out.println("value of gPRInterval------------------------------ " + gQTcInterval());
            System.out.println("value of gPRInterval------------------------------ " + QRSD());
        }
        // Cleared even when empty, so each run only sees samples that arrived after the previous
        // run.
        beatSamples.clear();
    }


    // To plot the graph
    private void plotPoint(int y, int x) {
        // The chart data is created in setupChart. If it is absent, the point is silently dropped.
        LineData ecgChartDataSet = mEcgLineChartGraph.getData();
        if (ecgChartDataSet != null) {

            // The single data set is created lazily on the first point and again after clearValues
            // empties the chart.
            if (ecgChartDataSet.getDataSetByIndex(0) == null) {
                ecgChartDataSet.addDataSet(createLineDataSet());
            }
            // An empty x label is added per point so the x value count grows with the entries,
            // which moveViewToX relies on below.
            ecgChartDataSet.addXValue("");
            // The Entry holds the sample value first and xOffset as its x index, so the spacing
            // between points comes from how the caller advances xOffset.
            ecgChartDataSet.addEntry(new Entry(y, x), 0);

            mEcgLineChartGraph.notifyDataSetChanged();
            // SanketOne points are one per sample and other devices two x steps apart, which is
            // why the visible window differs.
            if (DeviceFlags.isSanketOne) {
                mEcgLineChartGraph.setVisibleXRangeMaximum(750);
            } else {
                mEcgLineChartGraph.setVisibleXRangeMaximum(500);
            }

            // Scrolls so the newest points stay near the right edge. For example, after 1000 x
            // values the view starts at index 879.
            mEcgLineChartGraph.moveViewToX(ecgChartDataSet.getXValCount() - 121);

        }
    }

    /**
     * Returns true as soon as two consecutive hold-phase samples differ by more than 100, which
     * lets recording start. Example: [500, 520, 700] returns true at the 180 jump, while [500,
     * 520, 560] returns false and triggers the hold-again dialog. An empty or one-element list
     * returns false.
     */
    private boolean hasIrregularRhythm() {
        for (int i = 0; i < rawSamples.size() - 1; i++) {
            if (Math.abs(rawSamples.get(i + 1) - rawSamples.get(i)) > 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * A one-second-tick countdown whose behaviour depends on the phase passed in. onTick updates
     * the progress circles, and onFinish moves the session on: scan ends with nothing more, hold
     * leads to recording or a retry dialog, and recording leads to the report or an error.
     */
    private class MeasurementTimer extends CountDownTimer {
        /**
         * Fixed when the timer is built. Only the hold-phase onFinish changes it, before it
         * creates the next timer.
         */
        private int phase;

        public MeasurementTimer(int phase, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.phase = phase;
        }

        /**
         * Also called directly from onEcgValueReceived when the hold phase begins, so its side
         * effects happen without the timer having run out.
         */
        @Override
        public void onFinish() {
            circleViewGraphPlotting.setTextMode(TextMode.TEXT); // Set Text
            circleViewGraphPlotting.setText("finish");
            // Zeroed so that a later onResume does not restart this finished timer.
            timeRemainingMillis = 0;
            // Every phase finish runs the beat analysis. For the scan timer this discards whatever
            // was in beatSamples before the hold phase.
            runBeatAnalysis();

            if (phase == 1) {


                if (DeviceFlags.isSanket3Ad) {
                    bleManager.sendData("ED");
                }
                // The link is dropped whatever the outcome, so both the report and the error
                // dialog run with no device connected.
                manager.disconnect().enqueue();
                manager.close();
                // Requires more than 600 recordPoint calls since the counter started. Fewer means
                // too little data, so the error dialog is shown and accepting it clears this
                // reading's series and closes the screen.
                if (pointCount > 600) {

                    collectLeadValues();
                    proceedToReport();
                } else {
                    AppUtils.showAlertDialog(EcgGraphPlottingActivity.this, "SanketLife",
                            "Some problem in getting data. Please try again", true,
                            false, "Ok", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object result) {
                                    if ((Boolean) result) {
                                        clearLeadData();
                                        finish();
                                    }
                                }
                            });
                }
            } else if (phase == 2) {
                tv_ecg_label.setVisibility(View.GONE);
                circleViewGraphPlotting.setVisibility(View.VISIBLE);
                countdownSeconds--;
                circleViewGraphPlotting.setTextMode(TextMode.TEXT); // Set Text
                circleViewGraphPlotting.setText("" + countdownSeconds);
                circleViewGraphPlotting.setValueAnimated(countdownSeconds, 1000);
                circleViewGraphPlotting.setText("Start");
                // Restores the 15 second values before the recording timer is built from them.
                countdownSeconds = 15;
                countdownMillis = 15000;
                countDownTimer.cancel();
                if (hasIrregularRhythm()) {
                    // scanPhase 1 makes onEcgValueReceived store samples again through
                    // addLeadSample and beatSamples, and stop adding them to rawSamples.
                    scanPhase = 1;
                    phase = 1;

                    // start the 15 second recording
                    tv_ecg_label.setVisibility(View.GONE);
                    circleViewGraphPlotting.setMaxValue(15);
                    countDownTimer = new MeasurementTimer(phase, countdownMillis, tickIntervalMillis);
                    countDownTimer.start();


                } else {


                    // Clears the chart and moves xOffset back to -80 before the user is asked to
                    // hold the device again.
                    resetChart();
                    AppUtils.showAlertDialog(EcgGraphPlottingActivity.this, "SanketLife",
                            "Please hold the device properly and try again", true,
                            false, "Ok", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object result) {
                                    if ((Boolean) result) {
                                        // Accepting restarts a fresh 5 second hold with an empty
                                        // rawSamples list, so the next check sees only new
                                        // samples.
                                        pauseRecording = false;
                                        rawSamples.clear();
                                        phase = 2;
                                        scanPhase = 2;
                                        countdownSeconds = 5;
                                        countdownMillis = 5000;

                                        countDownTimer = new MeasurementTimer(phase, countdownMillis, tickIntervalMillis);
                                        countDownTimer.start();
                                    }
                                }
                            });

                    // Set after the dialog is shown, so plotting stops until the user accepts. The
                    // hold timer that just finished is cancelled.
                    pauseRecording = true;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                }

            }


        }

        /**
         * Each tick records the remaining time for onResume and then updates the UI for its phase.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            timeRemainingMillis = millisUntilFinished;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (phase == 0) {

                        circleView.setVisibility(View.VISIBLE);
                        circleViewGraphPlotting.setVisibility(View.GONE);
                        circleView.setTextMode(TextMode.TEXT); // Set Text
                        countdownSeconds--;
                        circleView.setText("" + countdownSeconds);
                        circleView.setValueAnimated(countdownSeconds, 1000);

                        // Five ticks into the 15 second scan, scanning ends and stopScan picks the
                        // strongest device and connects to it.
                        if (countdownSeconds == 10) {
                            stopScan();

                        }
                        // If the scan countdown runs out before the hold phase takes over, the
                        // session stops and the retry view is shown.
                        if (countdownSeconds == 0) {
                            stopEcgSession();
                        }

                    } else if (phase == 1) {
                        tv_ecg_label.setVisibility(View.GONE);
                        circleView.setVisibility(View.GONE);
                        circleViewGraphPlotting.setVisibility(View.VISIBLE);
                        countdownSeconds--;
                        circleViewGraphPlotting.setTextMode(TextMode.TEXT); // Set text mode to text to show text
                        circleViewGraphPlotting.setText("" + countdownSeconds);
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds, 1000);
                    } else if (phase == 2) {
                        tv_ecg_label.setText("Please hold the device properly to stabilize the data");
                        tv_ecg_label.setVisibility(View.VISIBLE);
                        countdownSeconds--;
                        circleViewGraphPlotting.setTextMode(TextMode.TEXT); // Set text mode to text to show text
                        circleViewGraphPlotting.setText("" + countdownSeconds);
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds, 1000);

                    }

                }
            });

        }
    }

    /**
     * Builds the chart's only line style: a thin line with no circles and no value labels, drawn
     * on the left axis, in the app's graph colour.
     */
    private LineDataSet createLineDataSet() {

        LineDataSet dataSet = new LineDataSet(null, "Dynamic Data");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.graph_new_Background));
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(ContextCompat.getColor(this, R.color.graph_new_Background));
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    /**
     * Returns the stored entry for the device in this result, but only if its stored name contains
     * "sanket" (any case) or "H360" (case-sensitive). The search stops at the first match, so a
     * matching entry with any other name also gives null.
     */
    private ScannedDevice findSanketDevice(ScanResult result) {
        for (ScannedDevice scannedDevice : scannedDevices) {
            if (scannedDevice.matches(result)) {
                if (scannedDevice.name != null && (scannedDevice.name.toLowerCase().contains("sanket") || scannedDevice.name.contains("H360"))) {
                    return scannedDevice;
                }
                break;
            }
        }

        return null;
    }


    /**
     * Builds an empty chart with transparent background and white text, and sets the left axis
     * range for the current device type. stopScan calls it again after DeviceFlags are set.
     */
    private void setupChart() {
        llLayout = findViewById(R.id.llLayout);
        llLayoutVertical = findViewById(R.id.ll_layoutVertical);
        mEcgLineChartGraph.setBackgroundColor(Color.TRANSPARENT);
        LineData dataLineChart = new LineData();
        dataLineChart.setValueTextColor(0xFFFFFFFF); // white
        mEcgLineChartGraph.setDescription("");
        mEcgLineChartGraph.setData(dataLineChart);
        Legend l = mEcgLineChartGraph.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.WHITE);
        XAxis xAxis = mEcgLineChartGraph.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(true);
        YAxis leftAxis = mEcgLineChartGraph.getAxisLeft();
        // Neither axis is forced to include zero, so the fixed ranges below are used as given.
        mEcgLineChartGraph.getAxisRight().setStartAtZero(false);
        mEcgLineChartGraph.getLegend().setEnabled(false);
        leftAxis.setStartAtZero(false);
        // SanketOne samples are plotted negated, so its range lies below zero, from -6500 to
        // -1000. Other devices use -1000 to 5900.
        if (DeviceFlags.isSanketOne) {
            leftAxis.setAxisMaxValue(-1000f);
            leftAxis.setAxisMinValue(-6500f);
        } else {

            leftAxis.setAxisMaxValue(5900f);
            System.out.println("Left Axis---------------------" + leftAxis);
            leftAxis.setAxisMinValue(-1000f);
        }

        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        // Only the left axis is shown.
        YAxis rightAxis = mEcgLineChartGraph.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);

    }


    @Override
    protected void onInitialize(Bundle mSavedInstanceState) {

    }

    /*BEGIN: BluetoothLE*/

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        // Built with the application context, and this activity is registered for the manager's
        // callbacks.
        bleManager = new EcgBleManager(this.getApplicationContext());
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Looks up the adapter on each call and stores it in bluetoothAdapter. It returns false
        // when there is no manager, no adapter, or the adapter is off.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void clearScannedDevices() {
        scannedDevices.clear();

    }

    /**
     * Handler for the retry view. It returns the UI to the scan state, clears the samples already
     * stored for the current reading, and starts a new 15 second scan timer together with a new
     * scan.
     */
    private void restartMeasurement(View view) {
        scanPhase = 0;
        mEcgLineChartGraph.setVisibility(View.GONE);
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setVisibility(View.VISIBLE);
        circleViewRetry.setVisibility(View.GONE);
        countdownSeconds = 15;
        countdownMillis = 15000;
        clearLeadData();
        countDownTimer = new MeasurementTimer(scanPhase, countdownMillis, tickIntervalMillis);
        startScan();
        countDownTimer.start();
    }


    /**
     * Empties the same ecgState series that addLeadSample fills for the current reportTitle and
     * readingCount, so a retried or abandoned reading leaves no samples behind. Any change to one
     * mapping must be made in the other and in collectLeadValues.
     */
    private void clearLeadData() {

        if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.single_lead_ecg_lead_1))) {
            if (ecgState.readingCount == 1) {
                ecgState.ecgValues.clear();
                ecgState.ecgFiltered.clear();
            }
        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
            if (ecgState.readingCount == 1) {
                ecgState.ecgValues.clear();
                ecgState.ecgFiltered.clear();
            } else if (ecgState.readingCount == 2) {
                ecgState.ppgValues.clear();
                ecgState.ppgFiltered.clear();
                ecgState.rawSeries.clear();
            }
        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {

            switch (ecgState.readingCount) {
                case 1:
                    ecgState.temperatureSeries.clear();
                    ecgState.hrvIntervals.clear();
                    break;
                case 2:
                    ecgState.bloodPressureSeries.clear();
                    ecgState.spo2Series.clear();
                    break;
                case 3:
                    ecgState.glucoseSeries.clear();
                    ecgState.lipidSeries.clear();
                    break;
                case 4:
                    ecgState.weightSeries.clear();
                    ecgState.heightSeries.clear();
                    break;
                case 5:
                    ecgState.ageSeries.clear();
                    ecgState.stressSeries.clear();
                    break;
                case 6:
                    ecgState.bmiSeries.clear();
                    ecgState.oxygenSeries.clear();
                    break;

            }

        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
            switch (ecgState.readingCount) {
                case 1: //lead 1
                    ecgState.ecgValues.clear();
                    ecgState.ecgFiltered.clear();
                    break;
                case 2:
                    ecgState.ppgValues.clear();
                    ecgState.ppgFiltered.clear();
                    ecgState.rawSeries.clear();
                    break;
                case 3:
                    ecgState.temperatureSeries.clear();
                    ecgState.hrvIntervals.clear();
                    break;
                case 4:
                    ecgState.bloodPressureSeries.clear();
                    ecgState.spo2Series.clear();
                    break;
                case 5:
                    ecgState.glucoseSeries.clear();
                    ecgState.lipidSeries.clear();
                    break;
                case 6:
                    ecgState.weightSeries.clear();
                    ecgState.heightSeries.clear();
                    break;
                case 7:
                    ecgState.ageSeries.clear();
                    ecgState.stressSeries.clear();
                    break;
                case 8:
                    ecgState.bmiSeries.clear();
                    ecgState.oxygenSeries.clear();
                    break;

            }
        }
    }

    /**
     * Dialog result handler: a true result clears the current reading's samples and closes the
     * screen. Any other result leaves everything as it is.
     */
    private void onExitConfirmed(Object result) {
        if ((Boolean) result) {
            clearLeadData();
            finish();
        }
    }

    /**
     * Reads the native results left by the last runBeatAnalysis. If any is unusable, the user is
     * asked to retake. Otherwise it either opens UserListActivity after the final reading of the
     * report or returns RESULT_OK so the caller can start the next reading, then stores the
     * results in ecgState and finishes.
     */
    private void proceedToReport() {
        int hr = gHRInterval();
        int pr = gPRInterval();
        int qt = gQTInterval();
        int qtc = gQTcInterval();
        int qrs = QRSD();
        Log.d(logTag, "proceedToReport: " + hr);
        // A zero in any of the four intervals is treated as a failed measurement.
        if (pr == 0 || qt == 0 || qtc == 0 || qrs == 0) {
            AppUtils.showAlertDialog(this, "SanketLife",
                    "Please ensure that the device is held firmly while taking the ECG in a resting position.", true,
                    false, "Ok", "", new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            onExitConfirmed(result);
                        }
                    });
        } else if (hr > 190 || hr < 20) {
            AppUtils.showAlertDialog(this, "SanketLife",
                    "Please ensure that the device is held firmly while taking the ECG in a resting position.", true,
                    false, "Ok", "", new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            onExitConfirmed(result);
                        }
                    });
        } else {
            Intent intent = new Intent(this, UserListActivity.class);
            intent.putExtra("class", "from_ecg");

            // The report screen opens only after the last reading: reading 1 for single lead, 2
            // for limb, 6 for chest and 8 for 12-lead. The lead chooser,
            // EcgLeadActivity.currentActivity, is finished as well when it is set.
            if (ecgState.reportTitle.equalsIgnoreCase(getString(R.string.single_lead_ecg_lead_1))) {
                Log.d(logTag, "proceedToReport1: " + ecgState.readingCount);
                startActivity(intent);
                Activity activity = EcgLeadActivity.currentActivity;
                if (activity != null) activity.finish();
            } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
                if (ecgState.readingCount == 2) {
                    Log.d(logTag, "proceedToReport2: " + ecgState.readingCount);
                    startActivity(intent);
                    Activity activity = EcgLeadActivity.currentActivity;
                    if (activity != null) activity.finish();
                } else {
                    // Not the final reading yet, so only RESULT_OK is returned to the caller.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }
            } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {

                if (ecgState.readingCount == 6) {
                    Log.d(logTag, "proceedToReport3: " + ecgState.readingCount);
                    startActivity(intent);
                    Activity activity = EcgLeadActivity.currentActivity;
                    if (activity != null) activity.finish();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }
            } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {

                if (ecgState.readingCount == 8) {
                    Log.d(logTag, "proceedToReport4: " + ecgState.readingCount);
                    startActivity(intent);
                    Activity activity = EcgLeadActivity.currentActivity;
                    if (activity != null) activity.finish();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }
            }
            if (hr == 0) ecgState.diastolic = 0;
            else {
                ecgState.sampleIndices.add(AppUtils.average(rrIntervals));
                ecgState.diastolic = hr;
            }
            // Results are written into the session fields listed below, whatever their names
            // suggest.
            ecgState.pulse = pr;
            ecgState.spo2 = qt;
            ecgState.glucose = qtc;
            ecgState.temperature = qrs;

            System.out.println("value Avarage ArrayList of QT ---------------------------------------------------------------- " + qt);
            System.out.println("value Avarage ArrayList of QTC ---------------------------------------------------------------- " + qtc);
            System.out.println("value Avarage ArrayList of QRS ---------------------------------------------------------------- " + qrs);
            System.out.println("value Avarage  of PR ---------------------------------------------------------------- " + pr);
            // Min and max are only stored when the list has entries, because Collections.min and
            // max throw on an empty list.
            if (rrIntervals.size() > 0) {
                ecgState.weight = Collections.min(rrIntervals);
                ecgState.height = Collections.max(rrIntervals);
            }
            // The lists are handed over by reference, not copied.
            ecgState.rawDoubles = doubleSamples;
            ecgState.rawInts = rrIntervals;
            finish();


        }

    }

    /**
     * xOffset restarts at -80 after the chart is cleared.
     */
    private void resetChart() {
        mEcgLineChartGraph.clearValues();
        mEcgLineChartGraph.invalidate();
        xOffset = -80;
    }

    /**
     * Ends scanning and timing and hides the chart and progress views. Runs on scan timeout, when
     * no usable device is found, and from onDeviceDisconnected(device).
     */
    private void stopEcgSession() {
        if (scanning) {
            stopScan();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Zeroed so onResume does not restart the timer that was just cancelled.
            timeRemainingMillis = 0;
        }
        // The device is released before the retry view is shown, so a restart begins with a fresh
        // scan and connect.
        manager.disconnect().enqueue();
        manager.close();
        mEcgLineChartGraph.setVisibility(View.GONE);
        mEcgLineChartGraph.clearValues();
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        circleViewGraphPlotting.setMaxValue(15);
        circleView.setMaxValue(15);
        circleViewRetry.setVisibility(View.VISIBLE);
        circleViewRetry.setSpinSpeed(1f);
        // Set showing text while spinning or not.
        circleViewRetry.setShowTextWhileSpinning(true);
        circleViewRetry.setText("Retry... press again");
        circleViewRetry.setSpinBarColor(ContextCompat.getColor(getApplicationContext(), R.color.graphBackground));
        tv_ecg_label.setVisibility(View.GONE);

    }

    /**
     * Appends one sample to the two series that belong to the current report and reading, for
     * example reading 2 of a limb report goes to ppgValues, ppgFiltered and rawSeries. Readings
     * outside each report's range and unknown titles store nothing.
     */
    private void addLeadSample(int value) {
        if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.single_lead_ecg_lead_1))) {
            if (ecgState.readingCount == 1) {  //if report title is single Lead
                ecgState.ecgValues.add((double) value);
                ecgState.ecgFiltered.add((double) value);
            }
        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {

            if (ecgState.readingCount == 1) {
                ecgState.ecgValues.add((double) value);
                ecgState.ecgFiltered.add((double) value);
            } else if (ecgState.readingCount == 2) {
                ecgState.ppgValues.add((double) value);
                ecgState.ppgFiltered.add((double) value);
                ecgState.rawSeries.add((double) value);
            }

        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
            switch (ecgState.readingCount) {
                case 1:
                    ecgState.temperatureSeries.add((double) value);
                    ecgState.hrvIntervals.add((double) value);
                    break;
                case 2:
                    ecgState.bloodPressureSeries.add((double) value);
                    ecgState.spo2Series.add((double) value);
                    break;
                case 3:
                    ecgState.glucoseSeries.add((double) value);
                    ecgState.lipidSeries.add((double) value);
                    break;
                case 4:
                    ecgState.weightSeries.add((double) value);
                    ecgState.heightSeries.add((double) value);
                    break;
                case 5:
                    ecgState.ageSeries.add((double) value);
                    ecgState.stressSeries.add((double) value);
                    break;
                case 6:

                    ecgState.bmiSeries.add((double) value);
                    ecgState.oxygenSeries.add((double) value);
                    break;

            }

        } else if (ecgState.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
            switch (ecgState.readingCount) {
                case 1: //lead 1
                    ecgState.ecgValues.add((double) value);
                    ecgState.ecgFiltered.add((double) value);
                    break;
                case 2:
                    ecgState.ppgValues.add((double) value);
                    ecgState.ppgFiltered.add((double) value);
                    ecgState.rawSeries.add((double) value);
                    break;
                case 3:
                    ecgState.temperatureSeries.add((double) value);
                    ecgState.hrvIntervals.add((double) value);
                    break;
                case 4:
                    ecgState.bloodPressureSeries.add((double) value);
                    ecgState.spo2Series.add((double) value);
                    break;
                case 5:
                    ecgState.glucoseSeries.add((double) value);
                    ecgState.lipidSeries.add((double) value);
                    break;
                case 6:
                    ecgState.weightSeries.add((double) value);
                    ecgState.heightSeries.add((double) value);
                    break;
                case 7:
                    ecgState.ageSeries.add((double) value);
                    ecgState.stressSeries.add((double) value);
                    break;
                case 8:
                    ecgState.bmiSeries.add((double) value);
                    ecgState.oxygenSeries.add((double) value);
                    break;

            }

        }

    }


    /**
     * Draws the background grid from 1 pixel views spaced by 25 pixel margins, horizontal lines in
     * llLayout and vertical lines in llLayoutVertical.
     */
    private void drawGridLines() {

        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1, 0);
        paramLine.setMargins(25, 25, 25, 25);
        llLayout.setOrientation(LinearLayout.VERTICAL);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen width (size.x) bounds both loops, so both directions get the same number of
        // lines.
        int height = size.x;

        // Example: a width of 1080 gives i = 0, 25, …, 1075, which is 44 lines.
        for (int i = 0; i < height; i = i + 25) {
            TextView textview = new TextView(this);
            textview.setAlpha(0.6f);
            textview.setLayoutParams(paramLine);
            textview.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayout.addView(textview);
        }

        LinearLayout.LayoutParams lineVertical = new LinearLayout.LayoutParams(
                1, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lineVertical.setMargins(25, 25, 25, 25);
        llLayoutVertical.setOrientation(LinearLayout.HORIZONTAL);

        for (int j = 0; j < height; j = j + 25) {
            TextView textViewVertical = new TextView(this);
            textViewVertical.setAlpha(0.6f);
            textViewVertical.setLayoutParams(lineVertical);
            textViewVertical.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayoutVertical.addView(textViewVertical);
        }
    }


    /**
     * Releases the device connection and clears this reading's stored samples before the default
     * back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        manager.disconnect().enqueue();
        manager.close();
        clearLeadData();
        super.onBackPressed();
    }

    /**
     * Sets up a full-screen, keep-awake screen and the chart, grid and lead label. It then either
     * starts the 15 second scan together with scanning, or shows the retry view when Bluetooth is
     * off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_connector_ecg);
        ButterKnife.bind(this);
        ecgState = MeasurementSession.getInstance();
        // Resets the counter that onEcgValueReceived uses to skip the first 160 filtered values of
        // this session.
        ecgState.stressScore = 0;

        // Drawn with whatever DeviceFlags are left from before. stopScan redraws it once the
        // device type is known.
        setupChart();
        drawGridLines();
        setLeadLabel();

        AppUtils.initialize();
        sessionManager = new SessionManager(getApplicationContext());
        circleView.setTextMode(TextMode.VALUE);
        circleView.setTextScale(0.5f);
        circleView.setMaxValue(15);
        circleViewGraphPlotting.setMaxValue(15);
        circleViewGraphPlotting.setTextMode(TextMode.VALUE);

        circleViewRetry.setOnClickListener(view -> restartMeasurement(view));
        // Finishes the activity when the hardware has no Bluetooth LE. The code below still runs
        // in that case.
        checkBluetoothLe();
        // When Bluetooth is off, enabling is requested and the retry view is shown, which starts the
        // scan and the timer once it is on.
        if (!isBluetoothEnabled()) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
            // Shows the retry view straight away, since no scan or timer has been started.
            stopEcgSession();
        } else {
            // scanPhase is 0 here, so this is the scan timer.
            countDownTimer = new MeasurementTimer(scanPhase, countdownMillis, tickIntervalMillis);
            startScan();
            countDownTimer.start();
        }

    }

    /**
     * Shows the name of the lead being recorded, using the same reading-to-lead mapping that
     * collectLeadValues uses for its item names. A null session or title, or an unmapped reading,
     * leaves the label unchanged.
     */
    private void setLeadLabel() {
        if (ecgState != null && ecgState.reportTitle != null) {
            String singleLead = getResources().getString(R.string.single_lead_ecg_lead_1);
            String threePlusThreeLead = getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf);
            String sixLead = getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6);
            String twelveLead = getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6);
            if (singleLead.equalsIgnoreCase(ecgState.reportTitle)) {
                if (ecgState.readingCount == 1) {
                    tvLeadName.setText("Lead 1");
                }
            } else if (threePlusThreeLead.equalsIgnoreCase(ecgState.reportTitle)) {
                if (ecgState.readingCount == 1) {
                    tvLeadName.setText("Lead 1");
                } else if (ecgState.readingCount == 2) {
                    tvLeadName.setText("Lead 2");
                }
            } else if (sixLead.equalsIgnoreCase(ecgState.reportTitle)) {
                switch (ecgState.readingCount) {
                    case 1:
                        tvLeadName.setText("V1");
                        break;
                    case 2:
                        tvLeadName.setText("V2");
                        break;
                    case 3:
                        tvLeadName.setText("V3");
                        break;
                    case 4:
                        tvLeadName.setText("V4");
                        break;
                    case 5:
                        tvLeadName.setText("V5");
                        break;
                    case 6:
                        tvLeadName.setText("V6");
                        break;

                }
            } else if (twelveLead.equalsIgnoreCase(ecgState.reportTitle)) {
                switch (ecgState.readingCount) {
                    case 1: //lead 1
                        tvLeadName.setText("Lead 1");
                        break;
                    case 2:
                        tvLeadName.setText("Lead 2");
                        break;
                    case 3:
                        tvLeadName.setText("V1");
                        break;
                    case 4:
                        tvLeadName.setText("V2");
                        break;
                    case 5:
                        tvLeadName.setText("V3");
                        break;
                    case 6:
                        tvLeadName.setText("V4");
                        break;
                    case 7:
                        tvLeadName.setText("V5");
                        break;
                    case 8:
                        tvLeadName.setText("V6");
                        break;

                }
            }
        }
    }

    /**
     * The scan uses a report delay, so results arrive in batches through onBatchScanResults.
     * Single results and scan failures are ignored.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                onScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    /**
     * Returns the entry with the highest RSSI, keeping the earlier entry on ties. It returns null
     * for an empty list.
     */
    public ScannedDevice getStrongestDevice() {
        ScannedDevice strongestDevice = null;
        if (scannedDevices.size() == 0) {

            return null;
        } else {

            // Starts far below any real RSSI so that the first entry always replaces it.
            int strongestRssi = -20000;
            for (ScannedDevice scannedDevice : scannedDevices) {

                if (scannedDevice.rssi > strongestRssi) {
                    strongestDevice = scannedDevice;
                    strongestRssi = scannedDevice.rssi;
                }

            }
        }
        return strongestDevice;

    }

    /**
     * Merges a batch into scannedDevices. Unknown devices are added only if their advertised name
     * contains "sanket" (any case) or "H360". Entries already stored update their RSSI and, when
     * the scan record carries a name, their name.
     */
    public void onScanResults(List<ScanResult> results) {

        for (ScanResult result : results) {
            ScannedDevice scannedDevice = findSanketDevice(result);
            if (scannedDevice == null) {
                if (result.getDevice().getName() != null && (result.getDevice().getName().toLowerCase().contains("sanket") || (result.getDevice().getName().contains("H360")))) {
                    scannedDevice = new ScannedDevice(result);
                    scannedDevices.add(scannedDevice);
                }

            } else {
                // An existing entry takes the name from the latest scan record when it carries
                // one, and the latest RSSI.
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    scannedDevice.name = result.getScanRecord().getDeviceName();
                }
                scannedDevice.rssi = result.getRssi();
            }
        }
    }

    /**
     * Starts a fresh scan with an empty device list. stopScan later picks from whatever
     * onScanResults has gathered.
     */
    protected void startScan() {

        clearScannedDevices();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        // A report delay of 1000 ms delivers results in batches about once a second, which is why
        // only the batch callback is handled.
        ScanSettings settings = new ScanSettings.Builder().setLegacy(false).setScanMode(2).setReportDelay(1000).setUseHardwareBatchingIfSupported(false).build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());

        scanner.startScan(filters, settings, scanCallback);
        scanning = true;
    }

    /**
     * Ends the scan and picks the strongest stored device. Its name sets the DeviceFlags and the
     * session's userId and label, and then the device is connected. With no device or no name, the
     * session is stopped instead.
     */
    private void stopScan() {

        if (scanning) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.stopScan(scanCallback);
            Log.i(logTag, "Here in StopScan() Device Name 2 ");
            scanning = false;

            if (scannedDevices.size() != 0) {
                ScannedDevice strongestDevice = getStrongestDevice();

                if (strongestDevice != null) {
                    if (strongestDevice.name != null) {
                        // Names are compared without regard to case. A name matching none of these
                        // branches leaves the earlier DeviceFlags in place and still connects.
                        if (strongestDevice.name.toLowerCase().equalsIgnoreCase("sanket one")) {
                            DeviceFlags.isSanketOne = true;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = false;
                            ecgState.label = strongestDevice.address;
                            ecgState.userId = "SanketOne";


                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = true;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;

                            ecgState.userId = "Sanket2AD";
                            ecgState.label = strongestDevice.address;
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = true;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = false;
                            ecgState.label = strongestDevice.address;
                            ecgState.userId = "Sanket3AD";
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("sanket3ads")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = true;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = false;
                            ecgState.label = strongestDevice.address;
                            ecgState.userId = "Sanket3AD";
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = true;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = false;
                            ecgState.label = strongestDevice.address;
                            ecgState.userId = "SanketLifeMV";
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = true;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = false;
                            ecgState.label = strongestDevice.address;
                            ecgState.userId = "SanketLifeMVL";
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = true;
                            ecgState.userId = "SanketLife MV2";
                            ecgState.label = strongestDevice.address;
                        } else if (strongestDevice.name.toLowerCase().equalsIgnoreCase("H360")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = true;
                            ecgState.userId = "H360";
                            ecgState.label = strongestDevice.address;
                        }
                        Log.i(logTag, "DeviceTypes.isSanket3ADNew: " + ecgState.userId);
                        // Redrawn because the left axis range depends on the isSanketOne flag just
                        // set.
                        setupChart();
                        // Queued with auto-connect and up to three retries 100 ms apart. The later
                        // connection events arrive through the overrides below.
                        manager.connect(strongestDevice.device)
                                .useAutoConnect(true)
                                .retry(3, 100)
                                .enqueue();
                    } else stopEcgSession();
                } else stopEcgSession();

            } else stopEcgSession();
        }
    }

    /**
     * After the base handling, a numeric id is computed for some device types from the device
     * address. Only the SanketLifeMVL branch stores it in ecgState.label.
     */
    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        super.onDeviceConnected(device);
        Log.i(logTag, "Device Name 3 " + ecgState.userId);
        Log.i(logTag, "Device Name 4 " + ecgState.label);
        if (ecgState.userId == "Sanket3AD" || ecgState.userId == "SanketLifeMV") {
            // The id is the decimal value of the last six hex digits of the address. For example,
            // 00:11:22:0A:0B:0C gives 0A0B0C, which is 658188.
            String userId = device.getAddress().replace(":", "");
            String deviceId = String.valueOf(Integer.parseInt(userId.substring(6, 12), 16));
            Log.i(logTag, " We are Here deviceId2 911 " + deviceId);

        } else if (ecgState.userId.equals("SanketLife MV2") || ecgState.userId.equals("H360")) {
            String userId = device.getAddress().replace(":", "");
            String deviceId = String.valueOf(Integer.parseInt(userId.substring(6, 12), 16));


        } else if (ecgState.userId.equals("SanketLifeMVL")) {
            String userId = device.getAddress().replace(":", "");
            String deviceId = String.valueOf(Integer.parseInt(userId.substring(6, 12), 16));
            ecgState.label = deviceId;
        }


    }

    /**
     * Stores the firmware version in the session, or the text "test" when none is supplied.
     */
    @Override
    public void onDeviceVersionReceived(BluetoothDevice device, String deviceVersion) {
        if (deviceVersion != null) {
            ecgState.firmwareVersion = deviceVersion;
        } else {
            ecgState.firmwareVersion = "test";
        }
    }

    /**
     * Counts every sample received by this activity, for logging only.
     */
    int sampleCount = 0;

    /**
     * Called once per sample from the device. It starts the hold phase when flagged, collects
     * hold-phase samples for the rhythm check, plots the sample, and stores it for the lead and
     * beat analysis outside the hold phase.
     */
    @Override
    public void onEcgValueReceived(BluetoothDevice device, long data) {

        sampleCount++;
        Log.i(logTag, "sampleCount: " + sampleCount);
        Log.d(logTag, "2 onECGDataReceived: " + data);
        // Switch to the 5 second hold phase once the flag is raised
        if (firstReadingPending) {

            // Cleared first so the switch to the hold phase happens once for each time the flag is
            // raised.
            firstReadingPending = false;
            circleView.setVisibility(View.GONE);
            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            circleViewGraphPlotting.setMaxValue(5);
            circleViewGraphPlotting.setValue(5);
            mEcgLineChartGraph.setVisibility(View.VISIBLE);
            countdownSeconds = 5;
            countdownMillis = 5000;
            scanPhase = 2;
            // Running the current timer's onFinish by hand also zeroes timeRemainingMillis and
            // runs runBeatAnalysis, which empties beatSamples before the hold starts.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = new MeasurementTimer(scanPhase, countdownMillis, tickIntervalMillis);
            countDownTimer.start();
        }

        if (scanPhase == 2) {
            rawSamples.add((int) data);
        }
        // SanketOne samples are drawn one by one, negated, with no filtering.
        if (DeviceFlags.isSanketOne) {
            if (!pauseRecording) {
                recordPoint((int) data * -1);
                xOffset++;
            }
        } else {

            // Other devices are buffered until 400 samples are collected, then processed as a
            // block.
            rawBuffer[sampleIndex] = data;
            totalSamples++;
            sampleIndex++;
            Log.d(logTag, "arraytobefilteredLength: " + rawBuffer.length);
            if (sampleIndex == 400) {
                int x = 0;
                for (int i = 0; i < 400; i++) {
                    if (i % 2 == 0) { // keep every second sample to halve the sample rate
                        decimatedBuffer[x] = rawBuffer[i];
                        x++;
                    }
                }
                for (int h = 0; h < 1800; h += 200) {
                    for (int i = 0; i < 200; i++) {
                        scaledBuffer[h + i] = decimatedBuffer[i] * 50;
                    }
                }
                // The block is scaled by 50 before filtering. For example, a decimated value of 12
                // becomes 600.
                for (int l = 0; l < 200; l++) {
                    decimatedBuffer[l] *= 50;
                }

                filteredBuffer = FileOperationsSingle.dllavf(decimatedBuffer);

                for (int i = 0; i < 200; i++) {
                    // stressScore counts filtered values across the whole session and drops the
                    // first 160. In the first block, entries 0 to 159 are skipped and only entries
                    // 160 to 199 (40 values) go on to plotting.
                    if (++ecgState.stressScore > 160) {
                        if (!pauseRecording) {
                            // Filtered values are divided by 35 before being drawn. For example,
                            // 700 becomes 20.
                            filteredOutput.add((int) filteredBuffer[i] / 35);
                            recordPoint((int) (filteredBuffer[i] / 35));

                            // Two x steps per filtered value stand in for the two raw samples each
                            // one replaced.
                            xOffset = xOffset + 2;

                        }
                    }
                }

                // Resets the write position so the next 400 samples fill rawBuffer again from the
                // start.
                sampleIndex = 0;
                bufferIndex = 0;

            }

        }
        // Outside the hold phase the sample is stored for lead and beat analysis. SanketOne stores
        // the raw value in beatSamples and half of it in the session series.
        if (DeviceFlags.isSanketOne) {
            if (scanPhase != 2) {
                int nData = (int) data;
                addLeadSample(nData / 2);
                beatSamples.add(nData);

            }
        } else {
            if (scanPhase != 2) {
                // Other devices store the negated half in both places. Java integer division
                // truncates toward zero, so 1001 becomes -500.
                int nData = (int) data * -1 / 2;
                addLeadSample(nData);
                beatSamples.add(nData);
            }
        }
    }

    /**
     * Shows the battery level and marks the device as connected. The level is also kept in
     * ecgState.systolic.
     */
    @Override
    public void onBatteryLevelChanged(@NonNull BluetoothDevice device, int batteryLevel) {
        txtBatteryLevel.setText(batteryLevel + " %");
        txtConnected.setText("Connected");
        ecgState.systolic = batteryLevel;

    }

    /**
     * Replaces ecgState.label with the decimal value of the address's last six hex digits, as in
     * onDeviceConnected, for SanketLifeMv2, H360, Sanket3AD and SanketLifeMV devices.
     */
    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String hardwareId) {

        if (DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {
            String userId = device.getAddress().replace(":", "");
            BigInteger deviceId = new BigInteger(userId.substring(6, 12), 16);
            String id = deviceId.toString();
            ecgState.label = id;
        } else if (ecgState.userId == "Sanket3AD" || ecgState.userId == "SanketLifeMV") {
            String userId = device.getAddress().replace(":", "");
            String deviceId = String.valueOf(Integer.parseInt(userId.substring(6, 12), 16));
            ecgState.label = deviceId;

        }

    }


    /**
     * Any disconnect, including the one made at the end of recording, stops the session and shows
     * the retry view before the base class handles it.
     */
    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        stopEcgSession();
        super.onDeviceDisconnected(device);
    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }


    @Override
    protected void setDefaultUi() {
    }

    /**
     * Finishes the activity when the package manager reports no Bluetooth LE feature.
     */
    protected void checkBluetoothLe() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Cancels the running timer and clears the chart. timeRemainingMillis keeps the last tick's
     * value so onResume can continue from it.
     */
    @Override
    protected void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        activityPaused = true;
        circleViewGraphPlotting.setVisibility(View.GONE);

        mEcgLineChartGraph.setVisibility(View.GONE);
        mEcgLineChartGraph.clearValues();


        super.onPause();

    }

    /**
     * Only a resume after onPause is considered. The scan phase, an open hold-again dialog, and a
     * finished or stopped timer are not restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (activityPaused) {
            activityPaused = false;
            // A hold or recording timer cancelled by onPause continues with its remaining time.
            if (countDownTimer != null && scanPhase != 0 && !pauseRecording && timeRemainingMillis > 0) {
                mEcgLineChartGraph.setVisibility(View.VISIBLE);
                circleViewGraphPlotting.setVisibility(View.VISIBLE);
                countDownTimer = new MeasurementTimer(scanPhase, timeRemainingMillis, tickIntervalMillis);
                countDownTimer.start();
            }
        }
    }

    /**
     * Stops the timer and, if still scanning, stops the scanner directly rather than through
     * stopScan, so closing the screen never triggers device selection or a connect.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        super.onDestroy();
    }


    static {
        // Loads the native library when the class is first initialized, before any of the native
        // methods declared above can be called.
        System.loadLibrary("dll1");

    }


    int plotCount = 0;
}
