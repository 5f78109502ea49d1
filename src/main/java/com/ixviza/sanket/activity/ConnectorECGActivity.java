/*
 * Runs a staged ECG capture over Bluetooth LE. It scans for devices whose advertised names pass a
 * name check, connects to the one with the strongest RSSI, plots incoming values on a scrolling
 * line chart and stores them per lead in the shared MeasurementSession. EcgCountdownTimer drives
 * the flow through three timer types: 0 counts down the scan, 2 is a five-second stabilising pause
 * started by the first value, and 1 records one lead per run. Each lead finish sends the device
 * the next one-letter command and moves ecgData.readingCount from 1 towards 9. After the eighth
 * lead, the interval results of EcgGraphPlottingActivity are checked and copied into the session
 * before UserListActivity opens; otherwise an alert asks for another try. The static DeviceFlags
 * are set from the chosen device's name and pick the Y range, the sample path and whether a
 * connection is made; a disconnect, a failed scan and an unnamed device all end in showRetry,
 * whose view restarts scan and timer.
 */
package com.ixviza.sanket.activity;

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
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import callback.ResultCallback2;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.ble.EcgBleManager;
import app.ble.EcgDeviceListener;

import app.ble.ScannedDevice;

public class ConnectorECGActivity extends BaseActivity implements EcgDeviceListener {

    private static String TAG = "ConnectorECGActivity";
    /**
     * Static, so the write position in rawBuffer outlives the activity instance: a block partly
     * filled before a retry or a new instance is completed by later values rather than started
     * over. It runs from 0 to 399 and goes back to 0 when it reaches 400.
     */
    private static int sampleIndex = 0;
    /**
     * Write position in decimatedBuffer while every second raw value is copied; it ends each
     * 400-value block at 200 and is zeroed before and after the copy.
     */
    private static int decimateIndex = 0;
    /**
     * Count of raw values taken on the buffered path; it is private, static and only ever
     * incremented in this class.
     */
    private static int sampleCount = 0;
    /**
     * Devices collected during the current scan; startScan clears it, updateScanResults fills it,
     * and pickStrongestDevice reads it once stopScanAndConnect ends the scan.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    @BindView(R.id.circleView)
    CircleProgressView circleView;
    @BindView(R.id.circleViewGraphPlotting)
    CircleProgressView circleViewGraphPlotting;
    @BindView(R.id.circleViewRetry)
    CircleProgressView circleViewRetry;
    @BindView(R.id.mEcgLineChartGraph)
    LineChart mEcgLineChartGraph;
    @BindView(R.id.llLayout)
    LinearLayout llLayout;
    @BindView(R.id.llLayoutVertical)
    LinearLayout llLayoutVertical;

    @BindView(R.id.txtBatteryLevel)
    TextView txtBatteryLevel;

    @BindView(R.id.tvLeadName)
    TextView tvLeadName;
    int spareCounter = 0;
    @BindView(R.id.tv_ecg_label)
    TextView tv_ecg_label;
    public BluetoothManager bluetoothManager;
    /**
     * Filled by isBluetoothEnabled; it stays null when the system gives no Bluetooth service,
     * which onCreate checks before calling enable().
     */
    public BluetoothAdapter bluetoothAdapter;
    private SessionManager sessionHelper;
    /**
     * The one running timer. Every phase change cancels it and replaces it with a new
     * EcgCountdownTimer, and onFinish cancels and replaces it through this field rather than
     * through its own instance.
     */
    private EcgCountdownTimer countdownTimer;
    private long lastTickMillis;
    private EcgBleManager bleManager;
    private boolean inBackground;
    /**
     * X index for the next chart entry. It rises by one per plotted value on the direct paths and
     * by two per value on the decimated path, so the axis keeps counting raw values: the first
     * 400-value block adds 40 entries, moving it by 80, and later blocks add 200 entries, moving
     * it by 400.
     */
    private int plotOffset;
    /**
     * Number shown in the progress circles; each tick lowers it by one and each new phase sets it
     * to that phase's length in seconds, 15 or 5.
     */
    private int secondsLeft = 15;
    private long phaseDurationMs = 15 * 1000;
    /**
     * Stage of the capture: 0 while scanning, 2 during the stabilising pause, 1 while leads are
     * recorded. It is the type given to the next timer, and onEcgValueReceived stores lead values
     * only while it is not 2.
     */
    private int phase = 0;
    private long tickIntervalMs = 1000;
    /**
     * True from startScan until the scan is stopped; stopScanAndConnect, showRetry and onDestroy
     * test it, so the scanner is stopped at most once per scan.
     */
    private boolean scanning = false;
    /**
     * Process-wide session from MeasurementSession.getInstance(); lead values, device identity,
     * battery level and the final intervals are written into it for the following screens.
     */
    private MeasurementSession ecgData;
    private int stageIndex = 0;
    /**
     * Raw values received during the stabilising phase, collected apart from the lead lists.
     */
    private ArrayList<Integer> hrSamples = new ArrayList<>();
    /**
     * Read by finishAndNavigate for average, minimum and maximum; when it is empty the minimum and
     * maximum are not written.
     */
    private ArrayList<Integer> heartRates = new ArrayList<>();
    private ArrayList<Integer> spareSamples = new ArrayList<>();
    private ArrayList<Integer> extraSamples = new ArrayList<>();
    private ArrayList<Integer> pendingValues = new ArrayList<>();
    private ArrayList<Integer> lastValues = new ArrayList<>();
    /**
     * Values of the current stage passed to beat detection; classifyBeats copies and clears it at
     * every timer finish, so each stage is analysed on its own values.
     */
    private ArrayList<Integer> rrIntervals = new ArrayList<>();
    private int warmupCount;
    /**
     * Values plotted by the buffered path, kept after their division by 35.
     */
    private ArrayList<Integer> filteredSamples = new ArrayList<>();
    private ArrayList<Double> heartRateDoubles = new ArrayList<>();
    /**
     * When true, incoming values are neither plotted nor move plotOffset; lead storage further
     * down in onEcgValueReceived does not test it.
     */
    private boolean skipSamples = false;
    /**
     * The service UUID used as the only scan filter in startScan.
     */
    private ParcelUuid serviceUuid;
    /**
     * Runs the one-second delayed timer restarts between leads; onPause removes anything still
     * queued, so no timer starts after the screen is left.
     */
    private final Handler leadHandler = new Handler();

