/*
 * Runs a username-and-password sign-in screen: it binds the form views, checks the typed values
 * locally, then asks the server for the user's details by username. A login tap first disables
 * five controls. Every failure path (a failed check, a network failure, a non-success status or an
 * exception while saving) turns the same five back on, and after a request it also blanks the
 * stored header user name. On a 200 reply with data, Gson turns the reply into a DataBody; the
 * account, follow lists and secondary accounts are then written to the local databases, and the
 * hosting activity is finished. onInitViews reads rootView, so it depends on onCreateView having
 * inflated the layout, and onClick depends on sessionPrefs, which onActivityCreated creates.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.ForgotPasswordActivity;
import com.ixviza.sanket.activity.ForgotPasswordOtpActivity;
import com.ixviza.sanket.activity.ForgotUsernameActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import api.ApiClient;
import retrofit2.Response;
import app.database.AccountDatabase;
import app.database.FollowDatabase;
import app.util.AppUtils;
import app.util.RecordKeys;
import util.SessionManager;

import java.io.File;
import java.util.Map;

/**
 * Fragment that is its own click listener, so a single switch in onClick serves the sign-up link,
 * both buttons and both forgot links.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private TextView signUpText;
    /**
     * Set in onAttach and used afterwards for the databases, preferences, toasts, intents and
     * typefaces; the framework calls onAttach before onCreateView, so the database helpers built
     * there get a non-null context.
     */
    private Context context;
    private ProgressBar progressBar;
    /**
     * Inflated in onCreateView; every findViewById in onInitViews goes through it.
     */
    private View rootView;
    private EditText usernameField;
    private EditText passwordField;
    private Button loginButton;
    private AppCompatButton loginWithOtpButton;
    private TextView forgotPasswordText, forgotUsernameText;
    /**
     * Created in onActivityCreated and used for the header user name and password, the
     * ecg_filter_status and secondary_update_status flags, and the mobile number key; a click
     * before that call would find it null.
     */
    private SessionManager sessionPrefs;
    /**
     * Built in onCreateView; login looks up, updates or inserts local account rows through it.
     */
    AccountDatabase accountDao;
    FollowDatabase followDao;
    /**
     * Replaced with a fresh model on every successful login before it is inserted.
     */
    FFDatabaseModel followData;
    File sanketDir, storageDir;
    @Override
    public void onInitViews() {
        super.onInitViews();
        signUpText = rootView.findViewById(R.id.tv_signUp);
        signUpText.setTypeface(AppUtils.getTypeface(context));
        progressBar = rootView.findViewById(R.id.login_progress);
        usernameField = rootView.findViewById(R.id.et_user_name);
        usernameField.setTypeface(AppUtils.getTypeface(context));
        // Built but never attached to the username field
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    Character c = source.charAt(0);
                    if (Character.isLetter(c) || Character.isDigit(c)) {
                        return "" + Character.toLowerCase(c);
                    } else if (c == '-')
                        return "" + c;
                    else
                        return "";
                } catch (Exception e) {
                    return null;
                }
            }
        };
        // A text class with the email-address variation, which makes the keyboard show an
        // email-style layout for the username.
        usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordField = rootView.findViewById(R.id.et_password);
        forgotPasswordText = rootView.findViewById(R.id.tvForgotPassword);
        forgotPasswordText.setTypeface(AppUtils.getTypeface(context));
        forgotUsernameText = rootView.findViewById(R.id.tvForgotUsername);
        forgotUsernameText.setTypeface(AppUtils.getTypeface(context));
        loginButton = rootView.findViewById(R.id.btn_login);
        loginWithOtpButton = rootView.findViewById(R.id.loginWithOtp);
        loginButton.setTypeface(AppUtils.getTypeface(context));
        loginWithOtpButton.setTypeface(AppUtils.getTypeface(context));
    }

    @Override
    public void onInitData() {
        super.onInitData();
        signUpText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginWithOtpButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        forgotUsernameText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sessionPrefs = new SessionManager(context);

        usernameField.setTypeface(AppUtils.getTypeface(context));
        passwordField.setTypeface(AppUtils.getTypeface(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signUp:
                // Swaps this fragment for a new SignUpFragment in fl_container; the transaction is
                // not added to the back stack, so Back does not return to this screen through it.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new SignUpFragment()).commit();
                break;
            case R.id.btn_login:
                // The form is locked before validation so a second tap cannot start a second
                // request; validateInput unlocks it again on every rejection, and the request
                // callbacks unlock it when the call fails.
                usernameField.setEnabled(false);
                passwordField.setEnabled(false);
                loginButton.setEnabled(false);
                forgotPasswordText.setEnabled(false);
                signUpText.setEnabled(false);
                if (validateInput()) {
                    // Hides the soft keyboard using the username field's window token, so the
                    // progress bar and messages are not covered.
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(usernameField.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (AppUtils.isInternetAvailable(context)) {
                        // Both values are put in the session store before the request starts;
                        // failure paths later clear only the user name, and success writes both
                        // again.
                        sessionPrefs.putString("header user name", usernameField.getText().toString());
                        sessionPrefs.putString("header user password", passwordField.getText().toString());
                        login();
                    } else {
                        AppUtils.showMessage(usernameField, context, "Please check your Internet Connection");
                    }
                }
                break;

            case R.id.tvForgotPassword:
                Intent forgotIntent = new Intent(context, ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                break;
            case R.id.tvForgotUsername:
                openForgotUsername();
                break;
            case R.id.loginWithOtp:
                // The OTP login button opens ForgotPasswordOtpActivity, the same screen flow as an
                // OTP password reset.
                Intent forgotOtpIntent = new Intent(context, ForgotPasswordOtpActivity.class);
                startActivity(forgotOtpIntent);
                break;
        }
    }

    private void openForgotUsername()
    {
        Intent intent = new Intent(context,ForgotUsernameActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the progress bar and queues one asynchronous request keyed only by the typed username.
     * The password is not an argument here; it reaches the session store under "header user
     * password" before this call.
     */
    private void login() {
        progressBar.setVisibility(View.VISIBLE);

        Call<JsonApiResponse> call = ApiClient.getInstance(context).getPrimaryService().
                getUserDetails(usernameField.getText().toString());
        Log.e("url", call.request().url().toString());
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the views directly.
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
                usernameField.setEnabled(true);
                passwordField.setEnabled(true);
                loginButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                forgotPasswordText.setEnabled(true);
                signUpText.setEnabled(true);
                AppUtils.showMessage(usernameField, context, "Poor Internet Connection");
                sessionPrefs.putString("header user name", "");
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().data != null) {
                            try {
                                sessionPrefs.putString("header user name", usernameField.getText().toString());
                                sessionPrefs.putString("header user password", passwordField.getText().toString());
                                // Set to true on every successful login, whatever its earlier
                                // value.
                                sessionPrefs.putBoolean("ecg_filter_status", true);
                                // The data member is untyped, so it is serialized back to a JSON
                                // string and parsed again as a DataBody; any field missing from
                                // the reply stays null in attributes.
                                DataBody dataBody = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(), DataBody.class);
                                // The whole reply, not just data, is kept as the account's JSON
                                // copy.
                                String mainData = new Gson().toJsonTree(response.body()).toString();

                                // Looks up a stored account by the typed username, which picks
                                // between the update and insert branches below.
                                AccountDatabaseModel myAcc = accountDao.getAccount(usernameField.getText().toString());
                                // Country code and mobile are joined as strings; for example code
                                // "+1" and mobile 5550100 give "+15550100", and a null country
                                // code gives "null5550100" by Java string concatenation.
                                sessionPrefs.putString(RecordKeys.mobileNumKey, (dataBody != null ? dataBody.attributes.countrycode : null) + String.valueOf(dataBody.attributes.mobile));

                                // An existing row is written back only when data was parsed as a
                                // Map; otherwise only the in-memory accountJsonData changes and
                                // nothing is saved.
                                if (myAcc != null && myAcc.userName != null) {
                                    myAcc.accountJsonData = mainData;

                                    sessionPrefs.putString(RecordKeys.mobileNumKey, dataBody.attributes.countrycode + String.valueOf(dataBody.attributes.mobile));

                                    if (response.body().data instanceof Map) {
                                        myAcc.name = dataBody.attributes.name;
                                        myAcc.lastname = dataBody.attributes.lastname;
                                        myAcc.accountType = dataBody.attributes.type;
                                        myAcc.dob = dataBody.attributes.dob;
                                        myAcc.email = dataBody.attributes.email;
                                        myAcc.mobileNo = String.valueOf(dataBody.attributes.mobile);
                                        myAcc.image_url = dataBody.attributes.profilePic;
                                        myAcc.status = "true";
                                        accountDao.updateAccount(myAcc);
                                    }
                                } else {
                                    // New row: unlike the update branch it also takes the username
                                    // from the server, and it is inserted only when data is a Map.
                                    myAcc = new AccountDatabaseModel();
                                    myAcc.accountJsonData = mainData;
                                    if (response.body().data instanceof Map) {
                                        myAcc.name = dataBody.attributes.name;
                                        myAcc.lastname = dataBody.attributes.lastname;
                                        myAcc.userName = dataBody.attributes.username;

                                        // A "Secondary" or "secondary" account is stored locally
                                        // as "primary" and sets secondary_update_status, which
                                        // later stops the dashboard from starting; any other type
                                        // is copied as is, and a null type throws into the catch
                                        // below.
                                        if(dataBody.attributes.type.equals("Secondary")||dataBody.attributes.type.equals("secondary")){
                                            myAcc.accountType = "primary";
                                            sessionPrefs.putBoolean("secondary_update_status", true);
                                        }else myAcc.accountType = dataBody.attributes.type;

                                        myAcc.dob = dataBody.attributes.dob;
                                        myAcc.email = dataBody.attributes.email;
                                        myAcc.image_url = dataBody.attributes.profilePic;
                                        myAcc.mobileNo = String.valueOf(dataBody.attributes.mobile);
                                        myAcc.status = "true";
                                        accountDao.insertAccount(myAcc);
                                    }
                                }
                                //saving first name and email of the user, as the sign-up does
                                context.getSharedPreferences("NameGetSharedPreference", Context.MODE_PRIVATE).edit()
                                        .putString("first_name", dataBody.attributes.name)
                                        .putString("email_name", dataBody.attributes.email).commit();
                                //insert all user following data in database.
                                followData = new FFDatabaseModel();
                                // The following and follower lists are kept as JSON strings in a
                                // single row keyed by the server-side username.
                                followData.followingJson=new Gson().toJsonTree(dataBody.attributes.following).toString();
                                followData.followerJson=new Gson().toJsonTree(dataBody.attributes.follower).toString();
                                followData.userName=dataBody.attributes.username;
                                followDao.insertFollow(followData);
                                //insert secondary data
                                AccountDatabaseModel secondaryAcc = new AccountDatabaseModel();
                                // Each secondary entry is wrapped in a request object typed
                                // "Secondary", password included, and that JSON is stored as the
                                // secondary row's accountJsonData. An empty list skips the loop; a
                                // null list throws into the catch.
                                if(dataBody.attributes.secondary.size()>0) {
                                    for(int i = 0 ; i<dataBody.attributes.secondary.size();i++) {
                                        JsonApiRequest request = new JsonApiRequest();
                                        DataBody secondaryDataBody=new DataBody();
                                        RequestAttributes attr = new RequestAttributes();
                                        attr.name = dataBody.attributes.secondary.get(i).getName();
                                        attr.lastname = dataBody.attributes.secondary.get(i).getLastname();
                                        attr.username = dataBody.attributes.secondary.get(i).getUsername();
                                        attr.password = dataBody.attributes.secondary.get(i).getPassword();
                                        attr.type = "secondary";
                                        attr.mobile = dataBody.attributes.secondary.get(i).getMobile();
                                        secondaryDataBody.type="Secondary";
                                        secondaryDataBody.attributes=attr;
                                        request.data = secondaryDataBody;
                                        secondaryAcc.userName = dataBody.attributes.secondary.get(i).getUsername();
                                        secondaryAcc.name = dataBody.attributes.secondary.get(i).getName();
                                        secondaryAcc.lastname = dataBody.attributes.secondary.get(i).getLastname();
                                        secondaryAcc.accountJsonData = new Gson().toJsonTree(request).toString();
                                        secondaryAcc.accountType = "secondary";
                                        secondaryAcc.status = "true";
                                        secondaryAcc.mobileNo = String.valueOf(dataBody.attributes.secondary.get(i).getMobile());
                                        accountDao.insertAccount(secondaryAcc);
                                    }
                                }

                                // getActivity() is null if the fragment was detached before the
                                // reply arrived, and then no navigation, message or topic
                                // subscription happens.
                                if (getActivity() != null) {
                                    // The dashboard is started only when secondary_update_status
                                    // is false; the hosting activity is finished either way.
                                    if(!sessionPrefs.getBoolean("secondary_update_status")) {
                                        startActivity(new Intent(context, DashBordActivity.class));
                                    }
                                    getActivity().finish();
                                    AppUtils.showMessage(usernameField, context, getString(R.string.you_login_sucessfully));
                                    // Subscribes this device to a Firebase Cloud Messaging topic
                                    // named after the typed username.
                                    FirebaseMessaging.getInstance().subscribeToTopic(usernameField.getText().toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                usernameField.setEnabled(true);
                                passwordField.setEnabled(true);
                                loginButton.setEnabled(true);
                                forgotPasswordText.setEnabled(true);
                                signUpText.setEnabled(true);
                                AppUtils.showMessage(usernameField, context, "Something went wrong. Please try again");
                                sessionPrefs.putString("header user name", "");
                            }
                        } else {

                            // A 200 with a body but null data is treated as wrong credentials.
                            AppUtils.showMessage(usernameField, context, "Please enter your valid mobile number and password");
                            usernameField.setEnabled(true);
                            passwordField.setEnabled(true);
                            loginButton.setEnabled(true);
                            forgotPasswordText.setEnabled(true);
                            signUpText.setEnabled(true);
                            sessionPrefs.putString("header user name", "");
                        }
                    } else {
                        // A 200 with an empty body gets the generic retry message.
                        AppUtils.showMessage(usernameField, context, "Something went wrong. Please try again");
                        sessionPrefs.putString("header user name", "");
                        usernameField.setEnabled(true);
                        passwordField.setEnabled(true);
                        loginButton.setEnabled(true);
                        forgotPasswordText.setEnabled(true);
                        signUpText.setEnabled(true);
                    }
                } else if (response.code() == 400) {
                    // Each non-200 code below gets its own message but the same reset. 203 and 204
                    // are success-class codes, yet they land here because only 200 is accepted
                    // above.
                    AppUtils.showMessage(usernameField, context, "Bad request, some field missing");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 409) {
                    AppUtils.showMessage(usernameField, context, context.getString(R.string.account_already_registered));
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 203) {
                    AppUtils.showMessage(usernameField, context, "Non-Authoritative");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 204) {
                    AppUtils.showMessage(usernameField, context, "No content found");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 401) {
                    AppUtils.showMessage(usernameField, context, "Unauthorised");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 408) {
                    AppUtils.showMessage(usernameField, context, "Timeout, Please try again after some time");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else if (response.code() == 500) {
                    AppUtils.showMessage(usernameField, context, "Server Internal error, Please try again after some time");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                } else {
                    // Any status not listed, such as 403 or 404, is reported as wrong credentials.
                    AppUtils.showMessage(usernameField, context, "Please enter your valid mobile number and password");
                    sessionPrefs.putString("header user name", "");
                    usernameField.setEnabled(true);
                    passwordField.setEnabled(true);
                    loginButton.setEnabled(true);
                    forgotPasswordText.setEnabled(true);
                    signUpText.setEnabled(true);
                }
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first one that fails. A failure focuses the
     * offending field where needed, turns the five form controls back on and returns false. For
     * example "a" fails the length check, "a--b" fails the double-hyphen check, "-ab" fails the
     * leading-hyphen check, and "ab-c" with password "abcd" returns true.
     */
    private boolean validateInput() {
        // The connection is checked before any field, so an offline user sees only the connection
        // message, whatever was typed.
        if (!AppUtils.isInternetAvailable(context)) {
            AppUtils.showMessage(loginButton, context, "Please connect to Internet");
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().isEmpty()) {
            AppUtils.showMessage(usernameField, context, "Please enter your username.");
            usernameField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().length() < 2) {
            AppUtils.showMessage(usernameField, context, "Username must be atleast 2 Characters long.");
            usernameField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\\\.+[a-z]+")) {
            usernameField.requestFocus();

            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().contains("--")) {
            AppUtils.showMessage(usernameField, context, "Username cannot have consecutive periods.");
            usernameField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().startsWith("-")) {
            AppUtils.showMessage(usernameField, context, "Username cannot start with hyphen.");
            usernameField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (usernameField.getText().toString().endsWith("-")) {
            AppUtils.showMessage(usernameField, context, "Username cannot end with hyphen.");
            usernameField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (passwordField.getText().toString().isEmpty()) {
            AppUtils.showMessage(passwordField, context, "Please enter your password.");
            passwordField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else if (passwordField.getText().toString().length() < 4) {
            AppUtils.showMessage(passwordField, context, "Your password is incorrect");
            passwordField.requestFocus();
            usernameField.setEnabled(true);
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
            forgotPasswordText.setEnabled(true);
            signUpText.setEnabled(true);
            return false;
        } else {
            return true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it, because the fragment manager adds the returned
        // view to the container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        sanketDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sanket");
        storageDir = new File(AppUtils.getStoragePath());
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The listener removes itself on its first layout change and does nothing else, so it runs
        // at most once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bot,
                                       int oldLeft, int oldTop, int oldRight, int oldBot) {
                rootView.removeOnLayoutChangeListener(this);
            }
        });
        // Both database helpers are built here with the context saved in onAttach, so onClick and
        // the login callbacks can use them.
        accountDao = new AccountDatabase(context);
        followDao=new FollowDatabase(context);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
