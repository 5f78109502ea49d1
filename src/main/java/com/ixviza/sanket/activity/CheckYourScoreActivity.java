/*
 * Collects a health questionnaire: free-text fields, a gender pair, six yes/no pairs and a
 * four-way exercise choice. Each button group keeps its answer in two places, the buttons'
 * selected flags with matching colours and a String field that holds the value to send. onCreate
 * finds the views, wires the listeners and then applies a default to every group. On submit,
 * validateInputs marks each empty or bad field. submitRiskRequest then parses the text fields,
 * posts them as JSON through ApiService.predictFrs, and on a successful reply opens
 * RiskScoreResultActivity with the returned FRSResponse.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.FRSResponse;
import com.ixviza.sanket.webApi.LongTimeoutRetrofitClient;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.KeyboardUtils;

import api.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CheckYourScoreActivity extends AppCompatActivity {

    private CardView cardView;

    /**
     * Tag used by the log lines in the request callbacks.
     */
    static String TAG = "CheckYourScoreActivity";

    private EditText nameInput, phoneInput, heightInput, weightInput;
    private MaterialButton checkResultsButton;
    private MaterialButton maleButton, femaleButton;

    private MaterialButton smokeYesButton, smokeNoButton, cardiovascularYesButton, cardiovascularNoButton;
    private MaterialButton diabetesYesButton, diabetesNoButton, bloodPressureYesButton, bloodPressureNoButton;
    private MaterialButton heartStockYesButton, heartStockNoButton;
    private EditText dobInput;
    private MaterialButton medicalHistoryYesButton, medicalHistoryNoButton;

    /**
     * Built in initViews as non-cancelable. It is shown at the start of submitRiskRequest and
     * dismissed in both onResponse and onFailure.
     */
    ProgressDialog progressDialog;

    // Exercise routine buttons
    private MaterialButton exerciseNoneButton, exerciseDays12Button, exerciseDays34Button, exerciseDays5PlusButton;
    private EditText cholesterolInput, hdlInput, systolicInput, diastolicInput;

    // Variables to store selected values
    private String gender = "", smoking, cardiovascularHistory, diabetesHistory, bloodPressureHistory, heartStockHistory, medicalHistory, exercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_your_score);
        KeyboardUtils.attachHideKeyboardOnTouch(this, findViewById(R.id.rootLayout));

        // initViews must run before setClickListeners and the default selections, because both use
        // the button fields it assigns.
        initViews();
        setClickListeners();

        // Set default selections
        selectMale();
        resetSmokingToNo();
        resetCardiovascularToNo();
        resetDiabetesToNo();
        resetBloodPressureToNo();
        resetHeartStockToNo();
        resetMedicalHistoryToNo();
        resetExerciseToNone();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Not cancelable, so the user can't dismiss the dialog with back while the request is in
        // flight; only the callbacks close it.
        progressDialog.setCancelable(false);
        cardView = findViewById(R.id.cardView);
        nameInput = findViewById(R.id.etName);
        phoneInput = findViewById(R.id.etPhoneNumber);
        checkResultsButton = findViewById(R.id.btnSawResults);
        heightInput = findViewById(R.id.etHeight);
        weightInput = findViewById(R.id.etWeight);
        maleButton = findViewById(R.id.maleButton);
        femaleButton = findViewById(R.id.femaleButton);
        smokeYesButton = findViewById(R.id.smokeYesButton);
        smokeNoButton = findViewById(R.id.smokeNoButton);
        cardiovascularYesButton = findViewById(R.id.cardiovascularYesButton);
        cardiovascularNoButton = findViewById(R.id.cardiovascularNoButton);
        diabetesYesButton = findViewById(R.id.diabetesYesButton);
        diabetesNoButton = findViewById(R.id.diabetesNoButton);
        bloodPressureYesButton = findViewById(R.id.bloodPressureYesButton);
        bloodPressureNoButton = findViewById(R.id.bloodPressureNoButton);
        heartStockYesButton = findViewById(R.id.heartStockYesButton);
        heartStockNoButton = findViewById(R.id.heartStockNoButton);
        exerciseNoneButton = findViewById(R.id.exerciseDaysNone);
        exerciseDays12Button = findViewById(R.id.exerciseDays1to2);
        exerciseDays34Button = findViewById(R.id.exerciseDays3to4);
        exerciseDays5PlusButton = findViewById(R.id.exerciseDaysMore5);
        cholesterolInput = findViewById(R.id.etTotalCholestrol);
        hdlInput = findViewById(R.id.etHDLCholestrol);
        systolicInput = findViewById(R.id.etSystolicBloodPressure);
        diastolicInput = findViewById(R.id.etDiastolicBloodPressure);
        dobInput = findViewById(R.id.etDOB);
        medicalHistoryYesButton = findViewById(R.id.medicalHistoryYesButton);
        medicalHistoryNoButton = findViewById(R.id.medicalHistoryNoButton);
    }

    private void setClickListeners() {
        // The card acts as the back control and closes this screen.
        cardView.setOnClickListener(this::onBackClicked);
        checkResultsButton.setOnClickListener(this::onSubmitClicked);
        maleButton.setOnClickListener(this::onMaleClicked);
        femaleButton.setOnClickListener(this::onFemaleClicked);

        smokeYesButton.setOnClickListener(this::onSmokeYesClicked);
        smokeNoButton.setOnClickListener(this::onSmokeNoClicked);

        cardiovascularYesButton.setOnClickListener(this::onCardiovascularYesClicked);
        cardiovascularNoButton.setOnClickListener(this::onCardiovascularNoClicked);

        diabetesYesButton.setOnClickListener(this::onDiabetesYesClicked);
        diabetesNoButton.setOnClickListener(this::onDiabetesNoClicked);

        bloodPressureYesButton.setOnClickListener(this::onBloodPressureYesClicked);
        bloodPressureNoButton.setOnClickListener(this::onBloodPressureNoClicked);

        heartStockYesButton.setOnClickListener(this::onHeartStockYesClicked);
        heartStockNoButton.setOnClickListener(this::onHeartStockNoClicked);

        medicalHistoryYesButton.setOnClickListener(this::onMedicalHistoryYesClicked);
        medicalHistoryNoButton.setOnClickListener(this::onMedicalHistoryNoClicked);

        exerciseNoneButton.setOnClickListener(this::onExerciseNoneClicked);
        exerciseDays12Button.setOnClickListener(this::onExerciseDays12Clicked);
        exerciseDays34Button.setOnClickListener(this::onExerciseDays34Clicked);
        exerciseDays5PlusButton.setOnClickListener(this::onExerciseDays5PlusClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Runs the request only when every check passes. Otherwise the fields that failed already show
     * their own setError messages, and the toast adds a general note.
     */
    private void onSubmitClicked(View view) {
        KeyboardUtils.attachHideKeyboardOnTouch(this, findViewById(R.id.rootLayout));
        if(validateInputs()) {
            submitRiskRequest();
        }
        else {
            showToast("Please fill in all mandatory fields before proceeding.");
        }
    }

    // Callback methods for button clicks
    private void onHeartStockYesClicked(View view) {
        // Each yes/no handler first records the answer in its String and then calls selectYesNo
        // for the buttons. The order doesn't matter, because selectYesNo never reads these
        // Strings.
        heartStockHistory = "Yes";
        selectYesNo(heartStockYesButton, heartStockNoButton, "Yes selected");
    }

    private void onHeartStockNoClicked(View view) {
        heartStockHistory = "No";
        selectYesNo(heartStockNoButton, heartStockYesButton, "No selected");
    }

    private void onMedicalHistoryYesClicked(View view) {
        medicalHistory = "Yes";
        selectYesNo(medicalHistoryYesButton, medicalHistoryNoButton, "Yes selected");
    }

    private void onMedicalHistoryNoClicked(View view) {
        medicalHistory = "No";
        selectYesNo(medicalHistoryNoButton, medicalHistoryYesButton, "No selected");
    }
    private void onBloodPressureYesClicked(View view) {
        // Here the styling happens before the assignment, which is harmless for the reason given
        // above.
        selectYesNo(bloodPressureYesButton, bloodPressureNoButton, "Yes selected");
        bloodPressureHistory = "Yes";
    }

    private void onBloodPressureNoClicked(View view) {
        bloodPressureHistory = "No";
        selectYesNo(bloodPressureNoButton, bloodPressureYesButton, "No selected");
    }

    /**
     * These exercise labels ("none", "1-2 days", "3-4 days", "5+") are what gets sent under the
     * "exercise" key.
     */
    private void onExerciseNoneClicked(View view) {
        exercise="none";
        selectExerciseDays(exerciseNoneButton);
    }

    private void onExerciseDays12Clicked(View view) {
        exercise="1-2 days";
        selectExerciseDays(exerciseDays12Button);
    }

    private void onExerciseDays34Clicked(View view) {
        exercise="3-4 days";
        selectExerciseDays(exerciseDays34Button);
    }

    private void onExerciseDays5PlusClicked(View view) {
        exercise="5+";
        selectExerciseDays(exerciseDays5PlusButton);
    }
    private void onMaleClicked(View view) {
        // A tap on the gender button that is already selected changes nothing. selectMale and
        // selectFemale have no guard of their own, so the check is made here.
        if (!maleButton.isSelected()) selectMale();
    }

    private void onFemaleClicked(View view) {
        if (!femaleButton.isSelected()) selectFemale();
    }

    private void onSmokeYesClicked(View view) {
        smoking = "Yes";
        selectYesNo(smokeYesButton, smokeNoButton,"Yes selected");
    }

    private void onSmokeNoClicked(View view) {
        smoking = "No";
        selectYesNo(smokeNoButton, smokeYesButton, "No selected");
    }

    private void onCardiovascularYesClicked(View view) {
        cardiovascularHistory = "Yes";
        selectYesNo(cardiovascularYesButton, cardiovascularNoButton,"Yes selected");
    }

    private void onCardiovascularNoClicked(View view) {
        cardiovascularHistory = "No";
        selectYesNo(cardiovascularNoButton, cardiovascularYesButton, "No selected");
    }

    private void onDiabetesYesClicked(View view) {
        diabetesHistory = "Yes";
        selectYesNo(diabetesYesButton, diabetesNoButton, "Yes selected");
    }

    private void onDiabetesNoClicked(View view) {
        diabetesHistory = "No";
        selectYesNo(diabetesNoButton, diabetesYesButton, "No selected");
    }

    // Selects one button of a yes/no pair and deselects the other
    private void selectYesNo(MaterialButton selectedButton, MaterialButton otherButton, String message) {
        // Acts only when the tapped button isn't already selected, so repeated taps don't restyle
        // anything. For example, with smoking on No, a tap on Yes marks smokeYesButton selected
        // and smokeNoButton unselected, and gives Yes the selected colour with white text and No
        // the unselected colour with black text.
        if (!selectedButton.isSelected()) {
            selectedButton.setSelected(true);
            otherButton.setSelected(false);
            applyYesNoStyles(selectedButton, otherButton);
        }
    }

    /**
     * Changes only colours. The selected flags must already have been set by the caller.
     */
    private void applyYesNoStyles(MaterialButton selectedButton, MaterialButton otherButton) {
        selectedButton.setBackgroundColor(getResources().getColor(R.color.selected_color)); // Selected background
        selectedButton.setTextColor(getResources().getColor(R.color.white)); // White text for selected
        otherButton.setBackgroundColor(getResources().getColor(R.color.unselected_color)); // Unselected background
        otherButton.setTextColor(getResources().getColor(R.color.black)); // Black text for unselected
    }

    /**
     * Sets gender, both selected flags, the backgrounds, the icon tints and the text colours
     * together. The unselected button's icon is tinted pink instead of white.
     */
    private void selectFemale() {
        gender = "female";
        femaleButton.setSelected(true);
        maleButton.setSelected(false);

        femaleButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
        maleButton.setBackgroundColor(getResources().getColor(R.color.unselected_color));

        femaleButton.setIconTintResource(R.color.white);
        maleButton.setIconTintResource(R.color.pink);

        femaleButton.setTextColor(getResources().getColor(R.color.white));
        maleButton.setTextColor(getResources().getColor(R.color.black));
    }

    private void selectMale() {
        gender = "male";
        maleButton.setSelected(true);
        femaleButton.setSelected(false);

        maleButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
        femaleButton.setBackgroundColor(getResources().getColor(R.color.unselected_color));

        maleButton.setIconTintResource(R.color.white);
        femaleButton.setIconTintResource(R.color.pink);

        maleButton.setTextColor(getResources().getColor(R.color.white));
        femaleButton.setTextColor(getResources().getColor(R.color.black));
    }
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Validate inputs
    private boolean validateInputs() {
        boolean isValid = true;

        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String height = heightInput.getText().toString().trim();
        String weight = weightInput.getText().toString().trim();
        String dob = dobInput.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            nameInput.setError("Please enter your name");
            isValid = false;
        }

        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError("Please enter your mobile number");
            isValid = false;
        } else if (!phone.matches("^[0-9]+$")) {
            phoneInput.setError("Please enter a valid mobile number");
            isValid = false;
        } else if (phone.length() < 8 || phone.length() > 12) {
            phoneInput.setError("Please enter a valid mobile number");
            isValid = false;
        }
        if (TextUtils.isEmpty(height)) {
            heightInput.setError("Please enter your height");
            isValid = false;
        }

        if (TextUtils.isEmpty(weight)) {
            weightInput.setError("Please enter your weight");
            isValid = false;
        }

        // Gender is checked through the buttons' selected flags as well as through the gender
        // String. The yes/no groups are checked only through their Strings.
        if (!maleButton.isSelected() && !femaleButton.isSelected()) {
            isValid = false;
        }

        if (gender == null  || gender.isEmpty()) {
            isValid = false;
        }

        if (smoking == null || smoking.isEmpty()) {
            isValid = false;
        }

        if (cardiovascularHistory == null || cardiovascularHistory.isEmpty()) {
            isValid = false;
        }

        if (diabetesHistory == null  || diabetesHistory.isEmpty()) {
            isValid = false;
        }

        if (bloodPressureHistory == null || bloodPressureHistory.isEmpty()) {
            isValid = false;
        }

        if (heartStockHistory == null  || heartStockHistory.isEmpty()) {
            isValid = false;
        }

        // The cholesterol, HDL and blood-pressure fields are checked only for being non-empty.
        // submitRiskRequest later needs each one to parse as a whole number.
        if (TextUtils.isEmpty(cholesterolInput.getText().toString().trim())) {
            cholesterolInput.setError("Please enter total cholesterol");
            isValid = false;
        }

        if (TextUtils.isEmpty(hdlInput.getText().toString().trim())) {
            hdlInput.setError("Please enter HDL cholesterol");
            isValid = false;
        }

        if (TextUtils.isEmpty(systolicInput.getText().toString().trim())) {
            systolicInput.setError("Please enter systolic blood pressure");
            isValid = false;
        }

        if (TextUtils.isEmpty(diastolicInput.getText().toString().trim())) {
            diastolicInput.setError("Please enter diastolic blood pressure");
            isValid = false;
        }

        // The dobInput field holds the age, as the message shows, and submitRiskRequest parses it
        // as an Integer.
        if (TextUtils.isEmpty(dob)) {
            dobInput.setError("Please enter your age");
            isValid = false;
        }

        if (medicalHistory == null  || medicalHistory.isEmpty()) {
            isValid = false;
        }

        return isValid;
    }

    private void submitRiskRequest() {
        // The dialog is shown before the parsing below. If a parse throws NumberFormatException,
        // for example on "120.5", the method exits before any callback could dismiss the dialog.
        progressDialog.show();
        // Collect data
        String name = nameInput.getText().toString().trim();
        String mobile = phoneInput.getText().toString().trim();
        String height = heightInput.getText().toString().trim();
        String weight = weightInput.getText().toString().trim();
        String totalCholesterol = cholesterolInput.getText().toString().trim();
        String hdlCholesterol = hdlInput.getText().toString().trim();
        String systolic = systolicInput.getText().toString().trim();
        String diastolic = diastolicInput.getText().toString().trim();
        // Integer.valueOf takes only a whole number such as "45"; any other text throws
        // NumberFormatException.
        Integer age = Integer.valueOf(dobInput.getText().toString().trim());

        ApiService apiService = LongTimeoutRetrofitClient
                .getClient(this)
                .create(ApiService.class);

        // The payload mixes types: the numeric readings become Integers, while the answers stay as
        // the Strings stored by the button handlers.
        Map<String, Object> payload = new ArrayMap<>();
        payload.put("mobile", mobile);
        payload.put("name", name);
        payload.put("gender", gender);
        payload.put("age", age);
        payload.put("medicalHistory", medicalHistory);
        // The key names don't match the field names. isDiagnosed takes cardiovascularHistory,
        // isTreatment takes bloodPressureHistory and hasFirstDegreeRelative takes
        // heartStockHistory, each sent as "Yes" or "No" rather than a boolean.
        payload.put("isDiagnosed", cardiovascularHistory);
        payload.put("isTreatment", bloodPressureHistory);
        payload.put("hasFirstDegreeRelative", heartStockHistory);
        payload.put("systolic", Integer.parseInt(systolic));
        payload.put("diastolic", Integer.parseInt(diastolic));
        payload.put("isSmoking", smoking );
        payload.put("totalCholesterol", Integer.parseInt(totalCholesterol));
        payload.put("HDLCholesterol", Integer.parseInt(hdlCholesterol));
        payload.put("height", Integer.parseInt(height));
        payload.put("weight", Integer.parseInt(weight));
        payload.put("exercise", exercise);

        // JSONObject copies the map into a JSON object. The key order in the output isn't
        // guaranteed to follow the put order.
        JSONObject json = new JSONObject(payload);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
        );

        // This logs the RequestBody object itself, not the JSON text.
        Log.d("jason_body", "callRiskApi: " + requestBody);

        Call<FRSResponse> call = apiService.predictFrs(requestBody);
        Log.d("LOG_TAG", call.toString());

        // enqueue sends the request in the background. On Android, Retrofit delivers these
        // callbacks on the main thread, so touching the dialog and starting an activity there is
        // allowed.
        call.enqueue(new Callback<FRSResponse>() {
            @Override
            public void onResponse(Call<FRSResponse> call, Response<FRSResponse> response) {
                // The dialog is dismissed first on every path, including error replies.
                progressDialog.dismiss();
                // isSuccessful is true only for HTTP status codes 200 to 299.
                if (response.isSuccessful()) {
                    FRSResponse frsResponse = response.body();
                    if (frsResponse != null) {
                        Intent intent = new Intent(CheckYourScoreActivity.this, RiskScoreResultActivity.class);
                        intent.putExtra("frsResponse", frsResponse);
                        startActivity(intent);
                    } else {
                        Log.d(TAG, "Empty response body");
                    }
                } else {
                    // Handle response error
                    try {
                        // For an unsuccessful reply Retrofit supplies the errorBody. string()
                        // reads the whole body once and can throw IOException while reading.
                        String rawResponse = response.errorBody().string();
                        Log.d(TAG, "Error: " + rawResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FRSResponse> call, Throwable throwable) {
                // A network or conversion failure is only logged; the user gets no visible
                // message.
                progressDialog.dismiss();
                throwable.printStackTrace();
                Log.d(TAG, "Network request failed: " + throwable.getMessage());
            }
        });
    }

    // Select one exercise button and reset others
    private void selectExerciseDays(MaterialButton selectedButton) {
        // Acts only when the tapped button isn't already selected. The loop then clears every
        // other button's flag and restyles all four from their own flags. For example, a tap on
        // "3-4 days" while "none" is selected leaves only exerciseDays34Button selected and
        // coloured, and the other three get unselected colours.
        if (!selectedButton.isSelected()) {
            selectedButton.setSelected(true);
            List<MaterialButton> buttons = new ArrayList<>();
            buttons.add(exerciseNoneButton);
            buttons.add(exerciseDays12Button);
            buttons.add(exerciseDays34Button);
            buttons.add(exerciseDays5PlusButton);

            for (MaterialButton button : buttons) {
                if (button != selectedButton) button.setSelected(false);
                applyButtonStyle(button, button.isSelected());
            }
        }
    }

    // Apply button styles based on selection
    private void applyButtonStyle(MaterialButton button, boolean isSelected) {
        // Sets the background and text colour only; the selected flag is left unchanged.
        if (isSelected) {
            button.setBackgroundColor(getResources().getColor(R.color.selected_color));
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setBackgroundColor(getResources().getColor(R.color.unselected_color));
            button.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // Reset methods to initialize buttons
    public void resetSmokingToNo() {
        smoking = "No";
        selectYesNo(smokeNoButton, smokeYesButton, "No selected");
    }

    public void resetCardiovascularToNo() {
        cardiovascularHistory = "No";
        selectYesNo(cardiovascularNoButton, cardiovascularYesButton, "No selected");
    }

    public void resetDiabetesToNo() {
        diabetesHistory = "No";
        selectYesNo(diabetesNoButton, diabetesYesButton, "No selected");
    }

    public void resetBloodPressureToNo() {
        bloodPressureHistory = "No";
        selectYesNo(bloodPressureNoButton, bloodPressureYesButton, "No selected");
    }

    public void resetHeartStockToNo() {
        heartStockHistory = "No";
        selectYesNo(heartStockNoButton, heartStockYesButton, "No selected");
    }

    public void resetMedicalHistoryToNo() {
        medicalHistory = "No";
        selectYesNo(medicalHistoryNoButton, medicalHistoryYesButton, "No selected");
    }

    /**
     * Makes "none" the starting exercise answer and styles the four exercise buttons to match.
     */
    public void resetExerciseToNone() {
        exercise="none";
        selectExerciseDays(exerciseNoneButton);
    }
}
