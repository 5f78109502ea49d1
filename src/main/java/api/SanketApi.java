/*
 * Declares JSON:API-style endpoints as paths relative to the building Retrofit's base URL, except
 * getFromUrl and getPendingReviews, which take a full URL on each call. Most calls exchange the
 * generic JsonApiRequest and JsonApiResponse wrappers through Gson, while the BP, SpO2,
 * temperature and device calls use their own models. Many methods are aliases that build identical
 * requests, so changing an endpoint's path or HTTP method means changing every alias of it
 * alongside.
 */
package api;

import com.google.gson.JsonObject;
import com.ixviza.sanket.model.DeleteApiResponse;
import com.ixviza.sanket.model.DeviceIdResponse;
import com.ixviza.sanket.model.ForgotUsername.ForgotUserNameResponse;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.LabsResponse;
import com.ixviza.sanket.model.NotifyModel;
import com.ixviza.sanket.model.Pricing.Pricing;
import com.ixviza.sanket.model.ReportsResponse;
import com.ixviza.sanket.model.Response;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionResponse;
import com.ixviza.sanket.model.TransactionHistoryModell.TransactionHistoryResponse;
import com.ixviza.sanket.model.UpdateDeviceIdResponse;
import com.ixviza.sanket.model.UpdateDeviceModel;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.ixviza.sanket.model.bloodPressure.BPDataResponse;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
import com.ixviza.sanket.model.spo2.SPO2DataResponse;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;
import com.ixviza.sanket.model.temperature.TemperatureDataResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The app's JSON:API service: accounts, friends, health records, labs, pricing, devices.
 * Served behind ApiClient (primary, secondary, tertiary, health, account), ApiServiceProvider
 * and AuthApiClient. Names that the code uses for one endpoint share its path.
 */
public interface SanketApi {

    // accounts

    @POST("accounts")
    Call<JsonApiResponse> createAccount(@Body JsonApiRequest request);

    /**
     * Same POST as createAccount, with the same body and reply types.
     */
    @POST("accounts")
    Call<JsonApiResponse> createSecondaryUser(@Body JsonApiRequest request);

    /**
     * A third alias of POST accounts.
     */
    @POST("accounts")
    Call<JsonApiResponse> registerUser(@Body JsonApiRequest request);

    /**
     * getUserDetails, getAccountDetails and getAccount all issue this same GET; a null username
     * makes the call fail before it is sent.
     */
    @GET("accounts/{username}")
    Call<JsonApiResponse> getUserDetails(@Path("username") String username);

    @GET("accounts/{username}")
    Call<JsonApiResponse> getAccountDetails(@Path("username") String username);

    @GET("accounts/{username}")
    Call<JsonApiResponse> getAccount(@Path("username") String username);

    /**
     * The Content-Type given here replaces the media type of the Gson-encoded body; Retrofit
     * parses it, so a malformed value makes the call fail, while null keeps the converter's JSON
     * type.
     */
    @PATCH("accounts/{username}")
    Call<JsonApiResponse> updateProfile(@Header("Content-Type") String contentType, @Path("username") String username, @Body JsonApiRequest request);

    /**
     * Builds exactly the same PATCH as updateProfile.
     */
    @PATCH("accounts/{username}")
    Call<JsonApiResponse> postJson(@Header("Content-Type") String contentType, @Path("username") String username, @Body JsonApiRequest request);

    /**
     * Response here is the app's own model class of that name, not the Retrofit or OkHttp
     * Response.
     */
    @GET("accounts/search/{username}")
    Call<Response> searchAccount(@Path("username") String username);

    @POST("accounts/{username}/links")
    Call<JsonApiResponse> linkAccount(@Path("username") String username, @Body JsonApiRequest request);

    @POST("accounts/{username}/follow")
    Call<JsonApiResponse> addAccount(@Path("username") String username, @Body JsonApiRequest request);

    @PUT("accounts/{username}/follow")
    Call<JsonApiResponse> acceptAccount(@Path("username") String username, @Body JsonApiRequest request);

    @HTTP(method = "DELETE", path = "accounts/{username}/follow", hasBody = true)
    Call<JsonApiResponse> deleteAccount(@Path("username") String username, @Body JsonApiRequest request);

    /**
     * The mobile number becomes a percent-encoded path segment rather than a query parameter.
     */
    @GET("accounts/forgot-username/{mobile}")
    Call<ForgotUserNameResponse> forgotUsername(@Path("mobile") String mobile);

    /**
     * Same Content-Type override rule as updateProfile.
     */
    @POST("accounts/{username}/subscriptions")
    Call<JsonApiResponse> postSubscription(@Header("Content-Type") String contentType, @Path("username") String username, @Body JsonApiRequest request);

