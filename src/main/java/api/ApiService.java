/*
 * Declares Retrofit endpoints as relative paths, so each one resolves against the base URL of
 * whichever Retrofit builds the service; "plans" on a base ending "/api/v1/" becomes
 * ".../api/v1/plans". Model bodies and replies go through a Gson converter, which every Retrofit
 * built by ServerConfig.retrofit carries, while RequestBody parameters are sent as they are. A
 * method only returns a Call: nothing is sent until the caller runs execute or enqueue, and each
 * Call runs once.
 */
package api;

import com.ixviza.sanket.model.AboutMeResponseModel;
import com.ixviza.sanket.model.AddPlanRequestParam;
import com.ixviza.sanket.model.AddPlanResponse;
import com.ixviza.sanket.model.AddToCartPost;
import com.ixviza.sanket.model.AddToCartResponse;
import com.ixviza.sanket.model.AddressResponse;
import com.ixviza.sanket.model.AftResponse;
import com.ixviza.sanket.model.ApplyCouponRequest;
import com.ixviza.sanket.model.CancelSubModel;
import com.ixviza.sanket.model.CancelSubResponse;
import com.ixviza.sanket.model.CancelSubscription;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.model.CombinedDoctorResponseModel;
import com.ixviza.sanket.model.ConfirmPasswordPostModel;
import com.ixviza.sanket.model.ConfirmPasswordResponseModel;
import com.ixviza.sanket.model.CouponAppliedResponseModel;
import com.ixviza.sanket.model.CouponResponseModel;
import com.ixviza.sanket.model.DoctorPostStatusModel;
import com.ixviza.sanket.model.DoctorPostStatusModel2;
import com.ixviza.sanket.model.EcgRemoteHistoryResponse;
import com.ixviza.sanket.model.EmailGetModel;
import com.ixviza.sanket.model.EmailPlanPostModel;
import com.ixviza.sanket.model.EmailPlanResponseModel;
import com.ixviza.sanket.model.FRSResponse;
import com.ixviza.sanket.model.ForgetPostModel;
import com.ixviza.sanket.model.ForgoPassNew;
import com.ixviza.sanket.model.ForgotPassOtpVeriyResponseModel;
import com.ixviza.sanket.model.ForgotPasswordOtpVerificationModel;
import com.ixviza.sanket.model.GetStressResponse;
import com.ixviza.sanket.model.HeartInsightHomeModel;
import com.ixviza.sanket.model.ImageECGModel;
import com.ixviza.sanket.model.ImageHomeScreenModel;
import com.ixviza.sanket.model.InsightsModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.MyOrderModel;
import com.ixviza.sanket.model.OtpPostModel;
import com.ixviza.sanket.model.OtpResponseModel;
import com.ixviza.sanket.model.PaymentDetailModel;
import com.ixviza.sanket.model.PdfSubscription;
import com.ixviza.sanket.model.PlanModelMain;
import com.ixviza.sanket.model.PostReviewPostModel;
import com.ixviza.sanket.model.PostReviewResponseModel;
import com.ixviza.sanket.model.RecentEcgTakenModel;
import com.ixviza.sanket.model.RechargePlansResponse;
import com.ixviza.sanket.model.RefundPolicyResponse;
import com.ixviza.sanket.model.ReturnResponseModel;
import com.ixviza.sanket.model.Shopify;
import com.ixviza.sanket.model.ShortVideoModel;
import com.ixviza.sanket.model.SubscribePlanResponseModel;
import com.ixviza.sanket.model.SubscriptionDetailModel;
import com.ixviza.sanket.model.SuccessPaymentPostModel;
import com.ixviza.sanket.model.SuccessPaymentResponseModel;
import com.ixviza.sanket.model.VerifyOtpPostModel;
import com.ixviza.sanket.model.VerifyOtpResponseModel;
import com.ixviza.sanket.model.bmiModel.GetBmiReportResponse;
import com.ixviza.sanket.model.bmiModel.PostBmiReportResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's other services: content, OTP and password, plans and payments, doctors, shop,
 * refunds, reports and BMI. Served behind ApiRetrofitClient, LongTimeoutRetrofitClient,
 * RetrofitClientPlan, RetrofitClientShpNew, PrimaryApiClient, SecureApiClient, LegacyApiClient,
 * CardiologistApiClient, BackupApiClient, CertPinnedApiProvider, CertPinnedFallbackProvider,
 * DeviceManager and the app.network providers. Names that the code uses for one endpoint share its path.
 */
public interface ApiService {

    // content

    @GET("doctors/status")
    Call<DoctorPostStatusModel> getApiStatus();

