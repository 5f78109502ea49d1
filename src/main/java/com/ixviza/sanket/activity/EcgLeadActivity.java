/*
 * Walks the user through placing an ECG device one lead at a time and opens the graph screen for
 * each reading. onCreate reads the shared MeasurementSession singleton plus the lead count and
 * lead step from the intent, and updateLeadViews builds the prompt text and a row of indicator
 * cells from them. The tracking button calls openEcgGraph, which starts EcgGraphPlottingActivity
 * with request code 200; onActivityResult then advances readingCount on success, rebuilds the
 * indicators and swaps the lead image for the report type. A GoogleApiClient is connected in
 * onStart and onResume and disconnected in onPause, so fused location fixes keep latitude and
 * longitude current; these are copied into the session before each graph launch. Bluetooth
 * enabling and Bluetooth permission requests also run on each resume.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.ixviza.sanket.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import callback.ResultCallback2;
import app.util.AppUtils;
import app.util.MeasurementSession;
import app.util.RecordKeys;
import util.SessionManager;


/**
 * Screen for one multi-lead ECG session. It listens to its own GoogleApiClient for connection and
 * fused location callbacks, so onConnected and onLocationChanged below are driven by that client.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class EcgLeadActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Requested together under request code 2 by checkBluetoothState and onResume when either one
     * is missing on API 31 or later.
     */
    public static final String[] blePermissions = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Static raw list shared by every instance of this screen; the circle progress click clears it
     * before a reading starts.
     */
    static ArrayList leadDataList = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;
    /**
     * Static flag read by openEcgGraph; either value builds the same intent and runs the same
     * finish checks there.
     */
    public static boolean isRecording;
    public boolean isCapturing = false;
    public boolean isCancelled
            = false;
    public boolean isReadingStarted;
    public AppCompatTextView infoText;
    Intent graphIntent;
    boolean isRestarted;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Latitude and longitude are kept as strings, starting empty, and are overwritten from the
     * last known fix in onConnected and from every fix in onLocationChanged. openEcgGraph writes
     * them into the session's patientId and sessionId.
     */
    String latitude = "";
    String longitude = "";
    boolean isLocationUpdating = false;
    long retryDelayMs = 1000;
    long updateIntervalMs = 5000;
    /**
     * Limb report images, indexed by readingCount - 1, so only counts 1 and 2 are in range.
     */
    int[] gifLeadImages = {
            R.drawable.gif_lead1_new,
            R.drawable.gif_lead_2_new

    };
    /**
     * Indices 0 and 1 are the limb leads and 2 to 7 are V1 to V6. Chest prompts and cells add an
     * offset to reach the V entries, for example readingCount 1 gives leadNames[2], which is "V1".
     */
    String[] leadNames = {
            "L1", "L2", "V1", "V2", "V3", "V4", "V5", "V6"
    };
    /**
     * Chest report images, indexed by readingCount - 1; counts 1 to 6 map to V1 to V6.
     */
    int[] vLeadImages = {
            R.drawable.v1_new,
            R.drawable.v2_neww,
            R.drawable.v3_neww,
            R.drawable.v4_neww,
            R.drawable.v5_neww,
            R.drawable.v6_neww
    };
    /**
     * Images for the 12-lead report in the same order as leadNames, so readingCount 3 loads index
     * 2, the V1 image.
     */
    int[] allLeadImages = {
            R.drawable.gif_lead1_new,
            R.drawable.gif_lead_2_new,
            R.drawable.v1_new,
            R.drawable.v2_neww,
            R.drawable.v3_neww,
            R.drawable.v4_neww,
            R.drawable.v5_neww,
            R.drawable.v6_neww
    };
    /**
     * Text for leadStep 8, in leadNames order.
     */
    int[] leadTextIds = {
            R.string.lead1_txt,
            R.string.lead2_txt,
            R.string.leadv1_txt,
            R.string.leadv2_txt,
            R.string.leadv3_txt,
            R.string.leadv4_txt,
            R.string.leadv5_txt,
            R.string.leadv6_txt
    };
    /**
     * Text for leadStep 6; readingCount 1 to 6 selects V1 to V6.
     */
    int[] chestLeadTextIds = {
            R.string.leadv1_txt,
            R.string.leadv2_txt,
            R.string.leadv3_txt,
            R.string.leadv4_txt,
            R.string.leadv5_txt,
            R.string.leadv6_txt,
    };
    /**
     * Text for leadStep 2; readingCount 1 or 2.
     */
    int[] limbLeadTextIds = {
            R.string.lead1_txt,
            R.string.lead2_txt,
    };
    /**
     * The MeasurementSession singleton, shared with other screens. readingCount is the 1-based
     * index of the lead currently being taken, and reportTitle selects which image and label
     * tables apply.
     */
    MeasurementSession leadInfo;
    boolean isAutoStart = true;
    private String className = EcgLeadActivity.class.getCanonicalName();
    private boolean isExitDialogShown = false;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AppCompatTextView leadText;
    private Button trackingButton;
    private Button finishButton;
    private ImageView leadImage;
    private LinearLayout progressLayout;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation;
    /**
     * Number of leads in this flow, from the "ecg_lead_step" extra. It stays 0 when the extra is
     * absent or zero, which leaves the indicator row empty.
     */
    private int leadStep;
    private CircleProgressView circleProgressView;
    private int stepCounter = 0;
    private SessionManager ecgDataManager;
    private long sampleIntervalMs = 1000;
    /**
     * The 22000 ms duration matches sampleCount 22 taken at the 1000 ms sampleIntervalMs.
     */
    private long recordingDurationMs = 22000;

    private List<ScanFilter> scanFilters = new ArrayList<>();

    private boolean isPaused;
    private int sampleCount = 22;

    /**
     * Written only by the asynchronous settings callback in checkLocationSettings.
     */
    boolean isLocationSettingsOk;
    /**
     * The first else pairs with the inner if and the second else with the outer one. Available
     * services return true. A user-resolvable error shows Google's dialog, whose request code 9000
     * falls to the default case in onActivityResult. Any other error finishes the activity. Both
     * error paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) if (googleApiAvailability.isUserResolvableError(resultCode)) {
            Dialog errorDialog = googleApiAvailability.getErrorDialog(this, resultCode, 9000);
            if (errorDialog != null) errorDialog.show();
        }
        else {
            finish();
        }
        else return true;
        return false;
    }

    private boolean checkLocationSettings(Context context) {
        // Wrapped in a final one-element array so the anonymous callback can reach this private
        // client, which is separate from the activity's googleApiClient field.
        final GoogleApiClient[] googleApiClient = {new GoogleApiClient.Builder(context).addApi(LocationServices.API).build()};
        googleApiClient[0].connect();
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Always-show keeps the system dialog from offering a "never" choice when settings need to
        // change.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient[0], builder.build());
        // The callback runs later, so the value returned at the end is whatever the field held
        // when this method was called, not this request's outcome.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        isLocationSettingsOk = true;
                        if (!googleApiClient[0].isConnected()) {
                            googleApiClient[0].connect();
                        }
                        break;
                    // Shows the system dialog to turn location on; the user's answer returns to
                    // onActivityResult under request code 199. If the dialog cannot be sent, the
                    // exception is dropped and only the flag is cleared.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(EcgLeadActivity.this, 199);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        isLocationSettingsOk = false;
                        break;
                    // No dialog can change the settings here, so the flag is set true and the flow
                    // continues.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        isLocationSettingsOk = true;
                        break;
                }
                // Runs after every status code, so the temporary client never outlives its single
                // settings query.
                googleApiClient[0].disconnect();
            }
        });
        return isLocationSettingsOk;
    }

    /**
     * Stores the current coordinates in the session, then starts the graph screen for result code
     * 200. After that, if the session title matches one of the four known report types and the
     * session age is 1, this screen finishes. A title matching none of them leaves it open
     * whatever the age.
     */
    private void openEcgGraph() {
        MeasurementSession measurementSession = MeasurementSession.getInstance();
        leadInfo.patientId = latitude;
        leadInfo.sessionId = longitude;

        if (isRecording) {
            graphIntent = new Intent(this, EcgGraphPlottingActivity.class);
        } else
            graphIntent = new Intent(this, EcgGraphPlottingActivity.class);

        // The recording and non-recording branches below run the same steps.
        if (!isRecording) {
            startActivityForResult(graphIntent, 200);
            if (Objects.equals(measurementSession.reportTitle, getString(R.string.single_lead_ecg_lead_1))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            }

        } else {
            startActivityForResult(graphIntent, 200);
            if (Objects.equals(measurementSession.reportTitle, getString(R.string.single_lead_ecg_lead_1))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6)))) {
                if (measurementSession.age == 1) {
                    finish();
                }
            }
        }

    }

    /**
     * Binds the views and shows the default lead placeholder. For the chest report, Glide replaces
     * it with the V1 image. A null reportTitle throws inside the try and is caught, which leaves
     * the placeholder in place.
     */
    private void initViews() {
        leadImage = findViewById(R.id.imageView_lead_place_holder);
        circleProgressView = findViewById(R.id.circleView);
        leadText = findViewById(R.id.text_lead);
        infoText = findViewById(R.id.tv_info);
        leadImage.setImageResource(R.drawable.lead11new);
        try {
            if (leadInfo.reportTitle.equalsIgnoreCase
                    (getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.v1_new)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .apply(RequestOptions
                                .centerCropTransform())
                        .into(leadImage);
            }
        } catch (Exception e) {

        }

        progressLayout = findViewById(R.id.linear_layout_progress);
        trackingButton = findViewById(R.id.button_tacking_image);
        trackingButton.setTypeface(AppUtils.getTypeface(this));
        finishButton = findViewById(R.id.button_Finish);
        finishButton.setTypeface(AppUtils.getTypeface(this));
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        circleProgressView.setVisibility(View.GONE);
        // Finish opens the user list with extra "class" = "from_ecg" and closes this screen.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EcgLeadActivity.this, UserListActivity.class);
                intent.putExtra("class", "from_ecg");
                startActivity(intent);
                finish();
            }
        });
        trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEcgGraph();
            }
        });
        // Tapping the progress circle clears the shared data list, marks the reading as started
        // and swaps the circle for a clickable tracking button. The posted runnable has an empty
        // body.
        circleProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leadDataList != null)
                    leadDataList.clear();

                new Handler().postDelayed(new Runnable() {

                    public void run() {
                    }
                }, 1000);
                isReadingStarted = true;
                circleProgressView.setVisibility(View.GONE);
                trackingButton.setVisibility(View.VISIBLE);
                trackingButton.setClickable(true);

            }

        });
    }

    /**
     * readingCount is replaced only when the intent carries the count key; otherwise the singleton
     * keeps whatever it already held. onCreate calls this before updateLeadViews so the views
     * reflect the passed index.
     */
    private void restoreLeadIndex() {
        if (getIntent().hasExtra(RecordKeys.leadCountKey)) {
            leadInfo.readingCount = getIntent().getIntExtra(RecordKeys.leadCountKey, 0);
        }
    }

    /**
     * Does nothing when readingCount is 0 or less. leadStep picks the text table, indexed with
     * readingCount - 1, so the count must not exceed that table's length. Each call appends cells
     * to progressLayout, so callers must clear it first. onActivityResult does so, and in onCreate
     * it starts empty.
     */
    private void updateLeadViews() {
        // Every cell shares these params; a weight of 1 with match-parent width splits the row
        // equally among leadStep cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.setMargins(5, 5, 5, 5);
        layoutParams.gravity = Gravity.CENTER;
        if (leadInfo.readingCount > 0) {
            if (leadStep == 2) {
                leadText.setText(getResources().getString(limbLeadTextIds[leadInfo.readingCount - 1]));
                if (leadInfo.readingCount == 1) {
                    infoText.setText("Press START to take Lead 1");
                } else {

                    infoText.setText("Place the device in position & Press CONTINUE to take Lead 2");
                }
            } else if (leadStep == 6) {
                leadText.setText(getResources().getString(chestLeadTextIds[leadInfo.readingCount - 1]));
                if (leadInfo.readingCount == 1) {
                    // Step 6 prompts name the lead at readingCount + 1: count 1 gives leadNames[2]
                    // "V1" and count 6 gives leadNames[7] "V6".
                    infoText.setText("Place the device in position & Press START to take Lead " + leadNames[leadInfo.readingCount + 1]);
                } else {

                    infoText.setText("Place the device in position & Press CONTINUE to take Lead " + leadNames[leadInfo.readingCount + 1]);
                }
            } else if (leadStep == 8) {
                leadText.setText(getResources().getString(leadTextIds[leadInfo.readingCount - 1]));
                if (leadInfo.readingCount == 1) {
                    infoText.setText("Press START to take Lead 1");
                } else {
                    // Step 8 prompts use readingCount - 1: count 2 gives "L2" and count 3 gives
                    // "V1", matching leadTextIds at the same index.
                    infoText.setText("Place the device in position & Press CONTINUE to take Lead " + leadNames[leadInfo.readingCount - 1]);

                }
            }
            else {
                infoText.setText("Press START to take Lead 1");
            }
            // One indicator cell per lead: current, done, or pending
            for (int i = 1; i <= leadStep; i++) {
                TextView textView = new TextView(this);
                textView.setHeight(80);
                textView.setWidth(40);

                // With readingCount 3 and leadStep 6, cell 3 gets the current colour, cells 1 and
                // 2 the done colour and cells 4 to 6 the padded pending colour.
                if (i == leadInfo.readingCount) {
                    textView.setBackgroundColor(ContextCompat.getColor(this, R.color.spalshLogoColor));
                } else if (i < leadInfo.readingCount) {
                    textView.setBackgroundColor(ContextCompat.getColor(this, R.color.online));
                } else {
                    textView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_screen1));
                    textView.setPadding(5, 5, 5, 5);
                }

                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Chest cells are labelled with i + 1 (cell 1 is "V1", cell 6 is "V6") and 12-lead
                // cells with i - 1 (cell 1 is "L1", cell 8 is "V6"). These offsets stay in range
                // only when the chest flow has at most 6 steps and the 12-lead flow at most 8.
                // Other reports get unlabeled cells.
                if (Objects.equals(leadInfo.reportTitle, getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
                    textView.setText(leadNames[i + 1]);
                }
                else if (Objects.equals(leadInfo.reportTitle, getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
                    textView.setText(leadNames[i -1]);
                }
                textView.setGravity(Gravity.CENTER);
                progressLayout.addView(textView);


            }
        }
    }


    /**
     * Installs the toolbar as the action bar with a fixed title text, which onCreate may replace
     * from the "ecg_lead_type" extra. The up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("ECG lEAD 1");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Requests high-accuracy fixes every 5000 ms, delivered to onLocationChanged. It is called
     * only from onConnected after that method's permission check, so the message branch is reached
     * only if the permissions change between the two checks.
     */
    @SuppressLint("RestrictedApi")
    private void requestLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        if (ContextCompat.checkSelfPermission
                (this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission
                (this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showMessage(trackingButton, this, "You need to enable permissions to display location !");
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Runs each time the client connects, including after the reconnect in onResume. With either
     * location permission it seeds the coordinates from the last known fix, keeping the old
     * strings if that fix is null, and then restarts updates. Without either permission the
     * coordinates stay as they were, initially empty.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ContextCompat.checkSelfPermission
                (this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission
                (this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No location permission: skip location updates
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                latitude = String.valueOf(lastLocation.getLatitude());
                longitude = String.valueOf(lastLocation.getLongitude());
            }
            requestLocationUpdates();
        }

    }

    /**
     * Returns 0 when the device has no Bluetooth adapter (after a message), 1 when it either
     * requested permissions or called enable(), and 2 when the adapter is already on. The adapter
     * is looked up lazily and cached in the field.
     */
    int checkBluetoothState() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            AppUtils.showMessage(trackingButton, this, "Your phone does not supports bluetooth");
        } else if (!bluetoothAdapter.isEnabled()) {
            // Permissions are requested when either is missing on API 31 or later. In every
            // other case enable() is called directly.
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                    && Build.VERSION.SDK_INT >= 31) {
                ActivityCompat.requestPermissions(this, blePermissions, 2);
                return 1;
            }
            bluetoothAdapter.enable();
            return 1;
        } else {
            return 2;
        }
        return 0;
    }

    /**
     * Code 199 is the answer from the location settings dialog and code 200 the return from the
     * graph screen. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Location settings resolution
            case 199: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Any nonzero state means an adapter exists, so the location-enabled
                        // handling proceeds even while Bluetooth is still being switched on.
                        if (checkBluetoothState() != 0) {
                            AppUtils.handleLocationEnabled(this);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        AppUtils.showMessage(leadImage, this, "Location not enabled, Please enable location to continue.");
                        break;
                    default:
                        break;
                }
                break;
            }
            // Returned from the ECG graph screen
            case 200: {
                switch (resultCode) {
                    // A completed reading shows Finish and the Continue label and advances
                    // readingCount. updateLeadViews then highlights the next lead and marks
                    // earlier ones done.
                    case Activity.RESULT_OK:
                        finishButton.setVisibility(View.VISIBLE);
                        trackingButton.setText(R.string.conti);
                        leadInfo.readingCount++;
                        progressLayout.removeAllViews();
                        updateLeadViews();
                        // The image tables are indexed with the new count, for example chest count
                        // 1 becomes 2 and loads vLeadImages[1], the V2 image. The count must
                        // therefore stay within each table's length. The single-lead report always
                        // shows the same static image.
                        if (Objects.equals(leadInfo.reportTitle, getString(R.string.single_lead_ecg_lead_1))) {
                            leadImage.setImageResource(R.drawable.lead1_neww);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)))) {
                            Glide.with(getApplicationContext())
                                    .load(gifLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6)))) {
                            Glide.with(getApplicationContext())
                                    .load(vLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6)))) {
                            Glide.with(getApplicationContext())
                                    .load(allLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        }
                        break;
                    // A cancelled reading keeps the count, so the same lead is offered again.
                    // Finish and Continue appear only when that lead is not the first.
                    case Activity.RESULT_CANCELED:
                        if (leadInfo.readingCount != 1) {
                            finishButton.setVisibility(View.VISIBLE);
                            trackingButton.setText(R.string.conti);
                        }
                        progressLayout.removeAllViews();
                        updateLeadViews();
                        if (Objects.equals(leadInfo.reportTitle, getString(R.string.single_lead_ecg_lead_1))) {
                            leadImage.setImageResource(R.drawable.lead1_neww);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)))) {
                            Glide.with(getApplicationContext())
                                    .load(gifLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6)))) {
                            Glide.with(getApplicationContext())
                                    .load(vLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        } else if (Objects.equals(leadInfo.reportTitle, (getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6)))) {
                            Glide.with(getApplicationContext())
                                    .load(allLeadImages[leadInfo.readingCount - 1])
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .apply(RequestOptions
                                            .centerCropTransform())
                                    .into(leadImage);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Does not call super, so back never closes the screen directly. Yes in the confirm dialog
     * finishes; No clears the flag and dismisses through AppUtils' static dialog. The callback
     * casts its argument to Boolean.
     */
    @Override
    public void onBackPressed() {
        circleProgressView.setVisibility(View.GONE);
        trackingButton.setVisibility(View.VISIBLE);
        AppUtils.showConfirmDialog(EcgLeadActivity.this, "SanketLife",
                "Do you want to exit?", true, true,
                "Yes", "No", new ResultCallback2() {
                    @Override
                    public void onResult(Object object) {
                        boolean isYes = (Boolean) object;
                        if (isYes) {
                            finish();
                        } else {
                            isExitDialogShown = false;
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
        isExitDialogShown = true;
    }

    /**
     * Connection failures leave the coordinates at their last values.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Order matters: leadInfo must be set before initViews reads reportTitle, and both
     * restoreLeadIndex and the leadStep extra must be applied before updateLeadViews builds the
     * indicators.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_lead);
        leadInfo = MeasurementSession.getInstance();
        setupToolbar();
        initViews();
        ecgDataManager = new SessionManager(this);
        restoreLeadIndex();
        if (getIntent() != null) {
            if (getIntent().getStringExtra("ecg_lead_type") != null) {
                String leadType = getIntent().getStringExtra("ecg_lead_type");
                // Keeps the text before the first "(": "Standard ECG (12 lead)" becomes "Standard
                // ECG ". Pattern.quote is needed because a bare "(" is an unclosed regex group and
                // split would throw PatternSyntaxException.
                toolbarTitle.setText(leadType.split(Pattern.quote("("))[0]);
            }
        }
        if (getIntent() != null) {
            // Zero is treated as absent, so leadStep keeps its default of 0.
            if (getIntent().getIntExtra("ecg_lead_step", 0) != 0) {
                leadStep = getIntent().getIntExtra("ecg_lead_step", 0);
            }
        }
        updateLeadViews();
        if (leadStep == 1) {
            leadText.setText(getResources().getString(R.string.lead1_txt));
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, or no location service, the settings dialog flow starts and reports back
        // under code 199.
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            checkLocationSettings(this);
        }

        currentActivity = this;
        // Built here without connecting; onStart and onResume connect it, which leads to
        // onConnected.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * Each fix from the 5000 ms request overwrites both strings; a null location keeps the
     * previous values.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

    }

    /**
     * The up arrow runs the same confirm-to-exit flow as back and returns true so the event is
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                circleProgressView.setVisibility(View.GONE);
                trackingButton.setVisibility(View.VISIBLE);
                AppUtils.showConfirmDialog(EcgLeadActivity.this, "SanketLife",
                        "Do you want to exit?", true, true,
                        "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object object) {
                                boolean isYes = (Boolean) object;
                                if (isYes) {
                                    finish();
                                } else {
                                    isExitDialogShown = false;
                                    AppUtils.dialog.dismiss();
                                }
                            }
                        });
                isExitDialogShown = true;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Updates are removed and the client disconnected here. onResume reconnects it, and
        // onConnected then requests updates again.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }

    }

    /**
     * Only request code 99 is handled, so results for the Bluetooth request (code 2) take no
     * action here. A denial, or an empty result array from an interrupted request, shows a
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission
                            (this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                } else  {
                    AppUtils.showMessage(trackingButton, this, "Permission  not granted");

                }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestarted = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleApiClient != null && !googleApiClient.isConnected())
            googleApiClient.connect();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Same rule as checkBluetoothState: either permission missing on API 31 or later
        // triggers a request. On that path Play services are not checked during this resume.
        if (!bluetoothManager.getAdapter().isEnabled()
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                && Build.VERSION.SDK_INT >= 31) {
            ActivityCompat.requestPermissions(this, blePermissions, 2);
            return;
        }
        // Otherwise enable() is called on every resume, whether or not the adapter is already on.
        // Play services are then checked, which may show a dialog or finish the activity.
        bluetoothManager.getAdapter().enable();
        checkPlayServices();
    }


    /**
     * onResume connects only when not already connected, so a start followed by a resume does not
     * connect twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    /**
     * A zero-length countdown with empty callbacks; starting it would only call the empty onFinish
     * right away.
     */
    private class EmptyCountDownTimer extends CountDownTimer {

        protected EmptyCountDownTimer() {
            super(0,0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }
}
