/*
 * Runs one blood-pressure reading over Bluetooth LE, from scanning to handing the result to the
 * user list screen. onCreate or a tap on the instruction text starts a batched scan and a phase-0
 * MeasureTimer, and on its tick at the counter value 10 handleDeviceType picks the strongest
 * listed device, sets the static DeviceFlags and either connects or shows a purchase dialog.
 * Callbacks from MultiVitalBleManager then drive the session: the firmware version triggers
 * sendCalibrationCommands, the device id fills dataStore.patientId, and each pressure reading is
 * appended to dataStore and moves the timer into phase 1. Phase 1 either retries or enters phase
 * 2, whose finish sends the closing commands, disconnects and opens UserListActivity. The shared
 * ScanSession singleton carries readings and ids to the next screen, so resetData must run before
 * a new attempt.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.ScanSession;
import util.SessionManager;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import ble.MultiVitalBleManager;
import ble.BloodPressureListener;

import app.ble.ScannedDevice;

/**
 * Gets pressure readings through the BloodPressureListener callbacks and the scan and connection
 * hooks of BaseActivity. The inherited manager field is the connection that disconnect and close
 * act on, while bleManager is the same MultiVitalBleManager instance, kept with its own type so
 * commands can be written.
 */
public class BPNewActivity extends BaseActivity implements BloodPressureListener {
    @BindView(R.id.button_history_detail_back)
    Button back;

    @BindView(R.id.tv_progress)
    TextView tvInstructions;
    @BindView(R.id.tv_sys_title)
    TextView tvSysTitle;
    @BindView(R.id.tv_dia_title)
    TextView tvDiaTitle;
    @BindView(R.id.tv_sys_val)
    TextView tvSysVal;
    @BindView(R.id.tv_dia_val)
    TextView tvDiaVal;
    @BindView(R.id.text_title_report)
    MaterialTextView text_title_report;
    @BindView(R.id.tv_date)
    MaterialTextView tv_date;

    @BindView(R.id.button_save)
    AppCompatButton button_save;

    /**
     * Permissions requested under request code 2 on API 31 and higher, both from onCreate and from
     * onScanResults.
     */
    public static final String[] bleRequestPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    @BindView(R.id.circleViewGraphPlotting)
    CircleProgressView circleViewGraphPlotting;
    int pendingReadings = 0;
    private ScanSession dataStore;
    private SessionManager sessionHelper;
    private MultiVitalBleManager bleManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;
    private ReplayTimer replayTimer;
    private AppCompatButton backButton;
    /**
     * Countdown shown on the circle view, whose maximum onCreate sets to 30. It is decremented
     * once per tick, separately from the timer's own remaining time, and the phase-0 tick acts on
     * the values 10 and 0.
     */
    private int countdownSeconds = 30;
    private long timeoutMillis = 30000;
    private long remainingMillis;
    private long tickIntervalMillis = 1000;
    private MeasureTimer measureTimer;
    /**
     * Phase given to the next MeasureTimer: 0 scanning, 1 measuring, 2 finishing. A running timer
     * keeps the phase it was built with, so changing this field alone does not change a running
     * timer.
     */
    private int measurePhase = 0;
    private ParcelUuid serviceUuid;
    private String TAG = BpActivity.class.getSimpleName();
    /**
     * True between startScan and the next stopScan. stopMeasurement and handleDeviceType both test
     * it, and handleDeviceType clears it before anything else, so the two cannot keep calling each
     * other.
     */
    private boolean scanning = false;
    private int unusedCounter = 0;
    private boolean replayRunning = false;
    /**
     * Set while a ReplayTimer runs, so a burst of readings starts only one replay;
     * ReplayTimer.onFinish clears it.
     */
    private boolean replayActive = false;
    /**
     * Counts the extra one-second measuring rounds in phase 1. The fourth finish with too few
     * readings stops retrying, and stopMeasurement sets it back to 0.
     */
    private int retryCount = 0;
    /**
     * Devices from the current scan, rebuilt by each startScan, with each entry's name and signal
     * strength refreshed as batches arrive.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    String extraText = "";

    /**
     * Clears the dataStore readings and counters that openUserList and the timers read.
     * temperatureValues and glucoseValues are cleared together, which keeps them the same length
     * as recordReading expects.
     */
    private void resetData() {
        dataStore.pulseCount = 0;
        dataStore.glucoseCount = 0;

        dataStore.glucoseValues.clear();
        dataStore.temperatureValues.clear();
        dataStore.weightValues.clear();
    }

