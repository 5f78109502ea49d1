/*
 * Finishes an ECG report sync once the device notification has been sent. It receives the send's
 * outcome and the successful upload response held by UploadCallback. It saves the server's report
 * id and reports success either way, and refreshes the paired device's counts only on a true
 * outcome. It then restarts HistoryDetailActivity, so the sync context must be that activity.
 */
package app.util;

import android.content.Intent;

import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;

import app.database.PairedDeviceTable;
import retrofit2.Response;

class SyncCallback implements callback.ResultCallback2 {
    final UploadCallback uploadCallback;
    final Response response;

    SyncCallback(UploadCallback uploadCallback, Response response) {

        this.uploadCallback = uploadCallback;
        this.response = response;
    }

    @Override
    public void onResult(Object data) {

        // data must be a non-null Boolean; null would throw here when unboxed.
        boolean hint = (Boolean) data;
        // The upload already succeeded, so the record is stored as synced whatever the send returned.
        uploadCallback.model.syncStatus = "true";
        // The response is the 201 upload response, whose body UploadCallback already checked for a
        // body and data.
        uploadCallback.model.reportId = ((EcgPostResponse) response.body()).getData().getId();
        uploadCallback.reportSync.healthStore.updateHealth(uploadCallback.model);
        // Only a true outcome copies the device's usage and review counts into the local
        // paired-device table.
        if (hint) {
            PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(uploadCallback.syncTask.context);
            pairedDeviceTable.updateDevice(((EcgPostResponse) response.body()).getData().getAttributes().deviceId, ((EcgPostResponse) response.body()).getData().getAttributes().usageCount, ((EcgPostResponse) response.body()).getData().getAttributes().reviewCount, "");
            uploadCallback.reportSync.callback.onResult(true);
        } else {
            uploadCallback.reportSync.callback.onResult(true);
        }
        // Relaunches the history screen for the same user with transitions off, so it refreshes in
        // place and shows the synced record.
        Intent i = new Intent(uploadCallback.syncTask.context, HistoryDetailActivity.class);
        ((HistoryDetailActivity) uploadCallback.syncTask.context).overridePendingTransition(0, 0);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("username", uploadCallback.model.userName);
        ((HistoryDetailActivity) uploadCallback.syncTask.context).finish();
        ((HistoryDetailActivity) uploadCallback.syncTask.context).overridePendingTransition(0, 0);
        uploadCallback.syncTask.context.startActivity(i);
    }
}
