/*
 * Runs the OTP check for the forgot-password flow: the user types, or receives by SMS, a six-digit
 * code spread over six single-digit fields, and the code is sent to the server for checking.
 * onCreate wires the views, click handlers and focus-moving text watchers, then asks Google Play
 * services for one-time SMS user consent. A consent result arriving in onActivityResult is parsed
 * by fillOtpFromSms, which fills the six fields. Pressing verify joins the fields, posts the
 * number through Retrofit, and on the exact success message opens NewPasswordEditActivity with the
 * username from the launching intent.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ForgotPassOtpVeriyResponseModel;
import com.ixviza.sanket.model.ForgotPasswordOtpVerificationModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.RecordKeys;
import app.util.AppUtils;
import app.util.SmsConsentReceiver;
import util.SessionManager;

import api.ApiService;

import callback.ResultCallback2;

/**
 * Screen state is the six digit fields plus the username extra, which is carried forward to the
 * password screen after a successful check.
 */
public class OTPVerificationNewActivity extends AppCompatActivity
{

    private EditText otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6;
    private Button verifyButton;
    private TextView phoneNumberText, messageText;
    private ProgressBar progressBar;
    String otpGetting;
    Button backButton;
    SessionManager prefs;

    /**
     * Copies of each field's text, refreshed on every verify press before they are joined into the
     * code.
     */
    String otpDigit1;
    String otpDigit2;
    String otpDigit3;
    String otpDigit4;
    String otpDigit5;
    String otpDigit6;
    String username;

