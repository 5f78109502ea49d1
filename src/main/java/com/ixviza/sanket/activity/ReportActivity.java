/*
 * Shows one stored health measurement, chosen by the "class" intent extra, as summary cards, a
 * finding text, heart-rate arcs and a gauge, and turns it into a PDF that can be opened, posted to
 * the server, uploaded to a lab or passed on for doctor review. onCreate runs init to bind views
 * and create the database, session and state helpers, then loadReportData, which parses the record
 * JSON into reportData and may close the screen, and only then restores symptoms and sets the
 * gauge. Button taps run ReportTask, whose background step builds the PDF through
 * buildFitnessReportPath or buildEcgReportPath and whose main-thread step opens, posts, uploads or
 * forwards it. Both builders fill the MeasurementSession singleton for the PDF writers and push an
 * unsynced record to the server, marking it synced on success. firstTime, cleared by openPdf,
 * limits the server post to the first open.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiCalling;
import api.ApiClient;
import api.ApiService;
import api.PrimaryApiClient;

import callback.ResultCallback2;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.ReportModel;
import com.ixviza.sanket.model.ReportUploadPostModel;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.note.Note;
import com.github.anastr.speedviewlib.components.note.TextNote;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lowagie.text.DocumentException;
import com.razorpay.PaymentResultListener;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.ecg.upload.PdfReportWriter;

import app.util.AppUtils;
import util.DeviceInfo;
import app.util.MeasurementSession;
import app.util.LipidReport;
import app.util.RecordKeys;
import app.util.ReportState;
import util.SessionManager;
import app.util.VitalAnalyzer;

/**
 * Acts as the click listener for every button bound in init, so onClick tells them apart by view
 * id, and as the payment result listener, where a successful payment rebuilds the PDF for the
 * current class and opens it. Most state lives in fields filled by loadReportData and the two PDF
 * builders, and the inner ReportTask reads and writes those same fields.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    public static final String TAG = ReportActivity.class.getName();
    private ProgressBar progressBar;
    private LineChart heartRateChart;
    private LineChart rrPeakChart;
    Button backButton, fullReportButton, sendReviewButton;
    private Button uploadButton, shareButton;
    TextView valueBpmText, bpmText, findingText, fullReportText, reviewText;
    private TextView labNameText;
    private TextView symptomsText;
    private TextView vmRatioText;
    /**
     * Replaced by the result of hrvCalc.analyzeLipids in the two cholesterol branches of
     * loadReportData; its status strings and ratio become the LDL, HDL, triglyceride and HDL/LDL
     * cards, and its category and total score fill the finding and the large number.
     */
    LipidReport lipidResult = new LipidReport();
    /**
     * Shared classifier instance for blood pressure, glucose and lipids; the ECG and stress
     * branches call static VitalAnalyzer methods instead.
     */
    VitalAnalyzer hrvCalc = new VitalAnalyzer();
    /**
     * Cards appended by loadReportData in display order: two for blood pressure, two for sugar,
     * four for cholesterol, four intervals for ECG (PR, QT, QTc, QRS) and four HRV values for
     * stress and fitness. Each ReportModel holds a label, a value string with its unit, a status
     * text and a background color.
     */
    private List<ReportModel> reportModels = new ArrayList<>();
    private LinearLayout alertLayout, symptomsLayout, labDataLayout;
    /**
     * Value of the "class" extra; it selects the branch in loadReportData, the share text, the
     * gauge setup in onCreate and which PDF builder ReportTask runs. The switch compares
     * case-sensitively, while several other checks use equalsIgnoreCase, so a value must match a
     * case label exactly to load any data.
     */
    private String reportClass;
    String extraText = "";
    private String[] symptomsArray, selectedSymptoms;
    /**
     * One flag per entry of symptomsArray, by position: restoreSymptoms sets flags for the saved
     * symptoms and the symptom dialog uses this array as its live checked state. The dialog's OK
     * handler walks all 13 flags and reads symptomsArray at the same index, so the string array
     * resource needs at least 13 entries.
     */
    boolean[] symptomChecked = {false, false, false,
            false, false, false,
            false, false, false, false, false, false, false};
    /**
     * Key for every HealthDatabase lookup and for loadAccount; it comes from the "username" extra.
     */
    private String username;
    private FrameLayout reviewFrame;
    private ArcProgress minHrArc, maxHrArc;
    private Button editButton;
    private SpeedView speedView;
    /**
     * Comma-joined symptom names with no spaces, such as "A,B". It is read from the record in
     * loadReportData, rebuilt by the symptom dialog and written back into the record JSON by
     * saveHealthData.
     */
    private String symptoms = "";
    /**
     * Count of unsynced full reports, refreshed from the database each time the screen resumes.
     */
    private int reviewCount;
    /**
     * Holds the plain numbers that shareReport puts into the share text; each loadReportData
     * branch fills only the fields for its own measurement.
     */
    private ReportState reportState;
    /**
     * Device that took the reading, copied from the record in the ECG, ECG history, stress and
     * fitness branches. It forms a path segment of the lab upload URL, a form part in both PDF
     * posts and the key for the credit lookup in onClick; it starts as an empty string rather than
     * null.
     */
    private String deviceId = "";
    HealthandUserDetailsData healthDetails;

    /**
     * Builds a plain-text share message from reportState, so it reflects whatever loadReportData
     * stored for the current class. Live and history class names of one measurement share a
     * message. A class with no matching branch still starts the share intent, only without a text
     * extra.
     */
    private void shareReport() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if (reportClass.equalsIgnoreCase("MeasureBPFragment") || reportClass.equalsIgnoreCase("BPhistoryFragment")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Happy to share my findings.\n" +
                    "Systolic: " + reportState.systolic + "\nDiastolic: " + reportState.diastolic
                    + "\nTry it yourself!\nAndroid: https://download.example/android & Iphone: https://download.example/ios\n");
        } else if (reportClass.equalsIgnoreCase("MeasureCholesterolFragment") || reportClass.equalsIgnoreCase("CholesterolHistoryFragment")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Happy to share my findings.\n" +
                    "ldl: " + reportState.ldl + "\nhdl: " + reportState.hdl + "\ntri: " + reportState.triglycerides
                    + "\nTry it yourself!\nAndroid: https://download.example/android & Iphone: https://download.example/ios\n");
        } else if (reportClass.equalsIgnoreCase("MeasureSugarFragment") || reportClass.equalsIgnoreCase("SugarHistoryFragment")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Happy to share my findings.\n" +
                    "Sugar Type: " + reportState.sugarType + "\nSugar Level: " + reportState.sugarLevel
                    + "\nTry it yourself!\nAndroid: https://download.example/android & Iphone: https://download.example/ios\n");
        } else if (reportClass.equalsIgnoreCase("FITNESS") || reportClass.equalsIgnoreCase("StressHistoryFragment")) {
            // Stress and fitness share SDNN, RMSSD (labelled MSSD) and mean RR, which the FITNESS
            // and stress-history branches of loadReportData copy into reportState.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Happy to share my findings.\n" +
                    "SDNN: " + reportState.sdnn + "\nMSSD: " + reportState.rmssd + "\nMeanRR: " + reportState.meanRr
                    + "\nTry it yourself!\nAndroid: https://download.example/android & Iphone: https://download.example/ios\n");


        } else if (reportClass.equalsIgnoreCase("MeasureECGFragment") || reportClass.equalsIgnoreCase("ECGhistoryFragment") || reportClass.equals("ECG")) {

            // The ECG message matches "ECG" with equals, so only the exact upper-case class name
            // reaches it, while the two fragment names match in any case.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Happy to share my findings.\n" +
                    "PR: " + reportState.pr + "\nQT: " + reportState.qt + "\nQTC: " + reportState.qtc + "\nQRSD: " + reportState.qrs + "\nHR: " + reportState.heartRate +
                    "\nTry it yourself!\nAndroid: https://download.example/android & Iphone: https://download.example/ios\n");
        }
        // The text/plain type is what lets the system resolve this implicit ACTION_SEND intent to
        // an app that accepts text.
        sendIntent.setType("text/plain");
        startActivity(sendIntent);


    }

    //File upload
    String reportPath = "";
    /**
     * Holds the request last built by uploadFile; a new upload tap replaces it.
     */
    private MultipartUploadRequest uploadRequest;
    /**
     * Lab account name and patient ID from the user's account JSON, set only when the account has
     * a lab name, lab username and patient ID, all non-empty. uploadFile puts both into the upload
     * URL, and the success message names the lab.
     */
    private String labUsername = "";
    private String patientId = "";
    /**
     * Doctor's note from the RecordKeys.commentKey extra, shown in the review text for the
     * consultation class.
     */
    private String doctorComment;
    /**
     * Parsed health record; the code reads only its first entry, data.get(0). init sets an empty
     * instance, loadReportData replaces it with the stored record, and both PDF builders parse it
     * again from the database before use.
     */
    JsonApiRequestWithListData reportData;
    /**
     * Sends the PDF at filePath as multipart field "ecgpdf" by POST to primaryUrl + "sdk/upload/"
     * + deviceId + "/" + patientId + "/" + labUsername; with deviceId D1, patientId P9 and lab
     * user labA the path ends in sdk/upload/D1/P9/labA. onClick disables the upload button before
     * ReportTask builds the file, and each observer callback turns it back on and dismisses the
     * shared AppUtils progress dialog.
     */
    private void uploadFile(String filePath) {
        try {
            // Shows the shared AppUtils dialog that the callbacks below close through
            // AppUtils.progressDialog.
            AppUtils.showProgress(this, "Uploading File to Server");
            uploadRequest =
                    new MultipartUploadRequest(this, ApiClient.primaryUrl + "sdk/upload/" + deviceId + "/" + patientId + "/" + labUsername)
                            .setMethod("POST")
                            .addFileToUpload(filePath, "ecgpdf");

            // The activity serves as both context and lifecycle owner, tying the observer to this
            // screen's lifecycle.
            uploadRequest.subscribe(this, this, new RequestObserverDelegate() {
                @Override
                public void onProgress(@NonNull Context context, @NonNull UploadInfo uploadInfo) {

                }

                @Override
                public void onSuccess(@NonNull Context context, @NonNull UploadInfo uploadInfo, @NonNull ServerResponse serverResponse) {
                    uploadButton.setEnabled(true);

                    try {
                        // Only 200 and 201 count as success, and the success message appears only
                        // when the JSON body has a pdfUrl key; any other code gets the same
                        // generic error text. A body that is not JSON makes JSONObject throw, and
                        // the catch below shows that error text too.
                        if (serverResponse.getCode() == 200 || serverResponse.getCode() == 201) {
                            String body = serverResponse.getBodyString();
                            Log.v("SuccessData", "" + body);

                            if (new JSONObject(body).has("pdfUrl")) {
                                AppUtils.showMessage(uploadButton, getApplicationContext(), "Report sent to " + labUsername + " successfully");
                            }

                        } else if (serverResponse.getCode() == 400) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 409) {

                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 203) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 401) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 204) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 408) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                        } else if (serverResponse.getCode() == 500) {

                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                        } else if (serverResponse.getCode() == 403) {
                            serverResponse.getBodyString();
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                        } else if (serverResponse.getCode() == 429) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                        } else if (serverResponse.getCode() == 401) {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                        } else {
                            AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                        }

                    } catch (Exception e) {
                        AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");
                    }
                    // Dismissed after the message in every outcome; the isShowing check makes a
                    // dismissal from a later callback a no-op.
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(@NonNull Context context, @NonNull UploadInfo uploadInfo, @NonNull Throwable throwable) {
                    // A transport failure closes the dialog first, then restores the button and
                    // shows the error text.
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                    uploadButton.setEnabled(true);
                    AppUtils.showMessage(uploadButton, getApplicationContext(), "Error during file upload ");

                }

                @Override
                public void onCompleted(@NonNull Context context, @NonNull UploadInfo uploadInfo) {
                    // Repeats the button and dialog reset; with the isShowing check a repeated
                    // call changes nothing.
                    uploadButton.setEnabled(true);

                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }

                @Override
                public void onCompletedWhileNotObserving() {
                    // Called when the upload finishes while this screen is not observing, so the
                    // button and dialog are reset here as well.
                    Log.e("LIFECYCLE", "Completed while not observing");
                    uploadButton.setEnabled(true);

                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {

            // Exceptions while building or subscribing the request, such as a bad file path,
            // surface as a toast with their message, and the progress dialog is closed.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            if (AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }
        }

    }

    /**
     * Offers a recharge when no device has credit left. The callback receives a Boolean: true
     * opens PlansActivity with the device id and type of the current record, then closes this
     * screen and, when EcgLeadActivity.currentActivity is set, that activity too; false closes the
     * AppUtils progress dialog.
     */
    private void showRechargeDialog() {
        AppUtils.showConfirmDialog(this, "Review Plan expired", "You have exhausted your Review plan. \n\nKindly recharge in order to send report for Doctor Review", true, true, "Recharge", "Cancel", new ResultCallback2() {
            @Override
            public void onResult(Object o) {
                if ((Boolean) o) {
                    Intent intent = new Intent(ReportActivity.this, PlansActivity.class);
                    intent.putExtra("deviceId", reportData.data.get(0).attributes.deviceId);
                    intent.putExtra("deviceType", reportData.data.get(0).attributes.deviceType);
                    startActivity(intent);
                    finish();
                    Activity leadActivity = EcgLeadActivity.currentActivity;
                    if (leadActivity != null) {
                        leadActivity.finish();
                    }


                } else {
                    AppUtils.progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Application context kept from onCreate and used by ApiCalling.fetchPlanStatus and by the
     * PairedDeviceTable updates inside the sync callbacks.
     */
    Context appContext;

    /**
     * Order matters: init binds views and creates database, prefs, reportState and an empty
     * reportData before loadReportData uses them, and symptomsArray has to exist before
     * restoreSymptoms compares against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Defaults to true when the "ignore" extra is absent.
        ignoreFlag = getIntent().getBooleanExtra("ignore", true);


        init();
        appContext = getApplicationContext();

        Intent intent = getIntent();
        // The "class" extra is required: loadReportData switches on this value, and a switch on a
        // null string throws.
        reportClass = intent.getStringExtra("class");
        username = intent.getStringExtra("username");
        // Path of a PDF handed in by the caller; the PDF builders and ReportTask later overwrite
        // the field with the path they produce.
        reportPath = intent.getStringExtra("ecg_file_path");

        // The extra key here has a space, "user name", and differs from "username"; this value is
        // the account name sent with the ECG PDF post and passed on to the next screen.
        userDetails = intent.getStringExtra("user name");
        // History screens pass the record id; without it healthId stays empty and the user's
        // latest record is used.
        if (getIntent().hasExtra("intent healthId")) {
            healthId = getIntent().getStringExtra("intent healthId");
        }
        username = getIntent().getStringExtra("username");
        try {
            date = getIntent().getStringExtra("date");
            featureType = getIntent().getStringExtra("featureType");
        } catch (Exception e) {

        }
        // Runs before restoreSymptoms because it fills symptoms from the stored record. A record
        // that is missing or does not parse closes the screen, and nothing below may read it.
        loadReportData();
        if (isFinishing()) {
            return;
        }

        symptomsArray = getResources().getStringArray(R.array.symptoms_array);
        restoreSymptoms();

        // ECG and ECG history show the heart rate itself on the gauge, with the stress alert
        // hidden. Every other class, including blood pressure, sugar and cholesterol, takes the
        // else branch and draws heart-rate arcs and a stress band from the same record's HRV and
        // heart-rate fields.
        if (reportClass.equalsIgnoreCase("ECG") || reportClass.equalsIgnoreCase("ECGhistoryFragment")) {

            speedView.speedTo(reportData.data.get(0).attributes.hr);
            System.out.println("value of PR in Report Activity from Api-----------------" + reportData.data.get(0).attributes.pr);
            System.out.println("value of QT in Report Activity from Api-----------------" + reportData.data.get(0).attributes.qt);
            alertLayout.setVisibility(View.GONE);


        } else {
            // updateHeartRateArcs hides both arcs when either value is 0, so records without a min
            // or max heart rate show no arcs.
            updateHeartRateArcs(reportData.data.get(0).attributes.maxHR, reportData.data.get(0).attributes.minHR);
            // The gauge becomes a 0 to 100 band scale with color steps at 20, 40, 60 and 80; the
            // positions chosen below, 10, 30, 50, 70 and 90, are the centres of those five bands.
            speedView.setTickNumber(0);
            speedView.setVeryLowSpeedPercent(20);
            speedView.setLowSpeedPercent(40);
            speedView.setMediumSpeedPercent(60);
            speedView.setHighSpeedPercent(80);
            speedView.setShowSpeed(false);
            speedView.setVeryLowSpeedColor(Color.parseColor("#1b5e20"));
            speedView.setLowSpeedColor(Color.parseColor("#2e7d32"));

            alertLayout.setVisibility(View.VISIBLE);
            // stressCode is 1 to 5, or 0 when stressLevel cannot place the values; see stressLevel
            // for worked cases.
            int stressCode = stressLevel(reportData.data.get(0).attributes.sdnn, reportData.data.get(0).attributes.rmssd, reportData.data.get(0).attributes.pnn50, reportData.data.get(0).attributes.nn150, reportData.data.get(0).attributes.nn2k, reportData.data.get(0).attributes.maxHR, reportData.data.get(0).attributes.minHR);
            Log.d(TAG, "onCreate: " + stressCode);

            // With stressCode 0 none of the branches below run, so the needle stays at 0 and the
            // title is empty.
            double position = 0;
            String title = "";
            // Computed once; a "Possible Atrial Fibrillation" result replaces the stress wording
            // in every band, while the needle still moves to the band position.
            String ecgInterpretation = AppUtils.getEcgResult(reportData.data.get(0).attributes.minnesotaArrayLead1, reportData.data.get(0).attributes.hr);

            // Band mapping, e.g. stressCode 4 puts the needle at 70 with the title "Slightly
            // Stressed".
            if (stressCode == 1) {
                position = 10;
                if (ecgInterpretation.equalsIgnoreCase("Possible Atrial Fibrillation")) {
                    title = ecgInterpretation;
                } else {
                    title = "Deeply Relaxed";
                }
            } else if (stressCode == 2) {
                position = 30;
                if (ecgInterpretation.equalsIgnoreCase("Possible Atrial Fibrillation")) {
                    title = ecgInterpretation;
                } else {
                    title = "Relaxed";
                }
            } else if (stressCode == 3) {
                position = 50;
                if (ecgInterpretation.equalsIgnoreCase("Possible Atrial Fibrillation")) {
                    title = ecgInterpretation;
                } else {
                    title = "Mildly Calm";
                }
            } else if (stressCode == 4) {
                position = 70;
                if (ecgInterpretation.equalsIgnoreCase("Possible Atrial Fibrillation")) {
                    title = ecgInterpretation;
                } else {
                    title = "Slightly Stressed";
                }
            } else if (stressCode == 5) {
                position = 90;
                if (ecgInterpretation.equalsIgnoreCase("Possible Atrial Fibrillation")) {
                    title = ecgInterpretation;
                } else {
                    title = "Highly Stressed";
                }
            }


            // A max of 100 makes position read directly as a percentage of the dial.
            speedView.setMaxSpeed(100.0F);
            speedView.setUnit("");
            speedView.speedTo((float) position);
            new TextNote(getApplicationContext(),
                    title).setPosition(Note.Position.CenterIndicator)
                    .setAlign(Note.Align.Top)
                    .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                    .setCornersRound(20.0F)
                    .setTextSize(speedView.dpTOpx(5.0F));

            // This replaces the finding text that loadReportData set, so on every non-ECG screen
            // the finding shows the stress title.
            findingText.setText(title);


        }

        // Charts and VM ratio text are hidden after loadReportData ran, so a ratio shown there
        // ends up hidden, and buildFitnessReportPath, which tests chart visibility, passes null
        // chart bitmaps to the PDF writer.
        heartRateChart.setVisibility(View.GONE);
        rrPeakChart.setVisibility(View.GONE);
        vmRatioText.setVisibility(View.GONE);

        // leadCount is set only for the live "ECG" class, which is also the only class for which
        // ReportTask calls postEcgPdf, the method that sends it as a form part.
        if (reportClass.equalsIgnoreCase("ECG")) {
            Log.d(TAG, "onCreateleadcount: " + detectLeadType());
            leadCount = detectLeadType();
        }

    }

    /**
     * Reads the account row for user and parses its JSON into a JsonApiRequest, then copies the
     * dob column over the parsed value so the database column wins. Returns null when no row
     * exists, its JSON is null or parsing throws JsonSyntaxException; postEcgPdf reads the result
     * directly, while the PDF builders store it into the measurement session.
     */
    private JsonApiRequest loadAccount(String user) {
        AccountDatabaseModel accountModel = new AccountDatabase(this).getAccount(user);
        JsonApiRequest account = null;
        if (accountModel != null && accountModel.accountJsonData != null) {
            try {
                account = new Gson().fromJson(accountModel.accountJsonData, JsonApiRequest.class);
                account.data.attributes.dob = accountModel.dob;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return account;
    }

    private String detectLeadType() {
        List<Double> lead1 = reportData.data.get(0).attributes.lead1;
        List<Double> lead2 = reportData.data.get(0).attributes.lead2;
        List<Double> lead3 = reportData.data.get(0).attributes.lead3;
        List<Double> v1 = reportData.data.get(0).attributes.v1;
        List<Double> v2 = reportData.data.get(0).attributes.v2;
        List<Double> v3 = reportData.data.get(0).attributes.v3;
        List<Double> v4 = reportData.data.get(0).attributes.v4;
        List<Double> v5 = reportData.data.get(0).attributes.v5;
        List<Double> v6 = reportData.data.get(0).attributes.v6;
        List<Double> avF = reportData.data.get(0).attributes.avF;
        List<Double> avL = reportData.data.get(0).attributes.avL;
        List<Double> avR = reportData.data.get(0).attributes.avR;

        if (lead1.size() > 0 && v1.size() == 0 && v2.size() == 0 && v3.size() == 0 && v4.size() == 0 && v5.size() == 0 && v6.size() == 0 && lead2.size() == 0 && lead3.size() == 0 && avF.size() == 0 && avL.size() == 0 && avR.size() == 0)
            return "Single Lead";
        if (lead1.size() > 0 && v1.size() == 0 && v2.size() == 0 && v3.size() == 0 && v4.size() == 0 && v5.size() == 0 && v6.size() == 0 && lead2.size() > 0 && lead3.size() == 0 && avF.size() == 0 && avL.size() == 0 && avR.size() == 0)
            return "Six Lead";
        if (lead1.size() > 0 && v1.size() == 0 && v2.size() == 0 && v3.size() == 0 && v4.size() == 0 && v5.size() == 0 && v6.size() == 0 && lead2.size() > 0 && lead3.size() > 0 && avF.size() > 0 && avL.size() > 0 && avR.size() > 0)
            return "Six Lead";
        // Any combination not matched above, including all lists empty, lands in this else and
        // returns "12 Lead".
        if (lead1.size() > 0 && v1.size() > 0 && v2.size() > 0 && v3.size() > 0 && v4.size() > 0 && v5.size() > 0 && v6.size() > 0 && lead2.size() > 0 && lead3.size() == 0 && avF.size() == 0 && avL.size() == 0 && avR.size() == 0)
            return "8 Lead";
        else
            return "12 Lead";

    }

    /**
     * Static target for the dialog button lambda in showAlert; closing needs only the dialog, not
     * the button index.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows a one-button message dialog that back presses and outside touches cannot cancel; only
     * "Okay" closes it.
     */
    private void showAlert(@DrawableRes int iconId, String title, String message) {
        new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_OutlinedButton)
                .setTitle(title)
                .setMessage(message)
                .setIcon(null)
                .setCancelable(false)
                .setPositiveButton("Okay", (dialog, which) -> dismissDialog(dialog, which))
                .create().show();
    }

    /**
     * Fills the screen from one stored record picked by reportClass. Live classes
     * (MeasureBPFragment, MeasureSugarFragment, MeasureCholesterolFragment, ECG, FITNESS) read the
     * user's latest record through getUserDetails, while history and consultation classes read the
     * record named by the "intent healthId" extra through getUserDetailsById. Each branch parses
     * the record JSON into reportData, stores share values in reportState, appends cards to
     * reportModels and sets finding, heart-rate text, symptoms and lab row. Some failures call
     * finish(), others only show a toast.
     */
    private void loadReportData() {
        switch (reportClass) {
            // Blood pressure has no heart-rate number and no review step, so those views are
            // hidden.
            case "MeasureBPFragment": {
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gson1 = new Gson();
                try {
                    // Any null along record, model or JSON, or a parse error, throws into the
                    // catch below, which ends the screen.
                    JsonApiRequestWithListData data = gson1.fromJson(database.getUserDetails(username).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;

                    if (reportData != null) {
                        int sys = reportData.data.get(0).attributes.systolic;
                        String bpStatus = "";

                        // Status is a plain comparison with 120 mmHg: 135 gives "High", 110 gives
                        // "Low" and exactly 120 gives "Normal". Diastolic below uses 80 the same
                        // way.
                        if (sys > 120) {
                            bpStatus = "High";
                        } else if (sys < 120) {
                            bpStatus = "Low";
                        } else if (sys == 120) {
                            bpStatus = "Normal";
                        }

                        String bpStatus2 = "";
                        int dia = reportData.data.get(0).attributes.diastolic;

                        if (dia > 80) {
                            bpStatus2 = "High";
                        } else if (dia < 80) {
                            bpStatus2 = "Low";
                        } else if (dia == 80) {
                            bpStatus2 = "Normal";
                        }

                        ReportModel reportModelSystolic;
                        // Stored for shareReport before the card is built.
                        reportState.systolic = reportData.data.get(0).attributes.systolic;
                        reportModelSystolic = new ReportModel("Systolic",
                                reportData.data.get(0).attributes.systolic + " mmHg", bpStatus, ContextCompat.getColor(this, R.color.Report_card_4));
                        reportModels.add(reportModelSystolic);
                        ReportModel reportModelDiastolic;
                        reportState.diastolic = reportData.data.get(0).attributes.diastolic;
                        reportModelDiastolic = new ReportModel("Diastolic",
                                reportData.data.get(0).attributes.diastolic + " mmHg", bpStatus2, ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelDiastolic);
                        // The overall finding comes from hrvCalc.classifyBloodPressure on both
                        // values, apart from the per-card statuses above.
                        findingText.setText(hrvCalc.classifyBloodPressure(reportData.data.get(0).attributes.systolic, reportData.data.get(0).attributes.diastolic));
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        // finish() only schedules closing; onCreate stops after
                        // loadReportData returns.
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            }
            // Stress history: shows the HRV cards of a saved record and hides the review button.
            case "StressHistoryFragment": {
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.INVISIBLE);
                healthId = getIntent().getStringExtra("intent healthId");
                new Gson();
                try {
                    HealthandUserDetailsData data = database.getUserDetailsById(username, healthId);

                    // A parse failure is only logged here; the card code below then reads
                    // data.get(0) and, if that throws, the outer catch shows "No report exist"
                    // without closing the screen.
                    try {
                        if (data.healthDatabaseModel.healthJsonData != null) {
                            reportData = (new Gson()).fromJson(data.healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (reportData != null) {
                        reportState.sdnn = reportData.data.get(0).attributes.sdnn;
                        reportState.rmssd = reportData.data.get(0).attributes.rmssd;
                        reportState.meanRr = reportData.data.get(0).attributes.mrr;
                        reportState.nn50 = reportData.data.get(0).attributes.nn150;
                        reportState.nn2k = reportData.data.get(0).attributes.nn2k;
                        // The record's deviceId feeds the lab upload URL, the PDF post and the
                        // credit lookup in onClick.
                        deviceId = reportData.data.get(0).attributes.deviceId;
                        if (deviceId != null && !deviceId.isEmpty()) {
                            boolean fullReport = reportData.data.get(0).attributes.fullReport;
                        }
                    }
                    ReportModel reportModelMaxHr;
                    reportModelMaxHr = new ReportModel("sdnn",
                            reportData.data.get(0).attributes.sdnn + " ms", "", Color.parseColor("#224177"));
                    reportModels.add(reportModelMaxHr);
                    ReportModel reportModelMinHr;
                    reportModelMinHr = new ReportModel("rmssd",
                            reportData.data.get(0).attributes.rmssd + " ms", "", Color.parseColor("#3668A7"));
                    reportModels.add(reportModelMinHr);

                    ReportModel reportModelPNN50;
                    reportModelPNN50 = new ReportModel("pnn50",
                            reportData.data.get(0).attributes.pnn50 + " ms", "", Color.parseColor("#81A7CC"));
                    reportModels.add(reportModelPNN50);
                    ReportModel reportModelNN50;
                    reportModelNN50 = new ReportModel("mrr",
                            reportData.data.get(0).attributes.mrr + " ms", "", Color.parseColor("#BED8F1"));
                    reportModels.add(reportModelNN50);

                    // The finding here uses VitalAnalyzer.stressCode with SDNN only, whereas the
                    // gauge title set in onCreate comes from stressLevel over all HRV values and
                    // the heart-rate spread; onCreate later replaces this text with that title.
                    findingText.setText(VitalAnalyzer.stressAdvice(VitalAnalyzer.stressCode(40, reportData.data.get(0).attributes.sdnn)));

                    // The record's heart rate is shown as text beside "bpm"; updateHeartRateArcs
                    // later colors it by zone.
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                    symptoms = reportData.data.get(0).attributes.symptoms;
                    // Null or empty symptoms show a fixed placeholder instead of blank text.
                    if (symptoms != null && !symptoms.isEmpty()){
                        symptomsText.setText(symptoms);
                    } else {
                        symptomsText.setText("No symptoms.");
                    }
                    String vmRatio = reportData.data.get(0).attributes.vmRatio;
                    // Shown here when the record has a VM ratio; onCreate hides vmRatioText again
                    // after loadReportData returns.
                    if (vmRatio != null) {
                        vmRatioText.setVisibility(View.VISIBLE);
                        vmRatioText.setText("VMRatio : " + vmRatio);
                    } else {
                        vmRatioText.setVisibility(View.GONE);
                    }
                    // The account JSON stored alongside the record supplies the lab fields.
                    RequestAttributes userDataAttributes = (new Gson())
                            .fromJson(data.accountDatabaseModel.accountJsonData, JsonApiRequest.class).data.attributes;
                    // The lab row is shown only when lab name, lab username and patient ID are all
                    // non-empty, and only then are labUsername and patientId set for uploadFile. A
                    // lab name without the other two neither shows nor hides the row, so it keeps
                    // its layout visibility.
                    if (userDataAttributes.labName != null && !userDataAttributes.labName.isEmpty()) {
                        if (userDataAttributes.labUsername != null && !userDataAttributes.labUsername.isEmpty() && userDataAttributes.patientID != null && !userDataAttributes.patientID.isEmpty()) {
                            labDataLayout.setVisibility(View.VISIBLE);
                            labUsername = userDataAttributes.labUsername;
                            patientId = userDataAttributes.patientID;
                            String patientData = userDataAttributes.labName + " - " + userDataAttributes.patientID;
                            // Label reads "<lab name> - <patient ID>", for example "LabA - P42".
                            labNameText.setText(patientData);
                        }
                    } else {
                        labDataLayout.setVisibility(View.GONE);
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(this, "No report exist", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Sugar reading: like blood pressure, no heart-rate text and no review step.
            case "MeasureSugarFragment": {
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gson2 = new Gson();
                try {
                    JsonApiRequestWithListData data = gson2.fromJson(database.getUserDetails(username).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;
                    if (reportData != null) {
                        reportState.sugarType = reportData.data.get(0).attributes.type;
                        // value is an untyped field; going through toString lets both numbers and
                        // numeric strings parse, e.g. 105.7 gives sugarLevel 105.7.
                        reportState.sugarLevel = Double.valueOf(reportData.data.get(0).attributes.value.toString());

                        ReportModel reportModelSugarType;
                        // The live branch matches "Fasting" exactly; any other type keeps the text
                        // before its first "(", so "Random (after meal)" shows as "Random ".
                        // Pattern.quote is needed because "(" alone is not a valid regular
                        // expression.
                        if (reportData.data.get(0).attributes.type.equals("Fasting")) {
                            reportModelSugarType = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type, "", ContextCompat.getColor(this, R.color.Report_card_4));
                            reportModels.add(reportModelSugarType);
                        } else {
                            reportModelSugarType = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type.split(Pattern.quote("("))[0], "", ContextCompat.getColor(this, R.color.Report_card_4));
                            reportModels.add(reportModelSugarType);
                        }

                        // The card value is truncated toward zero, so 105.7 shows as "105 mg/dL",
                        // while classifyGlucose gets the full 105.7.
                        int sugarLevelIntValue = (int) Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue();
                        ReportModel reportModelSugar;
                        reportModelSugar = new ReportModel("Sugar Level",
                                sugarLevelIntValue + " mg/dL", hrvCalc.classifyGlucose(reportData.data.get(0).attributes.type,
                                ((Double) reportData.data.get(0).attributes.value).doubleValue()), ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelSugar);
                        findingText.setText(hrvCalc.classifyGlucose(reportData.data.get(0).attributes.type,
                                ((Double) reportData.data.get(0).attributes.value).doubleValue()));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();

                }

                break;
            }

            // Cholesterol reuses the large heart-rate text to show the total lipid score in mg/dL.
            case "MeasureCholesterolFragment": {
                valueBpmText.setVisibility(View.VISIBLE);
                bpmText.setVisibility(View.VISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);

                Gson gson3 = new Gson();
                try {
                    final JsonApiRequestWithListData data = gson3.fromJson(database.getUserDetails(username).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;
                    if (reportData != null) {
                        reportState.ldl = reportData.data.get(0).attributes.ldl;
                        reportState.hdl = reportData.data.get(0).attributes.hdl;
                        reportState.triglycerides = reportData.data.get(0).attributes.tri;

                        ReportModel reportModelLDL;

                        // analyzeLipids takes LDL, HDL and triglycerides and returns the statuses,
                        // ratio, score and category used for the four cards and the finding.
                        lipidResult = hrvCalc.analyzeLipids(reportData.data.get(0).attributes.ldl, reportData.data.get(0).attributes.hdl, reportData.data.get(0).attributes.tri);
                        reportModelLDL = new ReportModel("LDL", reportData.data.get(0).attributes.ldl + " mg/dL", lipidResult.totalCholesterolStatus, ContextCompat.getColor(this, R.color.Report_card_4));
                        reportModels.add(reportModelLDL);
                        ReportModel reportModelHDL;
                        reportModelHDL = new ReportModel("HDL",
                                reportData.data.get(0).attributes.hdl + " mg/dL", lipidResult.hdlStatus, ContextCompat.getColor(this, R.color.Report_card_3));
                        reportModels.add(reportModelHDL);
                        ReportModel reportModelTri;
                        reportModelTri = new ReportModel("Triglycerides",
                                reportData.data.get(0).attributes.tri + " mg/dL", lipidResult.triglycerideStatus, ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelTri);

                        ReportModel reportModelHDLLDL;
                        // The ratio is printed with two decimals in the default locale, e.g.
                        // 0.3456 becomes "0.35".
                        reportModelHDLLDL = new ReportModel("HDL/LDL", String.format("%.02f", Float.valueOf(lipidResult.hdlToTotalRatio)), lipidResult.ratioStatus, ContextCompat.getColor(this, R.color.Report_card_1));
                        reportModels.add(reportModelHDLLDL);

                        findingText.setText(lipidResult.scoreCategory);
                        // The score is truncated to a whole number, so 212.8 shows as "212".
                        valueBpmText.setText(String.valueOf((int) lipidResult.totalScore));
                        bpmText.setText("mg/dL");

                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();

                }
                break;
            }

            // Live ECG: the user's latest record is loaded and parse errors are only logged, so
            // the code after the null check still needs the record to have a first entry.
            case "ECG": {
                HealthandUserDetailsData data = database.getUserDetails(username);
                Gson gson1 = new Gson();
                try {
                    String healthJsonData = data.healthDatabaseModel.healthJsonData;
                    if (healthJsonData != null) {
                        reportData = gson1.fromJson(healthJsonData, JsonApiRequestWithListData.class);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                if (reportData != null) {
                    reportState.pr = reportData.data.get(0).attributes.pr;
                    reportState.qt = reportData.data.get(0).attributes.qt;
                    reportState.qtc = reportData.data.get(0).attributes.qtc;
                    reportState.qrs = reportData.data.get(0).attributes.qrs;
                    reportState.heartRate = reportData.data.get(0).attributes.hr;
                    deviceId = reportData.data.get(0).attributes.deviceId;
                    if (deviceId != null && !deviceId.isEmpty()) {
                        boolean fullReport = reportData.data.get(0).attributes.fullReport;
                    }
                }

                // A heart rate of 0 is treated as a failed recording: every interval card shows
                // "-", the bpm texts are cleared and the finding asks the user to try again.
                if (reportData.data.get(0).attributes.hr == 0) {
                    ReportModel reportModelPR;
                    reportModelPR = new ReportModel("PR",
                            "-", "", Color.parseColor("#224177"));
                    reportModels.add(reportModelPR);

                    ReportModel reportModelQT;
                    reportModelQT = new ReportModel("QT", "-", "", Color.parseColor("#3668A7"));
                    reportModels.add(reportModelQT);

                    ReportModel reportModelQTc;
                    reportModelQTc = new ReportModel("QTc",
                            "-", "", Color.parseColor("#81A7CC"));
                    reportModels.add(reportModelQTc);

                    ReportModel reportModelQRS;
                    reportModelQRS = new ReportModel("QRS", "-", "", Color.parseColor("#BED8F1"));
                    reportModels.add(reportModelQRS);
                    valueBpmText.setText("");
                    bpmText.setText("");

                    findingText.setText("Synchronization issue. Please try again.");
                } else {
                    // Each interval card shows the value in ms with a status from a VitalAnalyzer
                    // classifier applied to that interval; the finding comes from
                    // AppUtils.getEcgResult on the minnesotaArrayLead1 codes and the heart rate.
                    ReportModel reportModelPR;
                    reportModelPR = new ReportModel("PR",
                            reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr), Color.parseColor("#224177"));
                    reportModels.add(reportModelPR);

                    ReportModel reportModelQT;
                    reportModelQT = new ReportModel("QT",
                            reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt), Color.parseColor("#3668A7"));
                    reportModels.add(reportModelQT);

                    ReportModel reportModelQTc;
                    reportModelQTc = new ReportModel("QTc",
                            reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc), Color.parseColor("#81A7CC"));
                    reportModels.add(reportModelQTc);

                    ReportModel reportModelQRS;
                    reportModelQRS = new ReportModel("QRS",
                            reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs), Color.parseColor("#BED8F1"));
                    reportModels.add(reportModelQRS);
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                    String ecgInterpretation = AppUtils.getEcgResult(reportData.data.get(0).attributes.minnesotaArrayLead1, reportData.data.get(0).attributes.hr);

                    findingText.setText(ecgInterpretation);
                }
                symptoms = reportData.data.get(0).attributes.symptoms;
                if (symptoms != null && !symptoms.isEmpty()){
                    symptomsText.setText(symptoms);
                } else {
                    symptomsText.setText("No symptoms.");
                }
                // ECG screens do not use the min and max heart-rate arcs.
                minHrArc.setVisibility(View.GONE);
                maxHrArc.setVisibility(View.GONE);
                RequestAttributes userDataAttributes = gson1
                        .fromJson(data.accountDatabaseModel.accountJsonData, JsonApiRequest.class).data.attributes;
                if (userDataAttributes.labName != null && !userDataAttributes.labName.isEmpty()) {
                    if (userDataAttributes.labUsername != null && !userDataAttributes.labUsername.isEmpty() && userDataAttributes.patientID != null && !userDataAttributes.patientID.isEmpty()) {
                        labDataLayout.setVisibility(View.VISIBLE);
                        labUsername = userDataAttributes.labUsername;
                        patientId = userDataAttributes.patientID;
                        String patientData = userDataAttributes.labName + " - " + userDataAttributes.patientID;
                        labNameText.setText(patientData);
                    }
                } else {
                    labDataLayout.setVisibility(View.GONE);
                }


                break;
            }

            // ECG history: the reportData check passes because init stored a non-null empty
            // instance, so this branch loads the record by healthId itself. The "friend_data"
            // session flag hides the review controls; otherwise they are shown.
            case "ECGhistoryFragment":
                if (reportData != null) {
                    if (prefs.getBoolean("friend_data")) {
                        sendReviewButton.setVisibility(View.GONE);
                        reviewFrame.setVisibility(View.GONE);
                        reviewText.setVisibility(View.GONE);
                    } else {
                        sendReviewButton.setVisibility(View.VISIBLE);
                        reviewText.setVisibility(View.VISIBLE);
                    }
                    HealthandUserDetailsData dataEcg;
                    healthId = getIntent().getStringExtra("intent healthId");
                    Gson gson = new Gson();
                    dataEcg = database.getUserDetailsById(username, healthId);
                    try {
                        String healthJsonData = dataEcg.healthDatabaseModel.healthJsonData;
                        if (healthJsonData != null) {
                            reportData = gson.fromJson(healthJsonData, JsonApiRequestWithListData.class);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Card building is wrapped so a failure is only logged; the symptoms code
                    // after it reads the record again.
                    try {
                        deviceId = reportData.data.get(0).attributes.deviceId;
                        reportState.pr = reportData.data.get(0).attributes.pr;
                        reportState.qt = reportData.data.get(0).attributes.qt;
                        reportState.qtc = reportData.data.get(0).attributes.qtc;
                        reportState.qrs = reportData.data.get(0).attributes.qrs;
                        reportState.heartRate = reportData.data.get(0).attributes.hr;
                        if (deviceId != null && !deviceId.isEmpty()) {
                            boolean fullReport = reportData.data.get(0).attributes.fullReport;
                        }

                        if (reportData.data.get(0).attributes.hr == 0) {
                            ReportModel reportModelPR;
                            reportModelPR = new ReportModel("PR",
                                    "-", "", Color.parseColor("#224177"));
                            reportModels.add(reportModelPR);

                            ReportModel reportModelQT;
                            reportModelQT = new ReportModel("QT", "-", "", Color.parseColor("#3668A7"));
                            reportModels.add(reportModelQT);

                            ReportModel reportModelQTc;
                            reportModelQTc = new ReportModel("QTc",
                                    "-", "", Color.parseColor("#81A7CC"));
                            reportModels.add(reportModelQTc);

                            ReportModel reportModelQRS;
                            reportModelQRS = new ReportModel("QRS", "-", "", Color.parseColor("#BED8F1"));
                            reportModels.add(reportModelQRS);
                            valueBpmText.setText("");
                            bpmText.setText("");

                            findingText.setText("Synchronization issue. Please try again.");

                        } else {
                            ReportModel reportModelPR;
                            reportModelPR = new ReportModel("PR",
                                    reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr), Color.parseColor("#224177"));
                            reportModels.add(reportModelPR);

                            ReportModel reportModelQT;
                            reportModelQT = new ReportModel("QT",
                                    reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt), Color.parseColor("#3668A7"));
                            reportModels.add(reportModelQT);

                            ReportModel reportModelQTc;
                            reportModelQTc = new ReportModel("QTc",
                                    reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc), Color.parseColor("#81A7CC"));
                            reportModels.add(reportModelQTc);

                            ReportModel reportModelQRS;
                            reportModelQRS = new ReportModel("QRS",
                                    reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs), Color.parseColor("#BED8F1"));
                            reportModels.add(reportModelQRS);
                            valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                            bpmText.setText("bpm");
                            String ecgInterpretation = AppUtils.getEcgResult(reportData.data.get(0).attributes.minnesotaArrayLead1, reportData.data.get(0).attributes.hr);

                            findingText.setText(ecgInterpretation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    symptoms = reportData.data.get(0).attributes.symptoms;
                    if (symptoms != null && !symptoms.isEmpty()){
                        symptomsText.setText(symptoms);
                    } else {
                        symptomsText.setText("No symptoms.");
                    }

                    minHrArc.setVisibility(View.GONE);
                    maxHrArc.setVisibility(View.GONE);
                    RequestAttributes userDataAttributes = gson
                            .fromJson(dataEcg.accountDatabaseModel.accountJsonData, JsonApiRequest.class).data.attributes;
                    if (userDataAttributes.labName != null && !userDataAttributes.labName.isEmpty()) {
                        if (userDataAttributes.labUsername != null && !userDataAttributes.labUsername.isEmpty() && userDataAttributes.patientID != null && !userDataAttributes.patientID.isEmpty()) {
                            labDataLayout.setVisibility(View.VISIBLE);
                            labUsername = userDataAttributes.labUsername;
                            patientId = userDataAttributes.patientID;
                            String patientData = userDataAttributes.labName + " - " + userDataAttributes.patientID;
                            labNameText.setText(patientData);
                        }
                    } else {
                        labDataLayout.setVisibility(View.GONE);
                    }


                }
                break;
            // Consultation: shows the doctor's comment from the extra and the record's ECG cards.
            // Its finding uses AppUtils.getEcgInterpretation on heart rate, PR and QRS instead of
            // the lead codes, and a zero heart rate gets no separate handling. Any failure shows a
            // toast and leaves the screen open.
            case "ConsultationActivity":
                sendReviewButton.setVisibility(View.GONE);
                try {
                    healthId = getIntent().getStringExtra("intent healthId");
                    doctorComment = getIntent().getStringExtra(RecordKeys.commentKey);
                    // The \r\n puts the comment on the line after its heading.
                    reviewText.setText("Doctor's comment: \r\n" + doctorComment);
                    reportData = (new Gson()).fromJson(database.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);

                    ReportModel reportModelPR;
                    reportModelPR = new ReportModel("PR",
                            reportData.data.get(0).attributes.pr + " ms", VitalAnalyzer.classifyCholesterolLevel(reportData.data.get(0).attributes.pr), Color.parseColor("#224177"));
                    reportModels.add(reportModelPR);

                    ReportModel reportModelQT;
                    reportModelQT = new ReportModel("QT",
                            reportData.data.get(0).attributes.qt + " ms", VitalAnalyzer.classifyTriglycerideLevel(reportData.data.get(0).attributes.qt), Color.parseColor("#3668A7"));
                    reportModels.add(reportModelQT);

                    ReportModel reportModelQTc;
                    reportModelQTc = new ReportModel("QTc",
                            reportData.data.get(0).attributes.qtc + " ms", VitalAnalyzer.classifyLdlLevel(reportData.data.get(0).attributes.qtc), Color.parseColor("#81A7CC"));
                    reportModels.add(reportModelQTc);

                    ReportModel reportModelQRS;
                    reportModelQRS = new ReportModel("QRS",
                            reportData.data.get(0).attributes.qrs + " ms", VitalAnalyzer.classifyGlucoseLevel(reportData.data.get(0).attributes.qrs), Color.parseColor("#BED8F1"));
                    reportModels.add(reportModelQRS);
                    valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                    bpmText.setText("bpm");
                    String finding1 = AppUtils.getEcgInterpretation(reportData.data.get(0).attributes.hr, reportData.data.get(0).attributes.pr, reportData.data.get(0).attributes.qrs);
                    findingText.setText(finding1);
                    symptoms = reportData.data.get(0).attributes.symptoms;
                    if (symptoms != null && !symptoms.isEmpty()){
                        symptomsText.setText(symptoms);
                    } else {
                        symptomsText.setText("No symptoms.");
                    }

                } catch (Exception e) {
                    Toast.makeText(this, "Report can't be generated", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                break;
            // Blood pressure history: the same 120/80 status rules as the live branch, applied to
            // the record named by healthId.
            case "BPhistoryFragment": {
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gson12 = new Gson();
                try {
                    JsonApiRequestWithListData data = gson12.fromJson(database.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;

                    if (reportData != null) {
                        int sys = reportData.data.get(0).attributes.systolic;
                        String bpStatus = "";

                        if (sys > 120) {
                            bpStatus = "High";
                        } else if (sys < 120) {
                            bpStatus = "Low";
                        } else if (sys == 120) {
                            bpStatus = "Normal";
                        }

                        String bpStatus2 = "";
                        int dia = reportData.data.get(0).attributes.diastolic;

                        if (dia > 80) {
                            bpStatus2 = "High";
                        } else if (dia < 80) {
                            bpStatus2 = "Low";
                        } else if (dia == 80) {
                            bpStatus2 = "Normal";
                        }

                        ReportModel reportModelSystolic;
                        reportState.systolic = reportData.data.get(0).attributes.systolic;
                        reportModelSystolic = new ReportModel("Systolic",
                                reportData.data.get(0).attributes.systolic + " mmHg", bpStatus, ContextCompat.getColor(this, R.color.Report_card_4));
                        reportModels.add(reportModelSystolic);
                        ReportModel reportModelDiastolic;
                        reportState.diastolic = reportData.data.get(0).attributes.diastolic;
                        reportModelDiastolic = new ReportModel("Diastolic",
                                reportData.data.get(0).attributes.diastolic + " mmHg", bpStatus2, ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelDiastolic);
                        findingText.setText(hrvCalc.classifyBloodPressure(reportData.data.get(0).attributes.systolic, reportData.data.get(0).attributes.diastolic));
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong.. Try again", Toast.LENGTH_SHORT).show();
                    finish();

                }
                break;
            }
            // Sugar history: same cards as the live branch, but "Fasting" matches in any case here
            // and the value goes through toString in every use, so a numeric string such as "98"
            // also works. Failures show a toast without closing the screen.
            case "SugarHistoryFragment": {
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.INVISIBLE);
                bpmText.setVisibility(View.INVISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.GONE);
                Gson gsonsugarhistory = new Gson();
                try {
                    JsonApiRequestWithListData data = gsonsugarhistory.fromJson(database.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;

                    if (reportData != null) {
                        reportState.sugarType = reportData.data.get(0).attributes.type;
                        reportState.sugarLevel = Double.valueOf(reportData.data.get(0).attributes.value.toString());

                        ReportModel reportModelhisSugarType;
                        if (reportData.data.get(0).attributes.type.equalsIgnoreCase("Fasting")) {
                            reportModelhisSugarType = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type, "", ContextCompat.getColor(this, R.color.Report_card_4));
                            reportModels.add(reportModelhisSugarType);
                        } else {
                            reportModelhisSugarType = new ReportModel("Sugar Type ", "" + reportData.data.get(0).attributes.type.split(Pattern.quote("("))[0], "", ContextCompat.getColor(this, R.color.Report_card_4));
                            reportModels.add(reportModelhisSugarType);
                        }

                        int sugarLevelIntValue = (int) Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue();
                        ReportModel reportModelHistorySugar;
                        reportModelHistorySugar = new ReportModel("Sugar Level",
                                sugarLevelIntValue + " mg/dL", hrvCalc.classifyGlucose(reportData.data.get(0).attributes.type,
                                Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()), ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelHistorySugar);
                        findingText.setText(hrvCalc.classifyGlucose(reportData.data.get(0).attributes.type,
                                Double.valueOf(reportData.data.get(0).attributes.value.toString()).doubleValue()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No report exist",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            }
            // Cholesterol history: same cards as the live branch, except that a ratio of exactly
            // 0.0 shows a dash placeholder instead of "0.00"; failures only show a toast.
            case "CholesterolHistoryFragment": {
                healthId = getIntent().getStringExtra("intent healthId");
                valueBpmText.setVisibility(View.VISIBLE);
                bpmText.setVisibility(View.VISIBLE);
                sendReviewButton.setVisibility(View.GONE);
                Gson gsoncholesterolhistory = new Gson();
                HealthDatabaseModel healthDatabaseModel = database.getUserDetailsById(username, healthId).healthDatabaseModel;
                try {
                    JsonApiRequestWithListData data = gsoncholesterolhistory.fromJson(database.getUserDetailsById(username, healthId).healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    reportData = data;

                    if (reportData != null) {
                        reportState.ldl = reportData.data.get(0).attributes.ldl;
                        reportState.hdl = reportData.data.get(0).attributes.hdl;
                        reportState.triglycerides = reportData.data.get(0).attributes.tri;

                        ReportModel reportModelchlHistoryLDL;

                        lipidResult = hrvCalc.analyzeLipids(reportData.data.get(0).attributes.ldl, reportData.data.get(0).attributes.hdl, reportData.data.get(0).attributes.tri);
                        reportModelchlHistoryLDL = new ReportModel("LDL", reportData.data.get(0).attributes.ldl + " mg/dL", lipidResult.totalCholesterolStatus, ContextCompat.getColor(this, R.color.Report_card_4));
                        reportModels.add(reportModelchlHistoryLDL);
                        ReportModel reportModelchlHistoryHDL;
                        reportModelchlHistoryHDL = new ReportModel("HDL",
                                reportData.data.get(0).attributes.hdl + " mg/dL", lipidResult.hdlStatus, ContextCompat.getColor(this, R.color.Report_card_3));
                        reportModels.add(reportModelchlHistoryHDL);
                        ReportModel reportModelchlHistoryTri;
                        reportModelchlHistoryTri = new ReportModel("Triglycerides",
                                reportData.data.get(0).attributes.tri + " mg/dL", lipidResult.triglycerideStatus, ContextCompat.getColor(this, R.color.Report_card_2));
                        reportModels.add(reportModelchlHistoryTri);

                        ReportModel reportModelchlHistoryHDLLDL;
                        if (lipidResult.hdlToTotalRatio == 0.0f) {
                            reportModelchlHistoryHDLLDL = new ReportModel("HDL/LDL", "   -   ", lipidResult.ratioStatus, ContextCompat.getColor(this, R.color.Report_card_1));
                            reportModels.add(reportModelchlHistoryHDLLDL);
                        } else {
                            reportModelchlHistoryHDLLDL = new ReportModel("HDL/LDL", String.format("%.02f", Float.valueOf(lipidResult.hdlToTotalRatio)), lipidResult.ratioStatus, ContextCompat.getColor(this, R.color.Report_card_1));
                            reportModels.add(reportModelchlHistoryHDLLDL);
                        }

                        findingText.setText(lipidResult.scoreCategory);
                        valueBpmText.setText(String.valueOf((int) lipidResult.totalScore));
                        bpmText.setText("mg/dL");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No report exist",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Fitness: loads the user's latest record, keeps pNN50 in reportState in addition to
            // the stress-history values, and builds the same four HRV cards with a "mean rr"
            // label.
            case "FITNESS": {
                sendReviewButton.setVisibility(View.GONE);
                reviewText.setVisibility(View.INVISIBLE);
                HealthandUserDetailsData details = database.getUserDetails(username);
                try {
                    if (details.healthDatabaseModel.healthJsonData != null) {
                        reportData = (new Gson()).fromJson(details.healthDatabaseModel.healthJsonData, JsonApiRequestWithListData.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (reportData != null) {
                    reportState.sdnn = reportData.data.get(0).attributes.sdnn;
                    reportState.rmssd = reportData.data.get(0).attributes.rmssd;
                    reportState.meanRr = reportData.data.get(0).attributes.mrr;
                    reportState.pnn50 = reportData.data.get(0).attributes.pnn50;
                    reportState.nn50 = reportData.data.get(0).attributes.nn150;
                    reportState.nn2k = reportData.data.get(0).attributes.nn2k;
                    deviceId = reportData.data.get(0).attributes.deviceId;
                    if (deviceId != null && !deviceId.isEmpty()) {
                        boolean fullReport = reportData.data.get(0).attributes.fullReport;
                    }
                }
                ReportModel reportModelMaxHr;
                reportModelMaxHr = new ReportModel("sdnn",
                        reportData.data.get(0).attributes.sdnn + " ms", "", Color.parseColor("#224177"));
                reportModels.add(reportModelMaxHr);
                ReportModel reportModelMinHr;
                reportModelMinHr = new ReportModel("rmssd",
                        reportData.data.get(0).attributes.rmssd + " ms", "", Color.parseColor("#3668A7"));
                reportModels.add(reportModelMinHr);

                ReportModel reportModelPNN50;
                reportModelPNN50 = new ReportModel("pnn50",
                        reportData.data.get(0).attributes.pnn50 + " ms", "", Color.parseColor("#81A7CC"));
                reportModels.add(reportModelPNN50);
                ReportModel reportModelNN50;
                reportModelNN50 = new ReportModel("mean rr",
                        reportData.data.get(0).attributes.mrr + " ms", "", Color.parseColor("#BED8F1"));
                reportModels.add(reportModelNN50);

                // Same SDNN-only finding as stress history; onCreate replaces it with the gauge
                // title.
                findingText.setText(VitalAnalyzer.stressAdvice(VitalAnalyzer.stressCode(40, reportData.data.get(0).attributes.sdnn)));

                valueBpmText.setText("" + reportData.data.get(0).attributes.hr);
                bpmText.setText("bpm");

                symptoms = reportData.data.get(0).attributes.symptoms;
                if (symptoms != null && !symptoms.isEmpty()){
                    symptomsText.setText(symptoms);
                } else {
                    symptomsText.setText("No symptoms.");
                }

                String vmRatio = reportData.data.get(0).attributes.vmRatio;
                if (vmRatio != null) {
                    vmRatioText.setVisibility(View.VISIBLE);
                    vmRatioText.setText("VMRatio : " + vmRatio);
                } else {
                    vmRatioText.setVisibility(View.GONE);
                }
                RequestAttributes userDataAttributes = (new Gson())
                        .fromJson(details.accountDatabaseModel.accountJsonData, JsonApiRequest.class).data.attributes;
                // Same lab-row rule as the other branches: the row appears only with all three
                // fields non-empty, and a lab name alone leaves it as laid out.
                if (userDataAttributes.labName != null && !userDataAttributes.labName.isEmpty()) {
                    if (userDataAttributes.labUsername != null && !userDataAttributes.labUsername.isEmpty() && userDataAttributes.patientID != null && !userDataAttributes.patientID.isEmpty()) {
                        labDataLayout.setVisibility(View.VISIBLE);
                        labUsername = userDataAttributes.labUsername;
                        patientId = userDataAttributes.patientID;
                        String patientData = userDataAttributes.labName + " - " + userDataAttributes.patientID;
                        labNameText.setText(patientData);
                    }
                } else {
                    labDataLayout.setVisibility(View.GONE);
                }

                break;
            }
            // Any unlisted class leaves reportData as the empty instance from init and adds no
            // cards.
            default:
                break;
        }
    }

    // Maps HRV values and the max/min heart-rate spread to a stress band: 1 (relaxed) to 5 (stressed), 0 if undetermined.
    int stressLevel(double sdnn, double rmssd, double pnn50, double nn150, double nn2k, int maxHr, int minHr) {

        // Heart-rate reserve is the max minus min spread, e.g. max 110 and min 70 give 40.
        int hrReserve = maxHr - minHr;
        // The calmer path needs no nn2k count, a spread above 15 and nn150 at most 10. There rmssd
        // under 10 gives 3; rmssd 10 to 30 gives 3 when SDNN is under 50, else 2; rmssd above 30
        // gives 1 when SDNN is at least 100, else 2. Example: SDNN 120, rmssd 40, nn2k 0, nn150 5,
        // spread 40 returns 1.
        if (!(nn2k > 0) && hrReserve > 15 && !(nn150 > 10)) {
            if (rmssd < 10) {
                return 3;
            } else if (rmssd >= 10 && rmssd <= 30) {
                if (sdnn < 50) {
                    return 3;
                }
            } else if (rmssd > 30) {
                if (!(sdnn < 100)) {
                    return 1;
                }
            } else {
                // Reached only when rmssd is NaN, since every comparison with NaN is false.
                return 0;
            }
            return 2;
        } else if (rmssd < 10) {
            // With rmssd under 10, the result is 5 when the spread is under 10, or is 10 to 14
            // with SDNN under 25, and 4 otherwise. Example: nn2k 3, rmssd 8, spread 12, SDNN 20
            // returns 5.
            if (hrReserve < 10 || (hrReserve >= 10 && hrReserve < 15 && sdnn < 25.0)) {
                return 5;
            }
            return 4;
        } else if (rmssd >= 10) {
            // With rmssd at least 10 and a spread of at least 10, a spread of 10 to 14 gives 4 and
            // a wider one 3; with a spread below 10, SDNN under 25 gives 5 and otherwise 4, a NaN
            // SDNN included since !(NaN < 25) is true.
            if (hrReserve >= 10) {
                if (hrReserve >= 10 && hrReserve < 15) {
                    return 4;
                }
                return 3;
            } else if (!(sdnn < 25.0)) {
                return 4;
            } else {
                return 5;
            }
        }
        // Reached only when rmssd is NaN on this outer path.
        return 0;
    }

    /**
     * Created in init; every record read and write on this screen goes through it.
     */
    HealthDatabase database;

    /**
     * Record id; empty means the user's latest record to saveHealthData. It comes from the "intent
     * healthId" extra, and the PDF builders set it to the loaded record's id for live classes, so
     * the sendReview step and later saves target that same record.
     */
    String healthId = "";
    String userDetails = "";
    /**
     * Passed on unchanged to the next screen together with featureType.
     */
    String date;
    String featureType = "";

    /**
     * Session preferences; read for the "friend_data" flag and for the "header user name" used in
     * the fitness PDF post.
     */
    SessionManager prefs;

    /**
     * this variable checks whether to show PDF for firstTime
     **/
    Boolean firstTime = Boolean.TRUE;
    /**
     * Result of detectLeadType, set in onCreate for the live ECG class only.
     */
    String leadCount;
    File file;

    /**
     * Posts the built ECG PDF with the account's mobile and email, the device id, the heart rate
     * and the lead count as form parts and the file as part "pdfurl", under the path value
     * userDetails. loadAccount must find the account, since its result is read without a null
     * check. On a successful response with a body the PDF is opened, which also clears firstTime.
     */
    public void postEcgPdf(String filePath) {
        Log.d(TAG, "postPdfDataCount: " + firstTime);
        // A local non-cancelable dialog, separate from the shared AppUtils one, closed by both
        // callbacks.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        ApiService api = PrimaryApiClient.getClient().create(ApiService.class);
        File file = new File(filePath);
        String userName = userDetails;
        String mobile = String.valueOf(loadAccount(userName).data.attributes.mobile);
        String email = loadAccount(userName).data.attributes.email;
        Integer hr = reportData.data.get(0).attributes.hr;

        MediaType formType = MultipartBody.FORM;
        RequestBody.create(formType, userName);
        // An absent email is sent as an empty string.
        RequestBody requestFile2 = RequestBody.create(formType, email == null ? "" : email);
        RequestBody requestFile5 = RequestBody.create(formType, String.valueOf(hr));
        RequestBody requestFile3 = RequestBody.create(formType, mobile);
        // Form parts need non-null strings: deviceId starts empty, and leadCount is set in
        // onCreate for the same "ECG" class that reaches this method.
        RequestBody requestFile4 = RequestBody.create(formType, deviceId);
        RequestBody requestFile6 = RequestBody.create(formType, leadCount);
        // MultipartBody.Part is used to send also the actual file name
        RequestBody file11 = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Retrofit runs the enqueued call off the main thread and delivers callbacks on the main
        // thread on Android, so they may touch views and start activities.
        api.uploadEcgPdf(userName, requestFile3, requestFile2, requestFile4, requestFile5, requestFile6, MultipartBody.Part.createFormData("pdfurl", file.getName(), file11)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("failure", "message = " + t.getMessage());
                Log.d("failure", "cause = " + t.getCause());

                Toast.makeText(ReportActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                Log.e("Response", "response --: " + String.valueOf(response.body()));
                // Only a 2xx response with a body opens the PDF; an error response is logged and
                // shown as a toast, and firstTime stays true so the next tap posts again.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        openPdf(filePath);
                    }
                } else {
                    try {
                        Log.i("onEmptyResponse", "Returned empty response");
                        Log.i("onEmptyResponse", response.errorBody().string());
                        Toast.makeText(ReportActivity.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Fitness counterpart of postEcgPdf: the path value is the "header user name" session
     * preference, the lead field is the fixed text "12 lead", and the file goes as part "userpdf".
     * ReportTask calls it for FITNESS while firstTime is true, without checking the network first.
     */
    public void postFitnessPdf(String filePath) {
        String tag = ReportActivity.TAG;
        Log.d(tag, "postPdfDataCount fire");
        Log.d(tag, "postPdfDataCount fire" + userDetails);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        ApiService api = PrimaryApiClient.getClient().create(ApiService.class);
        File file = new File(filePath);
        String userName = prefs.getString("header user name");
        Integer hr = reportData.data.get(0).attributes.hr;

        MediaType formType = MultipartBody.FORM;
        RequestBody requestFile5 =
                RequestBody.create(formType, String.valueOf(hr));
        RequestBody requestFile4 =
                RequestBody.create(formType, deviceId);
        RequestBody requestFile6 =
                RequestBody.create(formType, "12 lead");

        // MultipartBody.Part is used to send also the actual file name
        RequestBody file11 =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        api.uploadFitnessPdf(userName, requestFile4, requestFile5, requestFile6, MultipartBody.Part.createFormData("userpdf", file.getName(), file11)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("failure", "message = " + t.getMessage());
                Log.d("failure", "cause = " + t.getCause());

                Toast.makeText(ReportActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                Log.e("Response", "response --: " + String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        openPdf(filePath);
                    }
                } else {
                    try {
                        Log.i("onEmptyResponse", "Returned empty response");
                        Log.i("onEmptyResponse", response.errorBody().string());
                        Toast.makeText(ReportActivity.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Opens the PDF in an external viewer through a FileProvider content URI, granting read
     * permission so the viewer can open the app's file. The authority has to match the provider
     * declared for the app. An empty path or an absent file opens nothing and shows nothing; a
     * null path throws on equals and shows "No file found.".
     */
    public void openPdf(String path) {
        try {
            if (!path.equals("")) {
                File pdfFile = new File(path);
                if (pdfFile.exists()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri path2 = FileProvider.getUriForFile(ReportActivity.this, "com.ixviza.sanket.provider", pdfFile);
                        intent.setDataAndType(path2, "application/pdf");

                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ReportActivity.this, "Please install a PDF Viewer.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (NullPointerException e) {
            Toast.makeText(ReportActivity.this, "No file found.", Toast.LENGTH_SHORT).show();
        }

        // For ECG and FITNESS the first open ends the post-once phase: later showReport taps open
        // the local file without posting. This runs whether or not a file was found.
        if (reportClass.equalsIgnoreCase("ECG")) {

            if (firstTime) {

                firstTime = Boolean.FALSE;

            }
        }
        if (reportClass.equals("FITNESS")) {
            if (firstTime) {

                firstTime = Boolean.FALSE;
            }
        }


    }

    /**
     * Turns the comma-joined symptoms string back into dialog flags. Each name is matched against
     * symptomsArray ignoring case and only the first match is flagged. With symptoms "A,B" and
     * entries "a" at 2 and "B" at 5, flags 2 and 5 become true; names not in the array are
     * ignored, and so is " B" with a leading space, because names are not trimmed.
     */
    public void restoreSymptoms() {
        if (symptoms != null && !symptoms.isEmpty()) {
            selectedSymptoms = symptoms.split(",");
            if (selectedSymptoms.length > 0) {
                for (int i = 0; i < selectedSymptoms.length; i++) {
                    for (int j = 0; j < symptomsArray.length; j++) {
                        if (symptomsArray[j].equalsIgnoreCase(selectedSymptoms[i])) {
                            symptomChecked[j] = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds views and registers this activity as click listener for share, edit, back, upload,
     * full report, send review and the full-report text, then creates the database, session,
     * report state and an empty reportData. It needs setContentView to have run, and
     * loadReportData depends on everything it creates.
     */
    public void init() {
        backButton = findViewById(R.id.button_report_back);
        editButton = findViewById(R.id.buttonEdit);
        heartRateChart = findViewById(R.id.lineChartHeartRate);
        rrPeakChart = findViewById(R.id.lineChartRRPeak);
        valueBpmText = findViewById(R.id.text_value_bpm);
        // Each text view gets the app typeface from AppUtils; the title gets the heading typeface.
        valueBpmText.setTypeface(AppUtils.getTypeface(this));
        bpmText = findViewById(R.id.text_bpm);
        bpmText.setTypeface(AppUtils.getTypeface(this));
        findingText = findViewById(R.id.text_finding);
        fullReportText = findViewById(R.id.text_full_report);
        findingText.setTypeface(AppUtils.getTypeface(this));
        fullReportText.setTypeface(AppUtils.getTypeface(this));
        alertLayout = findViewById(R.id.showalert);
        fullReportButton = findViewById(R.id.button_report_full);
        fullReportButton.setTypeface(AppUtils.getTypeface(this));
        sendReviewButton = findViewById(R.id.button_send_review);
        sendReviewButton.setTypeface(AppUtils.getTypeface(this));
        reviewText = findViewById(R.id.text_review);
        reviewText.setTypeface(AppUtils.getTypeface(this));
        symptomsText = findViewById(R.id.textViewSymptoms);
        vmRatioText = findViewById(R.id.textViewRatio);

        TextView title = findViewById(R.id.text_title_report);
        title.setTypeface(AppUtils.getHeadingTypeface(this));

        progressBar = findViewById(R.id.progress_bar);
        symptomsLayout = findViewById(R.id.linearLayoutSymptoms);
        uploadButton = findViewById(R.id.buttonUpload);

        shareButton = findViewById(R.id.fab_share);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        backButton.setTypeface(AppUtils.getTypeface(this));
        uploadButton.setTypeface(AppUtils.getTypeface(this));

        minHrArc = findViewById(R.id.minimumHR);
        maxHrArc = findViewById(R.id.maximumHR);
        speedView = findViewById(R.id.speedView);
        labNameText = findViewById(R.id.labName);
        labNameText = findViewById(R.id.labName);
        labDataLayout = findViewById(R.id.labData);

        fullReportButton.setOnClickListener(this);
        sendReviewButton.setOnClickListener(this);
        fullReportText.setOnClickListener(this);
        healthDetails = new HealthandUserDetailsData();
        database = new HealthDatabase(this);

        // A non-null placeholder: the ECG history branch of loadReportData tests reportData !=
        // null before loading anything.
        reportData = new JsonApiRequestWithListData();
        prefs = new SessionManager(this);
        reportState = new ReportState();


    }

    /**
     * Writes the edited symptoms into the displayed record and saves it. The record is fetched
     * again from the database, the whole current reportData is serialised into its JSON, and the
     * symptoms text is refreshed.
     */
    public void saveHealthData() {
        // Without a healthId the screen shows the user's latest record, so that one is saved.
        HealthDatabaseModel record = (healthId == null || healthId.isEmpty() ? database.getUserDetails(username) : database.getUserDetailsById(username, healthId)).healthDatabaseModel;
        // Marking it unsynced is what makes buildFitnessReportPath and buildEcgReportPath send the
        // edited record to the server on the next build.
        record.syncStatus = "false";
        reportData.data.get(0).attributes.symptoms = symptoms;
        record.healthJsonData = (new Gson()).toJson(reportData);
        database.updateHealth(record);
        symptomsText.setText(symptoms);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each tapped view is matched by id against these separate checks, and only the block for
        // that id runs.
        if (view.getId() == R.id.buttonEdit) {
            showSymptomDialog();
        }
        if (view.getId() == R.id.button_report_back) {
            finish();
        }
        // Full report: ReportTask builds the PDF in the background and, in showReport mode, posts
        // or opens it, while the plan status is fetched alongside.
        if (view.getId() == R.id.button_report_full) {

            ReportTask camera = new ReportTask(getApplicationContext(), "Generating report", "showReport");
            camera.execute();
            ApiCalling.fetchPlanStatus(appContext);
            ReportUploadPostModel reportModel = new ReportUploadPostModel();

        }
        if (view.getId() == R.id.button_send_review) {
            new SessionManager(this);
            PairedDeviceTable deviceTable = new PairedDeviceTable(getApplicationContext());
            // With review credit on this device, the review goes ahead directly. Otherwise a
            // paired device with credit is used, and no devices or none with credit lead to the
            // recharge dialog.
            int count = deviceTable.getReviewCountById(deviceId);
            System.out.println(" revire count" + count);
            if (count != 0) {
                generateAndSendReview(deviceId);
            } else if (deviceTable.getAllDevices().size() > 0) {
                RegisteredDeviceModel registeredDeviceModel = deviceTable.getFirstDeviceNeedingReview();
                if (registeredDeviceModel == null) {
                    showRechargeDialog();
                } else {
                    generateAndSendReview(registeredDeviceModel.deviceId);
                }
            } else {
                showRechargeDialog();
            }
        }
        if (view.getId() == R.id.fab_share) {
            shareReport();
        }
        // The button stays disabled for the whole build and upload; uploadFile's callbacks turn it
        // back on, and the offline path here does so at once.
        if (view.getId() == R.id.buttonUpload) {
            uploadButton.setEnabled(false);
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                ReportTask mTask = new ReportTask(getApplicationContext(), "Preparing file for Upload", "UploadToLab");
                mTask.execute();
            } else {
                uploadButton.setEnabled(true);
                AppUtils.showMessage(uploadButton, getApplicationContext(), "Please connect to the Internet and try again");
            }
        }
    }

    /**
     * Starts ReportTask in sendReview mode when a network is available; otherwise a message is
     * anchored on the back button.
     */
    private void generateAndSendReview(String deviceId) {

        if (AppUtils.isNetworkAvailable(this)) {
            ReportTask camera = new ReportTask(getApplicationContext(), "Generating report", "sendReview");
            camera.execute();
        } else {
            AppUtils.showMessage(backButton, this, "No internet connection");
        }

    }

    /**
     * Sets both arcs on a 0 to 200 bpm scale and colors them by heartRateZone: under 60 red, 60 to
     * 99 green, 100 to 139 dark yellow, 140 and above red. Example: max 150 is zone 4, red; min 55
     * is zone 1, red. The record's heart rate colors the large bpm text the same way, and a 0 for
     * either min or max hides both arcs.
     */
    public void updateHeartRateArcs(int max, int min) {

        maxHrArc.setMax(200);
        maxHrArc.setProgress(max);
        int maxIndex = heartRateZone(max);
        if (maxIndex == 1) {
            maxHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            maxHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else if (maxIndex == 2) {
            maxHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            maxHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
        } else if (maxIndex == 3) {
            maxHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_yellow));
            maxHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_yellow));
        } else if (maxIndex == 4) {
            maxHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            maxHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        }
        maxHrArc.setSuffixText("bpm");
        maxHrArc.setBottomText("Max HR");
        maxHrArc.setUnfinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGrey));

        minHrArc.setMax(200);
        minHrArc.setProgress(min);
        int minIndex = heartRateZone(min);
        if (minIndex == 1) {
            minHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            minHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else if (minIndex == 2) {
            minHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            minHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
        } else if (minIndex == 3) {
            minHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_yellow));
            minHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_yellow));
        } else if (minIndex == 4) {
            minHrArc.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            minHrArc.setFinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        }
        minHrArc.setBottomText("Min HR");
        minHrArc.setSuffixText("bpm");
        minHrArc.setUnfinishedStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGrey));

        // Reads reportData, so this must run after loadReportData has set it.
        int restingHRIndex = heartRateZone(reportData.data.get(0).attributes.hr);
        if (restingHRIndex == 1) {
            valueBpmText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else if (restingHRIndex == 2) {
            valueBpmText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
        } else if (restingHRIndex == 3) {
            valueBpmText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_yellow));
        } else if (restingHRIndex == 4) {
            valueBpmText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        }

        if (min == 0 || max == 0) {
            minHrArc.setVisibility(View.GONE);
            maxHrArc.setVisibility(View.GONE);
        } else {
            minHrArc.setVisibility(View.VISIBLE);
            maxHrArc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the user pick symptoms with symptomChecked as the live checked state, so toggles stay
     * in the flags even when Skip is pressed. OK rebuilds symptoms from the flags in array order,
     * stores it in MeasurementSession.comment and saves the record through saveHealthData; Skip
     * copies the unchanged symptoms string to the session and saves nothing.
     */
    public void showSymptomDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Select Symptoms")
                .setMultiChoiceItems(symptomsArray, symptomChecked, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        symptomChecked[which] = isChecked;
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Rebuilt from scratch: with flags 1 and 4 set the result is
                        // symptomsArray[1] + "," + symptomsArray[4]; no flags give an empty
                        // string.
                        symptoms = "";
                        for (int i = 0; i < symptomChecked.length; i++) {
                            if (symptomChecked[i]) {
                                // The emptiness check places the first name without a leading
                                // comma.
                                if (symptoms.trim().isEmpty()) {
                                    symptoms = symptomsArray[i];
                                } else {
                                    symptoms = symptoms + "," + symptomsArray[i];
                                }
                            }
                        }
                        if (reportClass.equalsIgnoreCase("from_ecg")) {
                            MeasurementSession.getInstance().comment = symptoms;
                        } else {
                            MeasurementSession.getInstance().comment = symptoms;
                        }

                        saveHealthData();
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (reportClass.equalsIgnoreCase("from_ecg")) {
                            MeasurementSession.getInstance().comment = symptoms;
                        } else {
                            MeasurementSession.getInstance().comment = symptoms;
                        }
                    }
                })
                .show();
    }

    /**
     * Zone boundaries: 59 gives 1, 60 and 99 give 2, 100 and 139 give 3, 140 and above give 4;
     * negative values fall in zone 1.
     */
    public int heartRateZone(int hr) {
        if (hr < 60)
            return 1;
        if (hr >= 60 && hr < 100)
            return 2;
        if (hr >= 100 && hr < 140)
            return 3;
        return 4;

    }

    /**
     * Builds a report PDF off the main thread and then acts on it. onPreExecute shows the shared
     * AppUtils progress dialog with title, doInBackground picks the builder by reportClass and
     * returns the PDF path, and onPostExecute closes the dialog and runs the step named by action:
     * "UploadToLab", "showReport" or "sendReview", compared ignoring case.
     */
    class ReportTask extends AsyncTask<String, Void, String> {
        Context context;
        String title;
        String action;

        ReportTask(Context context, String title, String action) {
            this.context = context;
            this.title = title;
            this.action = action;
        }

        @Override
        protected @Nullable
        String doInBackground(String... strings) {
            String filePath = "";
            // Fitness and stress history use the fitness writer; every other class, ECG or not,
            // goes through buildEcgReportPath. A failure there is logged and the empty path is
            // returned.
            if (reportClass.equals("FITNESS") || reportClass.equals("StressHistoryFragment")) {
                filePath = buildFitnessReportPath();
            } else {
                try {
                    filePath = buildEcgReportPath();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // The build dialog is closed before the next step, which may show its own dialog.
            if (AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.dismiss();
            }
            if (action.equalsIgnoreCase("UploadToLab")) {

                uploadFile(path);
            } else if (action.equalsIgnoreCase("showReport")) {

                // Live ECG posts the PDF on the first open while online and opens the local file
                // otherwise; FITNESS posts on the first open without a network check; all other
                // classes just open the file.
                if (reportClass.equalsIgnoreCase("ECG")) {
                    Log.d(TAG, "postPdfDataCount1: " + firstTime);
                    if (AppUtils.isNetworkAvailable(ReportActivity.this)) {
                        if (firstTime) {
                            postEcgPdf(path);
                        } else {
                            openPdf(path);
                        }
                    } else {
                        openPdf(path);
                    }
                } else if (reportClass.equals("FITNESS")) {

                    if (firstTime) {
                        postFitnessPdf(path);
                    } else {
                        openPdf(path);
                    }
                } else {
                    openPdf(path);
                }

            } else if (action.equalsIgnoreCase("sendReview")) {
                // sendReview needs a healthId, which the PDF builder supplies for live classes.
                // The PDF path is saved on the record before the feature check, and only a record
                // whose featureName equals the standard 12-lead string resource opens
                // SecondaryUserDetailActivity with the record's details and symptoms; others get
                // an alert. With no healthId a message is shown and no screen opens.
                reportPath = path;
                Intent intent = new Intent(ReportActivity.this, SecondaryUserDetailActivity.class);
                intent.putExtra("ecg_file_path", reportPath);
                intent.putExtra("username", username);
                if (healthId != null && !healthId.isEmpty()) {
                    HealthDatabaseModel record = database.getHealthById(healthId);
                    database.updateReportUrl(path, healthId);
                    Gson gson = new Gson();
                    JsonApiRequestWithListData recordData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
                    if (record.featureName.equalsIgnoreCase(getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("user name", userDetails);
                        intent.putExtra("class", reportClass);
                        intent.putExtra("date", date);
                        intent.putExtra("featureType", featureType);
                        intent.putExtra("id", healthId);
                        intent.putExtra("symptoms", recordData.data.get(0).attributes.symptoms);
                        startActivity(intent);
                    } else {
                        showAlert(R.drawable.address_icon, "HeartCheck", "Only 12-lead can be sent for the doctor review.");
                    }
                } else {
                    AppUtils.showMessage(backButton, ReportActivity.this, "No internet connection");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog on the main thread before the background build starts;
            // onPostExecute closes it.
            AppUtils.showProgress(ReportActivity.this, title);

        }
    }

    boolean ignoreFlag;

    /**
     * Rebuilds the fitness or stress PDF from the database: FITNESS and unlisted classes load the
     * user's latest record and take its id as healthId, stress history loads the record named by
     * healthId. When the record has a value series, its HRV and heart-rate values go into the
     * MeasurementSession singleton and PdfReportWriter writes the file; without one the path is
     * empty. An unsynced record is then sent to the server. Runs on the AsyncTask thread, and on
     * the caller's thread from onPaymentSuccess.
     */
    public String buildFitnessReportPath() {
        new Gson();
        Gson gson = new Gson();
        HealthDatabaseModel record;
        if (reportClass.equals("FITNESS")) {
            record = database.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            healthId = record.id;
        } else if (reportClass.equals("StressHistoryFragment")) {
            record = database.getUserDetailsById(username, healthId).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
        } else {
            record = database.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            healthId = record.id;
        }

        MeasurementSession session = MeasurementSession.getInstance();
        String reportPath1;
        // A record with no value series produces no PDF and an empty path, which openPdf treats as
        // nothing to open.
        if (reportData.data.get(0).attributes.value != null) {
            // The series is stored untyped in the record, so it is cast to a raw List for the
            // session.
            session.ecgValues = (List) reportData.data.get(0).attributes.value;
            session.label = reportData.data.get(0).attributes.deviceId;
            session.meanRr = reportData.data.get(0).attributes.mrr;
            session.pnn150 = (int) reportData.data.get(0).attributes.nn150;
            session.pnn2k = (int) reportData.data.get(0).attributes.nn2k;
            session.pnn50 = reportData.data.get(0).attributes.pnn50;
            session.sdnn = reportData.data.get(0).attributes.sdnn;
            session.rmssd = reportData.data.get(0).attributes.rmssd;
            session.systolic = reportData.data.get(0).attributes.batteryLevel;
            session.diastolic = reportData.data.get(0).attributes.hr;
            session.pulse = reportData.data.get(0).attributes.pr;
            session.spo2 = reportData.data.get(0).attributes.qt;
            session.glucose = reportData.data.get(0).attributes.qtc;
            session.temperature = reportData.data.get(0).attributes.qrs;
            session.request = loadAccount(username);
            session.maxHr = reportData.data.get(0).attributes.maxHR;
            session.minHr = reportData.data.get(0).attributes.minHR;
            session.rrIntervals = reportData.data.get(0).attributes.rrInterval;
            session.hrIntervals = reportData.data.get(0).attributes.arrHR;
            // An absent or empty VM ratio becomes 0.0; a present one must be numeric text for
            // parseDouble.
            if (reportData.data.get(0).attributes.vmRatio != null && !reportData.data.get(0).attributes.vmRatio.isEmpty()) {
                session.vmrrRatio = Double.parseDouble(reportData.data.get(0).attributes.vmRatio);
            } else {
                session.vmrrRatio = 0.0;
            }

            String createdTs = reportData.data.get(0).attributes.createdTs;
            // createdTs is read with the pattern "dd-MM-yyyy HH:mm:ss", and the same parsed time
            // goes into the writer and into generatePdf.
            PdfReportWriter fileWriter = new PdfReportWriter(ReportActivity.this, AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"));
            // Chart bitmaps are passed only when both charts exist and are visible; onCreate hides
            // both, so the writer gets nulls unless they were shown again afterwards.
            if (rrPeakChart == null || heartRateChart == null
                    || rrPeakChart.getVisibility() != View.VISIBLE
                    || heartRateChart.getVisibility() != View.VISIBLE) {
                fileWriter.generatePdf(null, null, AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"));
            } else {
                fileWriter.generatePdf(heartRateChart.getChartBitmap(), rrPeakChart.getChartBitmap(), AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"));
            }
            // The writer exposes the file it just wrote through the static lastPdfFile, which is
            // read right after generatePdf.
            reportPath1 = PdfReportWriter.lastPdfFile.getAbsolutePath();
            new HealthDatabase(ReportActivity.this);
        } else {
            reportPath1 = "";
        }
        // Unsynced records, marked "false" for instance by saveHealthData, are sent to the server
        // here, with a stored reportId put in as the entry id.
        if (record.syncStatus.equalsIgnoreCase("false")) {
            if (record.reportId != null && !record.reportId.isEmpty()) {
                reportData.data.get(0).id = record.reportId;
            }

            final HealthDatabaseModel syncedRecord = record;
            // Only an EcgPostResponse result counts as success: the record is marked synced, gets
            // the server id as reportId and is saved; any other result leaves it unsynced, so the
            // next build tries again.
            ApiCalling.updateEcgData(this, reportData, record, new ResultCallback2() {
                @Override
                public void onResult(Object data) {
                    if (data instanceof EcgPostResponse) {
                        EcgPostResponse response = (EcgPostResponse) data;
                        syncedRecord.syncStatus = "true";
                        syncedRecord.reportId = response.getData().getId();
                        database.updateHealth(syncedRecord);
                        // Device usage and review counts from the response refresh the
                        // paired-device table, which the credit check in onClick reads.
                        new PairedDeviceTable(appContext).updateDevice(response.getData().getAttributes().deviceId, response.getData().getAttributes().usageCount, response.getData().getAttributes().reviewCount, "");
                        DeviceInfo deviceInfo = AppUtils.getDeviceInfo(ReportActivity.this, reportData.data.get(0).attributes.deviceId);
                        if (deviceInfo != null) {
                            // The notification, built from the device id, the ecg key and the new
                            // report id, is sent on a separate thread with its result ignored, and
                            // only when AppUtils.getDeviceInfo finds the device.
                            new Thread() {
                                @Override
                                public void run() {
                                    ApiCalling.sendNotification(ReportActivity.this, AppUtils.buildNotifyModel(deviceInfo.deviceId, RecordKeys.ecgKey, response.getData().getId()), new ResultCallback2() {
                                        @Override
                                        public void onResult(Object data) {
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                }

            });
        }

        return reportPath1;

    }

    /**
     * Rebuilds an ECG PDF from the database: live ECG and unlisted classes load the user's latest
     * record and take its id as healthId, ECG history loads the record named by healthId. Lead
     * series, intervals, device and app details and lead codes are copied into the
     * MeasurementSession singleton, FileOperationsSingle writes the file, and the session is
     * reset. An unsynced record is then uploaded, and the new path is stored in reportPath.
     */
    public String buildEcgReportPath() throws DocumentException, IOException {
        Gson gson = new Gson();
        HealthDatabaseModel record;
        if (reportClass.equals("ECG")) {
            System.out.println("This is line 602");
            record = database.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            healthId = record.id;
        } else if (reportClass.equals("ECGhistoryFragment")) {
            System.out.println("This is line 613");
            record = database.getUserDetailsById(username, healthId).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            System.out.println("This is url I want 622");
        } else {
            System.out.println("This is line 625");
            record = database.getUserDetails(username).healthDatabaseModel;
            reportData = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            healthId = record.id;
        }
        String reportPath2 = "";
        if (reportPath2.isEmpty()) {
            System.out.println("This is line 640");
            MeasurementSession session = MeasurementSession.getInstance();

            // A null or empty lead leaves the matching session field as it was; session.reset()
            // after each build clears the singleton for the next one.
            if (reportData.data.get(0).attributes.lead1 != null && reportData.data.get(0).attributes.lead1.size() > 0) {
                session.ecgValues = reportData.data.get(0).attributes.lead1;
            }
            if (reportData.data.get(0).attributes.v1 != null && reportData.data.get(0).attributes.v1.size() > 0) {
                session.temperatureSeries = reportData.data.get(0).attributes.v1;
            }
            if (reportData.data.get(0).attributes.v2 != null && reportData.data.get(0).attributes.v2.size() > 0) {
                session.bloodPressureSeries = reportData.data.get(0).attributes.v2;
            }
            if (reportData.data.get(0).attributes.v3 != null && reportData.data.get(0).attributes.v3.size() > 0) {
                session.glucoseSeries = reportData.data.get(0).attributes.v3;
            }
            if (reportData.data.get(0).attributes.v4 != null && reportData.data.get(0).attributes.v4.size() > 0) {
                session.weightSeries = reportData.data.get(0).attributes.v4;
            }
            if (reportData.data.get(0).attributes.v5 != null && reportData.data.get(0).attributes.v5.size() > 0) {
                session.ageSeries = reportData.data.get(0).attributes.v5;
            }
            if (reportData.data.get(0).attributes.v6 != null && reportData.data.get(0).attributes.v6.size() > 0) {
                session.bmiSeries = reportData.data.get(0).attributes.v6;
            }
            if (reportData.data.get(0).attributes.lead2 != null && reportData.data.get(0).attributes.lead2.size() > 0) {
                session.ppgValues = reportData.data.get(0).attributes.lead2;
            }
            if (reportData.data.get(0).attributes.lead3 != null && reportData.data.get(0).attributes.lead3.size() > 0) {
                session.respirationValues = reportData.data.get(0).attributes.lead3;
            }
            if (reportData.data.get(0).attributes.avL != null && reportData.data.get(0).attributes.avL.size() > 0) {
                session.pulseSeries = reportData.data.get(0).attributes.avL;
            }
            if (reportData.data.get(0).attributes.avR != null && reportData.data.get(0).attributes.avR.size() > 0) {
                session.accelerationSeries = reportData.data.get(0).attributes.avR;
            }
            if (reportData.data.get(0).attributes.avF != null && reportData.data.get(0).attributes.avF.size() > 0) {
                session.rrSeries = reportData.data.get(0).attributes.avF;
            }
            if (reportData.data.get(0).attributes.longLead != null && reportData.data.get(0).attributes.longLead.size() > 0) {
                session.rawSeries = reportData.data.get(0).attributes.longLead;
            }
            System.out.println("This is line 687");
            // The record's feature name becomes the report title.
            session.reportTitle = record.featureName;
            session.diastolic = reportData.data.get(0).attributes.hr;
            session.pulse = reportData.data.get(0).attributes.pr;
            System.out.println("value Avarage ArrayList of PR in filepath is Empty Report Activity--------------------------" + session.pulse);
            session.spo2 = reportData.data.get(0).attributes.qt;
            session.glucose = reportData.data.get(0).attributes.qtc;
            session.deviceId = reportData.data.get(0).attributes.deviceId;
            session.temperature = reportData.data.get(0).attributes.qrs;
            session.systolic = reportData.data.get(0).attributes.batteryLevel;
            session.request = loadAccount(username);


            session.weight = reportData.data.get(0).attributes.minHR;
            session.height = reportData.data.get(0).attributes.maxHR;

            session.userId = reportData.data.get(0).attributes.deviceType;

            session.comment = reportData.data.get(0).attributes.symptoms;
            // Fields absent from the record fall back to defaults: firmware "1.0", and the running
            // app version, phone model and OS version from AppUtils.
            session.firmwareVersion = reportData.data.get(0).attributes.firmwareVersion != null ? reportData.data.get(0).attributes.firmwareVersion : "1.0";
            session.appVersion = reportData.data.get(0).attributes.appVersion != null ? reportData.data.get(0).attributes.appVersion : AppUtils.getAppVersion(getApplicationContext());
            session.deviceModel = reportData.data.get(0).attributes.phoneModel != null ? reportData.data.get(0).attributes.phoneModel : AppUtils.getPhoneModel();
            session.osVersion = reportData.data.get(0).attributes.osVersion != null ? reportData.data.get(0).attributes.osVersion : AppUtils.getOsVersion();
            session.hrvList = reportData.data.get(0).attributes.minnesotaArrayLead1;
            session.oxygenList = reportData.data.get(0).attributes.minneSotaArrayLeadII;
            session.ppgList = reportData.data.get(0).attributes.minneSotaArrayLeadv1;
            session.respirationList = reportData.data.get(0).attributes.minneSotaArrayLeadv2;
            session.accelerationList = reportData.data.get(0).attributes.minneSotaArrayV3;
            session.gyroList = reportData.data.get(0).attributes.minneSotaArrayV4;
            session.magnetList = reportData.data.get(0).attributes.minneSotaArrayV5;
            session.tempList = reportData.data.get(0).attributes.minneSotaArrayV6;
            // Null RR or heart-rate arrays become empty lists so the writer gets non-null lists.
            if (reportData.data.get(0).attributes.rrInterval != null) {
                session.rawDoubles = reportData.data.get(0).attributes.rrInterval;
            } else {
                session.rawDoubles = new ArrayList<>();
            }

            if (reportData.data.get(0).attributes.arrHR != null) {
                session.rawInts = reportData.data.get(0).attributes.arrHR;
            } else {
                session.rawInts = new ArrayList<>();
            }


            String createdTs = reportData.data.get(0).attributes.createdTs;
            // The static pdfFile is cleared before writing so the path read after generatePdf is
            // the one this call produced, and it is cleared again afterwards.
            FileOperationsSingle.pdfFile = null;
            FileOperationsSingle fileOperationsSingle = new FileOperationsSingle(this, AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"), session);
            // The filter runs only on records whose isConverted flag is false.
            if (!reportData.data.get(0).attributes.isConverted) {
                fileOperationsSingle.applyEcgFilter();
            }
            fileOperationsSingle.generatePdf(AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"));
            reportPath2 = FileOperationsSingle.pdfFile.getAbsolutePath();
            FileOperationsSingle.pdfFile = null;
            // reset clears the singleton so the next report starts from a clean session.
            session.reset();

        } else {
            System.out.println("This is line 736");
            file = new File(reportPath2);

            if (!file.exists()) {
                MeasurementSession session = MeasurementSession.getInstance();
                if (reportData.data.get(0).attributes.lead1 != null && reportData.data.get(0).attributes.lead1.size() > 0) {
                    session.ecgValues = reportData.data.get(0).attributes.lead1;
                }
                if (reportData.data.get(0).attributes.v1 != null && reportData.data.get(0).attributes.v1.size() > 0) {
                    session.temperatureSeries = reportData.data.get(0).attributes.v1;
                }
                if (reportData.data.get(0).attributes.v2 != null && reportData.data.get(0).attributes.v2.size() > 0) {
                    session.bloodPressureSeries = reportData.data.get(0).attributes.v2;
                }
                if (reportData.data.get(0).attributes.v3 != null && reportData.data.get(0).attributes.v3.size() > 0) {
                    session.glucoseSeries = reportData.data.get(0).attributes.v3;
                }
                if (reportData.data.get(0).attributes.v4 != null && reportData.data.get(0).attributes.v4.size() > 0) {
                    session.weightSeries = reportData.data.get(0).attributes.v4;
                }
                if (reportData.data.get(0).attributes.v5 != null && reportData.data.get(0).attributes.v5.size() > 0) {
                    session.ageSeries = reportData.data.get(0).attributes.v5;
                }
                if (reportData.data.get(0).attributes.v6 != null && reportData.data.get(0).attributes.v6.size() > 0) {
                    session.bmiSeries = reportData.data.get(0).attributes.v6;
                }
                if (reportData.data.get(0).attributes.lead2 != null && reportData.data.get(0).attributes.lead2.size() > 0) {
                    session.ppgValues = reportData.data.get(0).attributes.lead2;
                }
                if (reportData.data.get(0).attributes.lead3 != null && reportData.data.get(0).attributes.lead3.size() > 0) {
                    session.respirationValues = reportData.data.get(0).attributes.lead3;
                }
                if (reportData.data.get(0).attributes.avL != null && reportData.data.get(0).attributes.avL.size() > 0) {
                    session.pulseSeries = reportData.data.get(0).attributes.avL;
                }
                if (reportData.data.get(0).attributes.avR != null && reportData.data.get(0).attributes.avR.size() > 0) {
                    session.accelerationSeries = reportData.data.get(0).attributes.avR;
                }
                if (reportData.data.get(0).attributes.avF != null && reportData.data.get(0).attributes.avF.size() > 0) {
                    session.rrSeries = reportData.data.get(0).attributes.avF;
                }
                if (reportData.data.get(0).attributes.longLead != null && reportData.data.get(0).attributes.longLead.size() > 0) {
                    session.rawSeries = reportData.data.get(0).attributes.longLead;
                }

                System.out.println("This is line 785");
                session.reportTitle = record.featureName;
                session.diastolic = reportData.data.get(0).attributes.hr;
                session.pulse = reportData.data.get(0).attributes.pr;
                System.out.println("value Avarage ArrayList of PR in !file.exists() Report Activity--------------------------" + session.pulse);
                session.spo2 = reportData.data.get(0).attributes.qt;
                session.glucose = reportData.data.get(0).attributes.qtc;
                session.deviceId = reportData.data.get(0).attributes.deviceId;
                session.temperature = reportData.data.get(0).attributes.qrs;
                session.systolic = reportData.data.get(0).attributes.batteryLevel;
                session.request = loadAccount(username);

                session.weight = reportData.data.get(0).attributes.minHR;
                session.height = reportData.data.get(0).attributes.maxHR;
                session.userId = reportData.data.get(0).attributes.deviceType;
                session.comment = reportData.data.get(0).attributes.symptoms;
                session.firmwareVersion = reportData.data.get(0).attributes.firmwareVersion != null ? reportData.data.get(0).attributes.firmwareVersion : "1.0";
                session.appVersion = reportData.data.get(0).attributes.appVersion != null ? reportData.data.get(0).attributes.appVersion : AppUtils.getAppVersion(getApplicationContext());
                session.deviceModel = reportData.data.get(0).attributes.phoneModel != null ? reportData.data.get(0).attributes.phoneModel : AppUtils.getPhoneModel();
                session.osVersion = reportData.data.get(0).attributes.osVersion != null ? reportData.data.get(0).attributes.osVersion : AppUtils.getOsVersion();
                session.hrvList = reportData.data.get(0).attributes.minnesotaArrayLead1;
                session.oxygenList = reportData.data.get(0).attributes.minneSotaArrayLeadII;
                session.ppgList = reportData.data.get(0).attributes.minneSotaArrayLeadv1;
                session.respirationList = reportData.data.get(0).attributes.minneSotaArrayLeadv2;
                session.accelerationList = reportData.data.get(0).attributes.minneSotaArrayV3;
                session.gyroList = reportData.data.get(0).attributes.minneSotaArrayV4;
                session.magnetList = reportData.data.get(0).attributes.minneSotaArrayV5;
                session.tempList = reportData.data.get(0).attributes.minneSotaArrayV6;
                if (reportData.data.get(0).attributes.rrInterval != null) {
                    session.rawDoubles = reportData.data.get(0).attributes.rrInterval;
                } else {
                    session.rawDoubles = new ArrayList<>();
                }

                if (reportData.data.get(0).attributes.arrHR != null) {
                    session.rawInts = reportData.data.get(0).attributes.arrHR;
                } else {
                    session.rawInts = new ArrayList<>();
                }

                String createdTs = reportData.data.get(0).attributes.createdTs;
                FileOperationsSingle.pdfFile = null;
                FileOperationsSingle fileOperationsSingle = new FileOperationsSingle(this, AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"), session);
                if (!reportData.data.get(0).attributes.isConverted) {
                    fileOperationsSingle.applyEcgFilter();
                }
                fileOperationsSingle.generatePdf(AppUtils.parseDate(createdTs, "dd-MM-yyyy HH:mm:ss"));
                reportPath2 = FileOperationsSingle.pdfFile.getAbsolutePath();
                FileOperationsSingle.pdfFile = null;
                session.reset();


            }
        }
        // For an unsynced record the stored JSON is parsed again, so the upload sends the saved
        // record rather than in-memory changes, with a stored reportId reused as the entry id.
        if (record.syncStatus.equalsIgnoreCase("false")) {
            reportData = (new Gson()).fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
            if (record.reportId != null && !record.reportId.isEmpty()) {
                reportData.data.get(0).id = record.reportId;
            }

            final HealthDatabaseModel syncedRecord = record;
            // On an EcgPostResponse the record is marked synced with the server id. When aVL, aVR
            // and aVF all hold samples, healthJsonDataRaw is emptied before saving; device counts
            // are refreshed and a notification is sent as in the fitness builder.
            ApiCalling.uploadEcgData(getApplicationContext(), reportData, record,
                    new ResultCallback2() {
                        @Override
                        public void onResult(Object data) {

                            if (data instanceof EcgPostResponse) {
                                EcgPostResponse response = (EcgPostResponse) data;
                                syncedRecord.reportId = response.getData().getId();
                                syncedRecord.syncStatus = "true";
                                if (reportData.data.get(0).attributes.avL != null && reportData.data.get(0).attributes.avR != null && reportData.data.get(0).attributes.avF != null) {
                                    if (reportData.data.get(0).attributes.avL.size() > 0 && reportData.data.get(0).attributes.avR.size() > 0 && reportData.data.get(0).attributes.avF.size() > 0) {
                                        syncedRecord.healthJsonDataRaw = "";
                                    }
                                }

                                database.updateHealth(syncedRecord);

                                new PairedDeviceTable(appContext).updateDevice(response.getData().getAttributes().deviceId, response.getData().getAttributes().usageCount, response.getData().getAttributes().reviewCount, "");
                                DeviceInfo deviceInfo = AppUtils.getDeviceInfo(ReportActivity.this, reportData.data.get(0).attributes.deviceId);
                                if (deviceInfo != null) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            ApiCalling.sendNotification(ReportActivity.this, AppUtils.buildNotifyModel(deviceInfo.deviceId, RecordKeys.ecgKey, response.getData().getId()), new ResultCallback2() {
                                                @Override
                                                public void onResult(Object data) {
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }

                        }

                    });
        }


        // The field keeps the latest built path; ReportTask's sendReview step sets it again from
        // its result.
        reportPath = reportPath2;

        System.out.println("this is file path of ecg " + reportPath2 + "     this is   " + reportPath);
        return reportPath2;
    }

    /**
     * After a payment, the PDF for the current class is rebuilt on the calling thread and opened.
     * An exception from the ECG builder is dropped, and then no PDF opens.
     */
    @Override
    public void onPaymentSuccess(String s) {
        if (reportClass.equals("FITNESS") || reportClass.equals("StressHistoryFragment")) {

            openPdf(buildFitnessReportPath());
        } else {
            try {
                openPdf(buildEcgReportPath());
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onPaymentError(int i, String s) {

    }

    /**
     * The toolbar home button closes the screen; the superclass still receives the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Refreshes reviewCount from countUnsyncedFullReports on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reviewCount = database.countUnsyncedFullReports();

    }

    /**
     * Keeps firstTime, the flag that openPdf clears, across recreation so a recreated screen does
     * not post the same PDF to the server again; onRestoreInstanceState reads it back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFirstTime", firstTime);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        firstTime = savedInstanceState.getBoolean("isFirstTime");
    }
}
