/*
 * Measures SpO2 from a BLE device in stages run by MeasureTimer: a scan countdown collects
 * advertisers whose names contain "sanket" or "H360", the one with the strongest RSSI is connected
 * through manager, and reading windows repeat while MultiVitalBleManager delivers values to this
 * listener. Accepted readings build up in the ScanSession instance, and the highest one becomes
 * sessionCount when the result screen opens. Each new MeasureTimer copies its mode and duration
 * from measureMode, timeoutMillis and tickMillis at creation, so code that swaps timers sets those
 * fields first. Static DeviceFlags switches are set from the selected device's name, and decide
 * whether it connects or shows a purchase dialog.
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
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import callback.ResultCallback2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.ble.ScannedDevice;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import manager.BleEventListener;
import ble.MultiVitalBleManager;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.ScanSession;
import util.SessionManager;

public class SpO2Activity extends BaseActivity implements BleEventListener {

    /**
     * Runtime permissions requested together on Android 12 and later, always with request code 2.
     */
    public static final String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;

    @BindView(R.id.button_history_detail_back)
    Button back;
    @BindView(R.id.tv_date)
    MaterialTextView tv_date;
    @BindView(R.id.button_save)
    Button button_save;
    @BindView(R.id.text_title_report)
    TextView text_title_report;
    @BindView(R.id.tvInstructions)
    TextView tvInstructions;
    @BindView(R.id.tv_spo_title)
    TextView tv_spo_title;
    @BindView(R.id.circleViewGraphPlotting)
    CircleProgressView circleViewGraphPlotting;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_spo2_val)
    TextView tv_spo2_val;
    /**
     * Devices found in the current scan; startScan clears it, and onScanResults adds to it or
     * updates its entries.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<ScannedDevice>();
    int retryCount = 0;
    String lastMessage = "";
    /**
     * Set on every tick to the milliseconds left on the running timer.
     */
    private long elapsedMillis;
    /**
     * Seconds shown on the progress ring, decremented once per tick; in mode 0 the values 10 and 0
     * trigger device selection and abort.
     */
    private int countdownSeconds = 45;
    /**
     * Duration for the next MeasureTimer; 45000 ms at one tick per second gives 45 ticks.
     */
    private long timeoutMillis = 45000L;
    /**
     * Mode for the next MeasureTimer: 0 scans and counts down, 1 repeats reading windows, and 2
     * ends the measurement in onFinish.
     */
    private int measureMode = 0;
    private long tickMillis = 1000L;
    private String logTag = SpO2Activity.class.getSimpleName();
    private MultiVitalBleManager bleManager;
    @BindView(R.id.buttonStop)
    MaterialButton buttonStop;
    /**
     * The current countdown; it is replaced, not restarted, whenever the mode or duration changes.
     */
    private MeasureTimer timer;
    /**
     * Keeps stopScan to a single call per started scan; every path that stops the scanner also
     * clears this flag.
     */
    private boolean scanning = false;
    private ParcelUuid serviceUuid;
    private SessionManager dataStore;
    private int attempts = 0;
    private ScanSession measurementData;
    private boolean finished = false;
    private boolean measuring = false;

    /**
     * Only batched results are handled, because startScan sets a report delay, so the scanner
     * delivers results in batches through onBatchScanResults.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                onScanResults(results);
            }
        }
    };

    /**
     * Clears the count and both value lists in the shared session, so readings from an earlier
     * attempt do not count toward the next result.
     */
    private void resetMeasurementData() {
        measurementData.sessionCount = 0;
        measurementData.pulseValues.clear();
        measurementData.spo2Values.clear();
    }

    /**
     * Looks only at the first stored device that matches the result, then stops the loop; it
     * returns that device only if its name contains "sanket" in any case or "H360" exactly. A null
     * return makes onScanResults treat the result as a new device.
     */
    private ScannedDevice findMatchingDevice(ScanResult result) {
        for (ScannedDevice scannedDevice : scannedDevices) {
            if (scannedDevice.matches(result)) {
                if (scannedDevice.name != null) {
                    if (!scannedDevice.name.toLowerCase().contains("sanket") && !scannedDevice.name.contains("H360")) {
                        return null;
                    }
                    return scannedDevice;
                }
                break;
            }
        }

        return null;
    }

    /**
     * Started by tapping the instructions, for example after "Retry... press again". It starts
     * again in scanning mode 0, even if a reading arrived in an earlier attempt.
     */
    private void startMeasurement(View view) {
        // Restarts from mode 0 with a 15-second countdown: the tick at 10 picks a device and the
        // tick at 0 aborts if nothing has changed the mode by then.
        circleViewGraphPlotting.setVisibility(View.VISIBLE);
        tvInstructions.setText("Connecting...");
        countdownSeconds = 15;
        resetMeasurementData();
        // The old timer and any running scan are stopped first, so their callbacks do not act on
        // the new attempt.
        if (timer != null) {
            timer.cancel();
        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        measureMode = 0;
        timeoutMillis = 45000L;
        timer = new MeasureTimer(measureMode, timeoutMillis, tickMillis);
        startScan();
        timer.start();
    }

    private void onStopClick(View view) {
        stopAndShowResult();
    }

    /**
     * With at least one reading it opens UserListActivity; with none it shows a dialog whose text
     * depends on the firmware version reported earlier, and pressing Ok closes the screen.
     */
    private void finishWithResult() {
        if (measurementData.pulseValues.size() >= 1) {
            // The peak reading is the result, and 100 is stored as 99. For readings 95, 97 and 100
            // the peak is 100, so sessionCount becomes 99; for 95 and 97 it stays 97.
            measurementData.sessionCount = Collections.max(measurementData.pulseValues);
            if (measurementData.sessionCount == 100) {
                measurementData.sessionCount = 99;
            }
            Intent showReportIntent = new Intent(SpO2Activity.this, UserListActivity.class);
            showReportIntent.putExtra("class", "from_spo2");
            // patientId holds the device address from onDeviceSelected, or the id from
            // onDeviceIdReceived if that came later.
            showReportIntent.putExtra("deviceId", measurementData.patientId);
            startActivity(showReportIntent);
            finish();
        } else {
            if (measurementData.protocolVersion.equalsIgnoreCase("6.1")) {
                AppUtils.showDialog(SpO2Activity.this, "SanketLife", "Please place your finger properly on the sensor and please try again", true, false, "Ok", "", new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        boolean yes = (boolean) result;
                        if (yes) {
                            resetMeasurementData();
                            finish();
                        }
                    }
                });
            } else {
                AppUtils.showDialog(SpO2Activity.this, "SanketLife", "Some problem in getting data. Please try again", true, false, "Ok", "", new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        boolean yes = (boolean) result;
                        if (yes) {
                            resetMeasurementData();
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * If the scan is still running, onDeviceSelected runs first; it clears scanning before any
     * nested call here, so the nesting ends after one level. The ring is then hidden, and the
     * prompt tells the user to tap again, which starts startMeasurement.
     */
    private void abortMeasurement() {
        if (scanning) {
            onDeviceSelected();
        }
        if (timer != null) {
            timer.cancel();
        }
        // The disconnect request is queued before close.
        manager.disconnect().enqueue();
        manager.close();
        circleViewGraphPlotting.setVisibility(View.GONE);
        tvInstructions.setText("Retry... press again");
    }

    /**
     * Each accepted SpO2 value is stored in pulseValues, the list that finishWithResult and
     * MeasureTimer take the maximum from.
     */
    private void addReading(long value) {
        measurementData.pulseValues.add((int) value);
    }

    /**
     * Runs from the stop button. It sends "l" to the device, then blocks the calling thread for
     * 250 ms before disconnecting and building the result.
     */
    private void stopAndShowResult() {
        if (timer != null) {
            timer.cancel();
        }
        bleManager.sendCommand("l");
        try {
            Thread.sleep(250);
        } catch (Exception e) {
            //Do nothing
        }
        manager.disconnect().enqueue();
        manager.close();
        finishWithResult();
    }

    /**
     * Runs when the mode-0 countdown reaches 10 or from abortMeasurement. It acts only while a
     * scan is running, and it stops that scan before choosing a device.
     */
    private void onDeviceSelected() {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
            if (scannedDevices.size() == 0) {
                abortMeasurement();
            } else {
                ScannedDevice selectedDevice = pickStrongestDevice();
                if (selectedDevice != null) {
                    if (selectedDevice.name != null) {
                        // Only the four flags tested below are cleared first, so a name that
                        // matches no branch leaves all four false and falls through to the
                        // purchase dialog.
                        DeviceFlags.isH360 = false;
                        DeviceFlags.isSanketLifeMv = false;
                        DeviceFlags.isSanketLifeMvLite = false;
                        DeviceFlags.isSanketLifeMv2 = false;
                        // The name is lowercased and then compared ignoring case, so "SANKET ONE"
                        // and "Sanket One" both match.
                        if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket one")) {
                            DeviceFlags.isSanketOne = true;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            measurementData.reportId = "SanketOne";
                            measurementData.patientId = selectedDevice.address;
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = true;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            measurementData.reportId = "Sanket2AD";
                            measurementData.patientId = selectedDevice.address;
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = true;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            measurementData.patientId = selectedDevice.address;
                            measurementData.reportId = "Sanket3AD";
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = true;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            measurementData.patientId = selectedDevice.address;
                            measurementData.reportId = "SanketLifeMV";
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = true;
                            DeviceFlags.isSanketLifeMv2 = false;
                            measurementData.patientId = selectedDevice.address;
                            measurementData.reportId = "SanketLifeMVLS";
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = true;
                            measurementData.patientId = selectedDevice.address;
                            measurementData.reportId = "SanketLife MV2";
                        } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("H360")) {
                            DeviceFlags.isSanketOne = false;
                            DeviceFlags.isSanket2Ad = false;
                            DeviceFlags.isSanket3Ad = false;
                            DeviceFlags.isSanketLifeMv = false;
                            DeviceFlags.isSanketLifeMvLite = false;
                            DeviceFlags.isSanketLifeMv2 = false;
                            DeviceFlags.isH360 = true;
                            measurementData.patientId = selectedDevice.address;
                            measurementData.reportId = "H360";
                        }
                        // Sanket One, 2AD and 3AD are recognised but not accepted; they get the
                        // purchase dialog, and the connection and timer are stopped right away.
                        if (!DeviceFlags.isSanketLifeMv && !DeviceFlags.isSanketLifeMvLite && !DeviceFlags.isSanketLifeMv2 && !DeviceFlags.isH360) {
                            AppUtils.showDialog(SpO2Activity.this, "SanketLife", getString(R.string.text_use_multivital), true, false, "Buy MultiVital", "Cancel", new ResultCallback2() {
                                @Override
                                public void onResult(Object result) {
                                    boolean yes = (boolean) result;
                                    if (yes) {
                                        resetMeasurementData();
                                        finish();
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        customTabsIntent.launchUrl(SpO2Activity.this, Uri.parse("https://vendor.example/shop.html"));
                                    } else {
                                        resetMeasurementData();
                                        finish();
                                    }
                                }
                            });
                            manager.disconnect().enqueue();
                            manager.close();
                            if (timer != null) {
                                timer.cancel();
                            }
                        } else {
                            // Accepted devices are connected with auto-connect and up to three
                            // retries 100 ms apart, and SpO2 readings are unlocked first so
                            // onSpo2Received keeps them.
                            DeviceFlags.isTestMode = true;
                            DeviceFlags.isSpo2Locked = false;
                            manager.connect(selectedDevice.device).useAutoConnect(true).retry(3, 100).enqueue();
                        }
                    } else {
                        abortMeasurement();
                    }
                } else {
                    abortMeasurement();
                }
            }
        }
    }

    /**
     * A null model is stored as "test". finishWithResult compares this value to "6.1" to choose
     * its failure message.
     */
    @Override
    public void onFirmwareVersion(BluetoothDevice device, String model) {
        if (model != null) {
            measurementData.protocolVersion = model;
        } else {
            measurementData.protocolVersion = "test";
        }
    }

    public void clearDevices() {
        scannedDevices.clear();
    }

    /**
     * The screen closes at once on hardware without Bluetooth LE.
     */
    protected void checkBleSupport() {
        boolean ble = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!ble) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns the device with the highest RSSI, keeping the first one on a tie. For RSSI values
     * -70, -55 and -55 it returns the first -55 device; for an empty list it returns null. The
     * start value of -20000 is lower than any RSSI, so the first device always replaces it.
     */
    public ScannedDevice pickStrongestDevice() {
        ScannedDevice selectedDevice = null;
        if (scannedDevices.size() != 0) {
            int currentStrongest = -20000;
            for (ScannedDevice scannedDevice : scannedDevices) {
                if (scannedDevice.rssi > currentStrongest) {
                    selectedDevice = scannedDevice;
                    currentStrongest = scannedDevice.rssi;
                }
            }
        }
        return selectedDevice;
    }

    /**
     * The device list is emptied first, so each attempt chooses only among devices heard during
     * its own scan.
     */
    protected void startScan() {
        clearDevices();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        // Scan mode 2 is low latency, and the 1000 ms report delay makes the scanner deliver
        // results in batches about once a second.
        ScanSettings settings =
                new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(2)
                        .setReportDelay(1000)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder()
                .setServiceUuid(serviceUuid)
                .build());

        scanner.startScan(filters, settings, scanCallback);
        // Set only after startScan returns without throwing.
        scanning = true;
    }


    /**
     * Stores the int this callback receives in measurementCount.
     */
    @Override
    public void onBatteryValueReceived(@NonNull final BluetoothDevice device, final int rssi) {
        measurementData.measurementCount = rssi;
    }

    /**
     * Adds each new advertiser whose name fits, or updates the name and RSSI of one already
     * stored, so pickStrongestDevice sees the latest signal strength.
     */
    public void onScanResults(List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            ScannedDevice device = findMatchingDevice(result);
            if (device == null) {

                // The request fires when either permission is missing on Android 12 or later.
                // The rest of the batch is then dropped.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, bluetoothPermissions, 2);
                    return;
                } else {
                    // The name is read from the BluetoothDevice here, but for devices already
                    // stored it is refreshed from the scan record below.
                    if (result.getDevice().getName() != null) {
                        if (result.getDevice().getName().toLowerCase().contains("sanket") || result.getDevice().getName().contains("H360")) {
                            device = new ScannedDevice(result);
                            scannedDevices.add(device);
                        }
                    }
                }
            } else {
                // The scan-record name replaces the stored one only when it is present, so a
                // packet without a name keeps the earlier name.
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    device.name = result.getScanRecord().getDeviceName();
                }
                device.rssi = result.getRssi();
            }

        }

    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        // The same instance is kept in bleManager so the activity can send it commands;
        // registering this activity as its callback target routes readings and connection events
        // here.
        bleManager = new MultiVitalBleManager(getApplicationContext());
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Stores the manager and adapter in fields; onCreate uses bluetoothAdapter afterwards to
        // turn the radio on.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            //returning false as the bluetoothAdapter is null or Bluetooth is not enabled
            return false;
        }
        return true;
    }

    @Override
    public void onDeviceIdReceived(BluetoothDevice device, String deviceId) {
        Log.e(logTag, "onDeviceIDReceived: " + deviceId);
        // For SanketLife MV2 and H360 the id reported by the device is replaced by a number
        // derived from the MAC.
        if (DeviceFlags.isSanketLifeMv2 || DeviceFlags.isH360) {
            // derive the id from the last three bytes of the MAC address
            String mac = device.getAddress();
            mac = mac.replace(":", "");
            // After the colons are removed the MAC has 12 hex digits, and characters 6 to 11 are
            // its last three bytes. A MAC ending in 12:34:56 gives "123456", which as hex is
            // 1193046, stored as the text "1193046".
            mac = mac.substring(6, 12);
            BigInteger bi = new BigInteger(mac, 16);
            System.out.println(bi.toString());
            deviceId = bi.toString();
        }
        // A null id is stored as the empty string.
        if (deviceId != null) {
            measurementData.patientId = deviceId;
        } else {
            measurementData.patientId = "";
        }
    }

    @Override
    public void onDeviceDisconnected(@NonNull final BluetoothDevice device) {
        // abortMeasurement sets its retry prompt first, and the next line replaces it, so the user
        // sees "Device Disconnected".
        abortMeasurement();
        tvInstructions.setText("Device Disconnected");
        super.onDeviceDisconnected(device);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }

    /**
     * Sends "l" and waits 100 ms before teardown. The timer and a running scan are stopped before
     * super finishes the activity, so no tick or scan result runs afterwards.
     */
    @Override
    public void onBackPressed() {
        bleManager.sendCommand("l");
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            //Do nothing
        }
        manager.disconnect().enqueue();
        manager.close();
        // Clears the shared session readings before leaving, so they are not carried into the next
        // screen that uses it.
        resetMeasurementData();
        if (timer != null) {
            timer.cancel();
        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2);
        // Must follow setContentView so the @BindView fields resolve against this layout.
        ButterKnife.bind(this);
        text_title_report.setText("Blood Pressure");
        tv_date.setText(DateUtils.getCurrentDate());
        // The session is reset at once, so values left from an earlier measurement are dropped
        // before scanning starts.
        measurementData = ScanSession.getInstance();
        measurementData.reset();
        AppUtils.initialize();
        DeviceFlags.isTestMode = true;
        DeviceFlags.isSimulated = false;
        DeviceFlags.isSecondaryMode = false;
        text_title_report.setText(getResources().getString(R.string.txt_spo2));
        tv_spo2_val.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_bold)));
        tv_spo_title.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_bold)));
        tv_progress.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tv_date.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvInstructions.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.aileron_regular)));
        tvInstructions.setText("Connecting...");
        dataStore = new SessionManager(getApplicationContext());
        back.setOnClickListener(new View.OnClickListener() {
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
        // Tapping the instructions runs startMeasurement, which is how the user retries after an
        // abort or after Bluetooth was off at launch.
        tvInstructions.setOnClickListener(this::startMeasurement);
        checkBleSupport();
        if (!isBluetoothEnabled()) {
            // When permissions are missing, this path returns before the remaining code, including
            // the stop button listener, runs.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, bluetoothPermissions, 2);
                return;
            } else if (bluetoothAdapter != null) {
                // Turning the adapter on here does not start a scan; measurement begins only when
                // the user taps the instructions.
                bluetoothAdapter.enable();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            // The stop button below must still get its listener, so no return here.
            ActivityCompat.requestPermissions(this, bluetoothPermissions, 2);
        } else {
            // Normal start: mode 0 with the default 45000 ms timer and a ring scaled to 15,
            // matching the 15-second countdown.
            countdownSeconds = 15;
            circleViewGraphPlotting.setMaxValue(15.0F);
            circleViewGraphPlotting.setVisibility(View.VISIBLE);
            timer = new MeasureTimer(measureMode, timeoutMillis, tickMillis);
            startScan();
            timer.start();
        }
        buttonStop.setOnClickListener(this::onStopClick);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSpo2Received(BluetoothDevice device, long value) {

        // The first reading switches from scanning to a 10-second reading window. The old mode-0
        // timer's onFinish returns at once, so calling it only satisfies the timer API; the cancel
        // is what stops that timer.
        if (firstReadingPending) {
            firstReadingPending = false;
            countdownSeconds = 10;
            timeoutMillis = 10000L;
            measureMode = 1;
            timer.onFinish();
            timer.cancel();
            timer = new MeasureTimer(measureMode, timeoutMillis, tickMillis);
            timer.start();
        }

        if (!DeviceFlags.isSpo2Locked) {
            // Only values from 70 to 100 are kept and shown. For example 65 is dropped, and 97 is
            // stored and shown as "97 %".
            if (value <= 100 && value >= 70) {
                addReading(value);
                tv_spo2_val.setText(value + " %");
            }
        }
    }

    @Override
    public void onDeviceConnecting(@NonNull final BluetoothDevice device) {
        super.onDeviceConnecting(device);
        tvInstructions.setText("Connecting....");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDeviceDisconnecting(@NonNull final BluetoothDevice device) {
        super.onDeviceDisconnecting(device);
        tvInstructions.setText("Disconnecting....");
    }

    @Override
    public void onDeviceReady(@NonNull final BluetoothDevice device) {
        super.onDeviceReady(device);
        tvInstructions.setText("Measuring...");
    }


    @Override
    protected void setDefaultUi() {

    }

    /**
     * A countdown whose mode fixes what each tick and the end do; the mode is copied in at
     * construction, so changing measureMode later affects only timers created after that.
     */
    private class MeasureTimer extends CountDownTimer {
        private int mode = 0;

        public MeasureTimer(int mode, long startTime, long interval) {
            super(startTime, interval);
            this.mode = mode;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            // Mode 0 does nothing at the end, because the abort on the tick at 0 already covers a
            // scan that finds nothing.
            if (mode == 0) {
                return;
            }
            if (mode == 1) {
                // Every window after the first lasts 45 seconds and stays in mode 1, so windows
                // repeat until the user stops or the device disconnects.
                SpO2Activity.this.countdownSeconds = 45;
                SpO2Activity.this.timeoutMillis = 45000L;
                SpO2Activity.this.measureMode = 1;
                if (measurementData.pulseValues.size() >= 1) {
                    tv_spo2_val.setText(String.valueOf(Collections.max(measurementData.pulseValues)) + " %");
                    // The peak so far is shown and stored; a peak from 80 to 100 reveals the stop
                    // button.
                    measurementData.sessionCount = Collections.max(measurementData.pulseValues);
                    if (measurementData.sessionCount >= 80 && measurementData.sessionCount <= 100) {
                        // timer still refers to this finishing instance here, so the cancel leaves
                        // the new timer created below untouched.
                        timer.cancel();
                        buttonStop.setVisibility(View.VISIBLE);
                    }
                }
                // Sends "l", waits 250 ms, then sends "i" before the next window starts.
                bleManager.sendCommand("l");
                try {
                    Thread.sleep(250);
                } catch (Exception e) {
                    //Do nothing
                }
                bleManager.sendCommand("i");
                timer = new MeasureTimer(measureMode, timeoutMillis, tickMillis);
                timer.start();
            } else if (mode == 2) {
                try {
                    Thread.sleep(250);
                } catch (Exception e) {
                    //Do nothing
                }
                // Mode 2 disconnects after a 250 ms pause and then shows the result or the failure
                // dialog.
                manager.disconnect().enqueue();
                manager.close();
                finishWithResult();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stores the time left, not the time elapsed.
            elapsedMillis = millisUntilFinished;
            // Posting to the UI thread keeps the counter and the progress ring updates on the
            // thread that owns the views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == 0) {
                        countdownSeconds--;
                        // In mode 0 the fifth tick brings 15 down to 10 and chooses a device from
                        // the scan; the fifteenth tick brings it to 0 and aborts if no reading has
                        // switched the mode.
                        if (countdownSeconds == 10) {
                            onDeviceSelected();
                        }
                        if (countdownSeconds == 0) {
                            abortMeasurement();
                        }
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    } else if (mode == 1) {
                        // In modes 1 and 2 the tick only counts the ring down.
                        countdownSeconds--;
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    } else if (mode == 2) {
                        countdownSeconds--;
                        circleViewGraphPlotting.setValueAnimated(countdownSeconds);
                    }
                }
            });
        }
    }


}
