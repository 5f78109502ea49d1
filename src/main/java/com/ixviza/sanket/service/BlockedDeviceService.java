/*
 * Runs ApiCalling.loadDeviceIds on the IntentService worker thread each time it is started. The
 * result callback ignores its argument, so all of the work is done inside that call.
 */
package com.ixviza.sanket.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import callback.ResultCallback2;

import api.ApiCalling;

public class BlockedDeviceService extends IntentService {

    public BlockedDeviceService() {
        super("BlockedDeviceService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        ApiCalling.loadDeviceIds(getApplicationContext(), new ResultCallback2() {
            @Override
            public void onResult(Object e) {

            }
        });
    }

}