    /**
     * Returns the listed entry for this result only when it matches and carries an accepted name.
     * A matching entry with a null name stops the search, and a matching entry with any other name
     * also gives null; onScanResults then handles the result as a device not yet listed.
     */
    private ScannedDevice findMatchingDevice(ScanResult result) {
        for (ScannedDevice scannedDevice : scannedDevices) {
            if (scannedDevice.matches(result)) {
                if (scannedDevice.name != null) {
                    // Only the first test ignores case: "MySanket" passes through the lowercase
                    // check, while the other two patterns must appear with exactly the case
                    // written here.
                    if (scannedDevice.name.toLowerCase().contains("sanket") || scannedDevice.name.contains("H360") || scannedDevice.name.contains("cuff_ESP32")) {
                        System.out.println("Device add 2------------------------" + scannedDevice.name);
                        return scannedDevice;
                    }
                    return null;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Starts a fresh attempt when the instruction text is tapped. The old timer is cancelled so
     * its ticks cannot fire handleDeviceType or stopMeasurement during the new scan, and the
     * readings are cleared so openUserList reports only this attempt.
     */
    private void startMeasurement(View v) {

        circleViewGraphPlotting.setVisibility(View.VISIBLE);
        tvInstructions.setText("Connecting...");

        // The counter and the timer length are set back to 30 because phases 1 and 2 shorten them
        // to 2 and 1000.
        countdownSeconds = 30;

        resetData();

        if (measureTimer != null) {
            measureTimer.cancel();
        }
        // A scan still running from the last start must end first: the scanner refuses a second
        // start with the same callback.
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        measurePhase = 0;
        timeoutMillis = 30000;
        measureTimer = new MeasureTimer(measurePhase, timeoutMillis, tickIntervalMillis);
        startScan();
        measureTimer.start();
    }

    /**
     * Copies the latest systolic value into glucoseCount and the latest diastolic into pulseCount
     * before opening the user list. Only temperatureValues is checked for size, which works
     * because recordReading fills both lists together. finish removes this screen so Back does not
     * return to a closed connection.
     */
    private void openUserList() {
        if (dataStore.temperatureValues.size() > 0) {
            dataStore.glucoseCount = dataStore.temperatureValues.get(dataStore.temperatureValues.size() - 1);
            dataStore.pulseCount = dataStore.glucoseValues.get(dataStore.glucoseValues.size() - 1);
        } else {
            dataStore.glucoseCount = 0;
            dataStore.pulseCount = 0;
        }

        Intent intent = new Intent(this, UserListActivity.class);
        intent.putExtra("class", "bp");
        intent.putExtra("deviceId", dataStore.patientId);
        startActivity(intent);
        finish();
    }

    /**
     * Ends an attempt without a result. If a scan is still running, handleDeviceType gets one
     * chance to pick a device; it clears scanning first, so its own calls back into this method
     * skip that step. The device is then sent "l" and disconnected, and the retry counter goes
     * back to 0 so the next attempt gets full retries.
     */
    private void stopMeasurement() {
        if (scanning) {
            handleDeviceType();
        }

        if (measureTimer != null) {
            measureTimer.cancel();
        }

        retryCount = 0;
        bleManager.sendCommand("l");
        manager.disconnect().enqueue();
        manager.close();

        circleViewGraphPlotting.setVisibility(View.GONE);
        tvInstructions.setText("Retry... press again");
    }

    /**
     * Stores one reading by cutting both values to int, with systolic going to temperatureValues
     * and diastolic to glucoseValues at the same index. The first reading of a burst also starts a
     * five-second ReplayTimer that shows the stored values one per second.
     */
    private void recordReading(double systolic, double diastolic) {
        dataStore.temperatureValues.add((int) systolic);
        dataStore.glucoseValues.add((int) diastolic);
        if (!replayActive) {
            replayTimer = new ReplayTimer(5000, 1000);
            replayTimer.start();
            replayActive = true;
        }
    }

    /**
     * Stops the scan and classifies the strongest device by its advertised name. Nothing happens
     * if no scan is running. An empty list, no strongest entry or a null name ends the attempt
     * through stopMeasurement. Each name branch sets one type flag and the reportId, and some also
     * store the address as patientId for later use.
     */
    private void handleDeviceType() {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        } else {
            return;
        }

        // getStrongestDevice also returns null for an empty list; this check ends the attempt
        // before that lookup.
        if (scannedDevices.size() == 0) {
            stopMeasurement();
            return;
        }

        ScannedDevice scannedDevice = getStrongestDevice();
        if (scannedDevice == null) {
            stopMeasurement();
            return;

        }

        if (scannedDevice.name == null) {
            stopMeasurement();
            return;
        }

        System.out.println("Device Type in 1111-----------------" + scannedDevice.name);
        // All type flags are cleared first and each branch then sets its own, because the flags
        // are static and keep their values between runs.
        DeviceFlags.isSanketOne = false;
        DeviceFlags.isSanket2AD = false;
        DeviceFlags.isSanket3AD = false;
        DeviceFlags.isSanketLifeMV = false;
        DeviceFlags.isSanketLifeMVLite = false;
        DeviceFlags.isSanketLifeMV2 = false;
        DeviceFlags.isH360 = false;
        DeviceFlags.isCuffEsp32 = false;
        if (scannedDevice.name.toLowerCase().equalsIgnoreCase("sanket one")) {
            DeviceFlags.isSanketOne = true;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            dataStore.reportId = "SanketOne";

        } else if (scannedDevice.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = true;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            dataStore.reportId = "Sanket2AD";
            dataStore.patientId = scannedDevice.address;
        } else if (scannedDevice.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = true;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            dataStore.reportId = "Sanket3AD";
        } else if (scannedDevice.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = true;
            DeviceFlags.isSanketLifeMVLite = false;
            DeviceFlags.isH360 = false;
            dataStore.reportId = "SanketLifeMV";
        } else if (scannedDevice.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = true;
            dataStore.reportId = "SanketLifeMVL";
        } else if (scannedDevice.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            DeviceFlags.isSanketLifeMV2 = true;
            dataStore.reportId = "SanketLife MV2";
        } else if (scannedDevice.name.equalsIgnoreCase("H360")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            DeviceFlags.isSanketLifeMV2 = false;
            DeviceFlags.isH360 = true;
            DeviceFlags.isCuffEsp32 = false;
            dataStore.patientId = scannedDevice.address;
            dataStore.reportId = "H360";
            System.out.println("Device Type--------------------" + dataStore.reportId);
            System.out.println("Device Type--------------------" + scannedDevice.address);
            System.out.println("Device Type--------------------" + scannedDevice.device);
            System.out.println("Device Type--------------------" + getDeviceName());
        } else if (scannedDevice.name.equalsIgnoreCase("cuff_ESP32")) {
            DeviceFlags.isSanketOne = false;
            DeviceFlags.isSanket2AD = false;
            DeviceFlags.isSanket3AD = false;
            DeviceFlags.isSanketLifeMV = false;
            DeviceFlags.isSanketLifeMVLite = false;
            DeviceFlags.isSanketLifeMV2 = false;
            DeviceFlags.isH360 = false;
            DeviceFlags.isCuffEsp32 = true;
            dataStore.patientId = scannedDevice.address;
            dataStore.reportId = "cuff_ESP32";
            System.out.println("Device Type--------------------" + dataStore.reportId);
            System.out.println("Device Type--------------------" + scannedDevice.address);
            System.out.println("Device Type--------------------" + scannedDevice.device);
            System.out.println("Device Type--------------------" + getDeviceName());


        }

        // Only these three flags lead to a connection, with auto-connect and three retries 100 ms
        // apart. Any other outcome, including a name that matched no branch, shows a dialog,
        // disconnects and cancels the timer, so no reading follows.
        if (DeviceFlags.isSanketLifeMV || DeviceFlags.isH360 || DeviceFlags.isCuffEsp32) {
            DeviceFlags.bpMode = true;
            DeviceFlags.bpMeasurementDone = false;
            manager.connect(scannedDevice.device).useAutoConnect(true).retry(3, 100).enqueue();
        } else if (DeviceFlags.isSanket2AD || DeviceFlags.isSanketLifeMVLite || DeviceFlags.isSanket3AD) {
            // Both dialog answers clear the readings and close this screen; a confirmation also
            // opens the shop page in a custom tab.
            AppUtils.showDialog(this, "VitalCare", getString(R.string.text_upgrade_lite_use_multivital), true, false, "Buy MultiVital", "Cancel", new ResultCallback2() {
                @Override
                public void onResult(Object confirmed) {
                    if ((Boolean) confirmed) {
                        resetData();
                        finish();
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(BPNewActivity.this, Uri.parse("https://devicemaker.example/shop.html"));
                    } else {
                        resetData();
                        finish();
                    }
                }
            });

            System.out.println("Device Id-------------------" + scannedDevice.address);
            manager.disconnect().enqueue();
            manager.close();
            System.out.println("Device Type1--------------------" + dataStore.reportId);
            if (measureTimer != null) {
                measureTimer.cancel();
            }
        } else {
            AppUtils.showDialog(this, "VitalCare", getString(R.string.text_use_multivital), true, false, "Buy MultiVital", "Cancel", new ResultCallback2() {
                @Override
                public void onResult(Object confirmed) {
                    if ((Boolean) confirmed) {
                        resetData();
                        finish();
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(BPNewActivity.this, Uri.parse("https://vitalshop.example/collections/all"));
                    } else {
                        resetData();
                        finish();
                    }
                }
            });

            manager.disconnect().enqueue();
            manager.close();

            if (measureTimer != null) {
                measureTimer.cancel();
            }
        }
    }

    /**
     * Writes a timed command sequence to the connected device. For the four listed protocol
     * versions with both stored calibration values non-zero, the order is "l", "m", systolic,
     * diastolic, "k"; otherwise only "l" and "k". Each write follows a 100 ms Thread.sleep on the
     * calling thread, so the full sequence blocks that thread for about half a second.
     */
    private void sendCalibrationCommands() {
        if (dataStore.protocolVersion.equalsIgnoreCase("6.0") || dataStore.protocolVersion.equalsIgnoreCase("6.1")
                || dataStore.protocolVersion.equalsIgnoreCase("5.3") || dataStore.protocolVersion.equalsIgnoreCase("6.2")) {
            // The calibration values are compared as strings, so only the exact text "0" counts as
            // unset.
            if (!DeviceFlags.systolic.equalsIgnoreCase("0") && !(DeviceFlags.diastolic.equalsIgnoreCase("0"))) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {
                }
                bleManager.sendCommand("l");

                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {
                }
                bleManager.sendCommand("m");

                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {
                }
                bleManager.sendCommand(DeviceFlags.systolic);

                try {
                    Thread.sleep(100);
                } catch (Exception ignore) {
                }
                bleManager.sendCommand(DeviceFlags.diastolic);

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                bleManager.sendCommand("k");
            } else {
                // Do not perform calibration in this case
                Log.e(TAG, "writeCharactersticsCalibrate: Entered in non-calibration loop");
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                bleManager.sendCommand("l");

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                bleManager.sendCommand("k");

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        } else {
            // Any other version, including "test" set when the firmware gave none, takes this
            // short "l" then "k" path.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            bleManager.sendCommand("l");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            bleManager.sendCommand("k");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The firmware version is the first step after connecting: it is stored for
     * sendCalibrationCommands, which runs right away and again on every phase-1 retry.
     */
    @Override
    public void onFirmwareVersion(BluetoothDevice device, String firmwareVersion) {
        if (null != firmwareVersion) {
            dataStore.protocolVersion = firmwareVersion;
        } else {
            dataStore.protocolVersion = "test";
        }
        Log.e(TAG, "BP onFirmwareVersion: " + firmwareVersion);
        sendCalibrationCommands();
    }

    public void clearScanResults() {
        scannedDevices.clear();
    }

    protected void checkBleFeature() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns the entry with the highest signal strength, or null for an empty list. For strengths
     * -70, -55 and -90 the loop keeps -70, replaces it with -55 and skips -90, so the -55 device
     * wins.
     */
    public ScannedDevice getStrongestDevice() {
        ScannedDevice scannedDevice = null;
        // Starts well below any real signal strength, so the first entry always replaces it; on
        // equal strengths the earlier entry stays.
        int i = -20000;
        if (scannedDevices.size() == 0) {
            return scannedDevice;
        }

        for (ScannedDevice s : scannedDevices) {
            if (s.rssi > i) {
                i = s.rssi;
                scannedDevice = s;
            }
        }
        return scannedDevice;
    }

    /**
     * The received value goes into dataStore.measurementCount.
     */
    @Override
    public void onBatteryValueReceived(@androidx.annotation.NonNull BluetoothDevice device, int rssi) {
        dataStore.measurementCount = rssi;
    }


    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    /**
     * With a report delay set in startScan, the scanner sends results in batches to
     * onBatchScanResults, so onScanResult does no work here.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Null batches are dropped so onScanResults can loop without a check.
            if (results != null) {
                onScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        @Override
        public void onScanResult(int i, ScanResult result) {
        }
    };

    /**
     * Clears the device list and starts a low-latency scan that reports batches about once a
     * second. Hardware batching is turned off so the one-second batches come through the software
     * path. The flag set at the end is what the stop paths test before calling stopScan with the
     * same callback.
     */
    protected void startScan() {
        clearScanResults();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(2)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        List<ScanFilter> scanFilters = new ArrayList<>();
        // The filter keeps only devices advertising serviceUuid.
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());

        scanner.startScan(scanFilters, scanSettings, scanCallback);
        scanning = true;
    }

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        bleManager = new MultiVitalBleManager(getApplicationContext());
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    @Override
    protected void onInitialize(Bundle bundle) {

    }

    /**
     * Fills the adapter field as a side effect; onCreate relies on it to turn Bluetooth on when it
     * is off.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Adds newly seen devices whose name fits the accepted patterns and refreshes known ones. For
     * a known device only a non-null advertised name replaces the stored one, while the signal
     * strength is updated every time, which is what getStrongestDevice compares.
     */
    public void onScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            ScannedDevice scannedDevice = findMatchingDevice(result);

            if (scannedDevice == null) {
                // The request is made when either permission is denied on API 31 or higher.
                // It abandons the rest of this batch, and the same request code 2 is used in
                // onCreate.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) &&
                        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, bleRequestPermissions, 2);
                    return;
                } else {
                    if (result.getDevice().getName() != null) {
                        if (result.getDevice().getName().toLowerCase().contains("sanket") || result.getDevice().getName().contains("H360") || result.getDevice().getName().contains("cuff_ESP32")) {
                            System.out.println("Device add------------------------" + result.getDevice().getName());
                            scannedDevices.add(new ScannedDevice(result));
                        }
                    }
                }
            } else {
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    scannedDevice.name = result.getScanRecord().getDeviceName();
                }
                scannedDevice.rssi = result.getRssi();
            }
        }
    }

    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String deviceId) {
        Log.e(TAG, "onDeviceIDReceived: " + device.getAddress().replace(":", ""));
        if (DeviceFlags.isSanketLifeMV2 || DeviceFlags.isH360 || DeviceFlags.isCuffEsp32) {
            System.out.println("Device Data received deviceId-------------" + deviceId);
            System.out.println("Device Data received device-------------" + device);
            // The id is the decimal value of the last three bytes of the MAC address
            String deviceAddress = device.getAddress().replace(":", "");
            String addressSuffix = deviceAddress.substring(6, 12);
            BigInteger bigInteger = new BigInteger(addressSuffix, 16);
            deviceId = bigInteger.toString();
        }
        dataStore.patientId = deviceId;
    }

    /**
     * stopMeasurement sets the retry prompt and disconnects; the text set after it replaces that
     * prompt, so the user sees why the attempt ended.
     */
    @Override
    public void onDeviceDisconnected(@androidx.annotation.NonNull BluetoothDevice device) {
        stopMeasurement();
        tvInstructions.setText("Device Disconnected");
        super.onDeviceDisconnected(device);
    }

    /**
     * Tears down in the order scan, device command, pause, disconnect, data, timers before
     * leaving, so no timer can fire handleDeviceType or openUserList after the screen is gone.
     */
    @Override
    public void onBackPressed() {

        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        // The 100 ms pause separates this write from the manager calls that follow.
        bleManager.sendCommand("l");

        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }

        manager.disconnect().enqueue();
        manager.close();

        resetData();

        if (measureTimer != null) {
            measureTimer.cancel();
        }

        if (replayTimer != null) {
            replayTimer.cancel();
        }
        super.onBackPressed();

    }

    /**
     * Sets up the screen and starts the first attempt right away when Bluetooth is on and, on API
     * 31 and higher, the scan permission is held. The static DeviceFlags are set for
     * blood-pressure mode here because other screens share them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpnew);
        ButterKnife.bind(this);

        text_title_report.setText("Blood Pressure");
        tv_date.setText(DateUtils.getCurrentDate());

        dataStore = ScanSession.getInstance();
        AppUtils.initialize();

        // The mode flags live in DeviceFlags, and handleDeviceType sets bpMode again before
        // connecting.
        DeviceFlags.otherModeActive = false;
        DeviceFlags.otherModePending = false;
        DeviceFlags.bpMode = true;
        DeviceFlags.bpMeasurementDone = false;

        tv_date.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvInstructions.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvDiaTitle.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvDiaVal.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvSysTitle.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvSysVal.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));

        backButton = findViewById(R.id.button_history_detail_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
            }
        });

        tvInstructions.setText("Connecting...");
        // Matches the 30-second countdown, so a full circle is the start of a phase.
        circleViewGraphPlotting.setMaxValue(30);
        sessionHelper = new SessionManager(getApplicationContext());

        // Tapping the instruction text is the only way in this screen to start a new attempt after
        // a failure.
        tvInstructions.setOnClickListener(v -> startMeasurement(v));

        checkBleFeature();

        // When Bluetooth is off and the permissions are held, the adapter is enabled but no scan
        // starts here; the user starts it by tapping the instruction text.
        if (!isBluetoothEnabled()) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) &&
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, bleRequestPermissions, 2);
                return;
            } else if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, bleRequestPermissions, 2);
        } else {
            // Same start as startMeasurement, without its reset steps, because nothing has run
            // yet.
            countdownSeconds = 30;
            timeoutMillis = 30000;
            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            measureTimer = new MeasureTimer(measurePhase, timeoutMillis, tickIntervalMillis);
            startScan();
            measureTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void setDefaultUi() {

    }

    @Override
    public void onDeviceConnecting(@androidx.annotation.NonNull BluetoothDevice device) {
        super.onDeviceConnecting(device);
        tvInstructions.setText("Connecting....");
    }

    @Override
    public void onDeviceConnected(@androidx.annotation.NonNull BluetoothDevice device) {
        super.onDeviceConnected(device);
        tvInstructions.setText("Connected...");
        Log.e(TAG, "We are Here Now 2");

        boolean sanketOne = DeviceFlags.isSanketOne;
    }

    @Override
    public void onDeviceDisconnecting(@androidx.annotation.NonNull BluetoothDevice device) {
        super.onDeviceDisconnecting(device);
        tvInstructions.setText("Disconnecting....");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBloodPressureReceived(BluetoothDevice device, int systolic, int diastolic, byte[] encryptedData) {

        // On the first reading restart the timer in the measuring phase

        if (firstReadingPending) {
            tvInstructions.setText("Measuring...");
            firstReadingPending = false;

            countdownSeconds = 30;
            timeoutMillis = 30000;

            measurePhase = 1;
            // Calling onFinish on the phase-0 timer only runs its empty scan-timeout case. The
            // timer is then replaced by a 30-second phase-1 timer, so the scan-phase checks at 10
            // and 0 no longer run once readings arrive.
            measureTimer.onFinish();
            measureTimer.cancel();
            measureTimer = new MeasureTimer(measurePhase, timeoutMillis, tickIntervalMillis);
            measureTimer.start();
        }

        Log.e(TAG, "onBPDataReceived: " + systolic + "/" + diastolic);

        tvSysVal.setText(Integer.toString(systolic));
        tvDiaVal.setText(Integer.toString(diastolic));

        // Called for every reading, so the lists grow with each value the device sends during the
        // measuring phase.
        recordReading((double) systolic, (double) diastolic);
    }

    /**
     * Countdown whose meaning depends on the phase fixed at construction. Each phase's onFinish
     * builds the next timer in measureTimer, so the session moves 1 to 2 or repeats 1 without any
     * outside call. Phase 0 does its work in onTick and not in onFinish.
     */
    private class MeasureTimer extends CountDownTimer {
        private int phase;

        public MeasureTimer(int phase, long timeoutMillis, long tickIntervalMillis) {
            super(timeoutMillis, tickIntervalMillis);
            this.phase = phase;
        }

        @Override
        public void onFinish() {
            switch (phase) {
                case 0: // Scan timeout
                    break;
                case 1: // Measurement timeout
                    // Moves on once both lists hold at least two readings or three retry rounds
                    // have run. With only one reading, the 30-second timer ends with retryCount 0
                    // and becomes 1; the next three one-second rounds raise it to 2 and 3, and the
                    // fourth finish goes to phase 2.
                    if ((dataStore.temperatureValues.size() > 1 && dataStore.glucoseValues.size() > 1)
                            || retryCount == 3) {

                        bleManager.sendCommand("l");
                        countdownSeconds = 2;
                        timeoutMillis = 1000;
                        measurePhase = 2;
                        measureTimer = new MeasureTimer(measurePhase, timeoutMillis, tickIntervalMillis);
                        measureTimer.start();
                        DeviceFlags.bpMeasurementDone = true;
                    } else {
                        retryCount++;
                        countdownSeconds = 2;
                        timeoutMillis = 1000;
                        measurePhase = 1;
                        measureTimer = new MeasureTimer(measurePhase, timeoutMillis, tickIntervalMillis);
                        // The new timer is built before the commands are sent, and the sends pause
                        // this thread for about half a second before the timer starts.
                        sendCalibrationCommands();
                        measureTimer.start();
                    }
                    break;
                case 2: // Post measurement timeout
                    // Ends a running replay early so the latest reading shows before the screen
                    // changes.
                    if (replayTimer != null && replayActive) {
                        replayTimer.onFinish();
                    }

                    // The two commands are spaced 250 ms apart before the manager calls.
                    // openUserList then finishes this activity.
                    bleManager.sendCommand("l");

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) { }

                    bleManager.sendCommand("z");

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) { }

                    manager.disconnect().enqueue();
                    manager.close();

                    // openUserList reads the lists, so they are left as they are on this path.
                    openUserList();
                    break;
            }
        }

        /**
         * Updates the counter and circle on the UI thread. In phase 0 the counter reaches 10 after
         * twenty ticks, about 20 seconds into the scan, which is when handleDeviceType picks a
         * device; reaching 0 ends the attempt.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {

                    if (phase == 0) {
                        countdownSeconds--;
                        if (countdownSeconds == 10) {
                            Log.e(TAG, "Here  46 onDeviceConnected: ");
                            handleDeviceType();
                        }

                        if (countdownSeconds == 0) {
                            stopMeasurement();
                        }

                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    } else if (phase == 1) {
                        countdownSeconds--;
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    } else if (phase == 2) {
                        countdownSeconds--;

                        if (countdownSeconds == 5) {
                            if (dataStore.temperatureValues.size() > 0 &&
                                    dataStore.glucoseValues.size() > 0) {
                                tvSysVal.setText(String.valueOf(dataStore.temperatureValues.get(dataStore.temperatureValues.size() - 1)));
                                tvDiaVal.setText(String.valueOf(dataStore.glucoseValues.get(dataStore.glucoseValues.size() - 1)));
                            }
                        }
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    }
                }
            });
        }
    }

    /**
     * Shows the stored readings one per tick for five seconds after a new reading, then the latest
     * pair. The index starts at 0 for each new timer, so each replay starts from the first stored
     * reading.
     */
    private class ReplayTimer extends CountDownTimer {
        int index = 0;

        public ReplayTimer(long timeoutMillis, long tickIntervalMillis) {
            super(timeoutMillis, tickIntervalMillis);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            if (dataStore.temperatureValues.size() > 0 &&
                    dataStore.glucoseValues.size() > 0) {
                tvSysVal.setText(String.valueOf(dataStore.temperatureValues.get(dataStore.temperatureValues.size() - 1)));
                tvDiaVal.setText(String.valueOf(dataStore.glucoseValues.get(dataStore.glucoseValues.size() - 1)));
            }
            replayActive = false;
        }

        /**
         * Indexes past the end of the list show nothing but still advance. With two stored
         * readings, the ticks show index 0 and then 1, and the later ticks change nothing.
         */
        private void showNextReading() {
            if (index < dataStore.temperatureValues.size()) {
                tvSysVal.setText("" + String.valueOf(dataStore.temperatureValues.get(index)));
                tvDiaVal.setText("" + String.valueOf(dataStore.glucoseValues.get(index)));
            }
            index++;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

            // The lambda runs showNextReading on the UI thread because it sets view text.
            runOnUiThread(() -> showNextReading());
        }
    }

}
