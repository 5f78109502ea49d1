/*
 * Shows a screen where the user enters a mobile number and asks the server to send their username
 * to it. A tap on the send button disables the field, shows a progress dialog and calls
 * `requestUsername`, which queues an asynchronous `forgotUsername` call. Both Retrofit callbacks
 * close the dialog, re-enable the field and show a message chosen by the HTTP status. `onCreate`
 * must run `bindViews` before the toolbar and app-bar setup, because those steps read the views it
 * assigns. A separate offset listener shows the title only while the app bar is fully collapsed.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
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
import com.ixviza.sanket.model.ForgotUsername.ForgotUserNameResponse;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import api.ApiClient;

import app.util.AppUtils;

public class ForgotUsernameActivity extends AppCompatActivity implements View.OnClickListener {

    private CollapsingToolbarLayout collapsingToolbar;
    private EditText phoneEditText;
    private Button sendButton;
    private TextView backToLoginText;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_username);
        bindViews();
        setupToolbar();
        setupAppBarListener();
    }

    /**
     * Returns at once; the outcome arrives in one of the two callbacks below, which on Android
     * Retrofit runs on the main thread, so they can touch views directly.
     */
    private void requestUsername(String mobile){
        Call<ForgotUserNameResponse> call =
                ApiClient.getInstance(ForgotUsernameActivity.this)
                        .getPrimaryService().forgotUsername(mobile);
        call.enqueue(new Callback<ForgotUserNameResponse>() {
            @Override
            public void onFailure(Call<ForgotUserNameResponse> call, Throwable t) {
                // Undoes what `onClick` did before the call: closes the dialog it opened and
                // re-enables the field so the user can retry.
                AppUtils.progressDialog.dismiss();
                phoneEditText.setEnabled(true);
                AppUtils.showMessage(phoneEditText, ForgotUsernameActivity.this, "Please check internet connection");

            }

            @Override
            public void onResponse(Call<ForgotUserNameResponse> call, Response<ForgotUserNameResponse> response) {
                AppUtils.progressDialog.dismiss();
                phoneEditText.setEnabled(true);
                // 200 means the username was sent, 204 means no account has this number, and any
                // other code (for example 500) gets the generic message.
                if (response.code() == 200){
                    try {
                        AppUtils.showMessage(phoneEditText, ForgotUsernameActivity.this, "Username sent to your mobile number.");

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Username sent to your mobile number.",Toast.LENGTH_SHORT).show();
                    }
                }else if(response.code() == 204){
                    try {
                        AppUtils.showMessage(phoneEditText, ForgotUsernameActivity.this, "No user exist with this mobile number.");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"No user exist with this mobile number.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        AppUtils.showMessage(phoneEditText, ForgotUsernameActivity.this, "Something went wrong");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    /**
     * Must run before `setupToolbar` and `setupAppBarListener`, which use `toolbar`,
     * `appBarLayout` and `collapsingToolbar` assigned here.
     */
    private void bindViews() {
        collapsingToolbar = findViewById(R.id.CollapsingToolbarLayout1_usr);
        phoneEditText = findViewById(R.id.et_usr_phone_no);
        phoneEditText.setTypeface(AppUtils.getTypeface(this));
        sendButton = findViewById(R.id.btn_usr_send);
        sendButton.setTypeface(AppUtils.getTypeface(this));
        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar_usr);
        backToLoginText = findViewById(R.id.txt_usr_backToLogin);
        backToLoginText.setTypeface(AppUtils.getTypeface(this));
        TextView t1 = findViewById(R.id.txt_forgotUsername);
        t1.setTypeface(AppUtils.getTypeface(this));
        TextView t2 = findViewById(R.id.txt_forgotUsername_instructions);
        t2.setTypeface(AppUtils.getTypeface(this));
        coordinatorLayout = findViewById(R.id.forgotusr_coordinatorLayout);
        // Both clickable views share the activity as their listener; `onClick` tells them apart by
        // view id.
        sendButton.setOnClickListener(this);
        backToLoginText.setOnClickListener(this);
    }

    private void setupToolbar(){
        // The later `getSupportActionBar()` calls depend on this toolbar having been installed as
        // the action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
    }

    private void setupAppBarListener() {
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the bar was collapsed at the last callback, so the title is
            // cleared only once, on the first offset after leaving the collapsed state.
            boolean collapsed = false;
            // -1 marks the scroll range as not yet read; it is fetched on the first callback, once
            // layout has measured the bar.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // `verticalOffset` runs from 0 when expanded to `-scrollRange` when collapsed;
                // with a range of 300, an offset of -300 gives 300 + -300 = 0, which counts as
                // collapsed.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("SanketLife");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
                    collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbar.setTitle("");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
                    collapsed = false;
                }
            }
        });
    }

    /**
     * Every menu item, including the home-as-up arrow, is treated as back navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_usr_backToLogin:
                this.finish();
                break;
            case R.id.btn_usr_send:
                // Only emptiness is checked; the text goes to the server unformatted and
                // unvalidated.
                if (!phoneEditText.getText().toString().isEmpty()){
                    // The field stays disabled while the request is in flight and is re-enabled in
                    // either callback.
                    phoneEditText.setEnabled(false);
                    // A failure to show the progress dialog is only logged, so the request is
                    // still sent.
                    try {
                        AppUtils.showProgress(this, "Please wait for a while");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    requestUsername(phoneEditText.getText().toString());
                }else{
                    AppUtils.showMessage(sendButton, this, "Please enter mobile number");
                }
                break;
        }
    }
}