    // Picks the six-digit code out of the SMS and puts one digit into each field.
    private void fillOtpFromSms(String message) {
        // Word boundaries make this match only a standalone run of exactly six digits, so "Code
        // 482913 is valid" yields "482913" while a seven-digit run is not matched at all; only the
        // first match is used.
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String otp = matcher.group();
            Toast.makeText(getApplicationContext(), otp + "", Toast.LENGTH_SHORT).show();
            System.out.println("value in  OTP NEEWWWW------------------" +otp);
            // Each setText below fires that field's text watcher, so focus steps forward as the
            // digits land and rests on the sixth field.
            if (otp.length() == 6) {
                otpInput1.setText(String.valueOf(otp.charAt(0)));
                otpInput2.setText(String.valueOf(otp.charAt(1)));
                otpInput3.setText(String.valueOf(otp.charAt(2)));
                otpInput4.setText(String.valueOf(otp.charAt(3)));
                otpInput5.setText(String.valueOf(otp.charAt(4)));
                otpInput6.setText(String.valueOf(otp.charAt(5)));
            }
        }
    }



    /**
     * Must run right after setContentView and before any other setup, because the listeners and
     * watchers dereference these view fields.
     */
    private void init() {
        otpInput1 = findViewById(R.id.inputCode1);
        otpInput2 = findViewById(R.id.inputCode2);
        otpInput3 = findViewById(R.id.inputCode3);
        otpInput4 = findViewById(R.id.inputCode4);
        otpInput5 = findViewById(R.id.inputCode5);
        otpInput6 = findViewById(R.id.inputCode6);
        verifyButton = findViewById(R.id.buttonVerify);
        backButton = findViewById(R.id.button_history_back);
        progressBar = findViewById(R.id.progressBar);
        phoneNumberText = findViewById(R.id.txt_get_number);
        messageText = findViewById(R.id.text_vieeeew);
        ProgressBar progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Sends nothing unless all six fields are non-empty; otherwise the same "valid OTP" alert as a
     * rejected code is shown.
     */
    private void verifyOtp(View view) {
        if (!otpInput1.getText().toString().isEmpty() && !otpInput2.getText().toString().isEmpty() && !otpInput3.getText().toString().isEmpty() && !otpInput4.getText().toString().isEmpty() && !otpInput5.getText().toString().isEmpty() && !otpInput6.getText().toString().isEmpty()) {
            otpDigit1 = otpInput1.getText().toString();
            otpDigit2 = otpInput2.getText().toString();
            otpDigit3 = otpInput3.getText().toString();
            otpDigit4 = otpInput4.getText().toString();
            otpDigit5 = otpInput5.getText().toString();
            otpDigit6 = otpInput6.getText().toString();
            // Digits are joined in field order, so fields 1 to 6 holding 0,1,2,3,4,5 give the
            // string "012345".
            String otpGeneration=otpDigit1.concat(otpDigit2).concat(otpDigit3).concat(otpDigit4).concat(otpDigit5).concat(otpDigit6);
            // parseInt drops leading zeros, so "012345" becomes 12345 in the request; a non-digit
            // character in any field makes this throw NumberFormatException before any network
            // call.
            int lastOTP= Integer.parseInt(otpGeneration);
            System.out.println("This is otp "+lastOTP);
            ForgotPasswordOtpVerificationModel forgotPasswordOtpVerificationModel = new ForgotPasswordOtpVerificationModel();
            forgotPasswordOtpVerificationModel.setOtp(lastOTP);

            // Non-cancelable so the user cannot act again while the request is pending; each
            // callback below dismisses it first.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();



            ApiService apiService=ApiRetrofitClient.getClient().create(ApiService.class);
            apiService.verifyForgotPasswordOtp(forgotPasswordOtpVerificationModel).enqueue(new Callback<ForgotPassOtpVeriyResponseModel>()
            {
                @Override
                public void onFailure(Call<ForgotPassOtpVeriyResponseModel> call, Throwable t)
                {
                    progressDialog.dismiss();
                    Toast.makeText(OTPVerificationNewActivity.this, "May be Network issue please try sometime Later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ForgotPassOtpVeriyResponseModel> call, Response<ForgotPassOtpVeriyResponseModel> response)
                {
                    progressDialog.dismiss();

                    if (response.body() != null)
                    {
                        System.out.println("This is response "+response.body().getMessage());
                    }
                    // A non-2xx response only dismisses the progress dialog and shows nothing
                    // else.
                    if(response.isSuccessful())
                    {
                        // Navigation depends on this exact server message text; any other message
                        // in a successful response is treated as a wrong code.
                        if(response.body().getMessage().equals("OTP verified successfully :)"))
                        {
                            Intent intent=new Intent(OTPVerificationNewActivity.this,NewPasswordEditActivity.class);
                            intent.putExtra("username",username);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // password screen does not return to OTP entry.
                            finish();
                        }
                        else
                        {

                            // Both dialog results simply close the alert held in
                            // AppUtils.alertDialog so the user can retype the code.
                            AppUtils.showAlertDialog(OTPVerificationNewActivity.this, "Alert !", "Please enter a valid OTP.", true, false, "Okay", "", new ResultCallback2()
                            {
                                @Override
                                public void onResult(Object result)
                                {
                                    if ((boolean) result)
                                    {
                                        AppUtils.alertDialog.cancel();

                                    }
                                    else
                                    {
                                        AppUtils.alertDialog.cancel();
                                    }
                                }
                            });

                        }

                    }

                }
            });


        } else {
            AppUtils.showAlertDialog(OTPVerificationNewActivity.this, "Alert !", "Please enter a valid OTP.", true, false, "Okay", "", new ResultCallback2() {
                @Override
                public void onResult(Object result) {
                    if ((boolean) result) {
                        AppUtils.alertDialog.cancel();
                    } else {
                        AppUtils.alertDialog.cancel();
                    }

                }
            });
        }
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verifyButton.setOnClickListener(this::verifyOtp);
    }

    /**
     * Gives the six fields auto-advance behaviour: typing a non-blank character moves focus to the
     * next field and clearing a field moves it back to the previous one.
     */
    private void addTextWatchers() {
        // The first field only moves forward, since there is no field before it.
        otpInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpInput2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpInput3.requestFocus();
                } else {
                    otpInput1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpInput4.requestFocus();
                } else {
                    otpInput2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpInput5.requestFocus();
                } else {
                    otpInput3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    otpInput6.requestFocus();
                } else {
                    otpInput4.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The last field only moves back when cleared, since there is no field after it.
        otpInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().isEmpty()) {
                    otpInput5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Built with this activity as its context; registered in onStart and removed in onStop, so it
     * listens only while the screen is visible.
     */
    private final SmsConsentReceiver smsConsentReceiver = new SmsConsentReceiver(this);

    @Override
    protected void onStart()
    {
        super.onStart();
        smsConsentReceiver.register();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(smsConsentReceiver);
    }

    /**
     * A null sender phone number asks the SMS Retriever API to accept a consent prompt for a
     * message from any sender.
     */
    private void startSmsConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        client.startSmsUserConsent(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying request code 200 are read as SMS consent results; a declined
        // prompt or missing data leaves the fields untouched.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                fillOtpFromSms(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification_new);
        init();

        setupClickListeners();
        addTextWatchers();
        // The number shown comes from the saved session, while the message text below uses the
        // username extra instead.
        prefs=new SessionManager(getApplicationContext());
        phoneNumberText.setText(prefs.getString(RecordKeys.mobileNumKey));
        otpGetting = getIntent().getStringExtra("otpGetting");
        username = getIntent().getStringExtra("username");
        System.out.println("ValueComes" +username);
        messageText.setText("We've sent an OTP to the mobile number \n"+" "+"+91 "+username + ". " +
                "Please enter it below to complete verification.");
        messageText.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        // Consent is requested last, after the views and listeners are ready to receive a filled
        // code.
        startSmsConsent();


    }

}
