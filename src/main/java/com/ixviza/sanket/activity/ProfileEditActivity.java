/*
 * Shows the signed-in user's profile, lets them edit it, and saves it to the server and to the
 * local account database. The stored account's JSON is read into profileRequest and into the
 * widgets, which start disabled. The edit button switches between edit and view mode. Leaving edit
 * mode validates the form, uploads a new profile picture if one was picked, then calls
 * submitProfile. Dialogs and activity results write into shared fields (password, heightCm,
 * weightKg, mobileNumber, mobileCountryCode, profilePicPath, imageUrl), and submitProfile copies
 * them into the request. Picking a picture runs: image tap, storage permission (1000), gallery
 * pick (2), crop (65), then saveBitmap.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.imagecrop.CropImage;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.PairedDeviceTable;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResultCallback2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AppUtils;
import util.SessionManager;

import api.ApiClient;

import app.adapter.DeviceSubscriptionAdapter;

import app.blobupload.BlobUploader;

/**
 * All clickable form views route to the single onClick below, so a new clickable field needs both
 * setOnClickListener in onCreate and a case in that switch.
 */
public class ProfileEditActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    //widgets
    private TextView usernameView;
    private TextView dobView;
    private TextView mobileView;
    private TextView passwordView;
    private EditText nameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private TextView heightView;
    private TextView weightView;
    private TextView editButton;
    private TextView toolbarTitleView;
    private CircleImageView profileImage;
    private RecyclerView pairedDevicesView;
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private PairedDeviceTable deviceAdapter;
    private List<RegisteredDeviceModel> pairedDevices;

    private Spinner bloodGroupSpinner;

    private RadioGroup genderGroup;
    private RadioGroup heartGroup, userTypeGroup;

    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    private RadioButton doctorRadio;
    private RadioButton nonDoctorRadio;
    private RadioButton institutionRadio;

    private RadioButton heartYesRadio;
    private RadioButton heartNoRadio;

    private CheckBox smokerCheck;
    private CheckBox diabeticCheck;
    private CheckBox alcoholicCheck;


    //variables
    private String countryCode;
    private String[] heightOptions;
    private String[] weightOptions;
    private String[] bloodGroups;

    /**
     * Both stay 0 until the height or weight dialog parses a number; submitProfile treats 0 as
     * "not changed this session" and leaves the request's stored value alone.
     */
    private int heightCm;
    private int weightKg;

    private String gender;
    /**
     * Current password as the form knows it. populateFields seeds it from the session or the
     * stored JSON, the password dialog replaces it, and submitProfile sends it and writes it back
     * to the session after a 201.
     */
    private String password;
    /**
     * Kept in step by the heart radio listener, but submitProfile decides isHeartPatient from
     * heartYesRadio's checked state rather than from this field.
     */
    private boolean heartPatient;

    //take photo  variable
    public String profilePicPath;
    /**
     * Request code for the CropImage activity; onActivityResult matches it, next to the literal
     * codes 1 (camera), 2 (gallery) and 3 (mobile verification). profilePicPath, declared just
     * above, holds the saved crop's path, and its empty value means no new picture is waiting to
     * be uploaded.
     */
    final int cropRequestCode = 65;
    /**
     * The uncropped source image, remembered so the crop result can fall back to decoding it when
     * the crop activity returns no data intent.
     */
    private File tempImageFile;
    private String editIconRes = "@drawable/ic_create_black_24dp";
    //header params variable
    private SessionManager sessionManager;
    /**
     * True while the form is in edit mode; onClick reads it to decide whether the edit button
     * enters edit mode or saves.
     */
    private boolean editing = false;
    /**
     * Holds the stored profile parsed by populateFields and is rebuilt by submitProfile. The
     * Retrofit callback serialises this same object into the local database after a 201.
     */
    private JsonApiRequest profileRequest;
    private AccountDatabase accountDatabase;
    private String userName;
    /**
     * Remote picture URL sent as profilePic. It starts empty, is seeded from the stored account,
     * and is replaced with the blob URL after a successful upload.
     */
    private String imageUrl = "";
    /**
     * Filled only by the mobile verification result (request 3); submitProfile parses mobileNumber
     * as a long, so while it is still empty the parse fails and the stored number is kept.
     */
    private String mobileCountryCode = "";
    private String mobileNumber = "";
    /**
     * Each flag lets its name filter upper-case the first letter typed into an empty field once.
     * It is cleared after that letter and set back to true only when the filter throws.
     */
    private Boolean firstNameCapPending = true, lastNameCapPending = true;
    /**
     * Set from the "isCompulsory" intent extra; setupToolbar reads it to choose the title, so it
     * must be set before setupToolbar runs.
     */
    private boolean completeProfile = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Highlights the matching tab on the dashboard host. Any exception is logged and ignored
        // so that this screen still opens.
        try {
            DashBordActivity.selectFeatureTab(DashBordActivity.hostActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        sessionManager = new SessionManager(this);

        // Default gender sent on save until the gender radio listener fires.
        gender = getString(R.string.male);
        heartPatient = false;
        profilePicPath = "";
        accountDatabase = new AccountDatabase(this);
        // Session key for the signed-in user name. It is both the database lookup key and the path
        // value of the update call.
        userName = sessionManager.getString("header user name");

        // Must run first: every later step (setEditMode, setupToolbar, populateFields, the
        // listeners) uses the fields it assigns.
        bindViews();
        //to check is profile is compulsory or not
        if (getIntent().getBooleanExtra("isCompulsory", false)) {
            completeProfile = getIntent().getBooleanExtra("isCompulsory", false);
            // A compulsory profile opens straight in edit mode, so the edit button starts as
            // "Save".
            setEditMode(true);
        }

        // Runs after completeProfile is set so the title matches the mode.
        setupToolbar();
        heightOptions = getResources().getStringArray(R.array.height_array);
        weightOptions = getResources().getStringArray(R.array.weight_array);
        bloodGroups = getResources().getStringArray(R.array.bloodgroup_array);
        countryCode = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // The spinner positions line up with bloodGroups, which populateFields relies on when it
        // selects the stored group by index.
        ArrayAdapter<String> bloodGroupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bloodGroups);

        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        editButton.setVisibility(View.VISIBLE);

        editButton.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
        dobView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // Called before the check-change listeners below are attached, so the setChecked calls
        // inside it do not fire them; that is why populateFields styles the radio buttons itself.
        populateFields();

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button gets the button_round background with white text and the
                // other gets btn_round_white with black text. The same pattern is used for the
                // heart and user type groups.
                switch (checkedId) {
                    case R.id.female:
                        gender = getString(R.string.female);
                        maleRadio.setTextColor(Color.parseColor("#000000"));
                        femaleRadio.setTextColor(Color.parseColor("#ffffff"));
                        maleRadio.setBackgroundResource(R.drawable.btn_round_white);
                        femaleRadio.setBackgroundResource(R.drawable.button_round);
                        break;
                    case R.id.male:
                        gender = getString(R.string.male);
                        femaleRadio.setTextColor(Color.parseColor("#000000"));
                        maleRadio.setTextColor(Color.parseColor("#ffffff"));
                        maleRadio.setBackgroundResource(R.drawable.button_round);
                        femaleRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                }
            }
        });

        heartGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no:
                        heartPatient = false;
                        heartNoRadio.setTextColor(Color.parseColor("#ffffff"));
                        heartYesRadio.setTextColor(Color.parseColor("#000000"));
                        heartNoRadio.setBackgroundResource(R.drawable.button_round);
                        heartYesRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                    case R.id.yes:
                        heartPatient = true;
                        heartYesRadio.setTextColor(Color.parseColor("#ffffff"));
                        heartNoRadio.setTextColor(Color.parseColor("#000000"));
                        heartYesRadio.setBackgroundResource(R.drawable.button_round);
                        heartNoRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                }
            }
        });
        // Changes to the user type also change the heart group. Doctor and non-doctor enable both
        // heart buttons, while institution forces "no" and disables both.
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.radioButtonDoctor:
                        heartYesRadio.setEnabled(true);
                        heartNoRadio.setEnabled(true);
                        doctorRadio.setBackgroundResource(R.drawable.button_round);
                        nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.radioButtonNonDoctor:
                        heartYesRadio.setEnabled(true);
                        heartNoRadio.setEnabled(true);
                        doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        nonDoctorRadio.setBackgroundResource(R.drawable.button_round);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#000000"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.radioButtonInstution:
                        // Checking "no" first fires the heart listener, which sets heartPatient to
                        // false and restyles, before the buttons are disabled.
                        heartNoRadio.setChecked(true);
                        heartYesRadio.setEnabled(false);
                        heartNoRadio.setEnabled(false);
                        doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        institutionRadio.setBackgroundResource(R.drawable.button_round);
                        doctorRadio.setTextColor(Color.parseColor("#000000"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                        institutionRadio.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    default:
                        break;
                }
            }
        });

        setupDevicesList();

        // Per-character rule for the first name: letters only, first letter upper-case, the rest
        // lower-case. For example, typing "aNNa" into an empty field gives "Anna".
        InputFilter firstNameFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Pasted or multi-character input is passed to AppUtils.filterEachCharacter
                // together with this filter.
                if (end - start > 1) return AppUtils.filterEachCharacter(this, source, start, end, dest, dstart, dend);
                try {
                    Character ch = source.charAt(start);
                    // Returning an empty string drops the typed character. Non-letters are
                    // dropped, and so is anything whose source sequence is 30 or more characters
                    // long.
                    if (!Character.isLetter(ch) || source.length() >= 30)
                        return "";
                    // Upper-cases only when the field is still empty and the one-time flag is
                    // pending. Once the flag is cleared, later first letters come out lower-case.
                    if (firstNameCapPending && nameEdit.getText().toString().length() == 0) {
                        firstNameCapPending = false;

                        return "" + Character.toUpperCase(ch);
                    }

                    return "" + Character.toLowerCase(ch);
                } catch (Exception ex) {
                    // On any exception the flag is re-armed and the method falls through to return
                    // null.
                    firstNameCapPending = true;
                }
                // Under InputFilter rules, null keeps the source text unchanged.
                return null;
            }
        };

        // Filters run in array order, so the case change happens before LengthFilter caps the
        // whole field at 30 characters.
        nameEdit.setFilters(new InputFilter[]{firstNameFilter, new InputFilter.LengthFilter(30)});

        InputFilter lastNameFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Same as the first-name filter except that there is no source-length check; the
                // 30-character cap comes only from the LengthFilter below.
                if (end - start > 1) return AppUtils.filterEachCharacter(this, source, start, end, dest, dstart, dend);
                try {
                    Character ch = source.charAt(start);
                    if (!Character.isLetter(ch))
                        return "";
                    if (lastNameCapPending && lastNameEdit.getText().toString().length() == 0) {
                        lastNameCapPending = false;

                        return "" + Character.toUpperCase(ch);
                    }

                    return "" + Character.toLowerCase(ch);
                } catch (Exception ex) {
                    lastNameCapPending = true;
                }
                return null;
            }
        };

        lastNameEdit.setFilters(new InputFilter[]{lastNameFilter, new InputFilter.LengthFilter(30)});
    }


    /**
     * Builds the update request and sends it asynchronously with Retrofit. A progress dialog is
     * shown first, and every callback branch that reaches the network result dismisses it.
     */
    private void submitProfile() {
        AppUtils.showProgress(ProfileEditActivity.this, "Please wait...Profile updating ");

        // If no stored account matches userName, the block is skipped and the request sent is the
        // one left by populateFields.
        AccountDatabaseModel accountDatabaseModel = accountDatabase.getAccount(userName);
        if (accountDatabaseModel != null && accountDatabaseModel.userName != null) {
            // Starts from a request built from the stored account, so any attribute not set below
            // keeps its stored value.
            profileRequest = AppUtils.createRequest(accountDatabaseModel);

            profileRequest.data.attributes.name = nameEdit.getText().toString();
            profileRequest.data.attributes.lastname = lastNameEdit.getText().toString();
            profileRequest.data.attributes.type = "primary";
            // The number and code come from the verification result fields, not from the displayed
            // text. If verification has not run in this session, parsing the empty mobileNumber
            // throws, and the catch keeps the stored mobile.
            if (!mobileView.getText().toString().equalsIgnoreCase("")) {
                try {
                    String number = mobileView.getText().toString().substring((mobileView.getText().toString().lastIndexOf("+") + 1), mobileView.getText().toString().length());
                    profileRequest.data.attributes.mobile = Long.parseLong(mobileNumber);
                    profileRequest.data.attributes.countrycode = mobileCountryCode;
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            profileRequest.data.attributes.dob = dobView.getText().toString();
            profileRequest.data.attributes.email = emailEdit.getText().toString();
            // Only heights and weights entered through the dialogs this session (non-zero)
            // overwrite the request.
            if (heightCm != 0) {
                try {

                    profileRequest.data.attributes.height = heightCm;
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            if (weightKg != 0) {
                try {

                    profileRequest.data.attributes.weight = weightKg;
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }


            profileRequest.data.attributes.gender = gender;
            profileRequest.data.attributes.profilePic = imageUrl;
            profileRequest.data.type = "accountPrimary";
            if (bloodGroupSpinner.getSelectedItem().toString() != null)
                profileRequest.data.attributes.bloodGroup = bloodGroupSpinner.getSelectedItem().toString();
            if (alcoholicCheck.isChecked()) {
                profileRequest.data.attributes.alcoholic = true;
            } else {
                profileRequest.data.attributes.alcoholic = false;
            }
            if (diabeticCheck.isChecked()) {
                profileRequest.data.attributes.diabetic = true;
            } else {
                profileRequest.data.attributes.diabetic = false;
            }
            if (smokerCheck.isChecked()) {
                profileRequest.data.attributes.smoker = true;
            } else {
                profileRequest.data.attributes.smoker = false;
            }

            // Sends the in-memory password, which changes only after the old one has been matched
            // in the password dialog.
            profileRequest.data.attributes.password = password;

            // If no user type radio is checked, userType keeps whatever createRequest filled in.
            if (doctorRadio.isChecked()) {
                profileRequest.data.attributes.userType = "Doctor";
            } else if (nonDoctorRadio.isChecked()) {
                profileRequest.data.attributes.userType = "Non-Doctor";
            } else if (institutionRadio.isChecked()) {
                profileRequest.data.attributes.userType = "Institution";
            }
            if (heartYesRadio.isChecked()) {
                profileRequest.data.attributes.isHeartPatient = true;
            } else {
                profileRequest.data.attributes.isHeartPatient = false;
            }


        }



        ApiClient apiService = ApiClient.getInstance(this);
        // The JSON content type and the user name are passed as the first two call arguments, and
        // profileRequest is sent as the body.
        Call<JsonApiResponse> call = apiService.getPrimaryService().updateProfile("application/json", userName, profileRequest);

        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
                AppUtils.progressDialog.dismiss();
                AppUtils.showSnackbar(emailEdit, getApplicationContext(), "Poor internet connection");
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                AppUtils.progressDialog.dismiss();
                // Only 201 counts as success, and 403 is the only other code handled; any other
                // status just closes the progress dialog.
                if (response.code() == 201) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            // The request just sent, not the server response, becomes the new
                            // accountJsonData. That is what populateFields parses the next time
                            // the screen opens.
                            String profileReqString = (new Gson()).toJsonTree(profileRequest).toString();
                            AccountDatabaseModel existing = accountDatabase.getAccount(userName);
                            // The response data is converted back to JSON and parsed as DataBody
                            // so its attributes can be read as typed fields. The insert branch
                            // below uses this to get the username and type.
                            DataBody profileRes = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(), DataBody.class);
                            if (existing != null && existing.userName != null) {
                                existing.accountJsonData = profileReqString;
                                // The local row is changed only when the data arrived as a Map.
                                // Otherwise only accountJsonData is set on the model and nothing
                                // is saved.
                                if (response.body().data instanceof Map) {
                                    existing.name = nameEdit.getText().toString();
                                    existing.lastname = lastNameEdit.getText().toString();
                                    existing.accountType = "accountPrimary";
                                    existing.dob = dobView.getText().toString();
                                    existing.email = emailEdit.getText().toString();
                                    existing.image_url = imageUrl;
                                    existing.mobileNo = mobileView.getText().toString();
                                    accountDatabase.updateAccount(existing);

                                    // Stores the new password so later sessions and populateFields
                                    // see it.
                                    sessionManager.putString("header user password", password);
                                }
                            } else {
                                //account was not present in database

                                AccountDatabaseModel model = new AccountDatabaseModel();

                                model.accountJsonData = profileReqString;
                                if (response.body().data instanceof Map) {
                                    model.name = nameEdit.getText().toString();
                                    model.lastname = lastNameEdit.getText().toString();
                                    // A newly inserted row takes its user name and account type
                                    // from the server response rather than from the session.
                                    model.userName = profileRes.attributes.username;
                                    model.accountType = profileRes.attributes.type;
                                    model.dob = dobView.getText().toString();
                                    model.email = emailEdit.getText().toString();
                                    model.image_url = imageUrl;
                                    model.mobileNo = mobileView.getText().toString();

                                    accountDatabase.insertAccount(model);
                                }

                            }
                            // After success the screen is replaced by the dashboard; finish
                            // removes it from the back stack.
                            Intent intent = new Intent(ProfileEditActivity.this, DashBordActivity.class);
                            startActivity(intent);
                            finish();
                            AppUtils.showSnackbar(usernameView, getApplicationContext(), "Profile updated successfully");

                        } else {
                            AppUtils.showSnackbar(usernameView, getApplicationContext(), "some thing went wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(usernameView, getApplicationContext(), "some thing went wrong");
                    }
                } else if (response.code() == 403) {
                    // The server rejected the credentials. The dialog's Ok triggers
                    // AppUtils.logout.
                    Toast.makeText(ProfileEditActivity.this, "Incorrect username or password", Toast.LENGTH_LONG).show();
                    try {
                        AppUtils.showConfirmDialog(ProfileEditActivity.this, "SanketLife", "Incorrect username or password. You need to login again.", true, false, "Ok", "",
                                new ResultCallback2() {
                                    @Override
                                    public void onResult(Object confirmed) {
                                        if ((Boolean) confirmed) {
                                            AppUtils.logout(ProfileEditActivity.this);
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is reported in a snackbar
     * anchored to dobView. The mobile check only tests that the displayed number is non-empty.
     */
    private boolean validateInput(String email, String dob, String number, String nameEdittxt) {

        // An empty email is allowed; a non-empty one must pass AppUtils.isValidEmail.
        if (!email.isEmpty()) {
            if (!AppUtils.isValidEmail(email)) {

                AppUtils.showSnackbar(dobView, getApplicationContext(), "Please enter email in correct format.");
                return false;
            }
        }
        if (emailEdit.getText().toString().isEmpty()) {
            if (!AppUtils.isValidEmail(emailEdit.getText().toString())) {
                AppUtils.showSnackbar(dobView, getApplicationContext(), "Please enter email in correct format.");
                return false;
            }
        }
        if (number.isEmpty()) {
            AppUtils.showSnackbar(dobView, getApplicationContext(), "Please verify your mobile number");
            return false;
        }
        if (nameEdittxt.isEmpty()) {
            AppUtils.showSnackbar(dobView, getApplicationContext(), "First name cannot be empty.");
            return false;
        }
        if (dobView.getText().toString().isEmpty()) {
            AppUtils.showSnackbar(dobView, getApplicationContext(), "Please enter your dob");
            return false;
        }
        // At least one of the three user type buttons must be checked.
        if (nonDoctorRadio.isChecked() || doctorRadio.isChecked() || institutionRadio.isChecked()) {
        } else {
            AppUtils.showSnackbar(dobView, getApplicationContext(), "Please select your type");
            return false;
        }
        return true;
    }

    /**
     * Launches the app's CropImage screen with the picked file path. The aspect ratio extras are
     * 750:1011 and the output is 256 by 256. With return-data set, the result is read in
     * onActivityResult under cropRequestCode from the "data" extra.
     */
    @SuppressLint("SdCardPath")
    private void startCrop(String image_path_url) {
        try {
            Intent intent = new Intent(ProfileEditActivity.this, CropImage.class);
            intent.putExtra("image-path", image_path_url);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 750);
            intent.putExtra("aspectY", 1011);
            intent.putExtra("outputX", 256);
            intent.putExtra("outputY", 256);
            intent.putExtra("output", "/sdcard/DCIM");
            intent.putExtra("return-data", true);
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(ProfileEditActivity.this, "This device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Writes the bitmap as PNG to images/ under the app's "sanket" external files directory,
     * creating the folder if needed. Errors are only logged, so the returned File may be empty or
     * missing.
     */
    private File saveBitmap(String fileName, Bitmap bitmap) {

        File folder = new File(getExternalFilesDir("sanket"), "images/");
        File image_file = null;
        try {
            if (folder.exists()) {
                image_file = new File(folder.getAbsolutePath(), fileName + ".png");
                // createNewFile returns false when the file already exists. That case is harmless
                // because FileOutputStream truncates and rewrites it, so "profilepic.png" is
                // overwritten on each crop.
                boolean b = image_file.createNewFile();
            } else {
                boolean b = folder.mkdirs();
                image_file = new File(folder.getAbsolutePath(), fileName + ".png");
                boolean x = image_file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(image_file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image_file;
    }

    /**
     * Shows every locally paired device in a horizontal list read from PairedDeviceTable.
     */
    private void setupDevicesList() {
        deviceAdapter = new PairedDeviceTable(this);

        pairedDevices = deviceAdapter.getAllDevices();

        pairedDevicesView.setHasFixedSize(true);
        pairedDevicesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        DeviceSubscriptionAdapter adapter = new DeviceSubscriptionAdapter(this,
                pairedDevices, new DeviceSubscriptionAdapter.OnDeviceClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ProfileEditActivity.this, PairedDeviceListActivity.class);
                startActivity(intent);
            }
        });


        pairedDevicesView.setAdapter(adapter);

    }

    /**
     * Fills the form from the stored account. The database columns supply name, last name, dob,
     * email and picture URL, and the stored request JSON supplies the rest. If no row matches,
     * profileRequest stays an empty request and the widgets keep their defaults.
     */
    private void populateFields() {
        AccountDatabaseModel accountDatabaseModel = accountDatabase.getAccount(userName);
        profileRequest = new JsonApiRequest();
        if (accountDatabaseModel != null && accountDatabaseModel.userName != null) {
            profileRequest = new Gson().fromJson(accountDatabaseModel.accountJsonData, JsonApiRequest.class);
            if (accountDatabaseModel.image_url != null) imageUrl = accountDatabaseModel.image_url;

            // Starts with the session password; a non-empty password inside the stored JSON takes
            // precedence.
            passwordView.setText(sessionManager.getString("header user password"));
            password = sessionManager.getString("header user password");
            String userpassword = profileRequest.data.attributes.password;
            if (userpassword != null && !userpassword.isEmpty()) {
                password = userpassword;
            }


            if (accountDatabaseModel.name != null && !accountDatabaseModel.name.equals("")) {
                nameEdit.setText(accountDatabaseModel.name);
            }
            if (accountDatabaseModel.lastname != null && !accountDatabaseModel.lastname.equals("")) {
                lastNameEdit.setText(accountDatabaseModel.lastname);
            }
            // The number is shown as country code followed by the digits, and only when a number
            // is stored and the code is non-empty.
            if (profileRequest.data.attributes.mobile != 0) {
                if (!profileRequest.data.attributes.countrycode.isEmpty()) {
                    mobileView.setText(profileRequest.data.attributes.countrycode + profileRequest.data.attributes.mobile);
                }
            }

            if (accountDatabaseModel.dob != null) {
                dobView.setText("" + accountDatabaseModel.dob);
            }
            if (accountDatabaseModel.email != null) {
                emailEdit.setText("" + accountDatabaseModel.email);
            }

            // Stored values are shown as they are, so an unset height appears as "0 cm". heightCm
            // and weightKg are not filled from them.
            heightView.setText(profileRequest.data.attributes.height + " cm");
            weightView.setText(profileRequest.data.attributes.weight + " kg");
            // Any stored gender other than "Male" (case-insensitive) selects female.
            if (profileRequest.data.attributes.gender != null) {
                if (profileRequest.data.attributes.gender.equalsIgnoreCase("Male")) {
                    maleRadio.setChecked(true);
                    maleRadio.setBackgroundResource(R.drawable.button_round);
                    femaleRadio.setBackgroundResource(R.drawable.btn_round_white);
                    maleRadio.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    femaleRadio.setChecked(true);
                    maleRadio.setBackgroundResource(R.drawable.btn_round_white);
                    femaleRadio.setBackgroundResource(R.drawable.button_round);
                    femaleRadio.setTextColor(Color.parseColor("#ffffff"));

                }
            }

            //if blood group exist
            if (profileRequest.data.attributes.bloodGroup != null) {
                // Selects the spinner row whose text equals the stored blood group.
                List<String> blgrp = Arrays.asList(bloodGroups);
                bloodGroupSpinner.setSelection(blgrp.indexOf(profileRequest.data.attributes.bloodGroup));
            }

            usernameView.setText(userName);
            smokerCheck.setChecked(profileRequest.data.attributes.smoker);
            alcoholicCheck.setChecked(profileRequest.data.attributes.alcoholic);
            diabeticCheck.setChecked(profileRequest.data.attributes.diabetic);

            // "Doctor" and "Non-Doctor" are matched case-insensitively; any other non-null value
            // selects institution.
            if (profileRequest.data.attributes.userType != null) {
                if (profileRequest.data.attributes.userType.equalsIgnoreCase("Doctor")) {
                    doctorRadio.setChecked(true);
                    doctorRadio.setBackgroundResource(R.drawable.button_round);
                    nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                    institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                    doctorRadio.setTextColor(Color.parseColor("#ffffff"));
                    nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                    institutionRadio.setTextColor(Color.parseColor("#000000"));
                } else if (profileRequest.data.attributes.userType.equalsIgnoreCase("Non-Doctor")) {
                    nonDoctorRadio.setChecked(true);
                    doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                    nonDoctorRadio.setBackgroundResource(R.drawable.button_round);
                    institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                    doctorRadio.setTextColor(Color.parseColor("#000000"));
                    nonDoctorRadio.setTextColor(Color.parseColor("#ffffff"));
                    institutionRadio.setTextColor(Color.parseColor("#000000"));
                } else {
                    institutionRadio.setChecked(true);
                    doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                    nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                    institutionRadio.setBackgroundResource(R.drawable.button_round);
                    doctorRadio.setTextColor(Color.parseColor("#000000"));
                    nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                    institutionRadio.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // Styling is set directly here because the heart listener is not attached yet.
            if (profileRequest.data.attributes.isHeartPatient) {
                heartYesRadio.setChecked(true);
                heartYesRadio.setBackgroundResource(R.drawable.button_round);
                heartNoRadio.setBackgroundResource(R.drawable.btn_round_white);
                heartYesRadio.setTextColor(Color.parseColor("#ffffff"));
                heartNoRadio.setTextColor(Color.parseColor("#000000"));
            } else {
                heartNoRadio.setChecked(true);
                heartNoRadio.setChecked(true);
                heartYesRadio.setBackgroundResource(R.drawable.btn_round_white);
                heartNoRadio.setBackgroundResource(R.drawable.button_round);
                heartNoRadio.setTextColor(Color.parseColor("#ffffff"));
                heartYesRadio.setTextColor(Color.parseColor("#000000"));
            }
        }

    }

    /**
     * Enables inputs for editing, or disables them and validates and saves the profile.
     */
    public void setEditMode(boolean isEdit) {
        // Edit mode enables every input, including the heart buttons, even when institution is
        // selected.
        if (isEdit) {
            editButton.setText("Save");
            editing = true;
            nameEdit.setEnabled(true);
            lastNameEdit.setEnabled(true);
            mobileView.setEnabled(true);
            emailEdit.setEnabled(true);
            passwordView.setEnabled(true);
            dobView.setEnabled(true);
            heightView.setEnabled(true);
            weightView.setEnabled(true);
            bloodGroupSpinner.setEnabled(true);
            profileImage.setEnabled(true);
            alcoholicCheck.setEnabled(true);
            diabeticCheck.setEnabled(true);
            smokerCheck.setEnabled(true);
            maleRadio.setEnabled(true);
            femaleRadio.setEnabled(true);
            doctorRadio.setEnabled(true);
            nonDoctorRadio.setEnabled(true);
            institutionRadio.setEnabled(true);
            heartYesRadio.setEnabled(true);
            heartNoRadio.setEnabled(true);


        } else {
            // Leaving edit mode disables the inputs first and then validates. On failure the form
            // goes back to edit mode through the recursive setEditMode(true) at the end.
            editButton.setText("Edit");
            nameEdit.setEnabled(true);
            lastNameEdit.setEnabled(false);
            mobileView.setEnabled(false);
            passwordView.setEnabled(false);
            femaleRadio.setEnabled(false);
            maleRadio.setEnabled(false);
            emailEdit.setEnabled(false);
            doctorRadio.setEnabled(false);
            nonDoctorRadio.setEnabled(false);
            institutionRadio.setEnabled(false);
            heartYesRadio.setEnabled(false);
            heartNoRadio.setEnabled(false);
            String emailString = emailEdit.getText().toString();
            dobView.setEnabled(false);
            if (heightView.getText().toString().equals("") || heightView.getText().toString() == null) {
                Toast.makeText(this, "Please enter height", Toast.LENGTH_LONG).show();
            }
            heightView.setEnabled(false);
            weightView.setEnabled(false);
            bloodGroupSpinner.setEnabled(false);
            profileImage.setEnabled(false);
            smokerCheck.setEnabled(false);
            diabeticCheck.setEnabled(false);
            alcoholicCheck.setEnabled(false);
            passwordView.setEnabled(false);
            // Valid input leads to one of two save paths: upload the new picture and then submit,
            // or submit straight away when profilePicPath is empty.
            if (validateInput(emailString, dobView.getText().toString(), mobileView.getText().toString(), nameEdit.getText().toString())) {
                editing = false;
                if (!profilePicPath.equalsIgnoreCase("")) {
                    long fileSize = new File(profilePicPath).length();
                    // 1024 * 1024 * 5 = 5,242,880 bytes. A file of that size or larger is refused,
                    // and editing stays false, so the form remains in view mode.
                    if (fileSize < (1024 * 1024 * 5)) {
                        if(AppUtils.hasInternet(this)){
                            BlobUploader.uploadFileKeepExtension(this, profilePicPath, "profilepic", userName, new ResultCallback2() {
                                @Override
                                public void onResult(Object success) {
                                    if ((Boolean) success) {
                                        // The uploaded URL is read from BlobUploader's static
                                        // upload task once the callback reports success.
                                        imageUrl = BlobUploader.extensionUploadTask.blobUrl;

                                        File f = new File(profilePicPath);
                                        // Clearing the path stops the same file from being
                                        // uploaded again on a later save.
                                        profilePicPath = "";
                                        if(AppUtils.hasInternet(ProfileEditActivity.this))
                                        submitProfile();
                                        else
                                            AppUtils.showSnackbar(emailEdit, ProfileEditActivity.this, "No internet connection");

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            AppUtils.showSnackbar(emailEdit, ProfileEditActivity.this, "No internet connection");
                        }

                    } else {
                        AppUtils.showSnackbar(emailEdit, ProfileEditActivity.this, "File size should be less than 5 Mb");
                    }
                } else {
                    // Without a network the form returns to edit mode so the user can retry the
                    // save.
                    if(AppUtils.hasInternet(this))
                    submitProfile();
                    else{
                        setEditMode(true);
                        AppUtils.showSnackbar(emailEdit, ProfileEditActivity.this, "No internet connection");
                    }
                }
            } else {
                editing = true;
                setEditMode(true);
            }

        }
    }

    /**
     * Requires bindViews to have assigned toolbar and toolbarTitleView. The bold typeface set at
     * the end replaces the regular one applied in bindViews.
     */
    public void setupToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        if (completeProfile) {
            toolbarTitleView.setText("Complete Your Profile");
            toolbarTitleView.setTextColor(Color.parseColor("#E70C75"));

        } else {
            toolbarTitleView.setText("Edit Profile");
        }
        toolbarTitleView.setTypeface(AppUtils.getBoldTypeface(this));

    }

    /**
     * Finds the views, applies the regular typeface, and disables the inputs so the screen opens
     * read-only. Radio buttons must be found before their setEnabled calls below.
     */
    public void bindViews() {
        pairedDevicesView = findViewById(R.id.cardview_subscription_plan);
        bloodGroupSpinner = findViewById(R.id.spinner_blood);

        genderGroup = findViewById(R.id.myRadioGroup);
        heartGroup = findViewById(R.id.myRadioGroupHeart);
        maleRadio = findViewById(R.id.male);

        maleRadio.setTypeface(AppUtils.getRegularTypeface(this));
        femaleRadio = findViewById(R.id.female);
        femaleRadio.setTypeface(AppUtils.getRegularTypeface(this));
        smokerCheck = findViewById(R.id.cb_smoker);
        smokerCheck.setTypeface(AppUtils.getRegularTypeface(this));
        diabeticCheck = findViewById(R.id.cb_diabetic);
        diabeticCheck.setTypeface(AppUtils.getRegularTypeface(this));
        alcoholicCheck = findViewById(R.id.cb_alcoholic);
        alcoholicCheck.setTypeface(AppUtils.getRegularTypeface(this));

        usernameView = findViewById(R.id.text_username);
        dobView = findViewById(R.id.text_date_of_birth);
        toolbarTitleView = findViewById(R.id.toolbar_title);
        heightView = findViewById(R.id.text_height_button);
        weightView = findViewById(R.id.text_weight_button);
        mobileView = findViewById(R.id.text_mobile_num);
        passwordView = findViewById(R.id.text_pass);


        usernameView.setTypeface(AppUtils.getRegularTypeface(this));
        dobView.setTypeface(AppUtils.getRegularTypeface(this));
        toolbarTitleView.setTypeface(AppUtils.getRegularTypeface(this));
        heightView.setTypeface(AppUtils.getRegularTypeface(this));
        weightView.setTypeface(AppUtils.getRegularTypeface(this));
        mobileView.setTypeface(AppUtils.getRegularTypeface(this));
        passwordView.setTypeface(AppUtils.getRegularTypeface(this));

        TextView tv_name = findViewById(R.id.text_name);
        tv_name.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_lastname = findViewById(R.id.text_lastname);
        tv_lastname.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_mobile = findViewById(R.id.text_mobile);
        tv_mobile.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_email = findViewById(R.id.text_email);
        tv_email.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_dob = findViewById(R.id.text_dob);
        tv_dob.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_height = findViewById(R.id.text_height);
        tv_height.setTypeface(AppUtils.getRegularTypeface(this));
        TextView tv_weight = findViewById(R.id.text_weight);
        tv_weight.setTypeface(AppUtils.getRegularTypeface(this));
        TextView text_gender = findViewById(R.id.text_gender);
        text_gender.setTypeface(AppUtils.getRegularTypeface(this));
        TextView text_passwd = findViewById(R.id.text_passwd);
        text_passwd.setTypeface(AppUtils.getRegularTypeface(this));

        profileImage = findViewById(R.id.profile_image);
        editButton = findViewById(R.id.text_edit);
        nameEdit = findViewById(R.id.edit_name);
        nameEdit.setTypeface(AppUtils.getRegularTypeface(this));

        lastNameEdit = findViewById(R.id.edit_lastname);
        lastNameEdit.setTypeface(AppUtils.getRegularTypeface(this));

        emailEdit = findViewById(R.id.edit_email);
        emailEdit.setTypeface(AppUtils.getRegularTypeface(this));

        toolbar = findViewById(R.id.toolbar);
        nameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        mobileView.setEnabled(false);
        emailEdit.setEnabled(false);
        dobView.setEnabled(false);
        passwordView.setEnabled(false);
        heightView.setEnabled(false);
        weightView.setEnabled(false);
        bloodGroupSpinner.setEnabled(false);
        profileImage.setEnabled(false);
        smokerCheck.setEnabled(false);
        diabeticCheck.setEnabled(false);
        alcoholicCheck.setEnabled(false);
        femaleRadio.setEnabled(false);
        maleRadio.setEnabled(false);

        userTypeGroup = findViewById(R.id.radioGroupUserType);

        doctorRadio = findViewById(R.id.radioButtonDoctor);
        nonDoctorRadio = findViewById(R.id.radioButtonNonDoctor);
        institutionRadio = findViewById(R.id.radioButtonInstution);

        heartYesRadio = findViewById(R.id.yes);

        heartNoRadio = findViewById(R.id.no);

        doctorRadio.setEnabled(false);
        nonDoctorRadio.setEnabled(false);
        institutionRadio.setEnabled(false);

        heartYesRadio.setEnabled(false);
        heartNoRadio.setEnabled(false);

        // One shared calendar, starting at the current time. The date picker opens on it and
        // updateDobText formats it.
        calendar = Calendar.getInstance();
    }

    /**
     * Formats the shared calendar as day/month/year with two-digit day and month. For example, 5
     * March 1990 becomes "05/03/1990". Locale.US keeps the digits ASCII whatever the device locale
     * is.
     */
    public void updateDobText() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dobView.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Only RESULT_OK results are handled. The camera (1) and gallery (2) results both lead to
     * startCrop, the crop result (65) saves the picture locally, and 3 carries the verified mobile
     * number.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == RESULT_OK) {

            if (request == 1) {//request code for opening camera
                // Searches the external storage root for the camera's temp_sanket.jpg. f starts as
                // the root directory and is replaced by the match, which is also remembered as
                // tempImageFile.
                File f = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp_sanket.jpg")) {
                        f = temp;
                        tempImageFile = temp;
                        break;
                    }
                }
                String image_path_url = f.getAbsolutePath();

                startCrop(image_path_url);

            } else if (request == 2) {//request code for gallery
                try {
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column. Any failure, such as a null cursor, is caught and logged, and no
                    // crop starts.
                    Uri selectedImageUri = data.getData();

                    String[] projection = {MediaStore.MediaColumns.DATA};

                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);

                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(projection[0]);

                    String filePath = cursor.getString(columnIndex);

                    tempImageFile = new File(filePath);
                    cursor.close();

                    Bitmap selectedImage = BitmapFactory.decodeFile(filePath);

                    Log.w("image path from gallery", "" + filePath);
                    startCrop(filePath);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (request == 3) {
                // Fills the fields submitProfile reads: the full displayed number, its country
                // code, and the digits alone.
                mobileView.setText(data.getStringExtra("mobile"));
                mobileCountryCode = data.getStringExtra("country_code");
                mobileNumber = data.getStringExtra("mobile_without_code");
            } else if (request == cropRequestCode) {
                // Normal crop result: the bitmap in the "data" extra is saved as profilepic.png
                // and its path is queued for upload on the next save.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    Bitmap selectedBitmap = extras.getParcelable("data");
                    File image_file = saveBitmap("profilepic", selectedBitmap);
                    profilePicPath = image_file.getAbsolutePath();
                    profileImage.setImageBitmap(selectedBitmap);

                } else {
                    // With no result intent, the uncropped source image is decoded and saved under
                    // a name prefixed with the current time in milliseconds.
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        Bitmap bitmapFromCache = BitmapFactory.decodeFile(tempImageFile.getAbsolutePath(), options);
                        File image_file = saveBitmap(System.currentTimeMillis() + "_profilepic", bitmapFromCache);
                        profilePicPath = image_file.getAbsolutePath();
                        profileImage.setImageBitmap(bitmapFromCache);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Asks before leaving. A "No" answer cancels the shared AppUtils progress dialog.
     */
    @Override
    public void onBackPressed() {

        AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit edit profile page?", true, true, "Yes", "No", new ResultCallback2() {
            @Override
            public void onResult(Object confirmed) {
                if ((Boolean) confirmed) {
                    ProfileEditActivity.this.finish();
                } else {
                    AppUtils.progressDialog.cancel();
                }
            }
        });

    }

    /**
     * Each case opens the editor for one field; the chosen values are held in fields until
     * submitProfile sends them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In edit mode the button saves through setEditMode(false); otherwise it enters edit
            // mode.
            case R.id.text_edit:
                if (editing) {
                    setEditMode(false);
                    editButton.setTextColor(Color.parseColor("#D90C6F"));
                } else {
                    setEditMode(true);
                }
                editButton.setTextColor(Color.parseColor("#D90C6F"));
                break;

            case R.id.text_date_of_birth:
                // The picked date is written into the shared calendar, so the next time the picker
                // opens it starts on that date.
                dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateDobText();
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Dates after now cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.text_mobile_num:
                // The verification screen returns its result under request code 3.
                Intent intent2 = new Intent(this, VerificationActivity.class);
                intent2.putExtra("isSecondaryDetailActivity", true);
                startActivityForResult(intent2, 3);

                break;

            case R.id.text_pass:
                View view3 = getLayoutInflater().inflate(R.layout.password_alert, null);
                AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(this);
                alertDialog3.setView(view3);
                final EditText old_pass = view3.findViewById(R.id.edit_oldpass);
                final EditText new_pass = view3.findViewById(R.id.edit_newpass);
                alertDialog3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String entered = old_pass.getText().toString();
                            // New passwords shorter than 4 characters are refused. The old
                            // password must equal the current in-memory password. A change is only
                            // local until the next successful save.
                            if (new_pass.getText().length() < 4) {
                                Toast.makeText(ProfileEditActivity.this, "Password length should be greater than 3", Toast.LENGTH_SHORT).show();
                            } else {
                                if (entered.equals(password)) {
                                    password = new_pass.getText().toString();
                                    passwordView.setText(password);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(ProfileEditActivity.this, "Invalid entry. Old password didn't match.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                alertDialog3.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                alertDialog3.create().show();
                break;


            case R.id.text_height_button:
                View view2 = getLayoutInflater().inflate(R.layout.height_alert, null);
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
                alertDialog2.setView(view2);

                final EditText feet = view2.findViewById(R.id.edit_ft);
                final EditText inch = view2.findViewById(R.id.edit_inch);
                final Spinner spinner = view2.findViewById(R.id.spinner_ht);

                ArrayAdapter<String> heightAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, heightOptions);

                spinner.setAdapter(heightAdapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        feet.setText("");
                        inch.setText("");
                        // The "ft" option shows both boxes (feet and inches); any other option
                        // hides the feet box and takes a single value in the inch box. Both boxes
                        // are cleared whenever the unit changes.
                        if (heightOptions[position].equals(getString(R.string.ft))) {
                            feet.setVisibility(View.VISIBLE);
                            inch.setHint(getString(R.string.inch));
                            feet.setHint("ft");


                        } else {
                            feet.setVisibility(View.GONE);
                            inch.setHint(getString(R.string.cm));

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                alertDialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In centimetres the typed number is stored as it is. If parsing fails,
                        // heightCm keeps its old value while the label still shows the typed text.
                        if (spinner.getSelectedItem().toString().equals(getString(R.string.cm))) {


                            try {
                                heightCm = Integer.parseInt(inch.getText().toString());

                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }

                            heightView.setText(inch.getText().toString() + " " + spinner.getSelectedItem().toString());
                        } else {
                            // Feet and inches are converted to total inches and then to
                            // centimetres. For example, 5 ft 7 in gives 60 + 7 = 67 inches, and 67
                            // * 2.54 = 170.18, which rounds to 170. Empty boxes count as 0.
                            String feetInput = feet.getText().toString();
                            String inchInput = inch.getText().toString();
                            try {

                                int ft = 0;

                                if (!feetInput.isEmpty()) {
                                    ft = Integer.parseInt(feetInput) * 12;
                                }

                                int in = 0;

                                if (!inchInput.isEmpty()) {
                                    in = Integer.parseInt(inchInput);
                                }

                                heightCm = (int) Math.round((ft + in) * 2.54);

                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }

                            heightView.setText(heightCm + " cm");
                        }

                    }
                });

                alertDialog2.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                alertDialog2.create().show();
                break;

            case R.id.text_weight_button:
                View view1 = getLayoutInflater().inflate(R.layout.weight_alert, null);
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
                alertDialog1.setView(view1);

                final EditText weightEdit = view1.findViewById(R.id.edit_kg);
                TextView kg = view1.findViewById(R.id.text_unit);
                weightEdit.setHint(getString(R.string.kg));

                alertDialog1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A non-numeric entry leaves weightKg unchanged, but the label still
                            // shows the typed text followed by the unit label.
                            weightKg = Integer.parseInt(weightEdit.getText().toString());
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }

                        weightView.setText(weightEdit.getText().toString() + " " + kg.getText().toString());
                    }
                });
                alertDialog1.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                alertDialog1.create().show();
                break;

            case R.id.profile_image:
                // the gallery pick starts once the permission is answered (request code 1000)
                AppUtils.requestPermission(this);
                break;

            default:
                break;
        }
    }


    /**
     * The toolbar up arrow shows the same exit dialog in both connectivity branches and consumes
     * the event by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                if (AppUtils.isConnected(getApplicationContext())) {
                    AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit edit profile page?", true, true, "Yes", "No", new ResultCallback2() {
                        @Override
                        public void onResult(Object confirmed) {
                            if ((Boolean) confirmed) {
                                ProfileEditActivity.this.finish();
                            } else {
                                AppUtils.progressDialog.cancel();
                            }
                        }
                    });
                } else {
                    AppUtils.showConfirmDialog(this, "SanketLife", "Do you want to exit edit profile page?", true, true, "Yes", "No", new ResultCallback2() {
                        @Override
                        public void onResult(Object confirmed) {
                            if ((Boolean) confirmed) {
                                ProfileEditActivity.this.finish();
                            } else {
                                AppUtils.progressDialog.cancel();
                            }
                        }
                    });
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Request 123 is the combined storage and camera request, with storage at index 0 and camera
     * at index 1. Request 1000 is the gallery permission asked for by the profile image tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {

            if (grantResults.length > 0) {
                // If either permission is denied, an indefinite snackbar offers to ask again
                // through AppUtils.requestAppPermissions.
                boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!(cameraPermission && writeExternalFile)) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                public void onClick(View v) {
                                    AppUtils.requestAppPermissions(ProfileEditActivity.this);
                                }
                            }).show();
                }
            }
        } else if (requestCode == 1000) { //get permission callback for gallery selection
            // When granted, the gallery opens on external images and its result arrives as request
            // 2. When denied, the snackbar's action opens the app's permission settings instead of
            // asking again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);

            } else {
                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openPermissionSettings(ProfileEditActivity.this);
                            }
                        }).show();
            }

        }
    }
}
