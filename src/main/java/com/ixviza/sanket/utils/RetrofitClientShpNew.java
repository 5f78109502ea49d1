package com.ixviza.sanket.utils;

import android.content.Context;

import api.ServerConfig;
import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the shop service (products, cart, orders, coupons, addresses).
 */
public class RetrofitClientShpNew {

    private static Retrofit client;

    public static synchronized Retrofit getClient(Context context) {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.SHOP_URL).build();
        }
        return client;
    }
}
