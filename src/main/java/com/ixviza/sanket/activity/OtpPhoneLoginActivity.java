/*
 * Verifies a six-digit one-time code, then signs the user in and caches their account on the
 * device. The code is typed into six single-character boxes, or filled from an SMS the user lets
 * the app read. On verify, the boxes are joined and posted through the long-timeout client. A 2xx
 * reply whose body code is 200 or 201 supplies a username and password, which go into the userName
 * and password fields before loginWithCredentials reads them. That login stores the credentials in
 * SessionManager, writes account, follow and secondary-account rows locally, then opens the
 * dashboard and finishes. registerUser ends in the same login, using the mobile number as both
 * credentials.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.VerifyOtpPostModel;
import com.ixviza.sanket.model.VerifyOtpResponseModel;
import com.ixviza.sanket.webApi.LongTimeoutRetrofitClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.FollowDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callback.ResultCallback2;

import app.util.AppUtils;
import app.util.SmsConsentReceiver;
import app.util.RecordKeys;
import util.SessionManager;

import api.ApiClient;
import api.ApiService;
import api.AuthApiClient;

public class OtpPhoneLoginActivity extends AppCompatActivity {
    /**
     * Holds the saved login credentials and the flags written after a successful account fetch.
     */
    private SessionManager sessionPrefs;
    /**
     * Filled first from the launching intent, then overwritten with the OTP reply's credentials or
     * the mobile number just before each loginWithCredentials call. That method reads these fields
     * when it runs, not parameters.
     */
    String userName, password, newUserFlag;
    /**
     * Read with a fixed fallback in onCreate, so it is never null here even when the extra is
     * missing.
     */
    Long mobileNumber;
    String phoneNumber, countryCode;
    /**
     * Each box holds one character; the watchers in setupOtpWatchers move focus between them in
     * this order.
     */
    EditText otpDigitBox1, otpDigitBox2, otpDigitBox3, otpDigitBox4, otpDigitBox5, otpDigitBox6;
    /**
     * Refilled from the boxes on every verify click and only used to build the joined code.
     */
    String otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    Button verifyButton;
    AppCompatButton backButton;

    private TextView verificationText;
    FollowDatabase followDatabase;
    FFDatabaseModel followModel;
    SharedPreferences sharedPrefs;

    /**
     * Filled by the caller before registerUser runs; its 201 branch inserts this instance into the
     * account database.
     */
    AccountDatabaseModel accountModel;
    AccountDatabase accountDatabase;


    /**
     * Posts the request through the primary service's createAccount call and reacts only to HTTP
     * 201 and 409. Every other status, and any transport failure, is only printed and leaves the
     * screen as it is.
     */
    private void registerUser(final JsonApiRequest requestbody) {
        System.out.println("else condi 5");
        Call<JsonApiResponse> call = ApiClient.getInstance(getApplicationContext()).getPrimaryService().createAccount(requestbody);
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                switch (response.code()) {
                    case 201: //Response Code is Created (Registration)
                    {
                        System.out.println("else condi 3");
                        if (response.body() != null) {
                            if (response.body() != null) {
                                // Inserts the prepared account row only when the reply's data
                                // parsed as a map. The login below still runs even when it did
                                // not.
                                if (response.body().data instanceof HashMap) {
                                    accountDatabase.insertAccount(accountModel);
                                }

                                if (getApplicationContext() != null) {
                                    // Uses the mobile number as both username and password, the
                                    // same values the registration body carries. For example,
                                    // 9876543210 gives "9876543210" for both.
                                    userName = mobileNumber.toString();
                                    password = mobileNumber.toString();
                                    loginWithCredentials();
                                }
                            }
                        }
                    }
                    break;
                    case 400:
                        break;
                    case 409: {
                        // Account already exists: log in after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userName = mobileNumber.toString();
                                password = mobileNumber.toString();
                                loginWithCredentials();
                            }
                        }, 3000);
                    }
                    break;
                    case 203:
                        break;
                    case 204:
                        break;
                    case 401:
                        break;
                    case 408:  // Request Timeout
                        break;
                    default:
                        break;
                }

            }
        });


    }


    /**
     * Builds a client from the current userName and password fields and fetches the account named
     * userName. Only HTTP 200 with non-null data continues, and every other status is ignored.
     * Callers must set both fields before calling.
     */
    private void loginWithCredentials() {
        Call<JsonApiResponse> call = AuthApiClient.getInstance(getApplicationContext(), userName, password).getService().getAccount(userName);

        System.out.println("user >> " + userName);

        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                System.out.println("inside api");
                switch (response.code()) {
                    case 200: //Response Code is Ok
                    {
                        System.out.println("inside api");
                        if (response.body() != null) {
                            if (response.body().data != null) {
                                try {
                                    // These are saved first, so they stay stored even if a later
                                    // step in this block throws.
                                    sessionPrefs.setString("header user name", userName);
                                    sessionPrefs.setString("header user password", password);
                                    sessionPrefs.setBoolean("ecg_filter_status", true);


                                    // The data field arrives as an untyped object. It is turned
                                    // into a JSON tree and back to get a typed DataBody.
                                    DataBody db = new Gson().fromJson((new Gson()).toJsonTree(response.body().data).toString(), DataBody.class);
                                    // Stores the whole reply as JSON text on the account row, both
                                    // when updating and when inserting.
                                    String tempJson = (new Gson()).toJsonTree(response.body()).toString();
                                    // This local variable shadows the field of the same name.
                                    // Finding a stored row with a username chooses the update
                                    // path; otherwise a new row is inserted.
                                    AccountDatabaseModel accountModel = accountDatabase.getAccount(userName);
                                    // The stored mobile key is the country code followed by the
                                    // number. For example, "+91" and 9876543210 give
                                    // "+919876543210".
                                    sessionPrefs.setString(RecordKeys.mobileNumKey, (db != null ? db.attributes.countrycode : null) + String.valueOf(db.attributes.mobile));
                                    if (accountModel != null && accountModel.userName != null) {
                                        accountModel.accountJsonData = tempJson;
                                        sessionPrefs.setString(RecordKeys.mobileNumKey, db.attributes.countrycode + String.valueOf(db.attributes.mobile));
                                        // Profile fields are copied only when the data is a Map,
                                        // which is how Gson reads a JSON object into an Object
                                        // field.
                                        if (response.body().data instanceof Map) {
                                            accountModel.name = db.attributes.name;
                                            accountModel.lastname = db.attributes.lastname;
                                            accountModel.accountType = db.attributes.type;
                                            accountModel.dob = db.attributes.dob;
                                            accountModel.email = db.attributes.email;
                                            accountModel.mobileNo = String.valueOf(db.attributes.mobile);
                                            accountModel.image_url = db.attributes.profilePic;
                                            accountDatabase.updateAccount(accountModel);
                                        }
                                    } else {
                                        accountModel = new AccountDatabaseModel();
                                        accountModel.accountJsonData = tempJson;
                                        if (response.body().data instanceof Map) {
                                            accountModel.name = db.attributes.name;
                                            accountModel.lastname = db.attributes.lastname;
                                            accountModel.userName = db.attributes.username;
                                            // The match is case-sensitive, so only exactly
                                            // "Secondary" or "secondary" takes this branch. That
                                            // account is saved locally as "primary", and a flag is
                                            // set that later stops the dashboard from opening. A
                                            // null type throws here, and the catch below ends the
                                            // rest of the steps.
                                            if (db.attributes.type.equals("Secondary") || db.attributes.type.equals("secondary")) {
                                                accountModel.accountType = "primary";
                                                sessionPrefs.setBoolean("secondary_update_status", true);
                                            } else {
                                                accountModel.accountType = db.attributes.type;
                                            }

                                            accountModel.dob = db.attributes.dob;
                                            accountModel.email = db.attributes.email;
                                            accountModel.image_url = db.attributes.profilePic;
                                            accountModel.mobileNo = String.valueOf(db.attributes.mobile);
                                            accountDatabase.insertAccount(accountModel);
                                        }
                                    }

                                    // A follow row, keyed by username, holds the following and
                                    // follower lists as JSON text. One is inserted on each
                                    // successful login.
                                    followModel = new FFDatabaseModel();
                                    followModel.followingJson = (new Gson()).toJsonTree(db.attributes.following).toString();
                                    followModel.followerJson = (new Gson()).toJsonTree(db.attributes.follower).toString();
                                    followModel.userName = db.attributes.username;

                                    followDatabase.insertFollow(followModel);

                                    // A single instance is refilled on every loop pass and handed
                                    // to insertAccount each time. Each pass sets the same fields,
                                    // so no values carry over from the previous secondary.
                                    AccountDatabaseModel accountModel1 = new AccountDatabaseModel();

                                    // Each secondary account from the reply becomes a local row.
                                    // The stored JSON is a request body shaped like a
                                    // secondary-account request, with body type "Secondary",
                                    // attribute type "secondary", and status saved as the string
                                    // "true".
                                    if (db.attributes.secondary.size() > 0) {
                                        for (int i = 0; i < db.attributes.secondary.size(); i++) {
                                            JsonApiRequest requestbody = new JsonApiRequest();
                                            DataBody body = new DataBody();
                                            RequestAttributes attributes1 = new RequestAttributes();
                                            attributes1.name = db.attributes.secondary.get(i).getName();
                                            attributes1.lastname = db.attributes.secondary.get(i).getLastname();
                                            attributes1.username = db.attributes.secondary.get(i).getUsername();
                                            attributes1.password = db.attributes.secondary.get(i).getPassword();
                                            attributes1.type = "secondary";
                                            attributes1.mobile = db.attributes.secondary.get(i).getMobile();
                                            body.type = "Secondary";
                                            body.attributes = attributes1;
                                            requestbody.data = body;

                                            accountModel1.userName = db.attributes.secondary.get(i).getUsername();
                                            accountModel1.name = db.attributes.secondary.get(i).getName();
                                            accountModel1.lastname = db.attributes.secondary.get(i).getLastname();
                                            accountModel1.accountJsonData = (new Gson()).toJsonTree(requestbody).toString();
                                            accountModel1.accountType = "secondary";
                                            accountModel1.status = "true";
                                            accountModel1.mobileNo = String.valueOf(db.attributes.secondary.get(i).getMobile());
                                            accountDatabase.insertAccount(accountModel1);
                                        }
                                    }
                                    if (getApplicationContext() != null) {

                                        // When the secondary flag is true, no dashboard is
                                        // started, but the activity still finishes. This method
                                        // sets the flag and never clears it, so a true value stays
                                        // in effect for later logins.
                                        if (!sessionPrefs.getBoolean("secondary_update_status")) {
                                            startActivity(new Intent(getApplicationContext(), DashBordActivity.class));

                                        }

                                        // finish() does not end the current method, so the topic
                                        // subscription below still runs.
                                        finish();
                                        // Subscribes to a push topic named exactly after the
                                        // username.
                                        FirebaseMessaging.getInstance().subscribeToTopic(userName);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }
                    }
                    break;

                    case 400:
                        break;
                    case 409:
                        break;
                    case 203:
                        break;
                    case 204:
                        break;
                    case 401:
                        break;
                    case 408:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Must run after bindViews, because both click handlers use the bound button and box fields.
     */
    private void setupListeners() {
        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Continues only when all six boxes are non-empty. If any is empty, the alert in
                // the else branch is shown and nothing is sent.
                if (!(otpDigitBox1.getText().toString().isEmpty() || otpDigitBox2.getText().toString().isEmpty() || otpDigitBox3.getText().toString().isEmpty() || otpDigitBox4.getText().toString().isEmpty() || otpDigitBox5.getText().toString().isEmpty() || otpDigitBox6.getText().toString().isEmpty())) {

                    otpDigit1 = otpDigitBox1.getText().toString();
                    otpDigit2 = otpDigitBox2.getText().toString();
                    otpDigit3 = otpDigitBox3.getText().toString();
                    otpDigit4 = otpDigitBox4.getText().toString();
                    otpDigit5 = otpDigitBox5.getText().toString();
                    otpDigit6 = otpDigitBox6.getText().toString();

                    // Joins the boxes in order. For example, "4","8","2","9","1","3" gives
                    // "482913".
                    String userOtp = otpDigit1.concat(otpDigit2).concat(otpDigit3).concat(otpDigit4).concat(otpDigit5).concat(otpDigit6);

                    System.out.println("This is otp " + userOtp);

                    // The request body carries only the joined code.
                    VerifyOtpPostModel verifyOtpBody = new VerifyOtpPostModel();
                    verifyOtpBody.setOtp(userOtp);

                    // A non-cancelable progress dialog blocks input while the request runs. Both
                    // callbacks dismiss it first, before showing anything else.
                    final ProgressDialog progressDialog = new ProgressDialog(OtpPhoneLoginActivity.this);
                    progressDialog.setMessage("Please wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LongTimeoutRetrofitClient.getClient(OtpPhoneLoginActivity.this).create(ApiService.class)
                            .verifyOtp(verifyOtpBody)
                            .enqueue(new Callback<VerifyOtpResponseModel>() {

                                @Override
                                public void onFailure(Call<VerifyOtpResponseModel> call, Throwable t) {
                                    progressDialog.dismiss();
                                    System.out.println("on failure ");
                                    t.printStackTrace();
                                    // When the dialog reports a Boolean true, the shared
                                    // AppUtils.alertDialog is cancelled. The same callback shape
                                    // is used for every alert in this handler.
                                    AppUtils.showAlert(OtpPhoneLoginActivity.this, "Alert !", "Please check your internet connection.", true, true, "Okay", " ", new ResultCallback2() {
                                        @Override
                                        public void onResult(final Object object) {
                                            if ((Boolean) object){
                                                AppUtils.alertDialog.cancel();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call<VerifyOtpResponseModel> call, Response<VerifyOtpResponseModel> response) {
                                    progressDialog.dismiss();
                                    // Two checks apply: HTTP must be 2xx, and the body's own code
                                    // must be 200 or 201. A 2xx reply with any other body code
                                    // shows the invalid-OTP alert.
                                    if (response.isSuccessful()) {
                                        if (response.body().getCode() == 200 || response.body().getCode() == 201) {
                                            if (response.body().getCode() == 200 || response.body().getCode() == 201){
                                                // The server's username and password replace the
                                                // intent values in the fields, and
                                                // loginWithCredentials reads them right after.
                                                userName = response.body().getData().getAttributes().getUsername();
                                                password = response.body().getData().getAttributes().getPassword();

                                                loginWithCredentials();
                                            }else {
                                                System.out.println("else condi ");

                                                JsonApiRequest requestbody = new JsonApiRequest();
                                                DataBody body = new DataBody();
                                                RequestAttributes attributes1 = new RequestAttributes();

                                                attributes1.name = mobileNumber.toString();
                                                attributes1.lastname = " ";
                                                attributes1.username = mobileNumber.toString();
                                                attributes1.countrycode = "+91";
                                                attributes1.mobile = mobileNumber;
                                                attributes1.password = mobileNumber.toString();
                                                attributes1.type = "primary";
                                                body.type = "Primary";
                                                body.attributes = attributes1;

                                                requestbody.data = body;

                                                accountModel.userName = mobileNumber.toString();
                                                accountModel.email = mobileNumber.toString()+"@gmail.com";
                                                accountModel.mobileNo = mobileNumber.toString();
                                                accountModel.name = mobileNumber.toString();
                                                accountModel.lastname = " ";
                                                accountModel.accountType = "primary";
                                                accountModel.accountJsonData = (new Gson()).toJsonTree(requestbody).toString();

                                                SharedPreferences.Editor username = getApplicationContext().getSharedPreferences("NameGetSharedPreference", MODE_PRIVATE).edit();
                                                username.putString("first_name", accountModel.name);
                                                username.putString("email_name", accountModel.email);
                                                username.commit();

                                                String mobile_no=mobileNumber.toString();

                                                SharedPreferences.Editor name = sharedPrefs.edit();
                                                name.putString("name", accountModel.userName);
                                                name.commit();

                                                SharedPreferences pref = getApplicationContext().getSharedPreferences("Device_Id", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = pref.edit();

                                                editor.putString("mobile", mobile_no);
                                                editor.apply();

                                                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                                                    System.out.println("else condi 1");

                                                    System.out.println("this is request "+requestbody);
                                                    registerUser(requestbody);

                                                } else {
                                                    System.out.println("else condi 2");

                                                }
                                            }
                                        } else {
                                            AppUtils.showAlert(OtpPhoneLoginActivity.this, "Alert !", "Please enter a valid OTP.", true, false, "Okay", " ", new ResultCallback2() {
                                                @Override
                                                public void onResult(final Object object) {
                                                    if ((Boolean) object){
                                                        AppUtils.alertDialog.cancel();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (response.code() == 404) {
                                        AppUtils.showAlert(OtpPhoneLoginActivity.this, "Alert !", "Invalid OTP or Expired !!!", true, true, "Okay", " ", new ResultCallback2() {
                                            @Override
                                            public void onResult(final Object object) {
                                                if ((Boolean) object){
                                                    AppUtils.alertDialog.cancel();
                                                }
                                            }
                                        });
                                    } else {
                                        // Any other non-2xx status shows the HTTP reason phrase
                                        // from the response.
                                        AppUtils.showAlert(OtpPhoneLoginActivity.this, "Alert !", response.message(), true, true, "Okay", " ", new ResultCallback2() {
                                            @Override
                                            public void onResult(final Object object) {
                                                if ((Boolean) object){
                                                    AppUtils.alertDialog.cancel();
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                } else {
                    // Same dismissal rule as the other alerts, written as a lambda.
                    AppUtils.showAlert(OtpPhoneLoginActivity.this, "Alert !", "Please enter a valid OTP.", true, true, "Okay", " ", o -> {
                        if ((Boolean) o) {
                            AppUtils.alertDialog.cancel();
                        }
                    });
                }

            }
        });

        // Closes this screen without sending anything.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finds the first standalone run of exactly six digits and spreads it across the boxes. "Your
     * code is 482913." yields 482913, and "OTP:482913" also matches because ':' is not a word
     * character. "1234567" and "abc482913" do not match, because there is no word boundary around
     * six digits. When nothing matches, the boxes are left as they are.
     */
    private void fillOtpFromSms(String message) {
        String otp;
        // Define a regular expression pattern to match a 6-digit number
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");

        // Create a matcher object to search the input string for the pattern
        Matcher matcher = pattern.matcher(message);

        // Find the first occurrence of a 6-digit number
        if (matcher.find()) {
            // Extract the six-digit number
            otp = matcher.group();
            // Briefly shows the extracted code to the user.
            Toast.makeText(getApplicationContext(), "" + otp, Toast.LENGTH_SHORT).show();

            System.out.println("value in  OTP NEEWWWW------------------" + otp);
            // Setting each box fires its watcher, which moves focus forward box by box, so focus
            // ends on the sixth box.
            if (otp.length() == 6) {
                otpDigitBox1.setText(String.valueOf(otp.charAt(0)));
                otpDigitBox2.setText(String.valueOf(otp.charAt(1)));
                otpDigitBox3.setText(String.valueOf(otp.charAt(2)));
                otpDigitBox4.setText(String.valueOf(otp.charAt(3)));
                otpDigitBox5.setText(String.valueOf(otp.charAt(4)));
                otpDigitBox6.setText(String.valueOf(otp.charAt(5)));

            }
        }
    }

    /**
     * Must run before setupListeners and setupOtpWatchers, which use these fields.
     */
    private void bindViews() {
        otpDigitBox1 = findViewById(R.id.inputCode11);
        otpDigitBox2 = findViewById(R.id.inputCode21);
        otpDigitBox3 = findViewById(R.id.inputCode31);
        otpDigitBox4 = findViewById(R.id.inputCode41);
        otpDigitBox5 = findViewById(R.id.inputCode51);
        otpDigitBox6 = findViewById(R.id.inputCode61);
        verifyButton = findViewById(R.id.buttonVerify1);
        backButton = findViewById(R.id.backHistry);
        verificationText = findViewById(R.id.otp_text_verification);
    }

    /**
     * Sets up focus movement across the six boxes. Boxes 2 to 5 move forward when text appears and
     * back when they become empty. Box 1 only moves forward, and box 6 only moves back. Text that
     * is only whitespace counts as empty because of trim. For example, clearing box 3 moves focus
     * to box 2, and clearing box 1 leaves focus where it is.
     */
    private void setupOtpWatchers() {
        otpDigitBox1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first box has no previous box, so an empty value moves nowhere.
                if (!s.toString().trim().isEmpty()) {
                    otpDigitBox2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpDigitBox2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpDigitBox3.requestFocus();
                } else {
                    otpDigitBox1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpDigitBox3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpDigitBox4.requestFocus();
                } else {
                    otpDigitBox2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpDigitBox4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpDigitBox5.requestFocus();
                } else {
                    otpDigitBox3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpDigitBox5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpDigitBox6.requestFocus();
                } else {
                    otpDigitBox4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        otpDigitBox6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no next box, so only clearing it moves focus, back to box 5.
                if (s.toString().trim().isEmpty()) {
                    otpDigitBox5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Asks Play services to watch for one incoming SMS and request user consent. The null argument
     * sets no sender filter, so a message from any sender qualifies.
     */
    private void startSmsConsent() {
        SmsRetrieverClient smsRetrieverClient = SmsRetriever.getClient(this);

        smsRetrieverClient.startSmsUserConsent(null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 200, RESULT_OK and non-null data is parsed. Any other
        // result leaves the boxes for manual entry.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            // Get SMS message content
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            // The message text comes from the SmsRetriever extra and is passed on for six-digit
            // extraction.
            fillOtpFromSms(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, or findViewById has no layout to search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_phone_login);

        Intent intent = getIntent();

        sessionPrefs = new SessionManager(getApplicationContext());

        // This empty model is kept in the field and filled later only on the registration path,
        // just before registerUser inserts it.
        accountModel = new AccountDatabaseModel();
        accountDatabase = new AccountDatabase(getApplicationContext());

        sharedPrefs = getApplicationContext().getSharedPreferences("MyUsersPrefs", MODE_PRIVATE);

        followDatabase = new FollowDatabase(getApplicationContext());

        userName = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        newUserFlag  = intent.getStringExtra("newuser");
        // Falls back to a fixed number when the extra is absent, so later toString calls on it do
        // not fail on null.
        mobileNumber = intent.getLongExtra("number", 1234567890L);
        phoneNumber = intent.getStringExtra("phone_number");
        countryCode = intent.getStringExtra("country_code");

        System.out.println("this is i required  "+userName+"  "+newUserFlag+"  "+mobileNumber);

        // Views are bound before listeners and watchers are attached, because both dereference
        // these fields.
        bindViews();
        setupListeners();
        setupOtpWatchers();

          // Shows the country code and phone number exactly as passed in the intent extras, not
          // the long number read above.
          verificationText.setText("We've sent an OTP to the mobile number \n"+" +"+countryCode+" "+phoneNumber+". Please enter it below to complete verification.");
          verificationText.setGravity(Gravity.CENTER);

        // Starts listening for the SMS after the boxes exist, so a consented message can fill
        // them.
        startSmsConsent();

    }

    /**
     * Created once with this activity, and then registered and unregistered as the screen starts
     * and stops.
     */
    private final SmsConsentReceiver smsConsentReceiver = new SmsConsentReceiver(this);

    @Override
    protected void onStart() {
        super.onStart();
        // Registers in onStart so the receiver is active only while the screen is visible.
        smsConsentReceiver.register();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart. unregisterReceiver throws if the receiver is
        // not currently registered, so the two calls must stay balanced.
        unregisterReceiver(smsConsentReceiver);


    }

}
