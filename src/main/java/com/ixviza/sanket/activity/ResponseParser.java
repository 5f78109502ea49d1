/*
 * Turns one account's fetched health history into local rows on a background thread, then reports
 * progress to the screen. The response data is parsed again as a Datum, and its sugar, ECG and
 * stress lists are walked in that order. Each record becomes a HealthDatabaseModel whose
 * healthJsonData holds a one-item JsonApiRequestWithListData in Gson form, stored with syncStatus
 * "true". ECG and stress records also fill the shared MeasurementSession singleton as they are
 * read. After all three lists, the thread raises the activity's completedCount under a lock and
 * posts a ProgressUpdater to the UI thread.
 */
package com.ixviza.sanket.activity;

import retrofit2.Response;

import com.ixviza.sanket.model.AllHealthModel.Datum;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.MeasurementSession;

/**
 * FetchCallback starts this thread only for a 200 response with non-null data. One thread is
 * started per account, so several can run at the same time, all writing to the same activity
 * fields and health database.
 */
class ResponseParser extends Thread {
    /**
     * callback supplies both the activity whose fields are updated and the user name written into
     * every row and request attribute.
     */
    final FetchCallback callback;
    final Response<JsonApiResponse> response;

    ResponseParser(FetchCallback callback, Response<JsonApiResponse> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The response data goes through Gson's toJsonTree and is parsed as a Datum. If this fails, no
            // records are stored and completedCount is not raised for this account.
            Datum datum = new Gson().fromJson(new Gson().toJsonTree(this.response.body().data).toString(), Datum.class);
            // i is shared by the three loops, and each loop sets it back to zero.
            int i;
            // A null list skips that category and an empty list runs no iterations; in both cases
            // the account can still count as completed.
            if (datum.getAttributes().getSugar() != null ) {
                // total is the list size, used only in the progressStatus text.
                int total = datum.getAttributes().getSugar().size();

                for (i = 0; i < datum.getAttributes().getSugar().size(); i++) {
                    // Each record has its own try, so a record that throws is skipped without
                    // notice and the loop goes on with the next one.
                    try {
                        HealthDatabaseModel healthModel = new HealthDatabaseModel();
                        healthModel.healthType = "sugar";
                        // timeStamp keeps the server's createdTs string unchanged; the reformatted
                        // copy goes into createdTs further down.
                        healthModel.timeStamp = datum.getAttributes().getSugar().get(i).getCreatedTs();
                        healthModel.userName = this.callback.userName;

                        // The attributes, the body and a one-element list rebuild the record as a
                        // JsonApiRequestWithListData, which is then stored as JSON text in
                        // healthJsonData.
                        RequestAttributes attributes = new RequestAttributes();

                        attributes.username = this.callback.userName;
                        attributes.createdTs = datum.getAttributes().getSugar().get(i).getCreatedTs();
                        attributes.value = datum.getAttributes().getSugar().get(i).getValue();
                        attributes.type = datum.getAttributes().getSugar().get(i).getType();

                        DataBody body = new DataBody();
                        body.attributes = attributes;
                        body.type = "sugar";
                        // body.id carries the server's id for this reading.
                        body.id = datum.getAttributes().getSugar().get(i).getId();
                        List<DataBody> list = new ArrayList<>();
                        list.add(body);
                        JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                        request.data = list;

                        healthModel.featureName = "sugar";
                        healthModel.healthJsonData = new Gson().toJsonTree(request).toString();
                        healthModel.healthType = "sugar";
                        healthModel.syncStatus = "true";
                        // createdTs is the server timestamp passed through AppUtils.formatDate
                        // with the pattern given here.
                        healthModel.createdTs = AppUtils.formatDate(datum.getAttributes().getSugar().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        this.callback.activity.healthDatabase.insertHealth(healthModel);
                        // The counter starts at zero: the first of 12 readings writes "Fetching
                        // 0/12 sugar readings" and the last writes "Fetching 11/12 sugar
                        // readings". The field is written from this background thread.
                        this.callback.activity.progressStatus = "Fetching "+i+"/"+total+" sugar readings";
                    } catch (Exception ignored) {
                    }
                }
            }

            if (datum.getAttributes().getEcg() != null ) {
                int total = datum.getAttributes().getEcg().size();
                for (i = 0; i < datum.getAttributes().getEcg().size(); i++) {
                    try {
                        // The singleton's fields are overwritten for each ECG record and are not
                        // reset in this loop. After the loop they hold the last ECG record's
                        // values until the stress loop or NextClickListener changes them.
                        MeasurementSession session = MeasurementSession.getInstance();
                        session.ecgValues = datum.getAttributes().getEcg().get(i).getLead1();
                        session.ppgValues = datum.getAttributes().getEcg().get(i).getLead2();
                        session.respirationValues = datum.getAttributes().getEcg().get(i).getLead3();
                        session.temperatureSeries = datum.getAttributes().getEcg().get(i).getV1();
                        session.bloodPressureSeries = datum.getAttributes().getEcg().get(i).getV2();
                        session.glucoseSeries = datum.getAttributes().getEcg().get(i).getV3();
                        session.weightSeries = datum.getAttributes().getEcg().get(i).getV4();
                        session.ageSeries = datum.getAttributes().getEcg().get(i).getV5();
                        session.bmiSeries = datum.getAttributes().getEcg().get(i).getV6();
                        session.pulseSeries = datum.getAttributes().getEcg().get(i).getAvL();
                        session.rrSeries = datum.getAttributes().getEcg().get(i).getAvF();
                        session.accelerationSeries = datum.getAttributes().getEcg().get(i).getAvR();
                        session.rawSeries = datum.getAttributes().getEcg().get(i).getLongLead();
                        session.diastolic = datum.getAttributes().getEcg().get(i).getHr();
                        session.pulse = datum.getAttributes().getEcg().get(i).getPr();
                        session.spo2 = datum.getAttributes().getEcg().get(i).getQt();
                        session.glucose = datum.getAttributes().getEcg().get(i).getQtc();
                        session.temperature = datum.getAttributes().getEcg().get(i).getQrs();
                        // getAccountRequest returns null when the account, its JSON or its parse
                        // is missing, so session.request can be null.
                        session.request = this.callback.activity.getAccountRequest(this.callback.userName);
                        session.systolic = datum.getAttributes().getEcg().get(i).getBatteryLevel();
                        // label is replaced only when deviceId is present; otherwise it keeps
                        // whatever value it already held.
                        if (datum.getAttributes().getEcg().get(i).getDeviceId() != null) {
                            session.label = datum.getAttributes().getEcg().get(i).getDeviceId();
                        }

                        // Being offline only shows a notice; the record is still built and stored.
                        if (!AppUtils.isConnected(this.callback.activity)) {
                            AppUtils.showNoConnection(this.callback.activity);
                        }

                        // ECG rows get an empty reportUrl, and reportId holds the server id of the
                        // reading.
                        HealthDatabaseModel healthModel = new HealthDatabaseModel();
                        healthModel.healthType = "ECG";
                        healthModel.timeStamp = datum.getAttributes().getEcg().get(i).getCreatedTs();
                        healthModel.reportUrl = "";
                        healthModel.userName = this.callback.userName;
                        healthModel.reportId = datum.getAttributes().getEcg().get(i).getId();
                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = this.callback.userName;
                        attributes.createdTs = datum.getAttributes().getEcg().get(i).getCreatedTs();

                        attributes.lead1 = datum.getAttributes().getEcg().get(i).getLead1();
                        attributes.lead2 = datum.getAttributes().getEcg().get(i).getLead2();
                        attributes.lead3 = datum.getAttributes().getEcg().get(i).getLead3();
                        attributes.v1 = datum.getAttributes().getEcg().get(i).getV1();
                        attributes.v2 = datum.getAttributes().getEcg().get(i).getV2();
                        attributes.v3 = datum.getAttributes().getEcg().get(i).getV3();
                        attributes.v4 = datum.getAttributes().getEcg().get(i).getV4();
                        attributes.v5 = datum.getAttributes().getEcg().get(i).getV5();
                        attributes.v6 = datum.getAttributes().getEcg().get(i).getV6();
                        attributes.avL = datum.getAttributes().getEcg().get(i).getAvL();
                        attributes.avF = datum.getAttributes().getEcg().get(i).getAvF();
                        attributes.avR = datum.getAttributes().getEcg().get(i).getAvR();
                        attributes.longLead = datum.getAttributes().getEcg().get(i).getLongLead();
                        attributes.hr = datum.getAttributes().getEcg().get(i).getHr();
                        attributes.pr = datum.getAttributes().getEcg().get(i).getPr();
                        attributes.qt = datum.getAttributes().getEcg().get(i).getQt();
                        attributes.symptoms = datum.getAttributes().getEcg().get(i).getSymptoms();
                        // fullReport has three cases. If it is null, the record is treated as a
                        // full report (attribute true, status 1). If it is true, status is 1. If
                        // it is false, status is 0 and attributes.fullReport is not assigned here.
                        if (datum.getAttributes().getEcg().get(i).getFullReport() != null) {
                            if (datum.getAttributes().getEcg().get(i).getFullReport()) {
                                attributes.fullReport = datum.getAttributes().getEcg().get(i).getFullReport();
                                healthModel.full_report_status = 1;
                            } else {
                                healthModel.full_report_status = 0;
                            }
                        } else {
                            attributes.fullReport = true;
                            healthModel.full_report_status = 1;
                        }
                        attributes.qtc = datum.getAttributes().getEcg().get(i).getQtc();
                        attributes.qrs = datum.getAttributes().getEcg().get(i).getQrs();
                        attributes.batteryLevel = datum.getAttributes().getEcg().get(i).getBatteryLevel();
                        // Missing environment fields get fallbacks: deviceType becomes an empty
                        // string, appVersion the installed app's version, firmwareVersion "1.0",
                        // and osVersion and phoneModel this phone's values. A missing deviceId is
                        // simply not set.
                        if (datum.getAttributes().getEcg().get(i).getDeviceType() != null) {
                            attributes.deviceType = datum.getAttributes().getEcg().get(i).getDeviceType();
                        } else {
                            attributes.deviceType = "";
                        }

                        if (datum.getAttributes().getEcg().get(i).getDeviceId() != null) {
                            attributes.deviceId = datum.getAttributes().getEcg().get(i).getDeviceId();
                        }


                        if (datum.getAttributes().getEcg().get(i).getAppVersion() != null) {
                            attributes.appVersion = datum.getAttributes().getEcg().get(i).getAppVersion();
                        } else {
                            attributes.appVersion = AppUtils.getAppVersion(this.callback.activity.getApplicationContext());
                        }

                        if (datum.getAttributes().getEcg().get(i).getFirmwareVersion() != null) {
                            attributes.firmwareVersion = datum.getAttributes().getEcg().get(i).getFirmwareVersion();
                        } else {
                            attributes.firmwareVersion = "1.0";
                        }

                        if (datum.getAttributes().getEcg().get(i).getOsVersion() != null) {
                            attributes.osVersion = datum.getAttributes().getEcg().get(i).getOsVersion();
                        } else {
                            attributes.osVersion = AppUtils.getOsVersion();
                        }

                        if (datum.getAttributes().getEcg().get(i).getPhoneModel() != null) {
                            attributes.phoneModel = datum.getAttributes().getEcg().get(i).getPhoneModel();
                        } else {
                            attributes.phoneModel = AppUtils.getPhoneModel();
                        }

                        DataBody body = new DataBody();
                        body.attributes = attributes;
                        body.type = "ECG";
                        body.id = datum.getAttributes().getEcg().get(i).getId();
                        List<DataBody> list = new ArrayList<>();
                        list.add(body);
                        JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                        request.data = list;

                        // featureName comes from getEcgTitle, which returns the same string
                        // resource whatever record it is given.
                        healthModel.featureName = this.callback.activity.getEcgTitle(datum.getAttributes().getEcg().get(i));
                        healthModel.healthJsonData = new Gson().toJsonTree(request).toString();
                        healthModel.healthType = "ECG";
                        healthModel.syncStatus = "true";
                        // python_status is set only on ECG rows; sugar and stress rows do not
                        // touch it.
                        healthModel.python_status = "true";
                        healthModel.createdTs = AppUtils.formatDate(datum.getAttributes().getEcg().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        // The row is stored and progressStatus updated only when that title
                        // differs from the literal "ECG"; otherwise the record is built and then
                        // dropped.
                        if (!this.callback.activity.getEcgTitle(datum.getAttributes().getEcg().get(i)).equals("ECG")) {
                            this.callback.activity.healthDatabase.insertHealth(healthModel);
                            this.callback.activity.progressStatus = "Fetching "+i+"/"+total+" ecg readings";
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            if (datum.getAttributes().getStress() != null ) {
                int total = datum.getAttributes().getStress().size();
                for (i = 0; i < datum.getAttributes().getStress().size(); i++) {
                    try {
                        // The shared MeasurementSession is refilled for each stress record and reset only
                        // at the end of a successful iteration. A null deviceId or mrr keeps the
                        // value left by the record before.
                        MeasurementSession session = MeasurementSession.getInstance();
                        session.systolic = datum.getAttributes().getStress().get(i).getBatteryLevel();
                        if (datum.getAttributes().getStress().get(i).getDeviceId() != null) {
                            session.label = datum.getAttributes().getStress().get(i).getDeviceId();
                        }
                        session.ecgValues = datum.getAttributes().getStress().get(i).getValue();
                        session.sdnn = datum.getAttributes().getStress().get(i).getSdnn();
                        session.rmssd = datum.getAttributes().getStress().get(i).getRmssd();
                        session.pnn50 = datum.getAttributes().getStress().get(i).getPnn50();
                        // getHr().intValue() throws on a null hr. The catch below then drops the
                        // whole stress record before any row is built.
                        session.diastolic = datum.getAttributes().getStress().get(i).getHr().intValue();
                        if (datum.getAttributes().getStress().get(i).getMrr() != null) {
                            session.meanRr = datum.getAttributes().getStress().get(i).getMrr();
                        }
                        // The record's symptoms go into session.comment, and the same symptoms are
                        // written to attributes.symptoms below.
                        session.comment = datum.getAttributes().getStress().get(i).getSymptoms();
                        session.minHr = datum.getAttributes().getStress().get(i).getMinHR();
                        session.maxHr = datum.getAttributes().getStress().get(i).getMaxHR();
                        // As in the ECG loop, this can set session.request to null.
                        session.request = this.callback.activity.getAccountRequest(this.callback.userName);
                        if (!AppUtils.isConnected(this.callback.activity)) {
                            AppUtils.showNoConnection(this.callback.activity);
                        }
                        HealthDatabaseModel healthModel = new HealthDatabaseModel();
                        healthModel.healthType = "FITNESS";
                        healthModel.timeStamp = datum.getAttributes().getStress().get(i).getCreatedTs();
                        healthModel.userName = this.callback.userName;
                        healthModel.reportUrl = "";
                        healthModel.reportId = datum.getAttributes().getStress().get(i).getId();
                        RequestAttributes attributes = new RequestAttributes();
                        attributes.username = this.callback.userName;
                        attributes.createdTs = datum.getAttributes().getStress().get(i).getCreatedTs();

                        // This follows the same three-case fullReport rule as the ECG loop.
                        if (datum.getAttributes().getStress().get(i).getFullReport() != null) {
                            if (datum.getAttributes().getStress().get(i).getFullReport()) {
                                attributes.fullReport = datum.getAttributes().getStress().get(i).getFullReport();
                                healthModel.full_report_status = 1;
                            } else {
                                healthModel.full_report_status = 0;
                            }
                        } else {
                            attributes.fullReport = true;
                            healthModel.full_report_status = 1;
                        }

                        attributes.value = datum.getAttributes().getStress().get(i).getValue();
                        attributes.sdnn = datum.getAttributes().getStress().get(i).getSdnn();
                        attributes.rmssd = datum.getAttributes().getStress().get(i).getRmssd();
                        attributes.pnn50 = datum.getAttributes().getStress().get(i).getPnn50();
                        attributes.hr = datum.getAttributes().getStress().get(i).getHr();
                        attributes.pr = datum.getAttributes().getStress().get(i).getpR();
                        attributes.qt = datum.getAttributes().getStress().get(i).getqT();
                        attributes.qtc = datum.getAttributes().getStress().get(i).getqTc();
                        attributes.qrs = datum.getAttributes().getStress().get(i).getqRs();
                        // mrr, nn2k and nn150 are assigned only when present, and are otherwise
                        // left unassigned here.
                        if (datum.getAttributes().getStress().get(i).getMrr() != null) {
                            attributes.mrr = datum.getAttributes().getStress().get(i).getMrr();
                        }
                        if (datum.getAttributes().getStress().get(i).getNn2k() != null) {
                            attributes.nn2k = datum.getAttributes().getStress().get(i).getNn2k();
                        }
                        if (datum.getAttributes().getStress().get(i).getNn150() != null) {
                            attributes.nn150 = datum.getAttributes().getStress().get(i).getNn150();
                        }
                        attributes.batteryLevel = datum.getAttributes().getStress().get(i).getBatteryLevel();
                        if (datum.getAttributes().getStress().get(i).getDeviceId() != null) {
                            attributes.deviceId = datum.getAttributes().getStress().get(i).getDeviceId();
                        }
                        // The heart-rate and RR arrays are read straight from the record's fields
                        // rather than through getters, and are copied into the attributes as they
                        // are, including null.
                        attributes.arrHR = datum.getAttributes().getStress().get(i).arrayListHeartRate;
                        attributes.rrInterval = datum.getAttributes().getStress().get(i).arrayListRRPeak;
                        attributes.maxHR = datum.getAttributes().getStress().get(i).getMaxHR();
                        attributes.minHR = datum.getAttributes().getStress().get(i).getMinHR();
                        attributes.symptoms = datum.getAttributes().getStress().get(i).getSymptoms();
                        attributes.vmRatio = datum.getAttributes().getStress().get(i).getVmRatio();
                        DataBody body = new DataBody();
                        body.attributes = attributes;
                        body.type = "FITNESS";
                        body.id = datum.getAttributes().getStress().get(i).getId();
                        List<DataBody> list = new ArrayList<>();
                        list.add(body);
                        JsonApiRequestWithListData request = new JsonApiRequestWithListData();
                        request.data = list;

                        // Stress rows always get the fixed featureName "FITNESS" and are stored
                        // without the title check used for ECG.
                        healthModel.featureName = "FITNESS";
                        healthModel.healthJsonData = new Gson().toJsonTree(request).toString();
                        healthModel.healthType = "FITNESS";
                        healthModel.syncStatus = "true";
                        healthModel.createdTs = AppUtils.formatDate(datum.getAttributes().getStress().get(i).getCreatedTs(), "yyyy-MM-ddhh:mma");
                        this.callback.activity.healthDatabase.insertHealth(healthModel);
                        this.callback.activity.progressStatus = "Fetching "+i+"/"+total+" fitness readings";
                        MeasurementSession.getInstance().reset();
                    } catch (Exception ignored) {
                    }
                }
            }
                // Several parser threads can finish together, so the increment is done while
                // holding the activity's monitor. This line is reached even if every record threw,
                // because those errors are caught per record.
                synchronized (this.callback.activity) {
                    this.callback.activity.completedCount++;
                }
                // Each fetched account adds an equal share of the total progress
                double percent = 100.0 / this.callback.activity.totalCount;
                // UI widgets are changed only inside ProgressUpdater, which runOnUiThread places
                // on the main thread.
                this.callback.activity.runOnUiThread(new ProgressUpdater(this, percent));
        } catch (Exception e) {
            // A failure outside the per-record catches, such as a null datum or null attributes,
            // ends the thread here. It only prints the trace: the user sees nothing and
            // completedCount is not raised.
            e.printStackTrace();
        }
    }
}
