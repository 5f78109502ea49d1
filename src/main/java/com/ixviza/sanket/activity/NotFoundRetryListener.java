/*
 * Handles the answer to the retry dialog shown when a plan fetch returns HTTP 404: true closes
 * AppUtils.dialog and refetches the same plan type, false closes it and leaves the plans screen.
 */
package com.ixviza.sanket.activity;

import callback.ResultCallback2;

import app.util.AppUtils;

class NotFoundRetryListener implements ResultCallback2 {
    final PlanFetchCallback fetchCallback;

    NotFoundRetryListener(PlanFetchCallback fetchCallback) {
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
