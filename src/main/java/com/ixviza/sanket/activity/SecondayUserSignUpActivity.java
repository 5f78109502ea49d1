/*
 * Collects a secondary user's profile under the logged-in primary user, keeps it as a local
 * account row, registers it with the server, and then saves or uploads the measurement that opened
 * the screen under the new username. onCreate and init wire the form and read the "class" extra
 * into featureClass, plus any per-feature values. Submit runs validateInput, buildJsonApiRequest
 * and buildAccountModel, stores the row and calls registerUser. Online, the 201 branch of
 * createAccount confirms the row and dispatches on featureClass; offline or after a network
 * failure, navigateAfterSave does the same dispatch without confirmation. featureClass, timestamp,
 * headerUserName, accountModel and pendingRequest carry state between these steps, and readings
 * come from the ScanSession singleton.
 */
package com.ixviza.sanket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.LabsItem;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.bloodPressure.BPAttributes;
import com.ixviza.sanket.model.bloodPressure.BPData;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.bloodPressure.BPInclude;
import com.ixviza.sanket.model.bloodPressure.BPMeta;
import com.ixviza.sanket.model.spo2.Attributes;
import com.ixviza.sanket.model.spo2.Data;
import com.ixviza.sanket.model.spo2.Include;
import com.ixviza.sanket.model.spo2.Meta;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.temperature.TemperatureAttributes;
import com.ixviza.sanket.model.temperature.TemperatureData;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.ixviza.sanket.model.temperature.TemperatureInclude;
import com.ixviza.sanket.model.temperature.TemperatureMeta;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.LabsDatabase;

import api.ApiCalling;
import api.ApiClient;

import app.util.AppUtils;
import app.util.MeasurementSession;
import app.util.ScanSession;
import util.SessionManager;

import app.ecg.upload.EcgUploadTask;
import app.ecg.upload.PdfReportTask;

import callback.ResultCallback2;

import device.DeviceFlags;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click listener: onClick dispatches on view id for submit, back, symptoms
 * and lab selection. The mobile field and the radio groups get their own listeners in onCreate,
 * and the dialogs get theirs in the show methods.
 */
