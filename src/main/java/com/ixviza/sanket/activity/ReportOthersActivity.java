/*
 * Shows one stored health measurement (SpO2, temperature, blood pressure, glucose, lipids,
 * stress/fitness or ECG) as a list of value cards with a headline finding, chosen by the "class"
 * intent extra. onCreate binds the views, reads the extras and calls populateReport.
 * populateReport loads the record's JSON from HealthDatabase, either by username alone or by
 * healthId, then fills reportList and shareValues and decides whether the blur overlay locks the
 * report. onClick routes the buttons: sharing as text, charging a count before unlocking, opening
 * a PDF, or handing the record to a review screen. Full PDFs are built through the
 * MeasurementSession singleton and static file fields, their paths are stored on the row, and
 * unsynced rows are then uploaded. The reportData, healthId and deviceId fields are rewritten by
 * populateReport and both report generators, so each later call works on whatever was loaded last.
 */
package com.ixviza.sanket.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.NotifyModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.ReportModel;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lowagie.text.DocumentException;
import com.razorpay.PaymentResultListener;

import api.ApiCalling;

import app.adapter.ReportAdapter;

import app.database.AccountDatabase;
import app.database.HealthDatabase;

import app.ecg.upload.PdfReportWriter;

import app.util.AppUtils;
import util.DeviceInfo;
import app.util.LipidReport;
import app.util.MeasurementSession;
import app.util.RecordKeys;
import app.util.ReportState;
import util.SessionManager;
import app.util.VitalAnalyzer;

import callback.ResultCallback2;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles every button through one click listener and receives payment results; a successful
 * payment goes straight to building and opening the full report for the current reportClass.
 */
