/*
 * Renders a body-composition report from two JSON strings and a display timestamp passed in the
 * launching intent. onCreate calls loadReport, which uses Gson to parse "physical_data" into a
 * VtResponseModel and "weight_data" into a VtWeightResponse, then binds every view. showValues
 * then copies each parsed value into its text view, and setListeners wires the back card. This
 * order is required: showValues reads both the parsed details and the bound views, and
 * setListeners needs the back card bound in loadReport.
 */
package com.ixviza.sanket.bmi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.bmiModel.VtDetails;
import com.ixviza.sanket.model.bmiModel.VtResponseModel;
import com.ixviza.sanket.model.bmiModel.VtWeightDetailResponse;
import com.ixviza.sanket.model.bmiModel.VtWeightResponse;
import com.google.gson.Gson;

import java.util.List;

public class BmiReportActivity extends AppCompatActivity {

    TextView weightView;
    TextView bmiView;
    TextView bmiRangeView;
    TextView idealWeightView;
    TextView obesityLevelView;
    TextView weight2View;
    TextView muscleRatioView;
    TextView muscleWeightView;
    TextView waterRatioView;
    TextView waterWeightView;
    TextView proteinRatioView;
    TextView proteinWeightView;
    TextView bmrView;
    TextView bodyAgeView;
    TextView visceralFatView;
    TextView desirableWeightView;
    TextView fatRatioView;
    TextView fatWeightView;
    TextView boneWeightView;
    TextView fatFreeWeightView;
    TextView skeletalMuscleWeightView;
    TextView weightToControlView;
    TextView fatToControlView;
    TextView muscleToControlView;
    TextView bodyShapeView;
    TextView nutritionStateView;
    TextView scoreView;
    TextView reportTimeView;
    CardView backButton;

    /**
     * Raw intent extras as received; the two JSON strings are parsed once in loadReport, and the
     * timestamp is shown unchanged.
     */
    String physicalData;
    String weightData;
    String dateTimeData;

    /**
     * Parsed detail sections: weightDetails supplies only the weight, and details supplies every
     * other figure on the screen.
     */
    VtWeightDetailResponse weightDetails;
    VtDetails details;
    