    /**
     * A separate versioned path with its own reply model, so it cannot stand in for getApiStatus
     * without changing the parsing.
     */
    @GET("doctors/status/v2")
    Call<DoctorPostStatusModel2> getApiStatusV2();

    /**
     * The content calls take no arguments; Gson maps each reply onto its model, and fields missing
     * from the JSON keep their Java defaults.
     */
    @GET("content/banners")
    Call<ImageHomeScreenModel> getBannerPictures();

    @GET("content/ecg-steps")
    Call<ImageECGModel> getEcgSteps();

    @GET("content/coverages")
    Call<HeartInsightHomeModel> getTopThreeCoverages();

    @GET("content/insights")
    Call<InsightsModel> getInsights();

    @GET("content/videos")
    Call<ShortVideoModel> getShortVideos();

    /**
     * Path values are percent-encoded, "/" included, so a user name "a/b" stays one segment as
     * "accounts/a%2Fb/email"; a null value makes the call fail before anything is sent.
     */
    @GET("accounts/{username}/email")
    Call<EmailGetModel> getUserEmail(@Path("username") String username);

    @GET("health/{username}/ecg/latest")
    Call<RecentEcgTakenModel> getLastRecentEcgReport(@Path("username") String username);

    // OTP and password

    @POST("otp/send")
    Call<OtpResponseModel> sendLoginOtp(@Body OtpPostModel model);

    @POST("otp/verify")
    Call<VerifyOtpResponseModel> verifyOtp(@Body VerifyOtpPostModel model);

    /**
     * These two headers belong to this request only; Retrofit leaves out a header whose value is
     * null, so a null authorization sends no Authorization header at all rather than an empty one.
     */
    @POST("password/forgot")
    Call<ForgoPassNew> resetForgotPassword(@Header("Authorization") String authorization, @Header("Cache-Control") String cacheControl, @Body ForgetPostModel model);

    @POST("password/otp/verify")
    Call<ForgotPassOtpVeriyResponseModel> verifyForgotPasswordOtp(@Body ForgotPasswordOtpVerificationModel model);

    @POST("password/confirm")
    Call<ConfirmPasswordResponseModel> confirmPassword(@Body ConfirmPasswordPostModel model);

    /**
     * Takes a ready RequestBody, so the caller picks the media type and bytes and no Gson
     * conversion happens on the way out.
     */
    @POST("frs/predict")
    Call<FRSResponse> predictFrs(@Body RequestBody body);

    // plans, subscriptions and payments

    @GET("plans")
    Call<PlanModelMain> getPlans();

    /**
     * deviceId fills the path and email is added as a query parameter, giving
     * "plans/device/D1?email=..." for deviceId "D1"; a null email drops the parameter entirely.
     */
    @GET("plans/device/{deviceId}")
    Call<PdfSubscription> getPlanByDeviceId(@Path("deviceId") String deviceId, @Query("email") String email);

    @POST("plans/subscribe/{username}")
    Call<SuccessPaymentResponseModel> subscribe(@Path("username") String username, @Body SuccessPaymentPostModel model);

    @GET("subscriptions/cancel/{deviceId}")
    Call<CancelSubscription> getCancelSubscription(@Path("deviceId") String deviceId);

    /**
     * Builds exactly the same request as getCancelSubscription.
     */
    @GET("subscriptions/cancel/{deviceId}")
    Call<CancelSubscription> fetchCancelSubscription(@Path("deviceId") String deviceId);

    @POST("subscriptions/cancel")
    Call<CancelSubResponse> cancelSubscription(@Body CancelSubModel model);

    @GET("subscriptions/history/{email}")
    Call<SubscriptionDetailModel> getSubscriptionHistory(@Path("email") String email);

    @GET("payments/{email}")
    Call<PaymentDetailModel> getPaymentDetail(@Path("email") String email);

    /**
     * With Object as the reply type Gson picks the shape: a JSON object arrives as a map, an array
     * as a list, and every number as a Double, so 100 comes back as 100.0.
     */
    @POST("payments/orders")
    Call<Object> createPayment(@Body RequestBody body);

    @POST("doctor-plans/{email}")
    Call<EmailPlanResponseModel> subscribeDoctorPlan(@Path("email") String email, @Body EmailPlanPostModel model);

    /**
     * Both values fill the path in the order the template gives, email first and then deviceId.
     */
    @GET("doctor-plans/{email}/{deviceId}")
    Call<SubscribePlanResponseModel> isSubscribedToDocPlan(@Path("email") String email, @Path("deviceId") String deviceId);

    @GET("recharge-plans")
    Call<RechargePlansResponse> getRechargePlans(@Query("type") String type);

