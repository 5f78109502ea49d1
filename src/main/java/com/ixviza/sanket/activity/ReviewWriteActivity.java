/*
 * Lets the user type a review of a doctor and post it. The doctor's email comes from the
 * "docEmail2" extra, and the reviewer's name and email are derived from the session's "header user
 * name" value. On submit the review is sent only when the text box is non-empty; a successful
 * response closes the screen, while a failure or an error response shows a toast and leaves it
 * open.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import api.LegacyApiClient;
import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database.AccountDatabase;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.PostReviewPostModel;
import com.ixviza.sanket.model.PostReviewResponseModel;

public class ReviewWriteActivity extends AppCompatActivity {

    Button submitButton;
    AppCompatButton backButton;
    EditText reviewInput;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_write);
        sessionManager = new SessionManager(getApplicationContext());
        reviewInput = findViewById(R.id.review_write);
        submitButton = findViewById(R.id.sned_your_review);

        backButton = findViewById(R.id.button_history_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap from the intent that started this screen.
                String docEmail = getIntent().getStringExtra("docEmail2");
                System.out.println("this is docemali2 "+docEmail);
                PostReviewPostModel postReviewPostModel = new PostReviewPostModel();
                postReviewPostModel.setReviewMsg(reviewInput.getText().toString());
                postReviewPostModel.setDoctorEmail(docEmail);
                if (sessionManager.getString("header user name").contains("@")){
                    postReviewPostModel.setReviewerEmail(sessionManager.getString("header user name"));
                    String email = sessionManager.getString("header user name");
                    String email3 = email.substring(0, email.indexOf("@"));
                    System.out.println("this is review user name "+email3);
                    postReviewPostModel.setReviewerName(email3);
                }else {
                    String userNameDisplay = sessionManager.getString("header user name");
                    postReviewPostModel.setReviewerName(userNameDisplay);

                    postReviewPostModel.setReviewerEmail(new AccountDatabase(ReviewWriteActivity.this).getAccount(userNameDisplay).email);
                    System.out.println("this is review user name2 "+ userNameDisplay);
                }
                // The model, including the database lookup above, is filled before this check, so
                // an empty message skips only the network call.
                if (reviewInput.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter a  review message",Toast.LENGTH_LONG).show();
                }else {
                    // Posted through the legacy client; the callbacks run on the main thread, so
                    // toasts and finish can be called directly.
                    LegacyApiClient.getClient().create(ApiService.class).postDoctorReview(postReviewPostModel).enqueue(new Callback<PostReviewResponseModel>() {
                        @Override
                        public void onFailure(Call<PostReviewResponseModel> call, Throwable t) {
                            Toast.makeText(getApplicationContext(),"fail",Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onResponse(Call<PostReviewResponseModel> call, Response<PostReviewResponseModel> response) {

                            if (response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(),"Review Posted Successfully",Toast.LENGTH_LONG).show();
                                // The screen closes only on success, so after a failed post the
                                // typed text stays in the box for another try.
                                finish();
                            }else {
                                Toast.makeText(getApplicationContext(),"Review not Posted, Please try again after some time",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }


            }
        });


    }
}
