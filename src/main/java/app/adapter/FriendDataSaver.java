/*
 * Runs on its own thread to turn a friend's downloaded health history into local database rows,
 * then opens the history screen for that friend. The reply data is read back as a Datum through a
 * Gson round trip. Its blood-pressure, cholesterol, sugar, ECG and stress lists are then walked in
 * that order, and each record becomes a HealthDatabaseModel whose JSON holds a one-element request
 * list. ECG and stress records first load the shared MeasurementSession and render a PDF, whose
 * path becomes the row's report link. FriendDataCallback starts this thread only for a 200 reply
 * with data, and the thread dismisses the progress dialog that call left open.
 */
package app.adapter;

import android.content.Intent;

import retrofit2.Response;

import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.AllHealthModel.Datum;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.google.gson.Gson;

import app.ecg.upload.PdfReportWriter;
import app.util.AppUtils;
import app.util.MeasurementSession;

import java.util.ArrayList;
import java.util.List;

class FriendDataSaver extends Thread {
    /**
     * Through the callback the thread reaches the adapter's context, health database and
     * preferences, and the friend's username.
     */
    final FriendDataCallback callback;
    final Response<JsonApiResponse> response;

    FriendDataSaver(final FriendDataCallback callback, final Response<JsonApiResponse> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The reply data is serialised back to JSON and parsed as Datum so Gson can map it
            // onto the typed health model. If this step, or any getAttributes() call outside the
            // per-record blocks, throws, the outer catch only dismisses the dialog and no screen
            // opens.
            Datum obj = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(), Datum.class);
            // A missing list skips its whole section, and an empty list runs zero times.
            if (obj.getAttributes().getBp() != null) {
                for (int i = 0; i < obj.getAttributes().getBp().size(); i++) {
                    // Each record has its own try with an empty catch. A record that throws is
                    // dropped without any trace and the loop moves on to the next one.
                    try {
                        HealthDatabaseModel data = new HealthDatabaseModel();
                        data.healthType = "bp";
                        // timeStamp keeps the server's createdTs as it is; the row's createdTs
                        // below is a reformatted copy of it.
                        data.timeStamp = obj.getAttributes().getBp().get(i).getCreatedTs();
                        data.userName = callback.username;

                        RequestAttributes attributes = new RequestAttributes();
                        // The username stored in the JSON and in the row is the friend's username,
                        // not the signed-in user's.
                        attributes.username = callback.username;
                        attributes.createdTs = obj.getAttributes().getBp().get(i).getCreatedTs();
                        attributes.systolic = obj.getAttributes().getBp().get(i).getSystolic();
                        attributes.diastolic = obj.getAttributes().getBp().get(i).getDiastolic();

                        DataBody dataBody = new DataBody();
                        dataBody.attributes = attributes;
                        dataBody.type = "bp";
                        // The server's record id is kept in the stored JSON.
                        dataBody.id = obj.getAttributes().getBp().get(i).getId();
                        List<DataBody> body = new ArrayList<>();
                        body.add(dataBody);
                        JsonApiRequestWithListData body2 = new JsonApiRequestWithListData();
                        body2.data = body;
                        data.featureName = "bp";
                        // healthJsonData is Gson's serialisation of body2, a request whose data
                        // field is a list holding just this DataBody.
                        data.healthJsonData = new Gson().toJsonTree(body2).toString();
                        data.healthType = "bp";
                        // Rows are stored with syncStatus "true" because each record has just come
                        // from the server.
                        data.syncStatus = "true";
                        // The row's createdTs goes through AppUtils.formatDate with the pattern
                        // yyyy-MM-ddhh:mma. This differs from the dd-MM-yyyy HH:mm:ss pattern the
                        // PDF sections use.
                        data.createdTs = AppUtils.formatDate(obj.getAttributes().getBp().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        // insertHealth is called once per record. The adapter has already cleared
                        // this friend's earlier rows before requesting the data.
                        callback.adapter.healthDb.insertHealth(data);
                    } catch (Exception e) {

                    }
                }
            }

            // Cholesterol rows follow the blood-pressure pattern, with ldl, hdl and tri as the
            // measured values.
            if (obj.getAttributes().getCholesterol() != null) {
                for (int i = 0; i < obj.getAttributes().getCholesterol().size(); i++) {
                    try {
                        HealthDatabaseModel data = new HealthDatabaseModel();
                        data.healthType = "cholesterol";
                        data.timeStamp = obj.getAttributes().getCholesterol().get(i).getCreatedTs();
                        data.userName = callback.username;
                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = callback.username;
                        attributes.createdTs = obj.getAttributes().getCholesterol().get(i).getCreatedTs();
                        attributes.ldl = obj.getAttributes().getCholesterol().get(i).getLdl();
                        attributes.hdl = obj.getAttributes().getCholesterol().get(i).getHdl();
                        attributes.tri = obj.getAttributes().getCholesterol().get(i).getTri();

                        DataBody dataBody = new DataBody();
                        dataBody.attributes = attributes;
                        dataBody.type = "cholesterol";
                        dataBody.id = obj.getAttributes().getCholesterol().get(i).getId();
                        List<DataBody> body = new ArrayList<>();
                        body.add(dataBody);
                        JsonApiRequestWithListData body2 = new JsonApiRequestWithListData();
                        body2.data = body;
                        data.featureName = "cholesterol";
                        data.healthJsonData = new Gson().toJsonTree(body2).toString();
                        data.healthType = "cholesterol";
                        data.syncStatus = "true";
                        data.createdTs = AppUtils.formatDate(obj.getAttributes().getCholesterol().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        callback.adapter.healthDb.insertHealth(data);

                    } catch (Exception e) {

                    }
                }
            }

            // Sugar rows carry a value and the record's own type, alongside the fixed "sugar" body
            // type.
            if (obj.getAttributes().getSugar() != null) {
                for (int i = 0; i < obj.getAttributes().getSugar().size(); i++) {
                    try {
                        HealthDatabaseModel data = new HealthDatabaseModel();
                        data.healthType = "sugar";
                        data.timeStamp = obj.getAttributes().getSugar().get(i).getCreatedTs();
                        data.userName = callback.username;
                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = callback.username;
                        attributes.createdTs = obj.getAttributes().getSugar().get(i).getCreatedTs();
                        attributes.value = obj.getAttributes().getSugar().get(i).getValue();
                        attributes.type = obj.getAttributes().getSugar().get(i).getType();

                        DataBody dataBody = new DataBody();
                        dataBody.attributes = attributes;
                        dataBody.type = "sugar";
                        dataBody.id = obj.getAttributes().getSugar().get(i).getId();
                        List<DataBody> body = new ArrayList<>();
                        body.add(dataBody);
                        JsonApiRequestWithListData body2 = new JsonApiRequestWithListData();
                        body2.data = body;
                        data.featureName = "sugar";
                        data.healthJsonData = new Gson().toJsonTree(body2).toString();
                        data.healthType = "sugar";
                        data.syncStatus = "true";
                        data.createdTs = AppUtils.formatDate(obj.getAttributes().getSugar().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        callback.adapter.healthDb.insertHealth(data);

                    } catch (Exception e) {

                    }
                }
            }

            if (obj.getAttributes().getEcg() != null) {
                for (int i = 0; i < obj.getAttributes().getEcg().size(); i++) {
                    try {
                        // MeasurementSession is a single shared instance, and each ECG record
                        // overwrites its fields before the PDF is made. The fields are assigned
                        // exactly as below; for example, diastolic takes hr, and systolic later
                        // takes batteryLevel.
                        MeasurementSession session = MeasurementSession.getInstance();
                        session.ecgValues = obj.getAttributes().getEcg().get(i).getLead1();
                        session.ppgValues = obj.getAttributes().getEcg().get(i).getLead2();
                        session.respirationValues = obj.getAttributes().getEcg().get(i).getLead3();

                        session.temperatureSeries = obj.getAttributes().getEcg().get(i).getV1();
                        session.bloodPressureSeries = obj.getAttributes().getEcg().get(i).getV2();
                        session.glucoseSeries = obj.getAttributes().getEcg().get(i).getV3();
                        session.weightSeries = obj.getAttributes().getEcg().get(i).getV4();
                        session.ageSeries = obj.getAttributes().getEcg().get(i).getV5();
                        session.bmiSeries = obj.getAttributes().getEcg().get(i).getV6();
                        session.pulseSeries = obj.getAttributes().getEcg().get(i).getAvL();
                        session.rrSeries = obj.getAttributes().getEcg().get(i).getAvF();
                        session.accelerationSeries = obj.getAttributes().getEcg().get(i).getAvR();
                        session.rawSeries = obj.getAttributes().getEcg().get(i).getLongLead();

                        session.diastolic = obj.getAttributes().getEcg().get(i).getHr();
                        session.pulse = obj.getAttributes().getEcg().get(i).getPr();
                        session.spo2 = obj.getAttributes().getEcg().get(i).getQt();

                        session.glucose = obj.getAttributes().getEcg().get(i).getQtc();
                        session.temperature = obj.getAttributes().getEcg().get(i).getQrs();

                        // session.request is parsed from the account row that fetchUserDetails
                        // stored just before this download. It is null if no row exists or its
                        // JSON does not parse.
                        session.request = callback.adapter.getAccountRequest(callback.username);

                        session.systolic = obj.getAttributes().getEcg().get(i).getBatteryLevel();

                        // pdfFile is a static slot that the PDF step leaves its file in. Clearing
                        // it first stops a path left by an earlier record from being reused when
                        // this generation produces no file.
                        FileOperationsSingle.pdfFile = null;
                        // The record's time, formatted as dd-MM-yyyy HH:mm:ss, is given both to
                        // the constructor and to generatePdf.
                        FileOperationsSingle operations = new FileOperationsSingle(callback.adapter.context, AppUtils.formatDate(obj.getAttributes().getEcg().get(i).getCreatedTs(), "dd-MM-yyyy HH:mm:ss"), session);
                        operations.generatePdf(AppUtils.formatDate(obj.getAttributes().getEcg().get(i).getCreatedTs(), "dd-MM-yyyy HH:mm:ss"));
                        String pdf = "";
                        // When no file was produced, calling getAbsolutePath on null throws. The
                        // exception is printed and reportUrl stays an empty string.
                        try {
                            pdf = FileOperationsSingle.pdfFile.getAbsolutePath();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The PDF is generated before the label check at the end, so a record that
                        // is not stored still gets a file.
                        HealthDatabaseModel data = new HealthDatabaseModel();
                        data.healthType = "ECG";
                        data.timeStamp = obj.getAttributes().getEcg().get(i).getCreatedTs();
                        data.reportUrl = pdf;
                        data.userName = callback.username;

                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = callback.username;
                        attributes.createdTs = obj.getAttributes().getEcg().get(i).getCreatedTs();


                        // The twelve lead lists, the long lead, the hr, pr, qt, qtc and qrs values
                        // and the battery level are all copied into the stored JSON.
                        attributes.lead1 = obj.getAttributes().getEcg().get(i).getLead1();
                        attributes.lead2 = obj.getAttributes().getEcg().get(i).getLead2();
                        attributes.lead3 = obj.getAttributes().getEcg().get(i).getLead3();
                        attributes.v1 = obj.getAttributes().getEcg().get(i).getV1();
                        attributes.v2 = obj.getAttributes().getEcg().get(i).getV2();
                        attributes.v3 = obj.getAttributes().getEcg().get(i).getV3();
                        attributes.v4 = obj.getAttributes().getEcg().get(i).getV4();
                        attributes.v5 = obj.getAttributes().getEcg().get(i).getV5();
                        attributes.v6 = obj.getAttributes().getEcg().get(i).getV6();
                        attributes.avL = obj.getAttributes().getEcg().get(i).getAvL();
                        attributes.avF = obj.getAttributes().getEcg().get(i).getAvF();
                        attributes.avR = obj.getAttributes().getEcg().get(i).getAvR();
                        attributes.longLead = obj.getAttributes().getEcg().get(i).getLongLead();
                        attributes.hr = obj.getAttributes().getEcg().get(i).getHr();
                        attributes.pr = obj.getAttributes().getEcg().get(i).getPr();
                        attributes.qt = obj.getAttributes().getEcg().get(i).getQt();
                        attributes.qtc = obj.getAttributes().getEcg().get(i).getQtc();
                        attributes.qrs = obj.getAttributes().getEcg().get(i).getQrs();
                        attributes.batteryLevel = obj.getAttributes().getEcg().get(i).getBatteryLevel();

                        DataBody dataBody = new DataBody();
                        dataBody.attributes = attributes;
                        dataBody.type = "ECG";
                        dataBody.id = obj.getAttributes().getEcg().get(i).getId();
                        List<DataBody> body = new ArrayList<>();
                        body.add(dataBody);
                        JsonApiRequestWithListData body2 = new JsonApiRequestWithListData();
                        body2.data = body;
                        // featureName is the label getEcgLabel picks from which leads hold
                        // samples. For example, lead1 alone gives the single-lead label.
                        data.featureName = callback.adapter.getEcgLabel(obj.getAttributes().getEcg().get(i));
                        data.healthJsonData = new Gson().toJsonTree(body2).toString();
                        data.healthType = "ECG";
                        data.syncStatus = "true";
                        // Among the five sections, only ECG rows set python_status.
                        data.python_status = "true";
                        data.createdTs = AppUtils.formatDate(obj.getAttributes().getEcg().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        // Records whose lead combination has no label are not stored
                        if (!callback.adapter.getEcgLabel(obj.getAttributes().getEcg().get(i)).equals("ECG")) {
                            callback.adapter.healthDb.insertHealth(data);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // Stress records are stored under the type FITNESS, and their PDF comes from
            // PdfReportWriter rather than FileOperationsSingle.
            if (obj.getAttributes().getStress() != null) {
                for (int i = 0; i < obj.getAttributes().getStress().size(); i++) {
                    try {
                        MeasurementSession session = MeasurementSession.getInstance();
                        session.systolic = obj.getAttributes().getStress().get(i).getBatteryLevel();
                        session.ecgValues = obj.getAttributes().getStress().get(i).getValue();
                        session.sdnn = obj.getAttributes().getStress().get(i).getSdnn();
                        session.rmssd = obj.getAttributes().getStress().get(i).getRmssd();
                        session.pnn50 = obj.getAttributes().getStress().get(i).getPnn50();
                        // getHr() is unboxed with intValue(). A record without hr therefore throws
                        // here and is skipped by the per-record catch.
                        session.diastolic = obj.getAttributes().getStress().get(i).getHr().intValue();
                        session.meanRr = obj.getAttributes().getStress().get(i).getMrr();
                        session.request = callback.adapter.getAccountRequest(callback.username);

                        // generatePdf gets null for its first two arguments and the formatted
                        // record time as its third.
                        PdfReportWriter operations = new PdfReportWriter(callback.adapter.context, AppUtils.formatDate(obj.getAttributes().getStress().get(i).getCreatedTs(), "dd-MM-yyyy HH:mm:ss"), session);
                        operations.generatePdf(null, null, AppUtils.formatDate(obj.getAttributes().getStress().get(i).getCreatedTs(), "dd-MM-yyyy HH:mm:ss"));
                        String pdf = "";
                        try {
                            // The path is read from the static PdfReportWriter.lastPdfFile. A null
                            // there leaves reportUrl empty.
                            pdf = PdfReportWriter.lastPdfFile.getAbsolutePath();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        HealthDatabaseModel data = new HealthDatabaseModel();
                        data.healthType = "FITNESS";
                        data.timeStamp = obj.getAttributes().getStress().get(i).getCreatedTs();


                        data.userName = callback.username;
                        data.reportUrl = pdf;
                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = callback.username;
                        attributes.createdTs = obj.getAttributes().getStress().get(i).getCreatedTs();
                        attributes.value = obj.getAttributes().getStress().get(i).getValue();
                        attributes.sdnn = obj.getAttributes().getStress().get(i).getSdnn();
                        attributes.rmssd = obj.getAttributes().getStress().get(i).getRmssd();
                        attributes.pnn50 = obj.getAttributes().getStress().get(i).getPnn50();
                        attributes.hr = obj.getAttributes().getStress().get(i).getHr();
                        attributes.mrr = obj.getAttributes().getStress().get(i).getMrr();
                        attributes.batteryLevel = obj.getAttributes().getStress().get(i).getBatteryLevel();
                        DataBody dataBody = new DataBody();
                        dataBody.attributes = attributes;
                        dataBody.type = "FITNESS";
                        dataBody.id = obj.getAttributes().getStress().get(i).getId();
                        List<DataBody> body = new ArrayList<>();
                        body.add(dataBody);
                        JsonApiRequestWithListData body2 = new JsonApiRequestWithListData();
                        body2.data = body;
                        data.featureName = "FITNESS";
                        data.healthJsonData = new Gson().toJsonTree(body2).toString();
                        data.healthType = "FITNESS";
                        data.syncStatus = "true";
                        data.createdTs = AppUtils.formatDate(obj.getAttributes().getStress().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        callback.adapter.healthDb.insertHealth(data);

                    } catch (Exception e) {

                    }
                }
            }

            // This is reached once all five lists have been processed. The dialog is dismissed,
            // the friend_data flag is set, and HistoryDetailActivity opens with the friend's
            // username as its username extra.
            AppUtils.progressDialog.dismiss();
            callback.adapter.prefs.putBoolean("friend_data", true);
            Intent intent = new Intent(callback.adapter.context, HistoryDetailActivity.class);
            intent.putExtra("username", callback.username);
            callback.adapter.context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // The null check covers a failure before any dialog exists. The history screen is not
            // opened on this path.
            if (AppUtils.progressDialog != null) {
                AppUtils.progressDialog.dismiss();
            }
        }

    }
}
