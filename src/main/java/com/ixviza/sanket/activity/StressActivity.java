/*
 * Starts an ECG-style measurement from a launch screen and keeps the device position current while
 * the screen is visible. The take button goes through the EcgStartListener field to startFitness.
 * That asks for high-accuracy location settings when the GPS provider is off; otherwise it checks
 * Bluetooth and location before calling openGraphPlotting. openGraphPlotting resets the shared
 * MeasurementSession, copies in the latest coordinates and opens StressGraphPlottingActivity.
 * Coordinates come from a GoogleApiClient that connects in onStart, seeds them from the last known
 * location and then takes updates every five seconds until onStop. Each onResume checks Play
 * services and shows a sync dialog once 2000 or more ECG reports are unsynced.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixviza.sanket.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.database.HealthDatabase;

import listener.EcgStartListener;
import callback.ResultCallback2;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

public class StressActivity extends BaseActivity implements View.OnClickListener, EcgStartListener, GoogleApiClient.ConnectionCallbacks
, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    SessionManager prefs;
    /**
     * Local report store; onResume reads its unsynced ECG count.
     */
    HealthDatabase reportStore;
    private TextView titleText;
    private Button backButton;
    private Button historyButton;
    private Button takeFitnessButton;
    /**
     * Points at this activity after init; the take button calls startFitness through it.
     */
    private EcgStartListener listener;
    private BluetoothAdapter bluetoothAdapter;
    private String tag = StressActivity.class.getSimpleName();
    /**
     * Kept as strings and left empty until the first fix from onConnected or onLocationChanged.
     * openGraphPlotting copies whatever they hold at that moment, including empty strings.
     */
    String latitude = "";
    String longitude = "";
    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    /**
     * Written only inside the settings callback of requestLocationSettings. It becomes true after
     * SUCCESS or SETTINGS_CHANGE_UNAVAILABLE and false after RESOLUTION_REQUIRED.
     */
    private boolean locationResolutionPending;
    private LocationRequest locationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stress);

        init();
        prefs = new SessionManager(this);
        reportStore = new HealthDatabase(this);
        // Built here but connected in onStart and disconnected in onStop, so location callbacks
        // arrive only while the activity is started.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Returns true when Play services is usable. A user-resolvable problem shows the
     * GoogleApiAvailability error dialog with request code 9000 and keeps the screen open; any
     * other problem finishes the activity. onResume ignores the return value.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog errorDialog = googleAPI.getErrorDialog(this, result,
                        9000);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                finish();
            }

            return false;
        }
        return true;
    }

    /**
     * Uses a short-lived client of its own, separate from googleApiClient, to ask whether settings
     * allow a high-accuracy request; setAlwaysShow(true) applies to the dialog shown when a
     * resolution is needed. The only caller ignores the boolean returned.
     */
    private boolean requestLocationSettings(final Context context) {
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationResolutionPending = true;
                        if (apiClient.isConnected())
                            apiClient.connect();
                        // With settings satisfied, the plotting screen opens only if a Bluetooth
                        // adapter exists (state 1 or 2) and AppUtils reports location enabled.
                        if (checkBluetoothState() != 0 && AppUtils.isLocationEnabled(StressActivity.this)) {
                            openGraphPlotting();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // The resolution dialog reports back through onActivityResult with request
                        // code 199. A SendIntentException is swallowed, leaving the user on this
                        // screen with no message.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(StressActivity.this, 199);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        locationResolutionPending = false;
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        locationResolutionPending = true;
                        break;
                }
                // The temporary client is disconnected after every status, once its single
                // settings check has answered.
                apiClient.disconnect();
            }
        });

        return locationResolutionPending;
    }

    /**
     * Requests a fix every 5000 ms (1000 * 5), with the fastest rate also 5000 ms, delivered to
     * onLocationChanged through googleApiClient; its caller, onConnected, runs only once that
     * client is connected.
     */
    @SuppressLint("RestrictedApi")
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000 * 5);
        locationRequest.setFastestInterval(1000 * 5);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showSnackbar(takeFitnessButton, this, "You need to enable permissions to display location !");
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    private void openGraphPlotting() {
        // The session is a shared singleton. The coordinates are written after reset, so they are
        // the last values set on it before the next screen starts.
        MeasurementSession ecgSession = MeasurementSession.getInstance();
        ecgSession.reset();
        ecgSession.latitude = latitude;
        ecgSession.longitude = longitude;
        startActivity(new Intent(StressActivity.this, StressGraphPlottingActivity.class));
    }

    private void init() {
        backButton = findViewById(R.id.button_back);
        historyButton = findViewById(R.id.button_history);
        takeFitnessButton = findViewById(R.id.button_takeFitness);
        titleText = findViewById(R.id.text_title);

        backButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        takeFitnessButton.setOnClickListener(this);

        listener = this;
        // getAdapter returns null on a device without Bluetooth; checkBluetoothState turns that
        // into state 0.
        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Only the GPS provider is tested here. When it is off, the settings request takes over, and
     * the plotting screen opens from its callback or from onActivityResult instead of from here.
     */
    private void checkLocationAndStart(LocationManager locationManager) {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            requestLocationSettings(this);
        } else {
            if (checkBluetoothState() != 0) {
                if (AppUtils.isLocationEnabled(this)) {
                    openGraphPlotting();
                }
            }
        }
    }

    @Override
    public void onStateChanged(int status) {
    }

    /**
     * Returns 0 when there is no adapter (after showing a snackbar), 1 after asking an off adapter
     * to enable, and 2 when it is already on. Callers test only for non-zero, so 1 and 2 both let
     * the flow continue.
     */
    int checkBluetoothState() {
        if (bluetoothAdapter == null) {
            AppUtils.showSnackbar(backButton, this, "Your phone not supported bluetooth");
            return 0;
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public void startFitness() {
        LocationManager lm = (LocationManager) StressActivity.this.getSystemService(Context.LOCATION_SERVICE);
        checkLocationAndStart(lm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 199, from the location-settings resolution, is handled. RESULT_OK
        // repeats the Bluetooth and location checks before opening the plotting screen, and any
        // result code other than OK or CANCELED does nothing.
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (checkBluetoothState() != 0) {
                            if (AppUtils.isLocationEnabled(this)) {
                                openGraphPlotting();
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        AppUtils.showSnackbar(backButton, this, "Please enable location to continue.");
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // History opens HistoryActivity with show_remote_or_db_data set to ecg_history_db and
        // finishes this screen, so Back from history does not return here.
        switch (v.getId()) {
            case R.id.button_takeFitness:
                listener.startFitness();
                break;
            case R.id.button_history:
                Intent intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("show_remote_or_db_data", "ecg_history_db");
                startActivity(intent);
                finish();
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without fine or coarse location granted, the client stays connected but no coordinates
        // are read and no updates start; latitude and longitude keep their previous values.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known location, when there is one, fills the coordinates at once, so a
        // measurement started before the first update still gets a position.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
        }
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 99 is handled. Besides the first result, fine location is checked
        // again, so a grant of coarse location alone does not open the plotting screen.
        switch (requestCode) {
            case 99:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        openGraphPlotting();
                    }
                } else {
                    AppUtils.showSnackbar(backButton, this, "Permission  not granted");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
        int unsyncedCount = reportStore.countUnsyncedEcg();
        // The limit is inclusive: 1999 unsynced reports pass silently, while 2000 shows the
        // dialog. Sync opens HistoryActivity with no extra and leaves this screen open; cancel
        // finishes it. Because this runs on every resume, returning from history checks the count
        // again.
        if (unsyncedCount >=2000){
            AppUtils.showDialog(StressActivity.this, "Too many unsynced reports", "There are more than 2000 unsynced reports. Please sync the reports in order to continue taking the ECG", true, true, "Sync", "cancel", new ResultCallback2() {
                @Override
                public void onResult(@Nullable Object result) {
                    if ((Boolean) result) {
                        Intent intent = new Intent(StressActivity.this, HistoryActivity.class);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed before disconnecting because removal goes through the client; the
        // isConnected check skips both when onStart's connect has not completed.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }
}
