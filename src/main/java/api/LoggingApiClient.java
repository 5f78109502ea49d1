/*
 * Lazily builds one shared Retrofit whose OkHttp client logs each exchange at BASIC level, meaning
 * request and response lines with timings but no headers or bodies.
 */
package api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Retrofit for ReviewService on the review service, logging each request and response line.
 */
public class LoggingApiClient {

    private static Retrofit client;

    /**
     * Synchronized, so racing first calls still build a single client.
     */
    public static synchronized Retrofit getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            client = ServerConfig.retrofit(ServerConfig.REVIEW_URL).client(okHttpClient).build();
        }
        return client;
    }
}