public class ReportOthersActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    HealthandUserDetailsData healthUserDetails;
    /**
     * One database helper, created in init and reused by populateReport, the generators and the
     * upload callbacks; the background PDF thread in onClick also writes through it.
     */
    HealthDatabase healthDatabase;
    /**
     * Parsed record for the report on screen. init sets it to an empty object, so it is not null
     * when populateReport starts. populateReport, generateReport and syncAndOpenFitnessReport
     * overwrite it with the row they load, and the upload callbacks read it later.
     */
    JsonApiRequestWithListData reportData;
    /**
     * Formats temperatures with at most two decimals, e.g. 98.567 shows as 98.57 and 99.0 as 99.
     * onCreate creates it before populateReport, which needs it in the temperature case.
     */
    DecimalFormat tempFormat;
    TemperatureDataRequest temperatureRequest;
    BPDataRequest bpRequest;
    SPO2DataRequest spo2Request;
    /**
     * Lipid analysis result; the cholesterol cases replace it with the object analyzeLipids
     * returns before reading its statuses, ratio and score.
     */
    LipidReport analysis = new LipidReport();
    VitalAnalyzer calculator = new VitalAnalyzer();
    /**
     * reportClass holds the "class" extra and selects the branch in populateReport, onClick,
     * shareReport, both generators and deductEcgCount. username comes from the "username" extra
     * and is the key for every database lookup here.
     */
    String reportDate, reportClass, username;
    /**
     * ecgFilePath is only forwarded to the review screen; doctorComment is read from the intent in
     * the consultation case and shown in reviewText.
     */
    String ecgFilePath = "", doctorComment;
    /**
     * deviceId is taken from the loaded record in the ECG and fitness cases. An empty value keeps
     * the blur off, and the value is also the key under which deductEcgCount saves the updated
     * device info. featureType is only forwarded.
     */
    String deviceId = "", featureType = "";
    /**
     * userName comes from a separate "user name" extra and is only forwarded. healthId names one
     * stored row; it stays empty unless an "intent healthId" extra arrives, and the history cases
     * re-read it, which yields null when the extra is absent.
     */
    String userName = "", healthId = "";
    SessionManager prefs;
    /**
     * fullReportButton starts the fitness PDF flow, viewPdfButton the charge flow, and
     * sendReviewButton the review hand-off; init wires all of them to onClick.
     */
    Button backButton, shareButton, fullReportButton, viewPdfButton, sendReviewButton;
    /**
     * valueBpmText and bpmText are the header value and unit: heart rate for ECG and fitness, the
     * total score for lipids. findingText holds the headline finding for every case.
     */
    TextView valueBpmText, bpmText, findingText, reviewText;
    ReportAdapter reportAdapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    RelativeLayout beneathLayout;
    /**
     * blurFrame is the lock overlay: while it is visible, sharing is refused, and checkViewCharge
     * hides it once a view is paid for. frame is hidden by most cases.
     */
    FrameLayout blurFrame, frame;
    /**
     * Values copied from the record in populateReport so that shareReport can build its text
     * without parsing again; fields the active case does not set keep ReportState's defaults.
     */
    ReportState shareValues;
    /**
     * Backing list of the adapter; populateReport appends cards to it in display order.
     */
    private List<ReportModel> reportList = new ArrayList<ReportModel>();

    /**
     * Count of unsynced full reports, refreshed on every onResume; while it is 5 or more, the
     * view-PDF button sends the user to sync instead of charging.
     */
    private int unsyncedCount;

    /**
     * Binds the views and listeners and creates the helpers. It must run after setContentView and
     * before populateReport, which writes to these views and reads healthDatabase, prefs and
     * shareValues.
     */
    public void init() {
        recyclerView = findViewById(R.id.recycler_view_report);
        backButton = findViewById(R.id.button_report_back);
        valueBpmText = findViewById(R.id.text_value_bpm);
        valueBpmText.setTypeface(AppUtils.getTypeface(this));
        bpmText = findViewById(R.id.text_bpm);
        bpmText.setTypeface(AppUtils.getTypeface(this));
        findingText = findViewById(R.id.text_finding);
        findingText.setTypeface(AppUtils.getTypeface(this));
        fullReportButton = findViewById(R.id.button_report_full);
        fullReportButton.setTypeface(AppUtils.getTypeface(this));
        sendReviewButton = findViewById(R.id.button_send_review);
        sendReviewButton.setTypeface(AppUtils.getTypeface(this));
        reviewText = findViewById(R.id.text_review);
        reviewText.setTypeface(AppUtils.getTypeface(this));
        ((TextView) findViewById(R.id.text_title_report)).setTypeface(AppUtils.getBoldTypeface(this));
        progressBar = findViewById(R.id.progress_report);
        viewPdfButton = findViewById(R.id.btn_view_pdf);
        viewPdfButton.setOnClickListener(this);
        frame = findViewById(R.id.frame);
        blurFrame = findViewById(R.id.frame_blur);
        beneathLayout = findViewById(R.id.layout_beneath);
        shareButton = findViewById(R.id.fab_share);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setTypeface(AppUtils.getTypeface(this));
        fullReportButton.setOnClickListener(this);
        sendReviewButton.setOnClickListener(this);
        // These objects are rebuilt on each init call, so reportData starts as an empty request
        // rather than null.
        healthUserDetails = new HealthandUserDetailsData();
        healthDatabase = new HealthDatabase(this);
        reportData = new JsonApiRequestWithListData();
        prefs = new SessionManager(this);
        shareValues = new ReportState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.button_report_back) {
            finish();
        }

        // The button is disabled before the work so repeated taps cannot start a second build, and
        // onResume enables it again, e.g. after returning from the PDF viewer. For classes other
        // than fitness and stress the tap only disables it.
        if (view.getId() == R.id.button_report_full) {
            fullReportButton.setEnabled(false);
            // The progress bar is shown and hidden within this same call on the main thread, and
            // the fitness PDF is built synchronously in between.
            progressBar.setVisibility(View.VISIBLE);
            if (reportClass.equals("FITNESS")
                    || reportClass.equals("StressHistoryFragment")) {
                syncAndOpenFitnessReport();
            }
            progressBar.setVisibility(View.GONE);
        }

        if (view.getId() == R.id.btn_view_pdf) {

            // The lookup uses the deviceId that populateReport read from the record; with no match
            // the user is asked to pair a device and nothing is charged.
            final DeviceInfo deviceInfo = AppUtils.findDeviceInfo(this, deviceId);
            if (deviceInfo != null) {
                // This one pattern formats the current time and, in checkViewCharge, parses it
                // together with the device's dates, so all compared values share one layout. The Z
                // is literal text, so no zone offset is read.
                final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String currentDate = dateFormat.format(new Date());
                try {
                    // Too many unsynced full reports: ask the user to sync them first
                    if (unsyncedCount >= 5) {
                        AppUtils.showDialog(this, "SanketLife",
                                "You have some unsynced ECG and Fitness reports. Please sync them first."
                                , true, true, "OK", "CANCEL", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object result) {
                                        // A true result means the positive button: the user is
                                        // sent to the history screen to sync, and this screen
                                        // closes.
                                        if ((Boolean) result) {
                                            Intent intent = new Intent(ReportOthersActivity.this,HistoryActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        // Charging decision. A ParseException from an unparseable validUpto or
                        // defCreationDate lands in the catch below, which only prints the trace.
                        checkViewCharge(dateFormat, currentDate, deviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showDialog(this, "Device Unavailable", "Please pair device to view report.",
                        true, false, "OK", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                // The dialog sits in AppUtils' static alertDialog field and is
                                // hidden through it.
                                AppUtils.alertDialog.hide();
                            }
                        });
            }
        }


        // A review request needs the network; offline, the user gets only a snackbar and nothing
        // is read from the database.
        if (view.getId() == R.id.button_send_review) {
            SessionManager sessionManager = new SessionManager(this);
            if (AppUtils.isNetworkAvailable(this)) {

                // The progress bar is shown and hidden within this call, before startActivity
                // runs.
                progressBar.setVisibility(View.VISIBLE);
                Intent secondaryIntent = new Intent(this, SecondaryUserDetailActivity.class);
                secondaryIntent.putExtra("ecg_file_path", ecgFilePath);
                secondaryIntent.putExtra("username", username);

                // With no healthId, the review screen opens without a deviceId extra and no PDF
                // rebuild starts.
                if (healthId != null && !healthId.isEmpty()) {
                    final HealthDatabaseModel model = healthDatabase.getHealthById(healthId);
                    // The model was read on the line above. A stored path is kept; the row is
                    // cleared only when the isEmpty check below starts a rebuild, and keeps an
                    // empty path until the worker thread writes the new one.
                    // This local reportData shadows the field of the same name. The worker thread
                    // and the deviceId extra below read this copy, which comes from the row with
                    // healthId, not the field.
                    final JsonApiRequestWithListData reportData = new Gson().fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
                    if (model.reportUrl.isEmpty()) {
                        healthDatabase.updateReportUrl("", healthId);
                        // The PDF is built off the main thread; the review screen starts right
                        // away and does not wait for it.
                        new Thread() {
                            @Override
                            public void run() {
                                // Every lead and series of the first data item is copied into the
                                // shared singleton without null checks. FileOperationsSingle is
                                // then constructed with that session.
                                MeasurementSession session = MeasurementSession.getInstance();
                                session.ecgValues = reportData.data.get(0).attributes.lead1;
                                session.ppgValues = reportData.data.get(0).attributes.lead2;
                                session.respirationValues = reportData.data.get(0).attributes.lead3;
                                session.rawSeries = reportData.data.get(0).attributes.longLead;

                                session.temperatureSeries = reportData.data.get(0).attributes.v1;
                                session.bloodPressureSeries = reportData.data.get(0).attributes.v2;
                                session.glucoseSeries = reportData.data.get(0).attributes.v3;
                                session.weightSeries = reportData.data.get(0).attributes.v4;
                                session.ageSeries = reportData.data.get(0).attributes.v5;
                                session.bmiSeries = reportData.data.get(0).attributes.v6;

                                session.pulseSeries = reportData.data.get(0).attributes.avL;
                                session.accelerationSeries = reportData.data.get(0).attributes.avR;
                                session.rrSeries = reportData.data.get(0).attributes.avF;

                                session.systolic = reportData.data.get(0).attributes.batteryLevel;
                                session.deviceId = reportData.data.get(0).attributes.deviceId;

                                // This path takes the account request from
                                // AppUtils.getAccountRequest, not from loadAccountRequest.
                                session.request = AppUtils.getAccountRequest(ReportOthersActivity.this, username);
                                // pdfFile is a static slot; clearing it first means the check
                                // after the build sees only a file produced by this run.
                                FileOperationsSingle.pdfFile = null;
                                FileOperationsSingle fileOperations = new FileOperationsSingle(
                                        ReportOthersActivity.this,
                                        AppUtils.formatDate(reportData.data.get(0).attributes.createdTs,
                                                "dd-MM-yyyy HH:mm:ss"),
                                        session);
                                try {
                                    // The constructor gets the record's createdTs, while this
                                    // argument is the reportDate extra; both are reformatted to
                                    // dd-MM-yyyy HH:mm:ss.
                                    fileOperations.generatePdf(AppUtils.formatDate(reportDate, "dd-MM-yyyy HH:mm:ss"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                }
                                // This line runs after both catch blocks and stores a path only
                                // if generatePdf set pdfFile. session.reset() then clears the
                                // leads copied above, so the next report starts from an empty
                                // session.
                                if (FileOperationsSingle.pdfFile != null) {
                                    healthDatabase.updateReportUrl(FileOperationsSingle.pdfFile.getAbsolutePath(), healthId);
                                }
                                session.reset();
                            }
                        }.start();
                    }
                    // Read from the row loaded by healthId, so the review screen gets that
                    // record's device whether or not a rebuild was started.
                    secondaryIntent.putExtra("deviceId", reportData.data.get(0).attributes.deviceId);
                }

                // These extras pass on what this screen received, so the review screen can locate
                // the same record and class.
                secondaryIntent.putExtra("user name", userName);
                secondaryIntent.putExtra("class", reportClass);
                secondaryIntent.putExtra("date", reportDate);
                secondaryIntent.putExtra("featureType", featureType);
                secondaryIntent.putExtra("id", healthId);
                progressBar.setVisibility(View.GONE);
                startActivity(secondaryIntent);
            } else {
                AppUtils.showSnackbar(backButton, ReportOthersActivity.this, "No internet connection");
            }
        }

        if (view.getId() == R.id.fab_share) {
            // A visible blur means the full report has not been paid for, so sharing is refused
            // with an info dialog.
            if (blurFrame.getVisibility() == View.VISIBLE) {
                AppUtils.showDialog(
                        this,
                        "Info",
                        "You need to purchase this report in order to share it with others."
                        , true, false, "OK", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                AppUtils.alertDialog.hide();
                            }
                        });
            } else {
                shareReport();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before init looks up views, and tempFormat, the
        // adapter and the extras must be ready before populateReport runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_others);
        init();

        tempFormat = new DecimalFormat("#.##");
        // The adapter receives reportList, the same list populateReport fills later in onCreate.
        reportAdapter = new ReportAdapter(this, reportList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(reportAdapter);

        ecgFilePath = getIntent().getStringExtra("ecg_file_path");
        userName = getIntent().getStringExtra("user name");

        // Without this extra, healthId keeps its empty default, which makes the SpO2, temperature
        // and BP cases read the row getUserDetails returns for the username.
        if (getIntent().hasExtra("intent healthId")) {
            healthId = getIntent().getStringExtra("intent healthId");
        }

        username = getIntent().getStringExtra("username");

        // getStringExtra returns null for a missing key rather than throwing, so reportDate or
        // featureType may simply be null afterwards.
        try {
            reportDate = getIntent().getStringExtra("date");
            featureType = getIntent().getStringExtra("featureType");
        } catch (Exception ex) {
            /** ignore */
        }

        // Runs once per creation. reportList is never cleared, so a second call would append
        // duplicate cards.
        populateReport();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen, just like the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored account JSON for this username, parsed as a request. It returns null when
     * there is no account row, when the row has no JSON, or when the JSON is malformed; a
     * JsonSyntaxException is printed and swallowed.
     */
    private JsonApiRequest loadAccountRequest(String username) {
        AccountDatabase accountDatabase = new AccountDatabase(this);
        AccountDatabaseModel account = accountDatabase.getAccount(username);
        if (account != null && account.accountJsonData != null) {
            try {
                return new Gson().fromJson(
                        account.accountJsonData,
                        JsonApiRequest.class
                );
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Chooses which balance pays for a view. Example: subscriptionCount 2 with validUpto later
     * than now shows the charge dialog. subscriptionCount 0 with defCount 3 and a defCreationDate
     * already past shows the same dialog. Anything else shows the insufficient-balance dialog.
     * deductEcgCount then decides which count to decrement.
     */
    private void checkViewCharge(final DateFormat dateFormat, final String currentDate,
                                 final DeviceInfo deviceInfo) throws ParseException {
        // Both strings are parsed with the same format; a compareTo below zero means now is
        // strictly before validUpto.
        if (deviceInfo.subscriptionCount > 0
                && dateFormat.parse(currentDate)
                .compareTo(dateFormat.parse(deviceInfo.validUpto)) < 0) {
            AppUtils.showDialog(
                    this,
                    "Info",
                    " Viewing report will charge your account with 1 ECG Count."
                    , true, true, "Proceed", "Cancel", new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            if ((Boolean) result) {
                                if (deviceInfo != null) {
                                    // The static RecordKeys.counter is incremented before it is
                                    // stored, so the saved ECG count is one more than the counter
                                    // was before the tap.
                                    SessionManager sm = SessionManager.getInstance(ReportOthersActivity.this);
                                    sm.setEcgCount(++RecordKeys.counter);
                                    // deductEcgCount marks the row as a full report and lowers the
                                    // stored balance. Hiding the blur afterwards unlocks sharing
                                    // on this screen.
                                    deductEcgCount(deviceInfo);
                                    blurFrame.setVisibility(View.GONE);
                                }
                            } else {
                                AppUtils.alertDialog.hide();
                            }
                        }
                    });
        } else if (deviceInfo.defCount > 0
                && dateFormat.parse(currentDate)
                .compareTo(dateFormat.parse(deviceInfo.defCreationDate)) > 0) {

            AppUtils.showDialog(
                    this,
                    "Info",
                    " Viewing report will charge your account with 1 ECG Count."
                    , true, true, "Proceed", "Cancel", new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            if ((Boolean) result) {
                                if (deviceInfo != null) {
                                    SessionManager sm = SessionManager.getInstance(ReportOthersActivity.this);
                                    sm.setEcgCount(++RecordKeys.counter);
                                    deductEcgCount(deviceInfo);
                                    blurFrame.setVisibility(View.GONE);
                                }
                            } else {
                                AppUtils.alertDialog.hide();
                            }
                        }
                    });
        } else {
            // Reached when neither branch applies, e.g. both counts are zero, or the subscription
            // has expired and the default count is zero.
            AppUtils.showDialog(
                    this,
                    "Insufficient Balance",
                    " Insufficient ECG data to view report. Please renew your subscription plan"
                    , true, true, "Proceed", "Cancel", new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            // Only a false result hides the shared dialog here; a true result
                            // takes no action in this callback.
                            if (!((Boolean) result)) {
                                AppUtils.alertDialog.hide();
                            }
                        }
                    });
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        String re = null;
        if (reportClass.equals("FITNESS")
                || reportClass.equals("StressHistoryFragment")) {
            syncAndOpenFitnessReport();
        } else {
            try {
                re = generateReport();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            openPdf(re);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the full report button that onClick disabled, covering the return from the
        // PDF viewer.
        fullReportButton.setEnabled(true);
        // Recounted on every resume, so the count includes rows synced while this screen was in
        // the background.
        unsyncedCount = healthDatabase.countUnsyncedFullReports();
    }


    private void populateReport() {
        // reportClass is assigned inside the log call. The "class" extra must be present, because
        // switching on a null String throws NullPointerException.
        Log.e("fromWhereFeature", reportClass = getIntent().getStringExtra("class"));
        // Reads the same extra onCreate already stored in username.
        username = getIntent().getStringExtra("username");
        switch (reportClass) {
            // Single-value screens hide the header value, the full report and review controls, and
            // the blur before loading, because these reports are never locked.
            case "from_spo2":
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    // With a healthId the specific row is read; otherwise the row getUserDetails
                    // returns is used. A missing row or empty data list throws inside the try, and
                    // the screen closes with a toast.
                    if (healthId != null && !healthId.isEmpty()) {
                        // This case trims username before the lookup; the other cases pass it
                        // unchanged.
                        spo2Request = gson.fromJson(healthDatabase.getUserDetailsById(username.trim(), healthId).healthDatabaseModel.healthJsonData,
                                SPO2DataRequest.class);
                    } else {
                        spo2Request = gson.fromJson(healthDatabase.getUserDetails(username.trim()).healthDatabaseModel.healthJsonData,
                                SPO2DataRequest.class);
                    }
                    if (spo2Request != null) {
                        int spo2 = spo2Request.getData().get(0).getAttributes().getSpo2();
                        // Card label, e.g.: 97 gives Normal, 93 gives Low and 101 gives Above
                        // normal. Exactly 95 or exactly 100 falls into the last branch and gives
                        // an empty label. The headline finding comes separately from classifySpo2.
                        String spo2Finding = "Normal";
                        if (spo2 > 100) {
                            spo2Finding = "Above normal";
                        } else if (spo2 < 95) {
                            spo2Finding = "Low";
                        } else if (spo2 <= 95 || spo2 >= 100) {
                            spo2Finding = "";
                        }
                        ReportModel reportModelSPO2 = new ReportModel("SPO2", spo2 + " %", spo2Finding,
                                ContextCompat.getColor(this, R.color.Report_card_4));

                        reportList.add(reportModelSPO2);
                        findingText.setText(calculator.classifySpo2(spo2));
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case "from_temperature":
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson2 = new Gson();

                try {
                    if (healthId != null && !healthId.isEmpty()) {
                        temperatureRequest = gson2.fromJson(healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                                TemperatureDataRequest.class);
                    } else {
                        temperatureRequest = gson2.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData,
                                TemperatureDataRequest.class);
                    }
                    if (temperatureRequest != null) {
                        double temperature = temperatureRequest.getData().get(0).getTemperatureAttributes().getTemp();
                        // Card label, e.g.: 98.6 gives Normal, 101 gives Fever and 94 gives Low.
                        // Exactly 95 or exactly 100 gives an empty label. The value is shown
                        // through tempFormat with a Fahrenheit suffix.
                        String tempFinding = "Normal";
                        if (temperature > 100) {
                            tempFinding = "Fever";
                        } else if (temperature < 95) {
                            tempFinding = "Low";
                        } else if (!(temperature > 95 && temperature < 100)) {
                            tempFinding = "";
                        }

                        ReportModel reportModelTemperature = new ReportModel("Temperature", tempFormat.format(temperature) + " " + (char) 0x00B0 + "F", tempFinding,
                                ContextCompat.getColor(this, R.color.Report_card_4));

                        reportList.add(reportModelTemperature);
                        // The headline comes from classifyTemperature, which is independent of the
                        // card label above.
                        findingText.setText(calculator.classifyTemperature(temperature));

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;

            case "bp":
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson1 = new Gson();


                try {
                    // Same lookup rule as the SpO2 case, without trimming the username.
                    if (healthId != null && !healthId.isEmpty()) {
                        bpRequest = gson1.fromJson(healthDatabase.
                                        getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                                BPDataRequest.class);
                    } else {
                        bpRequest = gson1.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData,
                                BPDataRequest.class);
                    }

                    if (bpRequest != null) {
                        int systolic = bpRequest.getData().get(0).getBPAttributes().getSystolic();
                        int diastolic = bpRequest.getData().get(0).getBPAttributes().getDiastolic();

                        String systolicFinding = "";
                        String diastolicFinding = "";

                        // Stored for shareReport before classification.
                        shareValues.systolic = systolic;
                        shareValues.diastolic = diastolic;
                        // Each reading is compared with one fixed point: 130/80 gives High and
                        // Normal, and 115/85 gives Low and High. Only the headline from
                        // classifyBloodPressure combines both readings.
                        if (systolic > 120) {
                            systolicFinding = "High";
                        } else if (systolic < 120) {
                            systolicFinding = "Low";
                        } else if (systolic == 120) {
                            systolicFinding = "Normal";
                        }

                        if (diastolic > 80) {
                            diastolicFinding = "High";
                        } else if (diastolic < 80) {
                            diastolicFinding = "Low";
                        } else if (diastolic == 80) {
                            diastolicFinding = "Normal";
                        }

                        ReportModel reportModelSystolic = new ReportModel("Systolic", systolic + " mmHg", systolicFinding,
                                ContextCompat.getColor(this, R.color.Report_card_4));
                        reportList.add(reportModelSystolic);

                        ReportModel reportModelDiastolic = new ReportModel("Diastolic", diastolic + " mmHg", diastolicFinding,
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModelDiastolic);
                        findingText.setText(calculator.classifyBloodPressure(systolic, diastolic));

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            case "BPhistoryFragment":
                // The BP history case always loads by a healthId re-read from the intent; a null
                // id or a missing row ends in the catch, with a toast and finish.
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson1c = new Gson();

                try {
                    bpRequest = gson1c.fromJson(healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                            BPDataRequest.class);


                    if (bpRequest != null) {
                        int systolic = bpRequest.getData().get(0).getBPAttributes().getSystolic();
                        int diastolic = bpRequest.getData().get(0).getBPAttributes().getDiastolic();

                        String systolicFinding = "";
                        String diastolicFinding = "";

                        if (systolic > 120) {
                            systolicFinding = "High";
                        } else if (systolic < 120) {
                            systolicFinding = "Low";
                        } else if (systolic == 120) {
                            systolicFinding = "Normal";
                        }

                        if (diastolic > 80) {
                            diastolicFinding = "High";
                        } else if (diastolic < 80) {
                            diastolicFinding = "Low";
                        } else if (diastolic == 80) {
                            diastolicFinding = "Normal";
                        }

                        ReportModel reportModelSystolic = new ReportModel("Systolic", systolic + " mmHg", systolicFinding,
                                ContextCompat.getColor(this, R.color.Report_card_4));
                        reportList.add(reportModelSystolic);
                        ReportModel reportModelDiastolic = new ReportModel("Diastolic", diastolic + " mmHg", diastolicFinding,
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModelDiastolic);
                        shareValues.systolic = systolic;
                        shareValues.diastolic = diastolic;

                        findingText.setText(calculator.classifyBloodPressure(systolic, diastolic));

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            case "MeasureSugarFragment":
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gson1a = new Gson();


                try {
                    // The glucose measurement case reads the row getUserDetails returns for the
                    // user and does not use healthId.
                    reportData = gson1a.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData,
                            JsonApiRequestWithListData.class);
                    if (reportData != null) {
                        shareValues.sugarType = reportData.data.get(0).attributes.type;


                        // value is stored loosely typed, so it is converted through its string
                        // form, e.g. a value printing as "110.0" becomes 110.0.
                        shareValues.sugarLevel = Double.valueOf(reportData.data.get(0).attributes.value.toString());

                        // Fasting is shown as is; any other type keeps only the text before the
                        // first "(". For example, "Random (after meal)" shows as "Random ". The
                        // match here is case-sensitive, while the history case ignores case.
                        if (reportData.data.get(0).attributes.type.equals("Fasting")) {
                            ReportModel reportModel4 = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type, "",
                                    ContextCompat.getColor(this, R.color.Report_card_4));

                            reportList.add(reportModel4);
                        } else {
                            ReportModel reportModel4 = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type.split(Pattern.quote("("))[0], "",
                                    ContextCompat.getColor(this, R.color.Report_card_4));
                            reportList.add(reportModel4);
                        }
                        // The card shows the value truncated to an int, e.g. 110.9 shows as 110
                        // mg/dL, while classifyGlucose receives the full double.
                        int valueSet = (int) Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue();
                        ReportModel reportModel = new ReportModel("Sugar Level",
                                valueSet + " mg/dL",
                                calculator.classifyGlucose(reportData.data.get(0).attributes.type, Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()),
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModel);
                        // The same classifyGlucose result serves as the card label and the
                        // headline. If reportData is null, no card is added and the screen stays
                        // open.
                        findingText.setText(calculator.classifyGlucose(reportData.data.get(0).attributes.type, Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()));
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case "SugarHistoryFragment":
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gson1d = new Gson();


                try {
                    // The history case reads by healthId; a failure shows "No report exist" but,
                    // unlike the measurement case, leaves the screen open.
                    reportData = gson1d.fromJson(healthDatabase.
                                    getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                            JsonApiRequestWithListData.class);
                    if (reportData != null) {
                        shareValues.sugarType = reportData.data.get(0).attributes.type;


                        shareValues.sugarLevel = Double.valueOf(reportData.data.get(0).attributes.value.toString());

                        if (reportData.data.get(0).attributes.type.equalsIgnoreCase("Fasting")) {
                            ReportModel reportModel4 = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type, "",
                                    ContextCompat.getColor(this, R.color.Report_card_4));

                            reportList.add(reportModel4);
                        } else {
                            ReportModel reportModel4 = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type.split(Pattern.quote("("))[0], "",
                                    ContextCompat.getColor(this, R.color.Report_card_4));
                            reportList.add(reportModel4);
                        }
                        int valueSet = (int) Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue();
                        ReportModel reportModel = new ReportModel("Sugar Level",
                                valueSet + " mg/dL",
                                calculator.classifyGlucose(reportData.data.get(0).attributes.type,
                                        Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()),
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModel);
                        findingText.setText(calculator.classifyGlucose(reportData.data.get(0).attributes.type, Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, "No report exist", Toast.LENGTH_SHORT).show();
                }

                break;
            case "MeasureCholesterolFragment":
                // The lipid cases keep the header visible and use it for the total score in mg/dL.
                valueBpmText.setVisibility(View.VISIBLE);
                bpmText.setVisibility(View.VISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson1aa = new Gson();
                try {
                    reportData = gson1aa.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    if (reportData != null) {
                        shareValues.ldl = reportData.data.get(0).attributes.ldl;
                        shareValues.hdl = reportData.data.get(0).attributes.hdl;
                        shareValues.triglycerides = reportData.data.get(0).attributes.tri;

                        // analyzeLipids receives ldl, hdl and tri. Its statuses label the three
                        // value cards, and its ratio and score fill the fourth card and the
                        // header.
                        analysis = calculator.analyzeLipids(reportData.data.get(0).attributes.ldl, reportData.data.get(0).attributes.hdl,
                                reportData.data.get(0).attributes.tri);

                        ReportModel reportModel1 = new ReportModel("LDL", reportData.data.get(0).attributes.ldl + " mg/dL", analysis.totalCholesterolStatus,
                                ContextCompat.getColor(this, R.color.Report_card_4));
                        reportList.add(reportModel1);
                        ReportModel reportModel2 = new ReportModel("HDL", reportData.data.get(0).attributes.hdl + " mg/dL", analysis.hdlStatus,
                                ContextCompat.getColor(this, R.color.Report_card_3));
                        reportList.add(reportModel2);
                        ReportModel reportModel3 = new ReportModel("Triglycerides", reportData.data.get(0).attributes.tri + " mg/dL", analysis.triglycerideStatus,
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModel3);
                        // The ratio is printed with two decimals, e.g. 0.3456 shows as 0.35.
                        ReportModel reportModel4 = new ReportModel("HDL/LDL", String.format("%.02f", analysis.hdlToTotalRatio), analysis.hdlRatioStatus,
                                ContextCompat.getColor(this, R.color.Report_card_1));
                        reportList.add(reportModel4);
                        findingText.setText(analysis.scoreCategory);
                        // The score is cast to int, which drops the fraction, e.g. 187.8 shows as
                        // 187.
                        valueBpmText.setText(String.valueOf((int) analysis.totalScore));
                        bpmText.setText("mg/dL");
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            case "CholesterolHistoryFragment":
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.VISIBLE);
                bpmText.setVisibility(View.VISIBLE);
                fullReportButton.setVisibility(View.GONE);
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                Gson gson1bb = new Gson();
                HealthDatabaseModel healthData = healthDatabase.
                        getUserDetailsById(username, healthId)
                        .healthDatabaseModel;
                try {
                    // The cholesterol history case reads the row by healthId; failures print the
                    // trace and toast without closing the screen.
                    reportData = gson1bb.fromJson(healthDatabase.
                                    getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                            JsonApiRequestWithListData.class);
                    if (reportData != null) {
                        shareValues.ldl = reportData.data.get(0).attributes.ldl;
                        shareValues.hdl = reportData.data.get(0).attributes.hdl;
                        shareValues.triglycerides = reportData.data.get(0).attributes.tri;

                        analysis = calculator.analyzeLipids(reportData.data.get(0).attributes.ldl, reportData.data.get(0).attributes.hdl,
                                reportData.data.get(0).attributes.tri);

                        ReportModel reportModel1 = new ReportModel("LDL", reportData.data.get(0).attributes.ldl + " mg/dL", analysis.totalCholesterolStatus,
                                ContextCompat.getColor(this, R.color.Report_card_4));
                        reportList.add(reportModel1);
                        ReportModel reportModel2 = new ReportModel("HDL", reportData.data.get(0).attributes.hdl + " mg/dL", analysis.hdlStatus,
                                ContextCompat.getColor(this, R.color.Report_card_3));
                        reportList.add(reportModel2);
                        ReportModel reportModel3 = new ReportModel("Triglycerides", reportData.data.get(0).attributes.tri + " mg/dL", analysis.triglycerideStatus,
                                ContextCompat.getColor(this, R.color.Report_card_2));
                        reportList.add(reportModel3);
                        // A ratio of exactly zero shows a dash instead of 0.00.
                        if (analysis.hdlToTotalRatio == 0) {
                            ReportModel reportModel4 = new ReportModel("HDL/LDL", "   -   ", analysis.hdlRatioStatus,
                                    ContextCompat.getColor(this, R.color.Report_card_1));
                            reportList.add(reportModel4);

                        } else {
                            ReportModel reportModel4 = new ReportModel("HDL/LDL", String.format("%.02f", analysis.hdlToTotalRatio), analysis.hdlRatioStatus,
                                    ContextCompat.getColor(this, R.color.Report_card_1));
                            reportList.add(reportModel4);
                        }

                        findingText.setText(analysis.scoreCategory);
                        valueBpmText.setText(String.valueOf((int) analysis.totalScore));
                        bpmText.setText("mg/dL");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, "No report exist",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "ConsultationActivity":
                // Consultation reports show the ECG intervals plus the doctor's comment, read
                // under RecordKeys.commentKey. The row is read by the healthId from the intent,
                // and the header keeps its default visibility.
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                blurFrame.setVisibility(View.GONE);
                try {
                    healthId = getIntent().getStringExtra("intent healthId");
                    doctorComment = getIntent().getStringExtra(RecordKeys.commentKey);
                    reviewText.setText("Doctor's comment: \r\n" + doctorComment);
                    reportData = new Gson().
                            fromJson(healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                            JsonApiRequestWithListData.class);
                    // Each interval card takes its label from one VitalAnalyzer classifier and a
                    // fixed colour; the two ECG cases below use the same classifier for each
                    // interval.
                    ReportModel reportModel10 = new ReportModel("PR", reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr),
                            Color.parseColor("#224177"));
                    reportList.add(reportModel10);
                    ReportModel reportModel11 = new ReportModel("QT", reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt),
                            Color.parseColor("#3668A7"));
                    reportList.add(reportModel11);
                    ReportModel reportModel12 = new ReportModel("QTc", reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc),
                            Color.parseColor("#81A7CC"));
                    reportList.add(reportModel12);
                    ReportModel reportModel13 = new ReportModel("QRS", reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs),
                            Color.parseColor("#BED8F1"));
                    reportList.add(reportModel13);
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                    // The headline finding is derived from heart rate, PR and QRS together.
                    String finding = AppUtils.getFindingText(reportData.data.get(0).attributes.hr, reportData.data.get(0).attributes.pr, reportData.data.get(0).attributes.qrs);
                    findingText.setText(finding);
                } catch (Exception ex) {
                    Toast.makeText(this, "Report can't be generated", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;
            case "FITNESS":
                // Fitness keeps the header for heart rate and loads the row getUserDetails returns
                // for the user. This case has no try block, so a missing row or empty data list is
                // not caught here.
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                gson = new Gson();
                reportData = gson.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData,
                        JsonApiRequestWithListData.class);
                if (reportData != null) {
                    // Stored for shareReport.
                    shareValues.sdnn = reportData.data.get(0).attributes.sdnn;
                    shareValues.rmssd = reportData.data.get(0).attributes.rmssd;
                    shareValues.meanRr = reportData.data.get(0).attributes.mrr;

                    // The record's device id decides the blur: a device-linked record stays
                    // blurred until its fullReport flag is true, and a record without a device id
                    // is never blurred.
                    deviceId = reportData.data.get(0).attributes.deviceId;
                    if (deviceId != null && !deviceId.isEmpty()) {
                        if (reportData.data.get(0).attributes.fullReport) {
                            blurFrame.setVisibility(View.GONE);
                        } else {
                            blurFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        blurFrame.setVisibility(View.GONE);
                    }
                }
                // The cards read reportData outside the null check above; each value gets an " ms"
                // suffix and no status label.
                ReportModel reportModelFitness1 = new ReportModel("sdnn", reportData.data.get(0).attributes.sdnn + " ms", "", Color.parseColor("#224177"));
                reportList.add(reportModelFitness1);
                ReportModel reportModelFitness2 = new ReportModel("rmssd", reportData.data.get(0).attributes.rmssd + " ms", "", Color.parseColor("#3668A7"));
                reportList.add(reportModelFitness2);
                ReportModel reportModelFitness3 = new ReportModel("pnn50", reportData.data.get(0).attributes.pnn50 + " ms", "", Color.parseColor("#81A7CC"));
                reportList.add(reportModelFitness3);
                ReportModel reportModelFitness4 = new ReportModel("mean rr", reportData.data.get(0).attributes.mrr + " ms", "", Color.parseColor("#BED8F1"));
                reportList.add(reportModelFitness4);
                // The stress code comes from a fixed first argument of 40 and the record's sdnn,
                // and stressAdvice turns that code into the headline text.
                int stressCode = VitalAnalyzer.stressCode(40, reportData.data.get(0).attributes.sdnn);
                String stressFinding = VitalAnalyzer.stressAdvice(stressCode);
                findingText.setText(stressFinding);
                valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                bpmText.setText("bpm");
                break;

            case "StressHistoryFragment":
                sendReviewButton.setVisibility(View.GONE);
                frame.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                // The stress history case loads by healthId inside a try; a failure prints the
                // trace and shows "No report exist" without closing the screen.
                healthId = getIntent().getStringExtra("intent healthId");
                gson = new Gson();
                try {
                    reportData = gson.fromJson(healthDatabase.
                                    getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                            JsonApiRequestWithListData.class);
                    if (reportData != null) {
                        shareValues.sdnn = reportData.data.get(0).attributes.sdnn;
                        shareValues.rmssd = reportData.data.get(0).attributes.rmssd;
                        shareValues.meanRr = reportData.data.get(0).attributes.mrr;

                        deviceId = reportData.data.get(0).attributes.deviceId;
                        if (deviceId != null && !deviceId.isEmpty()) {
                            if (reportData.data.get(0).attributes.fullReport) {
                                blurFrame.setVisibility(View.GONE);
                            } else {
                                blurFrame.setVisibility(View.VISIBLE);
                            }
                        } else {
                            blurFrame.setVisibility(View.GONE);
                        }
                    }

                    ReportModel reportModelFitness1a = new ReportModel("sdnn", reportData.data.get(0).attributes.sdnn + " ms", "", Color.parseColor("#224177"));
                    reportList.add(reportModelFitness1a);
                    ReportModel reportModelFitness2a = new ReportModel("rmssd", reportData.data.get(0).attributes.rmssd + " ms", "", Color.parseColor("#3668A7"));
                    reportList.add(reportModelFitness2a);
                    ReportModel reportModelFitness3a = new ReportModel("pnn50", reportData.data.get(0).attributes.pnn50 + " ms", "", Color.parseColor("#81A7CC"));
                    reportList.add(reportModelFitness3a);
                    ReportModel reportModelFitness4a = new ReportModel("mrr", reportData.data.get(0).attributes.mrr + " ms", "", Color.parseColor("#BED8F1"));
                    reportList.add(reportModelFitness4a);
                    int stressCode1 = VitalAnalyzer.stressCode(40, reportData.data.get(0).attributes.sdnn);
                    String stressFinding1 = VitalAnalyzer.stressAdvice(stressCode1);
                    findingText.setText(stressFinding1);
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, "No report exist",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case "ECG":

                gson = new Gson();
                try {
                    // The row is fetched twice, once for the null test and once to parse. A
                    // failure only prints the trace and leaves reportData as it was, which is the
                    // empty object from init.
                    if ((healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData) != null)
                        reportData = gson.fromJson(healthDatabase.getUserDetails(username).healthDatabaseModel.healthJsonData,
                                JsonApiRequestWithListData.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (reportData != null) {
                    // Interval values and heart rate are stored for the share text.
                    shareValues.pr = reportData.data.get(0).attributes.pr;
                    shareValues.qt = reportData.data.get(0).attributes.qt;
                    shareValues.qtc = reportData.data.get(0).attributes.qtc;
                    shareValues.qrs = reportData.data.get(0).attributes.qrs;
                    shareValues.heartRate = reportData.data.get(0).attributes.hr;

                    deviceId = reportData.data.get(0).attributes.deviceId;
                    if (deviceId != null && !deviceId.isEmpty()) {
                        if (reportData.data.get(0).attributes.fullReport) {
                            blurFrame.setVisibility(View.GONE);
                        } else {
                            blurFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        blurFrame.setVisibility(View.GONE);
                    }

                }
                System.out.println("value of HR in Report List--------------------------" + reportData.data.get(0).attributes.hr);
                // A heart rate of zero is treated as an incomplete sync: dash cards, an empty
                // header and a retry message replace the measured values.
                if (reportData.data.get(0).attributes.hr == 0) {
                    ReportModel reportModel10a = new ReportModel("PR", "-", "", Color.parseColor("#224177"));
                    reportList.add(reportModel10a);
                    ReportModel reportModel11a = new ReportModel("QT", "-", "", Color.parseColor("#3668A7"));
                    reportList.add(reportModel11a);
                    ReportModel reportModel12a = new ReportModel("QTc", "-", "", Color.parseColor("#81A7CC"));
                    reportList.add(reportModel12a);
                    ReportModel reportModel13a = new ReportModel("QRS", "-", "", Color.parseColor("#BED8F1"));
                    reportList.add(reportModel13a);
                    valueBpmText.setText("");
                    bpmText.setText("");
                    findingText.setText("Synchronization issue. Please try again.");
                } else {
                    ReportModel reportModel10 = new ReportModel("PR", reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr),
                            Color.parseColor("#224177"));
                    reportList.add(reportModel10);
                    ReportModel reportModel11 = new ReportModel("QT", reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt),
                            Color.parseColor("#3668A7"));
                    reportList.add(reportModel11);
                    ReportModel reportModel12 = new ReportModel("QTc", reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc),
                            Color.parseColor("#81A7CC"));
                    reportList.add(reportModel12);
                    ReportModel reportModel13 = new ReportModel("QRS", reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs),
                            Color.parseColor("#BED8F1"));
                    reportList.add(reportModel13);
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                    String finding = AppUtils.getFindingText(reportData.data.get(0).attributes.hr, reportData.data.get(0).attributes.pr, reportData.data.get(0).attributes.qrs);
                    findingText.setText(finding);
                }

                break;
            case "ECGhistoryFragment":
                // reportData is still the object init created, so this test passes on the first
                // call; the record itself is loaded below.
                if (reportData != null) {

                    // When the friend_data flag is set, the review button, frame and review text
                    // are hidden; otherwise review is offered.
                    if (prefs.isFlagSet("friend_data")) {
                        sendReviewButton.setVisibility(View.GONE);
                        frame.setVisibility(View.GONE);
                        reviewText.setVisibility(View.GONE);
                    } else {
                        sendReviewButton.setVisibility(View.VISIBLE);
                        reviewText.setVisibility(View.VISIBLE);
                    }


                    healthId = getIntent().getStringExtra("intent healthId");
                    gson = new Gson();
                    try {
                        // A parse failure toasts and keeps the previous reportData; the next block
                        // then reads that object inside its own try, whose catch prints the trace.
                        reportData = gson.fromJson(healthDatabase.
                                        getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData,
                                JsonApiRequestWithListData.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(this, "No data exist regarding this report.", Toast.LENGTH_SHORT).show();
                    }
                    try {
                        deviceId = reportData.data.get(0).attributes.deviceId;

                        shareValues.pr = reportData.data.get(0).attributes.pr;
                        shareValues.qt = reportData.data.get(0).attributes.qt;
                        shareValues.qtc = reportData.data.get(0).attributes.qtc;
                        shareValues.qrs = reportData.data.get(0).attributes.qrs;
                        shareValues.heartRate = reportData.data.get(0).attributes.hr;


                        if (deviceId != null && !deviceId.isEmpty()) {
                            if (reportData.data.get(0).attributes.fullReport) {
                                blurFrame.setVisibility(View.GONE);
                            } else {
                                blurFrame.setVisibility(View.VISIBLE);
                            }
                        } else {
                            blurFrame.setVisibility(View.GONE);
                        }

                        System.out.println("value of HR in Report List Upper--------------------------" + reportData.data.get(0).attributes.hr);
                        // Same zero heart rate handling as the ECG case above.
                        if (reportData.data.get(0).attributes.hr == 0) {
                            ReportModel reportModel10 = new ReportModel("PR", "-", "", Color.parseColor("#224177"));
                            reportList.add(reportModel10);
                            ReportModel reportModel11 = new ReportModel("QT", "-", "", Color.parseColor("#3668A7"));
                            reportList.add(reportModel11);
                            ReportModel reportModel12 = new ReportModel("QTc", "-", "", Color.parseColor("#81A7CC"));
                            reportList.add(reportModel12);
                            ReportModel reportModel13 = new ReportModel("QRS", "-", "", Color.parseColor("#BED8F1"));
                            reportList.add(reportModel13);
                            valueBpmText.setText("");
                            bpmText.setText("");
                            findingText.setText("Synchronization issue. Please try again.");
                        } else {
                            ReportModel reportModel10 = new ReportModel("PR", reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr),
                                    Color.parseColor("#224177"));
                            reportList.add(reportModel10);
                            ReportModel reportModel11 = new ReportModel("QT", reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt),
                                    Color.parseColor("#3668A7"));
                            reportList.add(reportModel11);
                            ReportModel reportModel12 = new ReportModel("QTc", reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc),
                                    Color.parseColor("#81A7CC"));
                            reportList.add(reportModel12);
                            ReportModel reportModel13 = new ReportModel("QRS", reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs),
                                    Color.parseColor("#BED8F1"));
                            reportList.add(reportModel13);
                            valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                            bpmText.setText("bpm");
                            String finding = AppUtils.getFindingText(reportData.data.get(0).attributes.hr, reportData.data.get(0).attributes.pr, reportData.data.get(0).attributes.qrs);
                            findingText.setText(finding);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a plain-text summary from shareValues for the class group and sends it as an
     * ACTION_SEND intent. Class names are matched ignoring case. For from_spo2, from_temperature
     * and ConsultationActivity no branch matches, so the intent carries only its type.
     */
    private void shareReport() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The BP text uses the systolic and diastolic values stored by either BP case.
        if (reportClass.equalsIgnoreCase("MeasureBPFragment") || reportClass.equalsIgnoreCase("BPhistoryFragment") || reportClass.equalsIgnoreCase("bp")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Happy to share my findings." +
                            "\nSystolic: " + shareValues.systolic
                            + "\nDiastolic: " + shareValues.diastolic +
                            "\nTry it yourself!" +
                            "\nAndroid: https://goo.gl/9YNSb2 & Iphone: https://goo.gl/BGy67f" +
                            "\n");
        } else if (reportClass.equalsIgnoreCase("MeasureCholesterolFragment") || reportClass.equalsIgnoreCase("CholesterolHistoryFragment")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Happy to share my findings." +
                            "\nldl: " + shareValues.ldl + "\nhdl: " + shareValues.hdl + "\ntri: " + shareValues.triglycerides +
                            "\nTry it yourself!" +
                            "\nAndroid: https://goo.gl/9YNSb2 & Iphone: https://goo.gl/BGy67f" +
                            "\n");
        } else if (reportClass.equalsIgnoreCase("MeasureSugarFragment") || reportClass.equalsIgnoreCase("SugarHistoryFragment")) {
            // Sugar level is the double stored by the glucose cases, so it prints with a decimal,
            // e.g. 110.0.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Happy to share my findings." +
                            "\nSugar Type: " + shareValues.sugarType + "\nSugar Level: " + shareValues.sugarLevel +
                            "\nTry it yourself!" +
                            "\nAndroid: https://goo.gl/9YNSb2 & Iphone: https://goo.gl/BGy67f" +
                            "\n");
        } else if (reportClass.equalsIgnoreCase("FITNESS") || reportClass.equalsIgnoreCase("StressHistoryFragment")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Happy to share my findings." +
                            "\nSDNN: " + shareValues.sdnn + "\nMSSD: " + shareValues.rmssd + "\nMeanRR: " + shareValues.meanRr +
                            "\nTry it yourself!" +
                            "\nAndroid: https://goo.gl/9YNSb2 & Iphone: https://goo.gl/BGy67f" +
                            "\n");
        } else if (reportClass.equalsIgnoreCase("MeasureECGFragment") || reportClass.equalsIgnoreCase("ECGhistoryFragment") || reportClass.equalsIgnoreCase("ECG")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Happy to share my findings." +
                            "\nPR: " + shareValues.pr + "\nQT: " + shareValues.qt +
                            "\nQTC: " + shareValues.qtc + "\nQRSD: " + shareValues.qrs
                            + "\nHR: " + shareValues.heartRate +
                            "\nTry it yourself!" +
                            "\nAndroid: https://goo.gl/9YNSb2 & Iphone: https://goo.gl/BGy67f" +
                            "\n");
        }


        shareIntent.setType("text/plain");
        // The intent is started directly, without a chooser wrapper.
        startActivity(shareIntent);

    }

    /**
     * Returns the path of the full ECG PDF for the current record and reuses the stored path while
     * its file exists. Otherwise it fills MeasurementSession from the record, writes a new PDF
     * through FileOperationsSingle, stores the path on the row and resets the session. Afterwards
     * it uploads the row if its syncStatus is "false".
     */
    private String generateReport() throws DocumentException, IOException {
        String filePath = "";
        Gson gson = new Gson();
        HealthDatabaseModel model;

        // The ECG class and every class not named here read the row getUserDetails returns and
        // adopt its id as healthId; ECGhistoryFragment keeps the healthId it already holds.
        if (reportClass.equals("ECG")) {
            model = healthDatabase.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
            healthId = model.id;
            try {
                filePath = model.reportUrl;
            } catch (Exception ex) {
            }
        } else if (reportClass.equals("ECGhistoryFragment")) {
            model = healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel;
            reportData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
            filePath = model.reportUrl;
        } else {
            model = healthDatabase.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
            healthId = model.id;
            try {
                filePath = model.reportUrl;
            } catch (Exception ex) {
            }
        }

        // The PDF is rebuilt when the stored path is empty or the file is no longer on storage.
        if (filePath.isEmpty() || !new File(filePath).exists()) {
            MeasurementSession session = MeasurementSession.getInstance();

            // Each series is copied only when it is non-null and non-empty, so a missing lead
            // leaves that session field as it already was.
            if (reportData.data.get(0).attributes.lead1 != null
                    && reportData.data.get(0).attributes.lead1.size() > 0) {
                session.ecgValues = reportData.data.get(0).attributes.lead1;
            }

            if (reportData.data.get(0).attributes.v1 != null
                    && reportData.data.get(0).attributes.v1.size() > 0) {
                session.temperatureSeries = reportData.data.get(0).attributes.v1;
            }

            if (reportData.data.get(0).attributes.v2 != null
                    && reportData.data.get(0).attributes.v2.size() > 0) {
                session.bloodPressureSeries = reportData.data.get(0).attributes.v2;
            }

            if (reportData.data.get(0).attributes.v3 != null
                    && reportData.data.get(0).attributes.v3.size() > 0) {
                session.glucoseSeries = reportData.data.get(0).attributes.v3;
            }

            if (reportData.data.get(0).attributes.v4 != null
                    && reportData.data.get(0).attributes.v4.size() > 0) {
                session.weightSeries = reportData.data.get(0).attributes.v4;
            }

            if (reportData.data.get(0).attributes.v5 != null
                    && reportData.data.get(0).attributes.v5.size() > 0) {
                session.ageSeries = reportData.data.get(0).attributes.v5;
            }

            if (reportData.data.get(0).attributes.v6 != null
                    && reportData.data.get(0).attributes.v6.size() > 0) {
                session.bmiSeries = reportData.data.get(0).attributes.v6;
            }

            if (reportData.data.get(0).attributes.lead2 != null
                    && reportData.data.get(0).attributes.lead2.size() > 0) {
                session.ppgValues = reportData.data.get(0).attributes.lead2;
            }

            if (reportData.data.get(0).attributes.lead3 != null
                    && reportData.data.get(0).attributes.lead3.size() > 0) {
                session.respirationValues = reportData.data.get(0).attributes.lead3;
            }

            if (reportData.data.get(0).attributes.avL != null
                    && reportData.data.get(0).attributes.avL.size() > 0) {
                session.pulseSeries = reportData.data.get(0).attributes.avL;
            }

            if (reportData.data.get(0).attributes.avR != null
                    && reportData.data.get(0).attributes.avR.size() > 0) {
                session.accelerationSeries = reportData.data.get(0).attributes.avR;
            }

            if (reportData.data.get(0).attributes.avF != null
                    && reportData.data.get(0).attributes.avF.size() > 0) {
                session.rrSeries = reportData.data.get(0).attributes.avF;
            }

            if (reportData.data.get(0).attributes.longLead != null
                    && reportData.data.get(0).attributes.longLead.size() > 0) {
                session.rawSeries = reportData.data.get(0).attributes.longLead;
            }

            // The scalar session fields are filled from attributes with other names: hr, pr, qt,
            // qtc and qrs go into diastolic, pulse, spo2, glucose and temperature, and
            // batteryLevel into systolic. Keep this pairing when editing either side.
            session.diastolic = reportData.data.get(0).attributes.hr;
            session.pulse = reportData.data.get(0).attributes.pr;
            session.spo2 = reportData.data.get(0).attributes.qt;
            session.glucose = reportData.data.get(0).attributes.qtc;
            session.deviceId = reportData.data.get(0).attributes.deviceId;
            session.temperature = reportData.data.get(0).attributes.qrs;
            session.systolic = reportData.data.get(0).attributes.batteryLevel;

            // The account request comes from loadAccountRequest, so it is null when the account
            // row is missing or unreadable.
            session.request = loadAccountRequest(username);

            String dateCreated = reportData.data.get(0).attributes.createdTs;

            // pdfFile is static and shared. It is cleared before the build, read right after it,
            // and cleared again so that no later call picks up this file.
            FileOperationsSingle.pdfFile = null;

            FileOperationsSingle fileOperations = new FileOperationsSingle(
                    ReportOthersActivity.this,
                    AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss"),
                    session);
            // An IOException or DocumentException from the build propagates to onPaymentSuccess
            // before the row is updated or the session reset.
            fileOperations.generatePdf(AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss"));
            filePath = FileOperationsSingle.pdfFile.getAbsolutePath();
            FileOperationsSingle.pdfFile = null;

            HealthDatabase hdb = new HealthDatabase(this);
            // A fresh helper writes the new path onto the row identified by healthId.
            hdb.updateReportUrl(filePath, healthId);
            session.reset();
        }

        // model was read before the path update, so its fields hold the values from before the
        // rebuild; only syncStatus, reportId and the JSON are used below.
        if (model.syncStatus.equalsIgnoreCase("false")) {
            reportData = new Gson().fromJson(model.healthJsonData, JsonApiRequestWithListData.class);
            // When the row already has a server reportId, it is put into data[0].id so the upload
            // carries it.
            if (model.reportId != null && !model.reportId.isEmpty()) {
                reportData.data.get(0).id = model.reportId;
            }

            final HealthDatabaseModel record = model;
            ApiCalling.uploadEcgData(getApplicationContext(), reportData, model, new ResultCallback2() {
                @Override
                public void onResult(Object result) {
                    // Only an EcgPostResponse counts as success; any other result leaves the row
                    // unsynced.
                    if (result instanceof EcgPostResponse) {
                        final EcgPostResponse ecgPostResponse = (EcgPostResponse) result;
                        record.reportId = ecgPostResponse.getData().getId();
                        record.syncStatus = "true";
                        // Raw JSON is dropped from the row only when avL, avR and avF all hold
                        // samples; otherwise it is kept.
                        if (reportData.data.get(0).attributes.avL != null
                                && reportData.data.get(0).attributes.avR != null
                                && reportData.data.get(0).attributes.avF != null
                                && reportData.data.get(0).attributes.avL.size() > 0
                                && reportData.data.get(0).attributes.avR.size() > 0
                                && reportData.data.get(0).attributes.avF.size() > 0
                        ) {
                            record.healthJsonDataRaw = "";
                        }
                        // Saves the server id and the "true" status together with the other row
                        // fields.
                        healthDatabase.updateHealth(record);
                        // For a paired device, a notification for the uploaded report is sent on a
                        // background thread; its result is ignored.
                        final DeviceInfo deviceInfo = AppUtils.findDeviceInfo(
                                ReportOthersActivity.this, reportData.data.get(0).attributes.deviceId);
                        if (deviceInfo != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    NotifyModel url = AppUtils.buildEcgUrl(
                                            deviceInfo.deviceId, RecordKeys.ecgKey,
                                            ecgPostResponse.getData().getId()
                                    );
                                    ApiCalling.sendNotification(
                                            ReportOthersActivity.this, url, new ResultCallback2() {
                                                @Override
                                                public void onResult(Object result) {
                                                }
                                            });
                                }
                            }.start();
                        }

                    }
                }
            });
        }
        // The return value is the stored or rebuilt path and does not depend on the upload result.
        progressBar.setVisibility(View.GONE);
        return filePath;
    }

    /**
     * Opens the fitness or stress PDF for the current record. It first builds the PDF with
     * PdfReportWriter when the row has no stored path or the file is gone. It then uploads through
     * updateEcgData if the row is unsynced, and finally calls openPdf. All of this runs on the
     * caller's thread.
     */
    private void syncAndOpenFitnessReport() {
        Gson gson1 = new Gson();
        Gson gsonFitness = new Gson();
        HealthDatabaseModel reportModel;
        String reportUrl = "";
        // FITNESS, like any class not named here, uses the row getUserDetails returns and takes
        // its id as healthId; StressHistoryFragment reads by the healthId it already holds.
        if (reportClass.equals("FITNESS")) {
            reportModel = healthDatabase.getUserDetails(username).healthDatabaseModel;
            reportData = gsonFitness.fromJson(reportModel.healthJsonData, JsonApiRequestWithListData.class);
            healthId = reportModel.id;
            try {
                reportUrl = reportModel.reportUrl;
            } catch (Exception ex) {
            }
        } else if (reportClass.equals("StressHistoryFragment")) {
            reportModel = healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel;
            reportData = gsonFitness.fromJson(reportModel.healthJsonData, JsonApiRequestWithListData.class);
            reportUrl = reportModel.reportUrl;
        } else {
            reportModel = healthDatabase.getUserDetails(username).healthDatabaseModel;
            reportData = gsonFitness.fromJson(reportModel.healthJsonData, JsonApiRequestWithListData.class);
            healthId = reportModel.id;
            try {
                reportUrl = reportModel.reportUrl;
            } catch (Exception ex) {
            }
        }
        // With a null attributes.value nothing is built, reportUrl stays empty, and openPdf shows
        // "No file exist".
        if (reportUrl.isEmpty()) {
            MeasurementSession session = MeasurementSession.getInstance();
            if (reportData.data.get(0).attributes.value != null) {
                // value is cast to a raw List and used as the ECG series, and the device id
                // becomes the session label.
                session.ecgValues = (List) reportData.data.get(0).attributes.value;
                session.label = reportData.data.get(0).attributes.deviceId;
                session.meanRr = reportData.data.get(0).attributes.mrr;
                session.pnn50 = reportData.data.get(0).attributes.pnn50;
                session.sdnn = reportData.data.get(0).attributes.sdnn;
                session.rmssd = reportData.data.get(0).attributes.rmssd;
                session.systolic = reportData.data.get(0).attributes.batteryLevel;
                session.diastolic = reportData.data.get(0).attributes.hr;
                session.request = loadAccountRequest(username);

                String dateCreated = reportData.data.get(0).attributes.createdTs;

                PdfReportWriter writer = new PdfReportWriter(
                        ReportOthersActivity.this,
                        AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss")
                );
                // The new file is read from the static lastPdfFile after the call and stored on
                // the row for healthId.
                writer.generatePdf(null, null,
                        AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss"));

                reportUrl = PdfReportWriter.lastPdfFile.getAbsolutePath();

                HealthDatabase hdb = new HealthDatabase(this);
                hdb.updateReportUrl(reportUrl, healthId);
            }
        } else {
            // A stored path whose file still exists is opened without a rebuild.
            File existingFile = new File(reportUrl);
            if (!existingFile.exists()) {
                MeasurementSession session = MeasurementSession.getInstance();
                if (reportData.data.get(0).attributes.value != null) {
                    session.ecgValues = (List) reportData.data.get(0).attributes.value;
                    session.label = reportData.data.get(0).attributes.deviceId;
                    session.meanRr = reportData.data.get(0).attributes.mrr;
                    session.pnn50 = reportData.data.get(0).attributes.pnn50;
                    session.sdnn = reportData.data.get(0).attributes.sdnn;
                    session.rmssd = reportData.data.get(0).attributes.rmssd;
                    session.systolic = reportData.data.get(0).attributes.batteryLevel;
                    session.diastolic = reportData.data.get(0).attributes.hr;
                    session.request = loadAccountRequest(username);

                    String dateCreated = reportData.data.get(0).attributes.createdTs;

                    PdfReportWriter writer = new PdfReportWriter(
                            ReportOthersActivity.this,
                            AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss")
                    );
                    writer.generatePdf(null, null,
                            AppUtils.formatDate(dateCreated, "dd-MM-yyyy HH:mm:ss"));

                    reportUrl = PdfReportWriter.lastPdfFile.getAbsolutePath();

                    HealthDatabase hdb = new HealthDatabase(this);
                    hdb.updateReportUrl(reportUrl, healthId);
                }
            }
        }

        // Unsynced fitness rows go through updateEcgData instead of uploadEcgData, with the
        // reportId set on the reportData already loaded.
        if (reportModel.syncStatus.equalsIgnoreCase("false")) {
            if (reportModel.reportId != null && !reportModel.reportId.isEmpty()) {
                reportData.data.get(0).id = reportModel.reportId;
            }

            final HealthDatabaseModel record = reportModel;
            ApiCalling.updateEcgData(
                    ReportOthersActivity.this,
                    reportData,
                    reportModel,
                    new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            if (result instanceof EcgPostResponse) {
                                final EcgPostResponse ecgPostResponse = (EcgPostResponse) result;
                                // On success the row records "true" and the server id;
                                // healthJsonDataRaw is left unchanged here.
                                record.syncStatus = "true";
                                record.reportId = ecgPostResponse.getData().getId();
                                healthDatabase.updateHealth(record);
                                final DeviceInfo deviceInfo = AppUtils.findDeviceInfo(
                                        ReportOthersActivity.this, reportData.data.get(0).attributes.deviceId);
                                if (deviceInfo != null) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            NotifyModel url = AppUtils.buildEcgUrl(
                                                    deviceInfo.deviceId, RecordKeys.ecgKey,
                                                    ecgPostResponse.getData().getId()
                                            );
                                            ApiCalling.sendNotification(
                                                    ReportOthersActivity.this, url, new ResultCallback2() {
                                                        @Override
                                                        public void onResult(Object result) {
                                                        }
                                                    });
                                        }
                                    }.start();
                                }
                            }
                        }
                    });
        }

        // Receives the stored path, a rebuilt one, or an empty string when nothing could be built.
        openPdf(reportUrl);
    }

    /**
     * Marks the current record as a full report and spends one view from the device's balance. The
     * row is chosen like this: ECG and FITNESS use the row getUserDetails returns, and other
     * classes use the row for healthId.
     */
    private void deductEcgCount(DeviceInfo deviceInfo) {
        String newData;
        HealthDatabaseModel databaseModel;
        if (reportClass.equals("ECG") || reportClass.equals("FITNESS")) {
            databaseModel = healthDatabase.getUserDetails(username).healthDatabaseModel;
        } else {
            databaseModel = healthDatabase.getUserDetailsById(username, healthId).healthDatabaseModel;
        }
        JsonApiRequestWithListData requestWithListData = AppUtils.buildReportRequest(databaseModel);
        // Setting fullReport makes populateReport hide the blur the next time this record is
        // shown; the request is then re-serialised with Gson for storage.
        requestWithListData.data.get(0).attributes.fullReport = true;
        newData = new Gson()
                .toJsonTree(requestWithListData).toString();
        // A row that was already synced is marked "false", so the next full report build uploads
        // it again with the new flag; an unsynced row keeps its status.
        if (databaseModel.syncStatus.equalsIgnoreCase("true")) {
            healthDatabase.updateReportStatus(
                    databaseModel.id,
                    newData,
                    1,
                    "false"
            );
        } else {
            healthDatabase.updateReportStatus(
                    databaseModel.id,
                    newData,
                    1,
                    databaseModel.syncStatus
            );
        }
        // Example: subscriptionCount 3 with defCount 2 becomes 2 and 2, while subscriptionCount 0
        // with defCount 2 becomes 0 and 1. A nonzero subscription count is always spent first. The
        // other fields are copied unchanged.
        if (deviceInfo.deviceId != "") {
            DeviceInfo dinf = new DeviceInfo();
            // The saved copy takes its id from this activity's deviceId field, and prefs stores it
            // under that id.
            dinf.deviceId = deviceId;
            if (deviceInfo.subscriptionCount != 0) {
                dinf.subscriptionCount = deviceInfo.subscriptionCount - 1;
                dinf.defCount = deviceInfo.defCount;

            } else {
                dinf.defCount = deviceInfo.defCount - 1;
                dinf.subscriptionCount = deviceInfo.subscriptionCount;
            }
            dinf.defCreationDate = deviceInfo.defCreationDate;
            dinf.planId = deviceInfo.planId;
            dinf.planName = deviceInfo.planName;
            dinf.validUpto = deviceInfo.validUpto;
            dinf.deviceStatus = deviceInfo.deviceStatus;
            dinf.accountId = deviceInfo.accountId;
            dinf.subId = deviceInfo.subId;
            dinf.validUpto = deviceInfo.validUpto;
            dinf.previousSyncTime = deviceInfo.previousSyncTime;
            dinf.lastSyncTime = deviceInfo.lastSyncTime;
            prefs.saveDeviceInfo(
                    dinf.deviceId,
                    dinf
            );
        }
    }

    /**
     * Opens a stored PDF in an external viewer through the app's FileProvider authority and grants
     * read permission on the content URI. An empty path shows a snackbar, a missing file does
     * nothing, a null path ends in the NullPointerException catch with a toast, and a device with
     * no PDF viewer gets an install hint.
     */
    private void openPdf(String path) {
        try {
            if (!path.equals("")) {
                File file = new File(path);
                if (file.exists()) {
                    try {
                        // Clears any progress left visible by the calling flow before handing off
                        // to the viewer.
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(ReportOthersActivity.this,
                                "com.ixviza.sanket.provider",
                                file
                        );
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ReportOthersActivity.this, "Please install a PDF Viewer.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                AppUtils.showSnackbar(fullReportButton, ReportOthersActivity.this, "No file exist");
            }
        } catch (NullPointerException e) {
            Toast.makeText(ReportOthersActivity.this, "No file found.", Toast.LENGTH_SHORT).show();
        }
    }
}