public class SecondayUserSignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private final int maxAttempts = 3;
    /**
     * Read and written by the name input filters in init. These are Boolean objects, so the
     * filters' tests unbox them. Each flag drops to false only after a letter has been uppercased
     * into its empty field.
     */
    Boolean capitalizeFirstName = true;
    Boolean capitalizeLastName = true;
    /**
     * Eight tick states, aligned by index with symptomOptions. setMultiChoiceItems shows them as
     * the initial ticks and the dialog listener writes each change back, so they carry over
     * between openings. The Ok handler walks all eight and reads symptomOptions[i] only for ticked
     * entries.
     */
    boolean[] symptomChecked = {false, false, false, false, false, false, false, false};
    SessionManager sessionManager;
    AccountDatabase accountDatabase;
    AccountDatabaseModel accountModel;
    private ScanSession scanSession;
    private Button submitButton;
    private EditText firstNameInput, lastNameInput, passwordInput, ageInput;
    private String placeholder = "";
    /**
     * Static, so the value outlives this activity instance. It holds the primary user's session
     * name from init and supplies the fixed prefix shown in the rename dialog.
     */
    private static String usernamePrefix;
    /**
     * Starts as the primary user's session name, which the first-name watcher reads to build the
     * username. onClick and the rename dialog replace it with the full secondary username. From
     * then on, the cholesterol and sugar cases of navigateAfterSave file their records under it.
     */
    private static String headerUserName;
    /**
     * Set only in onActivityResult for request code 3, together with mobileNumber and the
     * mobileText display. buildJsonApiRequest copies both into the request when mobileText is
     * non-empty.
     */
    private String countryCode;
    private String mobileNumber;
    private RadioGroup genderGroup, heartGroup;

    /**
     * Default sent when no gender radio is touched. The radio listener in onCreate replaces it
     * with the R.string.male or R.string.female text.
     */
    private String gender = "Male";
    private RadioButton maleRadio, femaleRadio;
    private TextView usernameText, mobileText;
    private TextView symptomsText;
    private Button backButton;
    private String[] symptomOptions;
    /**
     * Stays false unless the Yes radio of the heart-patient group is checked, and is copied as it
     * is into the request.
     */
    private boolean isHeartPatient;
    /**
     * featureClass comes from the "class" extra. onCreate renames the two fragment names to
     * "sugar" and "cholesterol" and keeps every other value as received, such as "consultation".
     * timestamp is read from the "timestamp" extra only for sugar, cholesterol, bp, from_spo2 and
     * from_temperature, and stays null for the others.
     */
    private String featureClass, ldlValue, hdlValue, triValue, cholesterolDate, cholesterolTime,
            sugarValue, sugarType, sugarDate, sugarTime, timestamp;

    /**
     * Company names in the same order as labsList, so a dialog index picks the matching LabsItem.
     * It stays empty until onCreate loads the labs, and stays empty when LabsDatabase returns
     * none.
     */
    private String[] labNames = {};
    private EditText patientIdInput;
    private TextView selectLabText;
    /**
     * Symptom labels joined by commas in option order, with no spaces added. The value is sent as
     * the request's symptoms and is also copied to MeasurementSession.comment.
     */
    private String symptoms = "";
    /**
     * -1 means no lab is chosen. validateInput rejects a patient ID while this is -1, and
     * buildJsonApiRequest adds lab fields only when it is not -1.
     */
    private int selectedLabIndex = -1;
    private String selectedLabUsername = "";
    private String selectedLabCompany = "";
    /**
     * Replaced in onCreate by the list from LabsDatabase. showLabDialog and buildJsonApiRequest
     * index into it with selectedLabIndex.
     */
    private ArrayList<LabsItem> labsList = new ArrayList<>();
    private String selectedLabName = "";

    /**
     * Set in the 201 branch of createAccount and in navigateAfterSave's ECG branch;
     * onRequestPermissionsResult reads it to restart the ECG upload.
     */
    private JsonApiRequest pendingRequest;
    /**
     * Created in init. Every measurement branch writes its HealthDatabaseModel through
     * insertHealth on it.
     */
    private HealthDatabase healthDatabase;


    /**
     * Builds a string of len characters, each drawn independently and uniformly by SecureRandom
     * from a 36-symbol alphabet of ten digits and 26 lowercase letters. init calls it with 6 and
     * then disables the field, so the user never types a password, and the four-character minimum
     * in validateInput is met by the generated value. A len of 0 gives an empty string.
     */
    private static String generateRandomPassword(int len) {
        String chars = "0123456789qwertyuiopasdfghjklzxcvbnm";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one message is
     * shown, and where a requestFocus follows, focus moves to that field. Returns true only when
     * every check passes. onClick re-enables the submit button on false.
     */
    private boolean validateInput() {
        boolean validate = true;

        if (firstNameInput.getText().toString().isEmpty()) {
            validate = false;
            AppUtils.showMessage(firstNameInput, this, "Please Enter First Name.");
            firstNameInput.requestFocus();
        } else if (ageInput.getText().toString().isEmpty()) {
            validate = false;
            AppUtils.showMessage(ageInput, this, "Please Enter Age.");
            ageInput.requestFocus();
        } else if (!firstNameInput.getText().toString().matches("[A-Za-z ]+")) {
            validate = false;
            AppUtils.showMessage(firstNameInput, this, "First Name must be alphabets only.");
            firstNameInput.requestFocus();
        } else if (firstNameInput.getText().toString().length() < 2 || firstNameInput.getText().toString().length() > 30) {
            validate = false;
            AppUtils.showMessage(firstNameInput, this, "First Name must be 2-30 Characters long.");
            firstNameInput.requestFocus();
        } else if (lastNameInput.getText().toString().length() > 30) {
            validate = false;
            AppUtils.showMessage(lastNameInput, this, "Last Name can be 30 Characters long.");
            lastNameInput.requestFocus();
        } else if (usernameText.getText().toString().isEmpty()) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Please Enter Username.");
        } else if (usernameText.getText().toString().length() < 2) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Username must be atleast 2 Characters long.");
        } else if (!usernameText.getText().toString().matches("[A-Za-z0-9-]+")) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Username can only accept alphabets, numbers, hyphen.");
        } else if (usernameText.getText().toString().startsWith("-")) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Username cannot start with hyphen.");
        } else if (usernameText.getText().toString().endsWith("-")) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Username cannot end with hyphen.");
        } else if (usernameText.getText().toString().contains("--")) {
            validate = false;
            AppUtils.showMessage(usernameText, this, "Username cannot have consecutive hyphens.");
        } else if (passwordInput.getText().toString().isEmpty()) {
            validate = false;
            AppUtils.showMessage(passwordInput, this, "Please Enter Password.");
        } else if (passwordInput.getText().toString().length() < 4) {
            validate = false;
            AppUtils.showMessage(passwordInput, this, "Please Enter 4 digit Password.");
        } else if (!patientIdInput.getText().toString().trim().isEmpty() && selectedLabIndex == -1) {
            validate = false;
            AppUtils.showMessage(passwordInput, this, "Please select the lab for the entered Patient ID");
        }

        return validate;

    }

    /**
     * Saves or routes the measurement without waiting for the server to confirm the account, while
     * the local row still has status "false". registerUser calls it when offline, and the
     * onFailure callback of createAccount calls it after a network failure. featureClass must be
     * non-null, because a switch on a null String throws NullPointerException. A value with no
     * matching case does nothing, and the form stays open.
     */
    private void navigateAfterSave(JsonApiRequest apiRequest) {
        Intent intent;
        // The values handled here are the ones onCreate produces, plus "consultation", which
        // onCreate passes through unchanged from the extra.
        switch (featureClass) {
            // ECG upload depends on AppUtils.hasPermissions. The request is kept in pendingRequest
            // so that onRequestPermissionsResult can start EcgUploadTask with it once a pending
            // permission request completes.
            case "from_ecg":
                pendingRequest = apiRequest;
                if (!AppUtils.hasPermissions(this))
                    AppUtils.requestPermissions(this);
                else
                    new EcgUploadTask(SecondayUserSignUpActivity.this, apiRequest).execute();

                break;
            // Both username extras carry the primary user's session name here, whereas the 201
            // branch puts the registered secondary username in "username". The ECG file path and
            // device id are copied from this activity's own intent.
            case "consultation":

                try {
                    intent = new Intent(SecondayUserSignUpActivity.this, SecondaryUserDetailActivity.class);
                    intent.putExtra("ecg_file_path", getIntent().getStringExtra("ecg_file_path"));
                    intent.putExtra("username", sessionManager.getString("header user name"));
                    intent.putExtra("user name", sessionManager.getString("header user name"));
                    intent.putExtra("class", "consultation");
                    intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                    intent.putExtra("date", AppUtils.formatDate(System.currentTimeMillis()));
                    intent.putExtra("featureType", "External ECG Report");
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Builds one BLOOD_PRESSURE record from the ScanSession singleton and DeviceFlags and
            // serializes it with Gson into healthJsonData. It then uploads it at once, asks first
            // on 2G, or stores it locally when offline. The 201 branch of createAccount repeats
            // the same flow with the same report extras.
            case "bp":
                try {
                    // getInstance returns the shared session, so the values read below are
                    // whatever the last measurement left there. Nothing in this class resets them
                    // afterwards.
                    scanSession = ScanSession.getInstance();
                    HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthType = "bp";
                    healthDatabaseModel.timeStamp = timestamp;
                    healthDatabaseModel.userName = accountModel.userName;

                    ArrayList<BPData> data = new ArrayList<BPData>();
                    BPData bpData = new BPData();
                    // The BPAttributes constructor takes these values by position, so the argument
                    // order must match it. The timestamp and username come from the model filled
                    // above, and the last two values are derived from scanSession by
                    // AppUtils.getBpResultValue and getBpResultLevel and then turned into strings.
                    BPAttributes phone = new BPAttributes(
                            AppUtils.getDeviceId(getApplicationContext()),
                            scanSession.measurementCount,
                            healthDatabaseModel.timeStamp,
                            scanSession.patientId,
                            scanSession.pulseCount,
                            scanSession.glucoseValues,
                            scanSession.protocolVersion,
                            AppUtils.getDeviceModel(),
                            AppUtils.getOsVersion(),
                            scanSession.glucoseCount,
                            scanSession.temperatureValues,
                            scanSession.weightValues,
                            healthDatabaseModel.userName,
                            scanSession.lastError,
                            DeviceFlags.systolic,
                            DeviceFlags.diastolic,
                            String.valueOf(AppUtils.getBpResultValue(scanSession)),
                            String.valueOf(AppUtils.getBpResultLevel(scanSession))
                    );
                    bpData.setBPAttributes(phone);

                    // The data item carries the fixed id "string" and an empty meta object. Only
                    // its attributes and its BLOOD_PRESSURE type carry the measurement.
                    bpData.setId("string");
                    BPMeta bpMeta = new BPMeta();
                    bpData.setBPMeta(bpMeta);
                    bpData.setType("BLOOD_PRESSURE");
                    data.add(bpData);

                    BPDataRequest bpDataRequest = new BPDataRequest();
                    bpDataRequest.setData(data);
                    BPInclude include = new BPInclude();
                    bpDataRequest.setBPInclude(include);
                    BPMeta meta = new BPMeta();
                    bpDataRequest.setBPMeta(meta);

                    // The one-element array gives the anonymous callbacks below a final reference
                    // to the model. updatedDatabaseModel[0] and healthDatabaseModel are the same
                    // object, so a field set through either name is stored.
                    final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                    updatedDatabaseModel[0].featureName = featureClass;
                    // Gson serializes the whole request, including the empty include and meta
                    // objects. The resulting text goes into healthJsonData, which travels with the
                    // model to the upload call and into the local table.
                    String jsonString = new Gson().toJson(bpDataRequest);
                    updatedDatabaseModel[0].healthJsonData = jsonString;
                    updatedDatabaseModel[0].healthType = "bp";
                    updatedDatabaseModel[0].syncStatus = "false";
                    // For bp, createdTs is the raw timestamp extra. Temperature, cholesterol and
                    // sugar pass it through AppUtils.formatTimestamp first.
                    updatedDatabaseModel[0].createdTs = updatedDatabaseModel[0].timeStamp;
                    // There are three outcomes. Online on a network type other than "2G", the
                    // record uploads at once; online on "2G", the user is asked first; offline, it
                    // is stored and the report opens. syncStatus is set to "false" above, and this
                    // class does not change it after an upload.
                    if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                        if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    // The prompt reports back a Boolean. A true result leads to
                                    // the upload. A false one stores the record locally and closes
                                    // the screen without opening a report.
                                    if ((boolean) object == true) {
                                        // The upload call receives the whole model, including
                                        // healthJsonData, and answers through ResultCallback2 with
                                        // a Boolean.
                                        ApiCalling.uploadBloodPressure(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                // A true upload result stores the record and opens
                                                // MultiVitalReportActivity for it. A false result is
                                                // reported as an authentication error and nothing is
                                                // stored here; a true result from that dialog then
                                                // calls AppUtils.logout.
                                                if ((boolean) object == true) {
                                                    healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                    Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                    intent.putExtra("class", "bp");
                                                    intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                    intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                    intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                        @Override
                                                        public void onResult(Object object) {
                                                            if ((boolean) object == true) {
                                                                AppUtils.logout(SecondayUserSignUpActivity.this);
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        });

                                    } else {
                                        // When the upload on 2G is declined, the record is kept
                                        // locally, AppUtils.progressDialog is cancelled, and the
                                        // activity finishes without a report screen.
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);

                                        AppUtils.progressDialog.cancel();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // On a network type other than "2G" there is no prompt. The upload
                            // starts at once and its result is handled exactly as in the path
                            // above.
                            ApiCalling.uploadBloodPressure(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    if ((boolean) object == true) {
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        intent.putExtra("class", "bp");
                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                if ((boolean) object == true) {
                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    } else {
                        // No upload is attempted. The record is stored with syncStatus "false",
                        // and the report opens with the accountModel username and the timestamp
                        // extra as its date.
                        updatedDatabaseModel[0].syncStatus = "false";
                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                        intent.putExtra("class", "bp");
                        intent.putExtra("username", accountModel.userName);
                        intent.putExtra("date", timestamp);
                        intent.putExtra("featureType", featureClass);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the record lands here and opens the
                    // report screen with no extras. Whether the record was already stored depends
                    // on where the exception was thrown.
                    intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // Same three-way flow as bp, for a temperature record. Only NullPointerException is
            // caught here, so any other exception from building or sending the record propagates
            // out of navigateAfterSave.
            case "from_temperature":
                try {
                    scanSession = ScanSession.getInstance();
                    final HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    // healthType is set from featureClass here and overwritten further down, so
                    // only the later value is stored.
                    healthDatabaseModel.healthType = featureClass;
                    long unixTime = System.currentTimeMillis();
                    healthDatabaseModel.timeStamp = timestamp;
                    healthDatabaseModel.userName = accountModel.userName;

                    ArrayList<TemperatureData> data = new ArrayList<>();
                    TemperatureData temperatureData = new TemperatureData();
                    // TemperatureAttributes takes its values by position, including
                    // scanSession.bmiValue and scanSession.heightValues, so the order must match
                    // its constructor.
                    TemperatureAttributes phone = new TemperatureAttributes(
                            AppUtils.getDeviceId(getApplicationContext()),
                            scanSession.measurementCount,
                            healthDatabaseModel.timeStamp,
                            scanSession.patientId,
                            scanSession.protocolVersion,
                            AppUtils.getDeviceModel(),
                            AppUtils.getOsVersion(),
                            scanSession.bmiValue,
                            scanSession.heightValues,
                            healthDatabaseModel.userName
                    );
                    temperatureData.setTemperatureAttributes(phone);

                    temperatureData.setId("string");
                    TemperatureMeta temperatureMeta = new TemperatureMeta();
                    temperatureData.setTemperatureMeta(temperatureMeta);
                    temperatureData.setType("string");
                    data.add(temperatureData);

                    TemperatureDataRequest temperatureDataRequest = new TemperatureDataRequest();
                    temperatureDataRequest.setData(data);
                    TemperatureInclude include = new TemperatureInclude();
                    temperatureDataRequest.setTemperatureInclude(include);
                    TemperatureMeta meta = new TemperatureMeta();
                    temperatureDataRequest.setTemperatureMeta(meta);

                    final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                    updatedDatabaseModel[0].featureName = featureClass;
                    String jsonString = new Gson().toJson(temperatureDataRequest);
                    updatedDatabaseModel[0].healthJsonData = jsonString;
                    Log.d("tempJsonString : ", jsonString);

                    // healthType becomes "TEMPERATURE" before storage. createdTs is the timestamp
                    // extra formatted by AppUtils.formatTimestamp with the pattern
                    // "yyyy-MM-ddhh:mma", not the raw value that bp and SpO2 store.
                    updatedDatabaseModel[0].healthType = "TEMPERATURE";
                    updatedDatabaseModel[0].syncStatus = "false";
                    updatedDatabaseModel[0].createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");
                    // Same three outcomes as bp: a direct upload, a prompt on 2G, or offline
                    // storage. Success opens MultiVitalReportActivity with class
                    // "from_temperature".
                    if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                        if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    if ((boolean) object == true) {
                                        ApiCalling.uploadTemperature(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                if ((boolean) object == true) {
                                                    healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                    Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                    intent.putExtra("class", "from_temperature");
                                                    intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                    intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                    intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                        @Override
                                                        public void onResult(Object object) {
                                                            if ((boolean) object == true) {
                                                                AppUtils.logout(SecondayUserSignUpActivity.this);
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        });

                                    } else {

                                        // Declining here stores the record locally, then closes
                                        // the screen.
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                        AppUtils.progressDialog.cancel();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ApiCalling.uploadTemperature(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    if ((boolean) object == true) {
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        intent.putExtra("class", "from_temperature");
                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                if ((boolean) object == true) {
                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    } else {
                        // healthDatabaseModel is the same object as updatedDatabaseModel[0], so
                        // the fields set above through the array are the ones stored here.
                        healthDatabaseModel.syncStatus = "false";
                        healthDatabase.insertHealth(healthDatabaseModel);
                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                        intent.putExtra("class", "from_temperature");
                        intent.putExtra("username", accountModel.userName);
                        intent.putExtra("date", timestamp);
                        intent.putExtra("featureType", featureClass);
                        startActivity(intent);
                        finish();
                    }
                } catch (NullPointerException e) {
                    intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // Stress reports run PdfReportTask with the registration request once
            // AppUtils.hasPermissions succeeds. Otherwise this branch only issues the permission
            // request.
            case "from_stress":
                try {
                    if (!AppUtils.hasPermissions(this))
                        AppUtils.requestPermissions(this);
                    else
                        new PdfReportTask(SecondayUserSignUpActivity.this, apiRequest).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // SpO2 follows the bp flow, with healthType "SPO2" and the data item type "string".
            // sessionCount, pulseValues and spo2Values are taken from scanSession after the
            // 100-to-99 rewrite just below.
            case "from_spo2":
                try {
                    scanSession = ScanSession.getInstance();
                    // A pulse reading of exactly 100 is sent and stored as 99, and any other value
                    // passes through unchanged, including values above 100. The change is written
                    // back into the shared ScanSession, so anything that reads sessionCount
                    // afterwards also sees 99.
                    if (scanSession.sessionCount == 100) {
                        scanSession.sessionCount = 99;
                    }
                    final HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthType = featureClass;
                    long unixTime = System.currentTimeMillis();
                    healthDatabaseModel.timeStamp = timestamp;
                    healthDatabaseModel.userName = accountModel.userName;

                    ArrayList<Data> data = new ArrayList<Data>();
                    Data spo2Data = new Data();
                    Attributes phone = new Attributes(
                            AppUtils.getDeviceId(getApplicationContext()),
                            scanSession.measurementCount,
                            healthDatabaseModel.timeStamp,
                            scanSession.patientId,
                            scanSession.protocolVersion,
                            AppUtils.getDeviceModel(),
                            AppUtils.getOsVersion(),
                            scanSession.sessionCount,
                            scanSession.pulseValues,
                            scanSession.spo2Values,
                            healthDatabaseModel.userName


                    );
                    spo2Data.setAttributes(phone);

                    // As with temperature, the data item's id and type are both the fixed text
                    // "string", unlike the "BLOOD_PRESSURE" type that bp uses.
                    spo2Data.setId("string");
                    Meta meta = new Meta();
                    spo2Data.setMeta(meta);
                    spo2Data.setType("string");
                    data.add(spo2Data);


                    SPO2DataRequest dataRequest = new SPO2DataRequest();
                    dataRequest.setData(data);
                    Include include = new Include();
                    dataRequest.setInclude(include);
                    Meta Metas = new Meta();
                    dataRequest.setMeta(Metas);


                    final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                    updatedDatabaseModel[0].featureName = featureClass;
                    String jsonString = new Gson().toJson(dataRequest);
                    updatedDatabaseModel[0].healthJsonData = jsonString;
                    updatedDatabaseModel[0].healthType = "SPO2";
                    updatedDatabaseModel[0].syncStatus = "false";
                    updatedDatabaseModel[0].createdTs = updatedDatabaseModel[0].timeStamp;
                    // Same three-way network handling as bp. Successful uploads open
                    // MultiVitalReportActivity with class "from_spo2".
                    if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                        if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    if ((boolean) object == true) {
                                        ApiCalling.uploadSpo2(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                if ((boolean) object == true) {
                                                    healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                    Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                    intent.putExtra("class", "from_spo2");
                                                    intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                    intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                    intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                        @Override
                                                        public void onResult(Object object) {
                                                            if ((boolean) object == true) {
                                                                AppUtils.logout(SecondayUserSignUpActivity.this);
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        });

                                    } else {
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                        AppUtils.progressDialog.cancel();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ApiCalling.uploadSpo2(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                @Override
                                public void onResult(Object object) {
                                    if ((boolean) object == true) {
                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        intent.putExtra("class", "from_spo2");
                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                            @Override
                                            public void onResult(Object object) {
                                                if ((boolean) object == true) {
                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    } else {
                        healthDatabaseModel.syncStatus = "false";
                        healthDatabase.insertHealth(healthDatabaseModel);
                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                        intent.putExtra("class", "from_spo2");
                        intent.putExtra("username", accountModel.userName);
                        intent.putExtra("date", timestamp);
                        intent.putExtra("featureType", featureClass);
                        startActivity(intent);
                        finish();
                    }
                } catch (NullPointerException e) {
                    intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // Cholesterol and sugar are never uploaded from this method. The record is built,
            // stored with syncStatus "false", and the report opens, whether or not a network is
            // available.
            case "cholesterol":
                try {
                    HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthType = featureClass;
                    long unixTime = System.currentTimeMillis();
                    healthDatabaseModel.timeStamp = timestamp;
                    // The model and the request here use headerUserName, while bp, SpO2 and
                    // temperature use accountModel.userName. On the paths that reach this method,
                    // onClick or the rename dialog has set both to the same secondary username.
                    healthDatabaseModel.userName = headerUserName;

                    RequestAttributes requestAttributes = new RequestAttributes();
                    requestAttributes.username = headerUserName;
                    requestAttributes.createdTs = timestamp;
                    // Integer.parseInt accepts only whole numbers: "180" parses, while "180.5" or
                    // a missing extra throws NumberFormatException. The NullPointerException catch
                    // below does not handle that, so it propagates.
                    requestAttributes.ldl = Integer.parseInt(ldlValue);
                    requestAttributes.hdl = Integer.parseInt(hdlValue);
                    requestAttributes.tri = Integer.parseInt(triValue);
                    // The body is a list holding one DataBody whose type is featureClass and whose
                    // id is "0". It is wrapped in a JsonApiRequestWithListData before
                    // serialization.
                    DataBody dataBody = new DataBody();
                    dataBody.attributes = requestAttributes;
                    dataBody.type = featureClass;
                    dataBody.id = "0";
                    List<DataBody> list = new ArrayList<>();
                    list.add(dataBody);
                    JsonApiRequestWithListData listRequest = new JsonApiRequestWithListData();
                    listRequest.data = list;
                    healthDatabaseModel.featureName = featureClass;
                    // toJsonTree(...).toString() produces the JSON text of the list request. That
                    // text is what gets stored, since this method sends nothing.
                    healthDatabaseModel.healthJsonData = new Gson().toJsonTree(listRequest).toString();
                    healthDatabaseModel.healthType = featureClass;
                    healthDatabaseModel.syncStatus = "false";
                    // As for temperature, createdTs is the timestamp extra formatted with
                    // "yyyy-MM-ddhh:mma" by AppUtils.formatTimestamp.
                    healthDatabaseModel.createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");
                    healthDatabaseModel.syncStatus = "false";
                    healthDatabase.insertHealth(healthDatabaseModel);

                    // The report is requested with class "MeasureCholesterolFragment", the same
                    // value that brought the cholesterol data into onCreate, together with the
                    // secondary username and the timestamp.
                    intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                    intent.putExtra("class", "MeasureCholesterolFragment");
                    intent.putExtra("username", headerUserName);
                    intent.putExtra("date", timestamp);
                    intent.putExtra("featureType", featureClass);
                    startActivity(intent);
                    finish();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;

            // Mirrors the cholesterol case for a blood-sugar value and its sugarType, again only
            // stored locally.
            case "sugar":
                try {
                    HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthType = featureClass;
                    healthDatabaseModel.timeStamp = timestamp;
                    healthDatabaseModel.userName = headerUserName;

                    RequestAttributes requestAttributes = new RequestAttributes();
                    requestAttributes.username = headerUserName;
                    requestAttributes.createdTs = timestamp;
                    // Parsed as a double, as the 201 path does, so "95" and "95.5" both work.
                    requestAttributes.value = Double.parseDouble(sugarValue);
                    // sugarType is copied as received from the extra and is null when that extra
                    // was absent.
                    requestAttributes.type = sugarType;
                    DataBody dataBody = new DataBody();
                    dataBody.attributes = requestAttributes;
                    dataBody.type = featureClass;
                    dataBody.id = "0";
                    List<DataBody> list = new ArrayList<>();
                    list.add(dataBody);
                    JsonApiRequestWithListData listRequest = new JsonApiRequestWithListData();
                    listRequest.data = list;
                    healthDatabaseModel.featureName = featureClass;
                    healthDatabaseModel.healthJsonData = new Gson().toJsonTree(listRequest).toString();
                    healthDatabaseModel.healthType = featureClass;
                    healthDatabaseModel.syncStatus = "false";
                    healthDatabaseModel.createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");
                    healthDatabaseModel.syncStatus = "false";
                    // Stored with syncStatus "false" and no upload, whatever the network state.
                    healthDatabase.insertHealth(healthDatabaseModel);

                    intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                    intent.putExtra("class", "MeasureSugarFragment");
                    intent.putExtra("username", headerUserName);
                    intent.putExtra("date", timestamp);
                    intent.putExtra("featureType", featureClass);
                    startActivity(intent);
                    finish();

                } catch (NullPointerException e) {
                    // Double.parseDouble(null) throws NullPointerException, so a missing
                    // sugarLevel extra ends here and opens ReportOthersActivity without extras. A
                    // non-numeric value throws NumberFormatException instead, which this catch
                    // does not handle.
                    intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Runs after the local account row has been written. Online, it shows the "Registering User"
     * progress dialog, which the callbacks of createAccount dismiss, and sends the request;
     * offline, it skips the server entirely.
     */
    private void registerUser(JsonApiRequest apiRequest) {
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(SecondayUserSignUpActivity.this, "Registering User");
            createAccount(apiRequest);
        } else {
            // UserListActivity.instance is a static reference. When that screen is still alive it
            // is finished before moving on; when the reference is null this step is skipped.
            if (UserListActivity.instance != null)
                UserListActivity.instance.finish();
            // The offline path reuses the same dispatch as a failed network call, so the
            // measurement is saved against a row whose status is still "false".
            navigateAfterSave(apiRequest);
        }
    }

    /**
     * Offers a new name when the chosen username already exists in the local account table. The
     * editable part starts as the text after the last hyphen plus the last four digits of the
     * current time in milliseconds. Because the first-name filter drops hyphens, that text is the
     * lowercased first name. For "main-al" at a time ending in 1234, the dialog shows "main-" and
     * "al1234".
     */
    private void showUsernameExistsDialog(JsonApiRequest apiRequest, AccountDatabaseModel accountModel) {
        String timeStampStr = Long.toString(System.currentTimeMillis());
        // System.currentTimeMillis() printed as a decimal string is far longer than four digits,
        // so this substring always yields its last four.
        timeStampStr = timeStampStr.substring(timeStampStr.length() - 4);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
// Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.alert_sec_username_exist, null);
        }
        builder.setView(view);
        TextView textViewMessage = view.findViewById(R.id.text_content);
        TextView tvPrimary = view.findViewById(R.id.tv_primary);
        TextView tvError = view.findViewById(R.id.tv_error);
        TextView etSec = view.findViewById(R.id.et_sec);
        String fullUserName = usernameText.getText().toString();
        tvPrimary.setText(usernamePrefix + "-");
        etSec.setText(fullUserName.substring(fullUserName.lastIndexOf("-") + 1) + timeStampStr);

        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher_foreground);
        builder.setTitle("Username Exist");
        // The renamed username is read from et_sec when Ok is pressed and written into both the
        // request and the account model.

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new username is the fixed prefix plus whatever the user left in et_sec, so
                // the suffix can be edited. It is written to the request, the model and
                // headerUserName before the insert, so all three agree.
                apiRequest.data.attributes.username = tvPrimary.getText().toString() + etSec.getText().toString();
                accountModel.userName = tvPrimary.getText().toString() + etSec.getText().toString();
                // headerUserName follows the rename, so later steps that read it, such as the
                // cholesterol and sugar cases of navigateAfterSave, use the accepted name.
                headerUserName = accountModel.userName;
                accountDatabase.insertAccount(accountModel);
                // Registration then continues as for a fresh name, so a 409 from the server can
                // still rename it further in createAccount.
                registerUser(apiRequest);
            }
        });

        // Cancel writes nothing to the account table and turns the submit button back on, leaving
        // the form as it was.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitButton.setEnabled(true);
                dialog.dismiss();
            }

        });
        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Sends the secondary-user registration. The override that takes a Throwable keeps the account
     * local with status "false", continues as in the offline case, and then shows "Something went
     * wrong". The other override branches on the value of response.code(). 201 confirms the account,
     * 409 retries with a longer username, and any other value only shows a message and leaves the
     * form open.
     */
    private void createAccount(JsonApiRequest apiRequest) {
        // Retrofit queues the createSecondaryUser call with enqueue and delivers exactly one of
        // onFailure or onResponse. On Android these callbacks run on the main thread by default,
        // which is why they can touch views and start activities directly.
        ApiClient.getInstance(this)
                .getPrimaryService()
                .createSecondaryUser(apiRequest)
                .enqueue(new Callback<JsonApiResponse>() {
                    @Override
                    public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                        // progressDialog is a static field on AppUtils, so both callbacks check it
                        // for null and for being shown before dismissing it.
                        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                            AppUtils.progressDialog.dismiss();
                        }
                        if (UserListActivity.instance != null)
                            UserListActivity.instance.finish();
                        // A transport failure is handled like being offline. navigateAfterSave
                        // saves or routes the measurement for an account the server never
                        // confirmed, and only then is the generic message shown.
                        navigateAfterSave(apiRequest);

                        t.printStackTrace();
                        // usernameText only serves as the anchor view for the message.
                        AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                        // The dialog is dismissed before the status is examined, so none of the
                        // status branches below still shows the dialog from registerUser.
                        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
                            AppUtils.progressDialog.dismiss();

                        // Only 201 counts as success. Every other status leaves the local row as
                        // onClick or the rename dialog stored it.
                        if (response.code() == 201) {
                            // As on the offline and failure paths, UserListActivity is finished
                            // before navigating, if it is still alive.
                            if (UserListActivity.instance != null)
                                UserListActivity.instance.finish();
                            // The request is rebuilt from the form with the username that was
                            // actually accepted, which after a 409 retry includes the appended
                            // digits. The stored accountJsonData and userName therefore match the
                            // account on the server.
                            JsonApiRequest request = buildJsonApiRequest(apiRequest.data.attributes.username);
                            new JsonApiRequest();
                            // Status "true" marks the account as confirmed. updateAccount is used
                            // because onClick or the rename dialog has already inserted the row
                            // with status "false".
                            accountModel = buildAccountModel(request, "true");
                            // Kept for the ECG case below, where EcgUploadTask may have to wait
                            // for a permission result.
                            pendingRequest = apiRequest;
                            // This write stores the row with status "true".
                            accountDatabase.updateAccount(accountModel);
                            Intent intent;
                            // Same feature dispatch as navigateAfterSave, now for a confirmed
                            // account. The cases take the username from accountModel, and
                            // cholesterol and sugar are uploaded here instead of only stored.
                            switch (featureClass) {
                                // ECG is handled as in navigateAfterSave, with pendingRequest
                                // already set just above.
                                case "from_ecg":
                                    if (!AppUtils.hasPermissions(SecondayUserSignUpActivity.this))
                                        AppUtils.requestPermissions(SecondayUserSignUpActivity.this);
                                    else
                                        new EcgUploadTask(SecondayUserSignUpActivity.this, apiRequest).execute();
                                    break;
                                case "consultation":
                                    try {
                                        intent = new Intent(SecondayUserSignUpActivity.this, SecondaryUserDetailActivity.class);
                                        intent.putExtra("ecg_file_path", getIntent().getStringExtra("ecg_file_path"));
                                        // Unlike the offline path, "username" here is the
                                        // registered secondary username, while "user name" still
                                        // carries the primary user's session name.
                                        intent.putExtra("username", apiRequest.data.attributes.username);
                                        intent.putExtra("user name", sessionManager.getString("header user name"));
                                        intent.putExtra("class", "consultation");
                                        intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                                        intent.putExtra("date", AppUtils.formatDate(System.currentTimeMillis()));
                                        intent.putExtra("featureType", "External ECG Report");
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Identical to the bp case of navigateAfterSave. It uses
                                // accountModel.userName, which has just been rebuilt with the
                                // accepted username.
                                case "bp":
                                    try {
                                        scanSession = ScanSession.getInstance();
                                        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                        healthDatabaseModel.healthType = "bp";
                                        healthDatabaseModel.timeStamp = timestamp;
                                        healthDatabaseModel.userName = accountModel.userName;
                                        ArrayList<BPData> data = new ArrayList<BPData>();
                                        BPData bpData = new BPData();
                                        BPAttributes phone = new BPAttributes(
                                                AppUtils.getDeviceId(getApplicationContext()),
                                                scanSession.measurementCount,
                                                healthDatabaseModel.timeStamp,
                                                scanSession.patientId,
                                                scanSession.pulseCount,
                                                scanSession.glucoseValues,
                                                scanSession.protocolVersion,
                                                AppUtils.getDeviceModel(),
                                                AppUtils.getOsVersion(),
                                                scanSession.glucoseCount,
                                                scanSession.temperatureValues,
                                                scanSession.weightValues,
                                                healthDatabaseModel.userName,
                                                scanSession.lastError,
                                                DeviceFlags.systolic,
                                                DeviceFlags.diastolic,
                                                String.valueOf(AppUtils.getBpResultValue(scanSession)),
                                                String.valueOf(AppUtils.getBpResultLevel(scanSession))
                                        );
                                        bpData.setBPAttributes(phone);

                                        bpData.setId("string");
                                        BPMeta bpMeta = new BPMeta();
                                        bpData.setBPMeta(bpMeta);
                                        bpData.setType("BLOOD_PRESSURE");
                                        data.add(bpData);

                                        BPDataRequest bpDataRequest = new BPDataRequest();
                                        bpDataRequest.setData(data);
                                        BPInclude include = new BPInclude();
                                        bpDataRequest.setBPInclude(include);
                                        BPMeta meta = new BPMeta();
                                        bpDataRequest.setBPMeta(meta);

                                        // A one-element holder as in navigateAfterSave, giving the
                                        // nested callbacks a final reference to the model.
                                        final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                                        updatedDatabaseModel[0].featureName = featureClass;
                                        String jsonString = new Gson().toJson(bpDataRequest);
                                        updatedDatabaseModel[0].healthJsonData = jsonString;
                                        updatedDatabaseModel[0].healthType = "bp";
                                        updatedDatabaseModel[0].syncStatus = "false";
                                        updatedDatabaseModel[0].createdTs = updatedDatabaseModel[0].timeStamp;
                                        // Three-way network handling as in navigateAfterSave: 2G
                                        // asks first, other online types upload directly, and
                                        // offline only stores.
                                        if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                                            if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                                                AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            ApiCalling.uploadBloodPressure(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        // The record is stored before the report opens.
                                                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                                        intent.putExtra("class", "bp");
                                                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else {
                                                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                            @Override
                                                                            public void onResult(Object object) {
                                                                                if ((boolean) object == true) {
                                                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });

                                                        } else {
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);

                                                            AppUtils.progressDialog.cancel();
                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ApiCalling.uploadBloodPressure(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                            Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                            intent.putExtra("class", "bp");
                                                            intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                            intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                            intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            updatedDatabaseModel[0].syncStatus = "false";
                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                            intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                            intent.putExtra("class", "bp");
                                            intent.putExtra("username", accountModel.userName);
                                            intent.putExtra("date", timestamp);
                                            intent.putExtra("featureType", featureClass);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    break;
                                // Same SpO2 record as in navigateAfterSave, including the
                                // 100-to-99 rewrite of the shared scanSession.sessionCount before
                                // the attributes are built.
                                case "from_spo2":
                                    try {
                                        scanSession = ScanSession.getInstance();
                                        if (scanSession.sessionCount == 100) {
                                            scanSession.sessionCount = 99;
                                        }
                                        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                        healthDatabaseModel.healthType = featureClass;
                                        long unixTime = System.currentTimeMillis();
                                        healthDatabaseModel.timeStamp = timestamp;
                                        healthDatabaseModel.userName = accountModel.userName;

                                        ArrayList<Data> data = new ArrayList<Data>();
                                        Data spo2Data = new Data();
                                        Attributes phone = new Attributes(
                                                AppUtils.getDeviceId(getApplicationContext()),
                                                scanSession.measurementCount,
                                                healthDatabaseModel.timeStamp,
                                                scanSession.patientId,
                                                scanSession.protocolVersion,
                                                AppUtils.getDeviceModel(),
                                                AppUtils.getOsVersion(),
                                                scanSession.sessionCount,
                                                scanSession.pulseValues,
                                                scanSession.spo2Values,
                                                healthDatabaseModel.userName


                                        );
                                        spo2Data.setAttributes(phone);

                                        spo2Data.setId("string");
                                        Meta meta = new Meta();
                                        spo2Data.setMeta(meta);
                                        spo2Data.setType("string");
                                        data.add(spo2Data);


                                        SPO2DataRequest dataRequest = new SPO2DataRequest();
                                        dataRequest.setData(data);
                                        Include include = new Include();
                                        dataRequest.setInclude(include);
                                        Meta Metas = new Meta();
                                        dataRequest.setMeta(Metas);


                                        final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                                        updatedDatabaseModel[0].featureName = featureClass;
                                        String jsonString = new Gson().toJson(dataRequest);
                                        updatedDatabaseModel[0].healthJsonData = jsonString;
                                        updatedDatabaseModel[0].healthType = "SPO2";
                                        updatedDatabaseModel[0].syncStatus = "false";
                                        updatedDatabaseModel[0].createdTs = updatedDatabaseModel[0].timeStamp;
                                        if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                                            if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                                                AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            ApiCalling.uploadSpo2(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                                        intent.putExtra("class", "from_spo2");
                                                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else {
                                                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                            @Override
                                                                            public void onResult(Object object) {
                                                                                if ((boolean) object == true) {
                                                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });

                                                        } else {
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                            AppUtils.progressDialog.cancel();

                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ApiCalling.uploadSpo2(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            // The record is stored before the report opens.
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                            Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                            intent.putExtra("class", "from_spo2");
                                                            intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                            intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                            intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            healthDatabaseModel.syncStatus = "false";
                                            healthDatabase.insertHealth(healthDatabaseModel);
                                            intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                            intent.putExtra("class", "from_spo2");
                                            intent.putExtra("username", accountModel.userName);
                                            intent.putExtra("date", timestamp);
                                            intent.putExtra("featureType", featureClass);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } catch (NullPointerException e) {
                                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    break;
                                case "from_stress":
                                    new PdfReportTask(SecondayUserSignUpActivity.this, apiRequest).execute();
                                    break;
                                // Temperature record as in navigateAfterSave, with healthType
                                // "TEMPERATURE" and a formatted createdTs. Only
                                // NullPointerException is caught.
                                case "from_temperature":
                                    try {
                                        scanSession = ScanSession.getInstance();
                                        final HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                        healthDatabaseModel.healthType = featureClass;
                                        long unixTime = System.currentTimeMillis();
                                        healthDatabaseModel.timeStamp = timestamp;
                                        // The model username is accountModel.userName, the
                                        // accepted name after the update above.
                                        healthDatabaseModel.userName = accountModel.userName;

                                        ArrayList<TemperatureData> data = new ArrayList<>();
                                        TemperatureData temperatureData = new TemperatureData();
                                        TemperatureAttributes phone = new TemperatureAttributes(
                                                AppUtils.getDeviceId(getApplicationContext()),
                                                scanSession.measurementCount,
                                                healthDatabaseModel.timeStamp,
                                                scanSession.patientId,
                                                scanSession.protocolVersion,
                                                AppUtils.getDeviceModel(),
                                                AppUtils.getOsVersion(),
                                                scanSession.bmiValue,
                                                scanSession.heightValues,
                                                healthDatabaseModel.userName
                                        );
                                        temperatureData.setTemperatureAttributes(phone);

                                        temperatureData.setId("string");
                                        TemperatureMeta temperatureMeta = new TemperatureMeta();
                                        temperatureData.setTemperatureMeta(temperatureMeta);
                                        temperatureData.setType("string");
                                        data.add(temperatureData);

                                        TemperatureDataRequest temperatureDataRequest = new TemperatureDataRequest();
                                        temperatureDataRequest.setData(data);
                                        TemperatureInclude temperatureInclude = new TemperatureInclude();
                                        temperatureDataRequest.setTemperatureInclude(temperatureInclude);
                                        TemperatureMeta temperatureMeta1 = new TemperatureMeta();
                                        temperatureDataRequest.setTemperatureMeta(temperatureMeta1);

                                        final HealthDatabaseModel[] updatedDatabaseModel = {healthDatabaseModel};
                                        updatedDatabaseModel[0].featureName = featureClass;
                                        String jsonString = new Gson().toJson(temperatureDataRequest);
                                        updatedDatabaseModel[0].healthJsonData = jsonString;
                                        Log.d("tempJsonString : ", jsonString);

                                        updatedDatabaseModel[0].healthType = "TEMPERATURE";
                                        updatedDatabaseModel[0].syncStatus = "false";
                                        updatedDatabaseModel[0].createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");
                                        if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                                            if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                                                AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            ApiCalling.uploadTemperature(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                                        intent.putExtra("class", "from_temperature");
                                                                        intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                                        intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                                        intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else {
                                                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                            @Override
                                                                            public void onResult(Object object) {
                                                                                if ((boolean) object == true) {
                                                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });

                                                        } else {
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                            AppUtils.progressDialog.cancel();

                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ApiCalling.uploadTemperature(SecondayUserSignUpActivity.this, updatedDatabaseModel[0], new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            // The record is stored before the report opens.
                                                            healthDatabase.insertHealth(updatedDatabaseModel[0]);
                                                            Intent intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                                            intent.putExtra("class", "from_temperature");
                                                            intent.putExtra("username", updatedDatabaseModel[0].userName);
                                                            intent.putExtra("featureType", updatedDatabaseModel[0].featureName);
                                                            intent.putExtra("date", updatedDatabaseModel[0].timeStamp);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            healthDatabaseModel.syncStatus = "false";
                                            healthDatabase.insertHealth(healthDatabaseModel);
                                            intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                            intent.putExtra("class", "from_temperature");
                                            intent.putExtra("username", accountModel.userName);
                                            intent.putExtra("date", timestamp);
                                            intent.putExtra("featureType", featureClass);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } catch (NullPointerException e) {
                                        intent = new Intent(SecondayUserSignUpActivity.this, MultiVitalReportActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    break;
                                // Unlike navigateAfterSave, the confirmed path sends cholesterol
                                // online through ApiCalling.syncHealthRecord, passing both the
                                // list request and the model.
                                case "cholesterol":
                                    try {
                                        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                        healthDatabaseModel.healthType = featureClass;
                                        long unixTime = System.currentTimeMillis();
                                        healthDatabaseModel.timeStamp = timestamp;
                                        // The model and the request both use
                                        // accountModel.userName, the name the server accepted,
                                        // where the offline path uses headerUserName.
                                        healthDatabaseModel.userName = accountModel.userName;

                                        RequestAttributes requestAttributes = new RequestAttributes();
                                        requestAttributes.username = accountModel.userName;
                                        requestAttributes.createdTs = timestamp;
                                        requestAttributes.ldl = Integer.parseInt(ldlValue);
                                        requestAttributes.hdl = Integer.parseInt(hdlValue);
                                        requestAttributes.tri = Integer.parseInt(triValue);
                                        DataBody dataBody = new DataBody();
                                        dataBody.attributes = requestAttributes;
                                        dataBody.type = featureClass;
                                        dataBody.id = "0";
                                        List<DataBody> list = new ArrayList<>();
                                        list.add(dataBody);
                                        // This local apiRequest is declared inside onResponse and
                                        // hides the parameter of createAccount with the same name
                                        // for the rest of this try block. The callbacks below
                                        // therefore send the cholesterol list request, not the
                                        // registration request.
                                        JsonApiRequestWithListData apiRequest = new JsonApiRequestWithListData();
                                        apiRequest.data = list;
                                        healthDatabaseModel.featureName = featureClass;
                                        healthDatabaseModel.healthJsonData = new Gson().toJsonTree(apiRequest).toString();
                                        healthDatabaseModel.healthType = featureClass;
                                        healthDatabaseModel.syncStatus = "false";
                                        healthDatabaseModel.createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");
                                        // Three-way network handling: 2G asks first, other online
                                        // types call syncHealthRecord directly, and offline stores
                                        // the record locally.
                                        if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                                            if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                                                AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            // Online, cholesterol goes to
                                                            // ApiCalling.syncHealthRecord with both the request
                                                            // and the model. In this class, only the offline
                                                            // branch below and a declined upload write to healthDatabase.
                                                            ApiCalling.syncHealthRecord(SecondayUserSignUpActivity.this, apiRequest, healthDatabaseModel, new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    // The upload result is cast to Boolean and used
                                                                    // directly. True opens the cholesterol report; false
                                                                    // shows the authentication error dialog, whose true
                                                                    // result logs the user out.
                                                                    if ((Boolean) object) {
                                                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                                                        intent.putExtra("class", "MeasureCholesterolFragment");
                                                                        intent.putExtra("username", healthDatabaseModel.userName);
                                                                        intent.putExtra("date", healthDatabaseModel.timeStamp);
                                                                        intent.putExtra("featureType", healthDatabaseModel.featureName);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else {
                                                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                            @Override
                                                                            public void onResult(Object object) {
                                                                                if ((boolean) object == true) {
                                                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            // Declining on 2G stores the record locally with
                                                            // syncStatus "false" and finishes without a report.
                                                            healthDatabase.insertHealth(healthDatabaseModel);
                                                            AppUtils.progressDialog.cancel();
                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ApiCalling.syncHealthRecord(SecondayUserSignUpActivity.this, apiRequest, healthDatabaseModel, new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((Boolean) object) {
                                                            Intent intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                                            intent.putExtra("class", "MeasureCholesterolFragment");
                                                            intent.putExtra("username", healthDatabaseModel.userName);
                                                            intent.putExtra("date", healthDatabaseModel.timeStamp);
                                                            intent.putExtra("featureType", healthDatabaseModel.featureName);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            // Offline fallback for the confirmed account: the
                                            // record is stored locally, then the cholesterol
                                            // report opens with the username and timestamp.
                                            healthDatabaseModel.syncStatus = "false";
                                            healthDatabase.insertHealth(healthDatabaseModel);

                                            intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                            intent.putExtra("class", "MeasureCholesterolFragment");
                                            intent.putExtra("username", accountModel.userName);
                                            intent.putExtra("date", timestamp);
                                            intent.putExtra("featureType", featureClass);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } catch (NullPointerException e) {
                                        intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    break;
                                // Sugar for a confirmed account: the value is parsed as a double,
                                // wrapped like cholesterol, and sent with
                                // ApiCalling.uploadHealthData. Offline, or when the upload on 2G
                                // is declined, it is only stored.
                                case "sugar":
                                    try {
                                        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                        healthDatabaseModel.healthType = featureClass;
                                        long unixTime = System.currentTimeMillis();
                                        healthDatabaseModel.timeStamp = timestamp;
                                        healthDatabaseModel.userName = accountModel.userName;
                                        RequestAttributes requestAttributes = new RequestAttributes();
                                        requestAttributes.username = accountModel.userName;
                                        requestAttributes.createdTs = timestamp;
                                        // Double.parseDouble accepts "95" and "95.5" alike. A
                                        // missing sugarLevel extra throws NullPointerException and
                                        // reaches the catch below, which opens
                                        // ReportOthersActivity with no extras.
                                        requestAttributes.value = Double.parseDouble(sugarValue);
                                        requestAttributes.type = sugarType;
                                        DataBody dataBody = new DataBody();
                                        dataBody.attributes = requestAttributes;
                                        dataBody.type = featureClass;
                                        dataBody.id = "0";
                                        List<DataBody> list = new ArrayList<>();
                                        list.add(dataBody);
                                        // As in the cholesterol case, this declaration hides the
                                        // registration request for the rest of this try block.
                                        JsonApiRequestWithListData apiRequest = new JsonApiRequestWithListData();
                                        apiRequest.data = list;
                                        healthDatabaseModel.featureName = featureClass;
                                        healthDatabaseModel.healthJsonData = new Gson().toJsonTree(apiRequest).toString();
                                        healthDatabaseModel.healthType = featureClass;
                                        healthDatabaseModel.syncStatus = "false";
                                        healthDatabaseModel.createdTs = AppUtils.formatTimestamp(timestamp, "yyyy-MM-ddhh:mma");

                                        // Online requests go through the 2G prompt or straight to
                                        // uploadHealthData; only the offline branch and a declined
                                        // prompt write to healthDatabase.
                                        if (AppUtils.isNetworkAvailable(SecondayUserSignUpActivity.this)) {
                                            if (AppUtils.getNetworkType(SecondayUserSignUpActivity.this).equals("2G")) {
                                                AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "Poor Internet Connection", "Do you still want to proceed ?", true, true, "Yes", "No", new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((boolean) object == true) {
                                                            // Sugar uses ApiCalling.uploadHealthData rather than
                                                            // syncHealthRecord. As with cholesterol, only the
                                                            // offline branch below and a declined upload store the record here.
                                                            ApiCalling.uploadHealthData(SecondayUserSignUpActivity.this, apiRequest, healthDatabaseModel, new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((Boolean) object) {

                                                                        Intent intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                                                        intent.putExtra("class", "MeasureSugarFragment");
                                                                        intent.putExtra("username", healthDatabaseModel.userName);
                                                                        intent.putExtra("date", healthDatabaseModel.timeStamp);
                                                                        intent.putExtra("featureType", healthDatabaseModel.featureName);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    } else {
                                                                        AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                            @Override
                                                                            public void onResult(Object object) {
                                                                                if ((boolean) object == true) {
                                                                                    AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                                }
                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            healthDatabase.insertHealth(healthDatabaseModel);
                                                            AppUtils.progressDialog.cancel();
                                                            finish();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ApiCalling.uploadHealthData(SecondayUserSignUpActivity.this, apiRequest, healthDatabaseModel, new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object object) {
                                                        if ((Boolean) object) {

                                                            Intent intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                                            intent.putExtra("class", "MeasureSugarFragment");
                                                            intent.putExtra("username", healthDatabaseModel.userName);
                                                            intent.putExtra("date", healthDatabaseModel.timeStamp);
                                                            intent.putExtra("featureType", healthDatabaseModel.featureName);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            AppUtils.showAlertDialog(SecondayUserSignUpActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                                                                @Override
                                                                public void onResult(Object object) {
                                                                    if ((boolean) object == true) {
                                                                        AppUtils.logout(SecondayUserSignUpActivity.this);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            // Offline: the record is stored locally with
                                            // syncStatus "false", and the sugar report opens for
                                            // the accepted username.
                                            healthDatabaseModel.syncStatus = "false";

                                            healthDatabase.insertHealth(healthDatabaseModel);

                                            intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                            intent.putExtra("class", "MeasureSugarFragment");
                                            intent.putExtra("username", accountModel.userName);
                                            intent.putExtra("date", timestamp);
                                            intent.putExtra("featureType", featureClass);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } catch (NullPointerException e) {
                                        intent = new Intent(SecondayUserSignUpActivity.this, ReportOthersActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    break;
                            }
                            // Shown after whichever case ran, including cases that have already
                            // called finish() or started an upload, with the first-name field as
                            // its anchor.
                            AppUtils.showMessage(firstNameInput, SecondayUserSignUpActivity.this, getString(R.string.account_created_successfully));
                        } else if (response.code() == 400) {
                            // Status 400 and the codes handled below only show a message. The
                            // local row and the form stay as they are, so the user can correct the
                            // form and submit again.
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Bad request, some field missing");
                        } else if (response.code() == 409) {
                            // Username taken: retry with the last four digits of the current time appended
                            String timeStampStr = Long.toString(System.currentTimeMillis());
                            timeStampStr = timeStampStr.substring(timeStampStr.length() - 4);
                            // The retry builds a fresh request instead of editing apiRequest,
                            // copying each attribute across. A repeated 409 appends four more
                            // digits to the name it was given, so "main-al" may become
                            // "main-al1234" and then "main-al12345678".
                            JsonApiRequest jsonApiRequest = new JsonApiRequest();
                            DataBody dataBody = new DataBody();
                            RequestAttributes requestAttributes = new RequestAttributes();
                            requestAttributes.username = apiRequest.data.attributes.username + timeStampStr;
                            requestAttributes.name = apiRequest.data.attributes.name;
                            requestAttributes.lastname = apiRequest.data.attributes.lastname;
                            requestAttributes.password = apiRequest.data.attributes.password;
                            requestAttributes.primaryUser = apiRequest.data.attributes.primaryUser;
                            // type is "Secondary" on both the attributes and the DataBody,
                            // matching what buildJsonApiRequest sends.
                            requestAttributes.type = "Secondary";
                            // For the long mobile field, 0 means no number, and null means no
                            // country code, so only values that were set are copied. The retry
                            // carries over every other field of the rejected request as well.
                            if (apiRequest.data.attributes.mobile != 0)
                                requestAttributes.mobile = apiRequest.data.attributes.mobile;
                            if (apiRequest.data.attributes.countrycode != null)
                                requestAttributes.countrycode = apiRequest.data.attributes.countrycode;
                            // These fields are copied from the rejected request, not read again
                            // from the form.
                            requestAttributes.dob = apiRequest.data.attributes.dob;
                            requestAttributes.gender = apiRequest.data.attributes.gender;
                            requestAttributes.symptoms = apiRequest.data.attributes.symptoms;
                            requestAttributes.isHeartPatient = apiRequest.data.attributes.isHeartPatient;
                            requestAttributes.patientID = apiRequest.data.attributes.patientID;
                            requestAttributes.labUsername = apiRequest.data.attributes.labUsername;
                            requestAttributes.labName = apiRequest.data.attributes.labName;
                            dataBody.type = "Secondary";
                            dataBody.attributes = requestAttributes;
                            jsonApiRequest.data = dataBody;

                            // The retry reuses this method, so its response goes through the same
                            // status handling, and a 201 stores the suffixed name through
                            // buildJsonApiRequest.
                            createAccount(jsonApiRequest);
                        } else if (response.code() == 203) {
                            // Statuses 203, 204, 401, 408 and 500 each get their own message and
                            // nothing else.
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Non-Authoritative");
                        } else if (response.code() == 204) {
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "No content found");
                        } else if (response.code() == 401) {
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Unauthorised");
                        } else if (response.code() == 408) {
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Timeout");
                        } else if (response.code() == 500) {
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Server Internal error");
                        } else {
                            // Any status not listed, such as 403 or 502, falls through to this
                            // generic message.
                            AppUtils.showMessage(usernameText, SecondayUserSignUpActivity.this, "Something went wrong");
                        }
                    }
                });
    }

    /**
     * Wires the form views, so it must run after setContentView: every findViewById here reads the
     * inflated layout. onCreate relies on it to set mobileText, the radio groups and the session
     * name before adding its own listeners. It also creates the SessionManager, HealthDatabase and
     * AccountDatabase, plus the empty AccountDatabaseModel used until submit.
     */
    private void init() {
        sessionManager = new SessionManager(this);
        healthDatabase = new HealthDatabase(this);
        // Submit is explicitly enabled here. onClick and the Cancel button of the rename dialog
        // enable it again after a failed check or a cancelled rename.
        submitButton = findViewById(R.id.secondary_submit);
        submitButton.setTypeface(AppUtils.getTypeface(this));
        submitButton.setEnabled(true);
        firstNameInput = findViewById(R.id.secondary_firstName);
        firstNameInput.setTypeface(AppUtils.getTypeface(this));

        patientIdInput = findViewById(R.id.editTextPatientID);
        patientIdInput.setTypeface(AppUtils.getTypeface(this));

        selectLabText = findViewById(R.id.textViewSelectLab);
        selectLabText.setTypeface(AppUtils.getTypeface(this));

        // The lab label opens showLabDialog through onClick.
        selectLabText.setOnClickListener(this);

        // Checks each character of an edit. A letter becomes uppercase when the field is empty
        // and capitalizeFirstName is still set, and lowercase otherwise. Anything else is
        // dropped, including spaces and digits. Pasting "jOHN" into an empty field inserts
        // "John".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, src, start, end, dst, dstart, dend);
                try {
                    // An empty src, as in a deletion, makes charAt(start) throw. The catch re-arms
                    // capitalization, and returning null keeps the edit unchanged, so deletions
                    // always go through. After the field has been cleared, the next letter typed
                    // is capitalized again.
                    Character charac = src.charAt(start);
                    if (Character.isLetter(charac)) {

                        if (capitalizeFirstName && firstNameInput.getText().toString().length() == 0) {
                            capitalizeFirstName = false;
                            charac = Character.toUpperCase(charac);
                            String eS = "" + charac;
                            return eS;
                        } else {
                            charac = Character.toLowerCase(charac);
                            String eS = "" + charac;
                            return eS;
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    capitalizeFirstName = true;
                }
                return null;
            }
        };
        // setFilters replaces any filters declared on the field in the layout, such as a maximum
        // length, with this single filter.
        firstNameInput.setFilters(new InputFilter[]{filter});

        // Same rules as the first-name filter, for the last name and its own capitalizeLastName
        // flag. A letter is uppercased only when the field is empty.
        InputFilter filter2 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, src, start, end, dst, dstart, dend);
                try {
                    Character charac = src.charAt(start);
                    if (Character.isLetter(charac)) {

                        if (capitalizeLastName && lastNameInput.getText().toString().length() == 0) {
                            capitalizeLastName = false;
                            charac = Character.toUpperCase(charac);
                            String eS = "" + charac;
                            return eS;
                        } else {
                            charac = Character.toLowerCase(charac);
                            String eS = "" + charac;
                            return eS;
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    capitalizeLastName = true;
                }
                return null;
            }
        };
        // The patient ID filter keeps letters, digits and '-' and drops everything else. Like the
        // name filters, it checks each character of a multi-character insert, and deletions pass
        // through the catch unchanged.
        InputFilter filter3 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, src, start, end, dst, dstart, dend);
                try {
                    Character character = src.charAt(start);

                    if ((Character.isLetter(character))
                            || ((character.equals('-')))
                            || ((Character.isDigit(character)))) {
                        String eS = "" + character;
                        return eS;

                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    capitalizeLastName = true;
                }
                return null;
            }
        };
        patientIdInput.setFilters(new InputFilter[]{filter3});

        // filter2 reads lastNameInput only when it filters an edit, so it can be created before
        // the field is looked up here.
        lastNameInput = findViewById(R.id.secondary_lastName);
        lastNameInput.setTypeface(AppUtils.getTypeface(this));

        lastNameInput.setFilters(new InputFilter[]{filter2});
        usernameText = findViewById(R.id.secondary_user_name);
        usernameText.setTypeface(AppUtils.getTypeface(this));
        // Both static names start as the primary user's session name. This has to happen before
        // the watcher below is added, because the watcher reads headerUserName on every change.
        usernamePrefix = headerUserName = sessionManager.getString("header user name");
        usernameText.setText(headerUserName + "-");
        // The field is disabled, so the username changes only through the first-name watcher and
        // the rename dialog.
        usernameText.setEnabled(false);
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the whole username on each first-name change from headerUserName, a
                // hyphen and the lowercased first name. With primary name "main", typing "Al"
                // gives "main-al".
                usernameText.setText(headerUserName + "-" + s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput = findViewById(R.id.secondary_password);
        passwordInput.setTypeface(AppUtils.getTypeface(this));
        // The password is generated once per screen and the field is disabled, so the same six
        // characters go to both the request and the local account JSON.
        passwordInput.setText(generateRandomPassword(6));
        passwordInput.setEnabled(false);
        genderGroup = findViewById(R.id.myRadioGroup);
        heartGroup = findViewById(R.id.myRadioGroupHeart);
        maleRadio = findViewById(R.id.male);
        maleRadio.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        femaleRadio = findViewById(R.id.female);
        femaleRadio.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        // The symptoms and mobile fields are TextViews that act as buttons. The symptoms field
        // opens the checklist through onClick, and the mobile field opens verification from a
        // listener set in onCreate.
        symptomsText = findViewById(R.id.spinner_symptoms);
        ageInput = findViewById(R.id.text_date_of_birth);
        ageInput.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        mobileText = findViewById(R.id.secondary_mobile);
        mobileText.setTypeface(AppUtils.getTypeface(this));
        backButton = findViewById(R.id.button_signUp_back);
        backButton.setTypeface(AppUtils.getTypeface(this));
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        symptomsText.setOnClickListener(this);
        accountDatabase = new AccountDatabase(this);
        // accountModel starts empty and is replaced by buildAccountModel on submit and again on a
        // 201.
        accountModel = new AccountDatabaseModel();
    }

    /**
     * Builds the local account row from the form without writing it. The caller stores it: the
     * 201 branch with updateAccount, and onClick with insertAccount or the rename dialog.
     */
    public AccountDatabaseModel buildAccountModel(JsonApiRequest jsonApiRequest, String status) {
        // This local accountModel shadows the field of the same name. The caller decides whether
        // to assign the result to the field.
        AccountDatabaseModel accountModel = new AccountDatabaseModel();
        accountModel.userName = jsonApiRequest.data.attributes.username;
        accountModel.name = firstNameInput.getText().toString();
        accountModel.lastname = lastNameInput.getText().toString();
        // accountJsonData keeps the whole request the caller built, serialized with Gson.
        accountModel.accountJsonData = new Gson().toJsonTree(jsonApiRequest).toString();
        accountModel.accountType = "secondary";
        // If the age is empty, dob is empty. Otherwise the year is the current year minus the age,
        // after a fixed day-and-month prefix, so in 2024 an age of 30 gives 1994. A non-numeric age
        // makes Integer.valueOf throw NumberFormatException.
        if (ageInput.getText().toString().isEmpty())
            accountModel.dob = ageInput.getText().toString();
        else
            accountModel.dob = "01/01/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(ageInput.getText().toString()));
        // mobileNo is set only when a number has been verified. Otherwise it keeps the model's
        // default.
        if (!mobileText.getText().toString().equals(""))
            accountModel.mobileNo = mobileText.getText().toString();
        accountModel.status = status;
        return accountModel;
    }

    /**
     * Builds the registration request from the current form with the given username. onClick
     * passes the username shown on screen, and the 201 branch passes the username the server
     * accepted. It also writes symptoms to MeasurementSession.comment for from_ecg and
     * from_stress, and repeats that side effect on every call.
     */
    public JsonApiRequest buildJsonApiRequest(String username) {
        JsonApiRequest jsonApiRequest = new JsonApiRequest();
        DataBody dataBody = new DataBody();
        RequestAttributes requestAttributes = new RequestAttributes();
        // The name fields are sent exactly as the input filters have shaped them.
        requestAttributes.name = (firstNameInput.getText().toString());
        requestAttributes.lastname = (lastNameInput.getText().toString());
        requestAttributes.username = username;
        requestAttributes.password = (passwordInput.getText().toString());
        // primaryUser is read from SessionManager on each call, from the same "header user name"
        // key that init used to fill usernamePrefix.
        requestAttributes.primaryUser = (sessionManager.getString("header user name"));
        // Lab fields go out only with a non-blank patient ID and a chosen lab. The trimmed ID is
        // sent, so " P-12 " becomes "P-12".
        if (!patientIdInput.getText().toString().trim().isEmpty()) {
            requestAttributes.patientID = patientIdInput.getText().toString().trim();
            // The lab username and company are read again from labsList here instead of taken from
            // the values the dialog stored, so only selectedLabIndex matters.
            if (selectedLabIndex != -1) {
                selectedLabUsername = labsList.get(selectedLabIndex).getLabusername();
                selectedLabCompany = labsList.get(selectedLabIndex).getCompanyName();
                requestAttributes.labUsername = selectedLabUsername;
                requestAttributes.labName = selectedLabCompany;
            }
        }
        requestAttributes.type = ("Secondary");
        // A non-empty mobileText means onActivityResult has run, and that also set mobileNumber
        // and countryCode. Long.parseLong turns the "mobnum" digits into the long mobile field,
        // and a leading zero is lost, so "0987" becomes 987.
        if (!mobileText.getText().toString().equals("")) {
            requestAttributes.mobile = (Long.parseLong(mobileNumber));
            requestAttributes.countrycode = (countryCode);
        }

        // featureClass is checked for null here, so building a request without a "class" extra
        // does not throw at this point.
        if (featureClass != null)
            switch (featureClass) {
                case "from_ecg":
                    MeasurementSession.getInstance().comment = symptoms;
                    break;
                case "from_stress":
                    MeasurementSession.getInstance().comment = symptoms;
                    break;
            }

        // Same date-of-birth rule as buildAccountModel: empty stays empty, and otherwise the year
        // is the current year minus the age.
        if (ageInput.getText().toString().isEmpty())
            requestAttributes.dob = (ageInput.getText().toString());
        else
            requestAttributes.dob = ("01/01/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(ageInput.getText().toString())));
        // gender and isHeartPatient are the fields the radio listeners update. They default to
        // "Male" and false when no radio has been touched.
        requestAttributes.gender = (gender);
        requestAttributes.symptoms = (symptoms);
        requestAttributes.isHeartPatient = (isHeartPatient);


        dataBody.type = ("Secondary");
        dataBody.attributes = (requestAttributes);
        jsonApiRequest.data = (dataBody);
        return jsonApiRequest;
    }

    /**
     * Shows the symptom checklist over symptomOptions with the ticks from symptomChecked. Ok
     * rebuilds symptoms from the ticks and Skip clears it, and both update the label and
     * MeasurementSession.comment.
     */
    public void showSymptomsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Select Symptoms")
                .setMultiChoiceItems(symptomOptions, symptomChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        symptomChecked[which] = isChecked;
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // symptoms is rebuilt from scratch in option order, not click order. With
                        // the first and third boxes ticked it becomes the first label, a comma,
                        // then the third label. With nothing ticked it stays empty.
                        symptoms = "";
                        for (int i = 0; i < symptomChecked.length; i++) {
                            if (symptomChecked[i]) {
                                if (symptoms.trim().isEmpty()) {
                                    symptoms = symptomOptions[i];
                                } else {
                                    symptoms += "," + symptomOptions[i];
                                }
                            }
                        }
                        // from_ecg symptoms go to MeasurementSession.comment, and every other
                        // feature writes the same field. featureClass must be non-null when
                        // this runs.
                        if (featureClass.equalsIgnoreCase("from_ecg")) {
                            MeasurementSession.getInstance().comment = symptoms;
                        } else {
                            MeasurementSession.getInstance().comment = symptoms;
                        }
                        // The label shows the same comma-joined text that is sent, or nothing when
                        // no symptom is ticked.
                        symptomsText.setText(symptoms);
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Skip empties symptoms but leaves symptomChecked unchanged, so the next
                        // opening shows the previous ticks and a later Ok rebuilds from them.
                        symptoms = "";
                        if (featureClass.equalsIgnoreCase("from_ecg")) {
                            MeasurementSession.getInstance().comment = symptoms;
                        } else {
                            MeasurementSession.getInstance().comment = symptoms;
                        }
                        symptomsText.setText(symptoms);
                    }
                })
                .show();
    }

    /**
     * Shows a single-choice list of lab company names with selectedLabIndex preselected; -1 shows
     * no item checked. Tapping an item records its index, lab username and company name at once,
     * before OK is pressed. OK only copies the name to the label, and Cancel clears all three and
     * restores the "Select Lab" label.
     */
    public void showLabDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Select Your Lab")
                .setSingleChoiceItems(labNames, selectedLabIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // labsList.get(which) uses the dialog position directly, which lines up
                        // because labNames was built from labsList in the same order.
                        selectedLabIndex = which;
                        selectedLabUsername = labsList.get(which).getLabusername();
                        selectedLabName = labsList.get(which).getCompanyName();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectLabText.setText(selectedLabName);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedLabIndex = -1;
                        selectedLabUsername = "";
                        selectedLabName = "";
                        selectLabText.setText("Select Lab");
                    }
                })
                .show();
    }

    /**
     * Receives the VerificationActivity result that the mobile field starts with request code 3.
     * Only RESULT_OK is used, so a cancelled verification leaves the previous number, country code
     * and label untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The three extras serve different uses: countryCode and mobnum feed the
                    // request, while "mobile" is only the text shown in mobileText.
                    countryCode = data.getStringExtra("countryCode");
                    mobileNumber = data.getStringExtra("mobnum");
                    mobileText.setText(data.getStringExtra("mobile"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_signUp_back:
                finish();
                break;
            case R.id.secondary_submit:
                // Submit validates first, then builds the request from the displayed username and
                // the model with status "false". If the username is already in the local account
                // table it asks for a new name; otherwise it inserts the row and registers. The
                // row is written before any network call, so it exists locally even when
                // registration fails or the device is offline.
                if (validateInput()) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the focused view before
                    // dialogs or navigation follow.
                    in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The username comes from the screen, which the first-name watcher keeps in
                    // step with the first name.
                    JsonApiRequest jsonApiRequest = buildJsonApiRequest(usernameText.getText().toString());
                    // The model is built from the request just made, so its accountJsonData holds
                    // the request being sent.
                    accountModel = buildAccountModel(jsonApiRequest, "false");
                    // headerUserName changes here from the primary user's name to the full
                    // secondary username. Every later step that reads it therefore labels data
                    // with the new secondary user. That includes the "cholesterol" and "sugar"
                    // records in navigateAfterSave.
                    // usernamePrefix still holds the primary name because only init sets it, and
                    // showUsernameExistsDialog depends on that.
                    headerUserName = usernameText.getText().toString();
                    // The duplicate check only consults the local AccountDatabase. A name that
                    // exists only on the server is caught later by the 409 branch in
                    // createAccount.
                    if (accountDatabase.isAccountExists(headerUserName))
                        showUsernameExistsDialog(jsonApiRequest, accountModel);
                    else {
                        // Fresh names are stored first and registered second. A later 201 upgrades
                        // this row through updateAccount.
                        accountDatabase.insertAccount(accountModel);
                        registerUser(jsonApiRequest);
                    }
                } else {
                    // A failed validation leaves the form as it is; validateInput has already
                    // shown the message.
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.spinner_symptoms:
                showSymptomsDialog();
                break;
            case R.id.textViewSelectLab:
                showLabDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setContentView must come before init, which looks up every view in this layout.
        setContentView(R.layout.activity_seconday_user_sign_up);

        init();

        // featureClass stays null when the intent has no "class" extra, and then nothing is read
        // below.
        if (getIntent().hasExtra("class")) {
            featureClass = getIntent().getStringExtra("class");
        }

        if (featureClass != null)
            switch (featureClass) {
                // getExtras() is non-null whenever this switch runs, because featureClass is set
                // only when the intent has the "class" extra. The fragment class names are renamed
                // to "sugar" and "cholesterol", the values that navigateAfterSave and
                // createAccount switch on.
                case "MeasureSugarFragment":
                    Bundle bundle = getIntent().getExtras();
                    // These values stay strings until the save step. sugarLevel is then parsed
                    // with Double.parseDouble, and the cholesterol values with Integer.parseInt.
                    sugarValue = bundle.getString("sugarLevel");
                    sugarType = bundle.getString("sugarType");
                    sugarDate = bundle.getString("date");
                    sugarTime = bundle.getString("time");
                    timestamp = bundle.getString("timestamp");
                    // Sugar date and time are kept alongside the timestamp, which is the value the
                    // save steps use.
                    featureClass = "sugar";
                    break;
                case "MeasureCholesterolFragment":
                    bundle = getIntent().getExtras();
                    ldlValue = bundle.getString("ldl");
                    hdlValue = bundle.getString("hdl");
                    triValue = bundle.getString("tri");
                    cholesterolDate = bundle.getString("date");
                    cholesterolTime = bundle.getString("time");
                    timestamp = bundle.getString("timestamp");
                    featureClass = "cholesterol";
                    break;
                // For bp, SpO2 and temperature only the timestamp is read here. The readings
                // themselves come from ScanSession when the record is built.
                case "bp":
                    featureClass = "bp";
                    Bundle bundleBP = getIntent().getExtras();
                    timestamp = bundleBP.getString("timestamp");
                    break;
                case "from_spo2":
                    featureClass = "from_spo2";
                    Bundle bundleSpo2 = getIntent().getExtras();
                    timestamp = bundleSpo2.getString("timestamp");
                    break;
                // ECG and stress read nothing extra here; only featureClass is set.
                case "from_ecg":
                    featureClass = "from_ecg";
                    break;
                case "from_stress":
                    featureClass = "from_stress";
                    break;
                case "from_temperature":
                    featureClass = "from_temperature";
                    Bundle bundleTemperature = getIntent().getExtras();
                    timestamp = bundleTemperature.getString("timestamp");
                    break;
            }

        // Tapping the mobile field starts VerificationActivity for a result with request code 3,
        // the code onActivityResult handles.
        mobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecondayUserSignUpActivity.this, VerificationActivity.class);
                intent.putExtra("isSecondaryDetailActivity", true);
                startActivityForResult(intent, 3);
            }
        });
        // Only the two gender ids are handled, so gender changes only when one of those radios is
        // checked.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.female:
                        gender = getString(R.string.female);
                        break;
                    case R.id.male:
                        gender = getString(R.string.male);
                        break;
                }
            }
        });
        // isHeartPatient changes only when the Yes or No radio is checked. With neither, the false
        // default is sent.
        heartGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.yes:
                        isHeartPatient = true;
                        break;
                    case R.id.no:
                        isHeartPatient = false;
                        break;
                }
            }
        });

        // symptomOptions must be loaded before showSymptomsDialog runs. It is set here, at the end
        // of onCreate, before any click can arrive.
        symptomOptions = getResources().getStringArray(R.array.symptoms_array);
        LabsDatabase labsDatabase = new LabsDatabase(getApplicationContext());
        // labsList and labNames are built together, so position i in the dialog refers to
        // labsList.get(i). Labs are read once per screen.
        labsList = labsDatabase.getLabs();
        labNames = new String[labsList.size()];
        for (int i = 0; i < labsList.size(); i++) {
            labNames[i] = labsList.get(i).getCompanyName();
        }
    }

    /**
     * Handles only request code 1000. On a grant, the ECG upload is started from pendingRequest
     * under the featureClass test below. A denial, or an empty result array, shows an indefinite
     * Snackbar whose ENABLE action asks for the permissions again through
     * AppUtils.requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                // grantResults[0] is read only after the array is confirmed non-empty, because an
                // interrupted permission request returns an empty array.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (featureClass == "from_ecg") {

                        new EcgUploadTask(SecondayUserSignUpActivity.this, pendingRequest).execute();
                    }
                } else
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(View v) {
                                    AppUtils.requestPermissions(SecondayUserSignUpActivity.this);
                                }
                            }).show();
                break;
        }
    }
}
