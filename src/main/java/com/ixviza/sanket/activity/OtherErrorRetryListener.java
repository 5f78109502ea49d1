/*
 * Handles the retry dialog for a plan fetch status other than 200, 201, 403, 404, 500 or 502: true
 * closes AppUtils.dialog and refetches the same type, false closes it and leaves.
 */
package com.ixviza.sanket.activity;

import callback.ResultCallback2;

import app.util.AppUtils;

class OtherErrorRetryListener implements ResultCallback2 {
    final PlanFetchCallback fetchCallback;

    OtherErrorRetryListener(PlanFetchCallback fetchCallback) {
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
