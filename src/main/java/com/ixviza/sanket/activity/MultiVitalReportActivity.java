/*
 * Shows one health reading (SpO2, blood pressure or temperature) with the user's profile, and
 * shares a screenshot of it. onCreate binds the views, builds the formatter and database helper,
 * then calls loadReport. loadReport reads the report type and record id from the intent, loads the
 * stored row, and parses its health and account JSON with Gson. It then calls the matching show
 * method and showUserInfo. The parsed request fields are shared with prepareShare, which rebuilds
 * the share text from element 0 of the same request, captures the screen and hands the JPEG to
 * saveAndShare and shareFile.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.ReportModel;
import com.ixviza.sanket.model.bloodPressure.BPData;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.spo2.Data;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.temperature.TemperatureData;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import app.database.HealthDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.VitalAnalyzer;
import app.util.AppUtils;

public class MultiVitalReportActivity extends AppCompatActivity {

    /**
     * loadReport fills at most one of these three, chosen by reportType. The show methods and
     * prepareShare read only element 0 of its data list.
     */
    private BPDataRequest bpRequest;
    private SPO2DataRequest spo2Request;
    private TemperatureDataRequest temperatureRequest;
    /**
     * Database row loaded in loadReport; it holds both the health JSON and the account model for
     * the reading.
     */
    private HealthandUserDetailsData userDetails;
    /**
     * Built in onCreate with pattern "#.##", which drops trailing zeros: 98.0 formats as "98" and
     * 98.456 as "98.46". It must exist before loadReport runs the temperature case.
     */
    private DecimalFormat decimalFormat;
    /**
     * Taken from the "class" extra. loadReport and prepareShare both switch on it and expect
     * "from_spo2", "bp" or "from_temperature".
     */
    private String reportType;
    private String userName;
    /**
     * loadReport sets this and apiRequest from the loaded row. showUserInfo runs only when both
     * are non-null.
     */
    private AccountDatabaseModel accountModel;
    private JsonApiRequest apiRequest;
    /**
     * Created in onCreate before loadReport, which uses it for every lookup.
     */
    private HealthDatabase databaseHelper;
    /**
     * Turns numeric readings into the status text shown under each value.
     */
    VitalAnalyzer statusHelper = new VitalAnalyzer();

    @BindView(R.id.scrollViewMain)
    NestedScrollView scrollViewMain;
    @BindView(R.id.backButton)
    AppCompatButton backButton;
    @BindView(R.id.titleReport)
    TextView titleReport;
    @BindView(R.id.buttonShare)
    AppCompatButton buttonShare;

    @BindView(R.id.buttonHistory)
    AppCompatButton buttonHistory;

    @BindView(R.id.tv_sys_val)
    TextView tv_sys_val;
    @BindView(R.id.tv_dia_val)
    TextView tv_dia_val;
    @BindView(R.id.tv_disclaimer)
    TextView tv_disclaimer;
    @BindView(R.id.tv_spo2_status)
    TextView tv_spo2_status;
    @BindView(R.id.tv_spo2_val)
    TextView tv_spo2_val;
    @BindView(R.id.tv_units)
    TextView tv_units;
    @BindView(R.id.tv_bp_status)
    TextView tv_bp_status;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.textViewName)
    AppCompatTextView textViewName;
    @BindView(R.id.textViewUsername)
    AppCompatTextView textViewUsername;
    @BindView(R.id.genderChipMale)
    Chip genderChipMale;
    @BindView(R.id.genderChipFemale)
    Chip genderChipFemale;
    @BindView(R.id.chipAge)
    Chip chipAge;
    @BindView(R.id.chipAppVersion)
    AppCompatTextView chipAppVersion;
    @BindView(R.id.chipDeviceId)
    AppCompatTextView chipDeviceId;
    @BindView(R.id.chipPhoneModel)
    AppCompatTextView chipPhoneModel;
    @BindView(R.id.chipHighBP)
    Chip chipHighBP;
    @BindView(R.id.chipLowBP)
    Chip chipLowBP;
    @BindView(R.id.chipNormalBP)
    Chip chipNormalBP;
    @BindView(R.id.textViewAppVersion)
    AppCompatTextView textViewAppVersion;
    @BindView(R.id.textViewDeviceID)
    AppCompatTextView textViewDeviceID;
    @BindView(R.id.textViewPhoneModel)
    AppCompatTextView textViewPhoneModel;
    @BindView(R.id.textViewBPConditionDisclaimer)
    AppCompatTextView textViewBPConditionDisclaimer;
    @BindView(R.id.cardViewHighBP)
    CardView cardViewHighBP;
    @BindView(R.id.cardViewLowBP)
    CardView cardViewLowBP;
    @BindView(R.id.tv_reading_dia_high_bp)
    TextView tv_reading_dia_high_bp;
    @BindView(R.id.tv_reading_sys_high_bp)
    TextView tv_reading_sys_high_bp;
    @BindView(R.id.tv_reading_dia_low_bp)
    TextView tv_reading_dia_low_bp;
    @BindView(R.id.tv_reading_sys_low_bp)
    TextView tv_reading_sys_low_bp;
    @BindView(R.id.tv_temp_val)
    TextView tv_temp_val;
    @BindView(R.id.tvTempValueCelsius)
    TextView tvTempValueCelsius;
    @BindView(R.id.tv_temp_date)
    TextView tv_temp_date;
    @BindView(R.id.tv_temp_progress)
    TextView tv_temp_progress;
    /**
     * Each report shows exactly one of these three sections and hides the other two.
     */
    @BindView(R.id.layout_bp)
    View layout_bp;
    @BindView(R.id.layout_spo2)
    View layout_spo2;
    @BindView(R.id.layout_temp)
    View layout_temp;
    /**
     * Passed to captureView, which captures the window's root view rather than this layout alone.
     */
    @BindView(R.id.rl_report)
    RelativeLayout rl_report;
    @BindView(R.id.tv_calibrated_at)
    TextView tv_calibrated_at;

    /**
     * Each loaded reading adds one row: label, value with unit, status and a black text colour.
     */
    private List<ReportModel> reportModels = new ArrayList<>();
    /**
     * An empty value makes loadReport look the row up by user name alone rather than by record id.
     */
    String healthId = "";

    private void initUi() {

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Wired in onCreate; prepareShare does the screenshot and share work.
     */
    private void onShareClicked(View view) {
        prepareShare();
    }

    /**
     * Reads the intent, loads and parses the stored row, and fills the screen. Any exception
     * inside a case, including an empty data list or a missing attribute object, shows a toast and
     * finishes the activity.
     */
    private void loadReport() {
        // The "class" extra is required: a switch on a null String throws NullPointerException
        // before any case runs.
        reportType = getIntent().getStringExtra("class");
        // The field keeps its "" default unless the extra is present.
        if (getIntent().getStringExtra("intent healthId") != null) {
            healthId = getIntent().getStringExtra("intent healthId");
        }
        // Replaces the value onCreate read from the "user name" extra, so the lookups below use
        // the "username" extra.
        userName = getIntent().getStringExtra("username");

        Gson gson;
        switch (reportType) {

            case "from_spo2":

                gson = new Gson();
                try {
                    // A non-empty health id selects one stored record for this user. Otherwise
                    // getUserDetails picks the record from the user name alone.
                    if (healthId != null && !healthId.isEmpty()) {
                        userDetails = databaseHelper.getUserDetailsById(userName, healthId);
                        // The health JSON maps onto the SpO2 request, and the account JSON onto
                        // JsonApiRequest for gender data.
                        spo2Request = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, SPO2DataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);
                    } else {
                        userDetails = databaseHelper.getUserDetails(userName);
                        spo2Request = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, SPO2DataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);

                    }
                    // A null parse result means there is nothing to show, so the user sees a toast
                    // and the screen closes.
                    if (spo2Request != null) {
                        // Only the first entry is read. An empty list throws, which the catch
                        // below handles.
                        int spo2 = spo2Request.getData().get(0).getAttributes().getSpo2();
                        String o2Status = "Normal";
                        System.out.println("Spo222222hkj" + "from_spo2");
                        // Worked values: 101 gives "Above normal", 95 or 90 gives "Low", and 96 to
                        // 100 keeps "Normal".
                        if (spo2 > 100) {
                            o2Status = "Above normal";
                        } else if (spo2 <= 95) {
                            o2Status = "Low";
                        } else if (spo2 <= 95) {
                            o2Status = "";
                        }
                        System.out.println("Spo222222" + spo2);
                        // The value carries its unit, e.g. 97 becomes "97 %".
                        ReportModel spo2ReportModel = new ReportModel("SPO2", "" + spo2 + " %", o2Status, ContextCompat.getColor(this, R.color.black));
                        reportModels.add(spo2ReportModel);
                        // Must come after spo2Request is assigned, because showSpo2 reads device
                        // details from it.
                        showSpo2(spo2);

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case "bp":
                gson = new Gson();
                try {
                    if (healthId != null && !healthId.isEmpty()) {
                        userDetails = databaseHelper.getUserDetailsById(userName, healthId);
                        bpRequest = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, BPDataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);
                    } else {
                        userDetails = databaseHelper.getUserDetails(userName);
                        bpRequest = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, BPDataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);

                    }
                    // Systolic and diastolic come from the same first data entry. Each is graded
                    // on its own against 120 and 80.
                    if (bpRequest != null) {
                        int systolic = bpRequest.getData().get(0).getBPAttributes().getSystolic();
                        int diastolic = bpRequest.getData().get(0).getBPAttributes().getDiastolic();

                        String sysStatus;
                        String diaStatus;


                        // Worked values: 130/85 gives High/High, 115/80 gives Low/Normal, and
                        // 120/75 gives Normal/Low.
                        if (systolic > 120) {
                            sysStatus = "High";
                        } else if (systolic < 120) {
                            sysStatus = "Low";
                        } else if (systolic == 120) {
                            sysStatus = "Normal";
                        } else {
                            sysStatus = "";
                        }

                        if (diastolic > 80) {
                            diaStatus = "High";
                        } else if (diastolic < 80) {
                            diaStatus = "Low";
                        } else if (diastolic == 80) {
                            diaStatus = "Normal";
                        } else {
                            diaStatus = "";
                        }

                        ReportModel sysReportModel = new ReportModel("Systolic", systolic + " mmHg", sysStatus, ContextCompat.getColor(this, R.color.black));
                        reportModels.add(sysReportModel);
                        ReportModel diaReportModel = new ReportModel("Diastolic", diastolic + " mmHg", diaStatus, ContextCompat.getColor(this, R.color.black));
                        reportModels.add(diaReportModel);
                        // Needs bpRequest set, since showBloodPressure reads the condition, device
                        // and calibration fields from it.
                        showBloodPressure(systolic, diastolic);
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case "from_temperature":
                gson = new Gson();
                try {
                    if (healthId != null && !healthId.isEmpty()) {
                        userDetails = databaseHelper.getUserDetailsById(userName, healthId);
                        temperatureRequest = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, TemperatureDataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);
                    } else {
                        userDetails = databaseHelper.getUserDetails(userName);
                        temperatureRequest = gson.fromJson(userDetails.healthDatabaseModel.healthJsonData, TemperatureDataRequest.class);
                        accountModel = userDetails.accountDatabaseModel;
                        apiRequest = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);

                    }
                    if (temperatureRequest != null) {
                        // The temperature is read as degrees Fahrenheit, matching the °F unit
                        // attached below.
                        double temperature = temperatureRequest.getData().get(0).getTemperatureAttributes().getTemp();
                        String tempStatus;

                        // Worked values: 101.2 gives "Fever", 93.0 gives "Low" and 98.6 gives
                        // "Normal". Exactly 95 or 100 meets none of the strict comparisons and
                        // gets "".
                        if (temperature > 100) {
                            tempStatus = "Fever";
                        } else if (temperature < 95) {
                            tempStatus = "Low";
                        } else if (temperature > 95 && temperature < 100) {
                            tempStatus = "Normal";
                        } else {
                            tempStatus = "";
                        }
                        // 98.6 is stored as "98.6 °F", and 99.0 as "99 °F" because of the "#.##"
                        // pattern.
                        ReportModel sysReportModel = new ReportModel("Temperature", "" + decimalFormat.format(temperature) + " °F", tempStatus, ContextCompat.getColor(this, R.color.black));
                        reportModels.add(sysReportModel);

                        showTemperature(temperature);
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // An unknown type leaves the inflated layout untouched, and no request field is set.
            default:
                break;
        }

        // Account data is missing when loading failed or the report type is unknown
        if (accountModel != null && apiRequest != null) {
            // showUserInfo also reads apiRequest.data.attributes, so that nested object must be
            // present in the account JSON.
            showUserInfo();
        }
    }

    /**
     * Fills the blood pressure section. It starts by hiding the condition chips and disclaimer,
     * then shows them according to the stored BP condition. The device-id and calibration checks
     * run last so they can override the disclaimer set earlier.
     */
    @SuppressLint("SetTextI18n")
    private void showBloodPressure(int systolic, int diastolic) {
        titleReport.setText("Blood Pressure");
        layout_spo2.setVisibility(View.GONE);
        layout_bp.setVisibility(View.VISIBLE);
        layout_temp.setVisibility(View.GONE);
        chipHighBP.setVisibility(View.GONE);
        chipLowBP.setVisibility(View.GONE);
        chipNormalBP.setVisibility(View.GONE);
        textViewBPConditionDisclaimer.setVisibility(View.GONE);
        // App and firmware versions share one field, e.g. "2.1 / 1.4".
        chipAppVersion.setText(bpRequest.getData().get(0).getBPAttributes().getAppVersion() + " / " + bpRequest.getData().get(0).getBPAttributes().getFirmwareVersion());
        chipDeviceId.setText(bpRequest.getData().get(0).getBPAttributes().getDeviceId());
        chipPhoneModel.setText(bpRequest.getData().get(0).getBPAttributes().getPhoneModel());
        tv_date.setText(AppUtils.formatDate(bpRequest.getData().get(0).getBPAttributes().getCreatedTs()));
        // An empty condition takes the outer else. "highbp" and "lowbp" match case-insensitively,
        // and any other non-empty value takes the inner else.
        if (!bpRequest.getData().get(0).getBPAttributes().getBpCondition().isEmpty()) {
            if (bpRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("highbp")) {
                chipHighBP.setVisibility(View.VISIBLE);
                chipLowBP.setVisibility(View.GONE);
                chipNormalBP.setVisibility(View.GONE);
                textViewBPConditionDisclaimer.setVisibility(View.VISIBLE);
                // Scaling by 1.0 and casting back to int leaves the reading unchanged: 128 stays
                // 128.
                int sys = (int) (1.0 * systolic);
                int dia = (int) (1.0 * diastolic);
                tv_sys_val.setText("" + sys);
                tv_dia_val.setText("" + dia);
                String msg = getResources().getString(R.string.accurate_readings);
                tv_disclaimer.setText(msg);
                // In this branch the status text comes from statusHelper, not from the High/Low
                // strings built in loadReport.
                tv_bp_status.setText(statusHelper.classifyBloodPressure(sys, dia));

            } else if (bpRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("lowbp")) {
                chipHighBP.setVisibility(View.GONE);
                chipLowBP.setVisibility(View.VISIBLE);
                chipNormalBP.setVisibility(View.GONE);
                textViewBPConditionDisclaimer.setVisibility(View.VISIBLE);
                int sys = (int) (1.0 * systolic);
                int dia = (int) (1.0 * diastolic);
                tv_sys_val.setText("" + sys);
                tv_dia_val.setText("" + dia);
                String msg = getResources().getString(R.string.accurate_readings);
                tv_disclaimer.setText(msg);
                tv_bp_status.setText(statusHelper.classifyBloodPressure(sys, dia));
            } else {
                chipHighBP.setVisibility(View.GONE);
                chipLowBP.setVisibility(View.GONE);
                chipNormalBP.setVisibility(View.GONE);
                textViewBPConditionDisclaimer.setVisibility(View.GONE);
                tv_sys_val.setText("" + systolic);
                tv_dia_val.setText("" + diastolic);
                tv_disclaimer.setText(R.string.normal_readings);
                tv_bp_status.setText(statusHelper.classifyBloodPressure(systolic, diastolic));

                int sys = (int) (1.0 * systolic);
                int dia = (int) (1.0 * diastolic);
                tv_reading_sys_high_bp.setText("" + sys);
                tv_reading_dia_high_bp.setText("" + dia);
                tv_reading_sys_low_bp.setText("" + sys);
                tv_reading_dia_low_bp.setText("" + dia);
                cardViewHighBP.setVisibility(View.VISIBLE);
                cardViewLowBP.setVisibility(View.VISIBLE);

            }
        } else {

            chipHighBP.setVisibility(View.GONE);
            chipLowBP.setVisibility(View.GONE);
            chipNormalBP.setVisibility(View.GONE);
            textViewBPConditionDisclaimer.setVisibility(View.GONE);
            tv_disclaimer.setVisibility(View.GONE);
            tv_sys_val.setText("" + systolic);
            tv_dia_val.setText("" + diastolic);
            tv_bp_status.setText(statusHelper.classifyBloodPressure(systolic, diastolic));
        }

        // An empty device id hides the version and device rows. It also forces the disclaimer
        // visible with the offline-logging text, overriding whatever the condition branches set.
        if (bpRequest.getData().get(0).getBPAttributes().getDeviceId().isEmpty()) {
            textViewAppVersion.setVisibility(View.GONE);
            chipAppVersion.setVisibility(View.GONE);
            textViewDeviceID.setVisibility(View.GONE);
            chipDeviceId.setVisibility(View.GONE);
            tv_disclaimer.setVisibility(View.VISIBLE);
            tv_disclaimer.setText(R.string.txt_offline_bp_logging);
        }

        String systolicManualCalib = bpRequest.getData().get(0).getBPAttributes().getSystolicManualCalib();
        String diastolicManualCalib = bpRequest.getData().get(0).getBPAttributes().getDiastolicManualCalib();

        // The line stays hidden only when both values are empty or "0". For example, "120" and "0"
        // show "Calibrated at: 120 / 0 mmHg".
        if ((systolicManualCalib.isEmpty() || systolicManualCalib.equalsIgnoreCase("0")) && (diastolicManualCalib.isEmpty() || diastolicManualCalib.equalsIgnoreCase("0"))) {
            tv_calibrated_at.setVisibility(View.GONE);
        } else {
            tv_calibrated_at.setText("Calibrated at: "+bpRequest.getData().get(0).getBPAttributes().getSystolicManualCalib() + " / " + bpRequest.getData().get(0).getBPAttributes().getDiastolicManualCalib() + " mmHg");
        }
    }

    /**
     * Fills the SpO2 section from the first entry of spo2Request. It also sets the header and
     * device text colours explicitly, as showTemperature does.
     */
    @SuppressLint("SetTextI18n")
    private void showSpo2(int spo2) {
        titleReport.setText("SPO2");
        layout_spo2.setVisibility(View.VISIBLE);
        layout_bp.setVisibility(View.GONE);
        layout_temp.setVisibility(View.GONE);
        chipHighBP.setVisibility(View.GONE);
        chipLowBP.setVisibility(View.GONE);
        chipNormalBP.setVisibility(View.GONE);
        textViewBPConditionDisclaimer.setVisibility(View.GONE);

        tv_date.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        textViewUsername.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        textViewAppVersion.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewDeviceID.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewPhoneModel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        chipAppVersion.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipDeviceId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipPhoneModel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipAppVersion.setText(spo2Request.getData().get(0).getAttributes().getAppVersion() + " / " + spo2Request.getData().get(0).getAttributes().getFirmwareVersion());
        chipDeviceId.setText(spo2Request.getData().get(0).getAttributes().getDeviceId());
        chipPhoneModel.setText(spo2Request.getData().get(0).getAttributes().getPhoneModel());
        // The value passed in is the same first-entry reading loadReport graded.
        tv_spo2_val.setText(spo2 + " %");
        tv_date.setText(AppUtils.formatDate(spo2Request.getData().get(0).getAttributes().getCreatedTs()));
        // The on-screen status comes from statusHelper, separate from the status string stored in
        // reportModels.
        tv_spo2_status.setText(statusHelper.classifySpo2(spo2));
    }

    /**
     * Fills the temperature section from the first entry of temperatureRequest, showing the
     * reading in both Fahrenheit and Celsius.
     */
    @SuppressLint("SetTextI18n")
    private void showTemperature(double temp) {
        titleReport.setText("Temperature");
        layout_spo2.setVisibility(View.GONE);
        layout_bp.setVisibility(View.GONE);
        layout_temp.setVisibility(View.VISIBLE);
        chipHighBP.setVisibility(View.GONE);
        chipLowBP.setVisibility(View.GONE);
        chipNormalBP.setVisibility(View.GONE);
        textViewBPConditionDisclaimer.setVisibility(View.GONE);

        tv_date.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        textViewUsername.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        textViewAppVersion.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewDeviceID.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        textViewPhoneModel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        chipAppVersion.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipDeviceId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipPhoneModel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt));
        chipAppVersion.setText(temperatureRequest.getData().get(0).getTemperatureAttributes().getAppVersion() + " / " + temperatureRequest.getData().get(0).getTemperatureAttributes().getFirmwareVersion());
        chipDeviceId.setText(temperatureRequest.getData().get(0).getTemperatureAttributes().getDeviceId());
        chipPhoneModel.setText(temperatureRequest.getData().get(0).getTemperatureAttributes().getPhoneModel());
        tv_date.setText(AppUtils.formatDate(temperatureRequest.getData().get(0).getTemperatureAttributes().getCreatedTs()));

        tv_temp_progress.setText(statusHelper.classifyTemperature(temp));
        tv_temp_val.setText(decimalFormat.format(temp) + " °F");
        // 0.5556 approximates 5/9. For example, 98.6 °F gives 66.6 × 0.5556 = 37.003, which
        // formats as "37 °C".
        tvTempValueCelsius.setText(decimalFormat.format((temp - 32) * 0.5556) + " °C");
        // Uses the same created timestamp already shown in tv_date.
        tv_temp_date.setText(AppUtils.formatDate(temperatureRequest.getData().get(0).getTemperatureAttributes().getCreatedTs()));
    }

    /**
     * Fills the profile header from accountModel and apiRequest. loadReport calls it only when
     * both are non-null.
     */
    @SuppressLint("SetTextI18n")
    private void showUserInfo() {

        // With a last name the header reads "first last". Otherwise it shows the first name alone.
        if (accountModel.lastname != null) {
            textViewName.setText(accountModel.name + " " + accountModel.lastname);
        } else {
            textViewName.setText(accountModel.name);
        }
        textViewUsername.setText("( " + accountModel.userName + " )");

        // Only "male" and "female" (any case) change the chips. A null or other value leaves them
        // as the layout defines.
        if (apiRequest.data.attributes.gender != null) {
            if (apiRequest.data.attributes.gender.equalsIgnoreCase("male")) {
                genderChipMale.setVisibility(View.VISIBLE);
            } else if (apiRequest.data.attributes.gender.equalsIgnoreCase("female")) {
                genderChipFemale.setVisibility(View.VISIBLE);
                genderChipMale.setVisibility(View.GONE);
            }
        }

        // A null or empty date of birth hides the age chip. If AppUtils.getAge throws, the chip is
        // hidden as well instead of showing partial text.
        if (accountModel.dob != null && !accountModel.dob.isEmpty()) {
            chipAge.setVisibility(View.VISIBLE);
            try {
                String dobYear = AppUtils.getAge(accountModel.dob);

                String dob = dobYear + " yrs";
                chipAge.setText(dob);
            } catch (Exception e) {
                chipAge.setVisibility(View.GONE);
            }
        } else {
            chipAge.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the back and share buttons so the screenshot leaves them out; saveAndShare makes them
     * visible again. It relies on loadReport having filled the request that matches reportType.
     */
    private void prepareShare() {

        backButton.setVisibility(View.GONE);
        buttonShare.setVisibility(View.GONE);
        switch (reportType) {
            case "bp":
                int systolic = bpRequest.getData().get(0).getBPAttributes().getSystolic();
                int diastolic = bpRequest.getData().get(0).getBPAttributes().getDiastolic();
                String bpCondition = bpRequest.getData().get(0).getBPAttributes().getBpCondition();
                // For a high or low condition the same int scaling as the screen is applied, so
                // shared values match the displayed ones.
                if (!bpCondition.isEmpty() && (bpCondition.equalsIgnoreCase("highbp") || bpCondition.equalsIgnoreCase("lowbp"))) {

                    int sys = (int) (1.0 * systolic);
                    int dia = (int) (1.0 * diastolic);
                    systolic = sys;
                    diastolic = dia;
                }
                String share = "Happy to share my findings.\n" +
                        "Systolic: " + systolic + " mmHg \n" +
                        "Diastolic: " + diastolic + " mmHg " +
                        "\nTry it yourself!\n" +
                        "Android: https://app.example/android & Iphone: https://app.example/ios\n";

                // The file name is the reading's created timestamp plus a type suffix;
                // saveAndShare appends ".jpeg".
                saveAndShare(captureView(rl_report), bpRequest.getData().get(0).getBPAttributes().getCreatedTs() + "_bp", share);
                break;
            case "from_spo2":
                share = "Happy to share my findings.\n" +
                        "SP02: " + spo2Request.getData().get(0).getAttributes().getSpo2() + " % " +
                        "\nTry it yourself!\n" +
                        "Android: https://app.example/android & Iphone: https://app.example/ios\n";

                saveAndShare(captureView(rl_report), spo2Request.getData().get(0).getAttributes().getCreatedTs() + "_sp02", share);
                break;
            case "from_temperature":
                share = "Happy to share my findings.\n" +
                        "Temperature: " + decimalFormat.format(temperatureRequest.getData().get(0).getTemperatureAttributes().getTemp()) + " °F " +
                        "\nTry it yourself!\n" +
                        "Android: https://app.example/android & Iphone: https://app.example/ios\n";

                saveAndShare(captureView(rl_report), temperatureRequest.getData().get(0).getTemperatureAttributes().getCreatedTs() + "_temp", share);
                break;
        }
    }

    /**
     * Sends the share text, plus the image when a file is given. The read-URI flag lets the
     * receiving app open the content URI that FileProvider builds for the file.
     */
    private void shareFile(File file, String share) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (file != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri fileURI = FileProvider.getUriForFile(this, "com.ixviza.sanket.provider", file);
                shareIntent.setDataAndType(fileURI, "image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
            } else {
                shareIntent.setType("text/plain");
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, share);
            // The chooser lets the user pick the target app. Failure to start it is caught below
            // and shown as a toast.
            startActivityForResult(Intent.createChooser(shareIntent, "Share Findings..."), 2000);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install an image Viewer.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG under the app's external files directory
     * "sanket/pdf". It restores the hidden buttons and then calls shareFile. Saving a reading
     * again overwrites the file of the same name.
     */
    public void saveAndShare(Bitmap bitmap, String fileN, String share) {
        FileOutputStream outputStream = null;
        File file = new File(this.getExternalFilesDir("sanket"), "pdf");
        // mkdir creates only the last directory level; the "sanket" parent comes from
        // getExternalFilesDir.
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = fileN + ".jpeg";
        File imageFile = new File(file, fileName);

        try {
            outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            backButton.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            shareFile(imageFile, share);
        } catch (FileNotFoundException e) {
            Log.e("Screenshot file Ex", e.getMessage(), e);
            backButton.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            shareFile(null, share);
        } catch (IOException e) {
            Log.e("Screenshot IO Ex", e.getMessage(), e);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            backButton.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            shareFile(imageFile, share);
        }
    }

    /**
     * Turns on the drawing cache of the window's root view and returns its cached bitmap, which
     * belongs to that view's cache.
     */
    public Bitmap captureView(View v) {
        View v1 = v.getRootView();
        v1.setDrawingCacheEnabled(true);
        Bitmap bmp = v1.getDrawingCache();
        return bmp;
    }

    /**
     * Order matters: the content view and ButterKnife binding come before any view access, and
     * decimalFormat and databaseHelper must exist before loadReport uses them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multivital_report);
        ButterKnife.bind(this);
        initUi();
        // The history button is not used on this screen, and the share button's label is set in
        // code.
        buttonHistory.setVisibility(View.GONE);
        buttonShare.setText("Share");
        backButton.setOnClickListener(this::onBackClicked);
        buttonShare.setOnClickListener(this::onShareClicked);
        decimalFormat = new DecimalFormat("#.##");
        databaseHelper = new HealthDatabase(this);
        userName = getIntent().getStringExtra("user name");
        loadReport();
    }
}
