/*
 * Runs a timed stress ECG measurement over Bluetooth LE. A 15-second connection phase scans for
 * devices whose names contain "sanket" or "H360", picks the one with the strongest RSSI, sets the
 * shared DeviceFlags from its name and connects. A 60-second recording phase starts when the first
 * ECG value arrives; each value is drawn on the LineChart, added to the shared MeasurementSession
 * and buffered for the static beat-detection calls on EcgGraphPlottingActivity. PhaseTimer drives
 * both phases, and at the end of recording it opens UserListActivity or shows a dialog.
 * resetMeasurement is the common way back to the retry view, from which onRetryClick starts the
 * scan and the timer again.
 */
package com.ixviza.sanket.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.ble.EcgDeviceListener;
import app.ble.EcgBleManager;
import app.ble.ScannedDevice;

/**
 * As the EcgDeviceListener set on the EcgBleManager in initializeManager, receives the battery,
 * version, id and ECG value callbacks of the connected device.
 */
public class StressGraphPlottingActivity extends BaseActivity implements EcgDeviceListener {

    /**
     * Filled by onScanResults from each scan batch, cleared by every startScan, and read once by
     * stopScanAndConfigure to pick the device to connect to.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    @BindView(R.id.tv_ecg_label)
    TextView tv_ecg_label;
    @BindView(R.id.txtConnected)
    TextView txtConnected;
    @BindView(R.id.txtBatteryLevel)
    TextView txtBatteryLevel;
    @BindView(R.id.bpmValue)
    TextView bpmValue;
    @BindView(R.id.llLayout)
    LinearLayout llLayout;
    @BindView(R.id.ll_layoutVertical)
    LinearLayout llLayoutVertical;
    @BindView(R.id.circleView)
    CircleProgressView circleView;
    @BindView(R.id.circleViewGraphPlotting)
    CircleProgressView circleViewGraphPlotting;
    @BindView(R.id.tvLeadName)
    TextView tvLeadName;
    int counter = 0;
    /**
     * Set by loadIntervals from the native results and checked in PhaseTimer.onFinish to decide
     * whether the recording is accepted.
     */
    int prInterval, qtInterval, qtcInterval, qrsDuration, hrInterval;
    @BindView(R.id.circleViewRetry)
    CircleProgressView circleViewRetry;
    @BindView(R.id.mECGLineChartGraph)
    LineChart mEcgLineChartGraph;
    /**
     * Countdown shown in the progress circles, lowered by one on each timer tick: it starts at 15
     * for connecting and is set to 60 for recording.
     */
    private int secondsLeft = 15;
    private long totalMillis = 15 * 1000;
    /**
     * Only used to build phase-0 timers in onCreate and onRetryClick; the mode of later timers
     * comes from stage.
     */
    private int phase = 0; // 0 = connection countdown, otherwise recording
    private ParcelUuid serviceUuid;
    /**
     * One second between ticks, so secondsLeft drops by about one each second.
     */
    private long tickInterval = 1 * 1000;
    private PhaseTimer timer;
    private MeasurementSession sessionData;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;
    private Toast toast;
    private String logTag = EcgGraphPlottingActivity.class.getSimpleName();
    /**
     * Time left at the last tick; onResume rebuilds the timer from it, and resetMeasurement sets
     * it to 0 so that a finished run is not restarted.
     */
    private long remainingMillis;
    private SessionManager sessionManager;
    /**
     * Counts every received sample, skipped or plotted, and gives each chart entry its x position.
     */
    private int sampleCount;
    /**
     * Counts received samples so that plotValue can drop the first 20 of each run.
     */
    private int warmupCount;
    private boolean paused;
    private EcgBleManager bleManager;
    /**
     * True between startScan and stopScanAndConfigure; it keeps the scan from being stopped and a
     * device chosen twice.
     */
    private boolean scanning = false;
    /**
     * 0 during the connection countdown, 1 once data flows; onResume uses it to rebuild a timer of
     * the right kind.
     */
    private int stage = 0;
    private ArrayList<Integer> unusedListG = new ArrayList<>();
    private ArrayList<Integer> unusedListH = new ArrayList<>();
    private ArrayList<Integer> unusedListI = new ArrayList<>();
    private ArrayList<Integer> unusedListJ = new ArrayList<>();
    private ArrayList<Integer> unusedListK = new ArrayList<>();
    private ArrayList<Integer> unusedListL = new ArrayList<>();
    /**
     * Holds each ECG value as received, in arrival order, until classifyBeats hands the whole
     * buffer to the native beat detection and clears it.
     */
    private ArrayList<Integer> rrIntervals = new ArrayList<>();
    private boolean unusedFlag = false;