    /**
     * planId is written into the path as its decimal text, so deviceId "D1" and planId 7 give
     * "devices/D1/plans/7"; the param object is Gson-encoded as the body.
     */
    @POST("devices/{deviceId}/plans/{planId}")
    Call<AddPlanResponse> addDevicePlan(@Path("deviceId") String deviceId, @Path("planId") int planId, @Body AddPlanRequestParam param);

    // doctors

    @GET("doctors/{email}")
    Call<AboutMeResponseModel> getDoctorDetails(@Path("email") String email);

    @GET("doctors/{email}/combined")
    Call<CombinedDoctorResponseModel> getCombinedDoctorData(@Path("email") String email);

    @POST("doctors/reviews")
    Call<PostReviewResponseModel> postDoctorReview(@Body PostReviewPostModel model);

    // remote histories, reports and BMI

    @GET("health/{username}/ecg")
    Call<EcgRemoteHistoryResponse> getEcgRemoteHistory(@Path("username") String username);

    @GET("health/{username}/stress")
    Call<GetStressResponse> getStressHistory(@Path("username") String username);

    @GET("health/{username}/bmi")
    Call<GetBmiReportResponse> getBmiHistory(@Path("username") String username);

    /**
     * Each named RequestBody becomes a form-data part of that name with the body's own media type;
     * bmiReport has no name here, so it must carry its own Content-Disposition, as
     * MultipartBody.Part.createFormData builds. Parts are written in parameter order, null parts
     * are skipped, and account goes into the URL, not the form.
     */
    @Multipart
    @POST("health/{account}/bmi")
    Call<PostBmiReportResponse> createBmiReport(@Path("account") String account,
                                                @Part("username") RequestBody username,
                                                @Part("age") RequestBody age,
                                                @Part("height") RequestBody height,
                                                @Part("gender") RequestBody gender,
                                                @Part("fat") RequestBody fat,
                                                @Part("weight") RequestBody weight,
                                                @Part MultipartBody.Part bmiReport);

    /**
     * The reply is read raw as a ResponseBody with no conversion; the caller has to read or close
     * it to free the connection.
     */
    @Multipart
    @POST("reports/{username}/ecg")
    Call<ResponseBody> uploadEcgPdf(@Path("username") String username,
                                    @Part("mobile") RequestBody mobile,
                                    @Part("email") RequestBody email,
                                    @Part("deviceId") RequestBody deviceId,
                                    @Part("hr") RequestBody hr,
                                    @Part("leadCount") RequestBody leadCount,
                                    @Part MultipartBody.Part pdfurl);

    /**
     * Same layout as uploadEcgPdf without mobile and email; the unnamed file part again names
     * itself.
     */
    @Multipart
    @POST("reports/{username}/fitness")
    Call<ResponseBody> uploadFitnessPdf(@Path("username") String username,
                                        @Part("deviceId") RequestBody deviceId,
                                        @Part("hr") RequestBody hr,
                                        @Part("leadCount") RequestBody leadCount,
                                        @Part MultipartBody.Part userpdf);

    @POST("aft")
    Call<AftResponse> postFitnessReport(@Body JsonApiRequestWithListData request);

    /**
     * Sends the same POST to "aft" as postFitnessReport, with the same body and reply types.
     */
    @POST("aft")
    Call<AftResponse> uploadHealthData(@Body JsonApiRequestWithListData request);

    // refunds and returns

    @GET("refund-policy")
    Call<RefundPolicyResponse> getRefundPolicy();

    /**
     * Like createPayment and predictFrs, the caller builds the raw body, including its media type.
     */
    @POST("returns")
    Call<ReturnResponseModel> postReturnRequest(@Body RequestBody body);

    // shop

    @GET("products")
    Call<Shopify> getAllProducts();

    @GET("cart/{username}")
    Call<CartModel> getCart(@Path("username") String username);

    @POST("cart/{username}")
    Call<AddToCartResponse> addToCart(@Path("username") String username, @Body AddToCartPost post);

    /**
     * Same path and body type as addToCart; only the method differs, PUT here against POST there.
     */
    @PUT("cart/{username}")
    Call<AddToCartResponse> updateCart(@Path("username") String username, @Body AddToCartPost post);

    @GET("orders/{username}")
    Call<MyOrderModel> getOrders(@Path("username") String username);

    @GET("coupons")
    Call<CouponResponseModel> getCoupons();

    /**
     * Authorization is given on each call here; a null value leaves the header off.
     */
    @POST("coupons/{username}")
    Call<CouponAppliedResponseModel> applyCoupon(@Header("Authorization") String authorization, @Path("username") String username, @Body ApplyCouponRequest request);

    /**
     * The same per-call Authorization rule as applyCoupon, on a GET with no body.
     */
    @GET("addresses/{username}")
    Call<AddressResponse> getAddress(@Header("Authorization") String authorization, @Path("username") String username);
}
