/*
 * Turns the current measurement into a PDF report, uploads it as a health record for server
 * analysis, stores the record locally and opens the report screen. onPreExecute binds the shared
 * MeasurementSession singleton to the request and shows a progress dialog. doInBackground writes
 * the PDF and performs the upload, merging any returned heart-rate metrics into that session.
 * onPostExecute builds the database row from the updated session, resets the session and starts
 * ReportActivity. The context is cast to Activity for toasts and for finish(), so it must be an
 * Activity.
 */
package app.ecg.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import api.CertPinnedApiProvider;
import app.database.HealthDatabase;
import app.util.AppUtils;
import app.util.MeasurementSession;

import retrofit2.Call;
import retrofit2.Response;

import com.ixviza.sanket.activity.ReportActivity;
import com.ixviza.sanket.model.AftResponse;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;

@SuppressLint("StaticFieldLeak")
public class PdfReportTask  extends AsyncTask<Void,Void,Void> {

    Context context;
    /**
     * Assigned only in onPreExecute, so doInBackground and onPostExecute depend on that having run
     * first; it is the process-wide singleton that PdfReportWriter also reads.
     */
    MeasurementSession session;
    JsonApiRequest request;
    HealthDatabase database;


    public PdfReportTask(Context context,
                         JsonApiRequest request){
        this.context=context;
        this.request=request;


    }
    @Override
    protected Void doInBackground(Void... voids) {
        // The timestamp is reformatted to day-month-year with time, and that one string is passed
        // to the writer as both the PDF file name and its footer note.
        String genDate = AppUtils.formatTimestamp(System.currentTimeMillis());
        genDate = AppUtils.formatDate(genDate, "dd-MM-yyyy HH:mm:ss");
        PdfReportWriter reportWriter = new PdfReportWriter(context, genDate);
        // filterEcg must come before generatePdf because both work on the session's shared
        // ecgValues list, which filterEcg trims and replaces in place.
        reportWriter.filterEcg();
        // No diagrams are passed, so the PDF's image table receives no cells; this call also sets
        // the static lastPdfFile that onPostExecute reads.
        reportWriter.generatePdf(null, null, genDate);

        database = new HealthDatabase(context);

        long t = System.currentTimeMillis();
        HealthDatabaseModel healthDatabaseModel = null;
        // The fourth argument is 0 when findDevice returns a device for the session label and 1
        // otherwise; the username comes from the request attached in onPreExecute.
        if(AppUtils.findDevice(context,session.label)!=null) {
            healthDatabaseModel = AppUtils.createHealthModel(session,
                    request.data.attributes.username,
                    "false", 0, AppUtils.formatTimestamp(t));
        }else{
            healthDatabaseModel = AppUtils.createHealthModel(session,
                    request.data.attributes.username,
                    "false", 1, AppUtils.formatTimestamp(t));
        }

        JsonApiRequestWithListData requestWithListData = AppUtils.toListDataRequest(healthDatabaseModel);

        // execute() below runs the call synchronously, which works here only because
        // doInBackground is off the UI thread.
        Call<AftResponse> call =
                CertPinnedApiProvider.getInstance(context).getService().
                        uploadHealthData(requestWithListData);

        try {
            // Any network or parsing exception falls to the empty catch, so the task still goes on
            // to save the record; non-success codes only post a toast through runOnUiThread, since
            // this thread cannot touch the UI.
            Response<AftResponse> response = call.execute();
            // Both 200 and 201 count as success; a success with a null body leaves the session
            // unchanged and shows no toast.
            if (response.code() == 201 || response.code() == 200) {
                if (response.body() != null) {
                    session.analysisReceived = true;
                    session.hrIntervals.clear();
                    session.hrIntervals.addAll(response.body().getHRInterval());
                    session.rrIntervals.clear();
                    session.rrIntervals.addAll(response.body().getRRInterval());
                    session.pnn50 = response.body().getPNN50();
                    session.pnn150 = response.body().getPNN150();
                    session.rmssd = response.body().getRMSSD();
                    session.pnn20 = response.body().getPNN20();
                    session.sdnn = response.body().getSdnn();
                    session.vmrrRatio = response.body().getVMRRratio();
                    session.maxHr = response.body().getMaxHR();
                    session.minHr = response.body().getMinHR();
                    // The report reads heart rate from session.diastolic, so it is recomputed from
                    // the returned HR intervals. The PDF was already written above, so these
                    // values reach only the database row built in onPostExecute.
                    session.diastolic = AppUtils.computeHeartRate(session.hrIntervals);

                }
            } else if (response.code() == 400) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 409) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 203) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Non-Authoritative Request", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 204) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "No content found", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 401) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 408) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 500) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Server Internal error", Toast.LENGTH_SHORT).show());
            } else if (response.code() == 403) {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show());
            } else {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            // failures are ignored; the report is still saved afterwards
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // If lastPdfFile is null, the exception is caught and the report screen receives an empty
        // path.
        String ecgFilePath = "";

        try{
            ecgFilePath = PdfReportWriter.lastPdfFile.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(ecgFilePath.isEmpty()){
            ecgFilePath = "";
        }

        database = new HealthDatabase(context);

        // The row is built again here, after doInBackground merged the server results into the
        // session, so it carries those values; its time is taken now rather than reused from the
        // background step.
        long t = System.currentTimeMillis();
        HealthDatabaseModel healthDatabaseModel = null;
        if(AppUtils.findDevice(context,session.label)!=null) {
            healthDatabaseModel = AppUtils.createHealthModel(session,
                    request.data.attributes.username,
                    "false", 0, AppUtils.formatTimestamp(t));
        }else{
            healthDatabaseModel = AppUtils.createHealthModel(session,
                    request.data.attributes.username,
                    "false", 1, AppUtils.formatTimestamp(t));
        }
        // Insertion must precede reset because createHealthModel read its values from the session;
        // reset then clears the singleton for the next measurement.
        database.insertHealth(healthDatabaseModel);
        session.reset();

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("class", "FITNESS");
        intent.putExtra("username", healthDatabaseModel.userName);
        intent.putExtra("ecg_file_path", ecgFilePath);
        // The date extra is the same formatted timestamp that was stored in the row.
        intent.putExtra("date", AppUtils.formatTimestamp(t));
        intent.putExtra("featureType", "FITNESS");
        // The dialog opened in onPreExecute is dismissed only if it still exists and is showing.
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }

        context.startActivity(intent);
        ((Activity)context).finish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; attaching the request lets PdfReportWriter
        // print patient details from session.request.
        session=MeasurementSession.getInstance();
        session.request=request;
        AppUtils.showProgressDialog(context, "Please wait while creating pdf...");
    }
}
