/*
 * Restores a user's ECG records from a backup server into the local health database.
 * onHandleIntent reads the user name stored under "header user name", turns that account's country
 * code and mobile number into a hex key and requests the backup asynchronously; a failed request
 * schedules the whole service to run again a minute later. For each returned record, a background
 * thread parses the comma-separated lead strings into number lists and loads them into the shared
 * MeasurementSession singleton to render a PDF report. It then stores a health entry holding the
 * lead-set name, the PDF path and a JSON body built from the same values. The helpers and user
 * name are fields because that thread still reads them after onHandleIntent has returned.
 */
package com.ixviza.sanket.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DialogActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.AllHealthModel.Ecg;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.EcgBackup.EcgBackup;
import com.ixviza.sanket.model.EcgBackup.EcgBackupRequest;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.database.AccountDatabase;
import app.database.HealthDatabase;

import api.ApiClient;
import api.BackupService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppUtils;
import app.util.MeasurementSession;
import util.SessionManager;

public class EcgBackUpDataService extends IntentService {

    /**
     * Set on each intent and read later by the background thread, both to load the account for
     * each record's report and as the owner of each stored entry.
     */
    String userName;
    /**
     * The three helpers are created again at the start of each onHandleIntent call and are null
     * before the first one.
     */
    HealthDatabase healthDatabaseHelper;
    AccountDatabase accountDatabaseHelper;
    SessionManager preferenceHelper;

    /**
     * recordCount and processedCount set the progress value. Both are fields, and both are set
     * again before each backup's records are processed.
     */
    int recordCount = 0, processedCount=0;

    /**
     * The name passed to the superclass is used by IntentService for its worker thread.
     */
    public EcgBackUpDataService() {
        super("EcgBackUpDataService");
    }

    /**
     * Turns a lead string such as "[1.5,2]" into a list of doubles by removing the brackets,
     * splitting on commas and parsing each piece, which gives [1.5, 2.0]. Null, "[]", an empty
     * string and the text "null" all give an empty list, never null, so callers can always call
     * size() on the result.
     */
    private List<Double> parseLeadValues(String leadString) {
        List<Double> shortLeDs = new ArrayList<>();
        // Every bracket is removed, not only the outer pair, so a nested string such as
        // "[[1],[2]]" still ends up as "1,2".
        if (leadString != null && (leadString.contains("[") || leadString.contains("]"))) {
            leadString = leadString.replace("[", "");
            leadString = leadString.replace("]", "");
        }
        if (leadString != null) {
            if (leadString.length() > 0 && !leadString.equals("") && !leadString.equals("null")) {
                // String.split drops trailing empty pieces, so "1,2," parses as two values, but an
                // empty piece in the middle, as in "1,,2", reaches parseDouble and fails.
                List<String> shortLedData = Arrays.asList(leadString.split(","));
                for (int i = 0; i < shortLedData.size(); i++) {
                    // A piece that is not a number throws NumberFormatException, which is not
                    // caught here and so reaches the caller.
                    double temp = Double.parseDouble(shortLedData.get(i));
                    shortLeDs.add(temp);
                }
            }
        }
        return shortLeDs;
    }

    /**
     * Names the lead set by checking which of the twelve lists are non-empty: lead 1 alone, lead 1
     * with the other five limb leads and no V leads, V1 to V6 alone, or all twelve. Any other mix
     * keeps the default "ECG". For example, lead 1 plus V1 matches none of the four branches and
     * returns "ECG". Each getter must return a non-null list.
     */
    private String leadSetName(Ecg ecg) {
        String ecgName = "ECG";

        if (ecg.getLead1().size() > 0 && ecg.getV1().size() == 0 && ecg.getV2().size() == 0 && ecg.getV3().size() == 0 && ecg.getV4().size() == 0 && ecg.getV5().size() == 0 && ecg.getV6().size() == 0 && ecg.getLead2().size() == 0 && ecg.getLead3().size() == 0 && ecg.getAvF().size() == 0 && ecg.getAvL().size() == 0 && ecg.getAvR().size() == 0) {
            ecgName = getApplicationContext().getString(R.string.single_lead_ecg_lead_1);
        } else if (ecg.getLead1().size() > 0 && ecg.getV1().size() == 0 && ecg.getV2().size() == 0 && ecg.getV3().size() == 0 && ecg.getV4().size() == 0 && ecg.getV5().size() == 0 && ecg.getV6().size() == 0 && ecg.getLead2().size() > 0 && ecg.getLead3().size() > 0 && ecg.getAvF().size() > 0 && ecg.getAvL().size() > 0 && ecg.getAvR().size() > 0) {
            ecgName = getApplicationContext().getString(R.string.standard_limb_lead_ecg_lead_1_avf);
        } else if (ecg.getLead1().size() == 0 && ecg.getV1().size() > 0 && ecg.getV2().size() > 0 && ecg.getV3().size() > 0 && ecg.getV4().size() > 0 && ecg.getV5().size() > 0 && ecg.getV6().size() > 0 && ecg.getLead2().size() == 0 && ecg.getLead3().size() == 0 && ecg.getAvF().size() == 0 && ecg.getAvL().size() == 0 && ecg.getAvR().size() == 0) {
            ecgName = getApplicationContext().getString(R.string.standard_chest_lead_ecg_lead_v1_v6);
        } else if (ecg.getLead1().size() > 0 && ecg.getV1().size() > 0 && ecg.getV2().size() > 0 && ecg.getV3().size() > 0 && ecg.getV4().size() > 0 && ecg.getV5().size() > 0 && ecg.getV6().size() > 0 && ecg.getLead2().size() > 0 && ecg.getLead3().size() > 0 && ecg.getAvF().size() > 0 && ecg.getAvL().size() > 0 && ecg.getAvR().size() > 0) {
            ecgName = getApplicationContext().getString(R.string.standard_12_lead_ecg_lead_1_v6);
        }

        return ecgName;
    }

