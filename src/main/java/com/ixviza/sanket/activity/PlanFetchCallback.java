/*
 * Receives the Retrofit result of one plan-list request and updates the PlansActivity that made
 * it. It keeps the requesting activity and the plan type, so each retry listener it creates can
 * call fetchPlans again with the same type. A 200 or 201 with a body fills either the only-ECG
 * list or the combo list. Transport failures and most other statuses open a retry dialog whose
 * listener is chosen by status, while a 403 leaves the screen as it is.
 */
package com.ixviza.sanket.activity;

import android.util.Log;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.model.RechargePlansResponse;

import app.util.AppUtils;

class PlanFetchCallback implements Callback<RechargePlansResponse> {
    final PlansActivity activity;
    final String type;

    PlanFetchCallback(PlansActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailure(Call<RechargePlansResponse> call, Throwable t) {
        Log.e("error fetch plan", String.valueOf(t.getLocalizedMessage()));
        activity.relativeLayoutProgress.setVisibility(View.GONE);
        activity.recyclerViewPlans.setVisibility(View.VISIBLE);
        AppUtils.showAlertDialog(activity, "No Internet Connection", "Please check your internet connection and try again", true, true, "Try Again", "Go Back", new NetworkFailureRetryListener(this));


    }

    @Override
    public void onResponse(Call<RechargePlansResponse> call, Response<RechargePlansResponse> r) {
        // The progress overlay is hidden and the only-ECG list shown on every response, whatever
        // its type or status, so the spinner is cleared as soon as either request returns.
        activity.relativeLayoutProgress.setVisibility(View.GONE);
        activity.recyclerViewPlans.setVisibility(View.VISIBLE);
        if (r.code() == 201 || r.code() == 200) {
            if (r.body() != null) {
                // Only the type "onlyecg", in any letter case, goes to the only-ECG adapter; every
                // other type, such as "combo", replaces the combo list instead.
                if (type.equalsIgnoreCase("onlyecg")) {
                    activity.plansList = r.body().getPlans();
                    activity.plansAdapter.setItems(activity.plansList);
                } else {
                    activity.comboPlansList = r.body().getPlans();
                    activity.comboAdapter.setItems(activity.comboPlansList);
                }

            }
        } else if (r.code() == 404) {
            AppUtils.showAlertDialog(activity, "No Internet Connection", "Please check your internet connection and try again", true, true, "Try Again", "Go Back", new NotFoundRetryListener(this));

        } else if (r.code() == 502) {
            AppUtils.showAlertDialog(activity, "No Internet Connection", "Please check your internet connection and try again", true, true, "Try Again", "Go Back", new BadGatewayRetryListener(this));
        } else if (r.code() == 500) {
            AppUtils.showAlertDialog(activity, "No Internet Connection", "Please check your internet connection and try again", true, true, "Try Again", "Go Back", new ServerErrorRetryListener(this));
        } else if (r.code() == 403) {
            // no dialog for 403
        } else {
            AppUtils.showAlertDialog(activity, "No Internet Connection", "Please check your internet connection and try again", true, true, "Try Again", "Go Back", new OtherErrorRetryListener(this));
        }
    }
}