    private void loadReport() {

        physicalData = getIntent().getStringExtra("physical_data");
        weightData = getIntent().getStringExtra("weight_data");
        dateTimeData = getIntent().getStringExtra("date_time_data");
        Log.d("TAG", "onDataAvailable1:physicalData " + physicalData);
        Log.d("TAG", "onDataAvailable1:weightData " + weightData);

        // Each string is parsed with a fresh Gson into its own response type, and only the nested
        // details object of each is kept in a field.
        VtResponseModel physicalDataReport = new Gson().fromJson(physicalData, VtResponseModel.class);
        VtWeightResponse weightDataReport = new Gson().fromJson(weightData, VtWeightResponse.class);

        details = physicalDataReport.getDetails();
        weightDetails = weightDataReport.getDetails();

        Log.d("TAG", "onDataAvailable1:physicalDataReport " + details);
        Log.d("TAG", "onDataAvailable1:weightDataReport " + weightDetails);

        backButton = findViewById(R.id.cardViewBackBtn);

        weightView = findViewById(R.id.wtTextView);
        weight2View = findViewById(R.id.wt2TextViewValue);
        bmiView = findViewById(R.id.bmiTextViewValue);
        bmiRangeView = findViewById(R.id.bmiRangeTextViewValue);
        idealWeightView = findViewById(R.id.idealWeightTextViewValue);
        obesityLevelView = findViewById(R.id.obesityLevelTextViewValue);
        muscleRatioView = findViewById(R.id.ratioOfMuscleTextViewValue);
        muscleWeightView = findViewById(R.id.weightOfMuscleTextViewValue);
        waterRatioView = findViewById(R.id.ratioOfWaterTextViewValue);
        waterWeightView = findViewById(R.id.weightOfWaterTextViewValue);
        proteinRatioView = findViewById(R.id.ratioOfProteinTextViewValue);
        proteinWeightView = findViewById(R.id.weightOfProteinTextViewValue);
        bmrView = findViewById(R.id.bmrTextViewValue);
        bodyAgeView = findViewById(R.id.ageOfBodyTextViewValue);
        visceralFatView = findViewById(R.id.levelOfVisceralFatTextViewValue);
        desirableWeightView = findViewById(R.id.desirableWeightTextViewValue);
        fatFreeWeightView = findViewById(R.id.fatFreeBodyWeightTextViewValue);
        skeletalMuscleWeightView = findViewById(R.id.weightOfSkeletalMuscleTextViewValue);
        weightToControlView = findViewById(R.id.weightToControlTextViewValue);
        fatToControlView = findViewById(R.id.fatToControlTextViewValue);
        muscleToControlView = findViewById(R.id.muscleToControlTextViewValue);
        bodyShapeView = findViewById(R.id.bodyShapeextViewValue);
        nutritionStateView = findViewById(R.id.stateOfNutritionTextViewValue);
        scoreView = findViewById(R.id.scoreTextViewValue);
        boneWeightView = findViewById(R.id.weightOfBoneTextViewValue);
        fatRatioView = findViewById(R.id.ratioOfFatTextViewValue);
        fatWeightView = findViewById(R.id.weightOfFatTextViewValue);
        reportTimeView = findViewById(R.id.reportTimeTextView);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void showValues() {

        weightView.setText(String.valueOf(weightDetails.getWeight()));
        // The second weight view gets a unit appended. For example, a weight of 70.5 shows as
        // "70.5 Kg" here but as "70.5" in the first view.
        weight2View.setText(String.valueOf(weightDetails.getWeight() + " Kg"));
        bmiView.setText(String.valueOf(details.getBmi()));

        // The range values are joined with single spaces and the trailing space is trimmed, so
        // [18.5, 24.9] becomes "18.5 24.9". An empty list yields empty text.
        List<Double> valueRange = details.getBmiRange();
        StringBuilder builder = new StringBuilder();
        for(double value : valueRange) {
            builder.append(value);
            builder.append(" ");
        }

        String valueRangeText = builder.toString().trim();

        bmiRangeView.setText(valueRangeText);
        // Each remaining getter's value is converted with String.valueOf and shown as is, with no
        // unit, rounding or label added.
        idealWeightView.setText(String.valueOf(details.getIdealWeight()));
        obesityLevelView.setText(String.valueOf(details.getObesityLevel()));
        fatRatioView.setText(String.valueOf(details.getRatioOfFat()));
        fatWeightView.setText(String.valueOf(details.getWeightOfFat()));

        muscleWeightView.setText(String.valueOf(details.getWeightOfMuscle()));
        waterRatioView.setText(String.valueOf(details.getRatioOfWater()));
        waterWeightView.setText(String.valueOf(details.getWeightOfWater()));
        proteinRatioView.setText(String.valueOf(details.getRatioOfProtein()));
        proteinWeightView.setText(String.valueOf(details.getWeightOfProtein()));
        bmrView.setText(String.valueOf(details.getBmr()));
        bodyAgeView.setText(String.valueOf(details.getAgeOfBody()));
        visceralFatView.setText(String.valueOf(details.getLevelOfVisceralFat()));

        desirableWeightView.setText(String.valueOf(details.getDesirableWeight()));
        boneWeightView.setText(String.valueOf(details.getWeightOfBone()));
        fatFreeWeightView.setText(String.valueOf(details.getFatFreeBodyWeight()));
        skeletalMuscleWeightView.setText(String.valueOf(details.getWeightOfSkeletalMuscle()));


        weightToControlView.setText(String.valueOf(details.getWeightToControl()));
        fatToControlView.setText(String.valueOf(details.getFatToControl()));
        muscleToControlView.setText(String.valueOf(details.getMuscleToControl()));
        bodyShapeView.setText(String.valueOf(details.getBodyShape()));
        nutritionStateView.setText(String.valueOf(details.getStateOfNutrition()));
        scoreView.setText(String.valueOf(details.getScore()));

        muscleRatioView.setText(String.valueOf(details.getRatioOfMuscle()));
        // The timestamp text is the "date_time_data" extra exactly as passed, with no parsing or
        // formatting.
        reportTimeView.setText(dateTimeData);
    }

    private void setListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Only defers to the default behaviour, which finishes this activity just as the back card
     * does, rather than opening the settings screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_report);
        loadReport();
        showValues();
        setListeners();
    }
}
