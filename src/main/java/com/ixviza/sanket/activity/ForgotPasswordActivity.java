/*
 * Lets a user ask for a password reset by mobile number, typed into the field bound as
 * usernameEditText. The send button runs validateInput, and if it passes, sendResetRequest posts
 * the number through a no-cache Retrofit client. When the body's status is 200, the screen opens
 * OTPVerificationNewActivity with the entered text and the otp field as extras, then closes
 * itself; otherwise the server's message is shown in an alert. A collapsing app bar shows the
 * title only while fully collapsed.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ForgetPostModel;
import com.ixviza.sanket.model.ForgoPassNew;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import callback.ResultCallback2;

import api.ApiService;

import app.util.AppUtils;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText usernameEditText;
    private EditText phoneEditText;
    private Button sendButton;
    private AppBarLayout appBarLayout;
    private TextView backToLoginText;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    /**
     * Sent unchanged as the "otpGetting" extra to the next screen; nothing in this class assigns
     * it.
     */
    String otp = "123456";


    /**
     * Posts the current text of usernameEditText as the mobile field of ForgetPostModel. The
     * dialog cannot be cancelled, so the user cannot act again until a callback dismisses it; both
     * callbacks dismiss it first.
     */
    private void sendResetRequest(String username) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        ForgetPostModel forgetPostModel = new ForgetPostModel();
        String number = usernameEditText.getText().toString();
        ForgoPassNew forgoPassNew = new ForgoPassNew();
        forgetPostModel.setMobile(number);


        ApiService apiService = ApiRetrofitClient.getNoCacheClient(this).create(ApiService.class);
        // This authorization value and the no-cache header are passed as the first two arguments
        // of resetForgotPassword, ahead of the body.
        String base = "Basic c2hpdmFtQGFnYXRzYS5jb206c2hpdmFt";
        String cacheControl = "no-cache";


        Call<ForgoPassNew> call = apiService.resetForgotPassword(base, cacheControl, forgetPostModel);
        call.enqueue(new Callback<ForgoPassNew>() {
            @Override
            public void onFailure(Call<ForgoPassNew> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(ForgotPasswordActivity.this, "Unable to send request. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ForgoPassNew> call, Response<ForgoPassNew> response) {
                progressDialog.dismiss();
                // Only a 2xx response is examined; the status field inside the body then decides
                // between moving on and showing the body's message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {

                        Intent secondIntent = new Intent(ForgotPasswordActivity.this, OTPVerificationNewActivity.class);
                        secondIntent.putExtra("username", usernameEditText.getText().toString());
                        secondIntent.putExtra("otpGetting", otp);
                        startActivity(secondIntent);
                        // finish removes this screen from the back stack, so Back on the OTP
                        // screen does not return here.
                        finish();

                    } else {
                        // When the alert reports true, the callback cancels the shared
                        // AppUtils.progressDialog, not the local dialog, which was already
                        // dismissed above.
                        AppUtils.showAlertDialog(ForgotPasswordActivity.this, "Alert !", response.body().getMessage(), true, true, "Okay", " ", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                if ((Boolean) result) {
                                    AppUtils.progressDialog.cancel();
                                }
                            }
                        });

                    }
                }

            }
        });


    }


    /**
     * scrollRange is read on the first offset change because the total scroll range is known only
     * after layout. verticalOffset runs from 0 when expanded to minus the range when collapsed;
     * with a range of 300, an offset of -300 sums to 0 and sets the title. titleVisible makes the
     * reset branch run once, when the bar starts expanding again.
     */
    private void setupAppBar() {
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean titleVisible = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // Show the title only while the app bar is fully collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("SanketLife");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
                    collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
                    titleVisible = true;
                } else if (titleVisible) {
                    collapsingToolbar.setTitle("");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
                    titleVisible = false;
                }
            }
        });

    }

    /**
     * Also registers this activity as the click listener for the send button and the back-to-login
     * text, which onClick tells apart by view id.
     */
    private void bindViews() {
        collapsingToolbar = findViewById(R.id.CollapsingToolbarLayout1_usr);
        phoneEditText = findViewById(R.id.et_usr_phone_no);
        usernameEditText = findViewById(R.id.et_username);
        phoneEditText.setTypeface(AppUtils.getCustomTypeface(this));
        usernameEditText.setTypeface(AppUtils.getCustomTypeface(this));
        sendButton = findViewById(R.id.btn_usr_send);
        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar_usr);
        backToLoginText = findViewById(R.id.txt_usr_backToLogin);
        backToLoginText.setTypeface(AppUtils.getCustomTypeface(this));
        TextView forgotUsername = findViewById(R.id.txt_forgotUsername);
        forgotUsername.setTypeface(AppUtils.getCustomTypeface(this));
        TextView forgotUsernameInstruction = findViewById(R.id.txt_forgotUsername_instructions);
        forgotUsernameInstruction.setTypeface(AppUtils.getCustomTypeface(this));
        coordinatorLayout = findViewById(R.id.forgotusr_coordinatorLayout);
        sendButton.setOnClickListener(this);
        backToLoginText.setOnClickListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
    }

    /**
     * Checks run in order and the first match decides the result. Two branches disable the field
     * while their message shows; onClick re-enables it whenever this returns false. Input shaped
     * like an e-mail address is refused with focus moved back to the field and no message.
     */
    private boolean validateInput() {

        if (usernameEditText.getText().toString().isEmpty()) {
            usernameEditText.setEnabled(false);
            AppUtils.showMessage(sendButton, this, "Please enter your mobile number");
            return false;
        } else if (usernameEditText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            usernameEditText.requestFocus();
            return false;

        } else if (usernameEditText.getText().toString().length() < 9 || usernameEditText.getText().toString().length() > 11) {
            // An out-of-range length only shows a hint and still passes validation
            Toast toast = Toast.makeText(this, "Please provide valid mobile number between 9 to 11 digit...", Toast.LENGTH_LONG);
            toast.show();
            return true;
        } else if (usernameEditText.getText().toString().startsWith("-")) {
            AppUtils.showMessage(usernameEditText, this, "Username cannot start with hyphen.");
            usernameEditText.requestFocus();
            return false;
        } else if (usernameEditText.getText().toString().endsWith("-")) {
            AppUtils.showMessage(usernameEditText, this, "Username cannot end with hyphen.");
            usernameEditText.requestFocus();
            return false;
        } else if (usernameEditText.getText().toString().contains("--")) {
            AppUtils.showMessage(usernameEditText, this, "Username cannot have consecutive hyphens.");
            usernameEditText.requestFocus();
            return false;
        } else if (usernameEditText.getText().toString().length() < 3) {
            usernameEditText.setEnabled(false);
            AppUtils.showMessage(sendButton, this, "Please enter a valid username");
            return false;
        }

        return true;
    }

    /**
     * Send validates and then posts; the back-to-login text just closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_usr_send:
                if (validateInput()) {
                    sendResetRequest(usernameEditText.getText().toString());
                } else {
                    usernameEditText.setEnabled(true);
                }
                break;
            case R.id.txt_usr_backToLogin:
                finish();
        }
    }

    /**
     * Order matters: setupAppBar's listener calls getSupportActionBar, which exists only after
     * setupToolbar installs the toolbar, and both need the views from bindViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        bindViews();
        setupToolbar();
        setupAppBar();
        usernameEditText.setTypeface(AppUtils.getCustomTypeface(getApplicationContext()));
        // Lowercases letters, keeps digits and hyphens, drops everything else; not attached to any field
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    Character inputChar = source.charAt(0);
                    if (Character.isLetter(inputChar) || Character.isDigit(inputChar)) {
                        return "" + Character.toLowerCase(inputChar);
                    } else if (inputChar == '-') {
                        return "" + inputChar;
                    }
                    return "";
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /**
     * Every menu item, including the home arrow, acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
