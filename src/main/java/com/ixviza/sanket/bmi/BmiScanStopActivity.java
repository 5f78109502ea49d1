/*
 * Runs one body-composition reading from a BLE scale and puts the results on screen. onCreate
 * registers this activity as the bleManager listener, builds requestJson from the intent extras
 * and starts a filtered scan, and onDeviceAdvDiscovered then attaches dataListener to the scale it
 * found. dataListener sorts each JSON payload by its code: a code-200 payload fills weightDetails
 * and sends requestJson back with setUserInfo, and any other code fills details and every result
 * view. Once both are stored the report button appears. Scan timeouts and failures open a dialog
 * whose Try Again restarts the scan.
 */
package com.ixviza.sanket.bmi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.DeviceManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.bmiModel.VtDetails;
import com.ixviza.sanket.model.bmiModel.VtResponseModel;
import com.ixviza.sanket.model.bmiModel.VtWeightDetailResponse;
import com.ixviza.sanket.model.bmiModel.VtWeightResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTDeviceScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Runs one scale measurement for the age, height and gender passed in the intent. It shows the two
 * JSON payloads delivered to dataListener and forwards both raw strings to BmiActivity.
 */
public class BmiScanStopActivity extends DeviceManager implements com.quanolin.vtble.VTDeviceManager.VTDeviceManagerListener {
    /**
     * Shown by showProgress when a scan starts, and hidden on timeout, on failure, on scan stop,
     * or once the body-composition payload is shown.
     */
    ProgressBar scanningLoader;
    TextView weightTextView, bmiTextView, basalMetabolismTextView, idealWeightTextView, obesityLevelTextView, fatTextView, fatWeightTextView,
            musclesTextView, muscleWeightTextView, waterLevelTextView, waterWeightTextView, proteinTextView, proteinWeightTextView,
            headingTextView, bodyAgeTextView, visceralFatTextView, desirableWeightTextView, bonesTextView, fatFreeMassTextView,
            skeletalMuscleTextView, weightControlTextView, fatControlTextView, muscleControlTextView, bodyShapeTextView,
            nutritionTextView, bodyScoreTextView, bmiRangeValue, weightValue, fatValue;
    /**
     * Hidden at each scan start and shown only after both weightDetails and details are set, so
     * openReport has both payload strings to forward.
     */
    MaterialButton viewReportButton;
    Intent intent;
    /**
     * Raw strings from the bmi_age and bmi_height extras; they are parsed into requestJson and
     * also passed on unchanged to BmiActivity.
     */
    String age, height;
    /**
     * Becomes -1 when the extra is absent, and that value still goes into requestJson.
     */
    int gender;
    /**
     * Parsed from the payload whose code is not 200; populateResults dereferences it without a
     * null check, so it must be set before that method runs.
     */
    VtDetails details;
    /**
     * Parsed from the code-200 payload; it may still be null when results are shown, which
     * populateResults allows.
     */
    VtWeightDetailResponse weightDetails;
    /**
     * Identifier filter passed to bleManager.startScan; each call to startScan appends one more
     * entry before scanning.
     */
    ArrayList<com.quanolin.vtble.VTModelIdentifier> userDataList;

    /**
     * Age, height and gender as numbers, sent to the scale with setUserInfo each time a weight
     * payload arrives.
     */
    private JSONObject requestJson;
    /**
     * Captured once in initViews, so the report carries the time this screen opened, not the time
     * a payload arrived.
     */
    String dateTime;
    /**
     * The unparsed payload strings, kept so openReport can forward them exactly as the scale sent
     * them; each stays null until its payload arrives.
     */
    private String physicalDataJson, weightDataJson;

