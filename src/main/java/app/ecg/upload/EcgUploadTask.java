/*
 * Runs an ECG upload as an AsyncTask. onPreExecute shows a progress dialog. doInBackground
 * serialises the shared MeasurementSession singleton into a JSON API body and, when online, posts
 * a health record to the processing endpoint over HttpURLConnection. The server's reply is written
 * back into the same session lists, chosen by report title, so the stored model and the report see
 * the processed leads. Any exception while building or sending, and being offline, leads to
 * saveOfflineCopy, which generates the PDF whose path onPostExecute reads from the static
 * FileOperationsSingle.pdfFile. onPostExecute then stores the record and opens ReportActivity,
 * handing off to the Retrofit post in postEcgRecord when the record still needs syncing.
 */
package app.ecg.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.pdf.FileOperationsSingle;

import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import app.util.MeasurementSession;
import util.DeviceInfo;
import util.SessionManager;

import api.ApiClient;
import api.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Offloads ECG processing to the remote server: builds the JSON API payload
 * from the in-memory measurement session, posts it, reads back the computed
 * leads and heart rate, then stores the record (posting it to the portal
 * when online) and finally launches the report screen.
 */
@SuppressLint("StaticFieldLeak")
public class EcgUploadTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Lead sample lists are taken by reference from the session in buildAndSendRecord. Each one is
     * assigned only when the matching session list is non-empty, so an empty series leaves the
     * field null on a first run. The v1 to v6 lists come from the temperature, blood pressure,
     * glucose, weight, age and BMI series, which sendRequest also fills with chest-lead data.
     */
    List<Double> lead1Samples, lead2Samples, v1Samples, v2Samples, v3Samples, v4Samples, v5Samples, v6Samples;
    /**
     * This is the request given to the constructor. buildRequestBody reads its username, and
     * saveAndOpenReport reads it again for the "user name" extra.
     */
    private JsonApiRequest request;
    /**
     * Holds the JSON text from buildRequestBody. It is read only in postEcgRecord's failure path,
     * which stores it as healthJsonDataRaw for limb-lead and 12-lead reports.
     */
    private String rawJson;
    private HealthDatabase reportStore;
    private SessionManager sessionStore;
    private final String lead2Key = "lead2";
    private final String v1Key = "v1";
    private final String v2Key = "v2";
    private final String v3Key = "v3";
    private final String v4Key = "v4";
    private final String v5Key = "v5";
    private final String v6Key = "v6";
    /**
     * This must be an Activity, because the navigation paths cast it and call finish().
     */
    private Context context;
    @Nullable
    JSONObject responseJson = null;
    /**
     * Set true only when the reply carries response_code 200 or 201. Otherwise the model gets
     * syncStatus "false", which makes saveAndOpenReport repost it through postEcgRecord when
     * online.
     */
    private boolean uploadSucceeded = false;
    /**
     * This is the shared session. sendRequest replaces or refills its lists on the background
     * thread, and the completion paths call reset() once the record has been built from it.
     */
    private MeasurementSession ecgSession;
    private String username;
    /**
     * Usage and review counters come from the server reply. A 429 response_code zeroes both, but
     * usageCount or reviewCount keys read afterwards overwrite the zeros.
     */
    private int usageCount;
    private int reviewCount;
    private String lastData = "";
    private String startTimeText;
    /**
     * Heart rate from the "hr" key. A value of 0 means none was received, and saveAndOpenReport
     * then leaves the session's diastolic value unchanged.
     */
    private int heartRate;
    /**
     * Filled from "hrArr" by sendRequest. The list is cleared first, so a repeated call replaces
     * the values instead of appending.
     */
    private ArrayList<Double> hrArray = new ArrayList<>();
    private String recordId = "";
    /**
     * This value is passed to FileOperationsSingle when the PDF is generated. onPreExecute sets it
     * in dd-MM-yyyy HH:mm:ss form, then buildRequestBody replaces it with AppUtils.formatTimestamp
     * output before any PDF is made.
     */
    @NonNull
    @Nullable
    private String createdTs;

    /**
     * @param ecgContext context used for alerts/dialogs
     * @param payload    the prepared API request object
     */
    public EcgUploadTask(Context ecgContext, JsonApiRequest payload) {
        this.context = ecgContext;
        ecgSession = MeasurementSession.getInstance();
        // The payload is also stored on the session, because buildAndSendRecord reads the username
        // through ecgSession.request.
        ecgSession.request = payload;
        request = payload;
        reportStore = new HealthDatabase(ecgContext);
        // Requires payload.data.attributes to be non-null. The username captured here is used for
        // the local record and the report extras.
        username = payload.data.attributes.username;
        sessionStore = new SessionManager(ecgContext);
    }

    /**
     * Post the ECG payload to the backend.
     *
     * @param bodyToPost body to post to server
     */
    private void postEcgRecord(JsonApiRequestWithListData bodyToPost, HealthDatabaseModel patientModal) {
        // The Retrofit call is enqueued, so this method returns at once and the callbacks run
        // later on the main thread, where the Toasts and startActivity are allowed. Both outcomes
        // insert the record locally, reset the session and open ReportActivity; only the stored
        // syncStatus and the device update differ.
        ApiClient.getInstance(context).getSecondaryService().postEcg(patientModal.userName, bodyToPost).enqueue(new Callback<EcgPostResponse>() {
            @Override
            public void onFailure(Call<EcgPostResponse> call, Throwable throwable) {
                // A failed post is stored as unsynced. For the limb-lead and 12-lead titles, the
                // raw request JSON is also kept on the model.
                patientModal.syncStatus = "false";
                if (ecgSession.reportTitle.equalsIgnoreCase(context.getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf)) || ecgSession.reportTitle.equalsIgnoreCase(context.getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
                    patientModal.healthJsonDataRaw = rawJson;
                }
                // The insert happens before the session reset and before the activity finishes.
                reportStore.insertHealth(patientModal);
                ecgSession.reset();
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("class", "ECG");
                intent.putExtra("username", patientModal.userName);
                // Here the file path extra comes from the model's reportUrl, not from the PDF path
                // passed to saveAndOpenReport.
                intent.putExtra("ecg_file_path", patientModal.reportUrl);
                intent.putExtra("user name", patientModal.userName);
                intent.putExtra("date", patientModal.timeStamp);
                intent.putExtra("featureType", patientModal.featureName);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onResponse(Call<EcgPostResponse> call, Response<EcgPostResponse> response) {
                // Only a 201 with a body and data counts as success. The record is then saved as
                // synced, and the paired device gets the usage and review counts from the response
                // attributes.
                if (response.code() == 201) {//Success
                    if (response.body() != null && response.body().getData() != null) {
                        patientModal.syncStatus = "true";
                        reportStore.insertHealth(patientModal);
                        new PairedDeviceTable(context).updateDevice(ecgSession.label, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");
                        ecgSession.reset();
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("class", "ECG");
                        intent.putExtra("username", patientModal.userName);
                        intent.putExtra("ecg_file_path", patientModal.reportUrl);
                        intent.putExtra("user name", patientModal.userName);
                        intent.putExtra("date", patientModal.timeStamp);
                        intent.putExtra("featureType", patientModal.featureName);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                } else if (response.code() == 400) {
                    // Other listed status codes only show a Toast here. The check below then
                    // routes them on to onFailure.
                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 409) { // Resource already exists
                    Toast.makeText(context, context.getString(R.string.account_already_registered), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 203) {
                    Toast.makeText(context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 204) {
                    Toast.makeText(context, "No content found", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 408) {
                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 500) {
                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    Toast.makeText(context, "Incorrect Username and password. You need to login again.", Toast.LENGTH_SHORT).show();
                }
                // Every outcome except a 201 with body and data falls through to onFailure, so the
                // record is still saved as unsynced and the report still opens. The null Throwable
                // is never read there. For example, a 201 with a null body shows no Toast and goes
                // straight to onFailure.
                if (response.code() != 201 || response.body() == null || response.body().getData() == null) {
                    onFailure(call, null);
                }
            }
        });

    }

    /**
     * Assemble a {@link HealthDatabaseModel} at sync status "false" and
     * POST it to the processing server; falls back to the offline copy on
     * failure.
     */
    private void buildAndSendRecord() {
        // These sizes gate the copies below. A non-empty session list is taken by reference into
        // the matching field, while an empty one leaves the field as it was.
        int ecgSize = ecgSession.ecgValues.size();
        int temperatureSize = ecgSession.temperatureSeries.size();
        int bloodPressureSize = ecgSession.bloodPressureSeries.size();
        int glucoseSize = ecgSession.glucoseSeries.size();
        int weightSize = ecgSession.weightSeries.size();
        int ageSize = ecgSession.ageSeries.size();
        int bmiSize = ecgSession.bmiSeries.size();
        int ppgSize = ecgSession.ppgValues.size();

        if (ecgSize != 0) {
            lead1Samples = ecgSession.ecgValues;
        }
        if (temperatureSize != 0) {
            v1Samples = ecgSession.temperatureSeries;
        }
        if (bloodPressureSize != 0) {
            v2Samples = ecgSession.bloodPressureSeries;
        }
        if (glucoseSize != 0) {
            v3Samples = ecgSession.glucoseSeries;
        }
        if (weightSize != 0) {
            v4Samples = ecgSession.weightSeries;
        }
        if (ageSize != 0) {
            v5Samples = ecgSession.ageSeries;
        }
        if (bmiSize != 0) {
            v6Samples = ecgSession.bmiSeries;
        }
        if (ppgSize != 0) {
            lead2Samples = ecgSession.ppgValues;
        }

        try {

            JSONArray jsonArray = new JSONArray(lead1Samples);
            JSONArray ppgArray = new JSONArray(lead2Samples);
            JSONArray v1Array = new JSONArray(v1Samples);
            JSONArray v2Array = new JSONArray(v2Samples);
            JSONArray v3Array = new JSONArray(v3Samples);
            JSONArray v4Array = new JSONArray(v4Samples);
            JSONArray v5Array = new JSONArray(v5Samples);
            JSONArray v6Array = new JSONArray(v6Samples);
            long nowMillis = System.currentTimeMillis();
            String remoteStatus = "false";
            HealthDatabaseModel healthDatabaseModel;
            // Looks up a stored device record by the session label. The second-to-last argument to
            // buildHealthModel is 0 when a record exists and 1 when it does not, and syncStatus is
            // "false" either way.
            DeviceInfo isAlreadyExist = AppUtils.findLocalRecord(context, ecgSession.label);
            if (isAlreadyExist != null) {
                healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, ecgSession.request.data.attributes.username, remoteStatus, null, 0, AppUtils.formatTimestamp(nowMillis));
            } else {
                healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, ecgSession.request.data.attributes.username, remoteStatus, null, 1, AppUtils.formatTimestamp(nowMillis));
            }
            // The model goes through AppUtils.toJsonRequest, is serialised with Gson, is reparsed
            // as a JSONObject and is then posted. sendRequest catches its own failures, so the
            // catch below covers building the model and its JSON.
            sendRequest(new JSONObject(new com.google.gson.Gson().toJson(AppUtils.toJsonRequest(healthDatabaseModel))));
        } catch (Exception e) {
            // Any failure here falls back to generating the PDF locally, and uploadSucceeded stays
            // false.
            saveOfflineCopy();
        }
    }

    /**
     * Actual HTTP POST of the payload; parses the response JSON and
     * copies the returned signals back into the session.
     *
     * @param requestJson body object for the call
     */
    private void sendRequest(JSONObject requestJson) {
        HttpURLConnection conn = null;
        BufferedReader rd = null;
        try {
            //send data
            URL url = new URL(ServerConfig.url("http://203.0.113.10:5002/api"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            String params = requestJson.toString();
            // Opening the output stream and writing the body sends the request. The later
            // connect() call has no further effect on a connection that is already open.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.writeBytes(params);
            os.flush();
            os.close();
            conn.connect();
            // A status of 400 or above is read from the error stream, so server error bodies are
            // still parsed. A body that is not JSON throws and leads to saveOfflineCopy.
            InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            responseJson = new JSONObject(response.toString());
            // A reply with an "Error" key stops processing here. The session, counters and heart
            // rate are left untouched and saveOfflineCopy is not called, so uploadSucceeded stays
            // false and no PDF is generated on this path.
            if (responseJson.has("Error")) {
                return;
            }
            // The report title decides which keys are copied back. Each returned series replaces
            // the session list that buildRequestBody sent for that lead, for example lead1 into
            // ecgValues, lead2 into ppgValues and avr into accelerationSeries. A key missing from
            // the reply keeps the previous samples. The old list is cleared before the new one is
            // assigned, so any other holder of that list, such as the sample fields, sees it
            // empty.
            if (context.getString(R.string.single_lead_ecg_lead_1).equals(ecgSession.reportTitle)) {
                if (responseJson.has("lead1")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead1");
                    ecgSession.ecgValues.clear();
                    ecgSession.ecgValues = toDoubleList(jsonArray);
                }
            } else if (context.getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf).equals(ecgSession.reportTitle)) {
                if (responseJson.has("lead1")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead1");
                    ecgSession.ecgValues.clear();
                    ecgSession.ecgValues = toDoubleList(jsonArray);
                }
                if (responseJson.has("lead2")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead2");
                    ecgSession.ppgValues.clear();
                    ecgSession.ppgValues = toDoubleList(jsonArray);
                }
                if (responseJson.has("avr")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avr");
                    ecgSession.accelerationSeries.clear();
                    ecgSession.accelerationSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("avl")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avl");
                    ecgSession.pulseSeries.clear();
                    ecgSession.pulseSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("avf")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avf");
                    ecgSession.rrSeries.clear();
                    ecgSession.rrSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("lead3")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead3");
                    ecgSession.respirationValues.clear();
                    ecgSession.respirationValues = toDoubleList(jsonArray);
                }
            } else if (context.getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6).equals(ecgSession.reportTitle)) {
                if (responseJson.has("v1")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v1");
                    ecgSession.temperatureSeries.clear();
                    ecgSession.temperatureSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v2")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v2");
                    ecgSession.bloodPressureSeries.clear();
                    ecgSession.bloodPressureSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v3")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v3");
                    ecgSession.glucoseSeries.clear();
                    ecgSession.glucoseSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v4")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v4");
                    ecgSession.weightSeries.clear();
                    ecgSession.weightSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v5")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v5");
                    ecgSession.ageSeries.clear();
                    ecgSession.ageSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v6")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v6");
                    ecgSession.bmiSeries.clear();
                    ecgSession.bmiSeries = toDoubleList(jsonArray);
                }
            } else if (context.getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6).equals(ecgSession.reportTitle)) {
                if (responseJson.has("lead1")) {
                    ecgSession.ecgValues.clear();
                    JSONArray jsonArray = responseJson.getJSONArray("lead1");
                    ecgSession.ecgValues.addAll(toDoubleList(jsonArray));
                    ecgSession.ecgFiltered.clear();
                    ecgSession.ecgFiltered.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("v1")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v1");
                    ecgSession.temperatureSeries.clear();
                    ecgSession.hrvIntervals.clear();
                    ecgSession.temperatureSeries.addAll(toDoubleList(jsonArray));
                    ecgSession.hrvIntervals.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("v2")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v2");
                    ecgSession.bloodPressureSeries.clear();
                    ecgSession.spo2Series.clear();
                    ecgSession.bloodPressureSeries.addAll(toDoubleList(jsonArray));
                    ecgSession.spo2Series.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("v3")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v3");
                    ecgSession.glucoseSeries.clear();
                    ecgSession.lipidSeries.clear();
                    ecgSession.glucoseSeries = toDoubleList(jsonArray);
                    ecgSession.lipidSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("v4")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v4");
                    ecgSession.weightSeries.clear();
                    ecgSession.heightSeries.clear();
                    ecgSession.weightSeries.addAll(toDoubleList(jsonArray));
                    ecgSession.heightSeries.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("v5")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v5");
                    ecgSession.ageSeries.clear();
                    ecgSession.stressSeries.clear();
                    ecgSession.ageSeries.addAll(toDoubleList(jsonArray));
                    ecgSession.stressSeries.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("v6")) {
                    JSONArray jsonArray = responseJson.getJSONArray("v6");
                    ecgSession.bmiSeries.clear();
                    ecgSession.oxygenSeries.clear();
                    ecgSession.bmiSeries.addAll(toDoubleList(jsonArray));
                    ecgSession.oxygenSeries.addAll(toDoubleList(jsonArray));
                }
                if (responseJson.has("avr")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avr");
                    ecgSession.accelerationSeries.clear();
                    ecgSession.accelerationSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("avl")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avl");
                    ecgSession.pulseSeries.clear();
                    ecgSession.pulseSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("avf")) {
                    JSONArray jsonArray = responseJson.getJSONArray("avf");
                    ecgSession.rrSeries.clear();
                    ecgSession.rrSeries = toDoubleList(jsonArray);
                }
                if (responseJson.has("lead3")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead3");
                    ecgSession.respirationValues.clear();
                    ecgSession.respirationValues = toDoubleList(jsonArray);
                }
                if (responseJson.has("lead2")) {
                    JSONArray jsonArray = responseJson.getJSONArray("lead2");
                    ecgSession.ppgValues.clear();
                    ecgSession.ppgFiltered.clear();
                    ecgSession.ppgValues.addAll(toDoubleList(jsonArray));
                    ecgSession.ppgFiltered.addAll(toDoubleList(jsonArray));
                }
                // longLead fills rawSeries, which buildRequestBody sends as longLead.
                if (responseJson.has("longLead")) {
                    JSONArray jsonArray = responseJson.getJSONArray("longLead");
                    ecgSession.rawSeries.clear();
                    ecgSession.rawSeries = toDoubleList(jsonArray);
                }
            }
            // A response_code of 200 or 201 marks the upload as successful, and 429 clears success
            // and zeroes both counts. Any other code leaves uploadSucceeded as it was.
            if (responseJson.has("response_code")) {
                int ecgUploadStatus = responseJson.getInt("response_code");
                if (ecgUploadStatus == 200 || ecgUploadStatus == 201)
                    uploadSucceeded = true;
                else if (ecgUploadStatus == 429) {
                    uploadSucceeded = false;
                    usageCount = 0;
                    reviewCount = 0;
                }
            }
            // These reads run after the 429 handling, so counts present in the reply override the
            // zeroing.
            if (responseJson.has("usageCount")) {
                usageCount = responseJson.getInt("usageCount");
            }
            if (responseJson.has("reviewCount")) {
                reviewCount = responseJson.getInt("reviewCount");
            }
            // getInt truncates a fractional value; for example, 72.8 becomes 72.
            if (responseJson.has("hr")) {
                heartRate = responseJson.getInt("hr");
            }
            if (responseJson.has("hrArr")) {
                JSONArray jsonArray = responseJson.getJSONArray("hrArr");
                hrArray.clear();
                hrArray.addAll(toDoubleList(jsonArray));
            }
            if (responseJson.has("id")) {
                recordId = responseJson.getString("id");
            }
        } catch (SocketTimeoutException s) {
            // Every catch below does the same thing: it prints the stack trace and falls back to
            // saveOfflineCopy, so the report path comes from a locally generated PDF.
            s.printStackTrace();
            saveOfflineCopy();
        } catch (ConnectTimeoutException c) {
            c.printStackTrace();
            saveOfflineCopy();
        } catch (MalformedURLException m) {
            m.printStackTrace();
            saveOfflineCopy();
        } catch (ProtocolException p) {
            p.printStackTrace();
            saveOfflineCopy();
        } catch (IOException i) {
            i.printStackTrace();
            saveOfflineCopy();
        } catch (Exception e) {
            e.printStackTrace();
            saveOfflineCopy();
        } finally {
            // On the normal path the reader is already closed, and closing a BufferedReader again
            // does nothing. disconnect releases the connection whether or not a reply was read.
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Runs on the background thread on the offline and failure paths. It stores nothing in the
     * database; it only generates the PDF, and saveAndOpenReport does the storing later.
     */
    private void saveOfflineCopy() {
        String startTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        startTime = AppUtils.formatDate(AppUtils.formatTimestamp(System.currentTimeMillis()), "dd-MM-yyyy HH:mm:ss");
        try {
            // Generates the report for createdTs. onPostExecute reads
            // FileOperationsSingle.pdfFile, which doInBackground set to null beforehand, so a file
            // from an earlier run is not reused. If generation throws, the error is only logged.
            new FileOperationsSingle(context, createdTs).generatePdf(createdTs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persist a local model (new insert or update of the existing one) and
     * open the {@link ReportActivity} with the supplied PDF path.
     *
     * @param reportPdfPath fully-qualified path of the generated report
     */
    private void saveAndOpenReport(String reportPdfPath) {
        // Runs on the main thread from onPostExecute, after the background work has finished
        // updating the session.
        try {
            HealthDatabaseModel healthDatabaseModel;
            DeviceInfo availableModel;
            long nowMillis = System.currentTimeMillis();
            availableModel = AppUtils.findLocalRecord(context, ecgSession.label);
            // buildRequestBody sends the session's diastolic field as hr, so a non-zero heart rate
            // from the server replaces it before the model is built.
            if (heartRate != 0) {
                ecgSession.diastolic = heartRate;
            }
            // There are four cases: syncStatus is "true" or "false" from uploadSucceeded, and the
            // argument is 0 or 1 depending on whether a local device record exists. For example, a
            // failed upload for a device with no record gives "false" with 1.
            if (availableModel != null) {
                if (uploadSucceeded) {
                    healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, username, "true", null, 0, AppUtils.formatTimestamp(nowMillis));
                } else {
                    healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, username, "false", null, 0, AppUtils.formatTimestamp(nowMillis));
                }
            } else {

                if (uploadSucceeded) {
                    healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, username, "true", null, 1, AppUtils.formatTimestamp(nowMillis));
                } else {
                    healthDatabaseModel = AppUtils.buildHealthModel(context, ecgSession, username, "false", null, 1, AppUtils.formatTimestamp(nowMillis));
                }

            }
            // Online with an unsynced model, the record is handed to postEcgRecord, whose
            // callbacks save it and navigate, and this method returns without dismissing the
            // progress dialog. Online and synced, the record is saved directly and the paired
            // device is updated with the counts from sendRequest.
            if (AppUtils.isOnline(context)) {
                if (healthDatabaseModel.syncStatus.equalsIgnoreCase("false")) {
                    postEcgRecord(AppUtils.toJsonRequest(healthDatabaseModel), healthDatabaseModel);
                } else {
                    reportStore.insertHealth(healthDatabaseModel);
                    new PairedDeviceTable(context).updateDevice(ecgSession.label, usageCount, reviewCount, "");
                    ecgSession.reset();
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("class", "ECG");
                    intent.putExtra("username", username);
                    intent.putExtra("ecg_file_path", reportPdfPath);
                    intent.putExtra("user name", request.data.attributes.username);
                    intent.putExtra("date", healthDatabaseModel.timeStamp);
                    intent.putExtra("featureType", healthDatabaseModel.featureName);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }

            } else {
                // Offline, the record is saved as is with no device update, and the progress
                // dialog is dismissed before leaving.
                reportStore.insertHealth(healthDatabaseModel);
                ecgSession.reset();
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("class", "ECG");
                intent.putExtra("username", username);
                intent.putExtra("ecg_file_path", reportPdfPath);
                intent.putExtra("user name", request.data.attributes.username);
                intent.putExtra("date", healthDatabaseModel.timeStamp);
                intent.putExtra("featureType", healthDatabaseModel.featureName);
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
                context.startActivity(intent);
                ((Activity) context).finish();
            }

        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, such as a null request or session field,
            // still opens ReportActivity, but with no extras.
            Intent intent = new Intent(context, ReportActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }

    }

    /**
     * Assemble the JSON request body from the in-memory measurement session
     * (leads, intervals, device and location metadata, symptoms).
     *
     * @param payload the raw request object
     */
    private String buildRequestBody(JsonApiRequest payload) {
        MeasurementSession ecgSessionDetail = MeasurementSession.getInstance();
        RequestAttributes attr = new RequestAttributes();
        long nowMillis = System.currentTimeMillis();
        // Overwrites createdTs, which saveOfflineCopy later passes to FileOperationsSingle.
        createdTs = AppUtils.formatTimestamp(nowMillis);
        attr.username = payload.data.attributes.username;
        // Session fields are sent under other names: diastolic as hr, pulse as pr, spo2 as qt,
        // glucose as qtc and temperature as qrs. The lead lists follow the same mapping that
        // sendRequest writes back to.
        attr.hr = ecgSessionDetail.diastolic;
        attr.pr = ecgSessionDetail.pulse;
        attr.qt = ecgSessionDetail.spo2;
        attr.qtc = ecgSessionDetail.glucose;
        attr.qrs = ecgSessionDetail.temperature;
        attr.lead1 = ecgSessionDetail.ecgValues;
        attr.lead2 = ecgSessionDetail.ppgValues;
        attr.lead3 = ecgSessionDetail.respirationValues;
        attr.avL = ecgSessionDetail.pulseSeries;
        attr.avR = ecgSessionDetail.accelerationSeries;
        attr.avF = ecgSessionDetail.rrSeries;
        attr.v1 = ecgSessionDetail.temperatureSeries;
        attr.v2 = ecgSessionDetail.bloodPressureSeries;
        attr.v3 = ecgSessionDetail.glucoseSeries;
        attr.v4 = ecgSessionDetail.weightSeries;
        attr.v5 = ecgSessionDetail.ageSeries;
        attr.v6 = ecgSessionDetail.bmiSeries;
        attr.deviceId = ecgSessionDetail.label;
        attr.longLead = ecgSessionDetail.rawSeries;
        // lat and lon come from patientId and sessionId, symptoms from comment, and batteryLevel
        // from systolic.
        attr.lat = ecgSessionDetail.patientId;
        attr.lon = ecgSessionDetail.sessionId;
        attr.symptoms = ecgSessionDetail.comment;
        attr.batteryLevel = ecgSessionDetail.systolic;
        attr.createdTs = AppUtils.formatTimestamp(nowMillis);
        // The attributes are wrapped as a single JSON API data item of type ECG with id "0". Gson
        // serialises the lists at return time, so later changes to the session do not alter
        // rawJson.
        DataBody body = new DataBody();
        body.attributes = attr;
        body.type = "ECG";
        body.id = "0";
        List<DataBody> dataBodyList = new ArrayList<>();
        dataBodyList.add(body);
        JsonApiRequestWithListData apiRequestWithListData = new JsonApiRequestWithListData();
        apiRequestWithListData.data = dataBodyList;
        return new com.google.gson.Gson().toJsonTree(apiRequestWithListData).toString();
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        startTimeText = AppUtils.formatDate(AppUtils.formatTimestamp(System.currentTimeMillis()), "dd-MM-yyyy HH:mm:ss");
        // rawJson is built before any network work so that the failure callback can store it. This
        // call also resets createdTs.
        rawJson = buildRequestBody(request);
        // Clearing the static reference means onPostExecute only sees a PDF produced during this
        // run.
        FileOperationsSingle.pdfFile = null;
        // When offline, the network is skipped and only the PDF is generated. The null returned
        // here is not used by onPostExecute, which reads shared state instead.
        if (AppUtils.isOnline(context)) {
            buildAndSendRecord();
        } else {
            saveOfflineCopy();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        String reportPath = "";
        try {
            // pdfFile is null when saveOfflineCopy did not run or did not produce a file. The
            // NullPointerException is then caught and an empty path is passed on.
            reportPath = FileOperationsSingle.pdfFile.getAbsolutePath();
        } catch (NullPointerException e) {
        }

        saveAndOpenReport(reportPath);

    }

    /**
     * Unbox a {@link JSONArray} of numeric entries into an
     * {@code ArrayList<Double>}; non-numeric entries are skipped.
     *
     * @param array input array of values
     */
    @NonNull
    public ArrayList<Double> toDoubleList(@NonNull JSONArray array) {
        // getDouble throws JSONException for entries it cannot read as a number. Those entries are
        // logged and dropped, so the result can be shorter than the input; for example, [1, "x",
        // 2.5] gives [1.0, 2.5].
        ArrayList<Double> doubles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                Double r = array.getDouble(i);
                doubles.add(r);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return doubles;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A failure to show the dialog is only logged. In this class, AppUtils.progressDialog
            // is dismissed only on saveAndOpenReport's offline path.
            AppUtils.showProgress(context, "Generating result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a provisional timestamp. buildRequestBody replaces it in doInBackground before
        // any PDF is generated.
        createdTs = "" + AppUtils.formatDate(AppUtils.formatTimestamp(System.currentTimeMillis()), "dd-MM-yyyy HH:mm:ss");
    }




}
