/*
 * Shows the signed-in user's locally stored profile in a locked form, lets the user unlock it for
 * editing, and sends the edited profile to the server. onCreateView binds the widgets, fills them
 * through loadProfile from the local account and the JSON request saved with it, then wires the
 * click and radio listeners. The edit toggle calls setFieldsEnabled: true unlocks the widgets,
 * while false locks them, runs validateInput, uploads a newly cropped picture if there is one, and
 * then calls updateProfile, which rebuilds the request from the form and posts it. Picked images,
 * cropped images and verified phone numbers come back through onActivityResult by request code,
 * into fields such as profilePicPath, countryCode, heightCm and password that the save path reads
 * later.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.VerificationActivity;
import com.ixviza.sanket.imagecrop.CropImage;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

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

import api.ApiClient;
import app.blobupload.BlobUploader;
import callback.ResultCallback2;
import app.database.AccountDatabase;
import app.util.AppUtils;
import util.SessionManager;

/**
 * Fragment that is also the click listener for the height, weight, mobile, date, password and
 * picture widgets; onClick dispatches on the clicked view's id.
 */
public class ProfileEditFragment extends Fragment implements View.OnClickListener {

    private CircleImageView profileImage;
    private TextView mobileText, passwordText, dobText, weightText, heightText;
    private TextView usernameText;
    private RadioGroup genderGroup;
    private String gender;
    private Toolbar toolbar;
    private EditText nameEdit, lastNameEdit, emailEdit;
    private EditText labNameEdit;
    private EditText addressEdit;
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private String[] heightOptions, weightOptions;
    private int heightCm, weightKg;
    private Spinner bloodGroupSpinner;
    private String[] bloodGroups;
    private String userName;
    private CheckBox alcoholicCheck, diabeticCheck, smokerCheck;
    private RadioButton femaleRadio, maleRadio;
    private AccountDatabase accountRepository;
    /**
     * Static, so it is shared by every instance and read without a reference; toggleEdit sets it
     * and onDestroyView sets it back to false.
     */
    public static boolean editMode = false;
    private SessionManager prefs;
    /**
     * Request code for the crop activity started by startCrop; onActivityResult uses it to tell
     * the crop result apart from codes 1 to 4.
     */
    final int cropRequestCode = 65;
    private boolean heartPatient;
    private String password;
    private RadioButton doctorRadio, nonDoctorRadio, institutionRadio;
    private RadioGroup userTypeGroup, heartGroup;
    private RadioButton yesRadio, noRadio;
    /**
     * Source image of the current pick; onActivityResult sets it for codes 1 and 2 and decodes it
     * again when the crop activity returns no data.
     */
    private File tempFile;
    private String iconDrawable = "@drawable/ic_create_black_24dp";
    /**
     * True while the form is unlocked; toggleEdit reads it to choose between starting an edit and
     * saving.
     */
    private boolean editing = false;
    /**
     * URL of the profile picture sent with the profile; loadProfile fills it from the stored
     * account and the upload callback replaces it with the uploaded blob URL.
     */
    private String profilePicUrl = "";
    private String countryName;
    /**
     * The request last loaded or built; loadProfile parses it from the stored JSON, updateProfile
     * overwrites its attributes, and the response handler serialises it to store as the account
     * JSON.
     */
    private JsonApiRequest request;
    /**
     * Filled by the verification result for codes 3 and 4 and read by updateProfile; the mobile is
     * parsed from mobileWithoutCode, so an empty value makes the parse throw and neither mobile
     * nor country code is assigned.
     */
    private String countryCode = "";
    private String mobileWithoutCode = "";
    /**
     * Absolute path of the cropped picture written by saveBitmap, or empty when no new picture
     * waits; setFieldsEnabled uploads it when non-empty and clears it after a successful upload,
     * so it must not be null.
     */
    public String profilePicPath;
    private TextView phoneText;
    private CircleImageView labLogoImage;
    private RecyclerView subscriptionList;
    /**
     * Whether the next letter typed into an empty first or last name field is upper-cased; each
     * filter clears its flag after that letter and sets it again only in its catch block.
     */
    private Boolean firstNameCapitalize = true, lastNameCapitalize = true;

    public ProfileEditFragment() {
        // Required empty public constructor
    }

