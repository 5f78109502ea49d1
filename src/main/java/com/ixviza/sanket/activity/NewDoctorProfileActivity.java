/*
 * Shows a doctor's profile and lets the user open that doctor's reviews. The doctor's email comes
 * from the "Datalist" extra and keys two independent network requests. onCreate binds the views
 * and starts a details request that fills the about-me and patient-count texts. It then sets up
 * the plan list and starts a combined request that fills the name, designation, picture, star
 * rating, review count and plans. The review intent is built up in two stages: the email goes on
 * it in onCreate, and name, designation and rating are added only when the combined response
 * succeeds. Both callbacks write to separate views, so the order in which they arrive does not
 * matter.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AboutMeResponseModel;
import com.ixviza.sanket.model.CombinedDoctorResponseModel;
import com.ixviza.sanket.model.NewDoctorPostModel;
import com.squareup.picasso.Picasso;

import api.ApiService;
import api.LegacyApiClient;

import app.adapter.PlanAdapter;
import app.network.ApiServiceProvider;

import java.util.ArrayList;

public class NewDoctorProfileActivity extends AppCompatActivity {
    RecyclerView doctorRecyclerView;
    AppCompatButton historyBackButton;
    PlanAdapter plansAdapter;
    public Uri imageUri;
    ArrayList<CombinedDoctorResponseModel.Plan> plans;
    ImageView doctorImage,reviewImage,newPlanImage,starsImage;
    TextView reviewCount,ratingAndreview,newPlanText,qualification, aboutMeText,doctorNameText, noofPatientText,rating;
    ProgressBar progressBar;
    NewDoctorPostModel newDoctorPostModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor_profile);

        // The application context starts this intent, which is why FLAG_ACTIVITY_NEW_TASK is added
        // further down; Android requires that flag when an activity is started from a context that
        // is not an activity.
        Intent docIntent = new Intent(getApplicationContext(), DoctorReviewActivity.class);

        doctorRecyclerView = findViewById(R.id.docrec);
        starsImage=findViewById(R.id.starsForDoctor);
        progressBar=findViewById(R.id.progressBar3);
        reviewImage=findViewById(R.id.review);
        doctorImage=findViewById(R.id.doc_image);
        historyBackButton=findViewById(R.id.button_history_back);
        doctorNameText=findViewById(R.id.dr_name);
        noofPatientText=findViewById(R.id.noofpatient);
        aboutMeText=findViewById(R.id.aboutMeText);
        qualification=findViewById(R.id.qualification);
        newPlanImage=findViewById(R.id.make_new_plan_imagr);
        newPlanText=findViewById(R.id.meke_new_plan);
        reviewCount=findViewById(R.id.reviewCount);
        ratingAndreview=findViewById(R.id.ratingplusreview);
        rating=findViewById(R.id.rating);

        Intent intent = getIntent();
        // The "Datalist" extra holds the doctor's email. It is the key for both requests and
        // travels to the review screen as "docEmail".
        String detailsData = intent.getStringExtra("Datalist");

        ApiService apiService = ApiServiceProvider.getService().create(ApiService.class);
        // On Android, Retrofit delivers these callbacks on the main thread, so views can be
        // updated directly inside them.
        apiService.getDoctorDetails(detailsData).enqueue(new Callback<AboutMeResponseModel>() {
            @Override
            public void onFailure(Call<AboutMeResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"May be some Network issue",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<AboutMeResponseModel> call, Response<AboutMeResponseModel> response) {
                if (response.isSuccessful()) {

                    // Only the first entry of the returned data list is read. An empty about-me
                    // string shows the stock about_Me text instead.
                    if(response.body().getData().get(0).getAboutMe().equals("")){
                        aboutMeText.setText(R.string.about_Me);
                    }
                    else{
                        aboutMeText.setText(response.body().getData().get(0).getAboutMe());
                    }

                    // An empty patient total shows "100+" rather than a blank field.
                    if(response.body().getData().get(0).getTotalPatients().equals("")){
                        noofPatientText.setText("100+");
                    }
                    else{
                        noofPatientText.setText(response.body().getData().get(0).getTotalPatients());
                    }

                }


            }
        });
        // The adapter holds this same list object, so the later addAll on plans followed by
        // notifyDataSetChanged is what puts rows on screen.
        plans = new ArrayList<>();
        doctorRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        plansAdapter = new PlanAdapter(getApplicationContext(), plans);
        doctorRecyclerView.setAdapter(plansAdapter);


        newDoctorPostModel = new NewDoctorPostModel();
        newDoctorPostModel.setDoctorEmail(detailsData);

        // A click can only arrive after onCreate returns, and by then the flag and the email extra
        // set below are already on docIntent.
        reviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApplicationContext().startActivity(docIntent);

            }
        });
        historyBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewDoctorProfileActivity.this.finish();
            }
        });


        String images = intent.getStringExtra("Images");
        // The picture is loaded from this extra, not from the server's picture field. That field
        // only decides whether the bundled default image is shown.
        imageUri = Uri.parse(images);
        docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        docIntent.putExtra("docEmail",detailsData);

        // This request goes through a different client from the details call above, and it alone
        // controls the progress bar.
        LegacyApiClient.getClient().create(ApiService.class)
                .getCombinedDoctorData(detailsData).enqueue(new Callback<CombinedDoctorResponseModel>() {
            @Override
            public void onFailure(Call<CombinedDoctorResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<CombinedDoctorResponseModel> call,
                                   Response<CombinedDoctorResponseModel> response) {
                // When response.isSuccessful() is false, nothing below runs and the progress bar stays
                // visible.
                if (response.isSuccessful()) {


                    // Unknown ratings fall back to five stars
                    if(response.body().getData().getRating().equals("5")){
                        starsImage.setImageResource(R.drawable.ic_star5);
                    }
                    else if(response.body().getData().getRating().equals("4")){
                        starsImage.setImageResource(R.drawable.ic_star4);
                    }
                    else if(response.body().getData().getRating().equals("3")){
                        starsImage.setImageResource(R.drawable.ic_star3);
                    }
                    else if(response.body().getData().getRating().equals("2")){
                        starsImage.setImageResource(R.drawable.ic_star2);
                    }
                    else if(response.body().getData().getRating().equals("1")){
                        starsImage.setImageResource(R.drawable.ic_star1);
                    }
                    else{
                        starsImage.setImageResource(R.drawable.ic_star5);
                    }

                    // addFlags ORs the flag into the intent, so adding it a second time changes
                    // nothing.
                    docIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    docIntent.putExtra("docName",String.valueOf(response.body().getData().getName()));
                    docIntent.putExtra("docQua",response.body().getData().getDesignation());
                    // The raw rating string is reused for the review intent and the rating label.
                    // For example, "4.5" matches none of "1" to "5" and so shows five stars, yet
                    // appears as "4.5" in the label.
                    String serverRate = response.body().getData().getRating();
                    docIntent.putExtra("ratings",serverRate);
                    doctorNameText.setText(response.body().getData().getName());

                    // An empty designation shows "Cardiologist" instead.
                    if (response.body().getData().getDesignation().equals("")){

                        qualification.setText("Cardiologist");
                    }
                    else{
                        qualification.setText(response.body().getData().getDesignation());
                    }

                    // Only the exact string "Not Provided" selects the bundled image. Any other
                    // value loads imageUri, resized to 350 by 210 pixels.
                    if (response.body().getData().getPicture().equals("Not Provided")) {
                        doctorImage.setImageResource(R.drawable.image_new_df);
                    } else {
                        Picasso.get()
                                .load(imageUri)
                                .resize(350, 210)
                                .into(doctorImage);
                    }
                    // This check runs after the designation step. A null qualification therefore
                    // overwrites the designation text just set with "MBBS | MD".
                    if (response.body().getData().getQualification() == null) {

                        qualification.setText("MBBS | MD");
                    }
                    if (response.body().getReviews()!=null){
                        // For example, a rating of "4.5" with 3 reviews gives "4.5(3
                        // reviews)".
                        ratingAndreview.setText(serverRate+"("+String.valueOf(response.body().getReviews().size())+" reviews"+")");


                        // reviewCount shows the number alone. When there is no review list, the
                        // else branch leaves it at its layout text.
                        reviewCount.setText(String.valueOf(response.body().getReviews().size()));
                    }

                    else{
                        ratingAndreview.setText(serverRate+"(0 reviews)");

                    }



                    // Both branches hide the progress bar. A null plan list shows the
                    // make-new-plan image and text instead of list rows.
                    if (response.body().getPlans() != null) {
                        progressBar.setVisibility(View.GONE);
                        plans.addAll(response.body().getPlans());
                        plansAdapter.notifyDataSetChanged();
                    }

                    else {
                        progressBar.setVisibility(View.GONE);
                        newPlanImage.setVisibility(View.VISIBLE);
                        newPlanText.setVisibility(View.VISIBLE);
                    }
                }
            }




        });
    }


}
