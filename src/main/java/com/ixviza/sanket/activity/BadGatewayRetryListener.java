/*
 * Handles the answer to the retry dialog shown when a plan fetch returns HTTP 502: true closes
 * AppUtils.dialog and fetches the same plan type again, false closes it and leaves the plans
 * screen.
 */
package com.ixviza.sanket.activity;

import callback.ResultCallback2;

import app.util.AppUtils;

class BadGatewayRetryListener implements ResultCallback2 {
    final PlanFetchCallback fetchCallback;

    BadGatewayRetryListener(PlanFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onResult(Object data) {
        if ((boolean) data) {
            AppUtils.dialog.dismiss();
            fetchCallback.activity.fetchPlans(fetchCallback.type);
        } else {
            AppUtils.dialog.dismiss();
            fetchCallback.activity.onBackPressed();
        }
    }
}
