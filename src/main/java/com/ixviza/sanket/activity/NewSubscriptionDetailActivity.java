/*
 * Shows the user's current subscription, fetched with the email from the "UserEmail" extra.
 * onCreate binds the views and wires the back button to close the screen. It wires the cancel
 * button to a non-cancelable alert whose OK button closes the screen. It then shows the progress
 * bar and requests the subscription history. A response with data fills and shows the detail card;
 * null data hides the card and shows the coins image instead.
 */
package com.ixviza.sanket.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.SubscriptionDetailModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.ApiService;

public class NewSubscriptionDetailActivity extends AppCompatActivity {
    AppCompatButton subscriptionButton,cancelButton;
    TextView cardiologistText,emailText,planIdText,costText,remainingCountText;
    ProgressBar progressBar;
    CardView detailCard;
    ImageView coinsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscription_detail);
        subscriptionButton=findViewById(R.id.button_history_subscription);
        cardiologistText=findViewById(R.id.cardiologist);
        emailText=findViewById(R.id.email);
        progressBar=findViewById(R.id.progres);
        detailCard=findViewById(R.id.itemDoctorNewProfile);
        planIdText=findViewById(R.id.abc);
        coinsImage=findViewById(R.id.coins1);
        costText=findViewById(R.id.rs_5_per_months);
        remainingCountText=findViewById(R.id.rmaining_count);

        // This email is the only parameter of the history request below.
        String subscriptionData = getIntent().getStringExtra("UserEmail");
        // This button only closes the screen.
        subscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // cancelButton is bound here rather than with the other views, and it must be bound before
        // the listener line that follows.
        cancelButton=findViewById(R.id.cancel_subscription);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cancellation request is sent; the dialog only points the user to support.
                // Because it cannot be cancelled, OK is the only way out, and OK finishes the
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewSubscriptionDetailActivity.this);
                builder.setMessage("Please Contact Acme Customer Support 000-00000000 to resolve your issue.");
                builder.setTitle("Alert");
                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });

        ApiService apiService = ApiRetrofitClient.getClient().create(ApiService.class);
        // The bar is hidden in every branch below, including the handler with the Throwable
        // and the case where response.isSuccessful() is false.
        progressBar.setVisibility(View.VISIBLE);


        System.out.println("sdkjdks"+subscriptionData);
        apiService.getSubscriptionHistory(subscriptionData).enqueue(new Callback<SubscriptionDetailModel>() {
            @Override
            public void onFailure(Call<SubscriptionDetailModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewSubscriptionDetailActivity.this, "Unable to load subscription details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SubscriptionDetailModel> call, Response<SubscriptionDetailModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with null data is treated as having no subscription:
                    // the coins image replaces the detail card.
                    if (response.body().getData()==null){
                        progressBar.setVisibility(View.GONE);
                        coinsImage.setVisibility(View.VISIBLE);
                        detailCard.setVisibility(View.GONE);

                        Toast.makeText(NewSubscriptionDetailActivity.this, "No data available", Toast.LENGTH_SHORT).show();

                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        coinsImage.setVisibility(View.GONE);
                        // The card becomes visible only on this path, the one where every text in
                        // it is filled.
                        detailCard.setVisibility(View.VISIBLE);
                    cardiologistText.setText(response.body().getData().getDoctorName());
                    emailText.setText(" Email: "+response.body().getData().getDoctorEmailId());
                    planIdText.setText("Plan ID: "+response.body().getData().getPlanId());
                    // The plan cost is converted with toString and wrapped in text, so a cost of 5
                    // shows as "Cost Per Plan: 5 Rs.".
                    costText.setText("Cost Per Plan: "+response.body().getData().getPlanCost().toString()+" Rs.");
                    // The remaining review count is shown as a bare number, with no label added.
                    remainingCountText.setText(response.body().getData().getReviewCountRemaining().toString());
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NewSubscriptionDetailActivity.this, "Unable to load subscription details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
