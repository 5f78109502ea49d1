/*
 * Shows a four-step connector setup carousel. When the start button is pressed, it makes sure GPS
 * location and Bluetooth are on before opening ConnectorECGActivity. A Play Services location
 * client connects in onStart and disconnects in onStop; once connected, it seeds latitude and
 * longitude from the last known fix and keeps them current through periodic updates. Starting runs
 * through startEcg and checkLocationAndStart, and possibly enableLocation's settings dialog and
 * onActivityResult, then checkBluetooth and openEcgScreen, which resets the shared
 * MeasurementSession and copies the coordinate strings into it. The back key, the back button and
 * the home item each ask for confirmation before finishing.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;

import listener.EcgStartListener;
import callback.ResultCallback2;

import app.util.AppUtils;
import app.util.MeasurementSession;

/**
 * The class implements EcgStartListener itself, and the start button calls it through
 * ecgStartListener, which onCreate sets to this instance.
 */
public class ConnectorInfoActivity extends BaseActivity implements View.OnClickListener, EcgStartListener , GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.buttonStartECG)
    Button buttonStartECG;
    @BindView(R.id.carouselViewInfo)
    CarouselView carouselViewInfo;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.text_title_report)
    TextView mToolbar_title;
    @BindView(R.id.button_ecgType_back)
    Button button_back;
    /**
     * Set to this instance in onCreate and cleared in onDestroy.
     */
    public static Activity currentActivity;
    /**
     * Null when the device has no Bluetooth adapter; checkBluetooth reports that case as 0.
     */
    private BluetoothAdapter bluetoothAdapter;
    private EcgStartListener ecgStartListener;
    /**
     * Shared session fetched in onCreate. It is reset before the ECG screen opens, and when the
     * user confirms exit through back or home.
     */
    private MeasurementSession session;

    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    private String tag = ConnectorInfoActivity.class.getSimpleName();

    /**
     * Empty until a fix arrives from getLastLocation in onConnected or from onLocationChanged.
     * openEcgScreen copies whatever is present at that moment, so starting before any fix passes
     * empty strings.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Written by the settings callback: true when the settings are satisfied or cannot be changed,
     * false after a resolution dialog is launched.
     */
    private boolean gpsRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connector_info);
        ButterKnife.bind(this);
        session = MeasurementSession.getInstance();
        setupToolbar();
        // Four pages, matching positions 0 to 3 handled in onBindView.
        carouselViewInfo.setSize(4);
        carouselViewInfo.setAutoPlayDelay(5000);
        carouselViewInfo.setResource(R.layout.item_connector);
        carouselViewInfo.setAutoPlay(true);
        carouselViewInfo.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
        carouselViewInfo.setCarouselOffset(OffsetType.CENTER);
        carouselViewInfo.setCarouselViewListener(new CarouselViewListener() {
            @Override
            public void onBindView(View view, int position) {
                ImageView imageView = view.findViewById(R.id.leadImageView);
                TextView textView = view.findViewById(R.id.textViewEcgDescription);

                // Each position picks its image and instruction string. A position outside 0 to 3
                // would leave the item's views as inflated.
                if (position == 0) {
                    imageView.setImageResource(R.drawable.ic_sanket_connector);
                    textView.setText(R.string.text_audio_jack_to_sanket);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.ic_connect_db16);
                    textView.setText(R.string.text_converter_to_db16);
                } else if (position == 2) {
                    imageView.setImageResource(R.drawable.ic_position_lead);
                    textView.setText(R.string.text_place_the_leads);

                } else if (position == 3) {
                    imageView.setImageResource(R.drawable.ic_final);
                    textView.setText(R.string.text_final_step);
                }
            }
        });

        carouselViewInfo.show();


        currentActivity = this;

        // Built here but connected only in onStart, so onConnected and the location updates arrive
        // after the activity has started.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        buttonStartECG.setOnClickListener(this);
        button_back.setOnClickListener(this);

        ecgStartListener = this;

        // getAdapter returns null on devices without Bluetooth, and checkBluetooth handles that
        // case.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // Blanks the built-in title so that only the custom title TextView shows text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar_title.setText(getString(R.string.text_switchsy_header));

        // Hides the up arrow and the home icon in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }

    /**
     * Runs on every onResume, which ignores the return value. A resolvable Play Services problem
     * shows the library's error dialog; an unresolvable one closes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /*--- Location methods ---*/

    private boolean enableLocation(Context context) {
        // Uses its own short-lived client, separate from googleApiClient, to ask Play Services
        // whether high-accuracy location settings are met. The result callback disconnects it when
        // done.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        GoogleApiClient finalGoogleApiClient = googleApiClient;
        LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            // Location is already satisfied, so the callback goes straight to the
                            // Bluetooth and requirements checks. The ECG screen opens only if an
                            // adapter exists (state 1 or 2).
                            case LocationSettingsStatusCodes.SUCCESS:
                                gpsRequested = true;
                                if (finalGoogleApiClient.isConnected()) {
                                    finalGoogleApiClient.connect();
                                }
                                if (checkBluetooth() != 0 && AppUtils.checkRequirements(ConnectorInfoActivity.this)) {
                                    openEcgScreen();
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling
                                    // startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(
                                            ConnectorInfoActivity.this, 199);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                gpsRequested = false;
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have
                                // no way to fix the
                                // settings so we won't show the dialog.
                                gpsRequested = true;
                                break;
                        }
                        finalGoogleApiClient.disconnect();
                    }
                });
        return gpsRequested;
    }

    // Returns 0 if bluetooth is unsupported, 1 if it was just enabled, 2 if it was already on.
    private int checkBluetooth() {
        if (bluetoothAdapter == null) {
            AppUtils.showMessage(button_back, this, "Your phone not supported bluetooth");
            return 0;
        } else if (!bluetoothAdapter.isEnabled()) {
            // enable() only starts turning the radio on and returns before it is actually on.
            // Callers treat state 1 like state 2 and continue while Bluetooth may still be
            // starting.
            bluetoothAdapter.enable();
            return 1;
        } else {
            return 2;
        }
    }



    @SuppressLint("RestrictedApi")
    private void startLocationUpdates() {
        // Requests a high-accuracy fix every 5000 ms, both normally and at the fastest rate. Each
        // fix is delivered to onLocationChanged, which overwrites latitude and longitude.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showMessage(button_back, this, "You need to enable permissions to display location !");
        }

        // Registers this activity as the listener on the activity's own client; onStop removes it
        // before disconnecting.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    private void openEcgScreen() {
        // Resets the shared session first, then stores the current latitude string in patientId
        // and the longitude string in sessionId. With no fix yet, both are empty.
        session.reset();
        session.patientId = latitude;
        session.sessionId = longitude;
        startActivity(new Intent(this, ConnectorECGActivity.class));


    }

    /**
     * With GPS off, control passes to enableLocation, whose asynchronous callback or the later
     * onActivityResult carries the start forward. With GPS on, the start proceeds here directly.
     */
    private void checkLocationAndStart(LocationManager locationManager) {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            enableLocation(ConnectorInfoActivity.this);
        } else {
            // State 0 (no adapter) stops here after checkBluetooth's message. States 1 and 2 both
            // go on to AppUtils.checkRequirements, which must return true for the ECG screen to
            // open.
            int bluetoothState = checkBluetooth();
            if (bluetoothState == 1) {
                if (AppUtils.checkRequirements(this)) {
                    openEcgScreen();
                }
            } else if (bluetoothState == 2) {
                if (AppUtils.checkRequirements(this)) {
                    openEcgScreen();
                }
            }
        }
    }


    @Override
    public void onStateChanged(int newStateId) {
    }

    @Override
    public void startEcg() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        checkLocationAndStart(locationManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location-settings request code is handled; every other code ends after the
        // superclass call.
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case RESULT_OK:
                        Toast.makeText(this, "Location enabled by user!", Toast.LENGTH_LONG).show();
                        // Accepting the dialog repeats the Bluetooth and requirements checks
                        // before opening the ECG screen. Declining only shows a prompt, and the
                        // user must press start again.
                        if (checkBluetooth() != 0) {
                            if (AppUtils.checkRequirements(ConnectorInfoActivity.this)) {
                                openEcgScreen();
                            }
                        }

                        break;
                    case RESULT_CANCELED:

                        AppUtils.showMessage(button_back, this, "Please enable location to continue.");
                        break;
                    default:
                        break;
                }
        }

    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly. The callback's Object is unboxed as a boolean:
        // true resets the session and finishes, false dismisses the shared AppUtils.dialog.
        AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit?", true, true, "Yes", "No", new ResultCallback2() {
            @Override
            public void onResult(Object message) {
                boolean isSuccess = (boolean) message;

                if (isSuccess) {
                    session.reset();
                    finish();
                } else {
                    AppUtils.dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonStartECG:
                ecgStartListener.startEcg();
                break;

            case R.id.button_ecgType_back:
                // Unlike the back key and the home item, this path finishes without resetting the
                // session.
                AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit?", true, true, "Yes", "No", new ResultCallback2() {
                    @Override
                    public void onResult(Object message) {
                        boolean isSuccess = (boolean) message;

                        if (isSuccess) {
                            finish();
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
                break;
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Without either location permission, no last location is read and no updates start. The
        // coordinates stay as they are until a later onStart reconnects with permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation returns null when no fix is cached. The previous strings are then kept,
        // and the update stream fills them later.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
        }
       startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 99:
                // A grant for request 99 opens the ECG screen only when fine location specifically
                // is held. This route skips the GPS and Bluetooth checks used by the start button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        openEcgScreen();
                    }
                } else {
                    AppUtils.showMessage(button_back, this, "Permission  not granted");
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces both strings, so openEcgScreen sends the latest fix received.
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, this limits location tracking to the time the
        // activity is started.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listener removal runs only on a connected client, followed by the disconnect; onStart
        // connects again on the next start.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance that
        // registered itself in its own onCreate is not wiped.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onPause() {
        super.onPause();

        // Requests portrait orientation each time the activity pauses; nothing in this class
        // requests another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same confirm, reset and finish flow as onBackPressed. Returning true stops the
                // superclass from also handling home.
                AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit?", true, true, "Yes", "No", new ResultCallback2() {
                    @Override
                    public void onResult(Object message) {
                        boolean isSuccess = (boolean) message;

                        if (isSuccess) {
                            session.reset();
                            finish();
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