    /**
     * Shows a progress dialog, writes the form values over a request built from the stored
     * account, and posts it with Retrofit for the current user name. The attributes are written
     * only when a stored account with a user name exists; otherwise the request left by
     * loadProfile is posted unchanged. The callbacks run later on the main thread, so the success
     * handler reads the form a second time to fill the local record.
     */
    private void updateProfile() {
        // The dialog is held in the static AppUtils.progressDialog, which both callbacks dismiss.
        AppUtils.showProgressDialog(getActivity(), "Please wait...Profile updating ");
        AccountDatabaseModel info = accountRepository.getAccount(userName);
        if (info != null) {
            if (info.userName != null) {
                request = AppUtils.buildProfileRequest(info);
                request.data.attributes.name = nameEdit.getText().toString();
                request.data.attributes.lastname = lastNameEdit.getText().toString();
                // type is fixed to primary and data.type to accountPrimary; the success handler
                // writes the same account type into an existing local record.
                request.data.attributes.type = "primary";
                if (!mobileText.getText().toString().equalsIgnoreCase("")) {
                    try {
                        String number = mobileText.getText().toString()
                                .substring(mobileText.getText().toString().lastIndexOf("+") + 1, mobileText.getText().toString().length());
                        // Mobile and country code come from the verification result fields, not
                        // from the displayed text; if mobileWithoutCode is not digits the parse
                        // throws, is caught, and the country code line is skipped as well.
                        request.data.attributes.mobile = Long.parseLong(mobileWithoutCode);
                        request.data.attributes.countrycode = countryCode;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                request.data.attributes.dob = dobText.getText().toString();
                request.data.attributes.email = emailEdit.getText().toString();
                // Height and weight are written only when non-zero, so a value not set through the
                // dialogs in this session keeps whatever buildProfileRequest placed in the
                // request.
                if (heightCm != 0) {
                    try {
                        request.data.attributes.height = heightCm;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (weightKg != 0) {
                    try {
                        request.data.attributes.weight = weightKg;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // gender holds the string from the gender listener, or the male default set in
                // onCreateView until the user changes the radio.
                request.data.attributes.gender = gender;
                request.data.attributes.profilePic = profilePicUrl;
                request.data.type = "accountPrimary";
                // The spinner always has a row from the blood group array selected once its
                // adapter is set, and that row's text is sent.
                if (bloodGroupSpinner.getSelectedItem().toString() != null) {
                    request.data.attributes.bloodGroup = bloodGroupSpinner.getSelectedItem().toString();
                }
                if (alcoholicCheck.isChecked()) {
                    request.data.attributes.alcoholic = true;
                } else {
                    request.data.attributes.alcoholic = false;
                }
                if (diabeticCheck.isChecked()) {
                    request.data.attributes.diabetic = true;
                } else {
                    request.data.attributes.diabetic = false;
                }
                if (smokerCheck.isChecked()) {
                    request.data.attributes.smoker = true;
                } else {
                    request.data.attributes.smoker = false;
                }
                // password holds the stored one chosen by loadProfile or the new one accepted by
                // the password dialog.
                request.data.attributes.password = password;
                // When none of the three type radios is checked userType keeps its built value;
                // setFieldsEnabled only reaches this method after validateInput has required one
                // of them.
                if (doctorRadio.isChecked()) {
                    request.data.attributes.userType = "Doctor";
                } else if (nonDoctorRadio.isChecked()) {
                    request.data.attributes.userType = "Non-Doctor";
                } else if (institutionRadio.isChecked()) {
                    request.data.attributes.userType = "Institution";
                }
                // Heart status is read from the yes radio only, so choosing Institution, which
                // checks no, sends false.
                if (yesRadio.isChecked()) {
                    request.data.attributes.isHeartPatient = true;
                } else {
                    request.data.attributes.isHeartPatient = false;
                }
            }
        }
        // The call is asynchronous; the user name goes as a separate argument beside the JSON
        // content type.
        ApiClient.getInstance(getActivity()).getPrimaryService().postJson("application/json",
                userName, request).enqueue(new retrofit2.Callback<JsonApiResponse>() {
            @Override
            public void onFailure(retrofit2.Call<JsonApiResponse> call, Throwable e) {
                e.printStackTrace();
                // The failure path covers network and parsing errors and always reports a poor
                // connection.
                AppUtils.progressDialog.dismiss();
                AppUtils.showSnackbar(emailEdit, getActivity(), "Poor internet connection");
            }

            @Override
            public void onResponse(retrofit2.Call<JsonApiResponse> call, retrofit2.Response<JsonApiResponse> res) {
                AppUtils.progressDialog.dismiss();
                // Only status 201 counts as success; 403 leads to a logout prompt, and any other
                // status just closes the progress dialog with no message.
                if (res.code() == 201) {
                    if (res.body() != null) {
                        if (res.body().data != null) {
                            Gson gson = new Gson();
                            // The request that was sent, not the response, is stored as the
                            // account JSON, so the next loadProfile restores exactly what was
                            // submitted.
                            String json = gson.toJsonTree(request).toString();
                            AccountDatabaseModel account = accountRepository.getAccount(userName);
                            // The response data is round-tripped through a JSON tree to turn
                            // Gson's generic map into a DataBody; its attributes supply the user
                            // name and type only when a new local record is inserted.
                            DataBody data = gson.fromJson((gson.toJsonTree(res.body().data)).toString(), DataBody.class);
                            if (account != null && account.userName != null) {
                                account.accountJsonData = json;
                                // The local record is changed only when the data deserialised as a
                                // map, that is, when the server sent a JSON object.
                                if (res.body().data instanceof Map) {
                                    account.name = nameEdit.getText().toString();
                                    account.lastname = lastNameEdit.getText().toString();
                                    account.accountType = "accountPrimary";
                                    account.dob = dobText.getText().toString();
                                    account.email = emailEdit.getText().toString();
                                    account.image_url = profilePicUrl;
                                    account.mobileNo = mobileText.getText().toString();
                                    accountRepository.updateAccount(account);
                                    // The new password is saved in session preferences under the
                                    // key loadProfile reads for the password field.
                                    prefs.putString("header user password", password);
                                }
                            } else {
                                // No local account existed, so a new record is inserted using the
                                // user name and type returned by the server.
                                AccountDatabaseModel info = new AccountDatabaseModel();
                                info.accountJsonData = json;
                                if (res.body().data instanceof Map) {
                                    info.name = nameEdit.getText().toString();
                                    info.lastname = lastNameEdit.getText().toString();
                                    info.userName = data.attributes.username;
                                    info.accountType = data.attributes.type;
                                    info.dob = dobText.getText().toString();
                                    info.email = emailEdit.getText().toString();
                                    info.image_url = profilePicUrl;
                                    info.mobileNo = mobileText.getText().toString();
                                    accountRepository.insertAccount(info);
                                }
                            }
                            // secondary_update_status is one-shot: it is cleared here and the
                            // dashboard's feature tab is selected once.
                            if (prefs.getBoolean("secondary_update_status")) {
                                prefs.putBoolean("secondary_update_status", false);
                                DashBordActivity.selectFeatureTab(DashBordActivity.hostActivity);
                            }
                            // The success message is shown whether or not the local record was
                            // changed.
                            AppUtils.showSnackbar(usernameText, getActivity(), "Profile updated successfully");
                        } else {
                            AppUtils.showSnackbar(usernameText, getActivity(), "some thing went wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(usernameText, getActivity(), "some thing went wrong");
                    }
                } else if (res.code() == 403) {
                    // A toast and a dialog both appear; the dialog has only an Ok button, and a
                    // true result logs the user out.
                    Toast.makeText(getActivity(), "Incorrect username or password", Toast.LENGTH_LONG).show();
                    try {
                        AppUtils.showConfirmDialog(getActivity(), "SanketLife", "Incorrect username or password. You need to login again.",
                                true, false, "Ok", "", new ResultCallback2() {
                                    @Override
                                    public void onResult(Object dialog) {
                                        if ((boolean) dialog) {
                                            AppUtils.logout(getActivity());
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order and shows a snackbar for the first failure only, returning
     * false: email format, then mobile, first name, date of birth and user type. For example, a
     * valid email with an empty mobile text shows the mobile message and skips the later checks.
     */
    private boolean validateInput(String email, String dob, String mobileNumber, String name) {
        boolean valid = true;
        if (!email.isEmpty() && !AppUtils.isValidEmail(email)) {
            valid = false;
            // A non-empty email must pass AppUtils.isValidEmail.
            AppUtils.showSnackbar(dobText, getActivity(), "Please enter email in correct format.");
        } else if (emailEdit.getText().toString().isEmpty() && !AppUtils.isValidEmail(emailEdit.getText().toString())) {
            valid = false;
            AppUtils.showSnackbar(dobText, getActivity(), "Please enter email in correct format.");
        } else if (mobileNumber.isEmpty()) {
            valid = false;
            AppUtils.showSnackbar(dobText, getActivity(), "Please verify your mobile number");
        } else if (name.isEmpty()) {
            valid = false;
            AppUtils.showSnackbar(dobText, getActivity(), "First name cannot be empty.");
        } else if (dobText.getText().toString().isEmpty()) {
            valid = false;
            AppUtils.showSnackbar(dobText, getActivity(), "Please enter your dob");
        } else if (!nonDoctorRadio.isChecked() && !doctorRadio.isChecked() && !institutionRadio.isChecked()) {
            valid = false;
            AppUtils.showSnackbar(dobText, getActivity(), "Please select your type");
        }
        return valid;
    }

    /**
     * @param path to be cropped
     */
    @SuppressLint("SdCardPath")
    private void startCrop(String path) {
        // Starts the app's crop activity for the given path and waits for cropRequestCode; the
        // extras ask for a 256 by 256 scaled output returned in the result, which onActivityResult
        // reads from the data extra.
        try {
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", path);
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 750);
            intent.putExtra("aspectY", 1011);
            intent.putExtra("outputX", 256);
            intent.putExtra("outputY", 256);
            intent.putExtra("output", "/sdcard/DCIM");
            intent.putExtra("return-data", true);
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG named fileName plus .png in a sanket subfolder of
     * the app's external files directory and returns that file. The folder is created when
     * missing, and a file of the same name is overwritten because the output stream truncates it.
     * IO errors are printed and the file object is still returned, e.g. saveBitmap("profilepic",
     * bmp) returns .../sanket/profilepic.png.
     */
    private File saveBitmap(String fileName, Bitmap bmp) {
        File dir = new File(getContext().getExternalFilesDir("sanket"), "sanket/");
        File fileFound = null;
        try {
            if (dir.exists()) {
                fileFound = new File(dir.getAbsolutePath(), fileName + ".png");
                fileFound.createNewFile();
            } else {
                dir.mkdirs();
                fileFound = new File(dir.getAbsolutePath(), fileName + ".png");
                fileFound.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        OutputStream fOut = null;


        try {
            fOut = new FileOutputStream(fileFound);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileFound;
    }

    private void initDefaults() {

    }

    /**
     * Fills the form from the local account for userName and the JSON request stored with it, and
     * leaves request holding that parsed request for updateProfile. When no usable account exists,
     * request stays a fresh JsonApiRequest and the widgets keep their layout defaults.
     */
    private void loadProfile() {
        AccountDatabaseModel info = accountRepository.getAccount(userName);
        request = new JsonApiRequest();
        if (info != null) {
            if (info.userName != null) {
                Gson gson = new Gson();
                // The stored account JSON is the request saved by the last successful update, so
                // its attributes carry height, weight, gender, user type and health flags that
                // have no separate columns.
                request = gson.fromJson(info.accountJsonData, JsonApiRequest.class);
                if (info.image_url != null) profilePicUrl = info.image_url;
                passwordText.setText(prefs.getString("header user password"));
                // A non-empty password in the stored request takes priority over the session copy,
                // while the password text shows the session copy.
                password = prefs.getString("header user password");
                String header_user_pass = request.data.attributes.password;
                if (header_user_pass != null && !header_user_pass.equals("")) {
                    password = header_user_pass;
                }
                // Empty or null names leave the field untouched rather than clearing it.
                if (info.name != null && !info.name.equals("")) {
                    nameEdit.setText(info.name);
                }
                if (info.lastname != null && !info.lastname.equals("")) {
                    lastNameEdit.setText(info.lastname);
                }

                // The number is shown only when both mobile and country code are set, joined with
                // no separator; the country code and number fields used by updateProfile are not
                // filled here.
                if ((request.data.attributes.mobile != 0l) && (!request.data.attributes.countrycode.isEmpty())) {
                    mobileText.setText(request.data.attributes.countrycode + request.data.attributes.mobile);
                }
                if (info.dob != null) {
                    dobText.setText("" + info.dob);
                }
                if (info.email != null) {
                    emailEdit.setText("" + info.email);
                }
                // Height and weight are shown even when zero, e.g. 0 cm, but heightCm and weightKg
                // stay 0, so updateProfile leaves them out unless a dialog sets them.
                heightText.setText(request.data.attributes.height + " cm");
                weightText.setText(request.data.attributes.weight + " kg");

                String sex = request.data.attributes.gender;
                if (sex != null) {
                    // Any gender other than Male, compared case-insensitively, checks the female
                    // radio; the gender listener is not attached yet, so the gender field keeps
                    // its default here.
                    if (sex.equalsIgnoreCase("Male")) {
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

                // The stored blood group is matched by exact string against the array resource to
                // choose the spinner row.
                if (request.data.attributes.bloodGroup != null) {
                    List<String> blood_group_list = Arrays.asList(bloodGroups);
                    int bindex = blood_group_list.indexOf(request.data.attributes.bloodGroup);
                    bloodGroupSpinner.setSelection(bindex);
                }
                usernameText.setText(userName);
                // These unboxed flags default to false when absent from the stored JSON, leaving
                // the boxes unchecked.
                smokerCheck.setChecked(request.data.attributes.smoker);
                alcoholicCheck.setChecked(request.data.attributes.alcoholic);
                diabeticCheck.setChecked(request.data.attributes.diabetic);
                // The checked type radio gets the filled round background and white text, the
                // others white backgrounds and black text. Any value other than Doctor or
                // Non-Doctor selects Institution and disables the heart radios.
                String user_type = request.data.attributes.userType;
                if (user_type != null) {
                    if (user_type.equalsIgnoreCase("Doctor")) {
                        doctorRadio.setChecked(true);
                        doctorRadio.setBackgroundResource(R.drawable.button_round);
                        nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));
                    } else if (request.data.attributes.userType.equalsIgnoreCase("Non-Doctor")) {
                        nonDoctorRadio.setChecked(true);
                        doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        nonDoctorRadio.setBackgroundResource(R.drawable.button_round);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#000000"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));

                    } else {
                        institutionRadio.setChecked(true);
                        yesRadio.setEnabled(false);
                        noRadio.setEnabled(false);
                        doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        institutionRadio.setBackgroundResource(R.drawable.button_round);
                        doctorRadio.setTextColor(Color.parseColor("#000000"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                        institutionRadio.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
                // isHeartPatient false, including the default of a field missing from the JSON,
                // checks no.
                if (request.data.attributes.isHeartPatient) {
                    yesRadio.setChecked(true);
                    yesRadio.setBackgroundResource(R.drawable.button_round);
                    noRadio.setBackgroundResource(R.drawable.btn_round_white);
                    yesRadio.setTextColor(Color.parseColor("#ffffff"));
                    noRadio.setTextColor(Color.parseColor("#000000"));
                } else {
                    noRadio.setChecked(true);
                    yesRadio.setBackgroundResource(R.drawable.btn_round_white);
                    noRadio.setBackgroundResource(R.drawable.button_round);
                    noRadio.setTextColor(Color.parseColor("#ffffff"));
                    yesRadio.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * With true, unlocks every editable widget and marks the form as editing. With false, locks
     * them, then validates; on success it either uploads the new picture and updates the profile
     * from the upload callback, or updates straight away. A failed validation unlocks the form
     * again through a nested call with true, so the user stays in edit mode.
     */
    public void setFieldsEnabled(boolean statusBool) {
        if (statusBool) {
            editing = true;
            nameEdit.setEnabled(true);
            lastNameEdit.setEnabled(true);
            mobileText.setEnabled(true);
            emailEdit.setEnabled(true);
            passwordText.setEnabled(true);
            dobText.setEnabled(true);
            heightText.setEnabled(true);
            weightText.setEnabled(true);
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
            yesRadio.setEnabled(true);
            noRadio.setEnabled(true);
            phoneText.setEnabled(true);
            labNameEdit.setEnabled(true);
            addressEdit.setEnabled(true);
            labLogoImage.setEnabled(true);
        } else {
            nameEdit.setEnabled(false);
            lastNameEdit.setEnabled(false);
            mobileText.setEnabled(false);
            passwordText.setEnabled(false);
            femaleRadio.setEnabled(false);
            maleRadio.setEnabled(false);
            emailEdit.setEnabled(false);
            doctorRadio.setEnabled(false);
            nonDoctorRadio.setEnabled(false);
            institutionRadio.setEnabled(false);
            yesRadio.setEnabled(false);
            noRadio.setEnabled(false);
            // The email is read before locking; validation reads the other fields afterwards,
            // which does not change their text.
            String email1 = emailEdit.getText().toString();
            dobText.setEnabled(false);
            // The height warning is only a toast and does not stop the save.
            if (heightText.getText().toString().equals("") || heightText.getText().toString() == null) {
                Toast.makeText(getActivity(), "Please enter height", Toast.LENGTH_LONG).show();
            }
            heightText.setEnabled(false);
            weightText.setEnabled(false);
            bloodGroupSpinner.setEnabled(false);
            profileImage.setEnabled(false);
            smokerCheck.setEnabled(false);
            diabeticCheck.setEnabled(false);
            alcoholicCheck.setEnabled(false);
            passwordText.setEnabled(false);
            phoneText.setEnabled(false);
            labNameEdit.setEnabled(false);
            addressEdit.setEnabled(false);
            labLogoImage.setEnabled(false);
            // Validation runs after the widgets are locked, so the failure branches below call
            // setFieldsEnabled(true) to unlock them.
            if (validateInput(email1, dobText.getText().toString(), mobileText.getText().toString(), nameEdit.getText().toString())) {
                editing = false;
                if (!profilePicPath.equalsIgnoreCase("")) {
                    File file = new File(profilePicPath);
                    // 5242880 bytes is 5 × 1024 × 1024, the 5 MB limit named in the message below.
                    if (file.length() < 5242880) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            // The upload keeps the file extension and is stored under the
                            // profilepic name for this user; the callback receives a boolean
                            // success flag.
                            BlobUploader.uploadFileKeepExtension(getActivity(), profilePicPath, "profilepic", userName, new ResultCallback2() {
                                @Override
                                public void onResult(final Object objectData) {
                                    if ((boolean) objectData) {
                                        // The blob URL is read from BlobUploader's static upload
                                        // task after success, and profilePicPath is cleared so a
                                        // later save does not upload the same file again.
                                        profilePicUrl = BlobUploader.extensionUploadTask.blobUrl;
                                        File file = new File(profilePicPath);
                                        profilePicPath = "";
                                        if (AppUtils.isNetworkAvailable(getActivity())) {
                                            updateProfile();
                                        } else {
                                            AppUtils.showSnackbar(emailEdit, getActivity(), "No internet connection");
                                        }
                                    } else {
                                        // A failed upload only shows a toast; the profile update
                                        // is not sent.
                                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            AppUtils.showSnackbar(emailEdit, getActivity(), "No internet connection");
                        }
                    } else {
                        AppUtils.showSnackbar(emailEdit, getActivity(), "File size should be less than 5 Mb");
                    }
                } else {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        updateProfile();
                    } else {
                        // Without network on the no-picture path the form is unlocked again so the
                        // user can retry.
                        setFieldsEnabled(true);
                        AppUtils.showSnackbar(emailEdit, getActivity(), "No internet connection");
                    }
                }
            } else {
                // Validation failed, so editing stays true and the next toggle press tries to save
                // again.
                editing = true;
                setFieldsEnabled(true);
            }
        }
    }

    /**
     * method to bind widgets to variables
     */
    public void bindViews(View view) {
        // Must run before the listeners and loadProfile, since they use the fields assigned here.
        subscriptionList = view.findViewById(R.id.cardview_subscription_plan);
        bloodGroupSpinner = view.findViewById(R.id.spinner_blood);
        genderGroup = view.findViewById(R.id.myRadioGroup);
        maleRadio = view.findViewById(R.id.male);
        // Each labelled widget gets the app typeface from AppUtils; the label-only text views
        // below are styled without being kept.
        maleRadio.setTypeface(AppUtils.getAppTypeface(getActivity()));
        femaleRadio = view.findViewById(R.id.female);
        femaleRadio.setTypeface(AppUtils.getAppTypeface(getActivity()));
        smokerCheck = view.findViewById(R.id.cb_smoker);
        smokerCheck.setTypeface(AppUtils.getAppTypeface(getActivity()));
        diabeticCheck = view.findViewById(R.id.cb_diabetic);
        diabeticCheck.setTypeface(AppUtils.getAppTypeface(getActivity()));
        alcoholicCheck = view.findViewById(R.id.cb_alcoholic);
        alcoholicCheck.setTypeface(AppUtils.getAppTypeface(getActivity()));
        usernameText = view.findViewById(R.id.text_username);
        dobText = view.findViewById(R.id.text_date_of_birth);
        heightText = view.findViewById(R.id.text_height_button);
        weightText = view.findViewById(R.id.text_weight_button);
        mobileText = view.findViewById(R.id.text_mobile_num);
        passwordText = view.findViewById(R.id.text_pass);
        usernameText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        dobText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        heightText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        weightText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        mobileText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        passwordText.setTypeface(AppUtils.getAppTypeface(getActivity()));
        phoneText = view.findViewById(R.id.textPhoneNumber);
        addressEdit = view.findViewById(R.id.editTextAddress);
        labNameEdit = view.findViewById(R.id.labName);
        labLogoImage = view.findViewById(R.id.labLogo);
        // The lab phone, address, name and logo widgets are hidden on this screen but are still
        // toggled by setFieldsEnabled, so they must exist in the layout.
        phoneText.setVisibility(View.GONE);
        addressEdit.setVisibility(View.GONE);
        labNameEdit.setVisibility(View.GONE);
        labLogoImage.setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.text_name)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_lastname)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_mobile)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_email)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_dob)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_height)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_weight)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_gender)).setTypeface(AppUtils.getAppTypeface(getActivity()));
        ((TextView) view.findViewById(R.id.text_passwd)).setTypeface(AppUtils.getAppTypeface(getActivity()));

        profileImage = view.findViewById(R.id.profile_image);
        nameEdit = view.findViewById(R.id.edit_name);
        nameEdit.setTypeface(AppUtils.getAppTypeface(getActivity()));
        lastNameEdit = view.findViewById(R.id.edit_lastname);
        lastNameEdit.setTypeface(AppUtils.getAppTypeface(getActivity()));
        emailEdit = view.findViewById(R.id.edit_email);
        emailEdit.setTypeface(AppUtils.getAppTypeface(getActivity()));
        toolbar = view.findViewById(R.id.toolbar);
        // Every input starts disabled; the form is unlocked only through toggleEdit.
        nameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        mobileText.setEnabled(false);
        emailEdit.setEnabled(false);
        dobText.setEnabled(false);
        passwordText.setEnabled(false);
        heightText.setEnabled(false);
        weightText.setEnabled(false);
        bloodGroupSpinner.setEnabled(false);
        profileImage.setEnabled(false);
        smokerCheck.setEnabled(false);
        diabeticCheck.setEnabled(false);
        alcoholicCheck.setEnabled(false);
        femaleRadio.setEnabled(false);
        maleRadio.setEnabled(false);
        userTypeGroup = view.findViewById(R.id.radioGroupUserType);
        heartGroup = view.findViewById(R.id.myRadioGroupHeart);
        doctorRadio = view.findViewById(R.id.radioButtonDoctor);
        nonDoctorRadio = view.findViewById(R.id.radioButtonNonDoctor);
        institutionRadio = view.findViewById(R.id.radioButtonInstution);
        yesRadio = view.findViewById(R.id.yes);
        noRadio = view.findViewById(R.id.no);
        doctorRadio.setEnabled(false);
        nonDoctorRadio.setEnabled(false);
        institutionRadio.setEnabled(false);
        yesRadio.setEnabled(false);
        noRadio.setEnabled(false);
        phoneText.setEnabled(false);
        labNameEdit.setEnabled(false);
        addressEdit.setEnabled(false);
        labLogoImage.setEnabled(false);
        // calendar starts at the current date, is where the date picker opens, and is updated by
        // onDateSet.
        calendar = Calendar.getInstance();
    }

    /**
     * Switches between view and edit mode and relabels the given button; the editing field decides
     * the branch. Going to Save unlocks the form, and pressing Save calls setFieldsEnabled(false),
     * which validates and saves.
     */
    public void toggleEdit(TextView v) {
        if (editing) {
            editMode = false;
            v.setText("Edit");
            setFieldsEnabled(false);
        } else {
            editMode = true;
            v.setText("Save");
            setFieldsEnabled(true);
        }
    }

    /**
     * Formats calendar as day/month/year with two-digit day and month, e.g. 5 March 1990 becomes
     * 05/03/1990; Locale.US keeps the digits ASCII whatever the device locale. validateInput only
     * checks this text is non-empty and updateProfile sends it as is.
     */
    public void updateDateText() {
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        dobText.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Handles the results of activities this fragment starts, by request code: 1 and 2 find the
     * source image and start cropping, 3 and 4 receive verified phone numbers, and cropRequestCode
     * receives the cropped image. Cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            File sdCardDirectory;
            Bitmap image;
            // Code 1 scans the top level of external storage for temp_sanket.jpg and keeps it in
            // tempFile for the crop fallback.
            if (requestCode == 1) {
                sdCardDirectory = new File(Environment.getExternalStorageDirectory().toString());
                File[] fileList = sdCardDirectory.listFiles();
                File fileFound = sdCardDirectory;
                for (File f : fileList) {
                    String fileName = f.getName();
                    if (fileName.equals("temp_sanket.jpg")) {
                        fileFound = f;
                        tempFile = fileFound;
                        break;
                    }
                }
                startCrop(fileFound.getAbsolutePath());

            } else if (requestCode == 2) {
                try {
                    // Code 2 is the gallery pick; the content URI is resolved to a file path
                    // through the MediaStore DATA column, and any failure, such as a null cursor,
                    // is caught and printed.
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getActivity().getContentResolver().query(selectedImage, filePath,
                            null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    tempFile = new File(picturePath);
                    c.close();
                    Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                    Log.w("image path from gallery", "" + picturePath);
                    startCrop(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                // Code 3 is the main mobile verification; the displayed text includes the code,
                // while the two extra fields feed updateProfile.
                mobileText.setText(data.getStringExtra("mobile"));
                countryCode = data.getStringExtra("country_code");
                mobileWithoutCode = data.getStringExtra("mobile_without_code");
            } else if (requestCode == 4) {
                // Code 4 is the lab phone verification; it also saves the number in preferences
                // under labMobile and overwrites the same country code and number fields used for
                // the main mobile.
                prefs.putString("labMobile", data.getStringExtra(("mobile")));
                phoneText.setText(data.getStringExtra("mobile"));
                countryCode = data.getStringExtra("country_code");
                mobileWithoutCode = data.getStringExtra("mobile_without_code");
            } else if (requestCode == cropRequestCode) {
                // With data, the cropped bitmap comes in the data extra and is saved as
                // profilepic.png, replacing any earlier one, and its path is queued for upload.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    image = extras.getParcelable("data");
                    File file = saveBitmap("profilepic", image);
                    profilePicPath = file.getAbsolutePath();
                    profileImage.setImageBitmap(image);
                    // set the cropped image to the bitmap
                } else {
                    // Without data, the original tempFile is decoded uncropped and saved under the
                    // current time in milliseconds followed by _profilepic.png; a null tempFile is
                    // caught here.
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                        File file = saveBitmap(System.currentTimeMillis() + "_" + "profilepic", bitmap);
                        profilePicPath = file.getAbsolutePath();
                        profileImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textPhoneNumber:
                // Request code 4 routes the verified number to the lab phone branch of
                // onActivityResult.
                Intent intent = new Intent(getActivity(), VerificationActivity.class);
                intent.putExtra("isSecondaryDetailActivity", true);
                startActivityForResult(intent, 4);
                break;
            case R.id.text_date_of_birth:
                // The listener is rebuilt on each click; it writes the picked date into calendar
                // and refreshes dobText.
                dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        updateDateText();
                    }
                };
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Dates after the current moment cannot be picked in the dialog.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.text_height_button:
                // Height dialog: the unit spinner switches between a feet plus inches pair and a
                // single centimetre field, clearing both fields on every change.
                View mView = getLayoutInflater().inflate(R.layout.height_alert, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setView(mView);
                EditText input = mView.findViewById(R.id.edit_ft);
                EditText input1 = mView.findViewById(R.id.edit_inch);
                final Spinner spinner = mView.findViewById(R.id.spinner_ht);
                spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, heightOptions));
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        input.setText("");
                        input1.setText("");
                        // Feet mode shows the feet field; any other unit hides it and reuses the
                        // second field for centimetres.
                        if (heightOptions[position].equals(getString(R.string.ft))) {
                            input.setVisibility(View.VISIBLE);
                            input1.setHint(getString(R.string.inch));
                            input.setHint("ft");
                        } else {
                            input.setVisibility(View.GONE);
                            input1.setHint(getString(R.string.cm));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the entry to whole centimetres in heightCm. In cm mode the
                        // number is taken as typed; otherwise feet times 12 plus inches, times
                        // 2.54, rounded, e.g. 5 ft 7 in is 67 in, 170.18 cm, stored as 170. A
                        // non-numeric entry is caught and heightCm keeps its previous value.
                        int inches = 0, feet = 0;
                        if (spinner.getSelectedItem().toString().equals(getString(R.string.cm))) {
                            try {
                                heightCm = Integer.parseInt(input1.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // In cm mode the raw typed text is shown with the unit, even when
                            // parsing failed.
                            heightText.setText(input1.getText().toString() + " " + spinner.getSelectedItem().toString());
                        } else {
                            String f = input.getText().toString();
                            String i = input1.getText().toString();
                            try {
                                if (!f.isEmpty()) {
                                    int ft = Integer.parseInt(f);
                                    feet = ft * 12; // converting feet to inches

                                }
                                if (!i.isEmpty()) {
                                    int normalInches = Integer.parseInt(i);
                                    inches = feet + normalInches;
                                } else {
                                    inches = feet + 0;
                                }
                                double heightInCm = inches * 2.54;
                                heightCm = (int) Math.round(heightInCm);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // In feet mode the converted centimetre value is shown, so the label
                            // always reads in cm.
                            heightText.setText(heightCm + " cm");
                        }
                    }
                });
                alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                break;

            case R.id.text_mobile_num:
                // Request code 3 routes the verified number to the main mobile branch.
                Intent intent1 = new Intent(getActivity(), VerificationActivity.class);
                intent1.putExtra("isSecondaryDetailActivity", false);
                startActivityForResult(intent1, 3);
                break;

            case R.id.text_pass:
                // Password dialog: the new password must be at least 4 characters and the old one
                // must equal the password field; the result stays in memory and in passwordText
                // until updateProfile sends it.
                View nView = getLayoutInflater().inflate(R.layout.password_alert, null);
                AlertDialog.Builder passAlert = new AlertDialog.Builder(getActivity());
                passAlert.setView(nView);
                final EditText oldPassword = nView.findViewById(R.id.edit_oldpass);
                final EditText newPassword = nView.findViewById(R.id.edit_newpass);

                passAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String oldPass = oldPassword.getText().toString();
                            // Length is checked first, so a short new password is rejected even
                            // when the old one matches.
                            if (newPassword.getText().length() < 4) {
                                Toast.makeText(getActivity(), "Password length should be greater than 3", Toast.LENGTH_SHORT).show();
                            } else if (oldPass.equals(password)) {
                                password = newPassword.getText().toString();
                                passwordText.setText(password);
                                dialog.dismiss();
                                Toast.makeText(getContext(), " Your password is successfully updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Invalid entry. Old password didn't match.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (java.lang.NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
                passAlert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                passAlert.create().show();
                break;

            case R.id.text_weight_button:
                // Weight dialog: a whole number of kilograms is parsed into weightKg; on a parse
                // failure weightKg is unchanged, though the typed text is still shown next to the
                // unit label.
                View wView = getLayoutInflater().inflate(R.layout.weight_alert, null);
                AlertDialog.Builder weightAlert = new AlertDialog.Builder(getActivity());
                weightAlert.setView(wView);
                EditText wtInput = wView.findViewById(R.id.edit_kg);
                TextView unit = wView.findViewById(R.id.text_unit);
                wtInput.setHint(getString(R.string.kg));
                weightAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int wt = Integer.parseInt(wtInput.getText().toString());
                            weightKg = wt;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        weightText.setText(wtInput.getText().toString() + " " + unit.getText().toString());
                    }
                });

                weightAlert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                weightAlert.create().show();

                break;

            case R.id.profile_image:
                // answered to this fragment's onRequestPermissionsResult (request code 1000)
                requestPermissions(AppUtils.STORAGE_PERMISSIONS, 1000);
                break;
        }

    }

    /**
     * Sets up state in a required order: session and database before bindViews and loadProfile,
     * which read them; the string arrays and blood group adapter before loadProfile selects a row;
     * and loadProfile before the radio listeners are attached, so loading does not trigger them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        prefs = new SessionManager(getActivity());
        // Default gender and heart flags; the radio listeners change them afterwards.
        gender = getString(R.string.male);
        heartPatient = false;
        profilePicPath = "";
        accountRepository = new AccountDatabase(getActivity());
        // The signed-in user name from the session; it selects the local account and is sent with
        // the update.
        userName = prefs.getString("header user name");
        bindViews(view);
        initDefaults();
        heightOptions = getResources().getStringArray(R.array.height_array);
        weightOptions = getResources().getStringArray(R.array.weight_array);
        bloodGroups = getResources().getStringArray(R.array.bloodgroup_array);
        // countryName is the two-letter country of the device locale, e.g. US.
        countryName = getActivity().getApplicationContext().getResources().getConfiguration().locale.getCountry();

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, bloodGroups);
        bloodGroupSpinner.setAdapter(adapter);
        // Only these six views get the fragment as click listener.
        heightText.setOnClickListener(this);
        weightText.setOnClickListener(this);
        mobileText.setOnClickListener(this);
        dobText.setOnClickListener(this);
        passwordText.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        loadProfile();
        // Attached after loadProfile, so only later user changes update gender; until then it
        // holds the male string set above.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.male:
                        gender = getString(R.string.male);
                        femaleRadio.setTextColor(Color.parseColor("#000000"));
                        maleRadio.setTextColor(Color.parseColor("#ffffff"));
                        maleRadio.setBackgroundResource(R.drawable.button_round);
                        femaleRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                    case R.id.female:
                        gender = getString(R.string.female);
                        maleRadio.setTextColor(Color.parseColor("#000000"));
                        femaleRadio.setTextColor(Color.parseColor("#ffffff"));
                        maleRadio.setBackgroundResource(R.drawable.btn_round_white);
                        femaleRadio.setBackgroundResource(R.drawable.button_round);
                        break;
                    default:
                        break;
                }
            }
        });

        // Keeps heartPatient and the yes/no styling in step with the heart radio group.
        heartGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yes:
                        heartPatient = true;
                        yesRadio.setTextColor(Color.parseColor("#ffffff"));
                        noRadio.setTextColor(Color.parseColor("#000000"));
                        yesRadio.setBackgroundResource(R.drawable.button_round);
                        noRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                    case R.id.no:
                        heartPatient = false;
                        noRadio.setTextColor(Color.parseColor("#ffffff"));
                        yesRadio.setTextColor(Color.parseColor("#000000"));
                        noRadio.setBackgroundResource(R.drawable.button_round);
                        yesRadio.setBackgroundResource(R.drawable.btn_round_white);
                        break;
                    default:
                        break;
                }
            }
        });

        // Choosing Institution forces the heart answer to no and locks both heart radios; Doctor
        // and Non-Doctor unlock them.
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonDoctor:
                        yesRadio.setEnabled(true);
                        noRadio.setEnabled(true);
                        yesRadio.setEnabled(true);
                        doctorRadio.setBackgroundResource(R.drawable.button_round);
                        nonDoctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#000000"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.radioButtonNonDoctor:
                        yesRadio.setEnabled(true);
                        noRadio.setEnabled(true);
                        doctorRadio.setBackgroundResource(R.drawable.btn_round_white);
                        nonDoctorRadio.setBackgroundResource(R.drawable.button_round);
                        institutionRadio.setBackgroundResource(R.drawable.btn_round_white);
                        doctorRadio.setTextColor(Color.parseColor("#000000"));
                        nonDoctorRadio.setTextColor(Color.parseColor("#ffffff"));
                        institutionRadio.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.radioButtonInstution:
                        noRadio.setChecked(true);
                        yesRadio.setEnabled(false);
                        noRadio.setEnabled(false);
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
        // Letter filter for the first name: a single typed character is kept only if it is a
        // letter, upper-cased when the field is empty and the capitalize flag is set, lower-cased
        // otherwise. Multi-character input such as a paste goes to AppUtils.filterEachCharacter
        // with this filter. Typing jOHN into an empty field gives John.
        InputFilter firstNameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, charSequence, start, end, dest, dstart, dend);
                String name = "";
                try {
                    Character ch = charSequence.charAt(start);
                    if (Character.isLetter(ch) && charSequence.length() < 30) {
                        if (firstNameCapitalize && nameEdit.getText().toString().length() == 0) {
                            firstNameCapitalize = false;
                            name = name + Character.toUpperCase(ch);
                        } else {
                            name = name + Character.toLowerCase(ch);
                        }
                    } else {
                        // Returning an empty string drops the typed character.
                        name = "";
                    }
                } catch (Exception e) {
                    // A deletion has an empty source, so charAt throws; returning null lets the
                    // edit through unchanged and re-arms capitalisation.
                    name = null;
                    firstNameCapitalize = true;
                }
                return name;
            }
        };
        // The length filter runs after the letter filter and caps the field at 30 characters.
        nameEdit.setFilters(new InputFilter[]{firstNameFilter, new InputFilter.LengthFilter(30)});

        // Same rules as the first name filter, without the source length check.
        InputFilter lastNameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, charSequence, start, end, dest, dstart, dend);
                String lastname = "";
                try {
                    Character ch = charSequence.charAt(start);
                    if (Character.isLetter(ch)) {
                        if (lastNameCapitalize && lastNameEdit.getText().toString().length() == 0) {
                            lastNameCapitalize = false;
                            lastname = lastname + Character.toUpperCase(ch);
                        } else {
                            lastname = lastname + Character.toLowerCase(ch);
                        }
                    } else {
                        lastname = "";
                    }
                } catch (Exception e) {
                    lastname = null;
                    lastNameCapitalize = true;
                }
                return lastname;
            }
        };
        lastNameEdit.setFilters(new InputFilter[]{lastNameFilter, new InputFilter.LengthFilter(30)});
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static flag here means it reads false once this view is gone.
        editMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button always asks for confirmation; both branches show the same dialog, Yes goes
        // to the dashboard feature tab and No cancels AppUtils' shared progress dialog.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (prefs.getBoolean("secondary_update_status")) {
                    AppUtils.showConfirmDialog(getActivity(), "SanketLife", "Do you want to exit edit profile page?",
                            true, true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(final Object objectData) {
                                    if ((boolean) objectData) {
                                        DashBordActivity.selectFeatureTab(DashBordActivity.hostActivity);
                                    } else {
                                        AppUtils.progressDialog.cancel();
                                    }
                                }
                            });
                } else {
                    AppUtils.showConfirmDialog(getActivity(), "SanketLife", "Do you want to exit edit profile page?",
                            true, true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(final Object objectData) {
                                    if ((boolean) objectData) {
                                        DashBordActivity.selectFeatureTab(DashBordActivity.hostActivity);
                                    } else {
                                        AppUtils.progressDialog.cancel();
                                    }
                                }
                            });
                }
                // Returning true marks the Up press as handled.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 comes from the profile image click and opens the gallery when the first result
        // is granted; otherwise an indefinite snackbar offers the app settings. Code 123 shows a
        // snackbar that asks for storage permission again when either of the first two results is
        // denied.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0) {
                    // Code 123 reads the first two results, so its request must include at least
                    // two permissions.
                    boolean externalStorage = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean writeStorage = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (!externalStorage || !writeStorage) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.requestStoragePermission(((DashBordActivity) getActivity()));
                                    }
                                }).show();
                    }
                }
                break;
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_PICK on the external images URI opens a gallery picker; its result
                    // arrives in onActivityResult under code 2.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                            Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The settings action casts the host to DashBordActivity, so
                                    // this fragment must be hosted there.
                                    AppUtils.openAppSettings((DashBordActivity) getActivity());

                                }
                            }).show();
                }
                break;
        }
    }
}
