/*
 * Runs the sign-up screen: it checks the form fields, gets the mobile number from a verification
 * screen, and sends a create-account request through Retrofit. onAttach stores the context and
 * onCreateView inflates rootView, then onInitViews looks up views, sets the name filters and opens
 * verification when the mobile field gains focus; onInitData routes clicks to onClick. A submit
 * runs validateInputs, builds the request and account model from the fields and from the values
 * onActivityResult saved, writes three preference files, then calls submitRequest, whose callback
 * stores that same model on a 201.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.VerificationActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;

import api.ApiClient;
import app.database.AccountDatabase;
import app.util.AppUtils;

import java.util.Map;

/**
 * Sign-up screen. The mobile number is filled only from the VerificationActivity result with
 * request code 3. On a response.code() of 201 it saves the account locally and moves to
 * LoginActivity.
 */
public class SignUpFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; every findViewById in onInitViews goes through it, so it must be
     * inflated before views are looked up.
     */
    private View rootView;
    private EditText firstNameField, lastNameField, mobileField, userNameField, passwordField;
    private Button submitButton;
    private ProgressBar progressBar;
    private TextView signInText;
    TextView termsText;
    /**
     * Created in onInitViews and written only from the 201 branch of the submitRequest callback.
     */
    AccountDatabase accountStore;
    /**
     * One instance reused across submits: onClick fills it and the async callback inserts it, so a
     * second submit before the response arrives overwrites its fields before the insert.
     */
    AccountDatabaseModel accountModel;
    /**
     * Preferences file "MyUsersPrefs", where onClick writes the username under "name".
     */
    SharedPreferences prefs;

    /**
     * Stay true until a first letter has been capitalised. An empty insertion (a deletion) makes
     * charAt(start) throw inside the filter, and the catch sets the flag back to true so the next
     * first letter is capitalised again.
     */
    Boolean firstNameStart = true, lastNameStart = true;
    /**
     * Captured in onAttach and used for validation messages, Retrofit setup and navigation,
     * including inside the async callback.
     */
    private Context context;
    /**
     * Start as "" and change only in onActivityResult for request code 3; onClick parses
     * mobileWithoutCode with Long.parseLong, so it must hold only digits by the time the user
     * submits.
     */
    private String countryCode = "", mobileWithoutCode = "", mobile = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the progress bar and enqueues the call, so the method returns at once; the request
     * runs off the main thread and Retrofit on Android delivers the callback on the main thread,
     * where each path hides the bar again.
     */
    private void submitRequest(JsonApiRequest jsonApiRequest) {
        progressBar.setVisibility(View.VISIBLE);
        retrofit2.Call<JsonApiResponse> createAccount = ApiClient.getInstance(context).getPrimaryService().createAccount(jsonApiRequest);
        createAccount.enqueue(new retrofit2.Callback<JsonApiResponse>() {
            @Override
            public void onFailure(retrofit2.Call<JsonApiResponse> call, Throwable t) {

                // Reached when no HTTP response came back at all, for example an I/O error; every
                // such cause is reported as a connection problem.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                AppUtils.showMessage(userNameField, context, "Poor Internet Connection");
            }

            @Override
            public void onResponse(retrofit2.Call<JsonApiResponse> call, retrofit2.Response<JsonApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Only 201 counts as success; another 2xx such as 200 gets no branch of its own
                // and ends in the final "Something went wrong" message.
                if (response.code() == 201) {
                    if (response != null && response.body() != null)
                        if (response.body() != null) {
                            AppUtils.showMessage(userNameField, context, context.getString(R.string.account_created_successfully));
                            // The local insert happens only when the returned data is a Map.
                            // Navigation below does not depend on it.
                            if (response.body().data instanceof Map) {
                                accountStore.insertAccount(accountModel);
                            }
                            // The fragment may be detached when the response arrives; in that case
                            // the success message still shows but no navigation happens.
                            if (getActivity() != null) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                // Finishing the host activity removes the sign-up screen from the
                                // back stack, so Back from LoginActivity does not return here.
                                getActivity().finish();
                            }
                        }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(userNameField, context, "Bad request, some field missing");
                } else if(response.code() == 409) {
                    AppUtils.showMessage(userNameField, context, context.getString(R.string.account_already_registered));
                } else if(response.code() == 203) {
                    AppUtils.showMessage(userNameField, context, "Non-Authoritative");
                } else if(response.code() == 204) {
                    AppUtils.showMessage(userNameField, context, "No content found");
                } else if(response.code() == 401) {
                    AppUtils.showMessage(userNameField, context, "Unauthorised");
                } else if(response.code() == 408) {
                    AppUtils.showMessage(userNameField, context, "Timeout");
                } else if(response.code() == 500) {
                    AppUtils.showMessage(userNameField, context, "Server Internal error");
                } else {
                    // Catches every status without its own branch, for example 403 or 502.
                    AppUtils.showMessage(userNameField, context, "Something went wrong");
                }
            }
        });
    }

    /**
     * Runs the checks in a fixed order and returns false at the first one that fails, showing its
     * message and usually focusing that field; true means all passed. Example: a first name of "A"
     * passes the empty and letters checks, then fails the 2–30 length rule.
     */
    private boolean validateInputs() {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showMessage(submitButton, context, "Please check your internet connection.");
            return false;
        }
        if (firstNameField.getText().toString().isEmpty()) {
            AppUtils.showMessage(firstNameField, context, "Please enter name.");
            firstNameField.requestFocus();
            return false;
        }
        if (!firstNameField.getText().toString().matches("[A-Za-z ]+")) {
            AppUtils.showMessage(firstNameField, context, "First Name must be alphabets only.");
            firstNameField.requestFocus();
            return false;
        }
        // Lengths are counted on the raw text, spaces included: 31 letters are rejected and 30 are
        // accepted.
        if (firstNameField.getText().toString().length() < 2 || firstNameField.getText().toString().length() > 30) {
            AppUtils.showMessage(firstNameField, context, "First Name must be 2-30 Characters long.");
            firstNameField.requestFocus();
            return false;
        }
        // The last name is optional; only an upper bound of 30 characters applies.
        if (lastNameField.getText().toString().length() > 30) {
            AppUtils.showMessage(lastNameField, context, "Last Name can be 30 Characters long.");
            lastNameField.requestFocus();
            return false;
        }
        if (userNameField.getText().toString().isEmpty()) {
            AppUtils.showMessage(userNameField, context, "Please enter your email address.");
            userNameField.requestFocus();
            return false;
        }
        if(userNameField.getText().toString().length() < 2) {
            AppUtils.showMessage(userNameField, context, "Username must be atleast 2 characters long.");
            userNameField.requestFocus();
            return false;
        }
        // input matching this pattern is rejected without a message
        if (userNameField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\\\.+[a-z]+")) {
            userNameField.requestFocus();
            return false;
        }
        // These three hyphen rules are checked in order, so "-a--" is reported for its leading
        // hyphen only.
        if (userNameField.getText().toString().startsWith("-")) {
            AppUtils.showMessage(userNameField, context, "Username cannot start with hyphen.");
            userNameField.requestFocus();
            return false;
        }
        if (userNameField.getText().toString().endsWith("-")) {
            AppUtils.showMessage(userNameField, context, "Username cannot end with hyphen.");
            userNameField.requestFocus();
            return false;
        }
        if (userNameField.getText().toString().contains("--")) {
            AppUtils.showMessage(userNameField, context, "Username cannot have consecutive hyphens.");
            userNameField.requestFocus();
            return false;
        }
        if(passwordField.getText().toString().isEmpty()) {
            AppUtils.showMessage(passwordField, context, "Please enter your password.");
            passwordField.requestFocus();
            return false;
        }

        // Any password of 1–3 characters stops here; there are no other strength rules.
        if(passwordField.getText().toString().length() < 4 ) {
            AppUtils.showMessage(passwordField, context, "Your password is incorrect");
            passwordField.requestFocus();
            return false;
        }
        // The mobile checks do not request focus, because giving this field focus starts
        // VerificationActivity through the listener set in onInitViews.
        if (mobileField.getText().toString().isEmpty()) {
            AppUtils.showMessage(mobileField, context, "Please enter your mobile number.");
            return false;
        }
        // Length is measured on the text shown in the field, prefix included; together with the
        // next check, 9 to 14 characters pass, so "+919876543210" (13) is accepted.
        if(mobileField.getText().toString().length() < 9) {
            AppUtils.showMessage(mobileField, context, "please provide valid mobile number between 9 to 11 digit...");
            return false;
        }
        if(mobileField.getText().toString().length() > 14) {
            AppUtils.showMessage(mobileField, context, "please provide valid mobile number between 9 to 11 digit...");
            return false;
        }
        return true;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // Each view is looked up once and kept in a field for onInitData, onClick and the
        // callbacks.
        submitButton = rootView.findViewById(R.id.btn_submit);
        submitButton.setTypeface(AppUtils.getTypeface(context));

        signInText = rootView.findViewById(R.id.tv_sign_in_new);
        signInText.setTypeface(AppUtils.getTypeface(context));

        progressBar = rootView.findViewById(R.id.login_progress);

        firstNameField = rootView.findViewById(R.id.et_firstName);
        firstNameField.setTypeface(AppUtils.getTypeface(context));

        prefs = requireContext().getSharedPreferences("MyUsersPrefs", Context.MODE_PRIVATE);

        mobileField = rootView.findViewById(R.id.et_mobile);
        mobileField.setTypeface(AppUtils.getTypeface(context));

        termsText = rootView.findViewById(R.id.terms_conditions);
        termsText.setTypeface(AppUtils.getTypeface(context));
        // Colours the last 20 characters red. With a 50-character text the span covers 30 to 50; a
        // text shorter than 20 characters would give a negative start, and setSpan rejects that.
        Spannable spannable = new SpannableString(termsText.getText().toString());
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                termsText.getText().toString().length() - 20,
                termsText.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        termsText.setText(spannable);

        // Capitalises the first letter of the first name and lower-cases the rest, letter by
        // letter.
        InputFilter firstNameFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Insertions of more than one character, such as a paste or an autocomplete
                // suggestion, are passed to AppUtils.filterEachCharacter with this filter.
                if (end - start > 1) return AppUtils.filterEachCharacter(this, source, start, end, dest, dstart, dend);

                try {
                    // Non-letters are replaced with "". The first letter typed into an empty field
                    // is upper-cased and later letters are lower-cased, so typing or pasting
                    // "jOHN" gives "John".
                    Character ch = source.charAt(start);
                    if (Character.isLetter(ch)) {

                        // Both conditions are needed: the flag alone would capitalise a letter
                        // typed anywhere, and the empty-field test alone would capitalise again
                        // after the field is cleared even if no deletion reset the flag.
                        if (firstNameStart && firstNameField.getText().toString().length() == 0) {
                            firstNameStart = false;
                            return "" + Character.toUpperCase(ch);
                        } else {

                            return "" + Character.toLowerCase(ch);
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    firstNameStart = true;
                }
                // Reached only after the catch; null tells the framework to keep the change as
                // given, so deletions go through unchanged.
                return null;
            }
        };
        firstNameField.setFilters(new InputFilter[]{firstNameFilter});

        lastNameField = rootView.findViewById(R.id.et_lastName);
        lastNameField.setTypeface(AppUtils.getTypeface(context));

        // Same rules as the first-name filter, with its own lastNameStart flag and a check on
        // lastNameField being empty.
        InputFilter lastNameFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end - start > 1) return AppUtils.filterEachCharacter(this, source, start, end, dest, dstart, dend);

                try {
                    Character ch = source.charAt(start);
                    if (Character.isLetter(ch)) {

                        if (lastNameStart && lastNameField.getText().toString().length() == 0) {
                            lastNameStart = false;
                            return "" + Character.toUpperCase(ch);
                        } else {

                            return "" + Character.toLowerCase(ch);
                        }
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    lastNameStart = true;
                }
                return null;
            }
        };
        lastNameField.setFilters(new InputFilter[]{lastNameFilter});

        userNameField = rootView.findViewById(R.id.et_user_name);
        userNameField.setTypeface(AppUtils.getTypeface(context));

        InputFilter userNameFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                try {
                    Character ch = source.charAt(0);
                    if ((Character.isLetter(ch) || Character.isDigit(ch))) {
                        return "" + Character.toLowerCase(ch);
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                }
                return null;
            }
        };

        // Shows the email-address keyboard for the email/username field.
        userNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        passwordField = rootView.findViewById(R.id.et_password);
        // The store and its model are created once per view setup and reused by every submit.
        accountStore = new AccountDatabase(context);
        accountModel = new AccountDatabaseModel();

        // Any focus gain opens the verification screen with request code 3, the same code the
        // click path uses, so either route lands in onActivityResult.
        mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent mobileNumberIntent = new Intent(context, VerificationActivity.class);
                    mobileNumberIntent.putExtra("isSecondaryDetailActivity", true);
                    startActivityForResult(mobileNumberIntent, 3);
                }
            }
        });

    }

    @Override
    public void onInitData() {
        super.onInitData();
        // One listener serves all four views; onClick tells them apart by view id.
        termsText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        mobileField.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    /**
     * Acts only on RESULT_OK with request code 3; a cancelled verification leaves the field and
     * the three saved strings as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    mobileField.setText(data.getStringExtra("mobile"));
                    countryCode = data.getStringExtra("country_code");
                    mobileWithoutCode = data.getStringExtra("mobile_without_code");
                    // The same extra is used for the displayed text, so mobile and the field text
                    // start out with equal length, which onClick relies on when it takes a
                    // substring.
                    mobile = data.getStringExtra("mobile");
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the life of the fragment; the async callback and the preference writes use it,
        // not getActivity(), to reach resources.
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_conditions:
                // the builder is never shown; falls through to the submit handling
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            case R.id.btn_submit:
                // The request is built and the preferences written only after every check passes.
                if (validateInputs()) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    JsonApiRequest jsonApiRequest = new JsonApiRequest();
                    DataBody dataBody = new DataBody();
                    RequestAttributes requestAttributes = new RequestAttributes();
                    requestAttributes.name = firstNameField.getText().toString();
                    requestAttributes.email = userNameField.getText().toString();
                    // The server gets an empty last name, while the local model (below) keeps the
                    // typed one.
                    requestAttributes.lastname = "";
                    requestAttributes.countrycode = countryCode;
                    // Both values come from the same parse, so leading zeros are lost:
                    // "0123456789" becomes 123456789 and the username "123456789".
                    requestAttributes.mobile = Long.parseLong(mobileWithoutCode);
                    requestAttributes.username = String.valueOf(Long.parseLong(mobileWithoutCode));
                    requestAttributes.password = passwordField.getText().toString();
                    requestAttributes.type = "primary";
                    dataBody.type = "Primary";
                    dataBody.attributes = requestAttributes;
                    jsonApiRequest.data = dataBody;
                    accountModel.userName = requestAttributes.username;
                    accountModel.email = userNameField.getText().toString();
                    // Drops the first character of mobile and ends at the field's length; with
                    // "+919876543210" in both, this gives "919876543210".
                    accountModel.mobileNo = mobile.substring(1, mobileField.getText().toString().length());
                    accountModel.name = firstNameField.getText().toString();
                    accountModel.lastname = lastNameField.getText().toString();
                    accountModel.accountType = "primary";
                    // Gson turns the full request into JSON text, which is stored with the local
                    // account row.
                    accountModel.accountJsonData = (new com.google.gson.Gson().toJsonTree(jsonApiRequest)).toString();

//saving first name and email of the user
                    SharedPreferences pref = context.getSharedPreferences("NameGetSharedPreference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("first_name",accountModel.name);
                    editor.putString("email_name", accountModel.email);
                    // commit writes to disk synchronously and its boolean result is ignored; the
                    // "Device_Id" write below uses the asynchronous apply.
                    editor.commit();


                    // The displayed mobile text, prefix included, is stored under "mobile" in the
                    // "Device_Id" file.
                    String stringToStore = mobileField.getText().toString();

                    SharedPreferences.Editor editors = prefs.edit();
                    editors.putString("name", accountModel.userName);
                    editors.commit();
                    SharedPreferences sharedPref;
                    sharedPref =  getActivity().getSharedPreferences("Device_Id",Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.putString("mobile", stringToStore);
                    edit.apply();

                    // Connectivity is checked again right before sending; the preferences above
                    // are already written even when this branch shows the offline message.
                    if (AppUtils.isNetworkAvailable(context)) {
                        submitRequest(jsonApiRequest);
                    } else {
                        AppUtils.showMessage(firstNameField, context, "No Internet connection. Please try again");
                    }
                }
                break;
            case R.id.et_mobile:
                Intent mobileNumberIntent = new Intent(context, VerificationActivity.class);
                mobileNumberIntent.putExtra("isSecondaryDetailActivity", true);
                startActivityForResult(mobileNumberIntent, 3);
                break;
            case R.id.tv_sign_in_new:
                // The container is replaced without addToBackStack, so Back does not bring this
                // fragment back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new LoginFragment()).commit();
                break;
            default:
                break;
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
            }
        });
        return rootView;
    }


}
