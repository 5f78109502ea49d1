package com.ixviza.sanket.webApi;

import android.content.Context;

import api.ServerConfig;
import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the plan service (plans, payments, subscriptions).
 */
public class RetrofitClientPlan {

    private static Retrofit client;

    public static synchronized Retrofit getClient(Context context) {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.PLAN_URL).build();
        }
        return client;
    }
}
