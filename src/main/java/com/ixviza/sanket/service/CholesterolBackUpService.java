/*
 * Downloads the user's cholesterol backup and stores each entry locally as a health row marked
 * synced, in the same way as the blood-pressure backup. The patient id is the country code minus
 * its first character plus the mobile number, parsed as a long and sent in hex. A network failure
 * restarts the service after a minute, while a reply is processed on a new thread. Each stored
 * entry keeps only the server value, as HDL.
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

public class CholesterolBackUpService extends IntentService {

    HealthDatabase database;
    AccountDatabase accountStore;
    SessionManager preferences;
    String userName;


    public CholesterolBackUpService() {
        super("CholesterolBackUpService");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        preferences = new SessionManager(getApplicationContext());
        accountStore = new AccountDatabase(getApplicationContext());
        database = new HealthDatabase(getApplicationContext());
        userName = preferences.getString("header user name");

        final BackUpRequest requestData = new BackUpRequest();
        JsonApiRequest requestBody = new Gson().fromJson(accountStore.getAccount(userName).accountJsonData, JsonApiRequest.class);
        // Unlike the blood-pressure service, the country code is not checked first: an empty code
        // makes substring(1) throw, and the intent ends before any request.
        final String p_id = requestBody.data.attributes.countrycode.substring(1) + requestBody.data.attributes.mobile;
        requestData.setP_id(Long.toHexString(Long.parseLong(p_id)));

        // enqueue returns immediately, so the fields set above must stay in place until the
        // callbacks run.
        ApiClient.getClient().create(BackupService.class).backupCholesterol(requestData).enqueue(new Callback<EcgBackup>() {
            @Override
            public void onFailure(Call<EcgBackup> call, Throwable t) {
                // On failure the service starts itself again a minute later, so the download is
                // retried until a call succeeds.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        startService(new Intent(CholesterolBackUpService.this.getApplicationContext(), CholesterolBackUpService.class)), 60 * 1000);
            }

            @Override
            public void onResponse(Call<EcgBackup> call, final Response<EcgBackup> response) {

                new Thread() {
                    @Override
                    public void run() {
                        // Only the body is checked, not isSuccessful; Retrofit gives a null body
                        // for error statuses, so those insert nothing and are not retried.
                        if (response.body() != null && response.body().getData() != null) {
                            // Each entry is parsed and inserted on its own; the catch inside the
                            // loop skips a failing entry and moves on to the next.
                            for(int i=0;i<response.body().getData().size();i++){
                                try {
                                HealthDatabaseModel DataBase = new HealthDatabaseModel();
                                DataBase.healthType = "cholesterol";
                                DataBase.timeStamp = response.body().getData().get(i).getCreatedTS();
                                DataBase.userName = userName;
                                RequestAttributes requestAttributes = new RequestAttributes();
                                requestAttributes.username = userName;
                                requestAttributes.createdTs = response.body().getData().get(i).getCreatedTS();

                                    // Only the HDL value is backed up; LDL and triglycerides are stored as 0
                                    requestAttributes.ldl=0;
                                    // The value is trimmed and parsed as an int, so " 45 " gives
                                    // 45, while "45.5" or an empty value throws and that entry is
                                    // skipped.
                                    requestAttributes.hdl=Integer.parseInt(response.body().getData().get(i).getValue().trim());
                                    requestAttributes.tri=0;


                                DataBody dataBody = new DataBody();
                                dataBody.attributes = requestAttributes;
                                dataBody.type = "cholesterol";
                                dataBody.id = String.valueOf(response.body().getData().get(i).getId());

                                List<DataBody> dataBodies = new ArrayList<>();
                                dataBodies.add(dataBody);
                                JsonApiRequestWithListData requestWithData = new JsonApiRequestWithListData();
                                requestWithData.data = dataBodies;

                                DataBase.featureName = "cholesterol";
                                // The stored JSON is a one-element list holding this entry's id,
                                // type and attributes.
                                DataBase.healthJsonData = new Gson().toJsonTree(requestWithData).toString();
                                DataBase.healthType = "cholesterol";
                                DataBase.syncStatus = "true";
                                // createdTs is parsed with no separator between date and time, a
                                // 12-hour hour and an AM/PM marker.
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
