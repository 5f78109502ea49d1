/*
 * Receives the outcome of HistoryAdapter.ensureAccount. On true it starts EcgReportSync with the
 * record and context held by the UpdateCallback. On false it dismisses the shared dialog and shows
 * a toast.
 */
package app.adapter;

import android.widget.Toast;

import callback.ResultCallback2;
import app.util.AppUtils;
import app.util.EcgReportSync;

// Starts the report sync once the account check has passed
class SyncCallback implements ResultCallback2 {
    final UpdateCallback updateCallback;

    SyncCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onResult(Object result) {
        if ((Boolean) result) {

            new EcgReportSync(updateCallback.context, updateCallback.model, new SyncResultCallback(this));
        } else {
            // Any exception from dismissing is printed and ignored, so the toast still shows.
            try{
                AppUtils.dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(updateCallback.context, "Please check internet connection" , Toast.LENGTH_SHORT).show();
        }
    }
}
