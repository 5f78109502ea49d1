/*
 * Handles the answer to the retry dialog shown when a plan request fails with no HTTP response at
 * all: true closes AppUtils.dialog and fetches the same type again, false closes it and leaves the
 * screen.
 */
package com.ixviza.sanket.activity;

import callback.ResultCallback2;

import app.util.AppUtils;

class NetworkFailureRetryListener implements ResultCallback2 {
    final PlanFetchCallback fetchCallback;

    NetworkFailureRetryListener(PlanFetchCallback fetchCallback) {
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
