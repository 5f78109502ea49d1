/*
 * Collects a patient's age, gender, email, mobile number and symptoms for an ECG report, prefilled
 * from a locally stored account record, and submits the report for doctor review. onCreate
 * resolves the report path, the account (userDetails) and the selected user name from intent
 * extras and preferences; these fields, plus the form values copied out by validateAndSubmit, are
 * shared state read by every later step. Pressing OK runs validateAndSubmit, which calls
 * uploadReport to post a multipart form through Retrofit. A second path, processAndUpload, starts
 * from the doctor-count callback: it may compress an image, copy a consultation report and upload
 * a blob, then either records a review locally and over the socket, calls uploadReport directly,
 * or launches a Razorpay payment whose success calls uploadReport. SlowConnectionTimer watches
 * reviewPending, which only the blob upload callbacks clear.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.ReviewDatabaseModel;
import com.ixviza.sanket.model.consultant.UploadResponse;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lowagie.text.pdf.PdfReader;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.database.ReviewTable;

import app.blobupload.BlobUploader;
import app.eventbus.EventBus;
import app.payment.PaymentLauncher;

import callback.ResultCallback2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AppUtils;
import util.DeviceInfo;
import util.SessionManager;
import app.util.SocketManager;

import api.LoggingApiClient;
import api.ReviewService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.JSONObject;

/**
 * Implements Razorpay's result listener so the payment started in processAndUpload reports back
 * through onPaymentSuccess and onPaymentError.
 */
public class SecondaryUserDetailActivity extends BaseActivity implements PaymentResultListener {

    private RadioGroup genderGroup;
    private RadioButton maleRadio, femaleRadio;
    private Button backButton, okButton, cancelButton;
    private EditText ageEdit, emailEdit, symptomsEdit;
    private TextView mobileText;
    private SlowConnectionTimer timer;
    private AccountDatabase accountDatabase2;
    private PairedDeviceTable reviewDatabase;
    private AccountDatabaseModel accountModel;
    /**
     * mobile is the text after the last '+' in mobileText; userName5 is the "username" extra and
     * keys both the account lookup and the review id.
     */
    private String age, email, gender, mobile, fullName, symptoms, selectedUserName, userName5, createdTimestamp, reviewDate;
    /**
     * reportPath comes from the health record or the "ecg_file_path" extra; reportUrl is set only
     * when a consultation report is copied in processAndUpload.
     */
    private String requestClass, featureType, reportPath, deviceId, reportUrl;
    private JsonApiRequest userDetails;
    private int onlineDoctorCount;
    private SessionManager prefs;
    private int attemptCount = 0;
    private SimpleDateFormat dateFormat;
    private String logTag = SecondaryUserDetailActivity.class.getSimpleName();
    /**
     * reviewId is built in sendReviewRequest and then read by saveReviewAndGoHome, so the socket
     * request must be sent before the local row is filled.
     */
    private String paymentId = "", reviewId = "";
    private long tickInterval = 1000;
    /**
     * 60 × 1000 ms gives the timer a one-minute total before onFinish runs.
     */
    private long timeoutMillis = 60 * tickInterval;
    /**
     * Stays true until a blob upload succeeds; SlowConnectionTimer.onFinish does nothing once it
     * is false.
     */
    private boolean reviewPending = true;
    /**
     * Defaults to an empty string so the symptoms field is cleared rather than given null when the
     * intent has no "symptoms" extra.
     */
    private String symptomsExtra="";

