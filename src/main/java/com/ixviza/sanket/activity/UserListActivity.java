/*
 * Lets the user pick who owns a finished measurement (the logged-in account on the main card or a
 * secondary user from the list), then saves the record locally and uploads it, and finally opens a
 * report screen. init reads the "class" extra into featureClass, and that key picks the branch in
 * both onClick (card tap) and processSelectedUser (row tap). Blood pressure, SpO2, temperature,
 * cholesterol and sugar are built at once into a HealthDatabaseModel whose healthJsonData holds
 * the request JSON. Each is then uploaded through Retrofit or, when offline, inserted unsynced.
 * ECG and stress records first pass through a symptom dialog and then an AsyncTask that posts the
 * shared MeasurementSession data. The ScanSession and MeasurementSession singletons carry the
 * measured values in, and both are reset or updated here as records are finished.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.AftResponse;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.Links;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;
import com.ixviza.sanket.model.bloodPressure.BPAttributes;
import com.ixviza.sanket.model.bloodPressure.BPData;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.bloodPressure.BPDataResponse;
import com.ixviza.sanket.model.bloodPressure.BPInclude;
import com.ixviza.sanket.model.bloodPressure.BPMeta;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.model.spo2.Attributes;
import com.ixviza.sanket.model.spo2.Data;
import com.ixviza.sanket.model.spo2.Include;
import com.ixviza.sanket.model.spo2.Meta;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.spo2.SPO2DataResponse;
import com.ixviza.sanket.model.temperature.TemperatureAttributes;
import com.ixviza.sanket.model.temperature.TemperatureData;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.ixviza.sanket.model.temperature.TemperatureDataResponse;
import com.ixviza.sanket.model.temperature.TemperatureInclude;
import com.ixviza.sanket.model.temperature.TemperatureMeta;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;

import app.ecg.upload.PdfReportWriter;
import app.ecg.upload.ReportSession;

import app.util.AppUtils;
import app.util.MeasurementSession;
import app.util.ScanSession;
import util.DeviceInfo;
import util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import listener.SecondaryUserListener;

import callback.ResultCallback2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.adapter.SecondaryUserAdapter;

import api.ApiClient;
import api.CertPinnedApiProvider;

import device.DeviceFlags;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Acts as click listener for the add-user button, the back button and the main account card, all
 * registered in init. It is also the SecondaryUserListener the adapter calls for row taps. Both
 * entry points lead to the same per-feature save logic. The card saves under the name shown in
 * usernameText, and a row saves under that row's username.
 */
public class UserListActivity extends BaseActivity implements View.OnClickListener, SecondaryUserListener {

    private RecyclerView userListView;

    /**
     * Intent extras kept for the bp, spo2, temperature and the three Measure*Fragment flows.
     * onClick forwards them unchanged to the sign-up screen for sugar, cholesterol and for bp when
     * the ScanSession patient id is empty.
     */
    private Bundle extras;

    /**
     * Rows shown by the adapter. init appends one row per secondary account before onCreate builds
     * the adapter. The adapter wraps this same list object, so those rows appear once setAdapter
     * runs in onCreate.
     */
    private List<SecondaryUserHistoryModel> userHistory;
    private SecondaryUserAdapter adapter;

    private CardView userListCard;

    private String ecgRawJson;
    /**
     * Holds the most recently created instance, assigned in onCreate. The lint suppression covers
     * a static field that refers to an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static UserListActivity instance;
    private String tag = UserListActivity.class.getSimpleName();

    private JsonApiRequest apiRequest;
    /**
     * Reference to the ScanSession singleton. Each vitals branch re-reads
     * ScanSession.getInstance() before building its request. init writes the parsed BP readings
     * into it for the MeasureBPFragment flow.
     */
    private ScanSession vitalsData;
    /**
     * Owner of the record being saved. It is set from the tapped row in onUserSelected or from
     * usernameText on a card click. The sync tasks read it to look up the account request, and the
     * report intents use it to label the report.
     */
    private String username = "";
    /**
     * Feature key that picks the branch in onClick, processSelectedUser and
     * onRequestPermissionsResult. init copies it from the "class" extra and rewrites the three
     * Measure*Fragment names to bp, cholesterol or sugar.
     */
    String featureClass = "";
    Context context;
    private CircleImageView selectView;
    /**
     * BP, cholesterol and sugar readings arrive as strings from intent extras. Cholesterol and
     * sugar values are parsed only when a record is built, so a bad value fails at save time
     * rather than in init.
     */
    String systolicValue;
    String diastolicValue, bpDate, bpTime;
    String ldlValue;
    String hdlValue;
    String triValue;
    String cholesterolDate, cholesterolTime;
    String sugarLevel;
    String sugarType;
    String sugarDate, sugarTime;
    /**
     * Measurement time from the "timestamp" extra. Only the three Measure*Fragment flows set it,
     * so it stays null for the others, and the bp branches then fall back to the current time.
     */
    String timestamp;
    AccountDatabase accountDb;
    List<Links> linksList;
    HealthDatabase healthDb;
    PairedDeviceTable deviceDb;
    HealthDatabaseModel healthModel;
    List<AccountDatabaseModel> secondaryAccounts;
    RelativeLayout emptyLayout;

    /**
     * Set by postToServer from the HTTP status: true below 400, false from 400 up.
     */
    boolean requestSucceeded;
    ResultCallback2 responseCallback;
    TextView usernameText, nameText;
    AccountDatabaseModel accountModel5, userAccount;
    JsonApiRequest jsonRequest;
    DataBody dataBody;
    RequestAttributes requestAttributes;
    /**
     * MeasurementSession singleton shared with the ECG and stress paths. Symptom text, the account
     * request and server-processed lead data are written into it, and it is reset once a report
     * opens.
     */
    MeasurementSession ecgData;
    ProgressBar progressBar;
    private SessionManager sessionManager;
    String pendingValue = "";
    private String selectedSymptoms = "";
    private String[] symptoms;
    /**
     * One flag per symptom, passed to setMultiChoiceItems so ticks survive between showings of the
     * dialog. Its length must match R.array.symptoms_array, because the Ok handler reads both
     * arrays by the same index.
     */
    boolean[] symptomChecked = {false, false, false, false, false, false, false, false}; // tracks which symptoms are checked
    /**
     * Device whose review quota the consultation flow checks. It starts from the "deviceId" extra
     * and is replaced by the first device needing review when the current one has none left.
     */
    private String deviceId = "";
    private ArrayList<Double> heartRateValues = new ArrayList<>();
    Button addUserButton;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        context = this;
        userHistory = new ArrayList<>();
        // init fills userHistory and sets featureClass. It must run after userHistory is created
        // on the line above and before the adapter is built around that list.
        init();
        ecgData = MeasurementSession.getInstance();
        instance = this;
        // Passing this as the listener routes row taps to onUserSelected.
        adapter = new SecondaryUserAdapter(this, userHistory, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        userListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userListView.setItemAnimator(new DefaultItemAnimator());
        userListView.setAdapter(adapter);
        // Loaded after init. Only the symptom dialog reads this array, and that dialog opens from
        // a click, never during onCreate.
        symptoms = getResources().getStringArray(R.array.symptoms_array);
        // Without a deviceId extra the field stays the empty string. showReviewPlanExpired tests
        // that value with isEmpty.
        if (getIntent().getStringExtra("deviceId") != null) {
            deviceId = getIntent().getStringExtra("deviceId");
        }
    }

