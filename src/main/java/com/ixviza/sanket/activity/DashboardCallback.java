/*
 * Handles the answer from the dialog shown when the health-history fetch fails. A true result
 * hides the loader, opens DashBordActivity and closes the setup screen; a false result does
 * nothing.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;

import callback.ResultCallback2;

import app.util.AppUtils;

class DashboardCallback implements ResultCallback2 {
    final FetchCallback callback;

    DashboardCallback(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if ((Boolean) result) {
            AppUtils.hideLoader(this.callback.activity);
            Intent intent = new Intent(this.callback.activity, DashBordActivity.class);
            this.callback.activity.startActivity(intent);
            this.callback.activity.finish();
        }
    }
}
