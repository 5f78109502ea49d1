/*
 * Wraps the app's Retrofit calls to its backend: follow, accept and unfollow requests, health
 * record uploads, the blocked device list, the lab list, and subscription and plan lookups. Each
 * public static method gets a service from ApiClient, ApiServiceProvider or
 * LoggingApiServiceProvider, enqueues one call, and in the Retrofit callback maps the HTTP status
 * to a result for ResultCallback2, often with a Toast. On success several methods also write the
 * reply into local stores: FollowDatabase, HealthDatabase, BlockedDevicesDatabase, LabsDatabase,
 * SessionManager device info or SharedPreferences. There is no instance state; static fields hold
 * each follow method's last outcome and the follow reply the three follow methods share. Every
 * method returns before its call completes, so results arrive later, through the callback or those
 * stores.
 */
package api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DeviceIdDatum;
import com.ixviza.sanket.model.DeviceIdResponse;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.LabsItem;
import com.ixviza.sanket.model.LabsResponse;
import com.ixviza.sanket.model.NotifyModel;
import com.ixviza.sanket.model.PdfSubscription;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionDataModel;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionResponse;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.bloodPressure.BPDataResponse;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.spo2.SPO2DataResponse;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.ixviza.sanket.model.temperature.TemperatureDataResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import callback.ResultCallback2;
import app.database.BlockedDevicesDatabase;
import app.database.FollowDatabase;
import app.database.HealthDatabase;
import app.database.LabsDatabase;
import app.network.ApiServiceProvider;
import app.network.LoggingApiServiceProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.AppUtils;
import util.DeviceInfo;
import util.SessionManager;

/**
 * All members are static, so no instance is needed. Every method only queues its request and
 * returns at once, and results reach the caller later.
 */
public class ApiCalling {

    /**
     * Outcome of the latest updateFollowers response or failure. It is set right before being
     * handed to the callback and is not read anywhere else.
     */
    private static Boolean followSuccess;
    /**
     * Plays the same role for unfollowUser.
     */
    private static Boolean requestSuccess;
    /**
     * Plays the same role for sendFollowRequest. Unlike the two fields above it is a primitive, so
     * it starts as false rather than null.
     */
    private static boolean followRequested;
    /**
     * Follow data from the most recent 201 reply of updateFollowers, sendFollowRequest or
     * unfollowUser. It is public, so other code can read it after the callback, and whichever of
     * the three answers last overwrites it.
     */
    public static JsonApiRequest lastFollowResponse;

    /**
     * Set again by each fetchPlanStatus call and used only there.
     */
    private static SessionManager sessionManager;


