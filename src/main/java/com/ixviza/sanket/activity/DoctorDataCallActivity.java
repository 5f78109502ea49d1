/*
 * Lists doctor posts and a sideways strip of banner images, and offers a back button and a
 * support-call image. onCreate binds the views and attaches both recyclers to lists that the
 * callbacks later fill in place. It then starts fetchDoctorPosts and requests the banners through
 * a different Retrofit client. The two loads run independently, so either can appear without the
 * other. A failed post load replaces the spinner with the error views, while a failed banner load
 * just leaves the strip empty.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DoctorPost;
import com.ixviza.sanket.model.DoctorPostStatusModel;
import com.ixviza.sanket.model.ImageHomeScreenModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.CardiologistApiClient;

import java.util.ArrayList;

import app.util.AppUtils;

import app.adapter.BannerAdapter;
import app.adapter.DoctorAdapter2;

import api.ApiService;

/**
 * The listener interface serves only the back button, which registers this activity with
 * setOnClickListener(this).
 */
public class DoctorDataCallActivity extends AppCompatActivity implements View.OnClickListener {

    Button backButton;
    private RecyclerView homeRecyclerView;
    ArrayList<DoctorPost> doctorPosts;
    DoctorAdapter2 doctorAdapter;
    private RecyclerView imageRecyclerView;
    /**
     * Points at CardiologistApiClient. In onCreate, a local variable with the same name hides this
     * field for the banner request.
     */
    ApiService apiService;
    BannerAdapter imageAdapter;
    private AppCompatImageView callingSupportImage;
    ArrayList<ImageHomeScreenModel.Datum> images;
    private ProgressBar loadingProgress;
    private ImageView noInternetImage;
    private TextView errorText;
    private TextView bigfootText;


    /**
     * The failure callback and an unsuccessful response both swap the spinner for the error views.
     */
    private void fetchDoctorPosts() {
        // The service is rebuilt from CardiologistApiClient every time this runs, even though
        // onCreate has just set it.
        apiService= CardiologistApiClient.getClient().create(ApiService.class);
        // The spinner is shown before the request is queued, so it covers the whole wait.
        loadingProgress.setVisibility(View.VISIBLE);
        // The call named getApiStatus returns a DoctorPostStatusModel, and its getData() supplies
        // the posts.
        Call<DoctorPostStatusModel> doctorPostListCall=apiService.getApiStatus();
        doctorPostListCall.enqueue(new Callback<DoctorPostStatusModel>() {
            @Override
            public void onFailure( Call<DoctorPostStatusModel> call, Throwable throwable) {
                loadingProgress.setVisibility(View.GONE);
                noInternetImage.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                bigfootText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(Call<DoctorPostStatusModel> call, Response<DoctorPostStatusModel> response) {
                if(response.isSuccessful()){
                    loadingProgress.setVisibility(View.GONE);
                    // Posts are added to the list the adapter already holds. Calling the fetch
                    // again adds to the existing rows instead of replacing them.
                    doctorPosts.addAll(response.body().getData());
                    doctorAdapter.notifyDataSetChanged();

                } else {
                    loadingProgress.setVisibility(View.GONE);
                    noInternetImage.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    bigfootText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled here. Any other view sent to this listener does
        // nothing.
        switch (v.getId()){
            case R.id.button_history_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_data_call);

        loadingProgress = findViewById(R.id.idPBLoading);
        backButton = findViewById(R.id.button_history_back);
        imageRecyclerView = findViewById(R.id.image_in_recycler_view);
        callingSupportImage = findViewById(R.id.calling_for_support);
        noInternetImage = findViewById(R.id.no_internet_image);
        errorText = findViewById(R.id.error_4042);
        bigfootText = findViewById(R.id.bigfoot2);
        backButton.setTypeface(AppUtils.getButtonTypeface(this));
        backButton.setOnClickListener(this);
        homeRecyclerView = findViewById(R.id.recycler_view_home);
        apiService = CardiologistApiClient.getClient().create(ApiService.class);
        doctorPosts = new ArrayList<>();

        // Both adapters get the application context rather than the activity.
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        doctorAdapter = new DoctorAdapter2(getApplicationContext(), doctorPosts);
        homeRecyclerView.setAdapter(doctorAdapter);
        fetchDoctorPosts();





        images = new ArrayList<>();
        // Banners come from ApiRetrofitClient, a different backend client from the one used for
        // posts.
        ApiService apiService = ApiRetrofitClient.getClient().create(ApiService.class);
        imageAdapter = new BannerAdapter(getApplicationContext(), images);
        LinearLayoutManager llLayout = new LinearLayoutManager(getApplicationContext());
        // Horizontal orientation makes the banner strip scroll sideways instead of stacking under
        // the posts.
        llLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(llLayout);
        imageRecyclerView.setAdapter(imageAdapter);
        Call<ImageHomeScreenModel> imageCall = apiService.getBannerPictures();
        imageCall.enqueue(new Callback<ImageHomeScreenModel>() {
            @Override
            public void onFailure( Call<ImageHomeScreenModel> call, Throwable throwable) {

            }

            @Override
            public void onResponse( Call<ImageHomeScreenModel> call, Response<ImageHomeScreenModel> response) {
                // Only a successful response adds images. Any other response, like a failure,
                // leaves the strip empty without a message.
                if (response.isSuccessful()) {
                    images.addAll(response.body().getData());
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });


        callingSupportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the tel: number filled in, and the user still
                // places the call. The screen then finishes, so pressing back from the dialer does
                // not return here.
                Uri number = Uri.parse("tel:011 5550 0123");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                finish();
            }
        });

    }
}