    /**
     * args[0] must be an Integer count of online doctors; the cast fails for any other type.
     */
    private EventBus.Callback doctorStatusListener = new EventBus.Callback() {
        @Override
        public void call(final Object... args) {

            // Runs on the UI thread because every branch touches views, toasts or dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onlineDoctorCount = (Integer) args[0];
                    // Only a positive count starts the upload, and only when the network is up; a
                    // count of zero or below shows the no-doctors dialog.
                    if (onlineDoctorCount > 0) {
                        if (AppUtils.isNetworkAvailable(SecondaryUserDetailActivity.this)) {
                            processAndUpload();
                        } else {
                            AppUtils.showMessage(ageEdit, SecondaryUserDetailActivity.this, "Please check internet connection");
                        }
                    } else {
                        showNoDoctorsDialog();
                    }
                }
            });

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the VerificationActivity launch from the mobile field; the
        // returned "mobile" extra replaces the shown number.
        if(resultCode == RESULT_OK && requestCode == 3){
            String mobileNum = data.getStringExtra("mobile");
            mobileText.setText(mobileNum);
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_user_data);

        prefs = new SessionManager(this);
        bindViews();
        // A health record id supplies the report path; the "ecg_file_path" extra, checked
        // afterwards, overrides it when both are present.
        if (getIntent().hasExtra("id")) {
            HealthDatabase healthDatabase = new HealthDatabase(this);

            HealthDatabaseModel healthDatabaseModel = healthDatabase.getHealthById(getIntent().getStringExtra("id"));
            reportPath = healthDatabaseModel.reportUrl;
            System.out.println("this is report url " + healthDatabaseModel.reportUrl);
        }
        if (getIntent().hasExtra("ecg_file_path"))
            reportPath = getIntent().getStringExtra("ecg_file_path");
        if (getIntent().hasExtra("symptoms"))
            symptomsExtra = getIntent().getStringExtra("symptoms");

        // A non-empty "selected" preference wins; otherwise the header user name is used as the
        // patient id for uploads.
        if (!prefs.getString("selected").isEmpty()) {
            selectedUserName = prefs.getString("selected");
        } else {
            selectedUserName = prefs.getString("header user name");
        }
        userName5 = getIntent().getStringExtra("username");
        requestClass = getIntent().getStringExtra("class");
        reviewDate = getIntent().getStringExtra("date");
        featureType = getIntent().getStringExtra("featureType");
        if (getIntent().hasExtra("deviceId"))
            deviceId = getIntent().getStringExtra("deviceId");

        accountDatabase2 = new AccountDatabase(this);
        reviewDatabase = new PairedDeviceTable(this);
        userDetails = new JsonApiRequest();
        // If loadAccount returns null, reading its name throws here and is caught, leaving
        // userDetails null and fullName null; populateFromDetails then skips prefilling and
        // uploadReport sends no name part.
        try {
            userDetails = loadAccount(userName5);
            fullName = userDetails.data.attributes.name + " " + userDetails.data.attributes.lastname;
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new SlowConnectionTimer(timeoutMillis, tickInterval);

        // Captures the moment the screen opened, for example "2024-01-05 14:03:09" style text; it
        // becomes createdTS in the socket request and reviewTime in the local row.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        createdTimestamp = dateFormat.format(new Date());
        // Starts as male; the radio listener below rewrites it only when the checked button
        // changes after the listener is set.
        gender = getString(R.string.male);
        populateFromDetails();
        symptomsEdit.setText(symptomsExtra);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.female) {
                    gender = getString(R.string.female);
                } else if (checkedId == R.id.male) {
                    gender = getString(R.string.male);
                }
            }
        });

        // Opens number verification with request code 3; a disabled mobile field (see
        // populateFromDetails) does not deliver this click.
        mobileText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SecondaryUserDetailActivity.this, VerificationActivity.class);
                intent.putExtra("isSecondaryDetailActivity",true);
                startActivityForResult(intent, 3);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastIndexOf returns -1 when there is no '+', so the +1 makes the substring start
                // at 0 and keeps the whole text; "+919876543210" gives "919876543210".
                mobile = mobileText.getText().toString().substring(mobileText.getText().toString().lastIndexOf("+")+1, mobileText.getText().toString().length());
                validateAndSubmit();
            }
        });
    }

    /**
     * Ignores both arguments and closes the screen; used as the review-limit dialog's button
     * handler.
     */
    private void closeOnDismiss(DialogInterface dialog, int whichButton) {
        finish();
    }

    /**
     * Checks fields in order and shows a toast for the first one that fails; only when all pass
     * and the network is up does it call uploadReport.
     */
    private void validateAndSubmit() {
        age = ageEdit.getText().toString();
        // A non-numeric age leaves ageNum at 0, so "abc" is reported as "Age cannot be 0", as is
        // any negative number.
        int ageNum = 0;
        try {
            ageNum = Integer.parseInt(age);
        } catch (Exception e) {
            e.printStackTrace();
        }


        email = emailEdit.getText().toString();
        // Recomputes mobile the same way as the OK handler so a retry from the slow-connection
        // dialog also reads the current text.
        mobile = mobileText.getText().toString().substring(mobileText.getText().toString().lastIndexOf("+")+1, mobileText.getText().toString().length());
        symptoms = symptomsEdit.getText().toString();
        if (age.equals("")) {
            Toast.makeText(this, "Please specify Patient's age", Toast.LENGTH_SHORT).show();
        } else if (ageNum <= 0) {
            Toast.makeText(this, "Age cannot be 0", Toast.LENGTH_SHORT).show();
        } else if (email.equals("")) {
            Toast.makeText(this, "Please specify email address", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isValidEmail(email)) {
            Toast.makeText(this, "Please specify email address in correct format", Toast.LENGTH_SHORT).show();
        } else if (mobile.equals("")) {
            Toast.makeText(this, "Please specify mobile number", Toast.LENGTH_SHORT).show();
        } else if (!(age.equals("") || email.equals("") || mobile.equals(""))) {

            if (AppUtils.isNetworkAvailable(this)) {
                uploadReport();
            } else {
                AppUtils.showMessage(ageEdit, this, "Please check internet connection");
            }

        }
    }

    /**
     * The health record is re-read here, so with an "id" extra its path replaces any
     * "ecg_file_path" value set in onCreate.
     */
    public void processAndUpload() {
        if (getIntent().hasExtra("id")) {
            HealthDatabase healthDatabase = new HealthDatabase(this);

            HealthDatabaseModel healthDatabaseModel = healthDatabase.getHealthById(getIntent().getStringExtra("id"));
            reportPath = healthDatabaseModel.reportUrl;
        }
        File reportFile = new File(reportPath);
        // Strips the extension: "ecg report.pdf" gives "ecg report", later sent as "ecgreport"; a
        // name with no dot makes lastIndexOf -1 and substring throws.
        String filePrefix = reportFile.getName().substring(0, reportFile.getName().lastIndexOf("."));
        String filePath = reportFile.getAbsolutePath();
        // Non-PDF files are treated as images and compressed; compressImage returns a cache path,
        // or the original path when it cannot decode or write.
        if (!reportFile.getName().endsWith(".pdf")) {
            filePath = compressImage(this, reportFile.getAbsolutePath(), reportFile.getName());
        }
        reportFile = new File(filePath);
        long fileSize = reportFile.length();
        // 5242880 bytes is 5 × 1024 × 1024; the limit is checked on the file after compression.
        long maxSize = 5242880;
        if (fileSize > maxSize) {
            AppUtils.showMessage(ageEdit, this, "File size should be less than 5 mb");
            return;
        }
        try {
            // For consultations the report is copied into a per-user EcgReview folder under the
            // app's external files; reportUrl holds that copy's path for the local review row, or
            // null if the source is missing.
            if (requestClass.equalsIgnoreCase("consultation")) {

                File file = new File(getExternalFilesDir("sanket"), "random");

                File path = new File(getExternalFilesDir("sanket") + File.separator + "SanketEcgReview" + File.separator + prefs.getString("header user name") + File.separator + "EcgReview");
                if (!path.exists()) {
                    path.mkdirs();
                }
                reportUrl = copyFile(reportFile, new File(path, reportFile.getName()));


            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opening the PDF and extracting page 1 runs before the upload, so an unreadable file
        // throws IOException and is reported as corrupted instead of being uploaded.
        if (filePath.endsWith(".pdf")) {
            try {
                PdfReader reader = new PdfReader(filePath);
                String text = new PdfTextExtractor(reader).getTextFromPage(1);
                System.out.println(text);

                // Uploads under the file-name prefix with all whitespace removed; a false result
                // leaves reviewPending true and does nothing further.
                BlobUploader.uploadFileKeepExtension(this, filePath, filePrefix.replaceAll("\\s+", ""), selectedUserName, new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        // With a device id, a device whose reviewCount is above zero gets the
                        // socket review and local record; otherwise the report is posted through
                        // uploadReport.
                        if ((Boolean) result) {
                            reviewPending = false;
                            DeviceInfo deviceInfo = null;
                            try {
                                if (deviceId != null && !deviceId.isEmpty()) {
                                    deviceInfo = AppUtils.getDeviceInfo(SecondaryUserDetailActivity.this, deviceId);
                                    // devices with reviews left skip the report upload
                                    if (deviceInfo.reviewCount > 0) {
                                        saveReviewAndGoHome();
                                    } else {
                                        uploadReport();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // deviceInfo is still null when there is no device id or when
                            // getDeviceInfo threw, and both cases fall back to uploadReport.
                            if (deviceInfo == null) {
                                uploadReport();
                            }

                        }

                    }
                });
            } catch (IOException e) {
                Toast.makeText(this, "Corrupted File, Cannot be uploaded.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            // Image reports are charged first: after a successful blob upload the Razorpay
            // checkout is preloaded and payment starts, and uploadReport runs only from
            // onPaymentSuccess.
            BlobUploader.uploadFileKeepExtension(this, filePath, filePrefix.replaceAll("\\s+", ""), selectedUserName, new ResultCallback2() {
                @Override
                public void onResult(Object result) {
                    if ((Boolean) result) {
                        reviewPending = false;
                        Checkout.preload(getApplicationContext());
                        PaymentLauncher.startPayment(SecondaryUserDetailActivity.this, email, mobile, "ECG Review Charges", "17500");
                    } else {
                        AppUtils.showMessage(mobileText, SecondaryUserDetailActivity.this, "Something went wrong. Please retry.");
                    }
                }
            });

        }
    }

    /**
     * Decodes twice: first only bounds, then pixels at a power-of-two sample size; used when a
     * file path cannot be decoded directly.
     */
    public Bitmap decodeScaledBitmap(Context context, Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
        }


        int scaleWidth = 1024;
        int scaleHeight = 1024;
        int scale = 1;
        int w = opts.outWidth;
        int h = opts.outHeight;
        // Halves while either side is 1024 or more; 3000×2000 goes to 1500×1000, then 750×500,
        // giving a scale of 4. A failed bounds decode leaves -1 sizes, so the scale stays 1.
        while (w >= scaleWidth || h >= scaleHeight) {
            w /= 2;
            h /= 2;
            scale *= 2;
        }

        opts = new BitmapFactory.Options();
        opts.inSampleSize = scale;

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Decodes the image at roughly 800×800 or larger, lowers JPEG quality until it encodes under 1
     * MB, and writes it to the cache directory under the original name; any decode or write
     * failure returns the original path.
     */
    public String compressImage(Context context, String imageUri, String imageName) {
        String filePath = imageUri;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, 800, 800);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
            // A null direct decode retries through the FileProvider content URI using
            // decodeScaledBitmap's 1024-based sampling.
            if (bmp == null) {
                bmp = decodeScaledBitmap(context, FileProvider.getUriForFile(
                        this,
                        "com.ixviza.sanket.provider",
                        new File(filePath)));
            }
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        if (bmp == null) {
            return filePath;
        }

        // Quality drops by 5 after every encode, including the one that fits, so the file is
        // written 5 below the passing value: 800 KB at 100 ends the loop and the file is written
        // at 95. Below 0 the encoder rejects the quality.
        boolean isbreak = true;
        int quality = 100;

        // lower the JPEG quality until the encoded image is under 1 MB
        do {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byteFormat = stream.toByteArray();

            long imgSizeinKB = byteFormat.length;
            quality = quality - 5;
            if (imgSizeinKB < (1048576)) {
                isbreak = false;

            }

        } while (isbreak);


        // The name keeps its original extension even though the content is JPEG; a false compress
        // result or any exception returns the original path.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), imageName))) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return filePath;
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }

        return context.getCacheDir() + File.separator + imageName;
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it stay above the request, so
     * the decoded image is never smaller than the requested size; 3200×2400 for 800×800 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * Sends the review to the server as a "send review" socket event; it reads userDetails,
     * symptoms, email, mobile, age and gender, so onCreate and validateAndSubmit must have filled
     * them.
     */
    private void sendReviewRequest() {

        try {
            File uploadedFile = new File(reportPath);
            JSONObject reviewData = new JSONObject();
            reviewData.put("name", userDetails.data.attributes.name);
            reviewData.put("p_id", selectedUserName);
            reviewData.put("type", "patient");
            reviewData.put("createdTS", createdTimestamp);
            // The review id is the formatted review date with all whitespace removed followed by
            // userName5.
            reviewId = AppUtils.formatDate(reviewDate, "yyyy-MM-ddhh:mm a").replaceAll("\\s+","") + userName5;
            reviewData.put("reviewId", reviewId);
            // An empty symptoms field is sent as "In report".
            if (!symptoms.isEmpty()) {
                reviewData.put("symptoms", symptoms);
            } else
                reviewData.put("symptoms", "In report");

            reviewData.put("email", email);
            reviewData.put("contact", mobile);
            reviewData.put("age", age);
            reviewData.put("gender", gender);
            reviewData.put("attachment", uploadedFile.getName().replaceAll("\\s+",""));
            SocketManager.socket.emit("send review", reviewData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a network it sends the socket request and then inserts a local review row with status
     * "1"; without one it only shows a toast. Either way it then opens the dashboard.
     */
    private void saveReviewAndGoHome() {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                // Must run before the row is filled because it assigns reviewId, which the row
                // copies.
                sendReviewRequest();
                ReviewTable reviewTable = new ReviewTable(getApplicationContext());
                ReviewDatabaseModel reviewDatabaseModel = new ReviewDatabaseModel();
                reviewDatabaseModel.pUserName = selectedUserName;
                reviewDatabaseModel.timeStamp = AppUtils.formatDate(reviewDate, "yyyy-MM-ddhh:mma");
                reviewDatabaseModel.userName = userName5;
                reviewDatabaseModel.reviewId = reviewId;
                reviewDatabaseModel.healthType = "ecg";
                reviewDatabaseModel.reviewStatus = "1";
                reviewDatabaseModel.comment = "";
                reviewDatabaseModel.reviewTime = createdTimestamp;
                reviewDatabaseModel.ecgTitle = featureType;
                // reportUrl exists only after a consultation copy; otherwise the row stores an
                // empty string.
                if (reportUrl != null) {
                    reviewDatabaseModel.reportUrl = reportUrl ;
                } else
                    reviewDatabaseModel.reportUrl = "";
                reviewDatabaseModel.type = "review";

                reviewTable.insertReview(reviewDatabaseModel);

            } else {
                Toast.makeText(this, "Something went wrong. Please contact customer care.", Toast.LENGTH_LONG).show();
            }

            System.out.println("Comesssssss 33");
            Intent dashBoadIntent = new Intent(this, DashBordActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the task and removes the
            // activities above it.
            dashBoadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(dashBoadIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the Razorpay error code and message; any exception while showing the toast is ignored.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Payment failed: " + i + " " + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the payment id and then posts the report for review.
     */
    @Override
    public void onPaymentSuccess(String s) {
        paymentId = s;
        uploadReport();
    }


    /**
     * Copies the whole source through file channels, overwriting dst, and returns its absolute
     * path, or null when the source does not exist.
     */
    private String copyFile(File src, File dst) throws IOException {
        if (!src.exists()) return null;
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        if (outChannel != null && inChannel != null)
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        if (inChannel != null)
            inChannel.close();
        if (outChannel != null)
            outChannel.close();

        return dst.getAbsolutePath();
    }

    /**
     * Reads the stored account and parses its JSON with Gson; returns null when no JSON is stored
     * or when it is malformed.
     */
    private JsonApiRequest loadAccount(String userName) {
        AccountDatabaseModel accountDatabaseModel = accountDatabase2.getAccount(userName);
        accountModel = new AccountDatabaseModel();
        if (accountDatabaseModel.accountJsonData != null) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(accountDatabaseModel.accountJsonData, JsonApiRequest.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Prefills from the account and disables fields that the account fixes; nothing changes when
     * userDetails is null.
     */
    private void populateFromDetails() {
        if (userDetails != null) {
            if (userDetails.data.attributes.dob != null && !userDetails.data.attributes.dob.isEmpty())
                try {
                    String age = AppUtils.calculateAge(userDetails.data.attributes.dob);
                    ageEdit.setText(age);
                    // A positive computed age is locked in; zero or less clears the field so the
                    // user must type it.
                    if (Integer.parseInt(age) > 0) {
                        ageEdit.setEnabled(false);
                    } else
                        ageEdit.setText("");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            if (userDetails.data.attributes.gender != null && !userDetails.data.attributes.gender.isEmpty()) {
                // Only the exact value "Male" selects the male button; any other non-empty value
                // selects female, and both buttons stay enabled.
                if (userDetails.data.attributes.gender.equals("Male")) {
                    maleRadio.setChecked(true);
                    maleRadio.setEnabled(true);
                    femaleRadio.setEnabled(true);
                } else {
                    femaleRadio.setChecked(true);
                    femaleRadio.setEnabled(true);
                    maleRadio.setEnabled(true);
                }
            }
            if (userDetails.data.attributes.email != null && !userDetails.data.attributes.email.isEmpty()) {
                emailEdit.setText(userDetails.data.attributes.email);
                emailEdit.setEnabled(false);
            }
            // A stored number is shown as country code followed by number and locked, which also
            // stops the verification tap.
            if (userDetails.data.attributes.mobile != 0 && userDetails.data.attributes.countrycode != null) {
                mobileText.setText(userDetails.data.attributes.countrycode + userDetails.data.attributes.mobile);
                mobileText.setEnabled(false);
            }
        }
    }

    /**
     * Sizes the dialog window to 200 by 250 pixels before showing it; the user can dismiss it.
     */
    public void showNoDoctorsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No doctors are online");
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.getWindow().setLayout(200, 250);
        dialog.show();
    }

    /**
     * Cannot be dismissed by back or outside taps; "Okay" closes the screen. Shown for any
     * unsuccessful HTTP status from the review upload.
     */
    private void showReviewLimitDialog() {

        new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_OutlinedButton)
                .setTitle("Doctor Review Count Finished")
                .setMessage("Your doctor review count has been finished. \n  Kindly contact to customer support.")
                .setCancelable(false)
                .setPositiveButton("Okay", (dialog, which) -> {
                    closeOnDismiss(dialog, which);
                })
                .create()
                .show();
    }

    /**
     * Shows a progress dialog and posts the form fields and report file as multipart; the text
     * parts read fields filled by validateAndSubmit.
     */
    private void uploadReport() {
        AppUtils.showProgressDialog(this, "Uploading File for review");
        ReviewService reviewService = LoggingApiClient.getClient().create(ReviewService.class);

        MediaType formType = MultipartBody.FORM;

        RequestBody userNamePart = RequestBody.create(formType, selectedUserName);
        // The name, heart-patient and device id parts are passed as null when their source is
        // missing.
        RequestBody fullNamePart = fullName != null ? RequestBody.create(formType, fullName) : null;
        RequestBody emailPart = RequestBody.create(formType, email);
        RequestBody genderPart = RequestBody.create(formType, gender);
        RequestBody agePart = RequestBody.create(formType, age);
        RequestBody contactPart = RequestBody.create(formType, mobile);
        RequestBody symptomsPart = RequestBody.create(formType, symptoms);
        RequestBody isHeartPatientPart = userDetails != null ? RequestBody.create(formType,String.valueOf(userDetails.data.attributes.isHeartPatient)) : null;
        RequestBody deviceId_Part = deviceId != null ? RequestBody.create(formType,deviceId) : null;


        // The file part, named "files", is read from reportPath, not from the compressed copy made
        // by processAndUpload.
        File file = new File(reportPath);
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody requestFile = RequestBody.create(mediaType, file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        Call<UploadResponse> reviewCall = reviewService.createReview(
                userNamePart,
                fullNamePart,
                emailPart,
                genderPart,
                agePart,
                contactPart,
                symptomsPart,
                filePart,isHeartPatientPart,deviceId_Part);

        // Runs asynchronously; both outcomes dismiss the shared progress dialog before acting.
        reviewCall.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                System.out.println("File upload failed: " + t.getMessage());

                if (AppUtils.progressDialog.isShowing())
                    AppUtils.progressDialog.dismiss();
                AppUtils.showMessage(backButton, SecondaryUserDetailActivity.this, "Something went wrong. Please retry.");


            }

            @Override
            public void onResponse(@NonNull Call<UploadResponse> call, @NonNull Response<UploadResponse> response) {
                Log.e("Response", "response --: " + response.body());

                if (AppUtils.progressDialog.isShowing())
                    AppUtils.progressDialog.dismiss();

                // A successful status with a report id returns to the dashboard and finishes; a
                // null report id keeps the user here to retry; any other status shows the
                // review-limit dialog.
                if (response.isSuccessful()) {
                    UploadResponse uploadResponse = response.body();
                    System.out.println("File uploaded successfully: " + uploadResponse);

                    if (uploadResponse.getData().getReportId() != null) {
                        Toast.makeText(getApplicationContext(), "Report sent for review successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SecondaryUserDetailActivity.this, DashBordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showMessage(backButton, getApplicationContext(), "Report uploaded but review not sent. Please try again");
                    }
                } else {

                    showReviewLimitDialog();
                }
            }

        });

    }

    /**
     * Timer for a slow upload: ticks do nothing, and when it finishes with the review still
     * pending it offers a retry.
     */
    private class SlowConnectionTimer extends CountDownTimer {

        public SlowConnectionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Stops listening for doctor-count updates and cancels a running blob upload task
            // before asking; "Retry" goes back through validateAndSubmit and "Not now" only closes
            // the dialog.
            if (reviewPending) {
                SocketManager.socket.off("update active doctors");

                AsyncTask uploadTask = BlobUploader.extensionUploadTask;
                if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    BlobUploader.extensionUploadTask.cancel(true);
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecondaryUserDetailActivity.this);
                alertDialog.setMessage("Slow Internet connection found");
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        validateAndSubmit();
                    }
                });
                alertDialog.setNegativeButton("Not now", null);
                alertDialog.show();
            }
        }
    }

    /**
     * Looks up every view and sets its typeface; onCreate calls it before populateFromDetails and
     * the listeners, which all use these views.
     */
    private void bindViews() {
        ageEdit = findViewById(R.id.edit_age);
        ageEdit.setTypeface(AppUtils.getRegularTypeface(this));
        emailEdit = findViewById(R.id.edit_email);
        emailEdit.setTypeface(AppUtils.getRegularTypeface(this));
        symptomsEdit = findViewById(R.id.edit_symptoms);
        symptomsEdit.setTypeface(AppUtils.getRegularTypeface(this));
        mobileText = findViewById(R.id.edit_mobile);
        mobileText.setTypeface(AppUtils.getRegularTypeface(this));
        TextView reportTitle = findViewById(R.id.text_title_report);
        reportTitle.setTypeface(AppUtils.getTitleTypeface(this));
        backButton = findViewById(R.id.button_history_detail_back);
        backButton.setTypeface(AppUtils.getRegularTypeface(this));
        okButton = findViewById(R.id.button_ok);
        okButton.setTypeface(AppUtils.getRegularTypeface(this));
        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setTypeface(AppUtils.getRegularTypeface(this));
        genderGroup = findViewById(R.id.myRadioGroup);
        maleRadio = findViewById(R.id.male);
        maleRadio.setTypeface(AppUtils.getRegularTypeface(this));
        femaleRadio = findViewById(R.id.female);
        femaleRadio.setTypeface(AppUtils.getRegularTypeface(this));
        TextView ageLabel = findViewById(R.id.text_age);
        ageLabel.setTypeface(AppUtils.getRegularTypeface(this));
        TextView emailLabel = findViewById(R.id.text_email);
        emailLabel.setTypeface(AppUtils.getRegularTypeface(this));
        TextView mobileLabel = findViewById(R.id.text_mobile);
        mobileLabel.setTypeface(AppUtils.getRegularTypeface(this));
        TextView genderLabel = findViewById(R.id.text_gender);
        genderLabel.setTypeface(AppUtils.getRegularTypeface(this));
    }
}
