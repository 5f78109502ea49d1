/*
 * Sends a stored ECG record for analysis and saves what comes back. The constructor starts a
 * SyncTask at once: onPreExecute loads the record's saved JSON into the shared MeasurementSession,
 * doInBackground posts a request built from that session and copies the returned lead arrays and
 * counts back into it, and onPostExecute stores or uploads the record and reports through
 * ResultCallback2. State passes between threads through fields: requestOk is written in the
 * background and read on the main thread. The session singleton is filled, overwritten and then
 * reset along the way.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.pdf.FileOperationsSingle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import app.database.AccountDatabase;
import util.DeviceInfo;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import api.ApiClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance drives one sync of one HealthDatabaseModel. The constructor, its SyncTask and
 * UploadCallback share the fields below.
 */
@SuppressWarnings ("deprecation")
public class EcgReportSync
{
	// requestOk starts false and turns true only when postEcgData gets a status below 400 and
	// parses the reply without exception. fullReport is true only for full_report_status == 1, so
	// 0 or 2 both give false.
	boolean requestOk, fullReport;
	AccountDatabase accountStore;
	callback.ResultCallback2 callback;
	HealthDatabase healthStore;
	HealthDatabaseModel healthModel;
	Context context;
	// The MeasurementSession singleton, set in SyncTask's constructor. It stays shared with the
	// rest of the app until onPostExecute calls reset().
	MeasurementSession ecgState;

	public EcgReportSync(Context context, HealthDatabaseModel healthDatabaseModel, callback.ResultCallback2 resultCallback) {

		this.context = context;
		this.callback = resultCallback;
		this.accountStore = new AccountDatabase(context);
		this.healthStore = new HealthDatabase(context);
		this.healthModel = healthDatabaseModel;
		if (healthDatabaseModel.full_report_status == 1) {
			fullReport = true;
		} else {
			fullReport = false;
		}
		new SyncTask(context).execute();
	}

	// AsyncTask lifecycle: onPreExecute fills the session, doInBackground does the network work,
	// and onPostExecute acts on requestOk and responseOk.
	@SuppressLint ("StaticFieldLeak")
	public class SyncTask extends AsyncTask<String, Void, JSONObject>
	{
		String userName = "", reportId = "";
		final Context context;
		JSONObject response = null;
		String timestamp;
		private String formattedTime;
		// Both counters come from the server reply. They are written into PairedDeviceTable for
		// the session's device label when the record is already synced.
		private int usageCount;
		private int reviewCount;
		// True only when the reply's response_code is 200 or 201. It picks the sync flag passed to
		// createHealthModel in onPostExecute.
		private boolean responseOk = false;
		private final String lead2Key = "lead2", v1Key = "v1", v2Key = "v2", v3Key = "v3", v4Key = "v4", v5Key = "v5", v6Key = "v6";
		ArrayList<Double> heartRateArray = new ArrayList<>();
		private int heartRate;

		// This runs on the constructing thread, before execute. It stores the account request that
		// sendToIotHub later reads the username from.
		public SyncTask(Context context) {

			this.context = context;
			ecgState = MeasurementSession.getInstance();
			ecgState.request = loadAccount(healthModel.userName);
			userName = healthModel.userName;
		}

		// The call is queued asynchronously. UploadCallback receives this outer object, the task,
		// the model and the body, so it can finish the flow.
		private void uploadReport(JsonApiRequestWithListData body, final HealthDatabaseModel model) {

			ApiClient.getInstance(context).getSecondaryService().postEcgReport(model.userName, body).enqueue(new UploadCallback(EcgReportSync.this, this, model, body));
		}

