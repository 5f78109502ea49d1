/*
 * Lazily built singleton holding one RechargeService created from a Retrofit on ServerConfig's
 * recharge URL.
 */
package com.ixviza.sanket.network;

import android.content.Context;

import api.ServerConfig;

/**
 * RechargeService on the recharge service.
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    private final RechargeService api;

    private RetrofitClient() {
        api = ServerConfig.retrofit(ServerConfig.RECHARGE_URL).build().create(RechargeService.class);
    }

    /**
     * Synchronized, so two first calls at once still build a single instance.
     */
    public static synchronized RetrofitClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RechargeService getApi() {
        return api;
    }
}
