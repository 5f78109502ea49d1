package com.ixviza.sanket.webApi;

import android.content.Context;

import api.ServerConfig;
import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the content service (banners, insights, videos, e-mail,
 * subscriptions, password reset).
 */
public class ApiRetrofitClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.CONTENT_URL).build();
        }
        return client;
    }

    /** The client keeps no response cache, so this is the same client. */
    public static Retrofit getNoCacheClient(Context context) {
        return getClient();
    }
}