		private void sendToIotHub() {

			List<Double> lead = null, v1 = null, v2 = null, v3 = null, v4 = null, v5 = null, v6 = null, lead2 = null;

			// These series must be non-null here: size() runs before the try, so a null list would
			// end doInBackground with an exception.
			int leadSize = ecgState.ecgValues.size();
			int tempSize = ecgState.temperatureSeries.size();
			int bpSize = ecgState.bloodPressureSeries.size();
			int glucoseSize = ecgState.glucoseSeries.size();
			int weightSize = ecgState.weightSeries.size();
			int ageSize = ecgState.ageSeries.size();
			int bmiSize = ecgState.bmiSeries.size();
			int lead2Size = ecgState.ppgValues.size();

			if (leadSize != 0) {
				lead = ecgState.ecgValues;
			}
			if (tempSize != 0) {
				v1 = ecgState.temperatureSeries;
			}
			if (bpSize != 0) {
				v2 = ecgState.bloodPressureSeries;
			}
			if (glucoseSize != 0) {
				v3 = ecgState.glucoseSeries;
			}
			if (weightSize != 0) {
				v4 = ecgState.weightSeries;
			}
			if (ageSize != 0) {
				v5 = ecgState.ageSeries;
			}
			if (bmiSize != 0) {
				v6 = ecgState.bmiSeries;
			}
			if (lead2Size != 0) {
				lead2 = ecgState.ppgValues;
			}

			JSONObject sampleObject = new JSONObject();
			try {
				JSONArray ex1 = new JSONArray(lead);
				JSONArray ex2 = new JSONArray(lead2);
				JSONArray temp = new JSONArray(v1);
				JSONArray bp = new JSONArray(v2);
				JSONArray glucose = new JSONArray(v3);
				JSONArray weight = new JSONArray(v4);
				JSONArray age = new JSONArray(v5);
				JSONArray bmi = new JSONArray(v6);

				long now = System.currentTimeMillis();
				HealthDatabaseModel model = null;
				// The flag passed to createHealthModel is 0 when a paired device exists for the
				// session label, and 1 when none is found.
				DeviceInfo pairedDeviceModel = AppUtils.getPairedDevice(this.context, ecgState.label);
				if (pairedDeviceModel != null) {
					// If loadAccount returned null, this dereference throws. The catch below then
					// logs the error and no post is made, so requestOk stays false.
					model = AppUtils.createHealthModel(this.context, ecgState, ecgState.request.data.attributes.username, "false", null, 0, AppUtils.toDate(now));
				} else {
					model = AppUtils.createHealthModel(this.context, ecgState, ecgState.request.data.attributes.username, "false", null, 1, AppUtils.toDate(now));
				}
				Gson gson = new Gson();
				// The request object goes through Gson and back into a JSONObject because
				// postEcgData takes org.json input.
				String json = gson.toJson(AppUtils.toRequest(model));
				JSONObject json1 = new JSONObject(json);
				postEcgData(json1);

				System.out.println("Holder------------------------->>>>>>>>>>>>>>>>>>>>" + json1);
			} catch (Exception exception) {

				Log.e("sanketDoc", "Exception in sending data to IOT hub: " + exception.toString());
			}
		}

