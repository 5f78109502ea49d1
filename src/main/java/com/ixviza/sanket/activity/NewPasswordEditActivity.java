/*
 * Lets the user set a new password for the account named by the "username" extra. Tapping save
 * checks that both fields are non-empty, shows a non-cancelable progress dialog and posts the new
 * and confirm passwords to the server. The callback first dismisses the dialog. It then either
 * shows the server's mismatch message, or stores the confirm password through SessionManager and
 * closes the screen. Whether the two entries match is decided by the server, not on this screen.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ConfirmPasswordPostModel;
import com.ixviza.sanket.model.ConfirmPasswordResponseModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.ApiService;

import util.SessionManager;

public class NewPasswordEditActivity extends AppCompatActivity {
    Button saveButton,backButton;
    EditText newPasswordEdit,confirmPasswordEdit;
    String username;



    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed copies serve only the emptiness checks, so a field of nothing but
                // spaces counts as empty. The request below takes the field text as typed.
                String newPassword = newPasswordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();

                    if (newPassword.isEmpty()) {
                        Toast.makeText(NewPasswordEditActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (confirmPassword.isEmpty()) {
                        Toast.makeText(NewPasswordEditActivity.this, "Please confirm your password", Toast.LENGTH_SHORT).show();
                        return;
                    }


                // The extra is read on each save rather than at startup, and it is sent in the
                // mobile field of the request.
                username = getIntent().getStringExtra("username");
                System.out.println("Username---------------------"+username);

                ConfirmPasswordPostModel confirmPasswordPostModel = new ConfirmPasswordPostModel();
                confirmPasswordPostModel.setmobile(username);
                confirmPasswordPostModel.setPassword(newPasswordEdit.getText().toString());
                confirmPasswordPostModel.setConfirmPassword(confirmPasswordEdit.getText().toString());
                // Because the dialog is not cancelable, the user cannot dismiss it. It stays up
                // until one of the callbacks below dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(NewPasswordEditActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
                ApiService apiService = ApiRetrofitClient.getClient().create(ApiService.class);
                apiService.confirmPassword(confirmPasswordPostModel).enqueue(new Callback<ConfirmPasswordResponseModel>() {
                    @Override
                    public void onFailure(Call<ConfirmPasswordResponseModel> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(NewPasswordEditActivity.this.getApplicationContext(), "May be some network issue Please try some time later", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ConfirmPasswordResponseModel> call, Response<ConfirmPasswordResponseModel> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {

                            // A mismatch is recognised only by this exact server message. Any
                            // other message from a response where isSuccessful() is true is treated as
                            // success.
                            if (response.body().getMessage().equals("Password does not match,Kindly enter correct password !")) {
                                Toast.makeText(NewPasswordEditActivity.this.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The value stored under the "user password" key is the confirm
                                // field's text as typed.
                                new SessionManager(NewPasswordEditActivity.this.getApplicationContext())
                                        .save("user password", confirmPasswordPostModel.getConfirmPassword());
                                Toast.makeText(NewPasswordEditActivity.this.getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }



                            else {
                            // A non-success HTTP code shows the same network message as a failed
                            // connection.
                            Toast.makeText(NewPasswordEditActivity.this.getApplicationContext(), "May be some network issue Please try some time later", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

            }
        });


    }

    /**
     * Must run before setClickListeners, because that method attaches listeners to these fields.
     */
    private void init() {
        backButton=findViewById(R.id.button_history_back);
        newPasswordEdit=findViewById(R.id.new_password);
        confirmPasswordEdit=findViewById(R.id.new_password_rewrite);
        saveButton=findViewById(R.id.btn_save_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password_edit);
        init();
        setClickListeners();

    }
}
