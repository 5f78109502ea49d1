/*
 * Screen that downloads the health history of the signed-in user and of every secondary account.
 * onCreate builds the views and databases, then startFetch counts one unit of work per account in
 * totalCount and sends one request per account with its own FetchCallback. Each successful
 * response runs a ResponseParser thread that stores rows and raises completedCount. When
 * completedCount equals totalCount, ProgressUpdater reveals the Next button. responseListener
 * writes review rows, linking each review to a stored health row by user name and timestamp.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.AllHealthModel.Ecg;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.ReviewDatabaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import api.ApiCalling;
import api.ApiClient;

import callback.ResultCallback2;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.ReviewTable;

import app.eventbus.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

import app.util.AppUtils;
import util.SessionManager;

public class SettingUpProfile extends AppCompatActivity {

    ProgressBar progressBar;
    HealthDatabase healthDatabase;
    ReviewTable reviewDatabase;
    ReviewDatabaseModel reviewModel;
    TextView progressText, messageText;
    Button nextButton;
    AccountDatabase accountDatabase;
    SessionManager session;
    List<AccountDatabaseModel> accounts;

    /**
     * totalCount is raised on the main thread in startFetch; completedCount is raised by parser
     * threads while holding this activity's monitor.
     */
    int totalCount = 0, completedCount = 0, syncCount = 0;

    /**
     * Parser threads write the latest "Fetching i/total ..." text here.
     */
    String progressStatus;

    /**
     * Must run after init, because it uses session, accountDatabase and progressBar.
     */
    public void startFetch() {
        // The signed-in user counts as the first unit of work.
        totalCount++;
        // Device ids load on a separate thread with an empty callback, so the fetches below
        // neither wait for that call nor use its result.
        new Thread() {
            @Override
            public void run() {
                ApiCalling.loadDeviceIds(SettingUpProfile.this, new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                    }
                });
            }
        }.start();
        fetchHealthData(session.getValue("header user name"));

        // Only accounts stored with type "secondary" are fetched in addition to the signed-in
        // user.
        accounts = accountDatabase.getAccountsByType("secondary");
        if (accounts.size() > 0) {

            // Every secondary account is counted before any secondary request is sent. With two
            // secondary accounts totalCount becomes 3, so each finished account is worth a third
            // of the bar.
            for (int i = 0; i < accounts.size(); i++) {
                totalCount++;
            }
            for (int i = 0; i < accounts.size(); i++) {
                fetchHealthData(accounts.get(i).userName);
            }
        }
    }

    private void init() {
        session = new SessionManager(this);
        progressBar = findViewById(R.id.login_progress);
        progressText = (findViewById(R.id.text_progress));
        progressText.setTypeface(AppUtils.getTypeface(this));
        messageText = (findViewById(R.id.text_message));
        messageText.setTypeface(AppUtils.getTypeface(this));
        nextButton = (findViewById(R.id.button_next));
        nextButton.setTypeface(AppUtils.getTypeface(this));
        healthDatabase = new HealthDatabase(this);
        accountDatabase = new AccountDatabase(SettingUpProfile.this);
    }

    /**
     * Shows the progress bar and queues an asynchronous request. Each call gets its own
     * FetchCallback that carries the user name, so parsed rows are tagged with the account they
     * came from.
     */
    private void fetchHealthData(final String username) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance(SettingUpProfile.this).getSecondaryService().getHealthRecords(username).enqueue(new FetchCallback(this, username));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting_up_profile);
        reviewDatabase = new ReviewTable(SettingUpProfile.this);
        reviewModel = new ReviewDatabaseModel();
        // init runs after setContentView because its findViewById calls need the inflated layout.
        init();
        // When there is no network, only a message is shown and nothing is fetched, so the Next
        // button never appears on this run.
        if (AppUtils.isNetworkAvailable(this)) {
            startFetch();

        } else {
            AppUtils.showMessage(progressBar, this, "No Internet connection");
        }
    }

    /**
     * Returns null when the account is not stored, has no JSON, or holds JSON that Gson cannot
     * parse; callers store the result as it is.
     */
    final JsonApiRequest getAccountRequest(String usr) {
        AccountDatabaseModel account = accountDatabase.getAccount(usr);
        if ((account != null) && (account.accountJsonData != null)) {
            try {
                return new Gson().fromJson(account.accountJsonData, JsonApiRequest.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The item is not read, so every ECG record gets the same title.
     */
    final String getEcgTitle(Ecg item) {
        return this.getString(R.string.standard_12_lead_ecg_lead_1_v6);
    }

    /**
     * The review list in args[0] must be a JSONArray; it is handled on the UI thread, and
     * one reviewModel instance is overwritten for every row.
     */
    private EventBus.Callback responseListener = new EventBus.Callback() {
        @Override
        public void call(Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // args[0] must be a JSONArray; the cast is done on the UI thread inside
                        // the posted runnable.
                        JSONArray reviews = (JSONArray) args[0];
                        for (int i = 0; i < reviews.length(); i++) {
                            try {
                                JSONObject reviewObject = reviews.getJSONObject(i);
                                String id = reviewObject.getString("id");
                                reviewModel.reviewId = reviewObject.getString("id");
                                reviewModel.comment = reviewObject.getString("comment");
                                String status = reviewObject.getString("reviewstatus");
                                // "active" in any letter case becomes "1"; any other status
                                // becomes "2".
                                if (status.equalsIgnoreCase("active")) {
                                    status = "1";
                                } else {
                                    status = "2";
                                }
                                reviewModel.reviewStatus = status;
                                reviewModel.healthType = "ecg";
                                // The review id is the 17-character timestamp followed by the user name
                                reviewModel.timeStamp = id.substring(0, 17);
                                // The user name is everything after the first 17 characters, so a
                                // 25-character id yields an 8-character user name, while reviewId
                                // keeps the whole id.
                                reviewModel.userName = id.substring(17, id.length());
                                // pUserName is always the signed-in user from the session, even
                                // when the review belongs to a secondary account.
                                reviewModel.pUserName = session.getValue("header user name");
                                reviewModel.type = "review";
                                reviewModel.reportUrl = "";
                                HealthDatabaseModel healthDatabaseModel = healthDatabase.getHealthByUserAndCreated(reviewModel.userName, reviewModel.timeStamp);
                                // A review is stored only when a matching health row with a
                                // non-null createdTs exists; reviews for readings that were not
                                // stored are dropped.
                                if (healthDatabaseModel.createdTs != null) {
                                    reviewModel.ecgTitle = healthDatabaseModel.featureName;
                                    reviewDatabase.insertReview(reviewModel);
                                }


                            } catch (JSONException e) {
                                // A JSON error skips only that review and the loop goes on with
                                // the next one.
                                e.printStackTrace();
                            }

                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Yes finishes the activity and leaves setup; No dismisses the shared AppUtils.dialog and
        // stays on this screen.
        AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to Exit? All previous data will be lost"
                , true, true, "Yes", "No", new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        if ((Boolean) result) {
                            finish();
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
    }

}
