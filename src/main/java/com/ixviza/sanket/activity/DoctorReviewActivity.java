/*
 * Shows a doctor's name, qualification and reviews. The name, qualification and email come from
 * the launching intent. The email is used to fetch combined doctor data, and its reviews fill the
 * list in place. The write-review button passes the same email on to ReviewWriteActivity and
 * closes this screen.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.CombinedDoctorResponseModel;

import java.util.ArrayList;

import app.adapter.ReviewAdapter;

import api.ApiService;
import api.LegacyApiClient;

public class DoctorReviewActivity extends AppCompatActivity {
    Button writeReviewButton;
    TextView doctorNameText;
    TextView qualificationText;
    TextView ratingText;
    RecyclerView reviewRecyclerView;
    AppCompatButton backButton;
    ProgressBar progressBar;
    ArrayList<CombinedDoctorResponseModel.Review> reviews;
    ReviewAdapter reviewAdapter;
    /**
     * Used both as the key for the review request and as the "docEmail2" extra for the review
     * writer.
     */
    String doctorEmail;
    ImageView noReviewImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_review);
        Intent i = getIntent();
        String docName = i.getStringExtra("docName");
        String docQua = i.getStringExtra("docQua");
        i.getStringExtra("ratings");
        i.getStringExtra("reviews");
        doctorEmail = i.getStringExtra("docEmail");
        writeReviewButton = findViewById(R.id.write_review_btn);
        ratingText = findViewById(R.id.ratingplusreview);
        backButton = findViewById(R.id.button_history_back);
        progressBar = findViewById(R.id.progress123);
        reviewRecyclerView = findViewById(R.id.recycler_view_review);
        doctorNameText = findViewById(R.id.dr_name);
        qualificationText = findViewById(R.id.qualification);
        noReviewImage = findViewById(R.id.no_review_image);
        doctorNameText.setText(docName);
        // An empty qualification extra is shown as "Cardiologist". Any other value is shown as
        // given.
        if(docQua.equals("")){
            qualificationText.setText("Cardiologist");
        }else{
            qualificationText.setText(docQua);
        }

        // The adapter holds this same list, so the response callback adds to it and then calls
        // notifyDataSetChanged.
        this.reviews = new ArrayList<>();
        reviewRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        reviewAdapter = new ReviewAdapter(getApplicationContext(), this.reviews);
        reviewRecyclerView.setAdapter(reviewAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The writer is started from the application context. Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
                Intent intent = new Intent(getApplicationContext(), ReviewWriteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("docEmail2", doctorEmail);
                getApplicationContext().startActivity(intent);
                // Closing here means pressing back in the review writer does not return to this
                // list.
                finish();
            }
        });

        // Reviews are fetched by doctor email. The progress bar is hidden in the two branches
        // of the response.isSuccessful() check and when the request fails.
        Call<CombinedDoctorResponseModel> call2 = LegacyApiClient.getClient().create(ApiService.class).getCombinedDoctorData(this.doctorEmail);
        call2.enqueue(new Callback<CombinedDoctorResponseModel>() {
            @Override
            public void onFailure( Call<CombinedDoctorResponseModel> call, Throwable throwable) {
                // A network failure looks the same to the user as a doctor with no reviews.
                progressBar.setVisibility(View.GONE);
                noReviewImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse( Call<CombinedDoctorResponseModel> call, Response<CombinedDoctorResponseModel> response) {
                if(response.isSuccessful()){
                    // Only a null review list shows the no-review image. An empty but non-null
                    // list gives an empty recycler with no image.
                    if(response.body().getReviews()!=null){
                        progressBar.setVisibility(View.GONE);
                        reviews.addAll(response.body().getReviews());
                        reviewAdapter.notifyDataSetChanged();
                    }else {
                        progressBar.setVisibility(View.GONE);
                        noReviewImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
}
