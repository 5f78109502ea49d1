/*
 * Requests an OTP for a phone number with a country code from a picker, then hands the server's
 * reply to OtpPhoneLoginActivity. bindViews must run before setupListeners, which attaches
 * handlers to the bound buttons. Each tap on the request button shows a blocking dialog, checks
 * the number's length, parses it to a Long and posts it with the country code through the
 * long-timeout Retrofit client. On a 2xx reply it forwards the returned username, password,
 * new-user flag and mobile, together with the entered country code and number, then finishes.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.OtpPostModel;
import com.ixviza.sanket.model.OtpResponseModel;
import com.ixviza.sanket.webApi.LongTimeoutRetrofitClient;
import com.hbb20.CountryCodePicker;

import callback.ResultCallback2;

import api.ApiService;

import app.util.AppUtils;

public class ForgotPasswordOtpActivity extends AppCompatActivity {

    AppCompatButton requestOtpButton;
    EditText phoneNumberEditText;
    AppCompatButton backButton;
    ProgressBar progressBar;
    CountryCodePicker countryCodePicker;
    /**
     * Stored in fields on each tap so the asynchronous callback can put the same values into the
     * next Intent.
     */
    String mobileNumber;
    String countryCode;


    private void setupListeners() {
        requestOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordOtpActivity.this);
                progressDialog.setMessage("Please wait....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                mobileNumber = phoneNumberEditText.getText().toString();
                countryCode = countryCodePicker.getSelectedCountryCode();
                System.out.println("this is country code  " + countryCode);

                // Accepts 9 to 12 characters: "9876543210" (10) passes, while "98765432" (8) shows
                // the alert below. Only the length is checked; the text is then parsed as a Long
                // for the mobile field.
                if (mobileNumber.length() >= 9 && mobileNumber.length() <= 12){
                    System.out.println("this is mobile number  " + mobileNumber);

                        Long phone;
                        phone = Long.parseLong(mobileNumber);
                        System.out.println("this is phone number  " + phone);

                        OtpPostModel otpPostModel = new OtpPostModel();
                        otpPostModel.setMobile(phone);
                        otpPostModel.setCountry(countryCode);

                        LongTimeoutRetrofitClient.getClient(ForgotPasswordOtpActivity.this).

                                create(ApiService.class).sendLoginOtp(otpPostModel).enqueue(new Callback<OtpResponseModel>() {
                            @Override
                            public void onFailure(Call<OtpResponseModel> call, Throwable t) {
                                progressDialog.dismiss();
                                AppUtils.showAlertDialog(ForgotPasswordOtpActivity.this, "Alert !", "Please check your internet connection.", true, true, "Okay", " ", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object result) {
                                        if ((Boolean) result) {
                                            AppUtils.progressDialog.cancel();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call<OtpResponseModel> call, Response<OtpResponseModel> response) {
                                // Any 2xx response moves on; every other code shows a fixed alert
                                // with no callback.
                                if (response.isSuccessful()) {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), OtpPhoneLoginActivity.class);
                                    intent.putExtra("username", response.body().getUsername());
                                    intent.putExtra("password", response.body().getPassword());
                                    intent.putExtra("newuser", response.body().getNewUser());
                                    intent.putExtra("number", response.body().getMobile());
                                    intent.putExtra("country_code",countryCode);
                                    intent.putExtra("phone_number",mobileNumber);
                                    startActivity(intent);
                                    // Finishing removes this screen, so Back from the login screen
                                    // skips it.
                                    finish();
                                } else {
                                    progressDialog.dismiss();
                                    AppUtils.showAlertDialog(ForgotPasswordOtpActivity.this, "Alert !", "Unable to send OTP. Please try again.", true, true, "Okay", " ", null);
                                }

                            }
                        });
                    }
                    else {
                        progressDialog.dismiss();
                        AppUtils.showAlertDialog(ForgotPasswordOtpActivity.this, "Alert !", "Please provide correct mobile number for OTP", true, true, "Okay", " ", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                if ((Boolean) result) {
                                    AppUtils.progressDialog.cancel();
                                }
                            }
                        });
                    }

                }

        });

        // The back button only closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    private void bindViews() {

        countryCodePicker = findViewById(R.id.countryCode);
        phoneNumberEditText = findViewById(R.id.phoneNumber);
        requestOtpButton = findViewById(R.id.requestOTP);
        backButton = findViewById(R.id.backHist);
        progressBar = findViewById(R.id.progressBarOtp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);

        bindViews();
        setupListeners();

    }
}
