/*
 * Downloads the user's blood-pressure backup from the server and stores each reading locally as a
 * health row marked synced. The patient id comes from the stored account JSON: the country code
 * minus its first character is joined with the mobile number, parsed as a decimal long and sent in
 * hex. The Retrofit call is asynchronous, so onHandleIntent returns before any reply arrives. On a
 * network failure the service restarts itself after a minute; on a reply, a new thread does the
 * inserts.
 */
package com.ixviza.sanket.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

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

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import util.SessionManager;

import api.BackupService;
import api.ApiClient;

public class BPBackUpService extends IntentService {

    /**
     * These fields are set at the start of each onHandleIntent and later read by the callback
     * thread.
     */
    HealthDatabase database;
    AccountDatabase accountStore;
    SessionManager preferences;
    String userName;

    public BPBackUpService() {
        super("BPBackUpService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        preferences = new SessionManager(getApplicationContext());
        accountStore = new AccountDatabase(getApplicationContext());
        database = new HealthDatabase(getApplicationContext());
        userName = preferences.getString("header user name");

        final BackUpRequest requestData= new BackUpRequest();
        // A missing account or missing attributes throw here and end the intent before any request
        // is made.
        JsonApiRequest requestBody = new Gson().fromJson(accountStore.getAccount(userName).accountJsonData, JsonApiRequest.class);

        // With an empty country code the p_id is never set and the request is sent without it.
        if (!requestBody.data.attributes.countrycode.isEmpty()) {
            // Example: code "+91" and mobile "9876543210" give "919876543210", which is parsed and
            // converted to hex; a result too large for a long makes parseLong throw.
            final String p_id = requestBody.data.attributes.countrycode.substring(1) + requestBody.data.attributes.mobile;
            requestData.setP_id(Long.toHexString(Long.parseLong(p_id)));
        }

        // enqueue returns at once, and on Android Retrofit delivers the callbacks on the main
        // thread.
        ApiClient.getClient().create(BackupService.class).backupBp(requestData).enqueue(new Callback<EcgBackup>() {
            @Override
            public void onFailure(Call<EcgBackup> call, Throwable t) {
                // On failure the service starts itself again a minute later, so the download is
                // retried until a call succeeds.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        startService(new Intent(BPBackUpService.this.getApplicationContext(), BPBackUpService.class)), 60 * 1000);
            }

            @Override
            public void onResponse(Call<EcgBackup> call, final Response<EcgBackup> response) {
                // The inserts run on a plain thread so that database work stays off the main
                // thread that delivered the response.
                new Thread() {
                    @Override
                    public void run() {
                        // An error status or an empty body inserts nothing and, unlike onFailure,
                        // schedules no retry.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // Each reading has its own try, so one bad entry is skipped
                                // silently and the remaining ones are still stored.
                                try {
                                    String reqAttributes;
                                    HealthDatabaseModel DataBase = new HealthDatabaseModel();
                                    DataBase.healthType = "bp";
                                    DataBase.timeStamp = response.body().getData().get(i).getCreatedTS();
                                    DataBase.userName = userName;
                                    RequestAttributes requestAttributes = new RequestAttributes();
                                    requestAttributes.username = userName;
                                    requestAttributes.createdTs = response.body().getData().get(i).getCreatedTS();
                                    requestAttributes.systolic = response.body().getData().get(i).getSystolic();
                                    requestAttributes.diastolic = response.body().getData().get(i).getDiastolic();

                                    DataBody dataBody = new DataBody();
                                    dataBody.attributes = requestAttributes;
                                    dataBody.type = "bp";
                                    // The server's numeric id becomes the JSON item's id in string
                                    // form.
                                    dataBody.id = String.valueOf(response.body().getData().get(i).getId());

                                    // Each stored row holds a one-element list wrapping just this
                                    // reading, serialized to JSON below.
                                    List<DataBody> dataBodies = new ArrayList<>();
                                    dataBodies.add(dataBody);
                                    JsonApiRequestWithListData requestWithData = new JsonApiRequestWithListData();
                                    requestWithData.data = dataBodies;

                                    DataBase.featureName = "bp";
                                    reqAttributes = new Gson().toJsonTree(requestWithData).toString();
                                    DataBase.healthJsonData = reqAttributes;
                                    DataBase.healthType = "bp";
                                    DataBase.syncStatus = "true";
                                    // The pattern expects the date and time joined with no
                                    // separator, a 12-hour hour and an AM/PM marker directly after
                                    // the minutes.
                                    DataBase.createdTs = AppUtils.parseDate(response.body().getData().get(i).getCreatedTS(),"yyyy-MM-ddhh:mma");

                                    database.insertHealth(DataBase);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }.start();
            }
        });
    }
}