    private void showReportButton() {
        viewReportButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInited() {
        Log.d("ReceiverActivity", "onInited: ");
    }

    @Override
    public void onDeviceServiceDiscovered(VTDevice device) {
    }

    @Override
    public void onDeviceAdvDiscovered(VTDevice device) {
        Log.d("BmiScanStopActivity", "onDeviceAdvDiscovered: ");
        // The cast needs the device to be a VTDeviceScale; any other VTDevice type throws ClassCastException
        // here. dataListener is attached to this device, so payloads only arrive after this runs.
        connectedDevice = (VTDeviceScale) device;
        connectedDevice.setDataListener(dataListener);
    }

    @Override
    public void onDeviceConnected(VTDevice device) {
        Log.d("ReceiverActivity", "onDeviceConnected: ");
    }

    @Override
    public void onDeviceDiscovered(VTDevice device, int rssi) {
    }

    @Override
    public void onOperationFailed(String error) {
        Log.e("BmiScanStopActivity", "Operation failed: " + error);
        // showScanError shows a Toast and changes views, so it is posted to the UI thread rather
        // than run on the callback's thread.
        runOnUiThread(() -> showScanError(error));
    }

    @Override
    public void onDeviceDisconnected(VTDevice device) {
        Log.d("ReceiverActivity", "onDeviceDisconnected: ");
    }

    @Override
    public void onScanTimeOut() {
        Log.d("ReceiverActivity", "Scan Timeout");
        // The dialog cannot be dismissed, so the user must pick Try Again, which restarts the
        // scan, or Cancel, which closes the activity.
        showDeviceNotFoundDialog();
        hideProgress();
    }

    @Override
    public void onScanStop() {
        Log.d("ReceiverActivity", "onScanStop: ");

        // populateResults reads both weightDetails and details, so both payloads must already have
        // been parsed by dataListener when this runs.
        Log.d("ReceiverActivity", "Receive physicalResponseDetails " + details);
        // The loader is hidden whether or not any result arrived; if a payload is missing, the
        // screen keeps whatever was shown so far.
        hideProgress();
        if (weightDetails == null || details == null) {
            return;
        }
        populateResults();
        showReportButton();
    }

    @Override
    public void onBleStatusChange(boolean enabled) {

    }


    /**
     * Set in onDeviceAdvDiscovered; dataListener calls setUserInfo on it, so that cast must have
     * stored the device before a weight payload is handled.
     */
    private VTDeviceScale connectedDevice;


    /**
     * Receives each payload from the scale as a JSON string and routes it by its code field;
     * parsing and view updates are posted to the UI thread, while setUserInfo is called directly
     * on the listener's thread.
     */
    private VTDeviceScale.VTDeviceScaleListener dataListener = new VTDeviceScale.VTDeviceScaleListener() {

        @Override
        public void onDataAvailable(String value) {
            super.onDataAvailable(value);
            try {
                JSONObject json = new JSONObject(value);
                // A payload without a code key throws JSONException here, which is caught below
                // and only printed, so that payload is dropped.
                int resultCode = (int) json.get("code");

                // Code 200 marks the weight payload; every other code is treated as the
                // body-composition payload and parsed as VtResponseModel.
                if (resultCode == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("ReceiverActivity", "Receive Weight Data " + value);
                            // Stored before parsing so the raw text reaches BmiActivity exactly as
                            // received.
                            weightDataJson = value;
                            VtWeightResponse response = new Gson().fromJson(value, VtWeightResponse.class);
                            weightDetails = response.getDetails();
                            // The concatenation runs before String.valueOf, so a weight of 72.5
                            // shows as "72.5 Kg".
                            weightValue.setText(String.valueOf(weightDetails.getWeight() + " Kg"));
                            headingTextView.setText("Calculating Your BMI");

                        }
                    });
                    // This runs outside the posted Runnable, so it can happen before weightDetails
                    // is stored; it sends the age, height and gender in requestJson to the scale
                    // on every code-200 payload.
                    connectedDevice.setUserInfo(requestJson);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("ReceiverActivity", "Receive Physical Data " + value);
                            physicalDataJson = value;
                            VtResponseModel resultResponseModel = new Gson().fromJson(physicalDataJson, VtResponseModel.class);
                            details = resultResponseModel.getDetails();
                            Log.d("ReceiverActivity", "initialised physical data " + details.getBmi());
                            // details was set just above, which populateResults needs;
                            // weightDetails may still be null if no code-200 payload came first,
                            // and then only the weight views are skipped.
                            populateResults();
                            // The report button appears only after this payload and a code-200
                            // one, so openReport has both physicalDataJson and weightDataJson set.
                            if (weightDetails != null) {
                                showReportButton();
                            }
                            hideProgress();
                            headingTextView.setText("Your BMI");
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRssiReceived(int rssi) {
            super.onRssiReceived(rssi);
            Log.d("ReceiverActivity", "onRssiReceived: " + rssi);
        }
    };

    /**
     * Puts the screen back into its scanning state and starts a fresh scan limited by
     * userDataList; stopScan ends any scan already running before the new one begins.
     */
    private void startScan() {
        // Built from four fixed byte values and appended on every call, including each Try Again
        // from the dialog.
        userDataList.add(new com.quanolin.vtble.VTModelIdentifier((byte) 3, (byte) 3, (byte) 22, (byte) 53));
        bleManager.stopScan();
        // 30 and the filter list go straight to bleManager; if the scan ends by timeout,
        // onScanTimeOut shows the not-found dialog.
        bleManager.startScan(30, userDataList);
        showProgress();
        // Hidden again for the new scan; onScanStop or the body-composition payload shows it once
        // both payloads are stored.
        hideReportButton();
    }

    private void showDeviceNotFoundDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage("Device Not Found!");
        builder.setTitle("Alert!");
        // Back presses and outside taps do not dismiss it, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.setPositiveButton("Try Again", (dialog, which) -> {
            onRetryClicked(dialog, which);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            onCancelClicked(dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        // Skipped when the activity is finishing; the dialog is then never shown and getButton
        // below returns null, which the null check covers.
        if (!isFinishing()) {
            alertDialog.show();
        }
        TextView positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null && negativeButton != null) {
            // Button labels are shown as written instead of in capitals.
            positiveButton.setAllCaps(false);
            negativeButton.setAllCaps(false);
        }
    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        intent = getIntent();
        requestJson = new JSONObject();
        userDataList = new ArrayList<>();
        // Taken when the screen opens and sent to BmiActivity as date_time_data.
        dateTime = getCurrentDateTime();

        if (intent != null) {
            age = intent.getStringExtra("bmi_age");
            height = intent.getStringExtra("bmi_height");
            gender = intent.getIntExtra("bmi_gender", -1); // Default value -1 if not found


            Log.d("ReceiverActivity", "Age: " + age);
            Log.d("ReceiverActivity", "Height: " + height);
            Log.d("ReceiverActivity", "Gender: " + gender);
        } else {
            showToast("Something went wrong, Please try again");
        }


        try {
            // age and height must be whole-number strings; a null or non-numeric value throws
            // NumberFormatException, which the JSONException handler does not catch.
            // BmiSettingActivity only lets digit-only values through.
            requestJson.put("age", Integer.parseInt(age));
            requestJson.put("height", Integer.parseInt(height));
            requestJson.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        weightValue = findViewById(R.id.wtValue);
        fatValue = findViewById(R.id.fatValue);
        weightTextView = findViewById(R.id.wtTextViewValue);
        bmiTextView = findViewById(R.id.bmiTextViewValue);
        bmiRangeValue = findViewById(R.id.bmiRangeTextViewValue);
        idealWeightTextView = findViewById(R.id.idealWeightTextViewValue);
        obesityLevelTextView = findViewById(R.id.obesityLevelTextViewValue);
        fatTextView = findViewById(R.id.fatTextViewValue);
        fatWeightTextView = findViewById(R.id.fatWeightTextViewValue);
        musclesTextView = findViewById(R.id.musclesTextViewValue);
        muscleWeightTextView = findViewById(R.id.muscleWeightTextViewValue);
        waterLevelTextView = findViewById(R.id.waterLevelTextViewValue);
        waterWeightTextView = findViewById(R.id.waterWeightTextViewValue);
        proteinTextView = findViewById(R.id.proteinTextViewValue);
        proteinWeightTextView = findViewById(R.id.proteinWeightTextViewValue);
        basalMetabolismTextView = findViewById(R.id.basalMetabolismTextViewValue);
        bodyAgeTextView = findViewById(R.id.bodyAgeTextViewValue);
        visceralFatTextView = findViewById(R.id.visceralFatTextViewValue);
        desirableWeightTextView = findViewById(R.id.desirableWeightTextViewValue);
        bonesTextView = findViewById(R.id.bonesTextViewValue);
        fatFreeMassTextView = findViewById(R.id.fatfreeMassTextViewValue);
        skeletalMuscleTextView = findViewById(R.id.skeletalMuscleTextViewValue);
        weightControlTextView = findViewById(R.id.weightControlTextViewValue);
        fatControlTextView = findViewById(R.id.fatControlTextViewValue);
        muscleControlTextView = findViewById(R.id.muscleControlTextViewValue);
        bodyShapeTextView = findViewById(R.id.bodyShapeTextViewValue);
        nutritionTextView = findViewById(R.id.nutritionTextViewValue);
        bodyScoreTextView = findViewById(R.id.bodyScoreTextViewValue);
        viewReportButton = findViewById(R.id.viewReportBtn);
        scanningLoader = findViewById(R.id.scanningLoader);
        headingTextView = findViewById(R.id.tvHeading1);
    }

    private void setupListeners() {
        viewReportButton.setOnClickListener(this::openReport);
    }

    private void onRetryClicked(DialogInterface dialog, int id) {
        // Restarts the scan with the same filter and user data; the dialog closes itself when its
        // button is pressed.
        startScan();
    }

    private void onCancelClicked(DialogInterface dialog, int id) {
        // Cancel closes this screen without opening a report.
        finish();
    }

    private void showScanError(String error) {
        Toast.makeText(this, "Failed: " + error, Toast.LENGTH_SHORT).show();
        hideProgress();
        // A reported failure leads to the same retry dialog as a timeout.
        showDeviceNotFoundDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_scan_stop);
        // Registered before startScan so the scan callbacks reach this activity.
        bleManager.setDeviceManagerListener(this);
        // initViews must run before startScan, which uses userDataList and the loader and button
        // views it binds.
        initViews();
        startScan();
        setupListeners();
    }


