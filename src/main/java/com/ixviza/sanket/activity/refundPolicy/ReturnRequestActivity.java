/*
 * Collects a device choice and a mobile number, posts them as a JSON return request, and switches
 * between five child layouts based on the server's answer. On creation the views are bound, the
 * spinner is filled from a string array, the listeners are attached and only the form layout is
 * shown. Submitting runs validation first, and only a valid form reaches the network call.
 * handleReturnStatus maps the response to the success, closed-window, in-progress or not-matched
 * layout. The spinner listener keeps selectedDevice current, and validation and submission read
 * that field rather than the spinner.
 */
package com.ixviza.sanket.activity.refundPolicy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.model.ReturnResponseModel;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import api.ApiService;
import api.BackupApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ReturnRequestActivity extends AppCompatActivity {
    static String TAG = "ReturnRequestActivity";

    /**
     * validateInputs treats this exact text as "no device chosen". The value is replaced with the
     * text of any spinner item that gets selected, so choosing an item with this same text also
     * fails validation.
     */
    private String selectedDevice = "Select Device";
    private AppCompatSpinner deviceSpinner;
    private CardView backButtonCard;
    private EditText fullNameInput, phoneNumberInput;
    /**
     * All four buttons lead to the dashboard through navigateToDashboard.
     */
    private MaterialButton requestReturnButton,
            backHomeButton1, backHomeButton2,
            backHomeButton3, backHomeButton4;
    private ProgressBar progressBar;
    /**
     * Each show method sets all five of these and the toolbar title, so exactly one layout is
     * visible after any of them runs.
     */
    private ConstraintLayout mainLayout, requestSuccessfulLayout,
            within7DaysLayout, notMatchLayout, inProgressLayout;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_request);
        bindViews();
        setListeners();
        // The screen always starts in the form state, whatever visibilities the XML sets.
        showMainLayout();
    }

    // Back handle - go to Return Refund screen
    private void onBackClicked(View view) {
        // Starts a new instance of the policy screen, which loads the policy again rather than
        // reusing an earlier instance.
        finish();
        Intent intent = new Intent(this, ReturnRefundActivity.class);
        startActivity(intent);
    }

    // Return request button click, then call API
    private void onSubmitClicked(View view) {
        // When validation fails, the form stays visible with the field errors or the toast already
        // set by validateInputs.
        if (validateInputs()) {
            submitReturnRequest();
        }
    }

    // First Back to Home button layout, then go to dashboard screen
    private void onHomeButton1Clicked(View view) {
        navigateToDashboard();
    }

    // Second Back to Home button layout, then go to dashboard screen
    private void onHomeButton2Clicked(View view) {
        navigateToDashboard();
    }

    // Third Back to Home button layout, then go to dashboard screen
    private void onHomeButton3Clicked(View view) {
        navigateToDashboard();
    }

    // Fourth Back to Home button layout, then go to dashboard screen
    private void onHomeButton4Clicked(View view) {
        navigateToDashboard();
    }

    // System back handle
    @Override
    public void onBackPressed() {
        // The newly started policy screen sits above this one, so finishAffinity does not close
        // it. It does close this activity and the ones below it with the same affinity.
        super.onBackPressed();
        Intent intent = new Intent(this, ReturnRefundActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    // Navigate to dashboard activity
    private void navigateToDashboard() {
        // The same pattern as system back: the dashboard is started first, then this activity and
        // those below it with the same affinity are finished.
        Intent intent = new Intent(this, DashBordActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    // View bindings
    private void bindViews() {
        deviceSpinner = findViewById(R.id.spinnerDevice);
        backButtonCard = findViewById(R.id.cardViewBackBtn);
        fullNameInput = findViewById(R.id.etFullName);
        phoneNumberInput = findViewById(R.id.etPhoneNumber);
        requestReturnButton = findViewById(R.id.btnRequestReturn);
        backHomeButton1 = findViewById(R.id.btnBackToHomePage1);
        backHomeButton2 = findViewById(R.id.btnBackToHomePage2);
        backHomeButton3 = findViewById(R.id.btnBackToHomePage3);
        backHomeButton4 = findViewById(R.id.btnBackToHomePage4);
        progressBar = findViewById(R.id.progressbarInReturnRequest);

        mainLayout = findViewById(R.id.childLayoutMain);
        requestSuccessfulLayout = findViewById(R.id.childLayoutRequestSuccessful);
        within7DaysLayout = findViewById(R.id.childLayoutRequestWithIn7Days);
        notMatchLayout = findViewById(R.id.childLayoutRequestNotMatch);
        inProgressLayout = findViewById(R.id.childLayoutRequestIsInProgress);
        toolbarTitle = findViewById(R.id.toolbarTextView);

        // The spinner items come from the device_name string array. The closed spinner uses the
        // custom text layout and the open list uses the platform dropdown row.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.device_name, R.layout.custom_spinner_txt);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceSpinner.setAdapter(adapter);
    }

    // Set listeners
    private void setListeners() {
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen item's text; onNothingSelected leaves the last stored value
                // unchanged.
                selectedDevice = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        backButtonCard.setOnClickListener(this::onBackClicked);
        requestReturnButton.setOnClickListener(this::onSubmitClicked);
        backHomeButton1.setOnClickListener(this::onHomeButton1Clicked);
        backHomeButton2.setOnClickListener(this::onHomeButton2Clicked);
        backHomeButton3.setOnClickListener(this::onHomeButton3Clicked);
        backHomeButton4.setOnClickListener(this::onHomeButton4Clicked);
    }

    // Show the main layout only
    private void showMainLayout() {
        mainLayout.setVisibility(View.VISIBLE);
        requestSuccessfulLayout.setVisibility(View.GONE);
        within7DaysLayout.setVisibility(View.GONE);
        notMatchLayout.setVisibility(View.GONE);
        inProgressLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    // Show the request successful layout only
    private void showSuccessLayout() {
        mainLayout.setVisibility(View.GONE);
        requestSuccessfulLayout.setVisibility(View.VISIBLE);
        within7DaysLayout.setVisibility(View.GONE);
        notMatchLayout.setVisibility(View.GONE);
        inProgressLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
    }

    // Show the within 7 days layout only
    private void showWithin7DaysLayout() {
        mainLayout.setVisibility(View.GONE);
        requestSuccessfulLayout.setVisibility(View.GONE);
        within7DaysLayout.setVisibility(View.VISIBLE);
        notMatchLayout.setVisibility(View.GONE);
        inProgressLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
    }

    // Show the not match layout only
    private void showNotMatchLayout() {
        mainLayout.setVisibility(View.GONE);
        requestSuccessfulLayout.setVisibility(View.GONE);
        within7DaysLayout.setVisibility(View.GONE);
        notMatchLayout.setVisibility(View.VISIBLE);
        inProgressLayout.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
    }

    // Show the in progress layout only
    private void showInProgressLayout() {
        mainLayout.setVisibility(View.GONE);
        requestSuccessfulLayout.setVisibility(View.GONE);
        within7DaysLayout.setVisibility(View.GONE);
        notMatchLayout.setVisibility(View.GONE);
        inProgressLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
    }

    // Show progressbar
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    // Hide progressbar
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // Validate inputs, set errors and show toast
    private boolean validateInputs() {
        // Both inputs are trimmed, so leading and trailing spaces do not count toward emptiness,
        // the digit rule or the length.
        String name = fullNameInput.getText().toString().trim();
        String mobile = phoneNumberInput.getText().toString().trim();

        // Every check runs even after one has failed, so all field errors and the device toast
        // appear in a single pass.
        boolean isValid = true;

        if (TextUtils.isEmpty(name)) {
            fullNameInput.setError("Please enter your name");
            isValid = false;
        }

        // The phone checks run in order: empty, then digits only, then a length of 8 to 12
        // inclusive. For example, "98765 43210" fails the digit rule because of the inner space,
        // "1234567" fails the length rule at 7 digits, and "123456789012" passes at 12.
        if (TextUtils.isEmpty(mobile)) {
            phoneNumberInput.setError("Please enter your mobile number");
            isValid = false;
        } else if (!mobile.matches("^[0-9]+$")) {
            // Only digits allowed
            phoneNumberInput.setError("Please enter a valid mobile number");
            isValid = false;
        } else if (mobile.length() < 8 || mobile.length() > 12) {
            // Length check
            phoneNumberInput.setError("Please enter a valid mobile number");
            isValid = false;
        }

        // The device check shows a toast instead of a field error, because the spinner gets no
        // error text here.
        if (Objects.equals(selectedDevice, "Select Device")) {
            isValid = false;
            showToast("Please select device");
        }

        return isValid;
    }

    // Api call POST Refund Request
    private void submitReturnRequest() {
        showProgress();

        // Only the mobile number and the device go into the body; the name is validated but not
        // sent.
        String device = selectedDevice;
        String mobile = phoneNumberInput.getText().toString().trim();

        ApiService apiService = BackupApiClient.getClient().create(ApiService.class);
        Map<String, String> requestBody = new ArrayMap<>();
        // The JSON keys are "mobile_no" and "deviceName". The map is serialised through
        // JSONObject.toString() and sent with the JSON media type.
        requestBody.put("mobile_no", mobile);
        requestBody.put("deviceName", device);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The JSONObject is built from the map's entries. For example, mobile "9876543210" with
        // device "X" becomes an object holding mobile_no "9876543210" and deviceName "X".
        JSONObject jsonWrapper = new JSONObject(requestBody);
        RequestBody body = RequestBody.create(JSON, jsonWrapper.toString());
        Log.d("jason_body", "post_refund_request: " + body);

        Call<ReturnResponseModel> call = apiService.postReturnRequest(body);
        Log.d("LOG_TAG", call.toString());

        call.enqueue(new Callback<ReturnResponseModel>() {
            @Override
            public void onFailure(Call<ReturnResponseModel> call, Throwable t) {
                // Failure and non-2xx responses are logged and a toast is shown; the form stays visible.
                hideProgress();
                t.printStackTrace();
                Log.d(TAG, "Network request failed: " + t.getMessage());
                showToast("Request failed, please try again");
            }

            @Override
            public void onResponse(Call<ReturnResponseModel> call, Response<ReturnResponseModel> response) {
                // The progress bar is hidden before any branch runs, so it clears in every
                // outcome.
                hideProgress();
                if (response.isSuccessful()) {
                    ReturnResponseModel data = response.body();
                    if (data != null) {
                        // Only a non-null body reaches the layout switch. An empty body is only
                        // logged, and the form stays visible without a toast.
                        handleReturnStatus(data);
                    } else {
                        Log.d(TAG, "Empty response body");
                    }
                } else {
                    // Non-2xx replies show the same toast as transport failures, and the server's
                    // error text is logged.
                    showToast("Request failed, please try again");
                    try {
                        String error = response.errorBody().string();
                        Log.d(TAG, "Error: " + error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    // API response check and set UI
    private void handleReturnStatus(ReturnResponseModel responseModel) {
        // A missing data object is treated as no matching request and shows the not-matched
        // layout.
        if (responseModel.getData() == null) {
            showNotMatchLayout();
        } else {
            String isReturnWindowClosed = responseModel.getData().getIsReturnWindowClosed();
            String isAlreadyReturned = responseModel.getData().getIsAlreadyReturned();
            // The flag pairs map as follows: YES/NO shows the closed-window layout, NO/YES shows
            // in-progress, and NO/NO shows success. Any other pair, for example YES/YES or
            // lowercase values, matches no branch and leaves the form showing, because equals is
            // case-sensitive.
            if (isReturnWindowClosed.equals("YES") && isAlreadyReturned.equals("NO")) {
                showWithin7DaysLayout();
            } else if (isReturnWindowClosed.equals("NO") && isAlreadyReturned.equals("YES")) {
                showInProgressLayout();
            } else if (isReturnWindowClosed.equals("NO") && isAlreadyReturned.equals("NO")) {
                showSuccessLayout();
            }
        }
    }

    // Toast show message
    private void showToast(String message) {
        // A short toast using this activity as the context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