		private void postEcgData(@NonNull final JSONObject dataToBeSent) {

			HttpURLConnection httpURLConnection = null;
			BufferedReader rd = null;
			try {
				// The endpoint string is passed through api.ServerConfig.url before a URL is built
				// from it.
				URL url = new URL(api.ServerConfig.url("http://203.0.113.10:5002/api"));
				System.out.println("URL for ECg---------------------------------->>>>>>>>>>>>>>>" + url);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// The read and connect limits are 30 seconds each. Going past either raises
				// SocketTimeoutException, which is caught below.
				httpURLConnection.setReadTimeout(30000);
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Content-Type", "application/json");
				httpURLConnection.setRequestProperty("Accept", "application/json");
				String str = dataToBeSent.toString();
				// getOutputStream opens the connection itself, so the connect() call after the
				// body is written has no further effect.
				DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
				os.writeBytes(str);
				os.flush();
				os.close();
				httpURLConnection.connect();
				int respCode = httpURLConnection.getResponseCode();

				if (respCode >= 400) {
					requestOk = false;
					InputStream errorStream = httpURLConnection.getErrorStream();
					if (errorStream != null) {
						errorStream.close();
					}

				} else {
					requestOk = true;
				}

				// For status 400 or more, getInputStream throws IOException. Control then goes to
				// the catch, and requestOk stays false.
				InputStream iss = httpURLConnection.getInputStream();

				rd = new BufferedReader(new InputStreamReader(iss));
				String line;
				StringBuffer response = new StringBuffer();
				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
				rd.close();
				// The reply must be one JSON object. An empty body or a top-level array throws
				// JSONException, which the final catch turns into requestOk false even after a 2xx
				// status.
				this.response = new JSONObject(response.toString());
				// A reply with an "Error" key leaves the session, responseOk, the counts and
				// reportId unchanged.
				if (this.response.has("Error")) {

				} else {

					// The report title set in onPreExecute picks which reply keys are read,
					// matched case-insensitively. The key-to-series mapping mirrors onPreExecute:
					// lead1 to ecgValues, lead2 to ppgValues, lead3 to respirationValues,
					// avr/avl/avf to acceleration/pulse/rr, longLead to rawSeries, and v1 to v6 to
					// the temperature, blood pressure, glucose, weight, age and bmi series.
					if (ecgState.reportTitle.equalsIgnoreCase(context.getString(R.string.single_lead_ecg_lead_1))) {
						if (this.response.has("lead1")) {
							JSONArray ecgData = this.response.getJSONArray("lead1");
							ecgState.ecgValues.clear();
							ecgState.ecgValues = toDoubleList(ecgData);
						}
					} else if (ecgState.reportTitle.equalsIgnoreCase(context.getResources().getString(R.string.standard_limb_lead_ecg_lead_1_avf))) {
						if (this.response.has("lead1")) {
							JSONArray ecgData1 = this.response.getJSONArray("lead1");
							// In this branch only lead1 and lead2 are guarded against an empty
							// array. The other keys replace their series even when the array is
							// empty.
							if (ecgData1.length() != 0) {
								ecgState.ecgValues.clear();
								ecgState.ecgValues = toDoubleList(ecgData1);
							}
						}
						if (this.response.has("lead2")) {
							JSONArray ecgData2 = this.response.getJSONArray("lead2");
							if (ecgData2.length() != 0) {
								ecgState.ppgValues.clear();
								ecgState.ppgValues = toDoubleList(ecgData2);
							}
						}
						if (this.response.has("avr")) {
							JSONArray ecgData3 = this.response.getJSONArray("avr");
							ecgState.accelerationSeries.clear();
							ecgState.accelerationSeries = toDoubleList(ecgData3);
						}
						if (this.response.has("avl")) {
							JSONArray ecgData4 = this.response.getJSONArray("avl");
							ecgState.pulseSeries.clear();
							ecgState.pulseSeries = toDoubleList(ecgData4);
						}
						if (this.response.has("avf")) {
							JSONArray ecgData5 = this.response.getJSONArray("avf");
							ecgState.rrSeries.clear();
							ecgState.rrSeries = toDoubleList(ecgData5);
						}
						if (this.response.has("lead3")) {
							JSONArray ecgData6 = this.response.getJSONArray("lead3");
							ecgState.respirationValues.clear();
							ecgState.respirationValues = toDoubleList(ecgData6);
						}
						if (this.response.has("longLead")) {
							JSONArray ecgData7 = this.response.getJSONArray("longLead");
							ecgState.rawSeries.clear();
							ecgState.rawSeries = toDoubleList(ecgData7);
						}
					} else if (ecgState.reportTitle.equalsIgnoreCase(context.getResources().getString(R.string.standard_chest_lead_ecg_lead_v1_v6))) {
						if (this.response.has("v1")) {
							JSONArray ecgData1 = this.response.getJSONArray("v1");
							ecgState.temperatureSeries.clear();
							ecgState.temperatureSeries = toDoubleList(ecgData1);
						}
						if (this.response.has("v2")) {
							JSONArray ecgData2 = this.response.getJSONArray("v2");
							ecgState.bloodPressureSeries.clear();
							ecgState.bloodPressureSeries = toDoubleList(ecgData2);
						}
						if (this.response.has("v3")) {
							JSONArray ecgData3 = this.response.getJSONArray("v3");
							ecgState.glucoseSeries.clear();
							ecgState.glucoseSeries = toDoubleList(ecgData3);
						}
						if (this.response.has("v4")) {
							JSONArray ecgData4 = this.response.getJSONArray("v4");
							ecgState.weightSeries.clear();
							ecgState.weightSeries = toDoubleList(ecgData4);
						}
						if (this.response.has("v5")) {
							JSONArray ecgData5 = this.response.getJSONArray("v5");
							ecgState.ageSeries.clear();
							ecgState.ageSeries = toDoubleList(ecgData5);
						}
						if (this.response.has("v6")) {
							JSONArray ecgData6 = this.response.getJSONArray("v6");
							ecgState.bmiSeries.clear();
							ecgState.bmiSeries = toDoubleList(ecgData6);
						}
					} else if (ecgState.reportTitle.equalsIgnoreCase(context.getResources().getString(R.string.standard_12_lead_ecg_lead_1_v6))) {
						if (this.response.has("lead1")) {
							// clear() empties the existing list object, which may be the one taken
							// from the stored request in onPreExecute, before the new values are
							// added.
							ecgState.ecgValues.clear();
							JSONArray ecgData1 = this.response.getJSONArray("lead1");
							ecgState.ecgValues.addAll(toDoubleList(ecgData1));
							ecgState.ecgFiltered.clear();
							ecgState.ecgFiltered.addAll(toDoubleList(ecgData1));
						}
						if (this.response.has("v1")) {
							JSONArray ecgData2 = this.response.getJSONArray("v1");
							ecgState.temperatureSeries.clear();
							ecgState.hrvIntervals.clear();
							ecgState.temperatureSeries.addAll(toDoubleList(ecgData2));
							ecgState.hrvIntervals.addAll(toDoubleList(ecgData2));
						}
						if (this.response.has("v2")) {
							JSONArray ecgData3 = this.response.getJSONArray("v2");
							ecgState.bloodPressureSeries.clear();
							ecgState.spo2Series.clear();
							ecgState.bloodPressureSeries.addAll(toDoubleList(ecgData3));
							ecgState.spo2Series.addAll(toDoubleList(ecgData3));
						}
						if (this.response.has("v3")) {
							JSONArray ecgData4 = this.response.getJSONArray("v3");
							ecgState.glucoseSeries.clear();
							ecgState.lipidSeries.clear();
							ecgState.glucoseSeries = toDoubleList(ecgData4);
							ecgState.lipidSeries = toDoubleList(ecgData4);
						}
						if (this.response.has("v4")) {
							JSONArray ecgData5 = this.response.getJSONArray("v4");
							ecgState.weightSeries.clear();
							ecgState.heightSeries.clear();
							ecgState.weightSeries.addAll(toDoubleList(ecgData5));
							ecgState.heightSeries.addAll(toDoubleList(ecgData5));
						}
						if (this.response.has("v5")) {
							JSONArray ecgData6 = this.response.getJSONArray("v5");
							ecgState.ageSeries.clear();
							ecgState.stressSeries.clear();
							ecgState.ageSeries.addAll(toDoubleList(ecgData6));
							ecgState.stressSeries.addAll(toDoubleList(ecgData6));
						}
						if (this.response.has("v6")) {
							JSONArray ecgData7 = this.response.getJSONArray("v6");
							ecgState.bmiSeries.clear();
							ecgState.oxygenSeries.clear();
							ecgState.bmiSeries.addAll(toDoubleList(ecgData7));
							ecgState.oxygenSeries.addAll(toDoubleList(ecgData7));
						}

						if (this.response.has("avr")) {
							JSONArray ecgData8 = this.response.getJSONArray("avr");
							ecgState.accelerationSeries.clear();
							ecgState.accelerationSeries = toDoubleList(ecgData8);
						}
						if (this.response.has("avl")) {
							JSONArray ecgData9 = this.response.getJSONArray("avl");
							ecgState.pulseSeries.clear();
							ecgState.pulseSeries = toDoubleList(ecgData9);
						}
						if (this.response.has("avf")) {
							JSONArray ecgData10 = this.response.getJSONArray("avf");
							ecgState.rrSeries.clear();
							ecgState.rrSeries = toDoubleList(ecgData10);
						}
						if (this.response.has("lead3")) {
							JSONArray ecgData11 = this.response.getJSONArray("lead3");
							ecgState.respirationValues.clear();
							ecgState.respirationValues = toDoubleList(ecgData11);
						}
						if (this.response.has("lead2")) {
							JSONArray ecgData12 = this.response.getJSONArray("lead2");
							ecgState.ppgValues.clear();
							ecgState.ppgFiltered.clear();
							ecgState.ppgValues.addAll(toDoubleList(ecgData12));
							ecgState.ppgFiltered.addAll(toDoubleList(ecgData12));
						}
						if (this.response.has("longLead")) {
							JSONArray ecgData13 = this.response.getJSONArray("longLead");
							ecgState.rawSeries.clear();
							ecgState.rawSeries = toDoubleList(ecgData13);
						}
					}

					// A 429 zeroes the counts, but the usageCount and reviewCount keys read just
					// after still win. For example, response_code 429 with usageCount 5 leaves
					// usageCount at 5.
					if (this.response.has("response_code")) {
						if (this.response.getInt("response_code") == 200 || this.response.getInt("response_code") == 201) {
							responseOk = true;
						} else if (this.response.getInt("response_code") == 429) {
							responseOk = false;
							reviewCount = 0;
							usageCount = 0;
						}
					}

					if (this.response.has("usageCount")) {
						usageCount = this.response.getInt("usageCount");
					}
					if (this.response.has("reviewCount")) {
						reviewCount = this.response.getInt("reviewCount");
					}
					if (this.response.has("id")) {
						reportId = this.response.getString("id");
					}
					if (this.response.has("hr")) {
						heartRate = this.response.getInt("hr");
					}

					if (this.response.has("hrArr")) {
						JSONArray ecgData = this.response.getJSONArray("hrArr");
						heartRateArray.clear();
						heartRateArray.addAll(toDoubleList(ecgData));
					}
				}
			} catch (SocketTimeoutException exception) {
				// Every catch branch does the same thing, marking the request failed. The timeout,
				// URL and protocol exceptions extend IOException, so they must come before the
				// IOException catch.
				requestOk = false;
				exception.printStackTrace();
			} catch (ConnectTimeoutException exception) {
				requestOk = false;
				exception.printStackTrace();
			} catch (MalformedURLException exception) {
				requestOk = false;
				exception.printStackTrace();
			} catch (ProtocolException exception) {
				requestOk = false;
				exception.printStackTrace();
			} catch (IOException exception) {
				requestOk = false;
				exception.printStackTrace();
			} catch (Exception exception) {
				requestOk = false;
				exception.printStackTrace();
			} finally {
				// The reader may already be closed on the normal path; closing it again is
				// harmless. disconnect releases the connection whether or not the request
				// succeeded.
				if (rd != null) {
					try {
						rd.close();
					} catch (IOException exception) {
						exception.printStackTrace();
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}

		@Nullable
		@Override
		protected JSONObject doInBackground(String... strings) {

			// The time is taken at the moment the background work starts, in the form
			// day-month-year_hourminutesecond.
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy_HHmmss");
			Date date = new Date();
			timestamp = df.format(date);

			// Without a network nothing is posted, so requestOk stays false and onPostExecute
			// reports failure.
			if (AppUtils.isNetworkAvailable(context)) {

				// get pdf file object
				File link = null;
				try {
					link = new File(healthModel.reportUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				sendToIotHub();
			}
			// The result is always null; onPostExecute works only from the fields set during the
			// request.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObjectSTEMI) {

			super.onPostExecute(jsonObjectSTEMI);
			String filePath = "";
			try {
				// A missing static pdfFile throws NullPointerException, which is swallowed, so
				// filePath stays an empty string.
				filePath = FileOperationsSingle.pdfFile.getAbsolutePath();
			} catch (NullPointerException exception) {

			}
			try {
				// Clearing the shared pdfFile after reading its path keeps the next sync from
				// picking up this report's file.
				FileOperationsSingle.pdfFile = null;
			} catch (NullPointerException exception) {

			}
			try {

				if (requestOk) {

					HealthDatabaseModel model = null;
					if (responseOk) {
						// The "true" sync status is used only when response_code was 200 or 201.
						// reportId is then used as the model id.
						model = AppUtils.createHealthModel(EcgReportSync.this.context, ecgState, healthModel.userName, "true", "true", healthModel.full_report_status, healthModel.timeStamp);
						model.id = reportId;
					} else {
						model = AppUtils.createHealthModel(EcgReportSync.this.context, ecgState, healthModel.userName, "false", "true", healthModel.full_report_status, healthModel.timeStamp);
					}
					if (AppUtils.isNetworkAvailable(context)) {
						// The model id is set to the stored record's id here, replacing the
						// reportId set above.
						model.id = healthModel.id;
						model.reportUrl = filePath;
						final JsonApiRequestWithListData body = AppUtils.toRequest(model);
						// A syncStatus of "false" sends the record to the upload service. Any
						// other value updates it locally and restarts the history screen.
						if (model.syncStatus.equalsIgnoreCase("false")) {
							body.data.get(0).attributes.isConverted = false;
							uploadReport(body, model);
						} else {
							healthStore.updateHealth(model);
							// The device counts are stored with an empty final argument, using the
							// values taken from the reply.
							PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(context);
							pairedDeviceTable.updateDevice(ecgState.label, usageCount, reviewCount, "");
							ecgState.reset();
							callback.onResult(true);
							// context must be a HistoryDetailActivity here. The casts throw
							// ClassCastException otherwise, which the NullPointerException catch
							// below does not handle.
							Intent i = new Intent(context, HistoryDetailActivity.class);
							((HistoryDetailActivity) context).overridePendingTransition(0, 0);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							i.putExtra("username", model.userName);
							((HistoryDetailActivity) context).finish();
							((HistoryDetailActivity) context).overridePendingTransition(0, 0);
							context.startActivity(i);
						}
					} else {
						// Offline, the record is still saved with its new values and the session
						// is cleared, but the callback reports false.
						Toast.makeText(context, "No internet connection, try again..", Toast.LENGTH_SHORT).show();
						healthStore.updateHealth(model);
						ecgState.reset();
						callback.onResult(false);
					}
				} else {

					callback.onResult(false);
				}
			} catch (NullPointerException error) {
				// A null anywhere in this flow, such as a missing syncStatus, is reported as
				// failure instead of crashing.
				callback.onResult(false);
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			long timeStamp = System.currentTimeMillis();
			Date time = AppUtils.toDate(timeStamp);
			// The current time is formatted as day-month-year with hours, minutes and seconds.
			formattedTime = "" + AppUtils.formatDate(time, "dd-MM-yyyy HH:mm:ss");
			try {
				// healthJsonDataRaw is tried first. Gson returns null for empty input, and in that
				// case healthJsonData is used instead.
				JsonApiRequestWithListData request = new Gson().fromJson(healthModel.healthJsonDataRaw, JsonApiRequestWithListData.class);
				if(request == null){
					request = new Gson().fromJson(healthModel.healthJsonData, JsonApiRequestWithListData.class);
				}

				List<Double> rawSeries = new ArrayList<>();
				// lead2 and the data list must be present; a null throws NullPointerException and
				// cancels the task.
				rawSeries.addAll(request.data.get(0).attributes.lead2);
				ecgState.ecgValues = request.data.get(0).attributes.lead1;
				ecgState.ppgValues = request.data.get(0).attributes.lead2;
				ecgState.respirationValues = request.data.get(0).attributes.lead3;
				ecgState.rawSeries = rawSeries;
				ecgState.pulseSeries = request.data.get(0).attributes.avL;
				ecgState.accelerationSeries = request.data.get(0).attributes.avR;
				ecgState.rrSeries = request.data.get(0).attributes.avF;
				ecgState.temperatureSeries = request.data.get(0).attributes.v1;
				ecgState.bloodPressureSeries = request.data.get(0).attributes.v2;
				ecgState.glucoseSeries = request.data.get(0).attributes.v3;
				ecgState.weightSeries = request.data.get(0).attributes.v4;
				ecgState.ageSeries = request.data.get(0).attributes.v5;
				ecgState.bmiSeries = request.data.get(0).attributes.v6;
				ecgState.temperature = request.data.get(0).attributes.qrs;
				ecgState.glucose = request.data.get(0).attributes.qtc;
				ecgState.spo2 = request.data.get(0).attributes.qt;
				ecgState.label = request.data.get(0).attributes.deviceId;
				ecgState.userId = request.data.get(0).attributes.deviceType;
				ecgState.comment = request.data.get(0).attributes.symptoms;
				// rawSeries ends up holding longLead, replacing the lead2 copy assigned above.
				ecgState.rawSeries = request.data.get(0).attributes.longLead;
				ecgState.diastolic = request.data.get(0).attributes.hr;
				ecgState.pulse = request.data.get(0).attributes.pr;
				// featureName becomes the report title that selects the reply-handling branch in
				// postEcgData.
				ecgState.reportTitle = healthModel.featureName;
				ecgState.systolic = request.data.get(0).attributes.batteryLevel;

			} catch (JsonSyntaxException | NullPointerException exception) {

				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so this is
				// the only callback made on a parse failure.
				cancel(false);
				callback.onResult(false);
			}
		}

		@NonNull
		public ArrayList<Double> toDoubleList(@NonNull JSONArray array) {

			// Entries that are not numbers are logged and skipped, so the result can be shorter
			// than the input. For example, [1, "x", 2.5] gives [1.0, 2.5], while a numeric string
			// such as "3" gives 3.0.
			ArrayList<Double> result = new ArrayList<Double>();
			for (int i = 0; i < array.length(); i++) {
				try {
					result.add(array.getDouble(i));
				} catch (JSONException exception) {

					exception.printStackTrace();
				}
			}
			return result;
		}
	}

	// Returns the stored account as a JsonApiRequest. It is null when there is no account row,
	// when the row has no JSON, or when the JSON does not parse.
	private JsonApiRequest loadAccount(String userNameFdOnsetToAppUtils) {

		AccountDatabaseModel sampleTableModel = accountStore.getAccount(userNameFdOnsetToAppUtils);
		JsonApiRequest request = null;
		if (sampleTableModel != null) {
			if (sampleTableModel.accountJsonData != null) {
				try {
					Gson gson = new Gson();
					request = gson.fromJson(sampleTableModel.accountJsonData, JsonApiRequest.class);
					// The dob column of the table takes precedence over any dob inside the stored
					// JSON.
					request.data.attributes.dob = sampleTableModel.dob;
				} catch (JsonSyntaxException exception) {

					exception.printStackTrace();
				}
			}
		}
		return request;
	}

}
