/*
 * Lets the user enter a country code and mobile number, checks them, and returns them to the
 * calling activity as result extras. The country can be typed as a dialling code, which the text
 * watcher matches against the CountryCodes table to label the country button. It can also be
 * picked in CountryListActivity, whose result arrives in onActivityResult under request code 1.
 * The "isSecondaryDetailActivity" extra is read in onCreate before views are bound, and it only
 * changes the toolbar title. The last accepted number and some views are kept in static fields,
 * which onDestroy clears when they still belong to this instance.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixviza.sanket.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

import app.util.CountryCodes;
import app.util.AppUtils;

public class VerificationActivity extends AppCompatActivity {
    private final int initialMode;
    /**
     * These are public static, so they stay readable after this screen finishes. They are written
     * only when every check on the Ok button passes.
     */
    public static String countryCode = "";
    public static String mobileWithoutCode = "";
    public static String mobileNumber = "";
    private TextView timerText;
    private RelativeLayout verifiedLayout;
    private RelativeLayout verifyingLayout;
    private RelativeLayout mainLayout;

    /**
     * Static view references keep this activity's views reachable beyond its life until onDestroy
     * releases them.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button sendOtpButton;
    private Button submitButton;
    private EditText otpInput;
    private EditText countryCodeInput;
    @SuppressLint("StaticFieldLeak")
    private static Button countryButton;
    private Button retryButton;
    private TextView verifiedMobileText;
    @SuppressLint("StaticFieldLeak")
    public static EditText mobileInput;
    private TextView checkingText;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Selects the toolbar title. It is set from the intent in onCreate and stays false when the
     * extra is absent.
     */
    boolean isSecondary = false;

    public VerificationActivity() {
        initialMode = 0;
    }

    /**
     * Binds every view, applies the secondary typeface and wires the listeners. The country code
     * field, mobile field, country button and Ok button start disabled here; onCreate or a granted
     * permission enables them.
     */
    private void bindViews() {
        verifiedLayout = findViewById(R.id.verifiedLayout);
        verifyingLayout = findViewById(R.id.verifyingLayout);
        mainLayout = findViewById(R.id.relativeLayout1);
        timerText = findViewById(R.id.txtTimer);
        timerText.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        retryButton = findViewById(R.id.btnRetry);
        retryButton.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        submitButton = findViewById(R.id.submit);
        submitButton.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        verifiedMobileText = findViewById(R.id.txtVerifiedMobile);
        verifiedMobileText.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        mobileInput = findViewById(R.id.txtMobile);
        mobileInput.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        checkingText = findViewById(R.id.txtChecking);
        checkingText.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        countryCodeInput = findViewById(R.id.txtCountryCode);
        countryCodeInput.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        otpInput = findViewById(R.id.otp);
        otpInput.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(AppUtils.getSecondaryTypeface(VerificationActivity.this));
        countryCodeInput.setEnabled(false);
        mobileInput.setEnabled(false);
        countryButton = findViewById(R.id.btnCountryCode);
        countryButton.setEnabled(false);
        // Request code 1 routes the picked country back to onActivityResult.
        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VerificationActivity.this, CountryListActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        countryCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps a leading "+" on the code. Typing "44" is rewritten to "+44", which
                // re-enters this watcher with text that already contains "+", and the cursor is
                // then moved to the end.
                if (charSequence.length() != 0) {
                    if (!charSequence.toString().contains("+")) {
                        countryCodeInput.setText("+" + charSequence);
                        countryCodeInput.setSelection(countryCodeInput.getText().length());
                    }
                }
                // Before comparing, each table value has dashes and spaces removed and is compared
                // ignoring case, so a value written "+1-23" matches the text "+123". The first
                // match sets the button to that entry's key and stops the scan. Each miss before
                // it sets "Select Country", so with no match in a non-empty table the label ends
                // as "Select Country".
                for (Map.Entry entry : CountryCodes.getCountryCodes().entrySet()) {
                    String key = (String) entry.getKey();
                    String code = entry.getValue().toString().replace("-", "").replace(" ", "");
                    if (code.equalsIgnoreCase(countryCodeInput.getText().toString())) {
                        countryButton.setText(key);
                        break;
                    } else {

                        countryButton.setText("Select Country");
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        sendOtpButton = findViewById(R.id.btnSendOtp);
        sendOtpButton.setEnabled(false);

        // Both modes give the button the label "Ok" and attach the same checks.
        if (isSecondary) {
            sendOtpButton.setText("Ok");
            sendOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent();
                    // Checks run in order: both fields are non-empty, a country is recognised (the
                    // button does not show "Select Country"), and the mobile field is 9 to 11
                    // characters long, inclusive. Only when all pass are the static fields set and
                    // the activity finished with RESULT_OK. Each failed check only shows a toast
                    // and leaves the screen open.
                    if (!countryCodeInput.getText().toString().isEmpty() && !mobileInput.getText().toString().isEmpty()) {
                        if (countryButton.getText().toString().equalsIgnoreCase("Select Country")) {
                            Toast.makeText(VerificationActivity.this, "Please select country...", Toast.LENGTH_LONG).show();
                        } else {
                            if (mobileInput.getText().toString().length() >= 9 && mobileInput.getText().toString().length() <= 11) {
                                // The full number is the code plus the mobile with every "+"
                                // removed, so "+44" and "123456789" give "44123456789".
                                mobileNumber = countryCodeInput.getText().toString() + mobileInput.getText().toString();
                                mobileNumber = countryCodeInput.getText().toString() + mobileInput.getText().toString();
                                mobileNumber = mobileNumber.replace("+", "");
                                countryCode = countryCodeInput.getText().toString();
                                mobileWithoutCode = mobileInput.getText().toString();
                                // The result carries the full number under "mobile". The code,
                                // with its "+", goes under both "countryCode" and "country_code",
                                // and the bare number under both "mobnum" and
                                // "mobile_without_code".
                                resultIntent.putExtra("mobile", mobileNumber);
                                resultIntent.putExtra("countryCode", countryCodeInput.getText().toString());
                                resultIntent.putExtra("mobnum", mobileInput.getText().toString());
                                resultIntent.putExtra("mobile", mobileNumber);
                                resultIntent.putExtra("mobile_without_code", mobileWithoutCode);
                                resultIntent.putExtra("country_code", countryCode);
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            } else {
                                Toast.makeText(VerificationActivity.this, "please provide valid mobile number between 9 to 11 digit...", Toast.LENGTH_LONG).show();


                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter mobile number with country code",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            sendOtpButton.setText("Ok");
            sendOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent();
                    // Same checks and the same result extras as the handler above: non-empty
                    // fields, a recognised country, then a length of 9 to 11 characters.
                    if (!countryCodeInput.getText().toString().isEmpty() && !mobileInput.getText().toString().isEmpty()) {
                        if (countryButton.getText().toString().equalsIgnoreCase("Select Country")) {
                            Toast.makeText(VerificationActivity.this, "Please select country...", Toast.LENGTH_LONG).show();
                        } else {
                            if (mobileInput.getText().toString().length() >= 9 && mobileInput.getText().toString().length() <= 11) {
                                mobileNumber = countryCodeInput.getText().toString() + mobileInput.getText().toString();
                                mobileNumber = countryCodeInput.getText().toString() + mobileInput.getText().toString();
                                mobileNumber = mobileNumber.replace("+", "");
                                countryCode = countryCodeInput.getText().toString();
                                mobileWithoutCode = mobileInput.getText().toString();
                                resultIntent.putExtra("mobile", mobileNumber);
                                resultIntent.putExtra("countryCode", countryCodeInput.getText().toString());
                                resultIntent.putExtra("mobnum", mobileInput.getText().toString());
                                resultIntent.putExtra("mobile", mobileNumber);
                                resultIntent.putExtra("mobile_without_code", mobileWithoutCode);
                                resultIntent.putExtra("country_code", countryCode);
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            } else {
                                Toast.makeText(VerificationActivity.this, "please provide valid mobile number between 9 to 11 digit...", Toast.LENGTH_LONG).show();


                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter mobile number with country code",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // Retry only swaps itself for the checking text and starts no other work.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                checkingText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the up arrow, blanks the default titles and puts the mode's title in toolbarTitle.
     * isSecondary must already be set, which onCreate ensures.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        if (!isSecondary)
            toolbarTitle.setText("Verify Mobile");
        else
            toolbarTitle.setText("Mobile");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the country picker started by the country button are handled. A
        // cancelled pick leaves both fields as they were.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                countryCodeInput.setText("+" + data.getStringExtra("country_code"));
                // The label is set after the code text, so the watcher's table lookup does not
                // replace the picked country name.
                countryButton.setText(data.getStringExtra("country_name"));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is read before setContentView and bindViews, because bindViews and setupToolbar
        // branch on it.
        if (getIntent().hasExtra("isSecondaryDetailActivity"))
            isSecondary = (getIntent().getExtras().getBoolean("isSecondaryDetailActivity"));
        setContentView(R.layout.activity_verification);
        bindViews();
        setupToolbar();
        // Both modes enable the four inputs that bindViews disabled.
        if (!isSecondary) {
            countryCodeInput.setEnabled(true);
            mobileInput.setEnabled(true);
            sendOtpButton.setEnabled(true);
            countryButton.setEnabled(true);
        } else {
            countryCodeInput.setEnabled(true);
            mobileInput.setEnabled(true);
            sendOtpButton.setEnabled(true);
            countryButton.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For request code 456, only the first grant result is checked. A grant enables the four
     * inputs. A denial shows a snackbar that stays until dismissed, with an action that opens the
     * app's settings. An empty result array, which Android delivers when the request is
     * interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 456) {
            if (grantResults.length > 0) {
                boolean allowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (allowed) {

                    countryCodeInput.setEnabled(true);
                    mobileInput.setEnabled(true);
                    sendOtpButton.setEnabled(true);
                    countryButton.setEnabled(true);
                } else {
                    Snackbar.make(findViewById(android.R.id.content),
                            "Please Grant Permissions to verify your mobile",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.openAppSettings(VerificationActivity.this);
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Another instance may have put its own views into the static fields since. Comparing against
     * this activity's views keeps a newer screen's references from being cleared.
     */
    @Override
    protected void onDestroy() {
        if (sendOtpButton == findViewById(R.id.btnSendOtp)) sendOtpButton = null;
        if (mobileInput == findViewById(R.id.txtMobile)) mobileInput = null;
        if (countryButton == findViewById(R.id.btnCountryCode)) countryButton = null;
        super.onDestroy();
    }

}