    /**
     * One block of 400 raw values on the buffered path, used for devices without a direct-plot
     * flag.
     */
    private double[] rawBuffer = new double[400];
    /**
     * Every second value of rawBuffer, 200 entries, multiplied by 50 before
     * FileOperationsSingle.dllavf receives it.
     */
    private double[] decimatedBuffer = new double[200];
    /**
     * Nine back-to-back copies of the block multiplied by 50, 9 × 200 = 1800 entries.
     */
    private double[] scaledBuffer = new double[1800];
    /**
     * Replaced by the array dllavf returns for each block; its first 200 entries are plotted.
     */
    private double[] filteredBuffer = new double[1800];
    /**
     * startScan sets a report delay of 1000 ms, so the scanner hands results over in batches; only
     * that batch callback does anything, and single results and failures are ignored.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                updateScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }
    };
    /**
     * Set by EcgCountdownTimer.onFinish and cleared by its constructor. While true, addLeadSample
     * stores nothing and handleSample plots zeros; this covers the one-second gap between two lead
     * timers.
     */
    private boolean finished = false;

    /**
     * Closes the lead just recorded, chosen by ecgData.readingCount from 1 to 8. Each value of
     * that lead's list passes through EcgGraphPlottingActivity.FilterLeads, and the result of the
     * last call is appended to a per-lead result list. The RR interval array is then copied into a
     * LeadValueItem named after the lead and appended to ecgData.leadsA. The lists read here are
     * the ones addLeadSample fills for the same count, so both mappings have to change together;
     * any other count does nothing.
     */
    private void addLeadValues() {
        List<Double> value = new ArrayList<Double>();

        EcgGraphPlottingActivity.ResetMinnesota();
        switch (ecgData.readingCount) {
            case 1:

                int xLength1 = ecgData.ecgValues.size();
                int returnedValue = 0;
                // Only the return of the final call survives the loop; with an empty list the loop
                // does not run and 0 is stored for this lead.
                for (int x = 0; x < xLength1; x++) {
                    returnedValue = EcgGraphPlottingActivity.FilterLeads((double) ecgData.ecgValues.get(x), ecgData.readingCount, xLength1, 0);
                }
                ecgData.hrvList.add(returnedValue);
                LeadValueItem info = new LeadValueItem();
                info.setLeadName("Lead 1");

                // Read only after every value of the lead has been passed to FilterLeads.
                double array[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength = array.length;

                for (int i = 0; i < arrayLength; i++) {
                    value.add(array[i]);
                }
                info.setValue(value);
                ecgData.leadsA.add(info);
                break;
            case 2:
                // Reading 2 is labelled V1; addLeadSample stored its values in temperatureSeries,
                // since the list is picked by readingCount alone, whatever its name.
                int xLength = ecgData.temperatureSeries.size();
                int returnedValue1 = 0;
                for (int x = 0; x < xLength; x++) {
                    returnedValue1 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.temperatureSeries.get(x), ecgData.readingCount, xLength, 0);
                }
                ecgData.ppgList.add(returnedValue1);
                value.clear();
                LeadValueItem info1 = new LeadValueItem();
                info1.setLeadName("V1");

                double array2[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength2 = array2.length;

                for (int i = 0; i < arrayLength2; i++) {
                    value.add(array2[i]);
                }
                info1.setValue(value);
                ecgData.leadsA.add(info1);
                break;
            case 3:
                int xLength2 = ecgData.bloodPressureSeries.size();
                int returnedValue2 = 0;
                for (int x = 0; x < xLength2; x++) {
                    returnedValue2 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.bloodPressureSeries.get(x), ecgData.readingCount, xLength2, 0);
                }
                ecgData.respirationList.add(returnedValue2);
                value.clear();
                LeadValueItem info2 = new LeadValueItem();
                info2.setLeadName("V2");

                double array3[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength3 = array3.length;

                for (int i = 0; i < arrayLength3; i++) {
                    value.add(array3[i]);
                }
                info2.setValue(value);
                ecgData.leadsA.add(info2);
                break;
            case 4:
                int xLength3 = ecgData.glucoseSeries.size();
                int returnedValue3 = 0;
                for (int x = 0; x < xLength3; x++) {
                    returnedValue3 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.glucoseSeries.get(x), ecgData.readingCount, xLength3, 0);
                }
                ecgData.accelerationList.add(returnedValue3);
                value.clear();
                LeadValueItem info3 = new LeadValueItem();
                info3.setLeadName("V3");

                double array4[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength4 = array4.length;

                for (int i = 0; i < arrayLength4; i++) {
                    value.add(array4[i]);
                }
                info3.setValue(value);
                ecgData.leadsA.add(info3);
                break;
            case 5:
                int xLength4 = ecgData.weightSeries.size();
                int returnedValue4 = 0;
                for (int x = 0; x < xLength4; x++) {
                    returnedValue4 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.weightSeries.get(x), ecgData.readingCount, xLength4, 0);
                }
                ecgData.gyroList.add(returnedValue4);
                value.clear();
                LeadValueItem info4 = new LeadValueItem();
                info4.setLeadName("V4");

                double array5[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength5 = array5.length;

                for (int i = 0; i < arrayLength5; i++) {
                    value.add(array5[i]);
                }
                info4.setValue(value);
                ecgData.leadsA.add(info4);
                break;
            case 6:
                int xLength5 = ecgData.ageSeries.size();
                int returnedValue5 = 0;
                for (int x = 0; x < xLength5; x++) {
                    returnedValue5 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.ageSeries.get(x), ecgData.readingCount, xLength5, 0);
                }
                ecgData.magnetList.add(returnedValue5);
                value.clear();
                LeadValueItem info5 = new LeadValueItem();
                info5.setLeadName("V5");

                double array6[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength6 = array6.length;

                for (int i = 0; i < arrayLength6; i++) {
                    value.add(array6[i]);
                }
                info5.setValue(value);
                ecgData.leadsA.add(info5);
                break;
            case 7:

                int xLength6 = ecgData.bmiSeries.size();
                int returnedValue6 = 0;
                for (int x = 0; x < xLength6; x++) {
                    returnedValue6 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.bmiSeries.get(x), ecgData.readingCount, xLength6, 0);
                }
                ecgData.tempList.add(returnedValue6);
                value.clear();
                LeadValueItem info6 = new LeadValueItem();
                info6.setLeadName("V6");

                double array7[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength7 = array7.length;

                for (int i = 0; i < arrayLength7; i++) {
                    value.add(array7[i]);
                }
                info6.setValue(value);
                ecgData.leadsA.add(info6);
                break;
            case 8:
                // Reading 8 is the last lead and the only one recorded for 15 seconds; it is
                // labelled Lead 2 and reads ppgValues.
                int xLength7 = ecgData.ppgValues.size();
                int returnedValue7 = 0;
                for (int x = 0; x < xLength7; x++) {
                    returnedValue7 = EcgGraphPlottingActivity.FilterLeads((double) ecgData.ppgValues.get(x), ecgData.readingCount, xLength7, 0);
                }
                ecgData.oxygenList.add(returnedValue7);
                value.clear();
                LeadValueItem info7 = new LeadValueItem();
                info7.setLeadName("Lead 2");

                double array9[] = EcgGraphPlottingActivity.getRRIntervalArray();
                int arrayLength9 = array9.length;

                for (int i = 0; i < arrayLength9; i++) {
                    value.add(array9[i]);
                }
                info7.setValue(value);
                ecgData.leadsA.add(info7);
                break;
        }
    }

    /**
     * Restarts the capture from the scan phase. The views go back to the scanning state, the
     * recorded leads are cleared, and a new 15-second type-0 timer is built. startScan runs before
     * the timer starts, so the tick at ten seconds left has a scan to stop.
     */
    private void onRetryClick(View v) {
        phase = 0;
        mEcgLineChartGraph.setVisibility(View.GONE);
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setVisibility(View.VISIBLE);
        circleViewRetry.setVisibility(View.GONE);

        secondsLeft = 15;
        phaseDurationMs = 15 * 1000;
        resetLeadData();
        countdownTimer = new EcgCountdownTimer(phase, phaseDurationMs, tickIntervalMs);
        startScan();
        countdownTimer.start();
    }

    /**
     * Result of the failed-measurement alert: true clears the lead data and closes the screen, and
     * any other Boolean leaves it open. A value that is not a Boolean makes the cast throw.
     */
    private void onDialogResult(Object val) {
        if ((Boolean) val) {
            resetLeadData();
            finish();
        }
    }

    @Override
    public void onDeviceVersionReceived(BluetoothDevice bluetoothDevice, String batchName) {
        if (batchName != null) {
            ecgData.firmwareVersion = batchName;
        } else {
            ecgData.firmwareVersion = "test";
        }
    }

    /**
     * Plot gate shared by every sample path. While a timer runs, the value is plotted at
     * plotOffset; when finished is true, a zero is plotted in its place, so the trace goes on as a
     * flat line and does not stall.
     */
    protected void handleSample(int value) {

        if (!finished) {

            warmupCount++;

            if (warmupCount > 0) {

                plotSample(value, plotOffset);
            }
        } else {

            plotSample(0, plotOffset);
        }
    }

    /**
     * Runs beat detection over the values collected since the last timer finish. rrIntervals is
     * copied into an int array and passed with its length and the current readingCount. The last
     * argument is 1 only when DeviceFlags.isSanketLifeMv2 is set and 0 in every other case, so the
     * first and last branch make the same call. The list is cleared whether or not it held
     * anything.
     */
    protected void classifyBeats() {

        EcgGraphPlottingActivity.ResetBDAC();

        if (rrIntervals.size() != 0) {
            int[] rrIData = new int[rrIntervals.size()];
            for (int i = 0; i < rrIntervals.size(); i++) {
                rrIData[i] = rrIntervals.get(i);
            }

            if (DeviceFlags.isSanketOne) {
                EcgGraphPlottingActivity.BeatDetectAndClassify(rrIData, rrIntervals.size(), ecgData.readingCount, 1, 0);
            } else if (DeviceFlags.isSanketLifeMv2) {
                EcgGraphPlottingActivity.BeatDetectAndClassify(rrIData, rrIntervals.size(), ecgData.readingCount, 1, 1);
            } else {
                EcgGraphPlottingActivity.BeatDetectAndClassify(rrIData, rrIntervals.size(), ecgData.readingCount, 1, 0);
            }
            System.out.println("value for switchsy----------------------------");
            System.out.println("value of gPRInterval in ConnectorECGActivity------------------------------ " + EcgGraphPlottingActivity.gPRInterval());
            System.out.println("value of gPRInterval in ConnectorECGActivity------------------------------ " + EcgGraphPlottingActivity.gQTInterval());
            System.out.println("value of gPRInterval in ConnectorECGActivity------------------------------ " + EcgGraphPlottingActivity.gQTcInterval());
            System.out.println("value of gPRInterval in ConnectorECGActivity------------------------------ " + EcgGraphPlottingActivity.QRSD());
        }
        rrIntervals.clear();
    }

    /**
     * Appends one point to the chart's first data set, creating that set with createGraphDataSet
     * on first use. The chart API keeps a list of x labels beside entries that carry an x index,
     * so an empty label is added for each point to keep the two lists the same length. The visible
     * window holds 750 points for the DeviceFlags.isSanketOne device and 500 for the others. The
     * description shows the battery level last stored by onBatteryLevelChanged.
     */
    protected void plotSample(int value, int relativeTimeStamp) {

        // add a new value to the dataset
        LineData data = mEcgLineChartGraph.getData();

        // With no chart data, the value is dropped without being plotted.
        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createGraphDataSet();
                data.addDataSet(set);
            }

            data.addXValue("");
            data.addEntry(new Entry(value, relativeTimeStamp), 0);

            mEcgLineChartGraph.notifyDataSetChanged();
            if (DeviceFlags.isSanketOne) {
                mEcgLineChartGraph.setVisibleXRangeMaximum(5 * 150);
            } else {
                mEcgLineChartGraph.setVisibleXRangeMaximum(500);
            }

            // Moves the left edge of the view to 121 points before the newest x value, so the view
            // follows new data.
            mEcgLineChartGraph.moveViewToX(data.getXValCount() - 121);
            mEcgLineChartGraph.setDescription("Sanket battery : " + ecgData.systolic + " %");
        }
    }

    /**
     * Clears the stored lead values for the report type in ecgData.reportTitle. For the single,
     * limb and chest reports, only the lists of the current readingCount are cleared. For the
     * 12-lead report, which onCreate sets, every lead list is cleared, readingCount goes back to 1
     * and the label is refreshed, so a retry records all eight leads again.
     */
    protected void resetLeadData() {
        if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.single_lead_ecg_lead_1))) {
            if (ecgData.readingCount == 1) {
                ecgData.ecgValues.clear();
                ecgData.ecgFiltered.clear();
            }
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
            if (ecgData.readingCount == 1) {
                ecgData.ecgValues.clear();
                ecgData.ecgFiltered.clear();
            } else if (ecgData.readingCount == 2) {
                ecgData.ppgValues.clear();
                ecgData.ppgFiltered.clear();
                ecgData.rawSeries.clear();
            }
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
            switch (ecgData.readingCount) {
                case 1:
                    ecgData.temperatureSeries.clear();
                    ecgData.hrvIntervals.clear();

                    break;
                case 2:
                    ecgData.bloodPressureSeries.clear();
                    ecgData.spo2Series.clear();
                    break;
                case 3:
                    ecgData.glucoseSeries.clear();
                    ecgData.lipidSeries.clear();
                    break;
                case 4:
                    ecgData.weightSeries.clear();
                    ecgData.heightSeries.clear();
                    break;
                case 5:
                    ecgData.ageSeries.clear();
                    ecgData.stressSeries.clear();
                    break;
                case 6:

                    ecgData.bmiSeries.clear();
                    ecgData.oxygenSeries.clear();
                    break;
            }
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
            ecgData.ecgValues.clear();
            ecgData.ecgFiltered.clear();
            ecgData.ppgValues.clear();
            ecgData.ppgFiltered.clear();
            ecgData.rawSeries.clear();
            ecgData.temperatureSeries.clear();
            ecgData.hrvIntervals.clear();
            ecgData.bloodPressureSeries.clear();
            ecgData.spo2Series.clear();
            ecgData.glucoseSeries.clear();
            ecgData.lipidSeries.clear();
            ecgData.weightSeries.clear();
            ecgData.heightSeries.clear();
            ecgData.ageSeries.clear();
            ecgData.stressSeries.clear();
            ecgData.bmiSeries.clear();
            ecgData.oxygenSeries.clear();
            ecgData.readingCount = 1;
            updateLeadLabel();
        }
    }

    public void clearDevices() {
        scannedDevices.clear();
    }

    /**
     * Builds the one line set the chart uses: a thin line in the graphBackground colour with no
     * point circles and no value labels, tied to the left axis, whose limits setupChart picks per
     * device.
     */
    protected LineDataSet createGraphDataSet() {

        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ContextCompat.getColor(this, R.color.graphBackground));
        set.setLineWidth(1f);
        set.setDrawCircles(false);

        set.setFillColor(ContextCompat.getColor(this, R.color.graphBackground));
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }


    /**
     * Closes the screen when the phone has no Bluetooth LE feature; onCreate calls it before any
     * scan starts.
     */
    protected void checkBleSupport() {

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns the stored entry for the device in a scan result, but only when the stored name
     * passes the same name check as in updateScanResults. The search stops at the first entry that
     * matches. If that entry has no name or another name, null comes back and updateScanResults
     * treats the result as an unknown device.
     */
    protected ScannedDevice findMatchingDevice(ScanResult detected) {

        for (ScannedDevice device : scannedDevices) {
            if (device.matches(detected)) {
                String name = device.name;
                if (name != null) {

                    // The first substring test runs on the lower-cased name and the second on the
                    // name as it is, so only the first test ignores case.
                    if (name.toLowerCase().contains("sanket") || device.name.contains("H360")) {
                        return device;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * Returns the scanned device with the highest RSSI, or null when none was seen. The comparison
     * is a strict greater-than starting from -20000, below any real reading, so the earliest entry
     * wins a tie: readings of -70, -55 and -55 pick the second entry.
     */
    public ScannedDevice pickStrongestDevice() {
        ScannedDevice device = null;
        int rsv;
        if (scannedDevices.size() != 0) {
            rsv = -20000;
        } else {
            return device;

        }

        for (ScannedDevice d : scannedDevices) {

            if (d.rssi > rsv) {

                rsv = d.rssi;
                device = d;
            }
        }

        if (device != null) {
            return device;
        } else {
            return null;
        }
    }


    /**
     * Puts a fresh empty LineData on the chart and styles it with white text, no grid or axis
     * lines, no legend and the right axis off. The left Y range depends on the DeviceFlags set
     * from the chosen device's name, and limits are left as they are when none of the listed flags
     * is set. stopScanAndConnect calls this again once the flags are set, which also drops any
     * points already plotted.
     */
    protected void setupChart() {

        mEcgLineChartGraph.setBackgroundColor(Color.TRANSPARENT);
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        mEcgLineChartGraph.setDescription("");
        // add empty data
        mEcgLineChartGraph.setData(data);

        Legend l = mEcgLineChartGraph.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        l.setTextColor(Color.WHITE);

        XAxis xl = mEcgLineChartGraph.getXAxis();
        xl.setTextColor(Color.WHITE);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);

        xl.setEnabled(true);

        YAxis leftAxis = mEcgLineChartGraph.getAxisLeft();
        // Lets the axis range go below zero; every range set below starts at -1000 or lower.
        leftAxis.setStartAtZero(false);
        YAxis rightAxis = mEcgLineChartGraph.getAxisRight();
        rightAxis.setStartAtZero(false);

        Legend l1 = mEcgLineChartGraph.getLegend();
        l1.setEnabled(false);

        YAxis yl = mEcgLineChartGraph.getAxisLeft();

        if (DeviceFlags.isSanketOne) {

            // Negative range because the DeviceFlags.isSanketOne path plots each value multiplied
            // by -1.
            yl.setAxisMaxValue(-1000);
            yl.setAxisMinValue(-6500);

        } else if (DeviceFlags.isSanket2Ad) {
            yl.setAxisMaxValue(5900);
            yl.setAxisMinValue(-1000);
        } else if (DeviceFlags.isSanket3Ad || DeviceFlags.isSanketLifeMv) {
            yl.setAxisMaxValue(3900);
            yl.setAxisMinValue(-1000);
        } else if (DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {
            yl.setAxisMaxValue(2600);
            yl.setAxisMinValue(-1000);
        }

        yl.setTextColor(Color.WHITE);
        yl.setDrawGridLines(false);
        yl.setDrawAxisLine(false);

        YAxis rightAxis1 = mEcgLineChartGraph.getAxisRight();
        rightAxis1.setDrawAxisLine(false);
        rightAxis1.setEnabled(false);
    }

    /**
     * Reads the PR, QT, QTc, QRS and heart-rate results from EcgGraphPlottingActivity after the
     * last lead. The capture is accepted only if the first four are non-zero and the heart rate is
     * between 20 and 250 inclusive. Accepted values go into session fields: heart rate to
     * diastolic, PR to pulse, QT to spo2, QTc to glucose, QRS to temperature. The screen then
     * closes and UserListActivity starts; on failure an alert asks the user to hold the device
     * properly, and its answer goes to onDialogResult.
     */
    protected void finishAndNavigate() {

        int prInterval = 0, qrsInterval = 0, qtInterval = 0, hrInterval = 0, qtcInterval = 0;

        prInterval = EcgGraphPlottingActivity.gPRInterval();
        qtInterval = EcgGraphPlottingActivity.gQTInterval();
        qtcInterval = EcgGraphPlottingActivity.gQTcInterval();
        qrsInterval = EcgGraphPlottingActivity.QRSD();
        hrInterval = EcgGraphPlottingActivity.gHRInterval();

        // For example, PR 160, QT 380, QTc 410, QRS 90 and heart rate 72 pass; a heart rate of 15
        // or a QRS of 0 shows the alert instead.
        if (prInterval != 0 && qtInterval != 0 && qtcInterval != 0 && qrsInterval != 0 && hrInterval <= 250 && hrInterval >= 20) {

            Intent intent = new Intent(this, UserListActivity.class);
            intent.putExtra("class", "from_ecg");
            // Closes the screen held in ConnectorInfoActivity.currentActivity, if one is held,
            // before the next screen starts.
            if (ConnectorInfoActivity.currentActivity != null) {
                ConnectorInfoActivity.currentActivity.finish();
            }
            if (hrInterval == 0) {
                ecgData.diastolic = 0;
            } else {
                ecgData.sampleIndices.add(AppUtils.average(heartRates));
                ecgData.diastolic = hrInterval;
            }

            ecgData.pulse = prInterval;
            ecgData.spo2 = qtInterval;
            ecgData.glucose = qtcInterval;
            ecgData.temperature = qrsInterval;

            // Collections.min and max throw on an empty list, hence the size check.
            if (heartRates.size() > 0) {
                ecgData.weight = Collections.min(heartRates);
                ecgData.height = Collections.max(heartRates);
            }

            ecgData.rawDoubles = heartRateDoubles;
            ecgData.rawInts = heartRates;

            startActivity(intent);
            finish();
        } else {

            AppUtils.showAlertDialog(ConnectorECGActivity.this, "SanketLife",
                    "Please hold the device properly and try again.", true,
                    false, "Ok", "", result -> onDialogResult(result));
        }
    }

    /**
     * Handles one value from the device. DeviceFlags pick one of three plotting paths: negated
     * values for isSanketOne, raw values for the direct-plot flags, and a block-filtered path for
     * every other device. Separately, while phase is not 2, each value is scaled and stored for
     * the current lead and added to rrIntervals. During the stabilising phase, values are plotted
     * and kept in hrSamples only.
     */
    @Override
    public void onEcgValueReceived(BluetoothDevice device, long value) {

        // The first value received while firstReadingPending is set ends the scan countdown. It starts
        // the 5-second stabilising phase (phase 2) and shows the chart.
        if (firstReadingPending) {

            firstReadingPending = false;

            circleView.setVisibility(View.GONE);

            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            circleViewGraphPlotting.setMaxValue(5);

            circleViewGraphPlotting.setValue(5);

            mEcgLineChartGraph.setVisibility(View.VISIBLE);
            secondsLeft = 5;
            phaseDurationMs = 5000;
            phase = 2;
            // onFinish is called by hand on the scan timer. It sets finished and runs
            // classifyBeats; cancel then stops that timer's ticks, and the new timer's constructor
            // clears finished again.
            countdownTimer.onFinish();
            countdownTimer.cancel();
            countdownTimer = new EcgCountdownTimer(phase, phaseDurationMs, tickIntervalMs);
            countdownTimer.start();
        }

        if (phase == 2) {

            hrSamples.add((int) value);
        }
        if (DeviceFlags.isSanketOne) {

            if (!skipSamples) {

                // Plotted negated, which fits the negative Y range setupChart sets for this
                // device.
                handleSample((-1 * ((int) value)));
                plotOffset++;
            }
        } else if (DeviceFlags.isSanket3Ad || DeviceFlags.isSanketLifeMv || DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {

            if (!skipSamples) {

                handleSample((int) value);
                plotOffset++;
            }
        } else {

            // Buffered path: values gather in rawBuffer until 400 are held, and then the whole
            // block is processed at once.
            rawBuffer[sampleIndex] = value;

            sampleCount++;

            sampleIndex++;
            if (sampleIndex == 400) {

                decimateIndex = 0;
                // keep every second sample
                for (int i = 0; i < 400; i++) {
                    if (i % 2 == 0) {

                        decimatedBuffer[decimateIndex] = rawBuffer[i];
                        decimateIndex++;
                    }
                }

                // i takes the values 0, 200, …, 1600, so the nine inner loops fill all 1800
                // entries.
                for (int i = 0; i < 1800; i += 200) {
                    for (int j = 0; j < 200; j++) {
                        scaledBuffer[i + j] = decimatedBuffer[j] * 50.0;
                    }
                }

                // The block is scaled in place only after scaledBuffer was filled, so that copy is
                // multiplied by 50 once and not twice.
                for (int i = 0; i < 200; i++) {
                    decimatedBuffer[i] = decimatedBuffer[i] * 50.0;
                }

                filteredBuffer = FileOperationsSingle.dllavf(decimatedBuffer);

                // ecgData.stressScore counts filtered values since onCreate set it to 0, and the
                // first 160 are dropped. From the first 200-value block only the last 40 reach the
                // chart, since the count passes 160 at i = 160, while later blocks pass all 200.
                // Each kept value is divided by 35 before plotting.
                for (int i = 0; i < 200; i++) {

                    ecgData.stressScore++;

                    if (ecgData.stressScore > 160) {
                        if (!skipSamples) {

                            filteredSamples.add((int) filteredBuffer[i] / 35);
                            handleSample((int) (filteredBuffer[i] / 35));
                            // Each decimated value stands for two raw values, so the x position
                            // moves by two.
                            plotOffset += 2;
                        }
                    }
                }
                // Resetting the write position starts the next block; values of the finished block
                // are overwritten, not cleared.
                sampleIndex = 0;
                decimateIndex = 0;
            }
        }
        // Lead storage runs for every device on the raw value, not the filtered one, and only
        // outside the stabilising phase.
        if (DeviceFlags.isSanketOne) {

            if (phase != 2) {
                // This device stores half the raw value and gives the raw value to beat detection:
                // 901 stores 450, because integer division truncates, and adds 901 to rrIntervals.
                int newSample = (int) value;
                int val = newSample / 2;

                addLeadSample(val);
                rrIntervals.add(newSample);
            }
        } else {

            if (phase != 2) {
                // Other devices store the negated value divided by three and give that same scaled
                // value to beat detection. For example, 900 becomes -900 and then -300, and 7
                // gives -7 / 3 = -2, because Java integer division truncates toward zero.
                int newSample = ((int) value) * -1;
                int val = newSample / 3;

                addLeadSample(val);
                rrIntervals.add(val);
            }
        }
    }

    /**
     * Stops the capture and shows the spinning retry view, whose click runs onRetryClick. While a
     * scan is still running, stopScanAndConnect runs first. With no devices it calls back into
     * showRetry, which now finds scanning false; otherwise its connection request is followed by
     * the disconnect and close below. The circle maxima go back to 15 for the next scan countdown.
     */
    protected void showRetry() {
        if (scanning) {
            Log.e(TAG, "Here  45 onDeviceConnected: ");
            stopScanAndConnect();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        manager.disconnect().enqueue();
        manager.close();
        mEcgLineChartGraph.setVisibility(View.GONE);
        mEcgLineChartGraph.clearValues();
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        circleViewGraphPlotting.setMaxValue(15);
        circleView.setMaxValue(15);

        circleViewRetry.setVisibility(View.VISIBLE);
        circleViewRetry.setSpinSpeed(1F);
        circleViewRetry.setShowTextWhileSpinning(true); // Show/hide text in spinning mode
        circleViewRetry.setText("Retry... press again");
        circleViewRetry.setSpinBarColor(ContextCompat.getColor(getApplicationContext(), R.color.graphBackground));
        tv_ecg_label.setVisibility(View.GONE);
    }

    /**
     * Shows the name of the lead about to be recorded for the current report type and
     * readingCount. For the 12-lead report the order is Lead 1, V1 to V6, then Lead 2, the same
     * order addLeadValues uses to name stored leads. Counts without a case leave the label
     * unchanged.
     */
    private void updateLeadLabel() {
        if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.single_lead_ecg_lead_1))) {
            if (ecgData.readingCount == 1) {
                tvLeadName.setText("Lead 1");
            }
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
            if (ecgData.readingCount == 1) {
                tvLeadName.setText("Lead 1");
            } else if (ecgData.readingCount == 2) {
                tvLeadName.setText("Lead 2");
            }
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
            switch (ecgData.readingCount) {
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
        } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
            switch (ecgData.readingCount) {
                case 1:
                    tvLeadName.setText("Lead 1");
                    break;
                case 2:
                    tvLeadName.setText("V1");

                    break;
                case 3:
                    tvLeadName.setText("V2");
                    break;
                case 4:
                    tvLeadName.setText("V3");
                    break;
                case 5:
                    tvLeadName.setText("V4");
                    break;
                case 6:
                    tvLeadName.setText("V5");
                    break;
                case 7:

                    tvLeadName.setText("V6");
                    break;
                case 8:

                    tvLeadName.setText("Lead 2");
                    break;
            }
        }
    }

    @Override
    public void onBatteryLevelChanged(@NonNull BluetoothDevice device, int value) {
        txtBatteryLevel.setText("Battery Level: " + value + " %");
        ecgData.systolic = value;
    }

    /**
     * Appends one scaled value to the lists of the lead being recorded, chosen by
     * ecgData.readingCount from 1 to 8; reading 8 also fills rawSeries. Nothing is stored while
     * finished is true or when the count is outside 1 to 8, such as 9 after the last lead.
     */
    protected void addLeadSample(int value) {

        if (!finished) {

            if (ecgData.readingCount == 1) {
                ecgData.ecgValues.add((double) value);
                ecgData.ecgFiltered.add((double) value);
            } else if (ecgData.readingCount == 2) {
                ecgData.temperatureSeries.add((double) value);
                ecgData.hrvIntervals.add((double) value);
            } else if (ecgData.readingCount == 3) {
                ecgData.bloodPressureSeries.add((double) value);
                ecgData.spo2Series.add((double) value);
            } else if (ecgData.readingCount == 4) {
                ecgData.glucoseSeries.add((double) value);
                ecgData.lipidSeries.add((double) value);
            } else if (ecgData.readingCount == 5) {
                ecgData.weightSeries.add((double) value);
                ecgData.heightSeries.add((double) value);
            } else if (ecgData.readingCount == 6) {
                ecgData.ageSeries.add((double) value);
                ecgData.stressSeries.add((double) value);
            } else if (ecgData.readingCount == 7) {
                ecgData.bmiSeries.add((double) value);
                ecgData.oxygenSeries.add((double) value);
            } else if (ecgData.readingCount == 8) {
                ecgData.ppgValues.add((double) value);
                ecgData.ppgFiltered.add((double) value);
                ecgData.rawSeries.add((double) value);
            }
        }
    }

    /**
     * Passes a text command to the device through EcgBleManager.sendData; onFinish uses it with
     * single letters to switch to the next lead.
     */
    public void sendCommand(String command) {
        bleManager.sendData(command);
    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    protected void drawGridLines() {

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0F);

        params.setMargins(25, 25, 25, 25);

        llLayout.setOrientation(LinearLayout.VERTICAL);

        Display display = getWindowManager().getDefaultDisplay();

        // Use a Point to get the width.
        Point point = new Point();
        display.getSize(point);

        int i = 0;
        while (i < point.x) {
            TextView line = new TextView(this);
            line.setAlpha(0.6F);
            line.setLayoutParams(params);
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayout.addView(line);
            i += 25;
        }

        ViewGroup.MarginLayoutParams paramsVertical = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, 0F);

        paramsVertical.setMargins(25, 25, 25, 25);

        llLayoutVertical.setOrientation(LinearLayout.HORIZONTAL);
        int j = 0;
        while (j < point.x) {
            TextView line = new TextView(this);
            line.setAlpha(0.6F);
            line.setLayoutParams(paramsVertical);
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayoutVertical.addView(line);
            j += 25;
        }
    }

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        bleManager = new EcgBleManager(getApplicationContext());
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Starts a filtered BLE scan after clearing the previous device list. The 1000 ms report delay
     * makes the scanner deliver results in batches to onBatchScanResults, and hardware batching is
     * turned off.
     */
    protected void startScan() {

        clearDevices();
        BluetoothLeScannerCompat bluetoothLeScanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings;

        settings = new ScanSettings.Builder().setLegacy(false).setScanMode(2)
                .setReportDelay(1000L).setUseHardwareBatchingIfSupported(false).build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
        bluetoothLeScanner.startScan(filters, settings, scanCallback);

        scanning = true;
    }

    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String batchName) {

        ecgData.label = batchName;

        if (DeviceFlags.isSanket3Ad || DeviceFlags.isSanketLifeMv || DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {
            Log.i(TAG, "we are in 17.");
            // derive the id from the last three bytes of the device address
            batchName = String.valueOf(Integer.valueOf(device.getAddress().replace(":", "").substring(6, 12), 16));
            ecgData.label = batchName;
        }

        Log.e(TAG, "Device Name 1 " + ecgData.userId);
        Log.e(TAG, "Device Name 2 " + batchName);
    }

    /**
     * Ends the scan and acts on its result. The strongest device is chosen, and its advertised
     * name sets ecgData.userId, the label and the DeviceFlags: each matching branch sets one flag
     * and clears the others. A name that matches no branch leaves the flags as they were, apart
     * from isH360, which is cleared first. Devices with a direct-plot flag or isMultivitalLite are
     * connected with auto-connect and three retries 100 ms apart; for any other device an alert is
     * shown, the connection is closed and the timer is cancelled. No devices, or an unnamed one,
     * lead to showRetry.
     */
    protected void stopScanAndConnect() {

        if (scanning) {

            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            Log.e(TAG, "Here onDeviceConnected: ");
            scanning = false;
            if (scannedDevices.size() != 0) {
                ScannedDevice device = pickStrongestDevice();
                Log.e(TAG, "Here onDeviceConnected 800 :  " + device.address);
                String deviceName = device.name;
                if (deviceName != null) {
                    DeviceFlags.isH360 = false;
                    // Every comparison here ignores case, so the mixed-case literals below match
                    // names written in any case.
                    if (deviceName.toLowerCase().equalsIgnoreCase("sanket one")) {
                        DeviceFlags.isSanketOne = true;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketOne";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = true;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        DeviceFlags.isMultivitalLite = false;
                        ecgData.userId = "Sanket2AD";
                        ecgData.label = device.address;

                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = true;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        ecgData.label = device.address;
                        ecgData.userId = "Sanket3AD";

                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = true;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketLifeMVS";
                    } else if (device.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = true;
                        DeviceFlags.isSanketLifeMv2 = false;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketLifeMVLS";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = true;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketLifeMVS";

                    } else if (device.name.toLowerCase().equalsIgnoreCase("Ixviza_mv2")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = true;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketLifeMVS";

                    } else if (device.name.toLowerCase().equalsIgnoreCase("SANKET_MV_2")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = true;
                        ecgData.label = device.address;
                        ecgData.userId = "SanketLifeMVS";

                    } else if (device.name.toLowerCase().equalsIgnoreCase("H360")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isMultivitalLite = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        DeviceFlags.isH360 = true;
                        ecgData.label = device.address;
                        ecgData.userId = "H360";

                    }
                    Log.e(TAG, "Here onDeviceConnected 22: " + ecgData.userId);
                    Log.e(TAG, "Here onDeviceConnected 221: " + ecgData.label);
                    // Called again now that the flags are known, so the Y range fits the chosen
                    // device; this replaces the chart data with an empty set.
                    setupChart();
                    if (DeviceFlags.isSanket3Ad || DeviceFlags.isSanketLifeMv || DeviceFlags.isMultivitalLite || DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {
                        manager.connect(device.device).useAutoConnect(true).retry(3, 100).enqueue();
                    } else {
                        // With a true result, the alert clears the lead data and closes the
                        // screen.
                        AppUtils.showAlertDialog(this, "SanketLife", getString(R.string.text_use_pro_and_switchsy), true, false, "Ok", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object val) {
                                if ((Boolean) val) {
                                    resetLeadData();
                                    finish();
                                }
                            }
                        });

                        manager.disconnect().enqueue();
                        manager.close();
                        if (countdownTimer != null) {
                            countdownTimer.cancel();

                        }
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();
            }
        }

    }

    /**
     * Merges one batch into scannedDevices. An unknown result is added only when its advertised
     * name passes the same name check as findMatchingDevice, and a result without a name is
     * skipped.
     */
    public void updateScanResults(List<ScanResult> results) {

        for (ScanResult result : results) {

            ScannedDevice dev = findMatchingDevice(result);
            if (dev == null) {

                if (result.getDevice().getName() != null) {
                    if (result.getDevice().getName().toLowerCase().contains("sanket") || result.getDevice().getName().contains("H360")) {
                        scannedDevices.add(new ScannedDevice(result));
                    }
                }
            } else {

                ScanRecord record = result.getScanRecord();
                // For a known device, RSSI is overwritten by the latest result, and the name too
                // when the result carries one.
                if (record != null && record.getDeviceName() != null) {
                    dev.name = record.getDeviceName();
                }

                dev.rssi = result.getRssi();
            }
        }
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        showRetry();
        super.onDeviceDisconnected(device);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        manager.disconnect().enqueue();
        manager.close();
        resetLeadData();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_connector_ecg);
        ButterKnife.bind(this);
        ecgData = MeasurementSession.getInstance();
        ecgData.readingCount = 1;
        ecgData.reportTitle = getString(R.string.standard_12_lead_ecg_lead_1_v6);
        ecgData.stressScore = 0;

        setupChart();
        drawGridLines();
        updateLeadLabel();

        AppUtils.initialize();

        sessionHelper = new SessionManager(getApplicationContext());


        circleView.setTextMode(TextMode.VALUE);
        circleView.setTextScale(0.5F);
        circleView.setMaxValue(15);
        circleViewGraphPlotting.setMaxValue(15);
        circleViewGraphPlotting.setTextMode(TextMode.VALUE);
        circleViewRetry.setOnClickListener(this::onRetryClick);
        checkBleSupport();

        // When Bluetooth is off, it is turned on and the retry view is shown, which starts the scan
        // and the timer once it is on.
        if (!isBluetoothEnabled()) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
            showRetry();
        } else {
            countdownTimer = new EcgCountdownTimer(phase, phaseDurationMs, tickIntervalMs);
            startScan();
            countdownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();

        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (countdownTimer != null) {
            countdownTimer.cancel();

        }
        leadHandler.removeCallbacksAndMessages(null);
        manager.disconnect().enqueue();
        manager.close();
        inBackground = true;
        circleViewGraphPlotting.setVisibility(View.GONE);
        mEcgLineChartGraph.setVisibility(View.GONE);
        mEcgLineChartGraph.clearValues();
        super.onPause();
    }

    @Override
    protected void setDefaultUi() {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        super.onDeviceConnected(device);
        Log.e(TAG, "onDeviceConnected: We are Here Now" + ecgData.label);
        Log.e(TAG, "onDeviceConnected: We are Here Now 33" + ecgData.userId);
    }

    /**
     * One phase of the capture, identified by type: 0 is the scan countdown, 2 the stabilising
     * pause, 1 a lead recording. onTick updates the circles and, for type 0, stops the scan at ten
     * seconds left. onFinish performs the phase change and puts the next instance into
     * countdownTimer.
     */
    public class EcgCountdownTimer extends CountDownTimer {

        private int type;

        public EcgCountdownTimer(int phase, long countdownTime, long interval) {
            super(countdownTime, interval);
            type = phase;
            // Every new timer clears the outer finished flag, so lead storage and real plotting
            // resume.
            finished = false;
        }

        @Override
        public void onFinish() {

            finished = true;
            circleViewGraphPlotting.setTextMode(TextMode.TEXT);
            circleViewGraphPlotting.setText("finish");
            Log.e("Inside onFinish 1 ", "Type : " + type);
            // Beat detection runs at every finish, before addLeadValues closes the lead.
            classifyBeats();
            switch (type) {

                case 0:
                    break;

                case 1:
                    Log.e("Inside Type 1 ", "Type 1: " + type);

                    // Each finished lead sends the letter for the next one, b to h for readings 2
                    // to 8, and sets the label and readingCount ahead. After reading 8 no command
                    // is sent and the count becomes 9.
                    if (ecgData.readingCount == 1) {

                        addLeadValues();
                        bleManager.sendData("b");
                        Log.e("Inside SendData ", "b " + ecgData.readingCount);
                        tvLeadName.setText("V1");
                        ecgData.readingCount = 2;

                    } else if (ecgData.readingCount == 2) {


                        addLeadValues();
                        bleManager.sendData("c");
                        Log.e("Inside SendData ", "c " + ecgData.readingCount);
                        tvLeadName.setText("V2");
                        ecgData.readingCount = 3;
                    } else if (ecgData.readingCount == 3) {
                        addLeadValues();
                        sendCommand("d");
                        tvLeadName.setText("V3");

                        ecgData.readingCount = 4;
                    } else if (ecgData.readingCount == 4) {
                        addLeadValues();
                        sendCommand("e");
                        tvLeadName.setText("V4");
                        ecgData.readingCount = 5;
                    } else if (ecgData.readingCount == 5) {
                        addLeadValues();
                        sendCommand("f");
                        tvLeadName.setText("V5");
                        ecgData.readingCount = 6;
                    } else if (ecgData.readingCount == 6) {
                        addLeadValues();
                        sendCommand("g");
                        tvLeadName.setText("V6");
                        ecgData.readingCount = 7;
                    } else if (ecgData.readingCount == 7) {
                        addLeadValues();
                        tvLeadName.setText("Lead 2");
                        sendCommand("h");
                        ecgData.readingCount = 8;
                    } else if (ecgData.readingCount == 8) {
                        addLeadValues();
                        ecgData.readingCount = 9;
                    }
                    // Reading 8 gets a 15-second timer and the others 5 seconds. The next timer
                    // starts one second later through leadHandler, and the runnable reads this
                    // instance's type when it runs. During that second finished stays true, so
                    // values are plotted as zeros and not stored.
                    if (ecgData.readingCount == 8) {
                        secondsLeft = 15;
                        phaseDurationMs = 15 * 1000;
                        // countdownTimer still points at the timer that just finished, so this
                        // cancels that timer.
                        countdownTimer.cancel();
                        type = 1;
                        leadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countdownTimer = new EcgCountdownTimer(type, phaseDurationMs, tickIntervalMs);
                                countdownTimer.start();
                            }
                        }, 1000);
                    } else if (ecgData.readingCount == 9) {
                        // After the eighth lead, the connection is closed before the results are
                        // checked.
                        manager.disconnect().enqueue();
                        manager.close();
                        finishAndNavigate();
                    } else {
                        secondsLeft = 5;
                        phaseDurationMs = 5 * 1000;
                        countdownTimer.cancel();
                        type = 1;
                        leadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countdownTimer = new EcgCountdownTimer(type, phaseDurationMs, tickIntervalMs);
                                countdownTimer.start();
                            }
                        }, 1000);
                    }
                    break;
                case 2:
                    // End of the stabilising pause. phase becomes 1, so onEcgValueReceived starts
                    // storing values, and the first 5-second lead timer starts at once, without
                    // the one-second gap used between leads. The circle ends up showing Start, the
                    // last text set.
                    tv_ecg_label.setVisibility(View.GONE);
                    circleViewGraphPlotting.setVisibility(View.VISIBLE);
                    secondsLeft--;
                    circleViewGraphPlotting.setTextMode(TextMode.TEXT);

                    circleViewGraphPlotting.setText(secondsLeft + "");
                    circleViewGraphPlotting.setValueAnimated(secondsLeft, 1000);
                    circleViewGraphPlotting.setText("Start");
                    secondsLeft = 5;
                    phaseDurationMs = 5 * 1000;
                    countdownTimer.cancel();
                    phase = 1;
                    type = 1;


                    tv_ecg_label.setVisibility(View.GONE);


                    countdownTimer = new EcgCountdownTimer(type, phaseDurationMs, tickIntervalMs);
                    countdownTimer.start();
                    break;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            lastTickMillis = millisUntilFinished;
            ConnectorECGActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        circleView.setVisibility(View.VISIBLE);
                        circleViewGraphPlotting.setVisibility(View.GONE);
                        circleView.setTextMode(TextMode.TEXT);
                        secondsLeft--;
                        circleView.setText(secondsLeft + "");

                        circleView.setValueAnimated(secondsLeft, 1000);
                        // Ten seconds left is five ticks after a 15-second scan countdown began.
                        // The scan then stops and the best device is chosen, and the rest of the
                        // countdown waits for the first value, which replaces this timer.
                        if (secondsLeft == 10) {
                            Log.e(TAG, "Here...in StopScan ");
                            stopScanAndConnect();
                        }
                        // When no value has arrived by zero, the retry view is shown.
                        if (secondsLeft == 0) {
                            showRetry();
                        }
                    } else if (type == 1) {
                        tv_ecg_label.setVisibility(View.GONE);
                        circleView.setVisibility(View.GONE);
                        circleViewGraphPlotting.setVisibility(View.VISIBLE);
                        secondsLeft--;
                        circleViewGraphPlotting.setTextMode(TextMode.TEXT);

                        circleViewGraphPlotting.setText(secondsLeft + "");
                        circleViewGraphPlotting.setValueAnimated(secondsLeft, 1000);

                    } else if (type == 2) {
                        // During the stabilising pause the user is asked to hold the device still
                        // while the countdown runs.
                        tv_ecg_label.setText("Please hold the device properly to stabilize the data");
                        tv_ecg_label.setVisibility(View.VISIBLE);
                        secondsLeft--;
                        circleViewGraphPlotting.setTextMode(TextMode.TEXT);

                        circleViewGraphPlotting.setText(secondsLeft + "");
                        circleViewGraphPlotting.setValueAnimated(secondsLeft, 1000);
                    }
                }
            });
        }
    }
}
