/*
 * Declares one multipart POST, resolved against the building Retrofit's base URL, that sends
 * patient details and a report file as form-data parts.
 */
package api;

import com.ixviza.sanket.model.consultant.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Upload of an ECG report for a doctor's review, served behind LoggingApiClient.
 */
public interface ReviewService {

    /**
     * Each named RequestBody becomes a part of that name; files has no name and carries its own
     * Content-Disposition. Parts follow parameter order, so files sits between symptoms and
     * isHeartPatient, and null parts are skipped.
     */
    @Multipart
    @POST("review/upload")
    Call<UploadResponse> createReview(@Part("username") RequestBody username,
                                      @Part("fullName") RequestBody fullName,
                                      @Part("email") RequestBody email,
                                      @Part("gender") RequestBody gender,
                                      @Part("age") RequestBody age,
                                      @Part("contact") RequestBody contact,
                                      @Part("symptoms") RequestBody symptoms,
                                      @Part MultipartBody.Part files,
                                      @Part("isHeartPatient") RequestBody isHeartPatient,
                                      @Part("deviceId") RequestBody deviceId);
}
