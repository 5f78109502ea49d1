/*
 * Runs a blood-pressure reading over BLE: it scans for nearby devices whose names match known
 * models, connects to the strongest one, and steps through timed phases while readings arrive
 * through the BloodPressureListener callbacks. A phase-0 countdown, started from onCreate or by
 * tapping the instructions text, scans until its fifth tick and then picks a device in
 * selectDeviceProfile. The first blood-pressure reading switches to a phase-1 timer that gathers
 * readings and retries calibration. Phase 2 sends closing commands, disconnects and opens the user
 * list. Readings, counts and ids live in the shared ScanSession instance, while the chosen model
 * and several switches live in static DeviceFlags fields.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.google.android.material.textview.MaterialTextView;

import callback.ResultCallback2;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.ScanSession;
import util.SessionManager;

import java.math.BigInteger;
import java.util.ArrayList;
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

import ble.MultiVitalBleManager;
import ble.BloodPressureListener;

import app.ble.ScannedDevice;

/**
 * Implements BloodPressureListener so that the BLE manager created in initializeManager reports
 * connection events, readings, memory count, device id and firmware version back to this activity.
 */
public class BpActivity extends BaseActivity implements BloodPressureListener {


    /**
     * Requested together with request code 2 on API 31 and above, both from onCreate and from
     * onScanResults, whenever either permission is missing.
     */
    public static final String[] bluetoothPermissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private AppCompatButton historyBackButton;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.button_save)
    AppCompatButton button_save;
    @BindView(R.id.circleViewGraphPlotting)
    CircleProgressView circleViewGraphPlotting;
    @BindView(R.id.text_title_report)
    MaterialTextView text_title_report;
    @BindView(R.id.tv_date)
    MaterialTextView tv_date;
    @BindView(R.id.tvInstructions)
    TextView tvInstructions;
    @BindView(R.id.tvdiatitle)
    TextView tvDiaTitle;
    @BindView(R.id.tvdiaval)
    TextView tvDiaVal;
    @BindView(R.id.tvsystitle)
    TextView tvSysTitle;
    @BindView(R.id.tvsysval)
    TextView tvSysVal;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Holds the last millisUntilFinished reported by the running MeasureTimer; the countdown shown
     * on screen comes from countdownSeconds instead.
     */
    private long remainingMillis;
    private SessionManager dataStore;
    /**
     * Devices seen during the current scan that passed the name filter. The list is cleared at the
     * start of each scan and searched by RSSI in pickStrongestDevice.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    /**
     * Points to the ScanSession singleton, so values stored here outlive this activity;
     * resetSession clears the readings before each new attempt and on back press.
     */
    private ScanSession readingSession;
    private MultiVitalBleManager bleController;
    private MeasureTimer measureTimer;
    private ReadingTimer readingTimer;
    int sampleCount = 0;
    /**
     * Seconds shown on the progress circle. Each phase sets a start value and TimerRunnable
     * decrements it once per tick. The value 15 is also the circle's maximum, set in onCreate.
     */
    private int countdownSeconds = 15;
    private long measureDurationMs = 15000L;
    /**
     * Phase handed to the next MeasureTimer: 0 for the connect countdown, 1 for measuring, 2 for
     * wrap-up.
     */
    private int measurePhase = 0;
    private long tickIntervalMs = 1000;
    private String logTag = BpActivity.class.getSimpleName();
    /**
     * True between startScan and a stop. It guards stopScanIfRunning and selectDeviceProfile so
     * that the scan is stopped, and the device chosen, only once per attempt.
     */
    private boolean scanning = false;
    /**
     * Service UUID used by the single scan filter built in startScan.
     */
    private ParcelUuid serviceUuid;
    private int retryTotal = 0;
    private boolean dataReady = false;
    /**
     * Guards addReading so that only one ReadingTimer runs at a time; ReadingTimer.onFinish clears
     * it.
     */
    private boolean readingTimerRunning = false;
    /**
     * Counts the short phase-1 retries. Phase 1 stops waiting for readings once this reaches 3,
     * and stopMeasurement resets it to 0.
     */
    private int retryCount = 0;
    String statusText = "";

    /**
     * Ends the activity when the device lacks BLE. finish does not return from onCreate, so the
     * Bluetooth checks that follow the call there still run.
     */
    protected void checkBleSupport() {

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    /**
     * Creates the BLE manager and registers this activity for its callbacks; every sendCommand
     * call in this class goes through bleController.
     */
    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        bleController = new MultiVitalBleManager(getApplicationContext());
        bleController.setGattCallbacks(this);
        return bleController;
    }

    /**
     * Also caches the system manager and adapter in the public fields, which onCreate relies on to
     * switch Bluetooth on when it is off. Returns false when either one is unavailable.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }

    @Override
    protected void setDefaultUi() {

    }

    public void clearScannedDevices() {
        this.scannedDevices.clear();
    }

    /**
     * Handles one batch from onBatchScanResults. Each result is either merged into an entry
     * already listed or, if its name passes the filter, appended; results with no name are
     * skipped.
     */
    public void onScanResults(List<ScanResult> results) {
        for (ScanResult rs : results) {

            ScannedDevice known = matchKnownDevice(rs);
            if (known == null) {
                // Permissions are requested only on API 31 and above when either is missing. The
                // rest of this batch is dropped and the scan continues without it.
                if ((ContextCompat.checkSelfPermission(BpActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(BpActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(BpActivity.this, bluetoothPermissions, 2);
                    return;

                }
                // The first substring is checked against the lowercased name, so it matches in any
                // capitalisation, while the second is matched case-sensitively against the raw
                // name.
                if(rs.getDevice().getName() != null && (rs.getDevice().getName().toLowerCase().contains("sanket") || rs.getDevice().getName().contains("H360")))
                    this.scannedDevices.add(new ScannedDevice(rs));
            } else {
                // A device already in the list is updated in place instead of being added again.
                // Its name is refreshed from the scan record when the record carries one.
                if (rs.getScanRecord() != null && rs.getScanRecord().getDeviceName() != null) {
                    known.name = rs.getScanRecord().getDeviceName();
                }
                known.rssi = rs.getRssi();
            }
        }
    }

    /**
     * Returns the first listed entry whose matches() accepts the result, but only if that entry's
     * name passes the same substring filter used in onScanResults. An entry with no name ends the
     * search and yields null, so the caller treats the result as unseen.
     */
    private ScannedDevice matchKnownDevice(ScanResult scanResult) {
        for (ScannedDevice known : scannedDevices) {
            if (known.matches(scanResult)) {
                if (known.name != null) {
                    if (known.name.toLowerCase().contains("sanket") || known.name.contains("H360"))
                        return known;
                    else return null;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Linear search for the highest RSSI. The comparison is strict, so on a tie the earlier entry
     * wins. Returns null when the list is empty.
     */
    public ScannedDevice pickStrongestDevice() {
        int scanCount = this.scannedDevices.size();

        if (scanCount == 0) return null;

        // Pick the device with the strongest signal
        ScannedDevice strongest = null;
        // Starts far below any real RSSI, which is a small negative dBm value, so the first device
        // always becomes the candidate.
        int maxRssi = -20000;
        for (ScannedDevice device : this.scannedDevices) {
            if (device.rssi > maxRssi) {
                maxRssi = device.rssi;
                strongest = device;
            }
        }
        return strongest;
    }

    /**
     * Because startScan sets a non-zero report delay, the scanner delivers results in batches, and
     * only onBatchScanResults forwards them.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) onScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }
    };

    /**
     * One CountDownTimer per phase. The phase is fixed at construction, so changing phase always
     * means cancelling the old timer and building a new one, which is stored in measureTimer.
     */
    private class MeasureTimer extends CountDownTimer {
        private int phase;

        public MeasureTimer(int phaseCode, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.phase = phaseCode;
        }

        /**
         * Each tick hands the UI work for this phase to TimerRunnable on the UI thread.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            runOnUiThread(new TimerRunnable());
        }

        /**
         * Phase 0 does nothing here, because the connect countdown is driven from the ticks.
         * onBloodPressureReceived also calls this method directly on the current timer before
         * cancelling it.
         */
        public void onFinish() {
            int phaseSnapshot = this.phase;
            if (phaseSnapshot != 0) {
                if (phaseSnapshot == 1) {
                    // Moves on when each list holds at least two readings, or once three retries
                    // have run. Example: if no readings arrive, the 15 s phase ends, three 1 s
                    // retries run with retryCount 1, 2 and 3, and the next finish proceeds to
                    // phase 2.
                    if ((readingSession.temperatureValues.size() > 1 && readingSession.glucoseValues.size() > 1) || retryCount == 3) {
                        bleController.sendCommand("l");
                        countdownSeconds = 2;
                        measureDurationMs = 1000L;
                        measurePhase = 2;
                        measureTimer = new MeasureTimer(measurePhase, measureDurationMs, tickIntervalMs);
                        measureTimer.start();
                        DeviceFlags.flagM = true;
                    } else {
                        retryCount++;
                        countdownSeconds = 2;
                        measureDurationMs = 1000L;
                        measurePhase = 1;
                        measureTimer = new MeasureTimer(measurePhase, measureDurationMs, tickIntervalMs);
                        // The calibration writes pause between commands, about 300 to 500 ms in
                        // all, so this 1 s timer starts only after they are sent.
                        sendCalibrationCommands();
                        measureTimer.start();
                    }
                } else if (phaseSnapshot == 2) {
                    // Calling onFinish directly shows the last reading and clears
                    // readingTimerRunning before wrap-up.
                    if (readingTimer != null && readingTimerRunning) readingTimer.onFinish();
                    // Sends the two wrap-up commands 250 ms apart, then disconnects and hands the
                    // results to openUserList, which finishes this activity.
                    bleController.sendCommand("l");
                    try {
                        Thread.sleep(250L);
                    } catch (Exception ignored) {
                    }

                    bleController.sendCommand("z");
                    try {
                        Thread.sleep(250L);
                    } catch (Exception ignored) {
                    }

                    manager.disconnect().enqueue();
                    manager.close();
                    openUserList();
                }
            }
        }

        /**
         * Runs the per-tick UI update for the enclosing timer's phase. Every phase decrements
         * countdownSeconds and animates the circle to the new value.
         */
        private class TimerRunnable implements Runnable {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (phase == 0) {
                    countdownSeconds--;
                    // Starting from 15, the fifth tick brings the count to 10, which ends the scan
                    // window and picks a device.
                    if (countdownSeconds == 10) {
                        Log.e(logTag, "Here  46 onDeviceConnected: ");
                        selectDeviceProfile();
                    }
                    // Reaching 0 while still in phase 0 means no reading started phase 1, so the
                    // attempt is abandoned.
                    if (countdownSeconds == 0) {
                        stopMeasurement();
                    }
                    circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                } else if (phase == 1) {
                    countdownSeconds--;
                    circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                } else if (phase == 2) {
                    countdownSeconds--;
                    // Shows the latest stored pair only when the count equals 5 and both lists are
                    // non-empty.
                    if (countdownSeconds == 5) {

                        if (readingSession.temperatureValues.size() > 0 && readingSession.glucoseValues.size() > 0) {
                            tvSysVal.setText("" + readingSession.temperatureValues.get(readingSession.temperatureValues.size() - 1));
                            tvDiaVal.setText("" + readingSession.glucoseValues.get(readingSession.glucoseValues.size() - 1));
                        }
                    }
                    circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                }
            }
        }
    }

    /**
     * Clears only the readings and counts in the shared session; patientId, reportId and
     * protocolVersion keep their values.
     */
    private void resetSession() {
        readingSession.pulseCount = 0;
        readingSession.glucoseCount = 0;
        readingSession.glucoseValues.clear();
        readingSession.temperatureValues.clear();
        readingSession.weightValues.clear();
    }

    /**
     * Tap handler on the instructions text, which restarts a phase-0 attempt from scratch. The old
     * timer and scan are stopped first, so two countdowns or two scans never overlap.
     */
    private void startConnecting(View v) {
        circleViewGraphPlotting.setVisibility(View.VISIBLE);
        tvInstructions.setText("Connecting...");
        countdownSeconds = 15;
        resetSession();
        if (measureTimer != null) measureTimer.cancel();
        stopScanIfRunning();
        // Starts again from the phase-0 connect countdown with its full duration.
        measurePhase = 0;
        measureDurationMs = 15000L;
        measureTimer = new MeasureTimer(measurePhase, measureDurationMs, tickIntervalMs);
        startScan();
        measureTimer.start();
    }

    /**
     * Stores the last systolic value in glucoseCount and the last diastolic value in pulseCount,
     * following the lists that addReading fills. Reading the last glucoseValues entry after
     * checking only temperatureValues relies on addReading always growing both lists together.
     */
    private void openUserList() {

        if (readingSession.temperatureValues.size() > 0) {
            readingSession.glucoseCount = readingSession.temperatureValues.get(readingSession.temperatureValues.size() - 1);
            readingSession.pulseCount = readingSession.glucoseValues.get(readingSession.glucoseValues.size() - 1);

        } else {
            readingSession.glucoseCount = 0;
            readingSession.pulseCount = 0;
        }

        // UserListActivity receives the source tag and the session's patientId. This activity then
        // finishes, so back does not return to it.
        Intent intent = new Intent(BpActivity.this, UserListActivity.class);
        intent.putExtra("class", "bp");
        intent.putExtra("deviceId", this.readingSession.patientId);

        startActivity(intent);
        finish();
    }

    /**
     * Aborts the current attempt. It picks a device first if the scan is still running, cancels
     * the phase timer, resets the retries, sends l and disconnects, then hides the progress circle
     * and asks the user to tap again.
     */
    @SuppressLint("SetTextI18n")
    private void stopMeasurement() {
        // selectDeviceProfile clears scanning before it calls back into this method, so the two
        // cannot recurse.
        if (scanning) selectDeviceProfile();
        if (measureTimer != null) measureTimer.cancel();
        retryCount = 0;
        bleController.sendCommand("l");
        this.manager.disconnect().enqueue();
        this.manager.close();
        circleViewGraphPlotting.setVisibility(View.GONE);
        tvInstructions.setText("Retry... press again");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp);
        ButterKnife.bind(this);

        text_title_report.setText("Blood Pressure");
        tv_date.setText(DateUtils.getCurrentDate());

        this.readingSession = ScanSession.getInstance();
        AppUtils.initialize();

        // The DeviceFlags switches are static and survive earlier runs, so they are reset here;
        // flagM is set again when phase 2 begins.
        DeviceFlags.flagI = false;
        DeviceFlags.flagJ = false;
        DeviceFlags.flagL = true;
        DeviceFlags.flagM = false;

        tv_date.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvInstructions.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvDiaTitle.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvDiaVal.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvSysTitle.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvSysVal.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));

        // Back-arrow handler. It stops the scan and both timers and disconnects, but unlike
        // onBackPressed it sends no command and does not clear the session.
        historyBackButton = findViewById(R.id.button_history_detail_back);
        historyBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScanIfRunning();
                if (measureTimer != null) measureTimer.cancel();
                if (readingTimer != null) readingTimer.cancel();
                manager.disconnect().enqueue();
                manager.close();
                finish();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BpActivity.this.startActivity(new Intent(BpActivity.this.getApplicationContext(), HistoryActivity.class));
            }
        });
        tvInstructions.setText("Connecting...");
        // The circle's maximum is fixed at 15, the starting count of phase 0 and of phase 1.
        circleViewGraphPlotting.setMaxValue((float) this.countdownSeconds);
        this.dataStore = new SessionManager(this.getApplicationContext());

        tvInstructions.setOnClickListener((View v) -> startConnecting(v));

        checkBleSupport();

        if (!isBluetoothEnabled()) {
            // With Bluetooth off, missing permissions on API 31 and above are requested and setup
            // stops here; otherwise the adapter is switched on. Neither path starts a scan.
            if ((ContextCompat.checkSelfPermission(BpActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(BpActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(BpActivity.this, bluetoothPermissions, 2);
                return;
            }
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        } else {
            // With Bluetooth on, only the scan permission is checked before scanning begins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BpActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BpActivity.this, bluetoothPermissions, 2);
                return;
            }
            countdownSeconds = 15;
            measureDurationMs = 15000L;
            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            // measurePhase is still 0 here, so this is the connect countdown. The scan starts
            // before the timer, so results can arrive before the fifth tick.
            measureTimer = new MeasureTimer(measurePhase, measureDurationMs, tickIntervalMs);
            startScan();
            measureTimer.start();
        }
    }

    /**
     * Clears the previous results, then scans in low-latency mode with results reported in batches
     * about once a second, filtered by serviceUuid.
     */
    protected void startScan() {
        clearScannedDevices();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings = (new ScanSettings.Builder())
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000L)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
        scanner.startScan(filters, settings, scanCallback);
        scanning = true;
    }

    private void stopScanIfRunning() {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
    }


    /**
     * Sends l and waits 100 ms before disconnecting, then clears the session and cancels both
     * timers before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        stopScanIfRunning();
        bleController.sendCommand("l");
        try {
            Thread.sleep(100L);
        } catch (Exception ignored) {
        }

        this.manager.disconnect().enqueue();
        this.manager.close();
        resetSession();
        if (measureTimer != null)
            measureTimer.cancel();
        if (readingTimer != null)
            readingTimer.cancel();
        super.onBackPressed();
    }

    /**
     * Ends the scan window and configures the activity for the strongest device. It runs only
     * while scanning and clears scanning first, so the scan stops only once. With no device found,
     * or a device with no name, the attempt is aborted through stopMeasurement.
     */
    private void selectDeviceProfile() {
        if (scanning) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.stopScan(scanCallback);
            scanning = false;

            if (scannedDevices.size() == 0) {
                stopMeasurement();
            } else {
                ScannedDevice foundBleDevice = pickStrongestDevice();
                if (foundBleDevice != null && foundBleDevice.name != null) {

                    // Names are compared case-insensitively against each known model. All model
                    // flags are cleared first, so a name that matches none gets the purchase dialog.
                    DeviceFlags.sanketOne = false;
                    DeviceFlags.sanket2Ad = false;
                    DeviceFlags.sanket3Ad = false;
                    DeviceFlags.sanketLifeMv = false;
                    DeviceFlags.sanketLifeMvLite = false;
                    DeviceFlags.sanketLifeMv2 = false;
                    DeviceFlags.h360 = false;
                    DeviceFlags.cuffEsp32 = false;
                    // Each branch also sets the session's reportId, and two of them store the
                    // device address as patientId, which onDeviceIdReceived can later overwrite.
                    if (foundBleDevice.name.toLowerCase().equalsIgnoreCase("sanket one")) {
                        DeviceFlags.sanketOne = true;
                        DeviceFlags.h360 = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        this.readingSession.reportId = "SanketOne";
                    } else if (foundBleDevice.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = true;
                        DeviceFlags.h360 = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        this.readingSession.reportId = "Sanket2AD";
                        this.readingSession.patientId = foundBleDevice.address;
                    } else if (foundBleDevice.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = true;
                        DeviceFlags.h360 = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        this.readingSession.reportId = "Sanket3AD";
                    } else if (foundBleDevice.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = true;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.h360 = false;
                        this.readingSession.reportId = "SanketLifeMV";
                    } else if (foundBleDevice.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = true;
                        DeviceFlags.h360 = false;
                        this.readingSession.reportId = "SanketLifeMVL";
                    } else if (foundBleDevice.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = true;
                        DeviceFlags.h360 = false;
                        this.readingSession.reportId = "SanketLife MV2";
                    }else if (foundBleDevice.name.equalsIgnoreCase("H360")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.h360 = true;
                        this.readingSession.patientId = foundBleDevice.address ;
                        this.readingSession.reportId = "H360";
                    }

                    // Only these two models connect. The phase-0 timer keeps running, so if no
                    // reading arrives before the count reaches 0, the attempt is aborted. The
                    // connect request uses auto-connect with up to three retries 100 ms apart.
                    if (DeviceFlags.sanketLifeMv || DeviceFlags.h360) {
                        DeviceFlags.flagL = true;
                        DeviceFlags.flagM = false;
                        manager.connect(foundBleDevice.device).useAutoConnect(true).retry(3, 100).enqueue();
                        return;
                    } else if (DeviceFlags.sanket2Ad || DeviceFlags.sanketLifeMvLite || DeviceFlags.sanket3Ad) {
                        AppUtils.showConfirmDialog(this, "CardioLink",
                                getString(R.string.text_upgrade_lite_use_multivital), true, false,
                                "Buy H360", "Cancel", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object result) {
                                        if ((Boolean) result) {
                                            resetSession();
                                            BpActivity.this.finish();
                                            new CustomTabsIntent.Builder().build().launchUrl(BpActivity.this, Uri.parse("https://www.shop.example/collections/all"));
                                        } else {
                                            resetSession();
                                            BpActivity.this.finish();
                                        }
                                    }
                                });
                        this.manager.disconnect().enqueue();
                        this.manager.close();
                        if (this.measureTimer != null) this.measureTimer.cancel();
                        return;
                    } else {
                        AppUtils.showConfirmDialog(this, "CardioLink",
                                getString(R.string.text_use_multivital), true, false,
                                "Buy MultiVital", "Cancel", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object result) {
                                        if ((Boolean) result) {
                                            resetSession();
                                            BpActivity.this.finish();
                                            new CustomTabsIntent.Builder().build().launchUrl(BpActivity.this, Uri.parse("https://shop.example/collections/all"));
                                        } else {
                                            resetSession();
                                            BpActivity.this.finish();
                                        }
                                    }
                                });
                        this.manager.disconnect().enqueue();
                        this.manager.close();
                        if (this.measureTimer != null) this.measureTimer.cancel();
                        return;
                    }
                }
                // Reached only when the chosen device has no name.
                stopMeasurement();
            }
        }

    }

    /**
     * Sends the start sequence with 100 ms pauses between writes. For the four listed protocol
     * versions, when both stored pressure values are non-zero, the stored systolic and diastolic
     * strings are sent between m and k. In every other case only l and then k are sent.
     * protocolVersion must already be set, which onFirmwareVersion does.
     */
    private void sendCalibrationCommands() {
        System.out.println("Device writeCharactersticsCalibrate----------------");
        if (this.readingSession.protocolVersion.equalsIgnoreCase("6.0") || this.readingSession.protocolVersion.equalsIgnoreCase("6.1") || this.readingSession.protocolVersion.equalsIgnoreCase("5.3") || this.readingSession.protocolVersion.equalsIgnoreCase("6.2")) {
            if (DeviceFlags.systolic.equalsIgnoreCase("0") || DeviceFlags.diastolic.equalsIgnoreCase("0")) {
                Log.e(logTag, "writeCharactersticsCalibrate: Entered in non-calibration loop");
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }

                bleController.sendCommand("l");
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }

                bleController.sendCommand("k");
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }

                return;
            } else {
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
                bleController.sendCommand("l");
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
                bleController.sendCommand("m");

                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
                bleController.sendCommand(DeviceFlags.systolic);

                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
                bleController.sendCommand(DeviceFlags.diastolic);

                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
                bleController.sendCommand("k");
                return;
            }
        } else {
            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }

            bleController.sendCommand("l");
            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }

            bleController.sendCommand("k");
            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stores each reading as ints in the two parallel lists, systolic into temperatureValues and
     * diastolic into glucoseValues, which keeps their sizes equal. A 5 s replay timer starts only
     * if none is running.
     */
    private void addReading(double sys, double dia) {
        readingSession.temperatureValues.add((int) sys);
        readingSession.glucoseValues.add((int) dia);

        if (!readingTimerRunning) {
            readingTimer = new ReadingTimer(5000, 1000);
            readingTimer.start();
            readingTimerRunning = true;
        }
    }

    /**
     * Replays the stored readings on screen one per tick, starting from the first, then shows the
     * latest pair on finish. An index past the end is skipped, but the index still advances.
     */
    private class ReadingTimer extends CountDownTimer {
        int index = 0;

        public ReadingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            BpActivity.this.runOnUiThread(() -> showStoredReading());
        }

        private void showStoredReading() {
            if (index < readingSession.temperatureValues.size()) {
                tvSysVal.setText(readingSession.temperatureValues.get(index) + "");
                tvDiaVal.setText(readingSession.glucoseValues.get(index) + "");
            }
            index++;
        }

        @SuppressLint("SetTextI18n")
        public void onFinish() {
            if (readingSession.temperatureValues.size() > 0 && readingSession.glucoseValues.size() > 0) {
                tvSysVal.setText(readingSession.temperatureValues.get(readingSession.temperatureValues.size() - 1) + "");
                tvDiaVal.setText(readingSession.glucoseValues.get(readingSession.glucoseValues.size() - 1) + "");
            }
            readingTimerRunning = false;
        }
    }

    /**
     * stopMeasurement runs before the text is set, so Device Disconnected replaces the retry
     * prompt it writes.
     */
    @Override
    public void onDeviceDisconnected(@NonNull final BluetoothDevice device) {
        stopMeasurement();
        tvInstructions.setText("Device Disconnected");
        super.onDeviceDisconnected(device);
    }

    @Override
    public void onDeviceDisconnecting(@NonNull final BluetoothDevice device) {
        super.onDeviceDisconnecting(device);
        tvInstructions.setText("Disconnecting....");
    }

    @Override
    public void onDeviceConnecting(@NonNull final BluetoothDevice device) {
        super.onDeviceConnecting(device);
        tvInstructions.setText("Connecting....");

    }

    /**
     * Only updates the status text; measuring starts when the first reading arrives.
     */
    @Override
    public void onDeviceConnected(@NonNull final BluetoothDevice device) {
        super.onDeviceConnected(device);
        tvInstructions.setText("Connected...");

        Log.e(logTag, "We are Here Now 2");
        if (DeviceFlags.sanketOne) {

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBloodPressureReceived(BluetoothDevice device, int sys, int dia, byte[] values) {
        // firstReadingPending is cleared here, so only the first reading after it is set moves the flow
        // into phase 1. That reading restarts a 15 s timer, and later readings only add values.
        if (firstReadingPending) {
            tvInstructions.setText("Measuring...");
            firstReadingPending = false;
            countdownSeconds = 15;
            measureDurationMs = 15000L;
            measurePhase = 1;
            // For the usual phase-0 timer this onFinish does nothing. The timer is then cancelled
            // and replaced by a 15 s phase-1 timer.
            measureTimer.onFinish();
            measureTimer.cancel();
            measureTimer = new MeasureTimer(measurePhase, measureDurationMs, tickIntervalMs);
            measureTimer.start();
        }

        // Only values strictly between 30 and 250 are shown and stored: 120/80 is kept, while 30
        // or 250 in either field is dropped. The phase switch above still happens when the first
        // reading is rejected.
        if (sys > 30 && sys < 250 && dia > 30 && dia < 250) {
            tvSysVal.setText(Integer.toString(sys));
            tvDiaVal.setText(Integer.toString(dia));
            addReading(sys, dia);
        }
    }


    @Override
    public void onBatteryValueReceived(@NonNull BluetoothDevice device, int memoryCount) {
        // Stores the value reported through this callback as the session's measurementCount.
        this.readingSession.measurementCount = memoryCount;
    }

    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String deviceId) {
        System.out.println("Device onDeviceIdReceived-0----------" + deviceId);

        Log.e(logTag, "onDeviceIDReceived: " + device.getAddress().replace(":", ""));
        // Only for these three flags is the reported id replaced; otherwise it is stored unchanged
        // as patientId.
        if (DeviceFlags.sanketLifeMv2 || DeviceFlags.h360 || DeviceFlags.cuffEsp32) {
            // Derive the device id from the last three bytes of the MAC address
            String devId = device.getAddress().replace(":", "");
            devId = devId.substring(6, 12);
            // Example: the address AA:BB:CC:11:22:33 becomes AABBCC112233, then 112233, which
            // parsed as hex gives the id 1122867.
            BigInteger bigInteger = new BigInteger(devId, 16);

            deviceId = bigInteger.toString();

        }
        this.readingSession.patientId = deviceId;
    }

    /**
     * A null version is stored as test. That matches none of the listed calibration versions, so
     * the short l-then-k sequence is sent.
     */
    @Override
    public void onFirmwareVersion(BluetoothDevice device, String version) {
        if (version != null)
            this.readingSession.protocolVersion = version;
        else this.readingSession.protocolVersion = "test";
        Log.e(logTag, "BP onFirmwareVersion: " + version);
        System.out.println("Device onFirmwareVersion----------------");
        sendCalibrationCommands();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
