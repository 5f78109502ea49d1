/*
 * Collects height, age and gender for a scale measurement and opens BmiScanStopActivity with them.
 * onCreate initialises bleManager and keeps the result in canScan, then binds the views, selects
 * male by default and wires the buttons. Next runs validateInputs, which reads and checks both
 * fields, and opens the scan screen only when the inputs pass and canScan is true. The male and
 * female buttons switch gender and styling together, and History opens BmiHistoryActivity.
 */
package com.ixviza.sanket.bmi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import base.DeviceManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.utils.bmiUtils.bmiEnums.Gender;
import com.google.android.material.button.MaterialButton;

public class BmiSettingActivity extends DeviceManager {

    EditText heightInput, ageInput;
    MaterialButton maleButton, femaleButton, nextButton, historyButton;
    CardView backCard;
    /**
     * Result of bleManager.init; when false, pressing Next with valid input does nothing and shows
     * no message.
     */
    boolean canScan;
    /**
     * Filled by validateInputs on each Next press and sent as the bmi_height and bmi_age extras.
     */
    String heightValue, ageValue;
    /**
     * Starts as MALE, matching the selectMale call in initViews; its getValue is what travels as
     * bmi_gender.
     */
    private Gender gender = Gender.MALE;
    ProgressBar progressBar;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_setting);
        // Its result decides whether Next may open the scan screen.
        canScan = bleManager.init(this);
        initViews();
        setupListeners();
    }

    private void openScanActivity() {
        Intent scanIntent = new Intent(this, BmiScanStopActivity.class);
        // These keys must match the ones BmiScanStopActivity reads from its intent.
        scanIntent.putExtra("bmi_age", ageValue);
        scanIntent.putExtra("bmi_height", heightValue);
        scanIntent.putExtra("bmi_gender", gender.getValue());
        startActivity(scanIntent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBarScanning);
        backCard = findViewById(R.id.cardViewBackBtn);
        heightInput = findViewById(R.id.etHeight);
        ageInput = findViewById(R.id.etAge);
        maleButton = findViewById(R.id.maleButton);
        femaleButton = findViewById(R.id.femaleButton);
        nextButton = findViewById(R.id.nextBtn);
        historyButton = findViewById(R.id.historyBtn);

        // Sets the default gender and styling so one button is already selected before the user
        // touches either.
        selectMale();
    }

    private void setupListeners() {
        nextButton.setOnClickListener(this::onNextClicked);
        backCard.setOnClickListener(this::onBackClicked);
        maleButton.setOnClickListener(this::onMaleClicked);
        femaleButton.setOnClickListener(this::onFemaleClicked);
        historyButton.setOnClickListener(this::onHistoryClicked);
    }

    private void onNextClicked(View view) {

        if (validateInputs()) {
            // If all mandatory fields are filled, perform the action
            if (canScan) {
                openScanActivity();
            }
        } else {
            // If any mandatory field is not filled, show an error or message
            showToast("Please fill in all mandatory fields before proceeding.");
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onMaleClicked(View view) {
        // Clicking the button that is already selected does nothing, so the styling is not
        // reapplied.
        if (!maleButton.isSelected()) {
            selectMale();
        }
    }

    private void onFemaleClicked(View view) {
        if (!femaleButton.isSelected()) {
            selectFemale();
        }
    }

    private void onHistoryClicked(View view) {
        openHistory();
    }


    private void openHistory() {
        Intent historyActivity = new Intent(this, BmiHistoryActivity.class);
        startActivity(historyActivity);
    }

    private void selectFemale() {
        gender = Gender.FEMALE;
        // The selected state feeds the gender check in validateInputs, so it changes together with
        // the gender field.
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
        gender = Gender.MALE;
        maleButton.setSelected(true);
        femaleButton.setSelected(false);
        maleButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
        femaleButton.setBackgroundColor(getResources().getColor(R.color.unselected_color));

        maleButton.setIconTintResource(R.color.white);
        femaleButton.setIconTintResource(R.color.pink);

        maleButton.setTextColor(getResources().getColor(R.color.white));
        femaleButton.setTextColor(getResources().getColor(R.color.black));
    }

    private boolean validateInputs() {
        // Collect data
        heightValue = heightInput.getText().toString().trim();
        // Both values are trimmed, so input made only of spaces counts as empty.
        ageValue = ageInput.getText().toString().trim();

        // Validate height
        boolean isValid = true;
        // There is no early return: every check runs, so all invalid fields get their error text
        // in one press.
        if (TextUtils.isEmpty(heightValue)) {
            heightInput.setError("Please enter your height");
            isValid = false;
        } else if (!TextUtils.isDigitsOnly(heightValue)) {
            // BmiScanStopActivity reads height and age as whole numbers
            heightInput.setError("Please enter your height in whole cm");
            // A decimal such as 172.5 fails isDigitsOnly because of the dot, and so does a value
            // with a sign.
            isValid = false;
        }

        // Validate gender
        if (!maleButton.isSelected() && !femaleButton.isSelected()) {
            isValid = false;
        }
        if (gender == null) {
            isValid = false;
        }

        // Validate age
        if (TextUtils.isEmpty(ageValue)) {
            ageInput.setError("Please enter your age");
            isValid = false;
        } else if (!TextUtils.isDigitsOnly(ageValue)) {
            ageInput.setError("Please enter your age in whole years");
            // Same digit-only rule as height, so an age such as 30.5 is rejected here.
            isValid = false;
        }

        // Return true if all validations passed
        return isValid;
    }


}