    /**
     * Drops the first 20 samples of a run: warmupCount reaches 21 on the 21st call, when
     * sampleCount is 20, so the first entry drawn has x position 20.
     */
    private void plotValue(int value) {
        warmupCount++;
        if (warmupCount > 20) {
            if (DeviceFlags.isSanketOne) {
                // sampleCount starts again at 0 with each run (resetMeasurement), as the x
                // positions of the chart that the run rebuilds do.
                addChartEntry(value, sampleCount);
            } else {
                // Other devices are negated here; since onEcgValueReceived already negated them,
                // they are drawn with the sign they arrived with.
                addChartEntry(value * (-1), sampleCount);
            }
        }
    }

    /**
     * Resets the native detector state on every call, even when no samples are buffered.
     */
    private void classifyBeats() {
        EcgGraphPlottingActivity.ResetBDAC();

        //reconstruct array and send in Inverted order

        if (rrIntervals.size() != 0) {
            // Each buffered value is negated before the call. For example, a received 2000 is
            // passed as -2000.
            int[] rawEcg = new int[rrIntervals.size()];

            for (int i = 0; i < rrIntervals.size(); i++) {
                rawEcg[i] = (rrIntervals.get(i) * -1);
            }

            if (DeviceFlags.isSanketOne) {
                // The last argument selects the detector mode: 1 for SanketLife MV2 and 0 for
                // every other device.
                EcgGraphPlottingActivity.BeatDetectAndClassifyForStress(rawEcg, rrIntervals.size(), 0);
                Log.d(logTag, "arraysize1: " + rrIntervals.size());
            } else if (DeviceFlags.isSanketLifeMv2) {
                EcgGraphPlottingActivity.BeatDetectAndClassifyForStress(rawEcg, rrIntervals.size(), 1);
                Log.d(logTag, "arraysize2: " + rrIntervals.size());

            } else {
                EcgGraphPlottingActivity.BeatDetectAndClassifyForStress(rawEcg, rrIntervals.size(), 0);
                Log.d(logTag, "arraysize3: " + rrIntervals.size());
            }
            // Cleared only after a call, so samples buffered in one phase are not passed again in
            // the next.
            rrIntervals.clear();
        }
    }

    /**
     * Appends one point at the x position given by sampleCount. It does nothing while the chart
     * has no LineData, and it creates the single data set on first use.
     */
    private void addChartEntry(int value, int sampleCount) {
        LineData chartData = mEcgLineChartGraph.getData();
        if (
                chartData != null) {

            ILineDataSet set = chartData.getDataSetByIndex(0);

            if (set == null) {
                set = createDataSet();
                chartData.addDataSet(set);
            }
            // Each entry gets an empty x label, so the count of x labels grows with the entries
            // and can serve as the scroll position.
            chartData.addXValue("");

            chartData.addEntry(new Entry(value, sampleCount), 0);

            // let the chart know its data changed
            mEcgLineChartGraph.notifyDataSetChanged();

            // limit the number of visible entries
            if (!EcgLeadActivity.isRecording) {
                // EcgLeadActivity.isRecording is a shared static flag; while it is false the view
                // shows up to 750 points, otherwise up to 500.
                mEcgLineChartGraph.setVisibleXRangeMaximum(750);
            } else {
                mEcgLineChartGraph.setVisibleXRangeMaximum(500);
            }

            // move to the latest entry
            mEcgLineChartGraph.moveViewToX(chartData.getXValCount() - 121);

            // The battery level is only known after onBatteryLevelChanged; while it is 0 the
            // description keeps the empty text set in setupChart.
            if (
                    sessionData.batteryLevel != 0) {
                mEcgLineChartGraph.setDescription("Sanket battery :- " + sessionData.batteryLevel + " %");
            }
        }
    }

