/*
 * Builds a BMI report PDF from measurement data passed in the starting Intent, uploads it, and
 * opens it. onCreate first runs initVariables, which reads the logged-in account and parses the
 * JSON extras into details and weightDetails. Only then does it start PdfDocument, whose renderer
 * calls bindViews and populateViews on the report layout, so those fields must already be set.
 * When the PDF is written, onComplete starts UploadBmiReportTask with the file path, opens
 * BmiPdfActivity and finishes this activity. The task reads its form values from this activity's
 * fields.
 */
package com.ixviza.sanket.bmi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.bmiModel.PostBmiReportResponse;
import com.ixviza.sanket.model.bmiModel.VtDetails;
import com.ixviza.sanket.model.bmiModel.VtResponseModel;
import com.ixviza.sanket.model.bmiModel.VtWeightDetailResponse;
import com.ixviza.sanket.model.bmiModel.VtWeightResponse;
import com.ixviza.sanket.utils.bmiUtils.bmiEnums.Gender;
import com.ixviza.sanket.utils.bmiUtils.bmiEnums.WeightStatus;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.hendrix.pdfmyxml.PdfDocument;
import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import app.database.AccountDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.SessionManager;

import api.ApiService;
import api.SecureApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BmiActivity extends AppCompatActivity {
    /**
     * Entries from this screen are logged under BmiPdfActivity's simple name.
     */
    private static final String LOG_TAG = BmiPdfActivity.class.getSimpleName();
    double heightValue;
    /**
     * Raw Intent extras. height and age stay as strings and are sent as-is in the upload.
     */
    String physicalData, weightData, dateTimeData, height, age;
    /**
     * Gender code from the Intent, -1 when the extra is absent. getGenderLabel maps it to text.
     */
    int gender;
    ConstraintLayout loadingLayout, mainLayout;
    TextView muscleMassValue, muscleMassValue1, muscleMassValue2, muscleMassValue3, muscleMassValue4, muscleMassValue5,
            fatMassValue1, muscleMassValueCv11, muscleMassValueCv12, muscleMassValueCv13, muscleMassValueCv14, muscleMassValueCv15,
            basicMetabolicMValue, basicMetabolicRValue, visceralFatIndexMValue, visceralFatIndexRValue, subcutaneousFatMValue,
            subcutaneousFatRValue, proteinRateMValue, proteinRateRValue, limbMuscleIndexMValue,
            limbMuscleIndexRValue, bmiReportValue, userNameTextView, userHandleTextView, heightTextView, genderTextView, bodyWtValue,
            fatMassValue, moistureValue, proteinAmountValue, boneMassValue;

    MaterialButton bmiLevelButton;
    double fatWeight;
    /**
     * fatWeightText and weightText are the String.valueOf forms of the fat and body weights, kept
     * for the upload form.
     */
    String fatWeightText, weightText, headerUserName, accountUserName, accountName;
    /**
     * Parsed measurement details. populateViews and the upload read them after initVariables sets
     * them.
     */
    VtDetails details;
    VtWeightDetailResponse weightDetails;
    private SessionManager sessionStore;
    private AccountDatabase accountRepository;

    /**
     * The bands are half-open, so 18.5 and 25.0 fall in the upper band. 18.4 is Under weight, 18.5
     * and 24.99 are Healthy, 25.0 is Over weight and 30.0 is Obesity. NaN fails every comparison
     * and lands in Obesity.
     */
    private void updateBmiLevel(double bmi) {
        if (bmi < 18.5) {
            bmiLevelButton.setText("Under weight");
            bmiLevelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.low_bmi_level));
        } else if (bmi >= 18.5 && bmi < 25.0) {
            bmiLevelButton.setText("Healthy");
            bmiLevelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.normal_bmi_level));
        } else if (bmi >= 25.0 && bmi < 30.0) {
            bmiLevelButton.setText("Over weight");
            bmiLevelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.slightly_high_bmi_level));
        } else {
            bmiLevelButton.setText("Obesity");
            bmiLevelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.high_bmi_level));
        }
    }

    public static String createReportFileName() {
        Date date = new Date();
        // Uses the default time zone and a pattern that sorts by time, down to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateStr = sdf.format(date);
        return "bmi_report_" + dateStr;
    }

    /**
     * Compares against each Gender's getValue code. Any other code, including the -1 default from
     * initVariables, returns an empty string.
     */
    private String getGenderLabel(int gender) {
        if (gender == Gender.MALE.getValue()) {
            return "Male";
        } else if (gender == Gender.FEMALE.getValue()) {
            return "Female";
        } else if (gender == Gender.MALE_ATHLETE.getValue()) {
            return "Male Athlete";
        } else if (gender == Gender.FEMALE_ATHLETE.getValue()) {
            return "Female Athlete";
        }
        return "";
    }

    // Initialize variable
    private void initVariables() {
        // The account shown on the report is looked up by the user name stored in the session
        // under "header user name".
        sessionStore = new SessionManager(this);
        accountRepository = new AccountDatabase(this);
        headerUserName = sessionStore.getString("header user name");
        AccountDatabaseModel accountDetails = accountRepository.getAccount(headerUserName);
        accountName = accountDetails.name;
        accountUserName = accountDetails.userName;

        mainLayout = findViewById(R.id.mainLayoutBmi);
        loadingLayout = findViewById(R.id.parentLoadingLayout);
        physicalData = getIntent().getStringExtra("physical_data");
        weightData = getIntent().getStringExtra("weight_data");
        dateTimeData = getIntent().getStringExtra("date_time_data");
        gender = getIntent().getIntExtra("bmi_gender", -1);
        height = getIntent().getStringExtra("bmi_height");
        age = getIntent().getStringExtra("bmi_age");
        // Height stays 0 when the extra is not a number, and the report then shows "Height : 0.0".
        heightValue = 0;

        try {
            heightValue = Double.parseDouble(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Log.d(LOG_TAG, "physicalData " + physicalData);
        Log.d(LOG_TAG, "weightData " + weightData);
        Log.d(LOG_TAG, "initVariables: " + gender);
        // Both extras are JSON. Their getDetails results feed the report views and the upload
        // fields.
        VtResponseModel vtResponseModel = new Gson().fromJson(physicalData, VtResponseModel.class);
        VtWeightResponse vtWeightResponse = new Gson().fromJson(weightData, VtWeightResponse.class);

        details = vtResponseModel.getDetails();
        weightDetails = vtWeightResponse.getDetails();
        // For example, a weightOfFat of 12.5 gives a fatWeightText of "12.5".
        fatWeight = details.getWeightOfFat();
        fatWeightText = String.valueOf(fatWeight);
        weightText = String.valueOf(weightDetails.getWeight());
        Log.d(LOG_TAG, "physicalDataReport " + details);
        Log.d(LOG_TAG, "weightDataReport " + weightDetails);
    }

    /**
     * Called from the PDF renderer's initView with the inflated report layout, so the lookups
     * search that view, not the activity's content view. It ends by filling the views.
     */
    private void bindViews(View view) {
        userNameTextView = view.findViewById(R.id.userNameTextView);
        userHandleTextView = view.findViewById(R.id.userHandleTextView);
        heightTextView = view.findViewById(R.id.heightTextView);
        genderTextView = view.findViewById(R.id.genderTextView);
        bodyWtValue = view.findViewById(R.id.bodyWtValue);
        fatMassValue = view.findViewById(R.id.fatMassValue);
        moistureValue = view.findViewById(R.id.moistureValue);
        proteinAmountValue = view.findViewById(R.id.proteinAmountValue);
        boneMassValue = view.findViewById(R.id.boneMassValue);
        bmiLevelButton = view.findViewById(R.id.bmiLevel);
        muscleMassValue = view.findViewById(R.id.muscleMassValue);
        muscleMassValue1 = view.findViewById(R.id.muscleMassValue1);
        muscleMassValue2 = view.findViewById(R.id.muscleMassValue2);
        muscleMassValue3 = view.findViewById(R.id.muscleMassValue3);
        muscleMassValue4 = view.findViewById(R.id.muscleMassValue4);
        muscleMassValue5 = view.findViewById(R.id.muscleMassValue5);
        fatMassValue1 = view.findViewById(R.id.fatMassValue1);
        muscleMassValueCv11 = view.findViewById(R.id.muscleMassValueCv11);
        muscleMassValueCv12 = view.findViewById(R.id.muscleMassValueCv12);
        muscleMassValueCv13 = view.findViewById(R.id.muscleMassValueCv13);
        muscleMassValueCv14 = view.findViewById(R.id.muscleMassValueCv14);
        muscleMassValueCv15 = view.findViewById(R.id.muscleMassValueCv15);
        basicMetabolicMValue = view.findViewById(R.id.basicMetabolicMValue);
        basicMetabolicRValue = view.findViewById(R.id.basicMetabolicRValue);
        visceralFatIndexMValue = view.findViewById(R.id.visceralFatIndexMValue);
        visceralFatIndexRValue = view.findViewById(R.id.visceralFatIndexRValue);
        subcutaneousFatMValue = view.findViewById(R.id.subcutaneousFatMValue);
        subcutaneousFatRValue = view.findViewById(R.id.subcutaneousFatRValue);
        proteinRateMValue = view.findViewById(R.id.proteinRateMValue);
        proteinRateRValue = view.findViewById(R.id.proteinRateRValue);
        limbMuscleIndexMValue = view.findViewById(R.id.limbMuscleIndexMValue);
        limbMuscleIndexRValue = view.findViewById(R.id.limbMuscleIndexRValue);
        bmiReportValue = view.findViewById(R.id.bmiReportValuex);
        populateViews();
    }

    /**
     * File is Serializable, so it travels to BmiPdfActivity as a Serializable extra under "file".
     */
    private void openPdf(File file) {
        Intent intent = new Intent(this, BmiPdfActivity.class);
        intent.putExtra("file", file);
        startActivity(intent);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void populateViews() {
        userNameTextView.setText(accountName);
        userHandleTextView.setText(accountUserName);
        heightTextView.setText("Height : " + heightValue);
        genderTextView.setText("Gender : " + getGenderLabel(gender));
        Log.d("progressbar_weight", "setDataViews1: " + weightDetails.getWeight());
        // Weight and fat print through String.valueOf, so 70.0 shows as "70.0 Kg", unlike the
        // two-decimal form of the range labels.
        bodyWtValue.setText(String.valueOf(weightDetails.getWeight()) + " Kg");
        fatMassValue.setText(String.valueOf(details.getWeightOfFat()) + " Kg");
        moistureValue.setText(String.valueOf(details.getRatioOfWater()) + " %");
        proteinAmountValue.setText(String.valueOf(details.getRatioOfProtein()) + " %");
        boneMassValue.setText(String.valueOf(details.getWeightOfBone()) + " Kg");
        muscleMassValue.setText(String.valueOf(details.getWeightOfMuscle()) + " Kg");
        // The muscle range labels are fixed fractions of the measured muscle. With 30 kg, 10%
        // gives "3.00 Kg" for the first two labels and 35% gives "10.50 Kg" for the next three.
        double muscleLowValue = details.getWeightOfMuscle() * 0.10;
        muscleMassValue1.setText(String.format("%.2f Kg", muscleLowValue));
        muscleMassValue2.setText(String.format("%.2f Kg", muscleLowValue));
        double muscleMidValue = details.getWeightOfMuscle() * 0.35;
        muscleMassValue3.setText(String.format("%.2f Kg", muscleMidValue));
        muscleMassValue4.setText(String.format("%.2f Kg", muscleMidValue));
        muscleMassValue5.setText(String.format("%.2f Kg", muscleMidValue));

        double weightOfFat = details.getWeightOfFat();
        // The fat labels work the same way. 20 kg of fat gives 3.00 Kg at 15% and 6.00 Kg at 30%,
        // with the measured value itself in the middle label.
        double fatLowValue = 0.15 * weightOfFat;
        double fatHighValue = 0.30 * weightOfFat;
        fatMassValue1.setText(String.valueOf(details.getWeightOfFat()) + " Kg");
        muscleMassValueCv11.setText(String.format("%.2f Kg", fatLowValue));
        muscleMassValueCv12.setText(String.format("%.2f Kg", fatLowValue));
        muscleMassValueCv13.setText(String.valueOf(details.getWeightOfFat()) + " Kg");
        muscleMassValueCv14.setText(String.format("%.2f Kg", fatHighValue));
        muscleMassValueCv15.setText(String.format("%.2f Kg", fatHighValue));

        // Other details
        basicMetabolicMValue.setText(String.valueOf(details.getBmr()) + " Cal/Day");
        visceralFatIndexMValue.setText(String.valueOf(details.getLevelOfVisceralFat()) + " Kg");
        subcutaneousFatMValue.setText(String.valueOf(details.getRatioOfSubcutaneousFat()) + " %");
        proteinRateMValue.setText(String.valueOf(details.getRatioOfProtein()) + " %");
        limbMuscleIndexMValue.setText(String.valueOf(details.getWeightOfProtein()) + " kDa");
        double bmiValue = details.getBmi();
        bmiReportValue.setText(String.valueOf(bmiValue));

        // Text colour follows getWeightStatus, whose bands match updateBmiLevel's. Anything else,
        // INVALID_BMI included, gets the obesity colour.
        if(getWeightStatus(bmiValue) == WeightStatus.UNDERWEIGHT){
            bmiReportValue.setTextColor(getResources().getColor(R.color.low_bmi_level));
        } else if (getWeightStatus(bmiValue) == WeightStatus.HEALTHY_WEIGHT) {
            bmiReportValue.setTextColor(getResources().getColor(R.color.normal_bmi_level));
        } else if (getWeightStatus(bmiValue) == WeightStatus.OVERWEIGHT) {
            bmiReportValue.setTextColor(getResources().getColor(R.color.slightly_high_bmi_level));
        } else if(getWeightStatus(bmiValue) == WeightStatus.OBESITY) {
            bmiReportValue.setTextColor(getResources().getColor(R.color.high_bmi_level));
        } else{
            bmiReportValue.setTextColor(getResources().getColor(R.color.high_bmi_level));
        }

        // The level button takes its label and background from the same bands as the text colour
        // above.
        updateBmiLevel(bmiValue);
    }

    /**
     * Half-open bands matching updateBmiLevel, so every number lands in exactly one. NaN matches
     * no band and returns INVALID_BMI.
     */
    public WeightStatus getWeightStatus(double bmiValue) {
        if (bmiValue < 18.5) {
            return WeightStatus.UNDERWEIGHT;
        } else if (bmiValue >= 18.5 && bmiValue < 25) {
            return WeightStatus.HEALTHY_WEIGHT;
        } else if (bmiValue >= 25 && bmiValue < 30) {
            return WeightStatus.OVERWEIGHT;
        } else if (bmiValue >= 30) {
            return WeightStatus.OBESITY;
        } else {
            return WeightStatus.INVALID_BMI;
        }
    }

    public void uploadReport(String filepath) {
        // AsyncTask.execute runs tasks one after another on a shared background thread, with the
        // path as the single argument.
        new UploadBmiReportTask(this).execute(filepath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        // Initialize variables
        initVariables();

        // Anonymous renderer for the report layout. Its initView hook is where bindViews fills the
        // inflated page.
        AbstractViewRenderer bmiReportHelper = new AbstractViewRenderer(this, R.layout.bmi_pdf_report_gen_file) {
            @Override
            protected void initView(View view) {
                bindViews(view);
            }
        };
        bmiReportHelper.setReuseBitmap(true);

        // Configures a single-page portrait PDF with a time-stamped name, saved under the app's
        // external files directory. A progress title and message are shown while it is built.
        PdfDocument pdfDocument = new PdfDocument(this);
        pdfDocument.addPage(bmiReportHelper);
        pdfDocument.setRenderWidth(2115);
        pdfDocument.setRenderHeight(3500);
        pdfDocument.setOrientation(PdfDocument.A4_MODE.PORTRAIT);
        pdfDocument.setProgressTitle(R.string.pdf_loader_title);
        pdfDocument.setProgressMessage(R.string.pdf_loader_message);
        pdfDocument.setFileName(createReportFileName());
        pdfDocument.setSaveDirectory(getExternalFilesDir(null));
        pdfDocument.setInflateOnMainThread(false);
        pdfDocument.setListener(new PdfDocument.Callback() {

            @Override
            public void onComplete(File file) {
                Log.d("PDF_MY_XML", "onComplete: " + file);
                // The upload only starts here and runs in the background. The PDF viewer opens and
                // this activity finishes without waiting for it.
                uploadReport(String.valueOf(file));

                openPdf(file);
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure nothing is uploaded or opened; the user is told and this screen closes.
                Log.e("PDF_MY_XML", "Error", e);
                Toast.makeText(BmiActivity.this, "Could not create the report", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // Starts rendering. The result arrives in the listener set above.
        pdfDocument.createPdf(this);
    }

    private static class UploadBmiReportTask extends AsyncTask<String, Void, Void> {

        /**
         * A weak reference, so the task alone does not keep the activity from being collected
         * after finish().
         */
        private final WeakReference<BmiActivity> activityRef;

        UploadBmiReportTask(BmiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Fetched once. The strong local then keeps the activity reachable for the rest of
            // this method.
            BmiActivity activity = activityRef.get();
            // Returns without uploading once the activity has been collected.
            if (activity == null) {
                return null;
            }
            // Only the first argument is used: the path string of the written PDF.
            String filePath = strings[0];
            ApiService bmiFileService = SecureApiClient.getClient().create(ApiService.class);
            // The File is built from the path alone. The file's contents are read when the request
            // body is written.
            File file = new File(filePath);

            // Form fields are plain-text bodies built from values captured in initVariables.
            // Gender is sent as its label, such as "Male", not as the numeric code.
            RequestBody username = RequestBody.create(MultipartBody.FORM, activity.headerUserName);
            RequestBody age = RequestBody.create(MultipartBody.FORM, activity.age);
            RequestBody height = RequestBody.create(MultipartBody.FORM, activity.height);
            RequestBody gender = RequestBody.create(MultipartBody.FORM, activity.getGenderLabel(activity.gender));
            RequestBody fat = RequestBody.create(MultipartBody.FORM, activity.fatWeightText);
            RequestBody weight = RequestBody.create(MultipartBody.FORM, activity.weightText);


            // Convert the file to a RequestBody object
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Create a multipart part with the form field name, the file name and the RequestBody
            MultipartBody.Part bmiReport = MultipartBody.Part.createFormData(
                    "bmiReport", file.getName(),
                    requestBody
            );

            // accountUserName is passed apart from the username part, which carries the session's
            // header user name.
            Call<PostBmiReportResponse> call = bmiFileService.createBmiReport(
                    activity.accountUserName,
                    username,
                    age,
                    height,
                    gender,
                    fat,
                    weight,
                    bmiReport
            );

            // enqueue returns at once and the request runs asynchronously. doInBackground
            // therefore finishes before the response arrives, and the callbacks below handle the
            // result.
            call.enqueue(new Callback<PostBmiReportResponse>() {
                @Override
                public void onFailure(Call<PostBmiReportResponse> call, Throwable t) {
                    // Failures are only logged. Nothing is retried or shown to the user.
                    Log.e("failure", "message = " + t.getMessage());
                    Log.d("failure", "cause = " + t.getCause());
                }

                @Override
                public void onResponse(
                        Call<PostBmiReportResponse> call,
                        Response<PostBmiReportResponse> response
                ) {
                    // A successful response with a body is logged. Any other response logs its
                    // error body if there is one.
                    if (response.isSuccessful() && response.body() != null) {
                        // Log the returned data
                        Log.d(LOG_TAG, "onResponse: " + response.body().getData());

                    } else {
                        try {
                            Log.i("onEmptyResponse", "Returned empty response");
                            if (response.errorBody() != null) {
                                // errorBody().string() reads the body stream and can throw
                                // IOException, which is caught below.
                                Log.i("onEmptyResponse", response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return null;
        }

        /**
         * Nothing to do after the background step, since the Retrofit callbacks handle the upload
         * outcome.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
