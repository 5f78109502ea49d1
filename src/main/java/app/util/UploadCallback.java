/*
 * Handles the server's reply to an ECG report upload. A 201 with a body and data first decides
 * whether a paired-device notification is due. If one is due, it hands the response to
 * SyncCallback. Otherwise it marks the record synced, refreshes the device counts, reports success
 * and restarts HistoryDetailActivity. Any other code may show a toast and then goes through
 * onFailure, which reports false, stores the record as unsynced and resets ecgState. A 201 missing
 * its body or data changes nothing: no callback, no database write and no reset.
 */
package app.util;

import android.content.Intent;
import android.widget.Toast;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;

import app.database.PairedDeviceTable;
import util.DeviceInfo;
import api.ApiCalling;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadCallback implements Callback<EcgPostResponse> {
    final HealthDatabaseModel model;
    final JsonApiRequestWithListData data;
    /**
     * Gives the context used for toasts, the device table and the activity restart; it must be a
     * HistoryDetailActivity on the success paths.
     */
    final EcgReportSync.SyncTask syncTask;
    final EcgReportSync reportSync;

    UploadCallback(final EcgReportSync reportSync, EcgReportSync.SyncTask syncTask, HealthDatabaseModel model, JsonApiRequestWithListData data) {

        this.reportSync = reportSync;
        this.syncTask = syncTask;
        this.model = model;
        this.data = data;
    }

    @Override
    public void onFailure(Call<EcgPostResponse> call, Throwable t) {

        // The caller hears false before the record's "false" status is saved.
        this.reportSync.callback.onResult(false);
        model.syncStatus = "false";
        this.reportSync.healthStore.updateHealth(model);
        // Clears the shared ECG state so a later sync starts fresh; success also resets it, after
        // its branch.
        this.reportSync.ecgState.reset();
    }

    @Override
    public void onResponse(Call<EcgPostResponse> call, final Response<EcgPostResponse> response) {

        if (response.code() == 201) {

            if (response.body() != null) {
                if (response.body().getData() != null) {

                    // The notification is sent only for an unsynced record with a full report. For
                    // example, syncStatus "false" with full_report_status 1 takes this path, while
                    // "true" or a status of 0 goes straight to the else branch. A null syncStatus
                    // would throw.
                    if (model.syncStatus.equalsIgnoreCase("false") && model.full_report_status == 1) {

                        // Uses the device id of the first entry in the request, so the list must
                        // not be empty.
                        DeviceInfo pairedDeviceModel1 = AppUtils.getPairedDevice(reportSync.context, data.data.get(0).attributes.deviceId);
                        if (pairedDeviceModel1 != null) {
                            // SyncCallback takes over saving, device counts, the success callback
                            // and the restart. Only that path stores the server's report id on the
                            // model.
                            ApiCalling.sendNotification(reportSync.context, AppUtils.buildNotification(pairedDeviceModel1.deviceId, RecordKeys.ecgKey, response.body().getData().getId()), new SyncCallback(this, response));
                        } else {
                            // If no paired device matches the id, the notification is skipped and
                            // success is handled here directly.
                            model.syncStatus = "true";
                            reportSync.healthStore.updateHealth(model);
                            PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(syncTask.context);
                            pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");
                            reportSync.callback.onResult(true);
                            // Same no-animation restart as in SyncCallback: finish the current
                            // screen and open a new one for this user.
                            Intent i = new Intent(syncTask.context, HistoryDetailActivity.class);
                            ((HistoryDetailActivity) syncTask.context).overridePendingTransition(0, 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.putExtra("username", model.userName);
                            ((HistoryDetailActivity) syncTask.context).finish();
                            ((HistoryDetailActivity) syncTask.context).overridePendingTransition(0, 0);
                            syncTask.context.startActivity(i);
                        }
                    } else {
                        model.syncStatus = "true";
                        reportSync.healthStore.updateHealth(model);
                        PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(syncTask.context);
                        pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");
                        reportSync.callback.onResult(true);
                        Intent i = new Intent(syncTask.context, HistoryDetailActivity.class);
                        ((HistoryDetailActivity) syncTask.context).overridePendingTransition(0, 0);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        i.putExtra("username", model.userName);
                        ((HistoryDetailActivity) syncTask.context).finish();
                        ((HistoryDetailActivity) syncTask.context).overridePendingTransition(0, 0);
                        syncTask.context.startActivity(i);
                    }

                    // Runs as soon as the branch above returns, whether or not SyncCallback has
                    // run yet.
                    reportSync.ecgState.reset();
                }
            }
        } else if (response.code() == 400) {
            Toast.makeText(syncTask.context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 409) {
            Toast.makeText(syncTask.context, syncTask.context.getString(R.string.account_already_registered), Toast.LENGTH_SHORT).show();
        } else if (response.code() == 203) {
            Toast.makeText(syncTask.context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 204) {
            Toast.makeText(syncTask.context, "No content found", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 401) {
            Toast.makeText(syncTask.context, "Unauthorised", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 408) {
            Toast.makeText(syncTask.context, "Timeout", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 500) {
            Toast.makeText(syncTask.context, "Server Internal error", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 403) {
            Toast.makeText(syncTask.context, "Incorrect Username and password. You need to login again.", Toast.LENGTH_SHORT).show();
        }
        // Every code other than 201 is handled as a failure, with a null throwable. That includes
        // 203 and 204, and codes with no toast, such as 200 or 404.
        if (response.code() != 201) {
            onFailure(call, null);
        }
    }
}
