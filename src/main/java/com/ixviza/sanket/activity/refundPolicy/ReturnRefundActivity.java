/*
 * Shows a refund policy screen by fetching its sections from the server and filling one text view
 * per section. On creation the views are bound, the network is checked, the fetch is started and
 * then the click listeners are attached. With no connection, a dialog offers either a retry that
 * fetches anyway or a way out that closes the screen. The progress bar is shown before each
 * request and hidden in both callbacks, so it clears whether the call succeeds or fails. The
 * request button opens the return request screen, and system back goes to the dashboard.
 */
package com.ixviza.sanket.activity.refundPolicy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.model.RefundPolicyResponse;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;

import app.util.AppUtils;
import app.util.SpanUtils;

import api.ApiService;
import api.BackupApiClient;

public class ReturnRefundActivity extends AppCompatActivity {

    static String TAG = "ReturnRefundActivity";

    /**
     * Each view is filled from the matching getter on the response data; the welcome, late/missing
     * and contact views get highlighted text through SpanUtils instead of plain setText.
     */
    private TextView welcomeText, eligibilityText, refundProcessText, refundPolicyText,
            inspectionText, refundAmountText, lateMissingText,
            changesPolicyText, contactUsText;
    private MaterialButton refundRequestButton;
    private CardView backButtonCard;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_refund);
        bindViews();
        // The fetch starts before the listeners are set. Retrofit delivers enqueue callbacks on
        // the main thread after onCreate has returned, so every view is bound by the time the
        // results arrive.
        checkConnectionAndFetch();
        setClickListeners();
    }

    // Click on request refund opens the return request activity (which posts the refund request)
    private void openReturnRequest(View view) {
        Intent intent = new Intent(this, ReturnRequestActivity.class);
        startActivity(intent);
    }

    // Back click finishes the activity
    private void onBackClicked(View view) {
        finish();
    }

    // View binding
    private void bindViews() {
        welcomeText = findViewById(R.id.welcomeMsg);
        eligibilityText = findViewById(R.id.eligibilityForRefundTxt);
        refundProcessText = findViewById(R.id.refundProcessTxt);
        refundPolicyText = findViewById(R.id.refundPolicyTxt);
        inspectionText = findViewById(R.id.inspectionAndApprovalTxt);
        refundAmountText = findViewById(R.id.refundAmountTxt);
        lateMissingText = findViewById(R.id.lateMissingRefundsTxt);
        changesPolicyText = findViewById(R.id.changesRefundPolicyTxt);
        contactUsText = findViewById(R.id.contactUsTxt);
        refundRequestButton = findViewById(R.id.btnRefundRequest);
        backButtonCard = findViewById(R.id.cardViewBackBtn);
        progressBar = findViewById(R.id.progressbarInRefundPolicy);
    }

    // Set click listeners
    private void setClickListeners() {
        refundRequestButton.setOnClickListener(this::openReturnRequest);
        backButtonCard.setOnClickListener(this::onBackClicked);
    }

    // Show progressbar
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    // Hide progressbar
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // Check connection and get data
    private void checkConnectionAndFetch() {
        if (AppUtils.isNetworkAvailable(this)) {
            fetchRefundPolicy();
        } else {
            AppUtils.showAlertDialog(this, "No Internet Connection", "Please check your internet connection and try again",
                    false, true, "", "Go Back", isConfirmed -> {
                        // The dialog callback hands back an Object that is cast to Boolean. True
                        // is the retry choice, which fetches again without rechecking the network,
                        // so a device that is still offline ends up in onFailure.
                        if ((Boolean) isConfirmed) {
                            AppUtils.alertDialog.dismiss();
                            fetchRefundPolicy();
                        } else {
                            AppUtils.alertDialog.dismiss();
                            finish();
                        }
                    });
        }
    }

    // Get data and show UI
    private void fetchRefundPolicy() {
        showProgress();
        // A new service instance is built for each fetch, and enqueue runs the request off the
        // main thread.
        Call<RefundPolicyResponse> call = BackupApiClient.getClient().create(ApiService.class).getRefundPolicy();
        Log.d(TAG, call.toString());

        call.enqueue(new Callback<RefundPolicyResponse>() {
            @Override
            public void onFailure(Call<RefundPolicyResponse> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Log.d(TAG, "Network request failed: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<RefundPolicyResponse> call, Response<RefundPolicyResponse> response) {
                hideProgress();
                // isSuccessful covers 2xx codes; a 2xx reply with an empty body is only logged and
                // leaves the screen unfilled.
                if (response.isSuccessful()) {
                    RefundPolicyResponse data = response.body();
                    if (data != null) {
                        showRefundPolicy(data);
                    } else {
                        Log.d(TAG, "Empty response body");
                    }
                } else {
                    try {
                        // The error body is read once as a string; the catch handles a failed
                        // read.
                        String error = response.errorBody().string();
                        Log.d(TAG, "Error: " + error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Show API response in the UI
    public void showRefundPolicy(RefundPolicyResponse refundPolicyData) {
        // The colour is resolved once and reused by all three highlighted sections.
        int highlightColor = ContextCompat.getColor(this, R.color.text_pink);
        String welcomeMsg = refundPolicyData.getData().getWelcomeMsg();
        // SpanUtils receives the full server text together with the literal phrase to colour.
        SpanUtils.setHighlightedText(welcomeText, welcomeMsg, "7 days", highlightColor);

        // The remaining sections are set as plain text, each one from its own getter on the same
        // data object.
        eligibilityText.setText(refundPolicyData.getData().getEligibilityForRefunds());
        refundProcessText.setText(refundPolicyData.getData().getRefundProcess());
        refundPolicyText.setText(refundPolicyData.getData().getReturnPolicy());
        inspectionText.setText(refundPolicyData.getData().getInspectionAndApproval());
        refundAmountText.setText(refundPolicyData.getData().getRefundAmount());

        String lateMissingRefunds = refundPolicyData.getData().getLateOrMissingRefunds();
        // The same literal phrase is passed here and for the contact section below, so changing it
        // means editing both calls.
        SpanUtils.setHighlightedText(lateMissingText, lateMissingRefunds, "[info@company.example or +91- 0000000000]", highlightColor);

        changesPolicyText.setText(refundPolicyData.getData().getChangesToRefundPolicy());

        String contactUs = refundPolicyData.getData().getContactUs();
        SpanUtils.setHighlightedText(contactUsText, contactUs, "[info@company.example or +91- 0000000000]", highlightColor);
    }

    // System back goes to the dashboard screen
    @Override
    public void onBackPressed() {
        // The dashboard is started after the default back handling, and finishAffinity then closes
        // this activity and those below it with the same affinity, so back from the dashboard does
        // not return here.
        super.onBackPressed();
        Intent intent = new Intent(this, DashBordActivity.class);
        startActivity(intent);
        finishAffinity();
    }
}