    /**
     * Accepts a follow for username through the primary service's acceptAccount. A 201 carrying
     * data refreshes lastFollowResponse and the user's follower and following lists in
     * FollowDatabase, then reports true. Every other status and every network failure reports
     * false, with a Toast for 400, 403, 404, 500 and failures.
     */
    public static void updateFollowers(final Context context, String username,
                                       JsonApiRequest jsonApiRequest,
                                       final ResultCallback2 callback) {
        SanketApi service = ApiClient.getInstance(context).getPrimaryService();
        Call<JsonApiResponse> call = service.acceptAccount(username, jsonApiRequest);
        // Retrofit on Android delivers these callbacks on the main thread, which the Toast calls
        // below need.
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {

                // A 201 with no body or null data fails this test and misses every listed code. It
                // lands in the final else and reports false with no Toast.
                if (response.code() == 201 && response.body() != null && response.body().data != null) {
                    if (response.body() != null) {

                        if (response.body().data != null) {

                            followSuccess = true;

                            // Retypes the reply as JsonApiRequest by a round trip through a Gson
                            // tree. Fields are matched by JSON name, and any the target class
                            // lacks are dropped. This local shadows the jsonApiRequest parameter,
                            // which is not read again inside the callback.
                            JsonApiRequest jsonApiRequest = new Gson().fromJson(new Gson().toJsonTree(response.body()).toString(), JsonApiRequest.class);

                            if (jsonApiRequest != null) {

                                lastFollowResponse = jsonApiRequest;
                                // The two lists are stored as JSON strings, keyed by the username
                                // found in the reply rather than the username argument.
                                FollowDatabase followDatabase = new FollowDatabase(context);

                                FFDatabaseModel ffModel = new FFDatabaseModel();
                                ffModel.followerJson = new Gson().toJsonTree(jsonApiRequest.data.attributes.follower).toString();
                                ffModel.followingJson = new Gson().toJsonTree(jsonApiRequest.data.attributes.following).toString();
                                ffModel.userName = jsonApiRequest.data.attributes.username;

                                followDatabase.updateFollow(ffModel, ffModel.userName);


                            }

                            // Runs after the database write, so code called from the callback
                            // reads the new lists. A null conversion skips the write but still
                            // reports true.
                            callback.onResult(followSuccess);

                        }


                    }
                } else if (response.code() == 400) {
                    // Each error status reports false first and only then shows its Toast.
                    followSuccess = false;
                    callback.onResult(followSuccess);

                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 404) {
                    followSuccess = false;
                    callback.onResult(followSuccess);

                    Toast.makeText(context, "Unavailable", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 500) {
                    followSuccess = false;
                    callback.onResult(followSuccess);

                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    followSuccess = false;
                    callback.onResult(followSuccess);

                    Toast.makeText(context, "Forbidden", Toast.LENGTH_SHORT).show();
                } else {
                    // Any code not listed above, including a 201 without data, reports false with
                    // no message.
                    followSuccess = false;
                    callback.onResult(followSuccess);
                }

            }

            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable throwable) {
                // Retrofit calls this for I/O errors such as no connection or a timeout, and also
                // for errors raised while building the request or reading the reply. All of them
                // are shown as a connection problem.
                followSuccess = false;
                callback.onResult(followSuccess);

                Toast.makeText(context, "Poor internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a follow request to username through addAccount. The flow matches updateFollowers,
     * storing into lastFollowResponse and FollowDatabase on a 201 with data, and keeps its outcome
     * in followRequested. It adds a 409 branch with its own message.
     */
    public static void sendFollowRequest(final Context context, String username,
                                         JsonApiRequest jsonApiRequest,
                                         final ResultCallback2 callback) {
        SanketApi service = ApiClient.getInstance(context).getPrimaryService();
        Call<JsonApiResponse> call = service.addAccount(username, jsonApiRequest);
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {


                if (response.code() == 201 && response.body() != null && response.body().data != null) {
                    if (response.body() != null) {

                        if (response.body().data != null) {

                            followRequested = true;

                            // Assigned before the null check, so even a null conversion replaces
                            // the shared reply held from an earlier call.
                            lastFollowResponse = new Gson().fromJson(new Gson().toJsonTree(response.body()).toString(), JsonApiRequest.class);

                            if (lastFollowResponse != null) {

                                FollowDatabase followDatabase = new FollowDatabase(context);

                                FFDatabaseModel ffModel = new FFDatabaseModel();
                                ffModel.followerJson = new Gson().toJsonTree(lastFollowResponse.data.attributes.follower).toString();
                                ffModel.followingJson = new Gson().toJsonTree(lastFollowResponse.data.attributes.following).toString();
                                ffModel.userName = lastFollowResponse.data.attributes.username;

                                followDatabase.updateFollow(ffModel, ffModel.userName);

                            }

                            // Reported after lastFollowResponse and FollowDatabase hold this
                            // response, so code run from the callback reads the new follow lists.
                            callback.onResult(followRequested);

                        }
                    }
                } else if (response.code() == 400) {
                    followRequested = false;
                    callback.onResult(followRequested);

                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 404) {
                    followRequested = false;
                    callback.onResult(followRequested);

                    Toast.makeText(context, "Unavailable", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 500) {
                    followRequested = false;
                    callback.onResult(followRequested);

                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 409) {
                    // A 409 also reports false, with a message saying the request was already
                    // sent.
                    followRequested = false;
                    callback.onResult(followRequested);

                    Toast.makeText(context, "Request already sent", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    followRequested = false;
                    callback.onResult(followRequested);

                    Toast.makeText(context, "Forbidden", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlisted codes, and a 201 lacking data, report false with no Toast.
                    followRequested = false;
                    callback.onResult(followRequested);
                }

            }

            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable throwable) {
                followRequested = false;
                callback.onResult(followRequested);

                Toast.makeText(context, "Poor internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Posts an ECG batch for hModel.userName to postEcg on the secondary service; hModel is used
     * for nothing else. The callback gets the parsed body for any HTTP status, or the failure's
     * message String, so it must check the result's type. Nothing is written locally, and context
     * only serves to find the client.
     */
    public static void uploadEcgData(final Context context, JsonApiRequestWithListData jsonApiRequest, HealthDatabaseModel hModel,
                                     final ResultCallback2 callback) {
        final SanketApi service = ApiClient.getInstance(context).getSecondaryService();
        Call<EcgPostResponse> call = service.postEcg(hModel.userName, (jsonApiRequest));
        call.enqueue(new Callback<EcgPostResponse>() {
            @Override
            public void onResponse(Call<EcgPostResponse> call, Response<EcgPostResponse> response) {

                // Both branches pass the body. For a non-2xx status Retrofit leaves body() null,
                // so a null result marks an error status or an empty reply.
                if (response.code() == 201) {

                    callback.onResult(response.body());

                } else {
                    callback.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<EcgPostResponse> call, Throwable throwable) {
                // getMessage can itself return null, so the callback may receive null on this path
                // too.
                callback.onResult(throwable.getMessage());
            }
        });

    }

    /**
     * Has the same contract as uploadEcgData but posts to postStress. The callback receives the
     * body, null, or the failure message.
     */
    public static void updateEcgData(final Context context, JsonApiRequestWithListData jsonApiRequest, HealthDatabaseModel hModel,
                                     final ResultCallback2 callback) {
        final SanketApi service = ApiClient.getInstance(context).getSecondaryService();
        Call<EcgPostResponse> call = service.postStress(hModel.userName, (jsonApiRequest));
        call.enqueue(new Callback<EcgPostResponse>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(Call<EcgPostResponse> call, Response<EcgPostResponse> response) {

                    if (response.code() == 201) {

                        callback.onResult(response.body());

                    } else {
                        callback.onResult(response.body());
                    }
            }

            @Override
            public void onFailure(Call<EcgPostResponse> call, Throwable throwable) {
                callback.onResult(throwable.getMessage());
            }
        });

    }

    /**
     * Posts a list-form health record for model.userName through postCholesterol. On a 201
     * carrying data the record is stored in HealthDatabase with syncStatus "true" and true is
     * reported. The listed error codes report false with a Toast. On a network failure the record
     * is stored with syncStatus "false".
     */
    public static void syncHealthRecord(final Context context, JsonApiRequestWithListData jsonApiRequest, final HealthDatabaseModel model, final ResultCallback2 callback) {
        SanketApi service = ApiClient.getInstance(context).getSecondaryService();

        Call<JsonApiResponse> call = service.postCholesterol(model.userName, jsonApiRequest);

        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                // Statuses outside these branches, such as 200 or 404, reach neither the callback
                // nor the database. A 201 with no body or null data also calls nothing.
                if (response.code() == 201) {

                    if (response.body() != null) {

                        if (response.body().data != null) {

                            // syncStatus is a String flag. It is set before insertHealth so the
                            // stored row records that the server accepted it.
                            model.syncStatus = "true";

                            HealthDatabase healthDatabase = new HealthDatabase(context);
                            healthDatabase.insertHealth(model);

                            callback.onResult(true);

                        }


                    }
                } else if (response.code() == 400) {
                    callback.onResult(false);

                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 409) {
                    callback.onResult(false);

                    // A 409 is reported with the shared already-registered string resource as its
                    // message.
                    Toast.makeText(context, context.getString(R.string.account_already_registered), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 203) {
                    callback.onResult(false);

                    Toast.makeText(context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 204) {
                    callback.onResult(false);

                    Toast.makeText(context, "No content found", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    callback.onResult(false);

                    Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 408) {
                    callback.onResult(false);

                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 500) {
                    callback.onResult(false);

                    Toast.makeText(context, "Server Internal error", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    callback.onResult(false);

                    Toast.makeText(context, "Forbidden", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable throwable) {
                callback.onResult(true);

                // Stored as not synced. The callback has already run by now, so code it runs
                // synchronously happens before this row exists.
                model.syncStatus = "false";
                HealthDatabase healthDatabase = new HealthDatabase(context);
                healthDatabase.insertHealth(model);

            }
        });
    }


    /**
     * Removes username through deleteAccount. A 201 with data refreshes lastFollowResponse and
     * FollowDatabase like the other follow calls and reports true. Other statuses and failures
     * report false, with a Toast for 400, 403, 404, 500 and failures; requestSuccess keeps the
     * outcome.
     */
    public static void unfollowUser(final Context context, String username, JsonApiRequest jsonApiRequest, final ResultCallback2 callback) {
        SanketApi service = ApiClient.getInstance(context).getPrimaryService();
        Call<JsonApiResponse> call = service.deleteAccount(username, jsonApiRequest);
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                if (response.code() == 201 && response.body() != null && response.body().data != null) {
                    if (response.body() != null) {

                        if (response.body().data != null) {

                            requestSuccess = true;

                            // Replaces the shared reply before the null check, as
                            // sendFollowRequest does.
                            lastFollowResponse = new Gson().fromJson(new Gson().toJsonTree(response.body()).toString(), JsonApiRequest.class);

                            if (lastFollowResponse != null) {

                                FollowDatabase followDatabase = new FollowDatabase(context);

                                FFDatabaseModel ffModel = new FFDatabaseModel();
                                ffModel.followerJson = new Gson().toJsonTree(lastFollowResponse.data.attributes.follower).toString();
                                ffModel.followingJson = new Gson().toJsonTree(lastFollowResponse.data.attributes.following).toString();
                                ffModel.userName = lastFollowResponse.data.attributes.username;

                                followDatabase.updateFollow(ffModel, ffModel.userName);

                            }

                            // Reported after lastFollowResponse and FollowDatabase change.
                            callback.onResult(requestSuccess);

                        }
                    }
                } else if (response.code() == 400) {
                    requestSuccess = false;

                    callback.onResult(requestSuccess);

                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 404) {
                    requestSuccess = false;

                    callback.onResult(requestSuccess);

                    Toast.makeText(context, "Unavailable", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 500) {
                    requestSuccess = false;

                    callback.onResult(requestSuccess);

                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    requestSuccess = false;

                    callback.onResult(requestSuccess);

                    Toast.makeText(context, "Forbidden", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlisted codes, and a 201 missing data, report false with no message.
                    requestSuccess = false;

                    callback.onResult(requestSuccess);
                }

            }

            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable throwable) {
                requestSuccess = false;

                callback.onResult(requestSuccess);

                Toast.makeText(context, "Poor internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Downloads the blocked device list and mirrors it into BlockedDevicesDatabase. It uses
     * ApiServiceProvider's client instead of ApiClient and builds a new service proxy on each
     * call.
     */
    public static void loadDeviceIds(final Context context, final ResultCallback2 callback) {
        ApiServiceProvider.getClient().create(SanketApi.class).getBlockedDevices()
                .enqueue(new Callback<DeviceIdResponse>() {
                    @Override
                    public void onResponse(Call<DeviceIdResponse> call, Response<DeviceIdResponse> response) {

                        if (response.code() == 200) {
                            // Reported before the table is rewritten below, so code run from the
                            // callback still sees the old list.
                            callback.onResult(true);

                            if (response.body().getData() != null) {

                                // Retypes the reply's data as an array through a Gson tree round
                                // trip. Each element's attributes supply one device id string.
                                DeviceIdDatum[] deviceIdDatum = new Gson().fromJson(new Gson().toJsonTree(response.body().getData()).toString(), DeviceIdDatum[].class);

                                if (deviceIdDatum != null) {

                                    BlockedDevicesDatabase blockedDevicesDatabase = new BlockedDevicesDatabase(context);

                                    ArrayList<String> deviceIds = new ArrayList<>();

                                    for (DeviceIdDatum deviceId : deviceIdDatum) {
                                        deviceIds.add(deviceId.getAttributes().getDeviceId());
                                    }

                                    // The table is cleared before inserting, so it ends up holding
                                    // exactly this reply's ids, duplicates included. An empty
                                    // array leaves the table empty, while null data skips the
                                    // block and keeps the old rows.
                                    blockedDevicesDatabase.deleteAll();

                                    blockedDevicesDatabase.insertBlockedDevices(deviceIds);

                                }


                            }

                        } else if (response.code() == 400) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(true);
                        }


                    }

                    @Override
                    @SuppressLint("LongLogTag")
                    public void onFailure(Call<DeviceIdResponse> call, Throwable throwable) {
                        callback.onResult(true);
                    }
                });
    }

    /**
     * Looks up subscription details for deviceId. For a subscribed device it saves them through
     * SessionManager.saveDeviceInfo. A non-200 reports false with a Toast, and a failure shows a
     * Toast and then reports false.
     */
    public static void loadSubscription(final Context context, String deviceId,
                                        final ResultCallback2 callback) {
        new SessionManager(context);

        ApiServiceProvider.getClient().create(SanketApi.class).getDeviceById(deviceId)
                .enqueue(new Callback<SubscriptionResponse>() {
                    @Override
                    public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {

                        if (response.code() == 200) {

                            // Fires before any parsing or saving, so saved device info is not yet
                            // updated when the callback runs.
                            callback.onResult(true);

                            // Gson round trip of the data object. The result only serves as a null
                            // test, because the fields below are read straight from the raw body.
                            SubscriptionDataModel subscriptionDataModel = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(),
                                    SubscriptionDataModel.class);

                            if (subscriptionDataModel != null) {

                                DeviceInfo deviceInfo = new DeviceInfo();
                                SessionManager sessionManager = new SessionManager(context);

                                // A Boolean wrapper: null and false both skip the whole copy and
                                // leave any saved device info unchanged.
                                if (response.body().data.getAttributes().getSubscribed() != null &&
                                        response.body().data.getAttributes().getSubscribed()) {

                                    if (response.body().data.getAttributes().getSubscription().getSubId() != null) {
                                        deviceInfo.subId = response.body().data.getAttributes().getSubscription().getSubId();
                                    }

                                    // The pattern matches ISO-8601 timestamps with milliseconds
                                    // and a trailing Z. Because the Z is quoted as a literal,
                                    // SimpleDateFormat parses in the device's default time zone,
                                    // not UTC.
                                    @SuppressLint("SimpleDateFormat")
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");


                                    deviceInfo.deviceId = response.body().data.getAttributes().getDeviceId();
                                    // Each count is copied only when present; a missing one keeps
                                    // whatever new DeviceInfo() set.
                                    if (response.body().data.getAttributes().getDefCount().getUpdatedCount() != null) {
                                        deviceInfo.defUpdatedCount = response.body().data.getAttributes().getDefCount().getUpdatedCount();
                                    }
                                    if (response.body().data.getAttributes().getDefCount().getCount() != null) {
                                        deviceInfo.defCount = response.body().data.getAttributes().getDefCount().getCount();
                                    }
                                    if (response.body().data.getAttributes().getDefCount().getCreationDate() != null) {
                                        deviceInfo.defCreationDate = response.body().data.getAttributes().getDefCount().getCreationDate();
                                        // The raw string is kept next to the time that
                                        // AppUtils.parseDate derives from it using the format
                                        // above.
                                        deviceInfo.defCreationTime = AppUtils.parseDate(response.body().data.getAttributes().getDefCount().getCreationDate(), format);
                                    }
                                    // Saving happens only inside this block, so a subscribed
                                    // device whose reply has no subscription object is not saved
                                    // at all.
                                    if (response.body().data.getAttributes().getSubscription() != null) {

                                        if (response.body().data.getAttributes().getSubscription().getSubscriptionCount() != null) {
                                            if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCount() != null) {
                                                deviceInfo.subscriptionCount = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCount();
                                            }
                                            if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount() != null) {
                                                deviceInfo.subscriptionUpdatedCount = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount();
                                            }
                                            if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCreationDate() != null) {
                                                deviceInfo.subscriptionCreationDate = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCreationDate();
                                            }
                                            // validUpto comes from the attributes, yet it is
                                            // copied only when a subscription count exists.
                                            if (response.body().data.getAttributes().getValidUpto() != null) {
                                                deviceInfo.validUpto = response.body().data.getAttributes().getValidUpto();
                                            }
                                        }
                                        if (response.body().data.getAttributes().getReviewCount() != null) {
                                            if (response.body().data.getAttributes().getReviewCount().getCount() != null) {
                                                deviceInfo.reviewCount = response.body().data.getAttributes().getReviewCount().getCount();
                                            }
                                            if (response.body().data.getAttributes().getReviewCount().getUpdatedCount() != null) {
                                                deviceInfo.reviewUpdatedCount = response.body().data.getAttributes().getReviewCount().getUpdatedCount();
                                            }
                                            if (response.body().data.getAttributes().getReviewCount().getCreationDate() != null) {
                                                deviceInfo.reviewCreationDate = response.body().data.getAttributes().getReviewCount().getCreationDate();
                                                deviceInfo.reviewCreationTime = AppUtils.parseDate(response.body().data.getAttributes().getReviewCount().getCreationDate(), format);
                                            }
                                        }


                                        // The entry is keyed by the device id in the reply rather
                                        // than the deviceId argument.
                                        sessionManager.saveDeviceInfo(response.body().data.getAttributes().getDeviceId(), deviceInfo);

                                    }


                                }

                            } else {
                                callback.onResult(false);
                            }

                        } else {
                            callback.onResult(false);
                            // Any non-200 status, a 404 or a 500 alike, is shown as a missing
                            // device.
                            Toast.makeText(context, "Device not found", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<SubscriptionResponse> call, Throwable throwable) {

                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        callback.onResult(false);
                    }
                });
    }

    /**
     * Fetches the lab list from the primary service and replaces LabsDatabase with it. Only a 200
     * whose data is non-null reports true, and only after it is stored. Every other outcome
     * reports false with no message.
     */
    public static void loadLabs(final Context context, final ResultCallback2 callback) {
        SanketApi service = ApiClient.getInstance(context).getPrimaryService();

        Call<LabsResponse> labsResponseApiCall = service.getLabList();

        labsResponseApiCall.enqueue(new Callback<LabsResponse>() {
            @Override
            public void onResponse(Call<LabsResponse> call, Response<LabsResponse> response) {

                if (response.code() == 200) {

                    if (response.body().getData() != null) {

                        ArrayList<LabsItem> list = new ArrayList<>();

                        list.addAll(response.body().getData());

                        LabsDatabase labsDatabase = new LabsDatabase(context);
                        labsDatabase.deleteAll();//deletes all previous records in LabsDatabase

                        labsDatabase.insertLabs(list);//inserts all labs available at api endpoint

                        // Runs after the table swap, so the callback sees the new labs. An empty
                        // list still clears the table and reports true.
                        callback.onResult(true);

                    } else {
                        callback.onResult(false);
                    }

                } else if (response.code() == 400) {
                    callback.onResult(false);
                } else {
                    callback.onResult(false);
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call<LabsResponse> call, Throwable throwable) {
                callback.onResult(false);

            }
        });
    }

    /**
     * Sends a blood pressure record stored as JSON. A 200 or 201 with data copies the server id
     * into bpRecord, sets its syncStatus "true" and reports true; the caller stores the record.
     * Every other outcome, a network failure included, reports false.
     */
    public static void uploadBloodPressure(final Context context, final HealthDatabaseModel bpRecord,
                                           final ResultCallback2 callback) {

        // healthJsonData holds the request body as JSON. Gson returns null for a null or empty
        // string instead of throwing.
        BPDataRequest data = new Gson().fromJson(bpRecord.healthJsonData, BPDataRequest.class);

        SanketApi service = ApiClient.getInstance(context).getSecondaryService();

        Call<BPDataResponse> call = service.postBp(bpRecord.userName, data);

        call.enqueue(new Callback<BPDataResponse>() {
            @Override
            public void onFailure(Call<BPDataResponse> call, Throwable throwable) {
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call<BPDataResponse> call, Response<BPDataResponse> response) {
                // A 200 or 201 with no body or no BP data passes neither inner test and reaches no
                // else, so no result is reported.
                if (response.code() == 200 ||
                        response.code() == 201) {
                    if (response.body() != null) {

                        if (response.body().getBPData() != null) {
                            // Changes the caller's object in place; nothing in this method writes
                            // it to a database.
                            bpRecord.id = response.body().getBPData().getId();

                            bpRecord.syncStatus = "true";
                            callback.onResult(true);
                        }


                    }
                }else if(response.code()==404){
                    callback.onResult(false);
                }
                else if (response.code() == 400) {
                    callback.onResult(false);
                } else if (response.code() == 409) {
                    callback.onResult(false);
                } else if (response.code() == 203) {
                    callback.onResult(false);
                } else if (response.code() == 204) {
                    callback.onResult(false);
                } else if (response.code() == 401) {
                    callback.onResult(false);
                } else if (response.code() == 408) {
                    callback.onResult(false);
                } else if (response.code() == 500) {
                    callback.onResult(false);
                } else if (response.code() == 403) {
                    callback.onResult(false);
                } else {
                    // Reached by codes not listed above, such as 502. This is the only branch that
                    // logs.
                    Log.d("no response ", "No data");
                    callback.onResult(false);
                }
            }
        });

    }

    /**
     * Posts notifyModel with a service from ApiServiceProvider.createService. A 200 reports true
     * and, for a subscribed device, saves the returned details through SessionManager as
     * loadSubscription does. A 409 reports nothing, and any other status or a failure reports
     * false.
     */
    public static void sendNotification(final Context context, NotifyModel notifyModel,
                                        final ResultCallback2 callback) {
        ApiServiceProvider.getInstance(context);

        final SanketApi service = ApiServiceProvider.createService(context);

        Call<SubscriptionResponse> responseApiCall = service.sendNotification(notifyModel);

        responseApiCall.enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable throwable) {
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                if (response.code() == 200) {
                    // As in loadSubscription, true is reported before the device info is built or
                    // saved.
                    callback.onResult(true);

                    DeviceInfo deviceInfo = new DeviceInfo();
                    SessionManager sessionManager = new SessionManager(context);

                    // Unlike loadSubscription, this also checks that attributes exist before
                    // reading the subscribed flag.
                    if (response.body().data.getAttributes() != null && response.body().data.getAttributes().getSubscribed() != null &&
                            response.body().data.getAttributes().getSubscribed()) {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                        deviceInfo.deviceId = response.body().data.getAttributes().getDeviceId();
                        if (response.body().data.getAttributes().getDefCount().getUpdatedCount() != null) {
                            deviceInfo.defUpdatedCount = response.body().data.getAttributes().getDefCount().getUpdatedCount();
                        }
                        if (response.body().data.getAttributes().getDefCount().getCount() != null) {
                            deviceInfo.defCount = response.body().data.getAttributes().getDefCount().getCount();
                        }
                        if (response.body().data.getAttributes().getDefCount().getCreationDate() != null) {
                            deviceInfo.defCreationDate = response.body().data.getAttributes().getDefCount().getCreationDate();
                            deviceInfo.defCreationTime = AppUtils.parseDate(response.body().data.getAttributes().getDefCount().getCreationDate(), format);
                        }
                        // Here subId is read inside the subscription check. As in
                        // loadSubscription, saving happens only when the subscription object is
                        // present.
                        if (response.body().data.getAttributes().getSubscription() != null) {
                            if (response.body().data.getAttributes().getSubscription().getSubId() != null) {
                                deviceInfo.subId = response.body().data.getAttributes().getSubscription().getSubId();
                            }
                            if (response.body().data.getAttributes().getSubscription().getSubscriptionCount() != null) {
                                if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCount() != null) {
                                    deviceInfo.subscriptionCount = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCount();
                                }
                                if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount() != null) {
                                    deviceInfo.subscriptionUpdatedCount = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getUpdatedCount();
                                }
                                if (response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCreationDate() != null) {
                                    deviceInfo.subscriptionCreationDate = response.body().data.getAttributes().getSubscription().getSubscriptionCount().getCreationDate();
                                }
                                if (response.body().data.getAttributes().getValidUpto() != null) {
                                    deviceInfo.validUpto = response.body().data.getAttributes().getValidUpto();
                                }
                            }
                            if (response.body().data.getAttributes().getReviewCount() != null) {
                                if (response.body().data.getAttributes().getReviewCount().getCount() != null) {
                                    deviceInfo.reviewCount = response.body().data.getAttributes().getReviewCount().getCount();
                                }
                                if (response.body().data.getAttributes().getReviewCount().getUpdatedCount() != null) {
                                    deviceInfo.reviewUpdatedCount = response.body().data.getAttributes().getReviewCount().getUpdatedCount();
                                }
                                if (response.body().data.getAttributes().getReviewCount().getCreationDate() != null) {
                                    deviceInfo.reviewCreationDate = response.body().data.getAttributes().getReviewCount().getCreationDate();
                                    deviceInfo.reviewCreationTime = AppUtils.parseDate(response.body().data.getAttributes().getReviewCount().getCreationDate(), format);
                                }
                            }


                            sessionManager.saveDeviceInfo(response.body().data.getAttributes().getDeviceId(), deviceInfo);

                        }

                    }

                } else if (response.code() != 409) {
                    // 409 is left out of this branch, so that status leaves the callback uncalled.
                    callback.onResult(false);
                }
            }
        });
    }


    /**
     * Looks up the active plan for the stored device id and user and caches its name under
     * planactivename in the planactive preferences. There is no callback: callers read that
     * preference later. A failure or non-2xx reply leaves the old value in place.
     */
    public static void fetchPlanStatus(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences("Device_Id", Context.MODE_PRIVATE);
        // The default is used when devId was never saved, and the request is still sent with it.
        String deviceId = prefs.getString("devId", "");

        sessionManager = new SessionManager(context);
        String userEmail = sessionManager.getString("header user name");

        System.out.println("username in ApiCalling --------------------------------" + userEmail);

        // Built through LoggingApiServiceProvider and a separate ApiService interface, not the
        // service used by the rest of this class.
        LoggingApiServiceProvider.getService().create(ApiService.class).getPlanByDeviceId(deviceId, userEmail).enqueue(new Callback<PdfSubscription>() {
            @Override
            public void onFailure(Call<PdfSubscription> call, Throwable throwable) {


            }

            @Override
            public void onResponse(Call<PdfSubscription> call, Response<PdfSubscription> response) {

                // isSuccessful accepts any 2xx code, unlike the exact code checks elsewhere in
                // this class.
                if (response.isSuccessful()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("planactive", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("planactivename", response.body().getData().getPlanActive());
                    // apply writes to disk in the background, but other readers of these
                    // preferences see the new value at once.
                    editor.apply();
                }

            }
        });

    }


    /**
     * Follows the same pattern as uploadBloodPressure, using SPO2 models and service.postSpo2.
     */
    public static void uploadSpo2(final Context context, final HealthDatabaseModel spo2Record,
                                  final ResultCallback2 callback) {

        // A null or empty healthJsonData yields a null request here, just as in
        // uploadBloodPressure.
        SPO2DataRequest data = new Gson().fromJson(spo2Record.healthJsonData, SPO2DataRequest.class);

        SanketApi service = ApiClient.getInstance(context).getSecondaryService();

        Call<SPO2DataResponse> call = service.postSpo2(spo2Record.userName, data);

        call.enqueue(new Callback<SPO2DataResponse>() {
            @Override
            public void onFailure(Call<SPO2DataResponse> call, Throwable throwable) {
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call<SPO2DataResponse> call, Response<SPO2DataResponse> response) {
                // As in uploadBloodPressure, a 200 or 201 with no body or no data reports nothing.
                if (response.code() == 200 ||
                        response.code() == 201) {
                    if (response.body() != null) {

                        if (response.body().getData() != null) {
                            // The server id and sync flag go into the caller's record; storing it
                            // is left to the caller.
                            spo2Record.id = response.body().getData().getId();

                            spo2Record.syncStatus = "true";
                            callback.onResult(true);
                        }


                    }
                } else if (response.code() == 404) {
                    callback.onResult(false);
                } else if (response.code() == 400) {
                    callback.onResult(false);
                } else if (response.code() == 409) {
                    callback.onResult(false);
                } else if (response.code() == 203) {
                    callback.onResult(false);
                } else if (response.code() == 204) {
                    callback.onResult(false);
                } else if (response.code() == 401) {
                    callback.onResult(false);
                } else if (response.code() == 408) {
                    callback.onResult(false);
                } else if (response.code() == 500) {
                    callback.onResult(false);
                } else if (response.code() == 403) {
                    callback.onResult(false);
                } else {
                    // Only unlisted codes such as 502 log before reporting false.
                    Log.d("no response ", "No data");
                    callback.onResult(false);
                }
            }
        });

    }

    /**
     * Posts a list-form sugar record through postSugar. Status handling and local storage match
     * syncHealthRecord, including unlisted codes that call nothing.
     */
    public static void uploadHealthData(final Context context, JsonApiRequestWithListData jsonApiRequest, final HealthDatabaseModel model, final ResultCallback2 callback) {
        final SanketApi service = ApiClient.getInstance(context).getSecondaryService();

        Call<JsonApiResponse> call = service.postSugar(model.userName, jsonApiRequest);

        // Opened once before the call is queued and captured by both callbacks, instead of being
        // opened inside each one.
        final HealthDatabase healthDatabase = new HealthDatabase(context);

        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                if (response.code() == 201) {

                    if (response.body() != null) {

                        if (response.body().data != null) {

                            model.syncStatus = "true";

                            healthDatabase.insertHealth(model);

                            callback.onResult(true);

                        }


                    }
                } else if (response.code() == 400) {
                    callback.onResult(false);

                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 409) {
                    callback.onResult(false);

                    Toast.makeText(context, context.getString(R.string.account_already_registered), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 203) {
                    callback.onResult(false);

                    Toast.makeText(context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 204) {
                    callback.onResult(false);

                    Toast.makeText(context, "No content found", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    callback.onResult(false);

                    Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 408) {
                    callback.onResult(false);

                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 500) {
                    callback.onResult(false);

                    Toast.makeText(context, "Server Internal error", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 403) {
                    callback.onResult(false);

                    Toast.makeText(context, "Forbidden", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable throwable) {
                // The row is written as not synced before the callback runs, the reverse of the
                // order in syncHealthRecord.
                model.syncStatus = "false";

                healthDatabase.insertHealth(model);

                callback.onResult(true);
            }
        });
    }

    /**
     * Follows the same pattern as uploadBloodPressure, using temperature models and
     * service.postTemperature.
     */
    public static void uploadTemperature(final Context context, final HealthDatabaseModel tempRecord,
                                         final ResultCallback2 callback) {

        // Null or empty healthJsonData gives a null request, as in the other single-record
        // uploads.
        TemperatureDataRequest data = new Gson().fromJson(tempRecord.healthJsonData, TemperatureDataRequest.class);

        SanketApi service = ApiClient.getInstance(context).getSecondaryService();

        Call<TemperatureDataResponse> call = service.postTemperature(tempRecord.userName, data);

        call.enqueue(new Callback<TemperatureDataResponse>() {
            @Override
            public void onFailure(Call<TemperatureDataResponse> call, Throwable throwable) {
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call<TemperatureDataResponse> call, Response<TemperatureDataResponse> response) {
                // A 2xx match with no body or no temperature data reports nothing.
                if (response.code() == 200 ||
                        response.code() == 201) {
                    if (response.body() != null) {

                        if (response.body().getTemperatureData() != null) {
                            // The server's id replaces the record's id in place, and the caller
                            // keeps the object.
                            tempRecord.id = response.body().getTemperatureData().getId();

                            tempRecord.syncStatus = "true";
                            callback.onResult(true);
                        }


                    }
                } else if (response.code() == 404) {
                    callback.onResult(false);
                } else if (response.code() == 400) {
                    callback.onResult(false);
                } else if (response.code() == 409) {
                    callback.onResult(false);
                } else if (response.code() == 203) {
                    callback.onResult(false);
                } else if (response.code() == 204) {
                    callback.onResult(false);
                } else if (response.code() == 401) {
                    callback.onResult(false);
                } else if (response.code() == 408) {
                    callback.onResult(false);
                } else if (response.code() == 500) {
                    callback.onResult(false);
                } else if (response.code() == 403) {
                    callback.onResult(false);
                } else {
                    // Only codes outside the listed ones reach this logging branch.
                    Log.d("no response ", "No data");
                    callback.onResult(false);
                }
            }
        });

    }

}
