/*
 * Pairs a nearby Bluetooth LE device and registers it with the backend for the signed-in user.
 * Tapping the pair button starts a batched scan and a 15-second countdown. A mid-countdown tick
 * stops the scan, picks the strongest named device, sets the static DeviceFlags and deviceType,
 * and queues a connection. On connection the id is either returned to a pricing-plan caller or
 * checked against the local blocked and paired tables, then looked up through fetchSubscription,
 * which feeds registerDevice and PairedDeviceTable. A Play services client keeps latitude and
 * longitude current for the registration, and launch extras decide button labels and where each
 * exit leads.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.Subscriptionn.DefaultCount;
import com.ixviza.sanket.model.Subscriptionn.ReviewCount;
import com.ixviza.sanket.model.Subscriptionn.Subscription;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionCount;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionDataModel;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionResponse;
import com.ixviza.sanket.model.UpdateDeviceIdResponse;
import com.ixviza.sanket.model.UpdateDeviceModel;
import com.ixviza.sanket.model.User;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.database.BlockedDevicesDatabase;
import app.database.PairedDeviceTable;

import callback.ResultCallback2;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.util.AppUtils;
import util.DeviceInfo;
import util.SessionManager;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import app.network.ApiServiceProvider;
import api.SanketApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import ble.BleManager;
import ble.DeviceListener;

import app.ble.ScannedDevice;

/**
 * Acts as the BLE DeviceListener for the manager built in initializeManager and as the Play
 * services connection and fused-location listener, so scan, connect and location callbacks all
 * arrive on this one instance and share its fields.
 */