    @Override
    public void onUserSelected(SecondaryUserHistoryModel model) {
        // The row's username is stored even when the tap is ignored. The card branch makes
        // userListCard non-clickable once a card save starts, so a later row tap does nothing
        // more. Otherwise the add button is disabled so sign-up cannot begin while this record is
        // processed.
        username = model.getUsername();
        if (userListCard.isClickable()) {
            addUserButton.setEnabled(false);
            processSelectedUser(model);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK finishes this screen and relaunches it with the same
        // intent. init then runs again and re-reads the secondary accounts from AccountDatabase,
        // so a newly added user shows in the list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. The confirm dialog's callback receives a Boolean:
        // true finishes the activity, false dismisses the shared AppUtils.dialog.
        // super.onBackPressed is not called.
        try {
            AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit?", true, true, "Yes", "No", new ResultCallback2() {
                @Override
                public void onResult(Object o) {
                    Boolean status = (Boolean) o;
                    if (status) {
                        finish();
                    } else {
                        AppUtils.dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Consultation sign-up forwards the ECG file path, the device id and the logged-in user
        // name so the new secondary user can carry on into consultation. The other features
        // forward only what their own flow needs.
        if (id == R.id.button_user_add) {
            if (featureClass.equalsIgnoreCase("consultation")) {
                Intent s = new Intent(this, SecondayUserSignUpActivity.class);
                s.putExtra("class", featureClass);
                s.putExtra("ecg_file_path", getIntent().getStringExtra("ecg_file_path"));
                s.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                s.putExtra("user name", sessionManager.getValue("header user name"));
                s.putExtra("date", AppUtils.formatTimestamp(System.currentTimeMillis()));
                s.putExtra("featureType", "External ECG Report");
                startActivity(s);
            } else {
                Intent in = new Intent(this, SecondayUserSignUpActivity.class);
                in.putExtra("class", featureClass);
                switch (featureClass) {
                    case "bp":
                        // With an empty ScanSession patient id, the original BP extras go along,
                        // including readings and timestamp. Otherwise only the current time is
                        // sent. extras is non-null here because init stores it for both bp and
                        // MeasureBPFragment.
                        if (ScanSession.getInstance().patientId.isEmpty()) {
                            in.putExtras(extras);
                        } else
                            in.putExtra("timestamp", AppUtils.formatTimestamp(System.currentTimeMillis()));
                        break;
                    case "sugar":
                    // extras is always set for these two keys. init produces sugar and cholesterol
                    // only from the MeasureSugarFragment and MeasureCholesterolFragment cases, and
                    // both of those read getExtras.
                    case "cholesterol":
                        in.putExtras(extras);
                        break;
                    case "from_spo2":
                        in.putExtra("timestamp", AppUtils.formatTimestamp(System.currentTimeMillis()));
                        break;
                    // ECG and stress sign-ups carry the device id read in onCreate, which may be
                    // the empty string.
                    case "from_ecg":
                        in.putExtra("deviceId", deviceId);
                        break;
                    case "from_stress":
                        in.putExtra("deviceId", deviceId);
                        break;
                    case "from_temperature":
                        in.putExtra("timestamp", AppUtils.formatTimestamp(System.currentTimeMillis()));
                        break;
                }
                startActivity(in);
            }
        } else if (id == R.id.button_user_list_back) {
            try {
                AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit?", true, true, "Yes", "No", new ResultCallback2() {
                    @Override
                    public void onResult(Object o) {
                        Boolean status = (Boolean) o;
                        if (status) {
                            finish();
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.cardview_user_list) {
            Log.e("TAG", "onClick: save cardview user list");
            Log.e("TAG", "onClick: " + featureClass);
            // While AppUtils.isUploading is true the tap is ignored. Otherwise the card and both
            // buttons are disabled first. That stops a second tap, or a row tap (onUserSelected
            // checks isClickable), from starting another save of the same measurement.
            if (!AppUtils.isUploading) {
                userListCard.setClickable(false);
                addUserButton.setEnabled(false);
                backButton.setEnabled(false);
                // The card saves under whatever usernameText shows. init sets it to the logged-in
                // user or to the session's "selected" value.
                username = usernameText.getText().toString();
                switch (featureClass) {
                    case "cholesterol":
                        // Builds one DataBody of type cholesterol inside a
                        // JsonApiRequestWithListData. Its JSON is kept in the model for local
                        // storage, and the same request object is uploaded. For example, extras
                        // ldl "100", hdl "45" and tri "150" become integer attributes 100, 45 and
                        // 150.
                        try {
                            final HealthDatabaseModel model = new HealthDatabaseModel();
                            model.healthType = featureClass;
                            long time = System.currentTimeMillis();
                            model.timeStamp = timestamp;
                            model.userName = usernameText.getText().toString();
                            requestAttributes = new RequestAttributes();
                            requestAttributes.username = usernameText.getText().toString();
                            requestAttributes.createdTs = timestamp;
                            // The ldl, hdl and tri extras must hold integer strings, since
                            // Integer.parseInt throws NumberFormatException for null or any other
                            // text.
                            requestAttributes.ldl = Integer.parseInt(ldlValue);
                            requestAttributes.hdl = Integer.parseInt(hdlValue);
                            requestAttributes.tri = Integer.parseInt(triValue);
                            dataBody = new DataBody();
                            dataBody.attributes = requestAttributes;
                            dataBody.type = featureClass;
                            dataBody.id = "0";
                            final List<DataBody> data = new ArrayList<>();
                            data.add(dataBody);
                            JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                            request.data = data;
                            model.featureName = featureClass;
                            // Gson turns the request into a JSON tree and then a string.
                            // HealthDatabase keeps this string copy, while uploadCholesterolReport
                            // sends the request object itself.
                            model.healthJsonData = new Gson().toJsonTree(request).toString();
                            model.healthType = featureClass;
                            // Every record starts unsynced. Only a successful upload callback sets
                            // "true" before inserting it.
                            model.syncStatus = "false";
                            // createdTs is the extra's timestamp passed through
                            // AppUtils.reformatDate with the pattern given here. timeStamp keeps
                            // the value as received.
                            model.createdTs = AppUtils.reformatDate(timestamp, "yyyy-MM-ddhh:mma");
                            //save & show
                            if (AppUtils.isNetworkAvailable(context)) {
                                String networkType = AppUtils.getNetworkType(context);
                                if (networkType.equals("2G")) {
                                    AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                                    slowInternetDialog.setCancelable(false);
                                    slowInternetDialog.setTitle("Poor Internet Connection");
                                    slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                                    slowInternetDialog.setMessage("Do you still want to proceed ?");
                                    slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            uploadCholesterolReport(request, model);
                                        }
                                    });
                                    slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = slowInternetDialog.create();
                                    alert.show();
                                } else {
                                    uploadCholesterolReport(request, model);
                                }
                            } else {
                                model.syncStatus = "false";
                                healthDb.insertHealth(model);
                                Intent reportIntent = new Intent(this, ReportOthersActivity.class);
                                reportIntent.putExtra("class", "MeasureCholesterolFragment");
                                reportIntent.putExtra("username", username);
                                reportIntent.putExtra("date", timestamp);
                                reportIntent.putExtra("featureType", featureClass);
                                startActivity(reportIntent);
                                finish();
                            }
                        } catch (NullPointerException e) {
                            Intent reportIntent = new Intent(context, ReportOthersActivity.class);
                            context.startActivity(reportIntent);
                            ((Activity) context).finish();
                        }
                        break;
                    case "sugar":
                        try {
                            final HealthDatabaseModel model = new HealthDatabaseModel();
                            model.healthType = featureClass;
                            long time = System.currentTimeMillis();
                            model.timeStamp = timestamp;
                            model.userName = usernameText.getText().toString();
                            requestAttributes = new RequestAttributes();
                            requestAttributes.username = usernameText.getText().toString();
                            requestAttributes.createdTs = timestamp;
                            // A missing sugarLevel makes Double.parseDouble throw
                            // NullPointerException, which the handler below turns into an empty
                            // report. Otherwise the value must be numeric text; for example "5.6"
                            // becomes 5.6. The sugarType string is sent as is.
                            requestAttributes.value = Double.parseDouble(sugarLevel);
                            requestAttributes.type = sugarType;
                            dataBody = new DataBody();
                            dataBody.attributes = requestAttributes;
                            dataBody.type = featureClass;
                            dataBody.id = "0";
                            final List<DataBody> data = new ArrayList<>();
                            data.add(dataBody);
                            JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                            request.data = data;
                            model.featureName = featureClass;
                            model.healthJsonData = new Gson().toJsonTree(request).toString();
                            model.healthType = featureClass;
                            model.syncStatus = "false";
                            model.createdTs = AppUtils.reformatDate(timestamp, "yyyy-MM-ddhh:mma");
                            //save & show
                            if (AppUtils.isNetworkAvailable(context)) {
                                String networkType = AppUtils.getNetworkType(context);
                                if (networkType.equals("2G")) {
                                    AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                                    slowInternetDialog.setCancelable(false);
                                    slowInternetDialog.setTitle("Poor Internet Connection");
                                    slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                                    slowInternetDialog.setMessage("Do you still want to proceed ?");
                                    slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            uploadSugarReport(request, model);
                                        }
                                    });
                                    slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = slowInternetDialog.create();
                                    alert.show();
                                } else uploadSugarReport(request, model);
                            } else {
                                model.syncStatus = "false";
                                healthDb.insertHealth(model);
                                Intent reportIntent = new Intent(this, ReportOthersActivity.class);
                                reportIntent.putExtra("class", "MeasureSugarFragment");
                                reportIntent.putExtra("username", username);
                                reportIntent.putExtra("featureType", featureClass);
                                reportIntent.putExtra("date", timestamp);
                                startActivity(reportIntent);
                                finish();
                            }
                        } catch (NullPointerException e) {
                            Intent reportIntent = new Intent(context, ReportOthersActivity.class);
                            context.startActivity(reportIntent);
                            ((Activity) context).finish();
                        }
                        break;
                    case "from_temperature":
                        try {
                            // Unlike cholesterol and sugar, the temperature record uses the
                            // current time, not the timestamp extra. Its attributes come from
                            // ScanSession fields plus the Android id, device model and OS version.
                            vitalsData = ScanSession.getInstance();
                            final HealthDatabaseModel model = new HealthDatabaseModel();
                            model.healthType = featureClass;
                            model.timeStamp = AppUtils.formatTimestamp(System.currentTimeMillis());
                            model.userName = usernameText.getText().toString();
                            ArrayList<TemperatureData> temperatureDatalist = new ArrayList<TemperatureData>();
                            TemperatureData temperatureData = new TemperatureData();
                            temperatureData.setTemperatureAttributes(new TemperatureAttributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, model.timeStamp, vitalsData.patientId, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(),
                                    vitalsData.bmiValue, vitalsData.heightValues, model.userName));
                            // The id and empty meta and include objects fill the request shape the
                            // temperature endpoint takes. uploadTemperatureReport later parses the
                            // stored JSON back into the same TemperatureDataRequest type.
                            temperatureData.setId("string");
                            temperatureData.setTemperatureMeta(new TemperatureMeta());
                            temperatureData.setType("TEMPERATURE");
                            temperatureDatalist.add(temperatureData);
                            TemperatureDataRequest temperatureRequest = new TemperatureDataRequest();
                            temperatureRequest.setData(temperatureDatalist);
                            temperatureRequest.setTemperatureInclude(new TemperatureInclude());
                            temperatureRequest.setTemperatureMeta(new TemperatureMeta());
                            model.featureName = featureClass;
                            model.healthJsonData = new Gson().toJson(temperatureRequest);
                            Log.d("tempJsonString : ", model.healthJsonData);
                            // healthType is first set to the feature key and then overwritten. The
                            // stored record therefore has healthType TEMPERATURE while featureName
                            // keeps from_temperature.
                            model.healthType = "TEMPERATURE";
                            model.syncStatus = "false";
                            model.createdTs = AppUtils.reformatDate(model.timeStamp, "yyyy-MM-ddhh:mma");
                            //save & show
                            if (AppUtils.isNetworkAvailable(context)) {
                                String networkType = AppUtils.getNetworkType(context);
                                if (networkType.equals("2G")) {
                                    AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                                    slowInternetDialog.setCancelable(false);
                                    slowInternetDialog.setTitle("Poor Internet Connection");
                                    slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                                    slowInternetDialog.setMessage("Do you still want to proceed ?");
                                    slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            uploadTemperatureReport(model);
                                        }
                                    });
                                    slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = slowInternetDialog.create();
                                    alert.show();
                                } else uploadTemperatureReport(model);
                            } else {
                                model.syncStatus = "false";
                                healthDb.insertHealth(model);
                                Intent temperature = new Intent(this, MultiVitalReportActivity.class);
                                temperature.putExtra("class", "from_temperature");
                                temperature.putExtra("username", usernameText.getText().toString());
                                temperature.putExtra("featureType", featureClass);
                                temperature.putExtra("date", timestamp);
                                startActivity(temperature);
                                finish();
                            }
                        } catch (NullPointerException e) {
                            Log.e("TAG", "onClick: " + e.getMessage());
                            Intent reportIntent = new Intent(context, ReportOthersActivity.class);
                            context.startActivity(reportIntent);
                            ((Activity) context).finish();
                        }
                        break;
                    case "from_spo2":

                        try {
                            vitalsData = ScanSession.getInstance();
                            // A session count of exactly 100 is stored as 99 before it goes into
                            // the attributes. For example, 100 is sent as 99, while 98 or 101 pass
                            // unchanged. The clamp writes to the shared ScanSession, so later
                            // readers also see 99.
                            if (vitalsData.sessionCount == 100)
                                vitalsData.sessionCount = 99;
                            final HealthDatabaseModel model = new HealthDatabaseModel();
                            model.healthType = "SPO2";
                            model.timeStamp = AppUtils.formatTimestamp(System.currentTimeMillis());
                            model.userName = usernameText.getText().toString();
                            ArrayList<Data> spo2Datalist = new ArrayList<Data>();
                            Data spo2Data = new Data();
                            spo2Data.setAttributes(new Attributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, model.timeStamp, vitalsData.patientId, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(),
                                    vitalsData.sessionCount, vitalsData.pulseValues, vitalsData.spo2Values, model.userName));

                            spo2Data.setId("string");
                            spo2Data.setMeta(new Meta());
                            spo2Data.setType("SPO2");
                            spo2Datalist.add(spo2Data);
                            SPO2DataRequest spo2Request = new SPO2DataRequest();
                            spo2Request.setData(spo2Datalist);
                            spo2Request.setInclude(new Include());
                            spo2Request.setMeta(new Meta());
                            model.featureName = featureClass;
                            model.healthJsonData = new Gson().toJson(spo2Request);
                            model.healthType = "SPO2";
                            model.syncStatus = "false";
                            // createdTs takes the formatted time as is, without the reformatDate
                            // step the temperature branch applies.
                            model.createdTs = model.timeStamp;
                            //save & show
                            if (AppUtils.isNetworkAvailable(context)) {
                                String networkType = AppUtils.getNetworkType(context);
                                if (networkType.equals("2G")) {
                                    AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                                    slowInternetDialog.setCancelable(false);
                                    slowInternetDialog.setTitle("Poor Internet Connection");
                                    slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                                    slowInternetDialog.setMessage("Do you still want to proceed ?");
                                    slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            uploadSpo2Report(model);
                                        }
                                    });
                                    slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = slowInternetDialog.create();
                                    alert.show();
                                } else uploadSpo2Report(model);
                            } else {
                                model.syncStatus = "false";
                                healthDb.insertHealth(model);
                                Intent spo2 = new Intent(this, MultiVitalReportActivity.class);
                                spo2.putExtra("class", "from_spo2");
                                spo2.putExtra("username", usernameText.getText().toString());
                                spo2.putExtra("featureType", featureClass);
                                spo2.putExtra("date", model.timeStamp);
                                startActivity(spo2);
                                finish();
                            }
                        } catch (NullPointerException e) {
                            Log.e("TAG", "onClick: " + e.getMessage());
                            Intent reportIntent = new Intent(context, ReportOthersActivity.class);
                            // The SpO2 fallback report gets class from_spo2, so the report screen
                            // still knows the feature without other extras.
                            reportIntent.putExtra("class", "from_spo2");
                            context.startActivity(reportIntent);
                            ((Activity) context).finish();
                        }
                        break;
                    case "bp":
                        try {
                            vitalsData = ScanSession.getInstance();
                            final HealthDatabaseModel model = new HealthDatabaseModel();
                            model.healthType = "bp";
                            long time = System.currentTimeMillis();
                            // A null timestamp falls back to the current time; this is the case
                            // for every flow except MeasureBPFragment. A record from that fragment
                            // therefore keeps the time the reading was taken.
                            if (timestamp == null) {
                                model.timeStamp = AppUtils.formatTimestamp(time);
                            } else {
                                model.timeStamp = timestamp;
                            }
                            model.userName = usernameText.getText().toString();
                            ArrayList<BPData> bpDatalist = new ArrayList<BPData>();
                            BPData bpdata = new BPData();
                            // pulseCount and glucoseCount here are the values init parsed from the
                            // diastolic and systolic extras in the MeasureBPFragment flow.
                            // DeviceFlags.systolic and diastolic are read from static state. The
                            // two averages come from AppUtils over the same ScanSession.
                            bpdata.setBPAttributes(new BPAttributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, model.timeStamp, vitalsData.patientId, vitalsData.pulseCount, vitalsData.glucoseValues, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(), vitalsData.glucoseCount,
                                    vitalsData.temperatureValues, vitalsData.weightValues, model.userName, vitalsData.lastError, DeviceFlags.systolic, DeviceFlags.diastolic, String.valueOf(AppUtils.computeAverageGlucose(vitalsData)), String.valueOf(AppUtils.computeAverageTemperature(vitalsData))));
                            bpdata.setId("string");
                            bpdata.setBPMeta(new BPMeta());
                            bpdata.setType("BLOOD_PRESSURE");
                            bpDatalist.add(bpdata);
                            BPDataRequest bpRequest = new BPDataRequest();
                            bpRequest.setData(bpDatalist);
                            bpRequest.setBPInclude(new BPInclude());
                            bpRequest.setBPMeta(new BPMeta());
                            model.featureName = featureClass;
                            model.healthJsonData = new Gson().toJson(bpRequest);
                            model.healthType = "bp";
                            model.syncStatus = "false";
                            model.createdTs = model.timeStamp;
                            //save & show
                            if (AppUtils.isNetworkAvailable(context)) {
                                String networkType = AppUtils.getNetworkType(context);
                                if (networkType.equals("2G")) {
                                    AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                                    slowInternetDialog.setCancelable(false);
                                    slowInternetDialog.setTitle("Poor Internet Connection");
                                    slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                                    slowInternetDialog.setMessage("Do you still want to proceed ?");
                                    slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            uploadBpReport(model);
                                        }
                                    });
                                    slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = slowInternetDialog.create();
                                    alert.show();
                                } else uploadBpReport(model);
                            } else {
                                model.syncStatus = "false";
                                healthDb.insertHealth(model);
                                Intent bp = new Intent(this, MultiVitalReportActivity.class);
                                bp.putExtra("class", "bp");
                                bp.putExtra("username", usernameText.getText().toString());
                                bp.putExtra("featureType", featureClass);
                                bp.putExtra("date", timestamp);
                                startActivity(bp);
                                finish();

                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException in the BP branch opens
                            // MultiVitalReportActivity without extras. The cholesterol and sugar
                            // branches open ReportOthersActivity instead.
                            Intent reportIntent = new Intent(context, MultiVitalReportActivity.class);
                            context.startActivity(reportIntent);
                            ((Activity) context).finish();
                        }
                        break;
                    case "from_ecg":
                        // ECG and stress records are not built here. The symptom dialog collects a
                        // comment first and then starts EcgSyncTask or FitnessSyncTask.
                        showSymptomDialog("from_ecg");
                        break;
                    case "from_stress":
                        showSymptomDialog("from_stress");
                        break;
                }
            }
        }
    }

    /**
     * Shows a non-cancellable multi-choice list. Both Ok and Skip store a comment on the
     * MeasurementSession and start the matching sync task. If storage permission is missing they
     * request it instead, and onRequestPermissionsResult starts the task on a grant. The parameter
     * shadows the featureClass field.
     */
    public void showSymptomDialog(String featureClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Symptoms")
                .setCancelable(false)
                .setMultiChoiceItems(symptoms, symptomChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Update the selected state of the corresponding item
                        symptomChecked[which] = isChecked;
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the ticked symptom names with commas, in list order. For example,
                        // ticks at positions 0 and 3 give symptoms[0] + "," + symptoms[3], and no
                        // ticks give an empty string.
                        selectedSymptoms = "";
                        for (int i = 0; i < symptomChecked.length; i++) {
                            if (symptomChecked[i]) {
                                if (selectedSymptoms.trim().isEmpty()) {
                                    selectedSymptoms = symptoms[i];
                                } else {
                                    String selectedItem = symptoms[i];
                                    selectedSymptoms += "," + selectedItem;
                                }
                            }
                        }
                        if (featureClass.equalsIgnoreCase("from_ecg")) {
                            // The comment must be on the session before the task starts, because
                            // the task builds the record from the session.
                            ecgData.comment = selectedSymptoms;
                            // Without storage permission only the request is made. The task then
                            // starts only if the grant arrives in onRequestPermissionsResult with
                            // request code 1000.
                            if (!AppUtils.hasStoragePermission(UserListActivity.this)) {
                                AppUtils.requestPermission(UserListActivity.this);
                            } else {
                                Log.v("GTRS", "Genewrat");
                                new EcgSyncTask(UserListActivity.this).execute();
                            }
                        } else {
                            MeasurementSession.getInstance().comment = selectedSymptoms;
                            if (!AppUtils.hasStoragePermission(UserListActivity.this)) {
                                AppUtils.requestPermission(UserListActivity.this);
                            } else {
                                new FitnessSyncTask().execute();
                            }
                        }
                    }
                }).setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Skip clears the comment but leaves symptomChecked as it was, so
                        // reopening the dialog shows the earlier ticks.
                        selectedSymptoms = "";
                        if (featureClass.equalsIgnoreCase("from_ecg")) {
                            ecgData.comment = selectedSymptoms;
                            if (!AppUtils.hasStoragePermission(UserListActivity.this)) {
                                AppUtils.requestPermission(UserListActivity.this);
                            } else {
                                new EcgSyncTask(UserListActivity.this).execute();
                            }
                        } else {
                            MeasurementSession.getInstance().comment = selectedSymptoms;
                            if (!AppUtils.hasStoragePermission(UserListActivity.this)) {
                                AppUtils.requestPermission(UserListActivity.this);
                            } else {
                                new FitnessSyncTask().execute();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Wires views and listeners and creates the database helpers. It then fills the header with
     * the logged-in account, normalises featureClass from the intent, and loads the secondary
     * accounts into userHistory.
     */
    private void init() {
        emptyLayout = findViewById(R.id.relativeLayout);
        userListView = findViewById(R.id.recycler_userList);
        userListCard = findViewById(R.id.cardview_user_list);
        selectView = findViewById(R.id.cb_select);
        addUserButton = findViewById(R.id.button_user_add);
        backButton = findViewById(R.id.button_user_list_back);
        backButton.setTypeface(AppUtils.getAppTypeface(UserListActivity.this));
        backButton.setOnClickListener(this);
        addUserButton.setOnClickListener(this);
        usernameText = findViewById(R.id.text_userList_username);
        nameText = findViewById(R.id.text_userList_name);
        TextView title = findViewById(R.id.textView4);
        TextView title2 = findViewById(R.id.text_title_user_list);
        addUserButton.setEnabled(true);
        backButton.setEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        sessionManager = new SessionManager(this);
        userAccount = new AccountDatabaseModel();
        accountDb = new AccountDatabase(this);
        accountModel5 = new AccountDatabaseModel();
        healthDb = new HealthDatabase(this);
        deviceDb = new PairedDeviceTable(this);
        healthModel = new HealthDatabaseModel();
        jsonRequest = new JsonApiRequest();
        dataBody = new DataBody();
        requestAttributes = new RequestAttributes();
        userListCard.setOnClickListener(this);

        // The logged-in account is found by the session's "header user name". Its stored JSON is
        // parsed into a JsonApiRequest so linksList can be read from its attributes.
        userAccount = accountDb.getAccount(sessionManager.getValue("header user name"));
        /**convert account string to json object and get links*/
        apiRequest = new JsonApiRequest();
        if (userAccount.accountJsonData != null) {
            apiRequest = new Gson().fromJson(userAccount.accountJsonData, JsonApiRequest.class);
            linksList = apiRequest.data.attributes.linksList;
        }

        if (userAccount != null) {
            usernameText.setText(sessionManager.getValue("header user name"));
            nameText.setText(userAccount.name + " " + userAccount.lastname);
        }
        // When the session holds a "selected" user that differs from the header name, that user is
        // shown instead. A card click then saves under that name.
        if (sessionManager.getValue("selected") != "") {
            if (sessionManager.getValue("selected") != usernameText.getText().toString()) {
                sessionManager.getValue("selected");
                usernameText.setText(sessionManager.getValue("selected"));
            }
        } else sessionManager.getValue("header user name");
        // The intent must carry a "class" extra, because switching on a null String throws
        // NullPointerException. Values not listed, such as consultation, are kept as given.
        featureClass = getIntent().getStringExtra("class");
        Log.d(tag, "feature_type" + featureClass);
        switch (featureClass) {
            case "bp":
                featureClass = "bp";
                extras = getIntent().getExtras();
                break;
            // Assigning the literal again leaves featureClass as an interned constant. That is why
            // the == comparisons in onRequestPermissionsResult hold for from_ecg and from_stress.
            case "from_ecg":
                featureClass = "from_ecg";
                break;
            case "from_stress":
                featureClass = "from_stress";
                break;
            case "from_spo2":
                featureClass = "from_spo2";
                extras = getIntent().getExtras();
                break;
            case "from_temperature":
                featureClass = "from_temperature";
                extras = getIntent().getExtras();
                break;
            case "MeasureBPFragment":
                extras = getIntent().getExtras();
                vitalsData = ScanSession.getInstance();
                // MeasureBPFragment supplies its readings as strings. Diastolic is parsed into
                // ScanSession.pulseCount and systolic into glucoseCount, which the bp branches
                // later pass to BPAttributes. Both must be integer strings, or Integer.parseInt
                // throws here during onCreate.
                systolicValue = extras.getString("systolic");
                diastolicValue = extras.getString("diastolic");
                bpDate = extras.getString("date");
                bpTime = extras.getString("time");
                timestamp = extras.getString("timestamp");
                vitalsData.pulseCount = Integer.parseInt(diastolicValue);
                vitalsData.glucoseCount = Integer.parseInt(systolicValue);
                featureClass = "bp";
                break;
            case "MeasureCholesterolFragment":
                extras = getIntent().getExtras();
                ldlValue = extras.getString("ldl");
                hdlValue = extras.getString("hdl");
                triValue = extras.getString("tri");
                cholesterolDate = extras.getString("date");
                cholesterolTime = extras.getString("time");
                timestamp = extras.getString("timestamp");
                featureClass = "cholesterol";
                break;
            case "MeasureSugarFragment":
                extras = getIntent().getExtras();
                sugarLevel = extras.getString("sugarLevel");
                sugarType = extras.getString("sugarType");
                sugarDate = extras.getString("date");
                sugarTime = extras.getString("time");
                timestamp = extras.getString("timestamp");
                featureClass = "sugar";
                break;
        }
        /*list the secondary users*/
        secondaryAccounts = accountDb.getAccountsByType("secondary");
        Collections.reverse(secondaryAccounts);
        if (secondaryAccounts.size() > 0) {
            for (int i = 0; i < secondaryAccounts.size(); i++) {
                SecondaryUserHistoryModel historymodel = new SecondaryUserHistoryModel(secondaryAccounts.get(i).name + " " + secondaryAccounts.get(i).lastname, secondaryAccounts.get(i).userName, "", R.mipmap.icon_user);
                userHistory.add(historymodel);
                userListView.setAdapter(adapter);
            }

        } else emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a tapped secondary user. Each vitals case mirrors the card branch in onClick but
     * takes the owner from the row's username instead of usernameText. The consultation case
     * exists only here.
     */
    private void processSelectedUser(SecondaryUserHistoryModel model) {
        switch (featureClass) {
            case "consultation":
                try {
                    // A device with reviews left (count above 0 for deviceId) goes straight on.
                    // Otherwise, if any device is paired, the first device still needing review is
                    // adopted and its id forwarded. With no paired device, or none needing review,
                    // the expired-plan dialog is shown.
                    PairedDeviceTable db = new PairedDeviceTable(getApplicationContext());
                    if (db.getReviewCountById(deviceId) > 0) {
                        openSecondaryUserDetail();
                    } else if (db.getAllDevices().size() > 0) {
                        RegisteredDeviceModel deviceModel = db.getFirstDeviceNeedingReview();
                        if (deviceModel != null) {
                            deviceId = deviceModel.deviceId;
                            openSecondaryUserDetail();
                        } else {
                            showReviewPlanExpired();
                        }
                    } else {
                        showReviewPlanExpired();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "from_ecg":
                username = model.getUsername();
                showSymptomDialog("from_ecg");
                break;
            case "from_stress":
                username = model.getUsername();
                showSymptomDialog("from_stress");
                break;
            case "from_temperature":
                // Builds the same temperature record as the card branch, with userName from the
                // row and the current time as its stamp.
                try {
                    vitalsData = ScanSession.getInstance();
                    final HealthDatabaseModel temperatureModel = new HealthDatabaseModel();
                    temperatureModel.healthType = featureClass;
                    temperatureModel.timeStamp = AppUtils.formatTimestamp(System.currentTimeMillis());
                    temperatureModel.userName = model.getUsername();
                    ArrayList<TemperatureData> temperatureDatalist = new ArrayList<TemperatureData>();
                    TemperatureData temperatureData = new TemperatureData();
                    temperatureData.setTemperatureAttributes(new TemperatureAttributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, temperatureModel.timeStamp, vitalsData.patientId, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(),
                            vitalsData.bmiValue, vitalsData.heightValues, temperatureModel.userName));
                    temperatureData.setId("string");
                    temperatureData.setTemperatureMeta(new TemperatureMeta());
                    temperatureData.setType("TEMPERATURE");
                    temperatureDatalist.add(temperatureData);
                    TemperatureDataRequest temperatureRequest = new TemperatureDataRequest();
                    temperatureRequest.setData(temperatureDatalist);
                    temperatureRequest.setTemperatureInclude(new TemperatureInclude());
                    temperatureRequest.setTemperatureMeta(new TemperatureMeta());
                    temperatureModel.featureName = featureClass;
                    temperatureModel.healthJsonData = new Gson().toJson(temperatureRequest);
                    temperatureModel.healthType = "TEMPERATURE";
                    temperatureModel.syncStatus = "false";
                    temperatureModel.createdTs = AppUtils.reformatDate(temperatureModel.timeStamp, "yyyy-MM-ddhh:mma");
                    //save & show
                    if (AppUtils.isNetworkAvailable(context)) {
                        String networkType = AppUtils.getNetworkType(context);
                        if (networkType.equals("2G")) {
                            AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                            slowInternetDialog.setCancelable(false);
                            slowInternetDialog.setTitle("Poor Internet Connection");
                            slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                            slowInternetDialog.setMessage("Do you still want to proceed ?");
                            slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadTemperatureReport(temperatureModel);
                                }
                            });
                            slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alert = slowInternetDialog.create();
                            alert.show();
                        } else uploadTemperatureReport(temperatureModel);
                    } else {
                        temperatureModel.syncStatus = "false";
                        healthDb.insertHealth(temperatureModel);
                        Intent tempIntent = new Intent(this, MultiVitalReportActivity.class);
                        tempIntent.putExtra("class", "from_temperature");
                        tempIntent.putExtra("username", model.getUsername());
                        tempIntent.putExtra("featureType", featureClass);
                        tempIntent.putExtra("date", temperatureModel.timeStamp);
                        startActivity(tempIntent);
                        finish();
                    }

                } catch (NullPointerException e) {
                    Intent reportIntent = new Intent(context, MultiVitalReportActivity.class);
                    context.startActivity(reportIntent);
                    ((Activity) context).finish();
                }
                break;
            case "from_spo2":
                try {
                    vitalsData = ScanSession.getInstance();
                    // Same 100-to-99 clamp on the shared session count as the card's SpO2 branch.
                    if (vitalsData.sessionCount == 100) {
                        vitalsData.sessionCount = 99;
                    }
                    final HealthDatabaseModel spo2Model = new HealthDatabaseModel();
                    spo2Model.healthType = "SPO2";
                    spo2Model.timeStamp = AppUtils.formatTimestamp(System.currentTimeMillis());
                    spo2Model.userName = model.getUsername();
                    ArrayList<Data> spo2Datalist = new ArrayList<Data>();
                    Data spo2Data = new Data();
                    spo2Data.setAttributes(new Attributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, spo2Model.timeStamp, vitalsData.patientId, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(),
                            vitalsData.sessionCount, vitalsData.pulseValues, vitalsData.spo2Values, spo2Model.userName));
                    spo2Data.setId("string");
                    spo2Data.setMeta(new Meta());
                    spo2Data.setType("SPO2");
                    spo2Datalist.add(spo2Data);
                    SPO2DataRequest spo2Request = new SPO2DataRequest();
                    spo2Request.setData(spo2Datalist);
                    spo2Request.setInclude(new Include());
                    spo2Request.setMeta(new Meta());
                    spo2Model.featureName = featureClass;
                    spo2Model.healthJsonData = new Gson().toJson(spo2Request);
                    spo2Model.healthType = "SPO2";
                    spo2Model.syncStatus = "false";
                    spo2Model.createdTs = spo2Model.timeStamp;
                    //save & show
                    if (AppUtils.isNetworkAvailable(context)) {
                        String networkType = AppUtils.getNetworkType(context);
                        if (networkType.equals("2G")) {
                            AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                            slowInternetDialog.setCancelable(false);
                            slowInternetDialog.setTitle("Poor Internet Connection");
                            slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                            slowInternetDialog.setMessage("Do you still want to proceed ?");
                            slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadSpo2Report(spo2Model);
                                }
                            });
                            slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alert = slowInternetDialog.create();
                            alert.show();
                        } else uploadSpo2Report(spo2Model);
                    } else {
                        spo2Model.syncStatus = "false";
                        healthDb.insertHealth(spo2Model);
                        Intent spo2Intent = new Intent(this, MultiVitalReportActivity.class);
                        spo2Intent.putExtra("username", model.getUsername());
                        spo2Intent.putExtra("class", "from_spo2");
                        spo2Intent.putExtra("featureType", featureClass);
                        spo2Intent.putExtra("date", spo2Model.timeStamp);
                        startActivity(spo2Intent);
                        finish();
                    }

                } catch (NullPointerException e) {
                    Log.e("TAG", "onClick: " + e.getMessage());
                    Intent reportIntent = new Intent(context, MultiVitalReportActivity.class);
                    reportIntent.putExtra("class", "from_spo2");
                    context.startActivity(reportIntent);
                    ((Activity) context).finish();
                }
                break;
            case "bp":
                try {
                    vitalsData = ScanSession.getInstance();
                    final HealthDatabaseModel bpmodel = new HealthDatabaseModel();
                    bpmodel.healthType = "bp";
                    long time = System.currentTimeMillis();
                    // Same fallback as the card path: the MeasureBPFragment timestamp when
                    // present, otherwise now.
                    if (timestamp == null) {
                        bpmodel.timeStamp = AppUtils.formatTimestamp(time);
                    } else {
                        bpmodel.timeStamp = timestamp;
                    }
                    bpmodel.userName = model.getUsername();
                    ArrayList<BPData> bpDatalist = new ArrayList<BPData>();
                    BPData bpdata = new BPData();
                    bpdata.setBPAttributes(new BPAttributes(AppUtils.getAndroidId(getApplicationContext()), vitalsData.measurementCount, bpmodel.timeStamp, vitalsData.patientId, vitalsData.pulseCount, vitalsData.glucoseValues, vitalsData.protocolVersion, AppUtils.getDeviceModel(), AppUtils.getOsVersion(), vitalsData.glucoseCount,
                            vitalsData.temperatureValues, vitalsData.weightValues, bpmodel.userName, vitalsData.lastError, DeviceFlags.systolic, DeviceFlags.diastolic, String.valueOf(AppUtils.computeAverageGlucose(vitalsData)), String.valueOf(AppUtils.computeAverageTemperature(vitalsData))));
                    bpdata.setId("string");
                    bpdata.setBPMeta(new BPMeta());
                    bpdata.setType("BLOOD_PRESSURE");
                    bpDatalist.add(bpdata);
                    BPDataRequest bpRequest = new BPDataRequest();
                    bpRequest.setData(bpDatalist);
                    bpRequest.setBPInclude(new BPInclude());
                    bpRequest.setBPMeta(new BPMeta());
                    bpmodel.featureName = featureClass;
                    bpmodel.healthJsonData = new Gson().toJson(bpRequest);
                    bpmodel.healthType = "bp";
                    bpmodel.syncStatus = "false";
                    bpmodel.createdTs = bpmodel.timeStamp;
                    //save & show
                    if (AppUtils.isNetworkAvailable(context)) {
                        String networkType = AppUtils.getNetworkType(context);
                        if (networkType.equals("2G")) {
                            AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                            slowInternetDialog.setCancelable(false);
                            slowInternetDialog.setTitle("Poor Internet Connection");
                            slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                            slowInternetDialog.setMessage("Do you still want to proceed ?");
                            slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadBpReport(bpmodel);
                                }
                            });
                            slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alert = slowInternetDialog.create();
                            alert.show();
                        } else uploadBpReport(bpmodel);
                    } else {
                        bpmodel.syncStatus = "false";
                        healthDb.insertHealth(bpmodel);
                        Intent bp = new Intent(this, MultiVitalReportActivity.class);
                        bp.putExtra("class", "bp");
                        bp.putExtra("username", model.getUsername());
                        bp.putExtra("featureType", featureClass);
                        bp.putExtra("date", timestamp);
                        startActivity(bp);
                        finish();

                    }

                } catch (NullPointerException e) {
                    Intent reportIntent = new Intent(context, MultiVitalReportActivity.class);
                    context.startActivity(reportIntent);
                    ((Activity) context).finish();
                }
                break;
            case "cholesterol":
                try {
                    // Same cholesterol request as the card branch; the integer-string rule for
                    // ldl, hdl and tri applies here too.
                    final HealthDatabaseModel cholesterolModel = new HealthDatabaseModel();
                    cholesterolModel.healthType = featureClass;
                    long time = System.currentTimeMillis();
                    cholesterolModel.timeStamp = timestamp;
                    cholesterolModel.userName = model.getUsername();
                    requestAttributes = new RequestAttributes();
                    requestAttributes.username = model.getUsername();
                    requestAttributes.createdTs = timestamp;
                    requestAttributes.ldl = Integer.parseInt(ldlValue);
                    requestAttributes.hdl = Integer.parseInt(hdlValue);
                    requestAttributes.tri = Integer.parseInt(triValue);
                    dataBody = new DataBody();
                    dataBody.attributes = requestAttributes;
                    dataBody.type = featureClass;
                    dataBody.id = "0";
                    final List<DataBody> data = new ArrayList<>();
                    data.add(dataBody);
                    JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                    request.data = data;
                    cholesterolModel.featureName = featureClass;
                    cholesterolModel.healthJsonData = new Gson().toJsonTree(request).toString();
                    cholesterolModel.healthType = featureClass;
                    cholesterolModel.syncStatus = "false";
                    cholesterolModel.createdTs = AppUtils.reformatDate(timestamp, "yyyy-MM-ddhh:mma");
                    //save & show
                    if (AppUtils.isNetworkAvailable(context)) {
                        String networkType = AppUtils.getNetworkType(context);
                        if (networkType.equals("2G")) {
                            AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                            slowInternetDialog.setCancelable(false);
                            slowInternetDialog.setTitle("Poor Internet Connection");
                            slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                            slowInternetDialog.setMessage("Do you still want to proceed ?");
                            slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadCholesterolReport(request, cholesterolModel);
                                }
                            });
                            slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alert = slowInternetDialog.create();
                            alert.show();
                        } else uploadCholesterolReport(request, cholesterolModel);
                    } else {
                        cholesterolModel.syncStatus = "false";
                        healthDb.insertHealth(cholesterolModel);
                        Intent reportIntent = new Intent(this, ReportOthersActivity.class);
                        reportIntent.putExtra("class", "MeasureCholesterolFragment");
                        reportIntent.putExtra("username", username);
                        reportIntent.putExtra("date", timestamp);
                        reportIntent.putExtra("featureType", featureClass);
                        startActivity(reportIntent);
                        finish();
                    }
                } catch (NullPointerException e) {
                    Intent reportIntent = new Intent(context, ReportOthersActivity.class);
                    context.startActivity(reportIntent);
                    ((Activity) context).finish();
                }
                break;
            case "sugar":
                try {
                    // Same sugar request as the card branch, with the row's username as owner.
                    final HealthDatabaseModel sugarModel = new HealthDatabaseModel();
                    sugarModel.healthType = featureClass;
                    long time = System.currentTimeMillis();
                    sugarModel.timeStamp = timestamp;
                    sugarModel.userName = model.getUsername();
                    requestAttributes = new RequestAttributes();
                    requestAttributes.username = model.getUsername();
                    requestAttributes.createdTs = timestamp;
                    requestAttributes.value = Double.parseDouble(sugarLevel);
                    requestAttributes.type = sugarType;
                    dataBody = new DataBody();
                    dataBody.attributes = requestAttributes;
                    dataBody.type = featureClass;
                    dataBody.id = "0";
                    final List<DataBody> data = new ArrayList<>();
                    data.add(dataBody);
                    JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                    request.data = data;
                    sugarModel.featureName = featureClass;
                    sugarModel.healthJsonData = new Gson().toJsonTree(request).toString();
                    sugarModel.healthType = featureClass;
                    sugarModel.syncStatus = "false";
                    sugarModel.createdTs = AppUtils.reformatDate(timestamp, "yyyy-MM-ddhh:mma");
                    //save & show
                    if (AppUtils.isNetworkAvailable(context)) {
                        String networkType = AppUtils.getNetworkType(context);
                        if (networkType.equals("2G")) {
                            AlertDialog.Builder slowInternetDialog = new AlertDialog.Builder(this);
                            slowInternetDialog.setCancelable(false);
                            slowInternetDialog.setTitle("Poor Internet Connection");
                            slowInternetDialog.setIcon(R.mipmap.ic_launcher_foreground);
                            slowInternetDialog.setMessage("Do you still want to proceed ?");
                            slowInternetDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadSugarReport(request, sugarModel);
                                }
                            });
                            slowInternetDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alert = slowInternetDialog.create();
                            alert.show();
                        } else uploadSugarReport(request, sugarModel);
                    } else {
                        sugarModel.syncStatus = "false";
                        healthDb.insertHealth(sugarModel);
                        // Unlike the card path, the offline and NullPointerException cases for
                        // sugar open ReportActivity rather than ReportOthersActivity.
                        Intent reportIntent = new Intent(this, ReportActivity.class);
                        reportIntent.putExtra("class", "MeasureSugarFragment");
                        reportIntent.putExtra("username", username);
                        reportIntent.putExtra("date", timestamp);
                        reportIntent.putExtra("featureType", featureClass);
                        startActivity(reportIntent);
                        finish();
                    }
                } catch (NullPointerException e) {
                    Intent reportIntent = new Intent(context, ReportActivity.class);
                    context.startActivity(reportIntent);
                    ((Activity) context).finish();
                }
                break;
        }
    }

    /**
     * Posts an ECG record through Retrofit and finishes the flow from the async callbacks. Success
     * stores the record as synced. Every other outcome except 403 ends in onFailure, which stores
     * it unsynced. Both paths reset the MeasurementSession and open ReportActivity.
     */
    private void uploadEcgReport(JsonApiRequestWithListData request, HealthDatabaseModel model) {
        // The record's userName is passed alongside the request, so the call names the chosen
        // owner rather than the logged-in account.
        Call<EcgPostResponse> ecgUploadReport = ApiClient.getInstance(context).getSecondaryService().postEcgReport(model.userName, request);
        Log.e("url123", ecgUploadReport.request().url().toString());
        ecgUploadReport.enqueue(new Callback<EcgPostResponse>() {
            // Also reached directly from onResponse with a null Throwable, which this method never
            // reads. For the limb-lead and 12-lead titles it keeps ecgRawJson as the record's raw
            // data before inserting.
            @Override
            public void onFailure(Call<EcgPostResponse> call, Throwable t) {
                model.syncStatus = "false";
                if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)) || ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
                    model.healthJsonDataRaw = ecgRawJson;
                }
                healthDb.insertHealth(model);
                ecgData.reset();
                Intent reportIntent = new Intent(UserListActivity.this, ReportActivity.class);
                reportIntent.putExtra("class", "ECG");
                reportIntent.putExtra("username", username);
                reportIntent.putExtra("ecg_file_path", model.reportUrl);
                reportIntent.putExtra("user name", usernameText.getText().toString());
                reportIntent.putExtra("date", model.timeStamp);
                reportIntent.putExtra("featureType", model.featureName);
                startActivity(reportIntent);
                finish();
            }

            @Override
            public void onResponse(Call<EcgPostResponse> call, Response<EcgPostResponse> response) {
                // Only a 201 with a body and data counts as success.
                if (response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().getData() != null) {
                        System.out.println("Responce--------------------------" + response);
                        model.syncStatus = "true";
                        // When the uploaded first item has non-empty avL, avR and avF lists, the
                        // raw JSON copy is cleared before storing.
                        if (request.data.get(0).attributes.avL != null && request.data.get(0).attributes.avR != null && request.data.get(0).attributes.avF != null
                                && request.data.get(0).attributes.avL.size() > 0
                                && request.data.get(0).attributes.avR.size() > 0
                                && request.data.get(0).attributes.avF.size() > 0) {
                            model.healthJsonDataRaw = "";
                        }
                        healthDb.insertHealth(model);
                        if (AppUtils.isNetworkAvailable(context)) {
                            DeviceInfo savedModel = AppUtils.findHealthRecord(UserListActivity.this, ecgData.label);
                        }

                        // The session is reset only after the record built from it has been
                        // inserted, so the next measurement starts empty.
                        ecgData.reset();
                        /*open report activity and show report*/
                        Intent reportIntent = new Intent(UserListActivity.this, ReportActivity.class);
                        reportIntent.putExtra("class", "ECG");
                        reportIntent.putExtra("username", model.userName);
                        reportIntent.putExtra("ecg_file_path", model.reportUrl);
                        reportIntent.putExtra("user name", usernameText.getText().toString());
                        reportIntent.putExtra("date", model.timeStamp);
                        reportIntent.putExtra("featureType", model.featureName);
                        startActivity(reportIntent);
                        finish();
                    }
                } else if (response.code() == 400) {
                    // These branches only show a message. The check at the end of the method still
                    // routes them into onFailure.
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 403) {
                    // A 403 asks the user to log in again, and AppUtils.logout runs from the
                    // dialog's only button. This is the one status that skips onFailure.
                    Toast.makeText(context, "Incorrect Username and password. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every outcome other than 403 and a 201 with data falls back to onFailure. For
                // example, a 500 shows its message and then stores the record unsynced and opens
                // the report. A 201 with an empty body does the same without a message.
                if (response.code() != 403 && (response.code() != 201 || response.body() == null || response.body().getData() == null)) {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Posts the session's ECG record to the processing server on a background thread. It copies
     * the processed leads, heart rate and quota counts back into MeasurementSession and its own
     * fields, then hands them to saveAndOpenEcgReport on the UI thread. Offline it goes straight
     * to saveOffline.
     */
    @SuppressLint("StaticFieldLeak")
    public class EcgSyncTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Parsed body of the last server reply; null until postToServer reads one.
         */
        @Nullable
        JSONObject response = null;
        private final Context context;
        @NonNull
        @Nullable
        private String startTime;
        private String runDateTime;
        private int heartRate;
        private int usageCount;
        private int reviewCount;
        private ArrayList<Double> heartRateArray;
        List<Double> lead1Values;
        List<Double> lead2Values;
        List<Double> v1Values;
        List<Double> v2Values;
        List<Double> v3Values;
        List<Double> v4Values;
        List<Double> v5Values;
        List<Double> v6Values;

        private final String lead2Key = "lead2";
        private final String v1Key = "v1";
        private final String v2Key = "v2";
        private final String v3Key = "v3";
        private final String v4Key = "v4";
        private final String v5Key = "v5";
        private final String v6Key = "v6";
        /**
         * These fields carry postToServer's results to onPostExecute. They keep their defaults if
         * the request fails or returns an Error key, so responseOk then stays false.
         */
        private boolean responseOk = false;
        private String userNameText = "";
        private String recordId = "";

        /**
         * @param context This is context passed during execution
         */
        public EcgSyncTask(Context context) {
            this.heartRate = 0;
            heartRateArray = new ArrayList<>();
            this.context = context;
            // Runs on the calling thread before execute. The account request for username is
            // stored on the session, and the displayed name is captured while the views can be
            // read.
            ecgData = MeasurementSession.getInstance();
            ecgData.request = loadAccountRequest(username);
            userNameText = usernameText.getText().toString();
        }

        /**
         * Decides between posting and offline saving from the connection state at run time. It
         * always returns null; onPostExecute reads the task's fields instead of the result.
         */
        @SuppressLint("LongLogTag")
        @Nullable
        @Override
        protected JSONObject doInBackground(String... strings) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy_HHmmss");
            runDateTime = AppUtils.formatTimestamp(System.currentTimeMillis());
            runDateTime = AppUtils.reformatDate(runDateTime, "dd-MM-yyyy HH:mm:ss");
            if (AppUtils.isNetworkAvailable(UserListActivity.this)) {
                prepareAndSendRequest();
            } else {
                saveOffline();
            }
            return null;
        }

        /**
         * Each series reference is copied only when its list is non-empty. The size calls run
         * before the try block, so all eight session lists must be non-null.
         */
        private void prepareAndSendRequest() {
            int leadOneSize = 0, v1Size = 0, v2Size = 0, v3Size = 0, v4Size = 0, v5Size = 0, v6Size = 0, leadTwoSize = 0;
            leadOneSize = ecgData.ecgValues.size();
            v1Size = ecgData.temperatureSeries.size();
            v2Size = ecgData.bloodPressureSeries.size();
            v3Size = ecgData.glucoseSeries.size();
            v4Size = ecgData.weightSeries.size();
            v5Size = ecgData.ageSeries.size();
            v6Size = ecgData.bmiSeries.size();
            leadTwoSize = ecgData.ppgValues.size();
            if (leadOneSize != 0) {
                lead1Values = ecgData.ecgValues;
            }
            if (v1Size != 0) {
                v1Values = ecgData.temperatureSeries;
            }
            if (v2Size != 0) {
                v2Values = ecgData.bloodPressureSeries;
            }
            if (v3Size != 0) {
                v3Values = ecgData.glucoseSeries;
            }
            if (v4Size != 0) {
                v4Values = ecgData.weightSeries;
            }
            if (v5Size != 0) {
                v5Values = ecgData.ageSeries;
            }
            if (v6Size != 0) {
                v6Values = ecgData.bmiSeries;
            }
            if (leadTwoSize != 0) {
                lead2Values = ecgData.ppgValues;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray leadOne = new JSONArray(lead1Values);
                JSONArray v1 = new JSONArray(lead2Values);
                JSONArray v2 = new JSONArray(v1Values);
                JSONArray v3 = new JSONArray(v2Values);
                JSONArray lead2 = new JSONArray(v3Values);
                JSONArray longLead = new JSONArray(v4Values);
                JSONArray avl = new JSONArray(v5Values);
                JSONArray avf = new JSONArray(v6Values);
                long time = System.currentTimeMillis();
                final HealthDatabaseModel ecgModel;
                // The flag passed to buildHealthModel is 0 when AppUtils.findHealthRecord finds an
                // entry for the session label, and 1 when it does not. The same rule appears in
                // saveAndOpenEcgReport and FitnessSyncTask.
                DeviceInfo model = AppUtils.findHealthRecord(context, ecgData.label);
                if (model != null) {
                    ecgModel = AppUtils.buildHealthModel(context, ecgData, ecgData.request.data.attributes.username, "false", null, 0, AppUtils.formatTimestamp(time));
                } else {
                    ecgModel = AppUtils.buildHealthModel(context, ecgData, ecgData.request.data.attributes.username, "false", null, 1, AppUtils.formatTimestamp(time));
                }
                // The model is wrapped by AppUtils.wrapRequest, serialised by Gson and re-parsed
                // into a JSONObject for the raw HTTP post. Any exception on the way, including a
                // null ecgData.request on the line above, falls back to saveOffline.
                JSONObject finalJson = new JSONObject(new Gson().toJson(AppUtils.wrapRequest(ecgModel)));
                postToServer(finalJson);
            } catch (Exception e) {
                saveOffline();
            }
        }

        private void postToServer(JSONObject finalJson) {
            HttpURLConnection connection = null;
            try {
                URL urlReal = new URL(api.ServerConfig.url("http://203.0.113.10:5002/api"));
                connection = (HttpURLConnection) urlReal.openConnection();
                // Requests a 30 second connect and read timeout, JSON content type and accept
                // headers, and input and output on the connection. The body is written and flushed
                // before connect, which then reads the status.
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(30000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                String json = finalJson.toString();
                System.out.println("Response-----------------------" + json);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(json);
                wr.flush();
                wr.close();
                connection.connect();
                InputStream inputStream;
                // The status picks the stream: 400 and above reads getErrorStream, anything lower
                // reads getInputStream. Either body must be a JSON object, or the JSONObject
                // constructor throws and the catches below end the method.
                if (connection.getResponseCode() >= 400) {
                    responseCallback.onResult(false);
                    requestSucceeded = false;
                    inputStream = connection.getErrorStream();
                } else {
                    requestSucceeded = true;
                    inputStream = connection.getInputStream();
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer result = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                response = new JSONObject(result.toString());
                // A reply with an "Error" key leaves the session and all result fields untouched.
                if (response.has("Error")) {
                } else {
                    // Which leads are copied back depends on reportTitle, compared to string
                    // resources without regard to case. Single lead updates lead1 only. Limb leads
                    // add lead2, avr, avl, avf, lead3 and longLead. Chest leads cover v1 to v6,
                    // and the 12-lead title covers all of them.
                    if (ecgData.reportTitle.equalsIgnoreCase(getString(R.string.single_lead_ecg_lead_1))) {// update the plotting arrays
                        JSONArray leadValues;
                        if (response.has("lead1")) {
                            leadValues = response.getJSONArray("lead1");
                            ecgData.ecgValues.clear();
                            // Here the session list is cleared and then replaced by a new list, so
                            // any code still holding the old list sees it empty. Branches that use
                            // addAll instead keep the same list object.
                            ecgData.ecgValues = toDoubleList(leadValues);
                        }
                    } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
                        JSONArray leadValues;// update the plotting arrays
                        if (response.has("lead1")) {
                            leadValues = response.getJSONArray("lead1");
                            ecgData.ecgValues.clear();
                            ecgData.ecgValues = toDoubleList(leadValues);
                        }

                        if (response.has("lead2")) {
                            leadValues = response.getJSONArray("lead2");
                            ecgData.ppgValues.clear();
                            ecgData.ppgValues = toDoubleList(leadValues);
                        }
                        if (response.has("avr")) {
                            leadValues = response.getJSONArray("avr");
                            ecgData.accelerationSeries.clear();
                            ecgData.accelerationSeries = toDoubleList(leadValues);
                        }
                        if (response.has("avl")) {
                            leadValues = response.getJSONArray("avl");
                            ecgData.pulseSeries.clear();
                            ecgData.pulseSeries = toDoubleList(leadValues);
                        }
                        if (response.has("avf")) {
                            leadValues = response.getJSONArray("avf");
                            ecgData.rrSeries.clear();
                            ecgData.rrSeries = toDoubleList(leadValues);
                        }
                        if (response.has("lead3")) {
                            leadValues = response.getJSONArray("lead3");
                            ecgData.respirationValues.clear();
                            ecgData.respirationValues = toDoubleList(leadValues);
                        }
                        if (response.has("longLead")) {
                            leadValues = response.getJSONArray("longLead");
                            ecgData.rawSeries.clear();
                            ecgData.rawSeries = toDoubleList(leadValues);
                        }

                    } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
                        JSONArray leadValues;// update values
                        if (response.has("v1")) {
                            leadValues = response.getJSONArray("v1");
                            ecgData.temperatureSeries.clear();
                            // v1 is refilled in place, while v2 to v6 are replaced by new lists.
                            ecgData.temperatureSeries.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("v2")) {
                            leadValues = response.getJSONArray("v2");
                            ecgData.bloodPressureSeries.clear();
                            ecgData.bloodPressureSeries = toDoubleList(leadValues);
                        }
                        if (response.has("v3")) {
                            leadValues = response.getJSONArray("v3");
                            ecgData.glucoseSeries.clear();
                            ecgData.glucoseSeries = toDoubleList(leadValues);
                        }
                        if (response.has("v4")) {
                            leadValues = response.getJSONArray("v4");
                            ecgData.weightSeries.clear();
                            ecgData.weightSeries = toDoubleList(leadValues);
                        }
                        if (response.has("v5")) {
                            leadValues = response.getJSONArray("v5");
                            ecgData.ageSeries.clear();
                            ecgData.ageSeries = toDoubleList(leadValues);
                        }
                        if (response.has("v6")) {
                            leadValues = response.getJSONArray("v6");
                            ecgData.bmiSeries.clear();
                            ecgData.bmiSeries = toDoubleList(leadValues);
                        }
                    } else if (ecgData.reportTitle.equalsIgnoreCase(getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
                        JSONArray leadValues;// update values
                        if (response.has("lead1")) {
                            ecgData.ecgValues.clear();
                            leadValues = response.getJSONArray("lead1");
                            ecgData.ecgValues.addAll(toDoubleList(leadValues));
                            // In the 12-lead case several leads are written to two session lists,
                            // for example lead1 to ecgValues and ecgFiltered, and v1 to
                            // temperatureSeries and hrvIntervals. Each pair holds identical
                            // values.
                            ecgData.ecgFiltered.clear();
                            ecgData.ecgFiltered.addAll(toDoubleList(leadValues));
                        }

                        if (response.has("v1")) {
                            leadValues = response.getJSONArray("v1");
                            ecgData.temperatureSeries.clear();
                            ecgData.hrvIntervals.clear();
                            ecgData.temperatureSeries.addAll(toDoubleList(leadValues));
                            ecgData.hrvIntervals.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("v2")) {
                            leadValues = response.getJSONArray("v2");
                            ecgData.bloodPressureSeries.clear();
                            ecgData.spo2Series.clear();
                            ecgData.bloodPressureSeries.addAll(toDoubleList(leadValues));
                            ecgData.spo2Series.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("v3")) {
                            leadValues = response.getJSONArray("v3");
                            ecgData.glucoseSeries.clear();
                            ecgData.lipidSeries.clear();
                            ecgData.glucoseSeries = toDoubleList(leadValues);
                            ecgData.lipidSeries = toDoubleList(leadValues);
                        }
                        if (response.has("v4")) {
                            leadValues = response.getJSONArray("v4");
                            ecgData.weightSeries.clear();
                            ecgData.heightSeries.clear();
                            ecgData.weightSeries.addAll(toDoubleList(leadValues));
                            ecgData.heightSeries.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("v5")) {
                            leadValues = response.getJSONArray("v5");
                            ecgData.ageSeries.clear();
                            ecgData.stressSeries.clear();
                            ecgData.ageSeries.addAll(toDoubleList(leadValues));
                            ecgData.stressSeries.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("v6")) {
                            leadValues = response.getJSONArray("v6");
                            ecgData.bmiSeries.clear();
                            ecgData.oxygenSeries.clear();
                            ecgData.bmiSeries.addAll(toDoubleList(leadValues));
                            ecgData.oxygenSeries.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("avr")) {
                            leadValues = response.getJSONArray("avr");
                            ecgData.accelerationSeries.clear();
                            ecgData.accelerationSeries = toDoubleList(leadValues);
                        }
                        if (response.has("avl")) {
                            leadValues = response.getJSONArray("avl");
                            ecgData.pulseSeries.clear();
                            ecgData.pulseSeries = toDoubleList(leadValues);
                        }
                        if (response.has("avf")) {
                            leadValues = response.getJSONArray("avf");
                            ecgData.rrSeries.clear();
                            ecgData.rrSeries = toDoubleList(leadValues);
                        }
                        if (response.has("lead3")) {
                            leadValues = response.getJSONArray("lead3");
                            ecgData.respirationValues.clear();
                            ecgData.respirationValues = toDoubleList(leadValues);
                        }
                        if (response.has("lead2")) {
                            leadValues = response.getJSONArray("lead2");
                            ecgData.ppgValues.clear();
                            ecgData.ppgFiltered.clear();
                            ecgData.ppgValues.addAll(toDoubleList(leadValues));
                            ecgData.ppgFiltered.addAll(toDoubleList(leadValues));
                        }
                        if (response.has("longLead")) {
                            leadValues = response.getJSONArray("longLead");
                            ecgData.rawSeries.clear();
                            ecgData.rawSeries = toDoubleList(leadValues);
                        }
                    }
                    // A response_code of 200 or 201 marks success. A 429 marks failure and zeroes
                    // both counts, but the usageCount and reviewCount keys read right after still
                    // overwrite them if the reply carries them. Any other code leaves responseOk
                    // as it was.
                    if (response.has("response_code")) {
                        if (response.getInt("response_code") == 200 || response.getInt("response_code") == 201) {
                            responseOk = true;
                        } else if (response.getInt("response_code") == 429) {
                            responseOk = false;
                            usageCount = 0;
                            reviewCount = 0;
                        }
                    }
                    if (response.has("usageCount")) {
                        usageCount = response.getInt("usageCount");
                    }
                    if (response.has("reviewCount")) {
                        reviewCount = response.getInt("reviewCount");
                    }
                    // hr becomes the heart rate that saveAndOpenEcgReport applies. id becomes the
                    // record id stored on the model when responseOk is true.
                    if (response.has("hr")) {
                        heartRate = response.getInt("hr");
                    }
                    if (response.has("hrArr")) {
                        JSONArray hrArray = response.getJSONArray("hrArr");
                        heartRateArray.clear();
                        heartRateArray.addAll(toDoubleList(hrArray));
                    }
                    if (response.has("id")) {
                        recordId = response.getString("id");
                    }
                }
            } catch (SocketTimeoutException st) {
                Toast.makeText(context, st.getMessage(), Toast.LENGTH_SHORT).show();
                st.printStackTrace();
            } catch (ConnectTimeoutException ce) {
                ce.printStackTrace();
            } catch (MalformedURLException ew) {
                ew.printStackTrace();
            } catch (ProtocolException ep) {
                ep.printStackTrace();
            } catch (IOException eq) {
                eq.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Chooses the file path by report title. The single-lead title constructs a ReportSession
         * from startTime and the session. Any other title clears the static
         * FileOperationsSingle.pdfFile and then constructs FileOperationsSingle. startTime comes
         * from onPreExecute, which runs before doInBackground.
         */
        private void saveOffline() {
            if (ecgData != null && ecgData.reportTitle != null && ecgData.reportTitle.equalsIgnoreCase(context.getString(R.string.single_lead_ecg_lead_1))) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String filePath = sdf.format(new Date());
                filePath = AppUtils.formatTimestamp(System.currentTimeMillis());
                filePath = AppUtils.reformatDate(filePath, "dd-MM-yyyy HH:mm:ss");
                ReportSession lSess = new ReportSession(context, startTime, ecgData);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String filePath = sdf.format(new Date());
                FileOperationsSingle.pdfFile = null;
                FileOperationsSingle fops = new FileOperationsSingle(context, startTime);
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the UI thread after either path. An empty file path is passed, so the report
            // opens without an ECG file.
            super.onPostExecute(result);
            saveAndOpenEcgReport("",responseOk, recordId,usageCount,reviewCount,heartRate);
        }

        /**
         * Converts each element with getDouble and skips any that fail. For example, [1, "2.5",
         * "x"] gives [1.0, 2.5]: org.json parses numeric strings but rejects "x" with a
         * JSONException.
         */
        @NonNull
        public ArrayList<Double> toDoubleList(@NonNull JSONArray values) {
            ArrayList<Double> returnList = new ArrayList<>();
            for (int i = 0; i < values.length(); i++) {
                try {
                    returnList.add(values.getDouble(i));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return returnList;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPreExecute() {
            // Shows the progress bar before the background work. startTime ends as the current
            // time reformatted to dd-MM-yyyy HH:mm:ss; its first assignment is overwritten.
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
            startTime = System.currentTimeMillis() + "";
            startTime = AppUtils.formatTimestamp(System.currentTimeMillis());
            startTime = AppUtils.reformatDate(startTime, "dd-MM-yyyy HH:mm:ss");
        }
    }

    /**
     * Builds the final ECG record on the UI thread from the session and the server's results. It
     * then either resends it through uploadEcgReport, or stores it and opens ReportActivity. Any
     * NullPointerException opens an empty ReportActivity instead.
     */
    private void saveAndOpenEcgReport(String file, boolean responseOk, String recordId, int usageCount,int reviewCount, int heartRate) {
        try {
            String timestamp = AppUtils.formatTimestamp(System.currentTimeMillis());
            // 0 is the default when no hr key arrived, and it keeps the session value. For
            // example, hr 72 overwrites ecgData.diastolic with 72.
            if (heartRate != 0) {
                ecgData.diastolic = heartRate;
            }
            final HealthDatabaseModel ecgModel;
            DeviceInfo model = AppUtils.findHealthRecord(this, ecgData.label);
            // The 0 or 1 flag follows findHealthRecord, as in prepareAndSendRequest. "true" and
            // the server id are used only when postToServer saw response_code 200 or 201.
            if (model != null) {
                if (responseOk) {
                    ecgModel = AppUtils.buildHealthModel(this, ecgData, username, "true", null, 0, timestamp);
                    ecgModel.id = recordId;
                } else {
                    ecgModel = AppUtils.buildHealthModel(this, ecgData, username, "false", null, 0, timestamp);
                }
            } else {
                if (responseOk) {
                    ecgModel = AppUtils.buildHealthModel(this, ecgData, username, "true", null, 1, timestamp);
                    ecgModel.id = recordId;
                } else {
                    ecgModel = AppUtils.buildHealthModel(this, ecgData, username, "false", null, 1, timestamp);
                }
            }
            if (AppUtils.isNetworkAvailable(this)) { // Check for network connection
                // With a connection, a record built with "false" is sent again through Retrofit,
                // and its callbacks store it and open the report. A synced record is stored here,
                // and the reply's usage and review counts are written to PairedDeviceTable for the
                // session label. For example, a 429 reply leaves responseOk false and takes the
                // resend branch.
                if (ecgModel.syncStatus.equalsIgnoreCase("false")) { // if syncing states false
                    JsonApiRequestWithListData request = AppUtils.wrapRequest(ecgModel); // Re-wrap request to post again
                    uploadEcgReport(request, ecgModel); // re-upload report to server
                } else {
                    healthDb.insertHealth(ecgModel); // insert the model in DB
                    deviceDb.updateDevice(ecgData.label, usageCount, reviewCount, ""); // Update device usage count
                    ecgData.reset(); // clean session
                    Intent reportIntent = new Intent(this, ReportActivity.class); // Open report activity
                    reportIntent.putExtra("class", "ECG");
                    reportIntent.putExtra("username", username);
                    reportIntent.putExtra("ecg_file_path", file);
                    reportIntent.putExtra("user name", usernameText.getText().toString());
                    reportIntent.putExtra("date", ecgModel.timeStamp);
                    reportIntent.putExtra("featureType", ecgModel.featureName);
                    startActivity(reportIntent);
                    finish();
                }
            } else {
                // Offline, the record is stored as built, and the device counts are left
                // unchanged.
                healthDb.insertHealth(ecgModel);
                ecgData.reset(); // clean session
                Intent reportIntent = new Intent(this, ReportActivity.class);
                reportIntent.putExtra("class", "ECG");
                reportIntent.putExtra("username", username);
                reportIntent.putExtra("ecg_file_path", file);
                reportIntent.putExtra("user name", usernameText.getText().toString());
                reportIntent.putExtra("date", ecgModel.timeStamp);
                reportIntent.putExtra("featureType", ecgModel.featureName);
                startActivity(reportIntent);
                finish();
            }
        } catch (NullPointerException e) {
            Intent reportActivity = new Intent(context, ReportActivity.class);
            context.startActivity(reportActivity);
            ((Activity) context).finish();
        }
    }

    /**
     * Stress flow. It posts a fitness record synchronously on the background thread and copies the
     * analysis from the reply into MeasurementSession. It then stores a record rebuilt from the
     * updated session and opens ReportActivity with class FITNESS.
     */
    @SuppressLint("StaticFieldLeak")
    public class FitnessSyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onPreExecute, which runs before doInBackground, so it is non-null there.
         */
        MeasurementSession fitnessState;

        @Override
        protected Void doInBackground(Void... v) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy_HHmmss");
            String startTime = "" + AppUtils.reformatDate(AppUtils.formatTimestamp(System.currentTimeMillis()), "dd-MM-yyyy HH:mm:ss");
            PdfReportWriter fitnessWriter = new PdfReportWriter(UserListActivity.this, startTime);
            long time = System.currentTimeMillis();
            JsonApiRequestWithListData data = null;
            DeviceInfo model = AppUtils.findHealthRecord(UserListActivity.this, fitnessState.label);
            // Same 0 or 1 flag rule as the ECG task, based on whether findHealthRecord finds the
            // session label.
            if (model != null) {
                data = AppUtils.wrapRequest(AppUtils.buildFitnessRecord(fitnessState, username, "false", 0, AppUtils.formatTimestamp(time)));
            } else {
                data = AppUtils.wrapRequest(AppUtils.buildFitnessRecord(fitnessState, username, "false", 1, AppUtils.formatTimestamp(time)));
            }
            Call<AftResponse> postCall = CertPinnedApiProvider.getInstance(context).getService().postFitnessReport(data);
            try {
                // execute blocks this worker thread until the reply arrives. Any exception, such
                // as a network failure, only marks analysisReceived false.
                Response<AftResponse> response = postCall.execute();
                if (response.code() == 201 || response.code() == 200) {
                    /*report found and data posted successfully*/
                    if (response.body() != null) {
                        /*fetch data from received response*/
                        fitnessState.hrIntervals.clear();
                        fitnessState.hrIntervals.addAll(response.body().getHRInterval());
                        fitnessState.maxHr = response.body().getHighHr();
                        fitnessState.minHr = response.body().getLowHr();
                        fitnessState.rrIntervals.clear();
                        fitnessState.rrIntervals.addAll(response.body().getRRInterval());
                        fitnessState.pnn50 = response.body().getPNN50();
                        fitnessState.pnn150 = response.body().getPNN150();
                        fitnessState.rmssd = response.body().getRMSSD();
                        fitnessState.pnn2k = response.body().getpNN2K();
                        fitnessState.sdnn = response.body().getSdnn();
                        fitnessState.vmrrRatio = response.body().getVMRRratio();
                        // maxHr and minHr were already set from getHighHr and getLowHr above.
                        // These later getMaxHR and getMinHR values are the ones kept.
                        fitnessState.maxHr = response.body().getMaxHR();
                        fitnessState.minHr = response.body().getMinHR();
                        // diastolic holds the average that AppUtils.computeAverageHr derives from
                        // the received HR intervals.
                        fitnessState.diastolic = AppUtils.computeAverageHr(fitnessState.hrIntervals);
                        fitnessState.analysisReceived = true;
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                    fitnessState.analysisReceived = false;
                } else if (response.code() == 203) {
                    fitnessState.analysisReceived = false;
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    fitnessState.analysisReceived = false;
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    fitnessState.analysisReceived = false;
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    fitnessState.analysisReceived = false;
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    fitnessState.analysisReceived = false;
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 403) {
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fitnessState.analysisReceived = false;
                }
            } catch (Exception ex) {
                fitnessState.analysisReceived = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The record is rebuilt after the reply so it includes the analysis now on the
            // session, and it must be built before fitnessState.reset. It is built with "false" as
            // the sync argument and inserted whatever the server returned.
            super.onPostExecute(result);
            final HealthDatabaseModel ecgModel;
            long timestamp;
            timestamp = System.currentTimeMillis();
            DeviceInfo model = AppUtils.findHealthRecord(UserListActivity.this, fitnessState.label);
            if (model != null) {
                ecgModel = AppUtils.buildFitnessRecord(fitnessState, username, "false", 0, AppUtils.formatTimestamp(timestamp));
            } else {
                ecgModel = AppUtils.buildFitnessRecord(fitnessState, username, "false", 1, AppUtils.formatTimestamp(timestamp));
            }
            /*insert health data in database*/
            healthDb.insertHealth(ecgModel);
            /*hide progress bar*/
            progressBar.setVisibility(View.GONE);
            /*Clear session data*/
            fitnessState.reset();
            /*Open health report*/
            Intent reportIntent = new Intent(UserListActivity.this, ReportActivity.class);
            reportIntent.putExtra("class", "FITNESS");
            reportIntent.putExtra("username", ecgModel.userName);
            reportIntent.putExtra("ecg_file_path", "");
            reportIntent.putExtra("date", AppUtils.formatTimestamp(timestamp));
            reportIntent.putExtra("featureType", "FITNESS");
            progressBar.setVisibility(View.GONE);
            startActivity(reportIntent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loads the account request for the chosen username onto the shared session before the
            // background post needs it. A missing account leaves it null.
            fitnessState = MeasurementSession.getInstance();
            fitnessState.request = loadAccountRequest(username);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the stored account JSON parsed as a JsonApiRequest. It returns null when there is no
     * account, no stored JSON, or the JSON does not parse.
     */
    private JsonApiRequest loadAccountRequest(String username) {
        JsonApiRequest req = null;
        AccountDatabaseModel model = accountDb.getAccount(username);
        if (model != null && model.accountJsonData != null) {
            try {
                req = new Gson().fromJson(model.accountJsonData, JsonApiRequest.class);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
        }
        return req;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled. On a grant the pending sync task starts for from_ecg
        // or from_stress; == works because init stored those as string literals. A denial shows an
        // indefinite Snackbar whose ENABLE action asks again.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (featureClass == "from_ecg") {
                    new EcgSyncTask(UserListActivity.this).execute();
                } else if (featureClass == "from_stress") {
                    new FitnessSyncTask().execute();
                }
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                AppUtils.requestPermission(UserListActivity.this);
                            }
                        }).show();
            }
        }
    }

    /**
     * The stored JSON is parsed back into a BPDataRequest, so the upload body is exactly what
     * HealthDatabase keeps. onFailure and a 404 store the record unsynced and open
     * MultiVitalReportActivity. A 200 or 201 with data stores the server id with synced status.
     */
    private void uploadBpReport(HealthDatabaseModel model) {
        progressBar.setVisibility(View.VISIBLE);
        BPDataRequest bpData = new Gson().fromJson(model.healthJsonData, BPDataRequest.class);
        Call<BPDataResponse> bpUploadReport = ApiClient.getInstance(this).getSecondaryService().postBpReport(model.userName, bpData);
        bpUploadReport.enqueue(new Callback<BPDataResponse>() {
            @Override
            public void onFailure(Call<BPDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                model.syncStatus = "false";
                healthDb.insertHealth(model);
                Intent bpActivity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                bpActivity.putExtra("class", "bp");
                bpActivity.putExtra("username", username);
                bpActivity.putExtra("featureType", model.featureName);
                bpActivity.putExtra("date", model.timeStamp);
                startActivity(bpActivity);
                finish();
            }

            @Override
            public void onResponse(Call<BPDataResponse> call, Response<BPDataResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 || response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().getBPData() != null) {
                        progressBar.setVisibility(View.GONE);
                        model.id = response.body().getBPData().getId();
                        model.syncStatus = "true";
                        healthDb.insertHealth(model);
                        Intent bpActivity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                        bpActivity.putExtra("class", "bp");
                        bpActivity.putExtra("username", model.userName);
                        bpActivity.putExtra("featureType", model.featureName);
                        bpActivity.putExtra("date", model.timeStamp);
                        startActivity(bpActivity);
                        finish();
                    }
                } else if (response.code() == 400) {
                    // The other listed codes only show a message. The record is not inserted, and
                    // the screen stays open with the card disabled.
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 404) {
                    AppUtils.showMessage(usernameText, context, "Request not found");
                    model.syncStatus = "false";
                    healthDb.insertHealth(model);
                    Intent bpActivity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                    bpActivity.putExtra("class", "bp");
                    bpActivity.putExtra("username", model.userName);
                    bpActivity.putExtra("featureType", model.featureName);
                    bpActivity.putExtra("date", model.timeStamp);
                    startActivity(bpActivity);
                    finish();
                } else if (response.code() == 403) {
                    // Same re-login dialog as uploadEcgReport, with logout on its only button.
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("no response ", "No data");
                }
            }
        });
    }

    /**
     * Sends the request object the caller built. Only a 201 with data counts as success. A
     * transport failure stores the record unsynced and opens ReportOthersActivity. Error statuses
     * only show a message, and a 200 matches none of the branches.
     */
    private void uploadCholesterolReport(JsonApiRequestWithListData request, HealthDatabaseModel model) {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonApiResponse> cholesterolUploadReport = ApiClient.getInstance(context).getSecondaryService().postCholesterolReport(model.userName, request);
        cholesterolUploadReport.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                model.syncStatus = "false";
                healthDb.insertHealth(model);
                Intent cholesterolActivity = new Intent(UserListActivity.this, ReportOthersActivity.class);
                cholesterolActivity.putExtra("class", "MeasureCholesterolFragment");
                cholesterolActivity.putExtra("username", username);
                cholesterolActivity.putExtra("featureType", model.featureName);
                cholesterolActivity.putExtra("date", model.timeStamp);
                startActivity(cholesterolActivity);
                finish();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                if (response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().data != null) {
                        progressBar.setVisibility(View.GONE);
                        model.syncStatus = "true";
                        healthDb.insertHealth(model);
                        Intent cholesterolActivity = new Intent(UserListActivity.this, ReportOthersActivity.class);
                        cholesterolActivity.putExtra("class", "MeasureCholesterolFragment");
                        cholesterolActivity.putExtra("username", model.userName);
                        cholesterolActivity.putExtra("date", model.timeStamp);
                        cholesterolActivity.putExtra("featureType", model.featureName);
                        startActivity(cholesterolActivity);
                        finish();
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 403) {
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as uploadCholesterolReport, using the sugar endpoint and the MeasureSugarFragment
     * class extra. Only a 201 with data is stored as synced.
     */
    private void uploadSugarReport(JsonApiRequestWithListData request, HealthDatabaseModel model) {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonApiResponse> sugarUploadReport = ApiClient.getInstance(context).getSecondaryService().postSugarReport(model.userName, request);
        sugarUploadReport.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                model.syncStatus = "false";
                healthDb.insertHealth(model);
                Intent cholesterolActivity = new Intent(UserListActivity.this, ReportOthersActivity.class);
                cholesterolActivity.putExtra("class", "MeasureSugarFragment");
                cholesterolActivity.putExtra("username", username);
                cholesterolActivity.putExtra("date", model.timeStamp);
                cholesterolActivity.putExtra("featureType", model.featureName);
                startActivity(cholesterolActivity);
                finish();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                if (response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().data != null) {
                        progressBar.setVisibility(View.GONE);
                        model.syncStatus = "true";
                        healthDb.insertHealth(model);
                        Intent sugarActivity = new Intent(UserListActivity.this, ReportOthersActivity.class);
                        sugarActivity.putExtra("class", "MeasureSugarFragment");
                        sugarActivity.putExtra("username", model.userName);
                        sugarActivity.putExtra("date", model.timeStamp);
                        sugarActivity.putExtra("featureType", model.featureName);
                        startActivity(sugarActivity);
                        finish();
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 403) {
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Like uploadBpReport, it re-parses the stored JSON as the upload body, and success stores the
     * returned id. There is no 404 branch, so a 404 only logs.
     */
    private void uploadTemperatureReport(HealthDatabaseModel model) {
        progressBar.setVisibility(View.VISIBLE);
        TemperatureDataRequest tempertaureData = new Gson().fromJson(model.healthJsonData, TemperatureDataRequest.class);
        Call<TemperatureDataResponse> temperatureUploadReport = ApiClient.getInstance(this).getSecondaryService().postTemperatureReport(model.userName, tempertaureData);
        temperatureUploadReport.enqueue(new Callback<TemperatureDataResponse>() {
            @Override
            public void onFailure(Call<TemperatureDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                model.syncStatus = "false";
                healthDb.insertHealth(model);
                Intent temperatureActivity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                temperatureActivity.putExtra("class", "from_temperature");
                temperatureActivity.putExtra("username", username);
                temperatureActivity.putExtra("featureType", model.featureName);
                temperatureActivity.putExtra("date", model.timeStamp);
                startActivity(temperatureActivity);
                finish();
            }

            @Override
            public void onResponse(Call<TemperatureDataResponse> call, Response<TemperatureDataResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 || response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().getTemperatureData() != null) {
                        progressBar.setVisibility(View.GONE);
                        model.id = response.body().getTemperatureData().getId();
                        model.syncStatus = "true";
                        healthDb.insertHealth(model);
                        Intent temperatureActivity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                        temperatureActivity.putExtra("class", "from_temperature");
                        temperatureActivity.putExtra("username", model.userName);
                        temperatureActivity.putExtra("featureType", model.featureName);
                        temperatureActivity.putExtra("date", model.timeStamp);
                        startActivity(temperatureActivity);
                        finish();
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 403) {
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("no response ", "No data");
                }
            }
        });
    }

    /**
     * Same handling as uploadBpReport, including the 404 case that stores the record unsynced and
     * opens the report.
     */
    private void uploadSpo2Report(HealthDatabaseModel model) {
        progressBar.setVisibility(View.VISIBLE);
        SPO2DataRequest spo2Data = new Gson().fromJson(model.healthJsonData, SPO2DataRequest.class);
        Call<SPO2DataResponse> spo2UploadReport = ApiClient.getInstance(this).getSecondaryService().postSpo2Report(model.userName, spo2Data);
        spo2UploadReport.enqueue(new Callback<SPO2DataResponse>() {
            @Override
            public void onFailure(Call<SPO2DataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                model.syncStatus = "false";
                healthDb.insertHealth(model);
                Intent spo2Activity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                spo2Activity.putExtra("class", "from_spo2");
                spo2Activity.putExtra("username", username);
                spo2Activity.putExtra("featureType", model.featureName);
                spo2Activity.putExtra("date", model.timeStamp);
                startActivity(spo2Activity);
                finish();
            }

            @Override
            public void onResponse(Call<SPO2DataResponse> call, Response<SPO2DataResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 || response.code() == 201) {
                    /*upload successful*/
                    if (response.body() != null && response.body().getData() != null) {
                        progressBar.setVisibility(View.GONE);
                        model.id = response.body().getData().getId();
                        model.syncStatus = "true";
                        healthDb.insertHealth(model);
                        Intent spo2Activity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                        spo2Activity.putExtra("class", "from_spo2");
                        spo2Activity.putExtra("username", model.userName);
                        spo2Activity.putExtra("featureType", model.featureName);
                        spo2Activity.putExtra("date", model.timeStamp);
                        startActivity(spo2Activity);
                        finish();
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(usernameText, context, "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameText, context, getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameText, context, "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameText, context, "No content found");
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameText, context, "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameText, context, "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameText, context, "Server Internal error");
                } else if (response.code() == 404) {
                    AppUtils.showMessage(usernameText, context, "Request not found");
                    model.syncStatus = "false";
                    healthDb.insertHealth(model);
                    Intent spo2Activity = new Intent(UserListActivity.this, MultiVitalReportActivity.class);
                    spo2Activity.putExtra("class", "from_spo2");
                    spo2Activity.putExtra("username", model.userName);
                    spo2Activity.putExtra("featureType", model.featureName);
                    spo2Activity.putExtra("date", model.timeStamp);
                    startActivity(spo2Activity);
                    finish();
                } else if (response.code() == 403) {
                    Toast.makeText(UserListActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserListActivity.this);
                    alertDialog.setMessage("Authentication Error. You need to login again.");
                    alertDialog.setTitle("SanketLife");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.logout(UserListActivity.this);
                        }
                    });
                    try {
                        alertDialog.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("no response ", "No data");
                }
            }
        });
    }

    /**
     * Opens the consultation detail screen and closes this one. It passes the ECG file path from
     * this intent, the selected username and the device id chosen in processSelectedUser.
     */
    private void openSecondaryUserDetail() {
        Intent intent = new Intent(UserListActivity.this, SecondaryUserDetailActivity.class);
        String file = getIntent().getStringExtra("ecg_file_path");
        intent.putExtra("ecg_file_path", getIntent().getStringExtra("ecg_file_path"));
        intent.putExtra("username", username);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("user name", sessionManager.getValue("header user name"));
        intent.putExtra("class", "consultation");
        intent.putExtra("date", AppUtils.formatTimestamp(System.currentTimeMillis()));
        intent.putExtra("featureType", "External ECG Report");
        startActivity(intent);
        finish();
    }

    /**
     * Recharge goes to PlansActivity for the current device when a device is paired and deviceId
     * is non-empty; otherwise it goes to RegisterMyDeviceActivity. Cancel dismisses the shared
     * dialog and stays on this screen.
     */
    private void showReviewPlanExpired() {
        AppUtils.showConfirmDialog(UserListActivity.this, "Review Plan expired",
                "You have exhausted your Review plan. \n\nKindly recharge in order to send report for Doctor Review",
                true, true, "Recharge", "Cancel", new ResultCallback2() {
                    @Override
                    public void onResult(Object o) {
                        Boolean status = (Boolean) o;
                        if (status) {
                            if (deviceDb.getAllDevices().size() > 0 && !deviceId.isEmpty()) {
                                Intent planIntent = new Intent(UserListActivity.this, PlansActivity.class);
                                planIntent.putExtra("deviceId", deviceId);
                                planIntent.putExtra("deviceType", "");
                                startActivity(planIntent);
                                finish();
                            } else {
                                Intent registerIntent = new Intent(UserListActivity.this, RegisterMyDeviceActivity.class);
                                registerIntent.putExtra("measureEcgFragment", true);
                                startActivity(registerIntent);
                                finish();
                            }
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
    }
}
