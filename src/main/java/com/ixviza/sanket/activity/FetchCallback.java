/*
 * Receives the health-history response for one account and decides what happens next. A 200
 * response with a non-null body and data is handed to a ResponseParser thread. Each listed error
 * code shows a fixed message, and any other code falls through to the user name and password
 * message. On a network failure, a confirm dialog lets the user go on to the dashboard through
 * DashboardCallback.
 */
package com.ixviza.sanket.activity;

import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.JsonApiResponse;

import app.util.AppUtils;

class FetchCallback implements Callback<JsonApiResponse> {
    /**
     * activity is the same screen for every account's callback; userName tags every row the parser
     * stores for this account.
     */
    final SettingUpProfile activity;
    final String userName;

    FetchCallback(SettingUpProfile activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onFailure(Call<JsonApiResponse> call, Throwable error) {
        error.printStackTrace();
        // On failure the progress bar is hidden, then both the dialog and a message are shown.
        this.activity.progressBar.setVisibility(View.GONE);
        // The dialog call has its own catch, so an error while showing it still lets the message
        // below appear.
        try {
            AppUtils.showConfirmDialog(this.activity, "SanketLife", "Fetching of previous data failed! Please check your internet connection and Login again.", true, false, "Ok", "", new DashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.showMessage(this.activity.progressBar, this.activity, "Poor Internet Connection");
    }

    @Override
    public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
        if (response.code() == 200) {
            // A 200 response with a null body or null data shows nothing and starts no parser, so
            // completedCount is not raised for this account.
            if ((response.body() != null) &&
                (response.body().data != null)) {
                new ResponseParser(this, response).start();
            }
        } else if (response.code() == 400) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Bad request, some field missing");
        } else if (response.code() == 409) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, this.activity.getString(R.string.account_already_registered));
        } else if (response.code() == 203) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Non-Authoritative");
        } else if (response.code() == 204) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "No content found");
        } else if (response.code() == 401) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Unauthorised");
        } else if (response.code() == 408) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Timeout");
        } else if (response.code() == 500) {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Server Internal error");
        } else {
            AppUtils.showMessage(this.activity.progressBar, this.activity, "Please check user name and password");
        }
    }
}