public class RegisterMyDeviceActivity extends BaseActivity implements DeviceListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private TextView pairDeviceText, waitText, labelText, descriptionText;
    private ProgressBar scanProgress, apiProgress;
    private Button pairButton, finishButton;
    private RelativeLayout layoutProgress;
    /**
     * Devices collected during the current scan. startScan empties it, handleScanResults adds or
     * refreshes entries, and strongestDevice reads it when the countdown tick processes results.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    private String userName;
    private SessionManager prefs;
    private LocationRequest locationRequest;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private Location lastLocation;
    private boolean locationEnabled;
    /**
     * Both stay empty strings until onConnected or onLocationChanged fills them, so a registration
     * sent before any fix carries empty coordinates in its User entry.
     */
    String latitude = "", longitude = "";
    private String androidId;
    private CoordinatorLayout mainLayout;
    private List<RegisteredDeviceModel> registeredDevices;
    private List<String> blockedDevices;
    private PairedDeviceTable registeredStore;
    private BlockedDevicesDatabase blockedStore;
    private ScanCountDownTimer scanTimer;
    /**
     * Id of the device being handled. processScanResult sets it for most device types and
     * onDeviceSelected overwrites it; it is then passed to checkDeviceRegistered or returnDeviceId
     * and shown in the congratulations dialog.
     */
    private String deviceId;
    String logTag = RegisterMyDeviceActivity.class.getSimpleName();
    private ParcelUuid serviceUuid;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Type label chosen by processScanResult from the advertised name, such as "Sanket2AD".
     * registerDevice sends it on, so the paired table row records it.
     */
    private String deviceType;
    private BleManager bleManager;
    private ArrayList<ScanResult> scanResults = new ArrayList<>();
    private int retryCount = 15;
    private long timeoutMs = 15 * 1000;
    private long tickMs = 1 * 1000;
    /**
     * True only for a measureEcgFragment launch. While the finish button shows Skip, this flag
     * keeps the dialogs and back navigation from opening the dashboard.
     */
    private boolean fromEcgFragment = false;
    /**
     * Mirrors the server's active flag from the last subscription lookup; the model sent back to
     * the server is marked active whatever this holds.
     */
    private boolean isActive = false;
    private boolean isHandled = false;

    /**
     * True from startScan until processScanResult runs. It tells onScanFailed whether pending
     * results still need processing, and it stops processScanResult from acting twice on one scan.
     */
    private boolean isScanning = false;
    /**
     * The countdown lasts 15000 ms with a tick every 2000 ms; ScanCountDownTimer.onTick decides
     * which tick triggers result processing.
     */
    private long scanTimeoutMs = 15 * 1000;
    private long scanIntervalMs = 2 * 1000;
    /**
     * Set when the scanned id is already in the local paired table but not onboarded.
     * registerDevice then updates that row instead of inserting a second one.
     */
    private boolean isPendingRegistration = false;

    @Override
    public void onDeviceDiscovered(BluetoothDevice device, String advertisement) {

    }

    /**
     * Called at the start of every scan so that devices from an earlier attempt cannot be picked
     * by strongestDevice.
     */
    public void clearScannedDevices() {
        scannedDevices.clear();
    }

    /**
     * If the scan is still running, its pending results are taken and handled there instead.
     * Otherwise the no-device dialog is shown and the pair button comes back enabled.
     */
    private void onScanFailed() {
        if (isScanning){
            Log.e(logTag, "Here  49 onDeviceConnected: 910 " );
            // processScanResult clears isScanning before any path that calls back into this
            // method, so this recursion ends after at most one extra call.
            processScanResult();
            return;
        }
        if (scanTimer != null){
            scanTimer.cancel();
        }

        // Any BLE link or queued connect is dropped before the user is told nothing was found: the
        // disconnect request is queued first, then close is called on the manager.
        manager.disconnect()
                .enqueue();

        manager.close();
        try {
            AppUtils.showDialog(RegisterMyDeviceActivity.this, "SanketLife", "No Device Found. Please try Again!", true, false, "Ok", "", new ResultCallback2() {
                @Override
                public void onResult(Object o) {
                    if ((Boolean) o) {
                        AppUtils.dialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Restores the idle screen. Without the button coming back visible and enabled, a failed
        // scan would leave no way to retry short of leaving the screen.
        layoutProgress.setVisibility(View.GONE);

        scanProgress.setVisibility(View.GONE);

        pairButton.setVisibility(View.VISIBLE);

        pairButton.setEnabled(true);
    }

    /**
     * Returns the entry with the highest RSSI, or null for an empty list. The -20000 start lies
     * below any real RSSI, so the first device always replaces it. Because the comparison is
     * strict, the earlier entry wins a tie: readings -70, -55, -55 pick the first -55 device.
     */
    public ScannedDevice strongestDevice() {
        if (scannedDevices.size() == 0)
            return null;
        ScannedDevice strongest = null;
        int maxRssi = -20000;
        for (ScannedDevice scannedDevice : scannedDevices) {
            if (scannedDevice.rssi > maxRssi) {
                maxRssi = scannedDevice.rssi;
                strongest = scannedDevice;
            }
        }
        return strongest;
    }

    /**
     * Binds views and local stores, then adapts the labels to the launch extra. settingUpProfile,
     * measureEcgFragment and unmarked launches show Skip. PricingPlanActivity and KnowYourDevice
     * switch to scan wording, and PricingPlanActivity also turns the finish button into Back. The
     * blocked and paired lists loaded here are loaded again in checkDeviceRegistered before use.
     */
    private void init() {

        scanProgress = findViewById(R.id.progress_device_scan);
        scanProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        apiProgress = findViewById(R.id.apiprogress);
        blockedStore = new BlockedDevicesDatabase(this);
        registeredStore = new PairedDeviceTable(this);
        blockedDevices = blockedStore.getBlockedDevices();
        registeredDevices = registeredStore.getAllDevices();

        pairDeviceText = findViewById(R.id.text_pair_device);
        waitText = findViewById(R.id.waitText);
        labelText = findViewById(R.id.label);
        descriptionText = findViewById(R.id.textView10);

        pairButton = findViewById(R.id.btn_pair_device);
        pairButton.setTypeface(AppUtils.getTypeface(this));
        layoutProgress = findViewById(R.id.layout);
        prefs = new SessionManager(this);
        userName = prefs.getString("header user name");

        finishButton = findViewById(R.id.btn_finish);
        finishButton.setTypeface(AppUtils.getTypeface(this));

        mainLayout = findViewById(R.id.mainlayout);
        if (getIntent().hasExtra("settingUpProfile")) {
            finishButton.setText("Skip");
            fromEcgFragment = false;

        } else if (getIntent().hasExtra("measureEcgFragment")) {
            finishButton.setText("Skip");


            fromEcgFragment = true;

        } else if (getIntent().hasExtra("PricingPlanActivity")) {
            pairDeviceText.setText("Scan My \nSanketLife Device");
            labelText.setText("HOLD YOUR SANKET DEVICE FOR SCANNING");
            descriptionText.setText("To make sure you are paying for your own device/correct device");
            pairButton.setText("Click To Scan");
            finishButton.setText("Back");
        } else if (getIntent().hasExtra("KnowYourDevice")) {
            pairDeviceText.setText("Scan My \nSanketLife Device");
            labelText.setText("HOLD YOUR SANKET DEVICE FOR SCANNING");
            descriptionText.setText("To know about your device status and count");
            pairButton.setText("Click To Scan");
        } else {
            finishButton.setText("Skip");
        }
        // Reads the Android ID used as mobileId in every User sent to the server. A null reading
        // falls back to an empty string, so model building never holds null here.
        @SuppressLint("HardwareIds") String tmDevice = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (tmDevice != null) {
            androidId = tmDevice;
        } else androidId = "";

    }


    /**
     * Decides what happens to a freshly read id, in this order. A locally blocked id ends the flow
     * with a dialog. An id in the paired table is returned (KnowYourDevice), reported as
     * registered when onboarded, or sent through the server registration again with
     * isPendingRegistration set. An unknown id is registered through fetchSubscription when a
     * network is available, except on a KnowYourDevice launch, which tells the user to register it
     * first.
     */
    public void checkDeviceRegistered(String deviceId) {
        boolean isSanketOne = DeviceFlags.sanketOne;
        // Both lists are reloaded rather than taken from init, because a registration earlier in
        // this activity's life may have changed the tables.
        blockedDevices = blockedStore.getBlockedDevices();
        registeredDevices = registeredStore.getAllDevices();
        boolean found = false;
        // The comparison ignores case, so a stored "ab12" blocks a scanned "AB12".
        for (String id : blockedDevices) {
            if (id.equalsIgnoreCase(deviceId)) {


                try {

                    AppUtils.showDialog(this, "SanketLife", "Your device has been blocked. Kindly contact customer care.", false, true, "", "Dismiss", new ResultCallback2() {
                        @Override
                        public void onResult(Object o) {
                            // Acts only when the dialog callback delivers false. Only a
                            // settingUpProfile launch showing Skip that did not come from the ECG
                            // screen goes on to the dashboard; every other case just closes the
                            // activity.
                            if (!((boolean) o)) {

                                if (finishButton.getText().equals("Skip") && !fromEcgFragment && getIntent().hasExtra("settingUpProfile")) {

                                    Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    finish();
                                }

                            }
                        }
                    });
                } catch (
                        Exception ex) {
                    ex.printStackTrace();
                }
                // Stops at the first blocked match. found stays true, so the paired-table and
                // server checks are skipped entirely.
                found = true;
                break;
            }
        }

        if (!found) {


            for (RegisteredDeviceModel device : registeredDevices) {
                if (device.deviceId.equalsIgnoreCase(deviceId)) {

                    try {
                        // A KnowYourDevice launch needs only the id, so a paired match returns it
                        // as the activity result with RESULT_OK and shows no dialog.
                        if (getIntent().hasExtra("KnowYourDevice")) {
                            Intent i = new Intent();
                            i.putExtra("deviceId", deviceId);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            // registerDevice writes isOnboarded as 1 when the server answered
                            // without the onboarding flag and as 0 when it asked for onboarding. A
                            // value other than 1 therefore means a registration still waiting on
                            // onboarding.
                            if (device.isOnboarded == 1) {

                                AppUtils.showDialog(this, "SanketLife", "Device already registered", false, true, "", "Dismiss", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object o) {
                                        if (!((boolean) o)) {
                                            // Sets "alertdisabled" before leaving. Unlike the
                                            // blocked dialog, this route to the dashboard does not
                                            // require the settingUpProfile extra.
                                            prefs.setBoolean("alertdisabled",true);
                                            if (finishButton.getText().equals("Skip") && !fromEcgFragment) {

                                                Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                                startActivity(i);
                                                finish();
                                            } else {
                                                finish();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Non-MV rows get the plain follow-up message, while SanketLifeMV
                                // rows also mention BP, SpO2 and temperature. The dialog does not
                                // hold the flow: the registration below starts at once.
                                if (!device.deviceType.equalsIgnoreCase("SanketLifeMV")) {
                                    AppUtils.showDialog(this, "SanketLife", "Device already registered. Our customer care executives will call you up in order to get you started with ECG.", false, true, "", "Dismiss", new ResultCallback2() {
                                        @Override
                                        public void onResult(Object o) {
                                            if (!((boolean) o)) {
                                                prefs.setBoolean("alertdisabled",true);
                                                if (finishButton.getText().equals("Skip") && !fromEcgFragment) {

                                                    Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                                    startActivity(i);
                                                    finish();
                                                } else {
                                                    finish();
                                                }

                                            }
                                        }
                                    });
                                } else {
                                    AppUtils.showDialog(this, "SanketLife", "Device already registered. Our customer care executives will call you up in order to get you started with ECG.\n Meanwhile, you can proceed to take BP, Spo2 and Temperature.", false, true, "", "Dismiss", new ResultCallback2() {
                                        @Override
                                        public void onResult(Object o) {
                                            if (!((boolean) o)) {
                                                prefs.setBoolean("alertdisabled",true);
                                                if (finishButton.getText().equals("Skip") && !fromEcgFragment) {

                                                    Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                                    startActivity(i);
                                                    finish();
                                                } else {
                                                    finish();
                                                }

                                            }
                                        }
                                    });
                                }
                                // Marks the coming registerDevice response to update the existing
                                // row instead of inserting a duplicate, then locks both buttons
                                // behind the progress overlay while the server is queried.
                                isPendingRegistration = true;
                                layoutProgress.setVisibility(View.VISIBLE);
                                // isShown is true only when the overlay and all its ancestors are
                                // visible in an attached window. The buttons are locked only if
                                // the overlay really appears; otherwise pairing stays possible.
                                if (layoutProgress.isShown()) {
                                    pairButton.setEnabled(false);
                                    finishButton.setEnabled(false);
                                    scanProgress.setVisibility(View.INVISIBLE);
                                } else {
                                    pairButton.setEnabled(true);
                                }
                                // Without a network the overlay is removed and both buttons are
                                // unlocked again, so the user can retry after reconnecting.
                                if (AppUtils.isNetworkAvailable(this)) {

                                    fetchSubscription(deviceId);
                                } else {

                                    try {
                                        AppUtils.showMessage(pairButton, this, "No internet connection");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                                    }

                                    layoutProgress.setVisibility(View.GONE);

                                    pairButton.setEnabled(true);
                                    finishButton.setEnabled(true);


                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    found = true;
                    break;
                }
            }
            // For an id unknown locally, the outer network check chooses between the registration
            // path and a plain message. The inner check repeats it just before fetchSubscription
            // would be called.
            if (!found) {
                if (AppUtils.isNetworkAvailable(RegisterMyDeviceActivity.this)) {
                    // Returns early so a KnowYourDevice launch never registers a device; the
                    // dialog's callback closes the activity on any result.
                    if (getIntent().hasExtra("KnowYourDevice")) {
                        AppUtils.showDialog(this, "SanketLife", "This device is not registered yet. Click on \"+\" button to register device.", true, false, "Ok", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object o) {
                                finish();
                            }
                        });
                        return;
                    }
                    layoutProgress.setVisibility(View.VISIBLE);
                    if (layoutProgress.isShown()) {
                        pairButton.setEnabled(false);
                        finishButton.setEnabled(false);

                        scanProgress.setVisibility(View.INVISIBLE);
                    } else {
                        pairButton.setEnabled(true);
                    }
                    if (AppUtils.isNetworkAvailable(this)) {

                        fetchSubscription(deviceId);
                    } else {

                        try {
                            AppUtils.showMessage(pairButton, this, "No internet connection");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                        }

                        layoutProgress.setVisibility(View.GONE);

                        pairButton.setEnabled(true);
                        finishButton.setEnabled(true);


                    }

                } else {


                    try {
                        AppUtils.showMessage(pairButton, this, "No internet Connection");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "No internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


    }

    /**
     * Looks the id up on the server and turns the answer into an UpdateDeviceModel for
     * registerDevice. A 200 with the blocked flag ends in the blocked dialog; any other 200 copies
     * counts, subscription data, active state, onboarding and b2b status. A 404 registers the id
     * as new with zero counts. A 400 or any other code only restores the idle screen, and a
     * transport failure shows a snackbar and restarts the activity.
     */
    private void fetchSubscription(String deviceId) {
        Call<SubscriptionResponse> subCall = ApiServiceProvider.getClient().create(SanketApi.class).getDeviceById(deviceId);
        subCall.enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                // The snackbar is anchored to the scan spinner and restyled by fetching its
                // snackbar_text view: white background, primary-coloured text.
                Snackbar snackbar = Snackbar
                        .make(scanProgress, "Something went wrong", Snackbar.LENGTH_SHORT);

                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                sbView.setBackgroundColor(ContextCompat.getColor(RegisterMyDeviceActivity.this, R.color.white));
                textView.setTextColor(ContextCompat.getColor(RegisterMyDeviceActivity.this, R.color.colorPrimary));
                snackbar.show();
                scanProgress.setVisibility(View.INVISIBLE);
                pairButton.setVisibility(View.VISIBLE);
                pairButton.setEnabled(true);
                finishButton.setEnabled(true);
                layoutProgress.setVisibility(View.GONE);
                // Relaunches this activity with its original intent, so the screen returns to a
                // fresh state after a failed lookup.
                restartActivity();
            }

            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                if (response.code() == 200) {
                    // Round-trips data through Gson: it is serialised to a JSON tree and that tree
                    // is parsed into SubscriptionDataModel. Whatever type the response field was
                    // parsed as, the result is the typed model.
                    SubscriptionDataModel mSubscription = new Gson().fromJson(new Gson()
                            .toJsonTree(response.body().data).toString(), SubscriptionDataModel.class);
                    if (mSubscription != null) {
                        UpdateDeviceModel model = new UpdateDeviceModel();
                        DefaultCount defaultCount = new DefaultCount();
                        ReviewCount reviewCount = new ReviewCount();
                        // This one timestamp is reused as the updation, active and link time
                        // wherever this response falls back to "now".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        String finalTime = sdf.format(System.currentTimeMillis());
                        // The blocked flag is a boxed Boolean checked for null first, so a missing
                        // flag counts as not blocked.
                        if (mSubscription.getAttributes().getBlocked() != null && mSubscription.getAttributes().getBlocked()) {
                            apiProgress.setVisibility(View.GONE);
                            try {

                                AppUtils.showDialog(RegisterMyDeviceActivity.this, "SanketLife", "Your device has been blocked. Kindly contact customer care.", false, true, "", "Dismiss", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object o) {
                                        if (!((boolean) o)) {
                                            if (finishButton.getText().equals("Skip") && !fromEcgFragment && getIntent().hasExtra("settingUpProfile")) {

                                                Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                                startActivity(i);
                                                finish();
                                            } else {
                                                finish();
                                            }

                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Subscription subscription = new Subscription();
                            // Server counts are copied onto the model only when present; otherwise
                            // the model keeps its own defaults.
                            if (mSubscription.getAttributes().getDefaultCount() != null) {
                                model.setDefaultCount(mSubscription.getAttributes().getDefaultCount());
                            }
                            if (mSubscription.getAttributes().getUpdatedCount() != null) {
                                model.setUpdatedCount(mSubscription.getAttributes().getUpdatedCount());
                            }
                            // Only a subscribed device gets its counters saved locally. The try
                            // around this block means a malformed section skips the local save but
                            // not the registration that follows.
                            if (mSubscription.getAttributes().getSubscribed() != null) {

                                if (mSubscription.getAttributes().getSubscribed()) {
                                    try {

                                        model.setCount(defaultCount);
                                        model.setSubscription(subscription);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                        String currentDate = simpleDateFormat.format(new Date());
                                        DeviceInfo params = new DeviceInfo();


                                        // Missing default counts fall back to 0 in both the saved
                                        // DeviceInfo and the model's DefaultCount. A null updated
                                        // count with a count of 5 stores 0 and 5.
                                        if (mSubscription.getAttributes().getDefCount().getUpdatedCount() != null) {
                                            params.defUpdatedCount = mSubscription.getAttributes().getDefCount().getUpdatedCount();
                                            defaultCount.setUpdatedCount(mSubscription.getAttributes().getDefCount().getUpdatedCount());
                                        } else {
                                            params.defUpdatedCount = 0;
                                            defaultCount.setUpdatedCount(0);
                                        }

                                        if (mSubscription.getAttributes().getDefCount().getCount() != null) {
                                            params.defCount =mSubscription.getAttributes().getDefCount().getCount();
                                            defaultCount.setCount(mSubscription.getAttributes().getDefCount().getCount());
                                        } else {
                                            params.defCount = 0;
                                            defaultCount.setCount(0);
                                        }

                                        if (mSubscription.getAttributes().getSubscription() != null && mSubscription.getAttributes().getSubscription().getSubId() != null) {
                                            params.subId = mSubscription.getAttributes().getSubscription().getSubId();
                                        }
                                        // A null or empty creation date is replaced by the current
                                        // time in the same pattern, so defCreationTime below
                                        // always parses a formatted date. Only a server-supplied
                                        // date is copied into DefaultCount.
                                        if (mSubscription.getAttributes().getDefCount().getCreationDate() != null) {
                                            if (!mSubscription.getAttributes().getDefCount().getCreationDate().isEmpty()) {
                                                params.defCreationDate = mSubscription.getAttributes().getDefCount().getCreationDate();
                                                defaultCount.setCreationDate(mSubscription.getAttributes().getDefCount().getCreationDate());
                                            } else {
                                                params.defCreationDate = currentDate;
                                            }

                                        } else {
                                            params.defCreationDate = currentDate;
                                        }


                                        // defCreationTime is the parsed form of defCreationDate,
                                        // computed with the same SimpleDateFormat that produced
                                        // the fallback value.
                                        params.defCreationTime = AppUtils.parseDate(params.defCreationDate, simpleDateFormat);
                                        params.deviceId = deviceId;
                                        // Review counts are optional. Each part is copied only
                                        // when present, and reviewCreationTime is computed only
                                        // alongside a creation date.
                                        if (mSubscription.getAttributes().getReviewCount() != null) {

                                            if (mSubscription.getAttributes().getReviewCount().getUpdatedCount() != null) {
                                                params.reviewUpdatedCount = mSubscription.getAttributes().getReviewCount().getUpdatedCount();
                                                reviewCount.setUpdatedCount(mSubscription.getAttributes().getReviewCount().getUpdatedCount());
                                            }

                                            if (mSubscription.getAttributes().getReviewCount().getCount() != null) {
                                                params.reviewCount = mSubscription.getAttributes().getReviewCount().getCount();
                                                reviewCount.setCount(mSubscription.getAttributes().getReviewCount().getCount());
                                            }


                                            if (mSubscription.getAttributes().getReviewCount().getCreationDate() != null) {
                                                params.reviewCreationDate = mSubscription.getAttributes().getReviewCount().getCreationDate();
                                                reviewCount.setCreationDate(mSubscription.getAttributes().getReviewCount().getCreationDate());
                                                params.reviewCreationTime = AppUtils.parseDate(params.reviewCreationDate, simpleDateFormat);
                                            }
                                            model.setReviewCount(reviewCount);
                                        }

                                        // Subscription counters are read only when both the
                                        // subscription and its count object exist. subCount is
                                        // attached to the Subscription already set on the model,
                                        // so the model carries these values too.
                                        if (mSubscription.getAttributes().getSubscription() != null) {
                                            if (mSubscription.getAttributes().getSubscription().getSubscriptionCount() != null) {
                                                if (mSubscription.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount() != null) {
                                                    params.subscriptionUpdatedCount = mSubscription.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount();
                                                }
                                                SubscriptionCount subCount = new SubscriptionCount();
                                                if (mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCount() != null) {
                                                    params.subscriptionCount =mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCount();
                                                    subCount.setCount(mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCount());
                                                }

                                                if (mSubscription.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount() != null) {
                                                    subCount.setUpdatedCount(mSubscription.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount());
                                                }

                                                if (mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCreationDate() != null) {
                                                    subCount.setCreationDate(mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCreationDate());
                                                }
                                                subscription.setSubscriptionCount(subCount);

                                                if (mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCreationDate() != null) {
                                                    params.subscriptionCreationDate = mSubscription.getAttributes().getSubscription().getSubscriptionCount().getCreationDate();
                                                }

                                                // validUpto is stored only inside this nested block
                                                // and only when non-empty, so a device without
                                                // subscription counts saves no expiry.
                                                if (mSubscription.getAttributes().getValidUpto() != null) {
                                                    if (!mSubscription.getAttributes().getValidUpto().isEmpty()) {
                                                        params.validUpto = mSubscription.getAttributes().getValidUpto();
                                                    }
                                                }


                                            }

                                        }
                                        // Saves the collected counters through SessionManager,
                                        // keyed by device id, before the server update is sent.
                                        prefs.saveDeviceInfo(deviceId, params);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            }
                            // Every branch marks the model active; the branches differ only in
                            // timestamps. An already-active device keeps its server activeTs and
                            // gets now as updation time. An inactive or unflagged device gets now
                            // for both.
                            if (mSubscription.getAttributes().getActive() != null) {
                                if (mSubscription.getAttributes().getActive()) {
                                    isActive = true;
                                    model.setUpdationTs(finalTime);
                                    model.setActive(true);
                                    model.setActiveTs(mSubscription.getAttributes().getActiveTs());
                                } else {
                                    isActive = false;
                                    model.setActive(true);
                                    model.setActiveTs(finalTime);
                                    model.setUpdationTs(finalTime);
                                }
                            } else {
                                model.setActive(true);
                                model.setActiveTs(finalTime);
                                model.setUpdationTs(finalTime);
                            }

                            // The users list always holds exactly one User built from this phone:
                            // its Android ID, link time now, the stored header user name and the
                            // latest coordinates.
                            model.onBoarding = mSubscription.getAttributes().getOnBoarding();
                            model.deviceId = deviceId;
                            List<User> users = new ArrayList<>();
                            User user = new User();
                            user.mobileId = androidId;
                            user.linkTs = finalTime;
                            user.username = userName;
                            user.lat = latitude;
                            user.longitude = longitude;
                            users.add(user);
                            model.users = users;


                            // Stores the b2b flag and user for later reads from SessionManager. A
                            // non-b2b device clears b2bUser to an empty string. A b2b device
                            // without a user name leaves whatever b2bUser value was stored before.
                            if (mSubscription.getAttributes().getIsb2b()) {
                                prefs.setBoolean("isb2b", true);
                                if (mSubscription.getAttributes().b2bUser != null
                                        && !mSubscription.getAttributes().b2bUser.isEmpty()) {
                                    prefs.setString("b2bUser", mSubscription.getAttributes().b2bUser);
                                }
                            } else {
                                prefs.setBoolean("isb2b", false);
                                prefs.setString("b2bUser", "");
                            }

                            // Passes the server's activeTs when present, otherwise now, as the
                            // activation time for the paired table. The last recharge date is
                            // reformatted to "dd-MM-yyyy hh:mm a" before storing.
                            if (mSubscription.getAttributes().getActiveTs() != null) {
                                registerDevice(model, deviceId, mSubscription.getAttributes().getActiveTs(),
                                        mSubscription.getAttributes().getOnBoarding(),
                                        mSubscription.getAttributes().getUsageCount(),
                                        mSubscription.getAttributes().getReviewcount(), deviceType,
                                        AppUtils.formatDate(mSubscription.getAttributes().getLastRecharge(), "dd-MM-yyyy hh:mm a"));

                            } else {
                                registerDevice(model, deviceId, finalTime, mSubscription.getAttributes().getOnBoarding(),
                                        mSubscription.getAttributes().getUsageCount(), mSubscription.getAttributes().getReviewcount(), deviceType, AppUtils.formatDate(mSubscription.getAttributes().getLastRecharge(), "dd-MM-yyyy hh:mm a"));
                            }


                        }

                    }

                } else if (response.code() == 400) {
                    // A 400 only restores the idle screen; no message is shown.
                    scanProgress.setVisibility(View.INVISIBLE);
                    pairButton.setVisibility(View.VISIBLE);
                    pairButton.setEnabled(true);
                    layoutProgress.setVisibility(View.GONE);
                    finishButton.setEnabled(true);
                } else if (response.code() == 404) {


                    // A 404 means the server has no record of this id. The current time is saved
                    // under the device id as its last-use date, and a fresh model is built with
                    // onBoarding false, active set, timestamps of now and zero usage and review
                    // counts.
                    Date currentTimeStamp = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String lastUseDate = simpleDateFormat.format(currentTimeStamp);
                    prefs.setString(deviceId, lastUseDate);
                    UpdateDeviceModel model = new UpdateDeviceModel();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    String reportDate = sdf.format(System.currentTimeMillis());
                    model.activeTs = reportDate;
                    model.deviceId = deviceId;
                    model.active = true;
                    model.updationTs = reportDate;
                    model.onBoarding = false;
                    List<User> users = new ArrayList<>();
                    User user = new User();
                    user.mobileId = androidId;
                    user.linkTs = reportDate;
                    user.username = userName;
                    user.lat = latitude;
                    user.longitude = longitude;
                    users.add(user);
                    model.users = users;

                    // The last-recharge value comes from the model's own updation time, so a new
                    // device's recharge date equals its registration time.
                    registerDevice(model, deviceId, reportDate, false, 0, 0, deviceType, AppUtils.formatDate(model.updationTs, "dd-MM-yyyy hh:mm a"));
                    scanProgress.setVisibility(View.INVISIBLE);

                    scanProgress.setVisibility(View.INVISIBLE);
                    pairButton.setVisibility(View.VISIBLE);

                    pairButton.setEnabled(true);
                    layoutProgress.setVisibility(View.GONE);
                } else {

                    scanProgress.setVisibility(View.INVISIBLE);

                    pairButton.setVisibility(View.VISIBLE);
                    pairButton.setEnabled(true);

                    layoutProgress.setVisibility(View.GONE);
                    finishButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sends the model to updateDevice and, on a 200, records the result in PairedDeviceTable. If
     * the server asks for onboarding, the row gets onboarded 0 and the training dialog appears.
     * Otherwise the row gets 1, the id is remembered in the "Device_Id" preferences and the
     * success dialog appears. isPendingRegistration chooses between inserting a new row and
     * updating the one checkDeviceRegistered found. Non-200 answers only unlock the screen.
     */
    private void registerDevice(UpdateDeviceModel model, String deviceId, String activeTs, boolean onBording, int usageCount, int reviewcount, String deviceType, String lastReacharge) {
        // Obtains the shared provider instance before createService builds the API used for this
        // call.
        ApiServiceProvider.getInstance(this);
        ApiServiceProvider.createService(this).updateDevice(model).enqueue(new Callback<UpdateDeviceIdResponse>() {
            @Override
            public void onFailure(Call<UpdateDeviceIdResponse> call, Throwable t) {
                try {
                    AppUtils.showMessage(pairButton, RegisterMyDeviceActivity.this, "Something went wrong.");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
                scanProgress.setVisibility(View.INVISIBLE);
                layoutProgress.setVisibility(View.GONE);
                pairButton.setVisibility(View.VISIBLE);
                pairButton.setEnabled(true);
                finishButton.setEnabled(true);
                restartActivity();
            }

            @Override
            public void onResponse(Call<UpdateDeviceIdResponse> call, Response<UpdateDeviceIdResponse> response) {
                // The overlay is cleared and the buttons unlocked before the code is checked, so
                // every response, non-200 included, leaves the screen usable.
                scanProgress.setVisibility(View.INVISIBLE);
                layoutProgress.setVisibility(View.GONE);
                pairButton.setEnabled(true);
                finishButton.setEnabled(true);
                PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(RegisterMyDeviceActivity.this);
                boolean isSanketOne = DeviceFlags.sanketOne;

                if (response.code() == 200) {
                    if (response.body().getMsg().isOnboarding()) {
                        if (!isPendingRegistration) {
                            pairedDeviceTable.insertDevice(deviceId, activeTs, usageCount, reviewcount, deviceType, lastReacharge, 0);
                        } else {
                            pairedDeviceTable.updateOnboarded(deviceId, 0);
                        }
                        showCongratsDialog();
                    } else {
                        if (!isPendingRegistration) {
                            pairedDeviceTable.insertDevice(deviceId, activeTs, usageCount, reviewcount, deviceType, lastReacharge, 1);
                        } else {
                            pairedDeviceTable.updateOnboarded(deviceId, 1);
                        }
                        boolean isOnboarding = response.body().getMsg().isOnboarding();
                        try {

                            // The last successfully registered id is kept under "devId" in the
                            // separate "Device_Id" preferences file, replacing any earlier one.
                            SharedPreferences settings = getSharedPreferences("Device_Id",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("devId", deviceId);
                            editor.apply();


                            // The callback dismisses the shared AppUtils dialog on any result.
                            // Only a true result sets alertdisabled and leaves the screen, going
                            // to the dashboard for a settingUpProfile launch that shows Skip.
                            AppUtils.showDialog(RegisterMyDeviceActivity.this, "Success", "Congratulations! \nYour device is registered successfully with the device id:" + deviceId + "." + "\nThis was easy and just one time.", true, false, "Dismiss", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object o) {
                                    AppUtils.dialog.dismiss();
                                    if (((boolean) o)) {
                                        prefs.setBoolean("alertdisabled",true);
                                        if (finishButton.getText().equals("Skip") && !fromEcgFragment && getIntent().hasExtra("settingUpProfile")) {

                                            Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        });

    }

    /**
     * Returns true when Play services is usable. A resolvable error shows the platform's error
     * dialog under request code 9000; any other error closes the activity, since the fused
     * location calls here rely on Play services.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Checks high-accuracy location settings through a short-lived client of its own, separate
     * from apiClient. The result arrives in the callback: SUCCESS and SETTINGS_CHANGE_UNAVAILABLE
     * set locationEnabled. RESOLUTION_REQUIRED shows the overlay with "Enabling location" and
     * opens the system prompt under request code 199, which onActivityResult handles.
     */
    private boolean requestLocationSettings(Context ctx) {
        GoogleApiClient locationClient = new GoogleApiClient.Builder(ctx).addApi(LocationServices.API).build();
        locationClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(locationClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationEnabled = true;
                        if (!locationClient.isConnected()) {
                            locationClient.connect();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            layoutProgress.setVisibility(View.VISIBLE);
                            apiProgress.setVisibility(View.VISIBLE);
                            waitText.setText("  Enabling location");
                            status.startResolutionForResult(RegisterMyDeviceActivity.this, 199);

                        } catch (IntentSender.SendIntentException e) {

                        }
                        locationEnabled = false;
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        locationEnabled = true;
                        break;
                }
                // The client is disconnected once the result is handled, whatever the status was.
                locationClient.disconnect();
            }

        });
        return locationEnabled;
    }

    /**
     * Creates the BleManager on the application context and registers this activity as its device
     * listener, so callbacks such as onDeviceSelected reach this screen.
     */
    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        bleManager = new BleManager(getApplicationContext());
        bleManager.setDeviceListener(this);
        return bleManager;
    }

    /**
     * Also caches bluetoothManager and bluetoothAdapter; the pair button uses the cached adapter
     * to switch Bluetooth on. Returns false when either the service or the adapter is missing.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 199, the location-settings prompt, is handled. RESULT_OK hides the
        // "Enabling location" overlay, resets the wait text to "Registering" for later use and
        // re-enables pairing; other result codes leave the overlay as it is.
        if (requestCode == 199) {
            if (resultCode == RESULT_OK) {

                apiProgress.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                layoutProgress.setVisibility(View.GONE);
                waitText.setText("Registering");
                pairButton.setEnabled(true);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    /**
     * Releases the BLE connection before leaving, then routes like the finish button. Only a
     * settingUpProfile launch showing Skip that did not come from the ECG screen opens the
     * dashboard; every other case just finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        manager.disconnect()
                .enqueue();

        manager.close();
        if (finishButton.getText().equals("Skip") && !fromEcgFragment && getIntent().hasExtra("settingUpProfile")) {

            Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
            startActivity(i);
            finish();
        } else if (finishButton.getText().equals("Skip") && fromEcgFragment) {

            finish();
        } else {
            finish();
        }
    }

    /**
     * Runs once apiClient connects, which onStart starts. With either location permission it seeds
     * the coordinates from the last known fix, which may be null, and subscribes to updates.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                latitude = String.valueOf(lastLocation.getLatitude());
                longitude = String.valueOf(lastLocation.getLongitude());

            }
            startLocationUpdates();
        }

    }


    /**
     * Sets up a fullscreen layout and views, then builds apiClient with this activity as its
     * callbacks. If location permission is already granted but GPS is off, or no LocationManager
     * exists, it asks to enable location settings. Finally it wires both buttons.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pair_my_device);
        init();
        AppUtils.setupScreen();
        scanProgress.setVisibility(View.INVISIBLE);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        if (AppUtils.isLocationPermissionGranted(this)) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationSettings(this);
            }
        }
        // Scanning needs fine location, a network and Bluetooth on. A fresh timer replaces any
        // earlier one, and the scan and countdown start together.
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(RegisterMyDeviceActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (AppUtils.isNetworkAvailable(RegisterMyDeviceActivity.this)) {

                        scanProgress.setVisibility(View.VISIBLE);
                        pairButton.setVisibility(View.INVISIBLE);
                        if (!isBluetoothEnabled()) {
                            // If Bluetooth is off, the adapter is only asked to enable and the
                            // click ends, so the user taps again once Bluetooth is on.
                            bluetoothAdapter.enable();
                            scanProgress.setVisibility(View.INVISIBLE);
                            pairButton.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            scanTimer = new ScanCountDownTimer(1, scanTimeoutMs, scanIntervalMs);
                            startScan();
                            scanTimer.start();
                        }
                    } else {
                        try {

                            AppUtils.showDialog(RegisterMyDeviceActivity.this, "SanketLife", "Please Check your Internet Connection and Try Again!", true, false, "Ok", "", new ResultCallback2() {
                                @Override
                                public void onResult(Object o) {
                                    if ((Boolean) o) {
                                        AppUtils.dialog.dismiss();
                                    }

                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    // Without permission, a rationale dialog comes first when the platform asks
                    // for one. Either way the request uses code 99, which
                    // onRequestPermissionsResult handles.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterMyDeviceActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(RegisterMyDeviceActivity.this)
                                .setTitle(R.string.title_location_permission)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(RegisterMyDeviceActivity.this,
                                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                                    }
                                }).create().show();
                    } else {
                        ActivityCompat.requestPermissions(RegisterMyDeviceActivity.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                    }
                }
            }
        });
        // Same routing as onBackPressed, but without releasing the BLE manager.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishButton.getText().equals("Skip") && !fromEcgFragment && getIntent().hasExtra("settingUpProfile")) {

                    Intent i = new Intent(RegisterMyDeviceActivity.this, DashBordActivity.class);
                    startActivity(i);
                    finish();
                } else if (finishButton.getText().equals("Skip") && fromEcgFragment) {

                    finish();
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Keeps the coordinates current for the User entry of the next registration; null locations
     * are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());

        }
    }

    /**
     * For request 99, a grant re-checks fine location and, as in onCreate, prompts for location
     * settings when GPS is off. A denial only shows a message, so the user must tap pair again to
     * be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 99:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            requestLocationSettings(this);
                        }
                    }

                } else {
                    try {
                        AppUtils.showMessage(finishButton, this, "Permission  not granted");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Permission  not granted", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }

    /**
     * Locks portrait orientation. Whenever Bluetooth is off and the version-appropriate permission
     * is held, it tries to switch Bluetooth on: BLUETOOTH below Android 12, BLUETOOTH_CONNECT plus
     * BLUETOOTH_SCAN from 12. Play services is checked on every resume.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (!mBluetoothManager.getAdapter().isEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {

                    mBluetoothManager.getAdapter().enable();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    mBluetoothManager.getAdapter().enable();
                }
            }


        }
        checkPlayServices();
    }

    /**
     * apiClient connects here and is disconnected in onStop, so location updates flow only while
     * the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (apiClient != null)
            apiClient.connect();
    }

    /**
     * Updates are removed only while the client is connected, since the fused API needs a
     * connected client; disconnect follows.
     */
    @Override
    protected void onStop() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onDeviceSeen(BluetoothDevice device, long rssi) {
    }

    /**
     * Cancels the countdown so it cannot report a failure. For MV2, H360 and cuff devices it
     * derives the id from the MAC address, then releases the BLE manager and routes the id like
     * onDeviceConnected.
     */
    @Override
    public void onDeviceSelected(BluetoothDevice device, String lastScanned) {
        if (scanTimer != null)
            scanTimer.cancel();
        if (DeviceFlags.sanketLifeMv2 || DeviceFlags.h360 || DeviceFlags.cuffEsp32) {
            // Device id is the decimal value of the last three bytes of the MAC address
            String deviceMac = device.getAddress().replace(":", "");
            // Example: address "AA:BB:CC:12:34:56" becomes "AABBCC123456", the substring is
            // "123456", and the id becomes "1193046".
            String deviceMac6 = deviceMac.substring(6, 12);
            BigInteger bigInteger = new BigInteger(deviceMac6, 16);
            lastScanned = bigInteger.toString();

        }


        // The id passed in, or derived above, replaces whatever processScanResult had set.
        deviceId = lastScanned;
        manager.disconnect()
                .enqueue();

        manager.close();

        if (getIntent().hasExtra("PricingPlanActivity")) {
            returnDeviceId(deviceId);
        } else
            checkDeviceRegistered(deviceId);

    }

    /**
     * Hands the id back to the launching screen as the "deviceId" extra with RESULT_OK and closes.
     * Pricing-plan launches use this and skip all registration checks.
     */
    private void returnDeviceId(String deviceId) {
        Intent i = new Intent();
        i.putExtra("deviceId", deviceId);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Starts a fresh scan. Because of the 1000 ms report delay, results arrive in batches through
     * onBatchScanResults, and the filter matches the serviceUuid field. isScanning is set after
     * the call, so processScanResult and onScanFailed know a scan is live.
     */
    protected void startScan() {
        clearScannedDevices();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(2)
                .setReportDelay(1000L)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());

        scanner.startScan(filters, settings, scanCallback);

        isScanning = true;


    }

    /**
     * Only batch delivery is handled; single results and scan errors are ignored, so the countdown
     * alone decides when scanning has failed. stopScan must be given this same object.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            if (results != null) {
                handleScanResults(results);
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
        }
    };

    /**
     * Devices already listed get a fresh name and RSSI. A new result is added only when the
     * version-appropriate Bluetooth permission is held and its name contains "H360" or
     * "cuff_ESP32", matched case-sensitively, or "sanket" in any case. Unnamed results are
     * dropped.
     */
    public void handleScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            ScannedDevice scannedDevice = matchScanDevice(result);
            if (scannedDevice != null) {
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    scannedDevice.name = result.getScanRecord().getDeviceName();
                }
                // Only the latest RSSI is kept, so strongestDevice compares the most recent
                // reading of each device, not an average.
                scannedDevice.rssi = result.getRssi();
            } else {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                        if ((result.getDevice().getName() != null && result.getDevice().getName().contains("H360"))
                                || (result.getDevice().getName() != null && result.getDevice().getName().toLowerCase().contains("sanket"))
                                || (result.getDevice().getName() != null && result.getDevice().getName().contains("cuff_ESP32"))) {
                            scannedDevices.add(new ScannedDevice(result));
                        }

                    }
                } else {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                        if ((result.getDevice().getName() != null && result.getDevice().getName().contains("H360"))
                                || (result.getDevice().getName() != null && result.getDevice().getName().toLowerCase().contains("sanket"))
                                || (result.getDevice().getName() != null && result.getDevice().getName().contains("cuff_ESP32"))) {
                            scannedDevices.add(new ScannedDevice(result));
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the listed entry that matches the result, but only if its stored name carries one of
     * the accepted markers. The search stops at the first match; an entry with no name or another
     * name yields null.
     */
    private ScannedDevice matchScanDevice(ScanResult scanResult) {
        for (ScannedDevice device : scannedDevices) {
            if (device.matches(scanResult)) {
                if (device.name != null) {
                    if (device.name.toLowerCase().contains("sanket") || device.name.contains("H360") || device.name.contains("cuff_ESP32")) {

                        return device;
                    }

                }
                return null;
            }
        }
        return null;
    }

    /**
     * Schedules the scan: one tick processes results mid-scan, and onFinish reports failure if
     * nothing cancelled the timer first.
     */
    private class ScanCountDownTimer extends CountDownTimer {


        public ScanCountDownTimer(int retryCount, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long timeLeft) {

            // With a 15000 ms span and a 2000 ms interval, ticks come near 15, 13, 11 and 9
            // seconds remaining. A tick just under 9000 ms left, such as 8990 ms, gives 8, so
            // results are processed about six seconds after the scan starts.
            if (secondsPart(timeLeft) == 8) {
                Log.e(logTag, "Here  onDeviceConnected: line no 1618 ");
                processScanResult();
            }

        }

        @Override
        public void onFinish() {
            // The BLE manager is released before failure is reported, so a connection still
            // pending when the countdown ends is dropped.
            manager.disconnect()
                    .enqueue();

            manager.close();
            // This runs when no earlier path cancelled the timer. If results are still pending,
            // onScanFailed processes them instead.
            onScanFailed();
        }
    }

    // Seconds component of the given duration
    private long secondsPart(long millis) {
        // Example: 68500 ms gives 68 whole seconds, and 8 once full minutes are removed. In the
        // 15-second countdown the minute part is always 0.
        long msTotal = millis / 1000;
        long allMin = msTotal / 60;
        long sec = msTotal % 60;
        return sec;
    }

    /**
     * Used as the action of the congratulations dialog's only button; it just closes that dialog.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    protected void setDefaultUi() {

    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }

    /**
     * Reached after the connect queued by processScanResult succeeds. It cancels the countdown so
     * onFinish cannot report failure, releases the connection at once, and routes the deviceId
     * already set during scan processing.
     */
    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        super.onDeviceConnected(device);
        if (scanTimer != null)
            scanTimer.cancel();

        manager.disconnect()
                .enqueue();

        manager.close();

        if (getIntent().hasExtra("PricingPlanActivity")) {
            returnDeviceId(deviceId);
        } else
            checkDeviceRegistered(deviceId);
    }

    @Override
    public void onConnectionError(@NonNull BluetoothDevice bluetoothDevice, int i) {

    }

    /**
     * Finishes and relaunches with the same intent, with zero animations on both transitions, so
     * the user sees a reset screen with the launch extras intact.
     */
    public void restartActivity() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);

    }

    /**
     * Runs once per scan: it stops the scan and clears isScanning. If devices were collected, it
     * takes the strongest named one, sets DeviceFlags and deviceType from its name, derives
     * deviceId and queues a connection. An empty list or an unnamed strongest device falls through
     * to onScanFailed, which now sees isScanning false and reports failure.
     */
    private void processScanResult() {
        if (isScanning) {

            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            isScanning = false;
            if (scannedDevices.size() != 0) {

                ScannedDevice toConnect = strongestDevice();
                if (toConnect != null && (toConnect.name != null)) {

                    // Names compare case-insensitively, so "SANKET 2AD" selects the Sanket2AD
                    // branch. The SanketLifeMVL branch compares against the
                    // device_sanket_multivital_lite string resource, not a literal.
                    if (toConnect.name.toLowerCase().equalsIgnoreCase("sanket one")) {

                        DeviceFlags.sanketOne = true;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        deviceType = "SanketOne";
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = true;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        deviceType = "Sanket2AD";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = true;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        deviceType = "Sanket3AD";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = true;
                        DeviceFlags.sanketLifeMv2 = false;
                        System.out.println("sanketlife mv");
                        deviceType = "SanketLifeMV";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        System.out.println("sanketlife mv1");
                        DeviceFlags.sanketLifeMvLite = true;
                        DeviceFlags.sanketLifeMv2 = false;
                        deviceType = "SanketLifeMVL";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = true;
                        deviceType = "SanketLifeMV2";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("H360")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.h360 = true;
                        deviceType = "H360";
                        deviceId = toConnect.deviceId;
                    } else if (toConnect.name.toLowerCase().equalsIgnoreCase("cuff_ESP32")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvLite = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.h360 = false;
                        DeviceFlags.cuffEsp32 = true;
                        deviceType = "cuff_ESP32";
                        deviceId = toConnect.deviceId;
                    }
                    // For these types the id is rebuilt from the MAC address. Six hex digits are
                    // at most 0xFFFFFF = 16777215, so Integer.parseInt cannot overflow. The result
                    // is also stored back on the scanned entry.
                    if (DeviceFlags.sanket3Ad || DeviceFlags.sanketLifeMv || DeviceFlags.sanketLifeMv2 || DeviceFlags.sanketLifeMvLite
                            || DeviceFlags.h360 || DeviceFlags.cuffEsp32) {
                        // Device id is the decimal value of the last three bytes of the MAC address
                        System.out.println("This is address:" + toConnect.device.getAddress());
                        String deviceMac = toConnect.device.getAddress().replace(":", "");
                        System.out.println("This is device id without (:) -> " + deviceMac);
                        String deviceMac6 = deviceMac.substring(6, 12);
                        System.out.println("This is device from 6-12 -> " + deviceMac6);
                        int hex = Integer.parseInt(deviceMac6, 16);

                        deviceId = String.valueOf(hex);
                        toConnect.deviceId = deviceId;

                    }
                    // Connects without auto-connect and retries up to 3 times, 100 ms apart;
                    // success arrives in onDeviceConnected. The return skips the failure report
                    // below.
                    manager.connect(toConnect.device).useAutoConnect(false).retry(3, 100).enqueue();


                    return;

                }
            } else {
                Log.e(logTag, "No Device Found");
            }
            onScanFailed();
        }
    }

    /**
     * Requests high-accuracy updates every 5000 ms, delivered to onLocationChanged. The permission
     * check only shows a message; the update request is made either way.
     */
    private void startLocationUpdates() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showMessage(pairButton, this, "You need to enable permissions to display location !");
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Runs when the server asks for onboarding. It restores the idle screen and shows a cancelable
     * dialog with the device id; its only button, Schedule Training, just dismisses it, and the
     * activity stays open.
     */
    private void showCongratsDialog() {
        scanProgress.setVisibility(View.INVISIBLE);
        layoutProgress.setVisibility(View.GONE);
        pairButton.setVisibility(View.VISIBLE);
        pairButton.setEnabled(true);
        finishButton.setEnabled(true);
        new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_OutlinedButton)
                .setTitle("Congratulations on your purchase of SanketLife!")
                .setMessage("Your Sanket Device ID is '" + deviceId + "'\n\nPlease Click on \u2018Schedule Training\u2019 and our Support Team will help you get started with the device!!\n\nHave a Happy Heart :)\n")
                .setCancelable(true)
                .setNegativeButton("Schedule Training", (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .create()
                .show();
    }
}