    /**
     * Returns null when there is no account for the name, when the account has no JSON, or when
     * the JSON cannot be parsed. In the last case the stack trace is printed instead of the
     * exception being thrown.
     */
    private JsonApiRequest loadAccountRequest(String userDisplayName) {
        AccountDatabaseModel account = accountDatabaseHelper.getAccount(userDisplayName);
        if (account != null && account.accountJsonData != null) {
            try {
                return new Gson().fromJson(account.accountJsonData, JsonApiRequest.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // These objects are built from the application context, so they are not tied to any
        // activity and stay usable by the thread that runs after this method returns.
        preferenceHelper = new SessionManager(getApplicationContext());
        accountDatabaseHelper = new AccountDatabase(getApplicationContext());
        healthDatabaseHelper = new HealthDatabase(getApplicationContext());

        userName = preferenceHelper.getString("header user name");

        EcgBackupRequest backupRequest = new EcgBackupRequest();
        // Unlike loadAccountRequest, this lookup has no null check. An account for the stored name
        // must exist, and its JSON must hold a country code and a mobile number.
        JsonApiRequest request = new Gson().fromJson(accountDatabaseHelper.getAccount(userName).accountJsonData, JsonApiRequest.class);
        // the backup is looked up by country code and mobile number, sent as a hex number
        long mobile = Long.parseLong(request.data.attributes.countrycode.substring(1) + request.data.attributes.mobile);
        // Example: country code "+1" and mobile "255" give "1255"; substring(1) drops the first
        // character. Parsed, that is 1255, which is sent as "4e7". A result longer than a long can
        // hold, or any non-digit character, makes parseLong throw.
        backupRequest.setMobile(Long.toHexString(mobile));

        // enqueue returns at once, so onHandleIntent ends before either callback runs.
        ApiClient.getClient()
                .create(BackupService.class)
                .getEcgBackup(backupRequest)
                .enqueue(new Callback<EcgBackup>() {
                    @Override
                    public void onFailure(Call<EcgBackup> call, Throwable throwable) {
                        // A failed request starts this service again a minute later, which
                        // repeats the whole lookup from the start.
                        new Handler(Looper.getMainLooper()).postDelayed(() ->
                                startService(new Intent(getApplicationContext(), EcgBackUpDataService.class)), 60 * 1000);
                    }

                    @Override
                    public void onResponse(Call<EcgBackup> call, Response<EcgBackup> response) {
                        // With no body there is nothing to restore, and no dialog or thread is
                        // started.
                        if (response.body() == null) {
                            return;
                        }
                        // The dialog activity is shown only when the backup has at least one
                        // record. It is started before the records are processed, not after.
                        if ((response.body()).getData() != null && (response.body()).getData().size() > 0) {
                            Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // An activity started from a service context needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // PDF generation and database inserts run on their own thread rather than
                        // inside the callback. The thread reads response, userName and the helpers
                        // captured from the enclosing scope.
                        Thread timerThread = new Thread() {
                            public void run() {
                                // This check repeats the one above, so an empty or missing list
                                // starts the thread but does no work.
                                if ((response.body().getData() != null) && (response.body().getData().size() > 0)) {
                                    // The totals are reset here, so progress always refers to the
                                    // current response only.
                                    recordCount = response.body().getData().size();
                                    processedCount = 0;
                                    for (int i = 0; i < (response.body()).getData().size(); i++) {
                                        try {
                                            // The count is incremented before any step that can
                                            // fail, so records that throw later still count toward
                                            // progress.
                                            processedCount++;
                                            // The same singleton instance is reused for every
                                            // record. Its fields are overwritten for each record
                                            // before its PDF is built, which is why the records
                                            // are handled one at a time.
                                            MeasurementSession measurementSession = MeasurementSession.getInstance();
                                            measurementSession.ecgValues = parseLeadValues((response.body()).getData().get(i).getL1());
                                            measurementSession.ppgValues = parseLeadValues((response.body()).getData().get(i).getL2());
                                            measurementSession.respirationValues = parseLeadValues((response.body()).getData().get(i).getL3());
                                            measurementSession.temperatureSeries = parseLeadValues((response.body()).getData().get(i).getV1());
                                            measurementSession.bloodPressureSeries = parseLeadValues((response.body()).getData().get(i).getV2());
                                            measurementSession.glucoseSeries = parseLeadValues((response.body()).getData().get(i).getV3());
                                            measurementSession.weightSeries = parseLeadValues((response.body()).getData().get(i).getV4());
                                            measurementSession.ageSeries = parseLeadValues((response.body()).getData().get(i).getV5());
                                            measurementSession.bmiSeries = parseLeadValues((response.body()).getData().get(i).getV6());
                                            measurementSession.pulseSeries = parseLeadValues((response.body()).getData().get(i).getAvl());
                                            measurementSession.rrSeries = parseLeadValues((response.body()).getData().get(i).getAvf());
                                            measurementSession.accelerationSeries = parseLeadValues((response.body()).getData().get(i).getAvr());
                                            // Parsing "[]" yields an empty list, so rawSeries is
                                            // cleared instead of keeping the previous record's
                                            // values.
                                            measurementSession.rawSeries = parseLeadValues("[]");
                                            measurementSession.diastolic = (response.body()).getData().get(i).getHr();
                                            measurementSession.pulse = (response.body()).getData().get(i).getPr();
                                            measurementSession.spo2 = (response.body()).getData().get(i).getQt();
                                            measurementSession.glucose = (response.body()).getData().get(i).getQtc();
                                            measurementSession.temperature = (response.body()).getData().get(i).getQrs();
                                            // The account is reloaded for each record. If there is
                                            // no account, or its JSON is malformed, this is null
                                            // rather than an exception.
                                            measurementSession.request = loadAccountRequest(userName);
                                            // This field is set to the same fixed value for every
                                            // record.
                                            measurementSession.systolic = 75;

                                            // The footer and the title passed below use the same
                                            // timestamp and pattern.
                                            String certificatesFooter = AppUtils.formatTimestamp(response.body().getData().get(i).getCreatedTS(), "dd-MM-yyyy HH:mm:ss");
                                            // The static is cleared before generation, so a PDF
                                            // that is not produced leaves null here instead of the
                                            // previous record's file.
                                            FileOperationsSingle.pdfFile = null;

                                            FileOperationsSingle fileOperations = new FileOperationsSingle(getApplicationContext(), AppUtils.formatTimestamp(response.body().getData().get(i).getCreatedTS(),
                                                    "dd-MM-yyyy HH:mm:ss"), measurementSession);
                                            fileOperations.generatePdf(certificatesFooter);
                                            String pdfPath = "";
                                            try {
                                                // If pdfFile is still null, the NullPointerException
                                                // is caught and the entry is stored with an empty
                                                // reportUrl instead of the record being dropped.
                                                pdfPath = FileOperationsSingle.pdfFile.getAbsolutePath();
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                            HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                            healthDatabaseModel.healthType = "ECG";
                                            healthDatabaseModel.timeStamp = response.body().getData().get(i).getCreatedTS();
                                            healthDatabaseModel.reportUrl = pdfPath;
                                            healthDatabaseModel.userName = userName;

                                            RequestAttributes requestAttributes = new RequestAttributes();
                                            requestAttributes.username = userName;
                                            requestAttributes.createdTs = response.body().getData().get(i).getCreatedTS();
                                            // The lead strings are parsed a second time, so these
                                            // lists are separate objects from the ones held in the
                                            // measurement session.
                                            requestAttributes.lead1 = parseLeadValues(response.body().getData().get(i).getL1());
                                            requestAttributes.lead2 = parseLeadValues(response.body().getData().get(i).getL2());
                                            requestAttributes.lead3 = parseLeadValues(response.body().getData().get(i).getL3());
                                            requestAttributes.v1 = parseLeadValues(response.body().getData().get(i).getV1());
                                            requestAttributes.v2 = parseLeadValues(response.body().getData().get(i).getV2());
                                            requestAttributes.v3 = parseLeadValues(response.body().getData().get(i).getV3());
                                            requestAttributes.v4 = parseLeadValues(response.body().getData().get(i).getV4());
                                            requestAttributes.v5 = parseLeadValues(response.body().getData().get(i).getV5());
                                            requestAttributes.v6 = parseLeadValues(response.body().getData().get(i).getV6());
                                            requestAttributes.avL = parseLeadValues(response.body().getData().get(i).getAvl());
                                            requestAttributes.avF = parseLeadValues(response.body().getData().get(i).getAvf());
                                            requestAttributes.avR = parseLeadValues(response.body().getData().get(i).getAvr());

                                            // The Ecg model is built only so that leadSetName can
                                            // classify the record. It shares its lists with
                                            // requestAttributes.
                                            Ecg ecgModel = new Ecg();
                                            ecgModel.setLead1(requestAttributes.lead1);
                                            ecgModel.setLead2(requestAttributes.lead2);
                                            ecgModel.setLead3(requestAttributes.lead3);
                                            ecgModel.setAvF(requestAttributes.avF);
                                            ecgModel.setAvL(requestAttributes.avL);
                                            ecgModel.setAvR(requestAttributes.avR);
                                            ecgModel.setV1(requestAttributes.v1);
                                            ecgModel.setV2(requestAttributes.v2);
                                            ecgModel.setV3(requestAttributes.v3);
                                            ecgModel.setV4(requestAttributes.v4);
                                            ecgModel.setV5(requestAttributes.v5);
                                            ecgModel.setV6(requestAttributes.v6);

                                            requestAttributes.hr = response.body().getData().get(i).getHr();
                                            requestAttributes.pr = response.body().getData().get(i).getPr();
                                            requestAttributes.qt = response.body().getData().get(i).getQt();
                                            requestAttributes.qtc = response.body().getData().get(i).getQtc();
                                            requestAttributes.qrs = response.body().getData().get(i).getQrs();
                                            requestAttributes.fullReport = true;

                                            DataBody data = new DataBody();
                                            data.attributes = requestAttributes;
                                            data.type = "ECG";
                                            // The server's record id becomes the data id in the
                                            // stored JSON.
                                            data.id = String.valueOf(response.body().getData().get(i).getId());
                                            List<DataBody> lb = new ArrayList<>();
                                            lb.add(data);
                                            JsonApiRequestWithListData jsonApiRequest = new JsonApiRequestWithListData();
                                            jsonApiRequest.data = lb;

                                            healthDatabaseModel.featureName = leadSetName(ecgModel);
                                            // The stored JSON wraps this single record in a
                                            // one-element data list.
                                            healthDatabaseModel.healthJsonData = new Gson().toJsonTree(jsonApiRequest).toString();
                                            healthDatabaseModel.healthType = "ECG";
                                            healthDatabaseModel.syncStatus = "true";
                                            healthDatabaseModel.full_report_status = 1;
                                            healthDatabaseModel.python_status = "true";

                                            // This stored date pattern uses a 12-hour clock with
                                            // an AM/PM marker and no separator between date and
                                            // hour, unlike the 24-hour pattern used for the PDF
                                            // title.
                                            healthDatabaseModel.createdTs = AppUtils.formatTimestamp(response.body().getData().get(i).getCreatedTS(), "yyyy-MM-ddhh:mma");
                                            // records without a known lead set are not stored
                                            if (!leadSetName(ecgModel).equals("ECG"))
                                                healthDatabaseHelper.insertHealth(healthDatabaseModel);
                                        } catch (Exception e) {
                                        }
                                        // This runs after each record, whether or not it was
                                        // stored, so one pass through the loop is enough to set
                                        // the flag.
                                        preferenceHelper.putBoolean("ecg_backup", true);

                                        // A new builder is made for each record, using the fixed
                                        // channel id.
                                        NotificationCompat.Builder mBuilder =
                                                new NotificationCompat.Builder(getApplicationContext())
                                                        .setChannelId("com.ixviza.sanket.DASHBOARD")
                                                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                                                        .setContentTitle("SanketLife")
                                                        .setContentText("Fetching your ECG data now");
                                        mBuilder.setAutoCancel(true);
                                        // Progress is a percentage of records processed. With 4
                                        // records, after the third it is 100/4 × 3 = 75, and after
                                        // the last it is 100.
                                        mBuilder.setProgress(100, (int)(1.0*100/recordCount*processedCount), false);
                                    }
                                }
                            }
                        };
                        timerThread.start();
                    }
                });
    }
}
