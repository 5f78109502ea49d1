/*
 * Restores a user's blood-sugar readings from a backup server into the local health database.
 * onHandleIntent reads the user name stored under "header user name", derives a hex key from that
 * account's country code and mobile number and requests the backup asynchronously; a failed
 * request schedules the service to run again a minute later. A background thread turns each
 * returned record into a "sugar" health entry, with a JSON body that holds its value, type and
 * timestamp, and inserts it. No PDF, dialog or progress is produced.
 */
package com.ixviza.sanket.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.model.BackUpRequest;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.EcgBackup.EcgBackup;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.HealthDatabase;

import api.ApiClient;
import api.BackupService;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import util.SessionManager;

public class SugarBackUpService extends IntentService {

    /**
     * Read by the background thread after onHandleIntent has returned, to mark each stored entry
     * and its JSON with the user's name.
     */
    String userName;
    HealthDatabase healthDatabaseHelper;
    AccountDatabase accountDatabaseHelper;
    SessionManager preferenceHelper;

    public SugarBackUpService() {
        super("SugarBackUpService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        preferenceHelper = new SessionManager(getApplicationContext());
        accountDatabaseHelper = new AccountDatabase(getApplicationContext());
        healthDatabaseHelper = new HealthDatabase(getApplicationContext());

        userName = preferenceHelper.getString("header user name");

        BackUpRequest backupRequest = new BackUpRequest();
        // The account for the stored name must exist and hold JSON with a country code and mobile
        // number, because this line has no null check.
        JsonApiRequest request = new Gson().fromJson(accountDatabaseHelper.getAccount(userName).accountJsonData, JsonApiRequest.class);
        // the backup is looked up by country code and mobile number, sent as a hex number
        long mobile = Long.parseLong(request.data.attributes.countrycode.substring(1) + request.data.attributes.mobile);
        // The same key as in the ECG backup, for example "+1" and "255" give 1255, sent as "4e7",
        // but here it goes into the p_id field.
        backupRequest.setP_id(Long.toHexString(mobile));

        ApiClient.getClient()
                .create(BackupService.class)
                .getSugarBackup(backupRequest)
                .enqueue(new Callback<EcgBackup>() {
                    @Override
                    public void onFailure(Call<EcgBackup> call, Throwable throwable) {
                        // A failed request starts this service again a minute later, which
                        // repeats the whole lookup from the start.
                        new Handler(Looper.getMainLooper()).postDelayed(() ->
                                startService(new Intent(getApplicationContext(), SugarBackUpService.class)), 60 * 1000);
                    }

                    @Override
                    public void onResponse(Call<EcgBackup> call, Response<EcgBackup> response) {
                        // The inserts run on their own thread, which reads the response and the
                        // fields captured from the service.
                        Thread timerThread = new Thread() {
                            public void run() {
                                // Only a null body or list is skipped. An empty list just runs the loop
                                // zero times.
                                if (response.body() != null && response.body().getData() != null) {
                                    for (int i = 0; i < (response.body()).getData().size(); i++) {
                                        try {
                                            // Each record is handled on its own, so one that fails
                                            // does not stop the others.
                                            HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                                            healthDatabaseModel.healthType = "sugar";
                                            healthDatabaseModel.timeStamp = response.body().getData().get(i).getTS();
                                            healthDatabaseModel.userName = userName;

                                            RequestAttributes requestAttributes = new RequestAttributes();
                                            requestAttributes.username = userName;
                                            requestAttributes.createdTs = response.body().getData().get(i).getTS();
                                            // The value comes as text and is trimmed before
                                            // parsing, so " 110 " gives 110.0. A null or
                                            // non-numeric value throws, and that record is
                                            // dropped.
                                            requestAttributes.value = Double.parseDouble(response.body().getData().get(i).getValue().trim());
                                            requestAttributes.type = response.body().getData().get(i).getType();

                                            DataBody data = new DataBody();
                                            data.attributes = requestAttributes;
                                            data.type = "sugar";
                                            // The server's record id becomes the data id in the
                                            // stored JSON.
                                            data.id = String.valueOf(response.body().getData().get(i).getId());
                                            List<DataBody> lb = new ArrayList<>();
                                            lb.add(data);
                                            JsonApiRequestWithListData jsonApiRequest = new JsonApiRequestWithListData();
                                            jsonApiRequest.data = lb;

                                            healthDatabaseModel.featureName = "sugar";
                                            // The stored JSON wraps this single reading in a
                                            // one-element data list.
                                            healthDatabaseModel.healthJsonData = new Gson().toJsonTree(jsonApiRequest).toString();
                                            healthDatabaseModel.healthType = "sugar";
                                            healthDatabaseModel.syncStatus = "true";

                                            // This stored date uses the same 12-hour pattern with
                                            // an AM/PM marker as the ECG entries.
                                            healthDatabaseModel.createdTs = AppUtils.formatTimestamp(response.body().getData().get(i).getTS(), "yyyy-MM-ddhh:mma");
                                            // Each record that gets this far is inserted. There is
                                            // no filter like the lead-set check used for ECG.
                                            healthDatabaseHelper.insertHealth(healthDatabaseModel);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        };
                        timerThread.start();
                    }
                });
    }
}
