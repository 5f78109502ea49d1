/*
 * Shows a user's BMI report history as a list and opens a chosen report's PDF in an outside
 * viewer. onCreate runs in a fixed order. loadUserData resolves the account from the session,
 * bindViews attaches an empty adapter, setListeners wires the back card, and fetchBmiHistory
 * requests the reports by user name. When the async response succeeds with at least one report,
 * that report's entries go into the adapter. The activity is its own ReportClickListener, so a row
 * tap comes back through onReportClick to openPdf.
 */
package com.ixviza.sanket.bmi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BmiHistoryAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.database.AccountDatabase;
import listener.ReportClickListener;
import util.SessionManager;

import api.ApiService;
import api.SecureApiClient;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.bmiModel.BmiHistoryData;
import com.ixviza.sanket.model.bmiModel.GetBmiReportResponse;

import java.util.ArrayList;
import java.util.Collections;

public class BmiHistoryActivity extends AppCompatActivity implements ReportClickListener {

    private ProgressBar progressBar;
    RecyclerView historyList;
    CardView backButton;
    String headerUserName;
    String userName;
    String userFullName;
    private BmiHistoryAdapter historyAdapter;
    private AccountDatabase accountDatabase;
    private SessionManager prefs;

    /**
     * The session's stored "header user name" is the key into the local account database. The
     * account's name and userName are cached in fields, and userName later keys the network
     * request.
     */
    private void loadUserData() {

        prefs = new SessionManager(this);
        accountDatabase = new AccountDatabase(this);

        headerUserName = prefs.getString("header user name");
        AccountDatabaseModel accountDatabaseModel = accountDatabase.getAccount(headerUserName);
        userFullName = accountDatabaseModel.name;
        userName = accountDatabaseModel.userName;
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives;
        // updateReports swaps in the reports once the request returns.
        historyAdapter = new BmiHistoryAdapter(this, new ArrayList<BmiHistoryData>(), this);
        historyList.setAdapter(historyAdapter);
    }

    private void bindViews() {
        historyList = findViewById(R.id.rvBmiHistory);
        backButton = findViewById(R.id.cardViewBackBtn);
        progressBar = findViewById(R.id.progressbarBmiHistory);
        setupAdapter();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a view intent with the PDF MIME type so apps that handle PDFs are offered, wrapped in
     * a chooser titled from the about_Me string resource.
     */
    private void openPdf(String url) {
        Intent intentDownload = new Intent(Intent.ACTION_VIEW);
        intentDownload.setDataAndType(Uri.parse(url), "application/pdf");
        Intent chooser = Intent.createChooser(intentDownload, getString(R.string.about_Me));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    /**
     * Called by the adapter with the tapped row's report URL; the position is not used here.
     */
    @Override
    public void onReportClick(int position, String  url) {
        openPdf(url);
    }

    /**
     * The request is keyed by userName, so loadUserData must have run first. The progress bar is
     * hidden when a response or a failure arrives.
     */
    public void fetchBmiHistory() {

        showProgress();

        ApiService apiService = SecureApiClient.getClient().create(ApiService.class);
        Call<GetBmiReportResponse> call = apiService.getBmiHistory(userName);
        call.enqueue(new Callback<GetBmiReportResponse>() {
            @Override
            public void onFailure(Call<GetBmiReportResponse> call, Throwable throwable) {
                Log.e("failure", "message = " + throwable.getMessage());
                Log.d("failure", "cause = " + throwable.getCause());
                hideProgress();
                Toast.makeText(BmiHistoryActivity.this, "Unable to load BMI history", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<GetBmiReportResponse> call, Response<GetBmiReportResponse> response) {

                hideProgress();

                Log.e("Response", "response --: " + response.body());
                if (response.isSuccessful()) {
                    // A null body or an empty report list leaves the list as it was, with no
                    // message to the user.
                    if (response.body() != null && !response.body().getBmiReports().isEmpty()) {
                        Log.d("success", "onResponse: " + response.body().getBmiReports().get(0));
                        // Only the first report's data entries are displayed; any later reports in
                        // the list are not read.
                        ArrayList<BmiHistoryData> data = response.body().getBmiReports().get(0).getData();
                        // newest reports first
                        Collections.reverse(data);
                        historyAdapter.updateReports(data);
                    }
                } else {
                    try {
                        Log.i("onEmptyResponse", "Returned empty response");
                        // errorBody().string() reads the response stream and can throw, hence the
                        // catch, which only prints the stack trace.
                        Log.i("onEmptyResponse", response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_history);
        loadUserData();
        // bindViews must come before fetchBmiHistory, since showProgress and the response handler
        // use the progress bar and adapter it sets up.
        bindViews();
        setListeners();
        fetchBmiHistory();
    }

}
