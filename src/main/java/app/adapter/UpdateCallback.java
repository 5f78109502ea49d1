/*
 * Handles the answer from the conversion dialog opened by HistoryAdapter.showUpdateDialog. On
 * Update, it shows a progress dialog and, if online, asks the adapter's ensureAccount to check the
 * account, passing a SyncCallback built around this object. That SyncCallback and the callbacks
 * after it read context and model back through these fields. On No, the record opens in
 * ReportActivity unconverted, with the same extras a direct tap would send.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import callback.ResultCallback2;
import app.util.AppUtils;

import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

// Handles the answer of the update dialog
class UpdateCallback implements ResultCallback2 {
    final HistoryAdapter adapter;
    final Context context;
    final HealthDatabaseModel model;
    final String className;
    final String username;
    final String healthId;
    final String reportUrl;

    UpdateCallback(HistoryAdapter adapter, Context context, HealthDatabaseModel model, String className, String username, String healthId, String reportUrl) {
        this.adapter = adapter;
        this.context = context;
        this.model = model;
        this.className = className;
        this.username = username;
        this.healthId = healthId;
        this.reportUrl = reportUrl;
    }

    @Override
    public void onResult(Object result) {
        if ((Boolean) result) {
            AppUtils.dialog.dismiss();
            AppUtils.showProgressDialog(context, "Please wait, Updating your report");
            // Offline, the progress dialog is dismissed again, and neither the account check nor
            // the sync starts.
            if (AppUtils.isNetworkAvailable(context)) {
                adapter.ensureAccount(new SyncCallback(this));
            } else {
                AppUtils.dialog.dismiss();
                Toast.makeText(context, "No internet connection. Please try again." , Toast.LENGTH_SHORT).show();
            }
        }else{
            AppUtils.dialog.dismiss();
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("class", className);
            intent.putExtra("username", username);
            intent.putExtra("intent healthId", healthId);
            intent.putExtra("ecg_file_path", reportUrl);
            context.startActivity(intent);
        }
    }
}