    /**
     * Empties the samples stored for the session; retry, back navigation and a confirmed dialog
     * all start from an empty buffer.
     */
    private void clearEcgBuffer() {
        sessionData.ecgValues.clear();
    }

    /**
     * The single line set, drawn without circles or value labels so that hundreds of points per
     * second stay readable.
     */
    private LineDataSet createDataSet() {

        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ContextCompat.getColor(this, R.color.graph_new_Background));
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setFillColor(ContextCompat.getColor(this, R.color.graph_new_Background));
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);

        return set;
    }

    /**
     * Copies the results of the last native classification into the session; classifyBeats must
     * run first, as PhaseTimer.onFinish does.
     */
    private void loadIntervals() {
        prInterval = EcgGraphPlottingActivity.gPRInterval();
        qtInterval = EcgGraphPlottingActivity.gQTInterval();
        qtcInterval = EcgGraphPlottingActivity.gQTcInterval();
        qrsDuration = EcgGraphPlottingActivity.QRSD();
        hrInterval = EcgGraphPlottingActivity.gHRInterval();
        int minHr = EcgGraphPlottingActivity.gMINHR();
        int maxHr = EcgGraphPlottingActivity.gMAXHR();
        int sdnn = EcgGraphPlottingActivity.gSDNN();
        int rmssd = EcgGraphPlottingActivity.gRMSSD();
        int meanRr = EcgGraphPlottingActivity.gMEANRR();
        int pnn50 = EcgGraphPlottingActivity.gPNN50();
        Log.d(logTag, "do pR: " + prInterval);
        Log.d(logTag, "do qT: " + qtInterval);
        Log.d(logTag, "do qTc: " + qtcInterval);
        Log.d(logTag, "do Rs: " + qrsDuration);
        Log.d(logTag, "do gMINHR: " + minHr);
        Log.d(logTag, "do gMAXHR: " + maxHr);
        Log.d(logTag, "do gSDNN: " + sdnn);
        Log.d(logTag, "do gRMSSD: " + rmssd);
        Log.d(logTag, "do gMEANRR: " + meanRr);
        Log.d(logTag, "do gPNN50: " + pnn50);
        sessionData.rmssd = rmssd;
        sessionData.meanRr = meanRr;
        sessionData.pnn50 = pnn50;
        sessionData.sdnn = sdnn;
        // Frequency-domain power is not computed on this path and is always stored as 0.
        sessionData.lfPower = 0.0;
        sessionData.hfPower = 0.0;
        // The heart rate is taken as 0 whenever RMSSD is 0, whatever the native heart rate is.
        if (rmssd == 0) {
            sessionData.heartRate = 0.0;
        } else {
            sessionData.heartRate = hrInterval;
        }
        if (prInterval == 0) {
            sessionData.prInterval = 0;
        } else {
            sessionData.prInterval = prInterval;
        }
        if (qtcInterval == 0) {
            sessionData.qtcInterval = 0;
        } else {
            sessionData.qtcInterval = qtcInterval;
        }
        if (qtInterval == 0) {
            sessionData.qtInterval = 0;
        } else {
            sessionData.qtInterval = qtInterval;
        }
        if (qrsDuration == 0) {
            sessionData.qrsDuration = 0;
        } else {
            sessionData.qrsDuration = qrsDuration;
        }
        // Minimum and maximum heart rate overwrite the session only when nonzero; otherwise
        // earlier values in the shared session remain.
        if (minHr != 0) {
            sessionData.minHr = minHr;
        }
        if (maxHr != 0) {
            sessionData.maxHr = maxHr;
        }
    }

    private void checkBleSupport() {
        // Without Bluetooth LE support the activity closes at once, before any scan or timer is
        // started.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        // The application context is used so that the manager does not hold this activity; this
        // activity receives its callbacks.
        bleManager = new EcgBleManager(this.getApplicationContext());
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Also caches bluetoothAdapter, which onCreate then uses to switch Bluetooth on when it is
        // off.
        this.bluetoothManager = (BluetoothManager) this.getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }

        return this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled();
    }

    @Override
    protected void onInitialize(Bundle extras) {
    }

    @Override
    protected void setDefaultUi() {
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        // Any disconnect, including the one that ends a normal recording, returns to the retry
        // view and stops the timer.
        resetMeasurement();
        super.onDeviceDisconnected(device);
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        super.onDeviceReady(device);
        boolean sanketOne = DeviceFlags.isSanketOne;
    }

    @Override
    public void onBatteryLevelChanged(@NonNull BluetoothDevice device, int batteryLevel) {
        // The battery level is also stored in the session, where addChartEntry shows it in the
        // chart description.
        txtBatteryLevel.setText(batteryLevel + " %");
        txtConnected.setText("Connected");
        sessionData.batteryLevel = batteryLevel;
    }

    @Override
    public void onEcgValueReceived(BluetoothDevice device, long value) {

        // The first value after connecting switches from the connection countdown to the 60-second
        // recording.
        if (firstReadingPending == true) {

            firstReadingPending = false;
            circleView.setVisibility(View.GONE);
            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            circleViewGraphPlotting.setValue(60);
            mEcgLineChartGraph.setVisibility(View.VISIBLE);
            secondsLeft = 60;
            totalMillis = 60 * 1000;
            stage = 1;
            // Calling onFinish directly runs the phase-0 end step (classifyBeats and the
            // "Connecting..." text) before cancel stops that timer from ticking.
            timer.onFinish();
            timer.cancel();
            timer = new PhaseTimer(stage, totalMillis, tickInterval);
            timer.start();

        }
        // For SanketOne the value is drawn negated but stored as received. Other devices are drawn
        // as received but stored negated. For example, 3000 from SanketOne is plotted as -3000 and
        // stored as 3000.
        if (DeviceFlags.isSanketOne) {
            int inverted = (int) value;
            plotValue(inverted * -1);
            sampleCount++;
            recordSample(inverted);
            // Both branches buffer the value as received; classifyBeats does the negation.
            rrIntervals.add((int)value);

        } else {
            int original = (int) value;
            int inverted = (int) value * (-1);
            plotValue(inverted);
            sampleCount++;
            recordSample(inverted);
            rrIntervals.add(original);
        }
    }

    private void recordSample(int value) {
        sessionData.ecgValues.add((double) value);
    }

    @Override
    public void onDeviceVersionReceived(BluetoothDevice device, String temp) {

        // A null version is stored as "test" so that the session always has a device info string.
        if (temp != null) {
            sessionData.deviceInfo = temp;
        } else {
            sessionData.deviceInfo = "test";
        }

    }

    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String ecgpump) {

        Log.i(logTag, "12345 deviceId: " + ecgpump);

        if (DeviceFlags.isSanketLifeMv2) {
            String address = device.getAddress();
            address = address.replace(":", "");
            // Takes the last six hex digits of the MAC address as a decimal id. For example,
            // AA:BB:CC:01:02:0A becomes "01020A", which is 66058.
            BigInteger bi = new BigInteger((address.substring(6, 12)), 16);
            System.out.println(bi.toString());

            String finString = bi.toString();

            sessionData.deviceId = finString;

        } else if (sessionData.deviceName == "Sanket3AD" || sessionData.deviceName == "SanketLifeMV") {

            String address = device.getAddress();
            address = address.replace(":", "");
            // Six hex digits are at most 16777215, so the value fits in an int and gives the same
            // result as the BigInteger branch.
            int bi = Integer.valueOf(Integer.parseInt((address.substring(6, 12)), 16));

            String finString = String.valueOf(bi);

            sessionData.deviceId = finString;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_connector_ecg);

        ButterKnife.bind(this);
        sessionData = MeasurementSession.getInstance();

        AppUtils.init();

        setupChart();
        drawGridLines();

        sessionManager = new SessionManager(getApplicationContext());
        circleView.setTextMode(TextMode.VALUE);
        circleView.setTextScale(0.5f);
        // The circle maxima match the countdown lengths: 15 seconds to connect and 60 seconds to
        // record.
        circleView.setMaxValue(15);
        circleViewGraphPlotting.setMaxValue(60);
        circleViewGraphPlotting.setTextMode(TextMode.VALUE);
        circleViewRetry.setOnClickListener(this::onRetryClick);

        checkBleSupport();

        // The timer and scan are started only when Bluetooth is already on; otherwise the retry view
        // starts them once it is. isBluetoothEnabled also sets bluetoothAdapter, which the enable
        // call relies on.
        if (!isBluetoothEnabled()) {
            // Bluetooth is off: switch it on directly
            if (bluetoothAdapter != null) {
                // Bluetooth is switched on without asking the user, and the screen goes straight
                // to the retry view.
                bluetoothAdapter.enable();
            }
            resetMeasurement();
        } else {
            // The connection countdown and the scan start together; the fifth tick stops the scan
            // and connects.
            timer = new PhaseTimer(phase, totalMillis, tickInterval);
            startScan();
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Cancelling keeps remainingMillis from the last tick, which onResume uses to continue the
        // countdown.
        if (timer != null) {
            timer.cancel();
        }
        // Disconnecting here means that a resumed recording only continues its countdown; no new
        // data arrives until a retry connects again.
        manager.disconnect().enqueue();
        manager.close();
        paused = true;
        circleViewGraphPlotting.setVisibility(View.GONE);
        mEcgLineChartGraph.setVisibility(View.GONE);
        // Clearing removes the chart data, so addChartEntry adds nothing until setupChart sets new
        // data.
        mEcgLineChartGraph.clear();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused == true) {
            // Rebuilt from the stage and the time left at the last tick, not from the full length.
            // A timer that resetMeasurement ended (no time left) stays stopped.
            timer = new PhaseTimer(stage, remainingMillis, tickInterval);
            if (remainingMillis > 0) {
                timer.start();
            }
            paused = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Disconnects and drops the stored samples so that the shared session carries nothing into
        // the next screen.
        manager.disconnect().enqueue();
        manager.close();
        clearEcgBuffer();
        finish();
        super.onBackPressed();
    }

    /**
     * Rebuilt after a device is chosen, because the y range depends on DeviceFlags: SanketOne
     * samples are drawn negated and shown from -6500 to -1000, others from -1000 to 3900. The new
     * LineData also drops any earlier points.
     */
    private void setupChart() {

        llLayout = findViewById(R.id.llLayout);
        llLayoutVertical = findViewById(R.id.ll_layoutVertical);
        mEcgLineChartGraph.setBackgroundColor(Color.TRANSPARENT);

        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        mEcgLineChartGraph.setDescription("");
        mEcgLineChartGraph.setData(data);
        Legend legend = mEcgLineChartGraph.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(Color.WHITE);
        XAxis xAxis = mEcgLineChartGraph.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(true);
        mEcgLineChartGraph.getAxisLeft().setDrawLabels(false);
        mEcgLineChartGraph.getAxisRight().setDrawLabels(false);
        mEcgLineChartGraph.getLegend().setEnabled(false);
        YAxis leftaxis = mEcgLineChartGraph.getAxisLeft();
        leftaxis.setTextColor(Color.WHITE);

        if (DeviceFlags.isSanketOne) {
            leftaxis.setAxisMaxValue(-1000);
            leftaxis.setAxisMinValue(-6500);
        } else {
            leftaxis.setAxisMaxValue(3900);
            leftaxis.setAxisMinValue(-1000);
        }

        leftaxis.setDrawGridLines(false);
        leftaxis.setDrawAxisLine(false);
        YAxis rightaxis = mEcgLineChartGraph.getAxisRight();
        rightaxis.setDrawAxisLine(false);
        rightaxis.setEnabled(false);
    }

    /**
     * Puts everything back into the connection phase: a new 15-second phase-0 timer and a fresh
     * scan, with the chart hidden until data arrives.
     */
    private void onRetryClick(View view) {

        clearEcgBuffer();
        mEcgLineChartGraph.setVisibility(View.GONE);
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setTextMode(TextMode.VALUE);
        circleView.setTextScale(0.5f);
        circleView.setVisibility(View.VISIBLE);
        circleViewRetry.setVisibility(View.GONE);
        secondsLeft = 15;
        phase = 0; // 0 = connection countdown, otherwise recording
        stage = 0;
        totalMillis = 15 * 1000;
        tickInterval = 1 * 1000;
        timer = new PhaseTimer(phase, totalMillis, tickInterval);
        startScan();
        timer.start();
    }

    /**
     * Leaves every path in the retry state. warmupCount is reset so the next run again skips its
     * first 20 samples, and sampleCount so that its chart's x positions start again.
     */
    private void resetMeasurement() {
        // If the scan is still running, stopScanAndConfigure may call back here when no device was
        // found; it clears scanning first, so this does not loop.
        if (scanning) {
            stopScanAndConfigure();
        }
        if (timer != null) timer.cancel();
        remainingMillis = 0;
        // Closed once the link is down: a manager closed while still connected keeps its
        // discovered services and does not discover them again when the retry connects.
        manager.disconnect().then(device -> manager.close()).enqueue();
        // Because the chart data is cleared, the next run needs setupChart, which
        // stopScanAndConfigure calls after choosing a device.
        mEcgLineChartGraph.setVisibility(View.GONE);
        mEcgLineChartGraph.clear();
        warmupCount = 0;
        sampleCount = 0;
        circleViewGraphPlotting.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        circleViewGraphPlotting.setMaxValue(60.0f);
        circleView.setMaxValue(15.0f);
        circleViewRetry.setVisibility(View.VISIBLE);
        circleViewRetry.setSpinSpeed(1);
        circleViewRetry.setShowTextWhileSpinning(true);
        circleViewRetry.setText("Retry... press again");
        circleViewRetry.setSpinBarColor(ContextCompat.getColor(this, R.color.graphBackground));

    }

    /**
     * Draws the grid behind the chart as 1-pixel views, one line per 25 pixels of screen width in
     * each direction. For example, a width of 1080 gives 44 horizontal and 44 vertical lines.
     */
    private void drawGridLines() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(25, 25, 25, 25);
        params.weight = 0;

        llLayout.setOrientation(LinearLayout.VERTICAL);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        for (int i = 0; i < width; i = i + 25) {
            TextView textView = new TextView(this);
            textView.setAlpha(0.6f);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayout.addView(textView);
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(25, 25, 25, 25);
        params1.weight = 0;

        llLayoutVertical.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < width; i = i + 25) {

            TextView textView1 = new TextView(this);
            textView1.setAlpha(0.6f);
            textView1.setLayoutParams(params1);
            textView1.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            llLayoutVertical.addView(textView1);

        }

    }

    /**
     * Results are batched for one second each and come through onBatchScanResults; clearing first
     * means only devices seen in this scan compete.
     */
    private void startScan() {
        clearScanResults();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings scanSettings = new ScanSettings.Builder().setLegacy(false).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(1000).setUseHardwareBatchingIfSupported(false).build();
        List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
        // Devices are kept only if their names pass the check in onScanResults.
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
        scanner.startScan(scanFilters, scanSettings, scanCallback);
        scanning = true;
    }

    /**
     * Chooses a device and connects; with no candidates, or a chosen device with no name, it goes
     * to the retry view instead.
     */
    private void stopScanAndConfigure() {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
            if (scannedDevices.size() != 0) {
                ScannedDevice device = findStrongestDevice();

                if (device != null && device.name != null) {
                    // The name is matched without regard to case; each branch sets its own
                    // DeviceFlags and the session's deviceName, which plotValue, setupChart,
                    // classifyBeats and onDeviceIdReceived read later.
                    if (device.name.toLowerCase().equalsIgnoreCase("sanket one")) {
                        DeviceFlags.isSanketOne = true;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;
                        sessionData.deviceName = "SanketOne";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = true;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;
                        sessionData.deviceName = "Sanket2AD";
                        sessionData.deviceId = device.address;

                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = true;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;

                        sessionData.deviceName = "Sanket3AD";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = true;
                        DeviceFlags.isSanketLifeMvLite = false;
                        sessionData.deviceName = "SanketLifeMV";
                    } else if (device.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = true;
                        sessionData.deviceName = "SanketLifeMVL";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanketLifeMv2 = true;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;
                        sessionData.deviceName = "SanketLife MV2";
                    } else if (device.name.toLowerCase().equalsIgnoreCase("H360")) {

                        DeviceFlags.isSanketOne = false;
                        DeviceFlags.isSanket2Ad = false;
                        DeviceFlags.isSanket3Ad = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        DeviceFlags.isH360 = true;

                        sessionData.deviceName = "H360";
                    }
                    // Called after the flags are set so that the chart's y range matches the
                    // chosen device.
                    setupChart();
                    // connect to the device with the strongest signal
                    manager.connect(device.device).useAutoConnect(true).retry(3, 100).enqueue();
                } else resetMeasurement();
            } else resetMeasurement();
        }
    }

    /**
     * Only batched results are used, because startScan sets a report delay; single results and
     * scan failures are ignored.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                onScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {

        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {

        }
    };

    public void clearScanResults() {
        scannedDevices.clear();
    }

    /**
     * Returns the entry with the highest RSSI, or null when the list is empty. -20000 is below any
     * real RSSI, so the first entry always sets the start value, and ties keep the earlier entry.
     */
    public ScannedDevice findStrongestDevice() {
        int highestRssi = -20000;
        ScannedDevice result = null;
        if (scannedDevices.size() != 0) {
            for (ScannedDevice sd : scannedDevices) {
                if (sd.rssi > highestRssi) {
                    highestRssi = sd.rssi;
                    result = sd;
                }
            }
        }
        if (result != null) {
            return result;
        } else return null;
    }

    /**
     * Reuses one Toast, so repeated failures update its text instead of stacking new toasts.
     */
    public void showReconnectToast() {

        try {
            // throws while no toast has been created yet
            toast.getView().isShown();
            toast.setText("Please reconnect your device and try again.");
        } catch (Exception e) {
            toast = Toast.makeText(this, "Please reconnect your device and try again.", Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Adds unseen devices whose name contains "sanket" in any case or "H360" exactly, and updates
     * the RSSI and name of known ones so that the choice uses the latest signal.
     */
    public void onScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            ScannedDevice existingDevice = findMatchingDevice(result);
            if (existingDevice == null) {
                if (result.getDevice().getName() != null && (result.getDevice().getName().toLowerCase().contains("sanket") || result.getDevice().getName().contains("H360"))) {
                    scannedDevices.add(new ScannedDevice(result));
                }
            } else {
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    existingDevice.name = result.getScanRecord().getDeviceName();
                }
                existingDevice.rssi = result.getRssi();
            }
        }
    }

    /**
     * Returns the first stored entry for the result only if its name still passes the name check;
     * otherwise it returns null, and onScanResults treats the result as a new device.
     */
    private ScannedDevice findMatchingDevice(ScanResult result) {
        for (ScannedDevice sd : scannedDevices) {
            if (sd.matches(result)) {
                if (sd.name != null && (sd.name.toLowerCase().contains("sanket") || sd.name.contains("H360"))) {
                    return sd;
                } else return null;
            }
        }
        return null;
    }

    /**
     * mode 0 counts down the connection phase; any other value counts down the recording. Each
     * instance is single-use, so every phase change builds a new one.
     */
    private class PhaseTimer extends CountDownTimer {
        private final int mode;

        public PhaseTimer(int mode, long total, long interval) {
            super(total, interval);
            this.mode = mode;
        }

        /**
         * Receives the dialog's result; only true clears the samples and closes the screen.
         */
        private void onDialogConfirmed(Object object) {
            if ((boolean) object) {
                clearEcgBuffer();
                finish();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onFinish() {

            // Runs at the end of either phase; in recording mode this classifies all the buffered
            // samples before loadIntervals reads the results.
            classifyBeats();

            if (mode == 0) {
                circleView.setTextScale(1.2f);
                circleView.setTextMode(TextMode.TEXT);
                circleView.setText("Connecting...");
            } else {
                // The manager is closed only after the disconnect completes, as in
                // resetMeasurement.
                manager.disconnect().then(device -> manager.close()).enqueue();
                // More than 10000 stored samples are needed to accept the recording; shorter
                // recordings lead to the reconnect toast and the retry view.
                if (sessionData.ecgValues.size() > 10000) {
                    circleViewGraphPlotting.setTextMode(TextMode.TEXT);
                    circleViewGraphPlotting.setText("finish");

                    loadIntervals();
                    Intent intent;
                    // The result is accepted only when all four intervals are nonzero and the
                    // heart rate is from 20 to 190 inclusive. For example, a rate of 72 with
                    // nonzero intervals opens the user list, while 15 shows the dialog.
                    if (prInterval != 0 && qtInterval != 0 && qtcInterval != 0 && qrsDuration != 0 && hrInterval <= 190 && hrInterval >= 20) {

                        intent = new Intent(StressGraphPlottingActivity.this, UserListActivity.class);

                        intent.putExtra("class", "from_stress");
                        startActivity(intent);

                        finish();
                    } else {

                        AppUtils.showDialog(StressGraphPlottingActivity.this, "SanketLife", "Please ensure that the device is held firmly while taking the ECG in a resting position.", true, false, "Ok", "", finishactivity -> {
                            onDialogConfirmed(finishactivity);
                        });

                    }


                } else {
                    showReconnectToast();
                    resetMeasurement();
                }
            }
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Stored on every tick so that onPause and onResume can continue from this point.
            remainingMillis = millisUntilFinished;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == 0) {
                        circleView.setVisibility(View.VISIBLE);
                        circleViewGraphPlotting.setVisibility(View.GONE);
                        secondsLeft -= 1;
                        circleView.setValueAnimated(secondsLeft, 1000);
                        // Once secondsLeft reaches 10, the scan has gathered results and the
                        // strongest device is chosen and connected.
                        if (secondsLeft == 10) {
                            stopScanAndConfigure();
                        }
                        // If no ECG value has started the recording by then, the connection
                        // attempt ends in the retry view.
                        if (secondsLeft == 0) {
                            resetMeasurement();
                        }
                    } else {
                        circleView.setVisibility(View.GONE);
                        circleViewGraphPlotting.setVisibility(View.VISIBLE);
                        secondsLeft -= 1;
                        circleViewGraphPlotting.setValueAnimated(secondsLeft, 1000);
                    }
                }
            });
        }
    }
}
