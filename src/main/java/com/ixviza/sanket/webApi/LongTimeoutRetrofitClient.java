/*
 * Lazily built, shared Retrofit on the content URL whose OkHttp client allows 60 seconds each to
 * connect, read and write.
 */
package com.ixviza.sanket.webApi;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import api.ServerConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the content service that may take long (OTP, risk score).
 */
public class LongTimeoutRetrofitClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient(Context context) {
        if (client == null) {
            // Passing this client to the builder replaces any client the builder held, so these
            // timeouts apply instead of OkHttp's default of 10 seconds each.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
            client = ServerConfig.retrofit(ServerConfig.CONTENT_URL).client(okHttpClient).build();
        }
        return client;
    }
}