    // reviews (absolute URLs given by the callers)

    @GET
    Call<ReportsResponse> getFromUrl(@Url String url);

    @GET
    Call<ReportsResponse> getPendingReviews(@Url String url);

    @GET("labs")
    Call<LabsResponse> getLabList();

    /** The newest build number, banner and store URL, for UpdateChecker. */
    @GET("app/version")
    Call<JsonObject> getAppVersion();

    @GET("pricing")
    Call<Pricing> getPricing();

    // health records

    @GET("health/{username}")
    Call<JsonApiResponse> getAllHealthData(@Path("username") String username);

    /**
     * Builds exactly the same GET as getAllHealthData.
     */
    @GET("health/{username}")
    Call<JsonApiResponse> getHealthRecords(@Path("username") String username);

    /**
     * timeStamp is sent as text in the last path segment; a "/" inside it is escaped as %2F, so it
     * cannot split the path.
     */
    @DELETE("health/{username}/{timeStamp}")
    Call<DeleteApiResponse> deleteHealthReport(@Path("username") String username, @Path("timeStamp") String timeStamp);

    /**
     * postEcg, postEcgData and postEcgReport send the same POST with the list-data wrapper and
     * read the same reply.
     */
    @POST("health/{username}/ecg")
    Call<EcgPostResponse> postEcg(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/ecg")
    Call<EcgPostResponse> postEcgData(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/ecg")
    Call<EcgPostResponse> postEcgReport(@Path("username") String username, @Body JsonApiRequestWithListData request);

    /**
     * postStress and postFitnessData are one endpoint and reuse the ECG reply model.
     */
    @POST("health/{username}/stress")
    Call<EcgPostResponse> postStress(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/stress")
    Call<EcgPostResponse> postFitnessData(@Path("username") String username, @Body JsonApiRequestWithListData request);

    /**
     * Three cholesterol aliases; like the sugar ones below, they read the generic JsonApiResponse.
     */
    @POST("health/{username}/cholesterol")
    Call<JsonApiResponse> postCholesterol(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/cholesterol")
    Call<JsonApiResponse> postCholesterolData(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/cholesterol")
    Call<JsonApiResponse> postCholesterolReport(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/sugar")
    Call<JsonApiResponse> postSugar(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/sugar")
    Call<JsonApiResponse> postSugarData(@Path("username") String username, @Body JsonApiRequestWithListData request);

    @POST("health/{username}/sugar")
    Call<JsonApiResponse> postSugarReport(@Path("username") String username, @Body JsonApiRequestWithListData request);

    /**
     * postBp and postBpReport use the typed BP models, while postBpData posts the list-data
     * wrapper to the same path and reads the generic reply.
     */
    @POST("health/{username}/bp")
    Call<BPDataResponse> postBp(@Path("username") String username, @Body BPDataRequest request);

    @POST("health/{username}/bp")
    Call<BPDataResponse> postBpReport(@Path("username") String username, @Body BPDataRequest request);

    @POST("health/{username}/bp")
    Call<JsonApiResponse> postBpData(@Path("username") String username, @Body JsonApiRequestWithListData request);

    /**
     * postSpo2 and postSpo2Report are one endpoint, and so are the two temperature methods below.
     */
    @POST("health/{username}/spo2")
    Call<SPO2DataResponse> postSpo2(@Path("username") String username, @Body SPO2DataRequest request);

    @POST("health/{username}/spo2")
    Call<SPO2DataResponse> postSpo2Report(@Path("username") String username, @Body SPO2DataRequest request);

    @POST("health/{username}/temperature")
    Call<TemperatureDataResponse> postTemperature(@Path("username") String username, @Body TemperatureDataRequest request);

    @POST("health/{username}/temperature")
    Call<TemperatureDataResponse> postTemperatureReport(@Path("username") String username, @Body TemperatureDataRequest request);

    // devices

    @GET("devices/blocked")
    Call<DeviceIdResponse> getBlockedDevices();

    @GET("devices/{deviceId}")
    Call<SubscriptionResponse> getDeviceById(@Path("deviceId") String deviceId);

    @GET("devices/{deviceId}/transactions")
    Call<TransactionHistoryResponse> getTransactionHistory(@Path("deviceId") String deviceId);

    /**
     * No path parameter, so the device is identified only inside the Gson-encoded
     * UpdateDeviceModel.
     */
    @PUT("devices")
    Call<UpdateDeviceIdResponse> updateDevice(@Body UpdateDeviceModel model);

    /**
     * The reply is parsed with the same SubscriptionResponse model that getDeviceById uses.
     */
    @POST("notifications")
    Call<SubscriptionResponse> sendNotification(@Body NotifyModel model);
}