    private void openReport(View view) {
        Intent reportIntent = new Intent(this, BmiActivity.class);
        // Both raw JSON strings go on unparsed, so BmiActivity receives the same text the scale
        // sent.
        reportIntent.putExtra("physical_data", physicalDataJson);
        reportIntent.putExtra("weight_data", weightDataJson);
        reportIntent.putExtra("date_time_data", dateTime);
        reportIntent.putExtra("bmi_height", height);
        reportIntent.putExtra("bmi_gender", gender);
        reportIntent.putExtra("bmi_age", age);

        startActivity(reportIntent);
        // Finished so that Back from the report does not return to this measurement screen.
        finish();
    }

    /**
     * Fills every result view from details and the weight views from weightDetails; details must
     * be non-null, while a null weightDetails just leaves the two weight views unchanged.
     */
    private void populateResults() {


        if (weightDetails != null) {
            weightValue.setText(String.valueOf(weightDetails.getWeight() + " Kg"));
        }
        // The value is followed by a percent sign, so 22.4 becomes "22.4 %".
        fatValue.setText(String.valueOf(details.getRatioOfFat() + " %"));
        if (weightDetails != null) {
            weightTextView.setText(String.valueOf(weightDetails.getWeight() + " Kg"));
        }
        bmiTextView.setText(String.valueOf(details.getBmi()));

        // For a range of 18.5 and 24.9 the loop yields "18.5 24.9"; a null list leaves
        // bmiRangeValue unchanged.
        List<Double> bmiRange = details.getBmiRange();
// Create a string to hold the formatted bmiRange
        StringBuilder bmiRangeStringBuilder = new StringBuilder();

// Iterate through the list and append each element to the string
        if (bmiRange != null) {
            for (Double value : bmiRange) {
                bmiRangeStringBuilder.append(value.doubleValue()).append(" ");
            }

// Convert the StringBuilder to a String
            String bmiRangeString = bmiRangeStringBuilder.toString().trim(); // Trim to remove trailing space

// Set the formatted string to the TextView
            bmiRangeValue.setText(bmiRangeString);
        }

        idealWeightTextView.setText(String.valueOf(details.getIdealWeight()));
        obesityLevelTextView.setText(String.valueOf(details.getObesityLevel()));
        fatTextView.setText(String.valueOf(details.getRatioOfFat()));
        fatWeightTextView.setText(String.valueOf(details.getWeightOfFat()));
        muscleWeightTextView.setText(String.valueOf(details.getWeightOfMuscle()));
        waterLevelTextView.setText(String.valueOf(details.getRatioOfWater()));
        waterWeightTextView.setText(String.valueOf(details.getWeightOfWater()));
        proteinTextView.setText(String.valueOf(details.getRatioOfProtein()));
        proteinWeightTextView.setText(String.valueOf(details.getWeightOfProtein()));
        basalMetabolismTextView.setText(String.valueOf(details.getBmr()));
        bodyAgeTextView.setText(String.valueOf(details.getAgeOfBody()));
        visceralFatTextView.setText(String.valueOf(details.getLevelOfVisceralFat()));
        desirableWeightTextView.setText(String.valueOf(details.getDesirableWeight()));
        bonesTextView.setText(String.valueOf(details.getWeightOfBone()));
        fatFreeMassTextView.setText(String.valueOf(details.getFatFreeBodyWeight()));
        skeletalMuscleTextView.setText(String.valueOf(details.getWeightOfSkeletalMuscle()));
        weightControlTextView.setText(String.valueOf(details.getWeightToControl()));
        fatControlTextView.setText(String.valueOf(details.getFatToControl()));
        muscleControlTextView.setText(String.valueOf(details.getMuscleToControl()));
        bodyShapeTextView.setText(String.valueOf(details.getBodyShape()));
        nutritionTextView.setText(String.valueOf(details.getStateOfNutrition()));
        bodyScoreTextView.setText(String.valueOf(details.getScore()));
        musclesTextView.setText(String.valueOf(details.getRatioOfMuscle()));

    }


    private void hideProgress() {
        scanningLoader.setVisibility(View.GONE);
    }

    private void hideReportButton() {
        viewReportButton.setVisibility(View.GONE);
    }

    private void showProgress() {
        scanningLoader.setVisibility(View.VISIBLE);
    }

    public String getCurrentDateTime() {
        Date currentDate = new Date();
        // The pattern gives year/month/day with a 24-hour time, formatted for the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return sdf.format(currentDate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
