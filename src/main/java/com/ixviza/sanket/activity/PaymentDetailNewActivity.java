/*
 * Shows the user's current plan details. It requests payment details from the server for the email
 * in the "UserEmail" extra and fills a card with plan name, id, subscription time, remaining
 * reviews and cost. When the response has no data, a coins image and a toast are shown instead.
 * The cancel button opens a support alert whose OK closes the screen, and the history button also
 * just closes it.
 */
package com.ixviza.sanket.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixviza.sanket.model.PaymentDetailModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.ApiService;

import util.SessionManager;

public class PaymentDetailNewActivity extends AppCompatActivity {
    CardView profileCard;
    AppCompatButton historyButton;
    TextView planNameText, planIdText, subscribedAtText, remainingReviewsText, planCostText;
    ImageView coinsImage;
    SessionManager userPrefs;
    ProgressBar progressBar;
    AppCompatButton cancelPlanButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail_new);

        historyButton = findViewById(R.id.button_history_payment);
        // Returns to the previous screen by finishing this one.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userPrefs = new SessionManager(getApplicationContext());
        // The stored header user name is only printed; nothing else reads it.
        String headerUserName = userPrefs.getString("header user name");
        System.out.println("UStgsdfh" + headerUserName);

        planNameText = findViewById(R.id.plan_name);
        coinsImage = findViewById(R.id.coins);
        profileCard = findViewById(R.id.itemDoctorNewProfile);
        progressBar = findViewById(R.id.progres);
        planIdText = findViewById(R.id.plan_id);
        subscribedAtText = findViewById(R.id.subscribed_at);
        remainingReviewsText = findViewById(R.id.remaining_review_count);
        planCostText = findViewById(R.id.rs_5_per_months);


        cancelPlanButton = findViewById(R.id.cancel_plan_button);

        // The dialog cannot be cancelled, so only OK dismisses it, and OK also finishes the
        // activity.
        cancelPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(PaymentDetailNewActivity.this);
                builder.setMessage("Please Contact Acme Customer Support 000-00000000 to resolve your issue." );
                builder.setTitle("Alert");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
                AlertDialog alertDialog=builder.create();
                alertDialog.show();

            }
        });

        Intent email = getIntent();
        // A missing extra gives null, which is passed to the request unchanged.
        String emailAddress = email.getStringExtra("UserEmail");
        System.out.println("Emaigfjjg" + emailAddress);

        ApiService service = ApiRetrofitClient.getClient().create(ApiService.class);
        // The spinner is shown before the call and hidden once the call succeeds, fails or
        // returns any other status.
        progressBar.setVisibility(View.VISIBLE);
        // Every outcome below (failure, non-2xx status, empty data or filled data) hides the
        // spinner shown just above.
        Call<PaymentDetailModel> call = service.getPaymentDetail(emailAddress);
        call.enqueue(new Callback<PaymentDetailModel>() {

            @Override
            public void onFailure(Call<PaymentDetailModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PaymentDetailNewActivity.this, "Could not load plan details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PaymentDetailModel> call, Response<PaymentDetailModel> response) {
                // isSuccessful covers any 2xx status; other statuses fall to the else branch.
                if (response.isSuccessful()) {
                    //api process
                    if (response.body().getData() == null) {
                        coinsImage.setVisibility(View.VISIBLE);
                        profileCard.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PaymentDetailNewActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        coinsImage.setVisibility(View.GONE);
                        profileCard.setVisibility(View.VISIBLE);
                        // Each value comes from a fresh body lookup. Plan name, remaining reviews
                        // and cost go through toString, and the cost is shown with a "Rs." suffix.
                        planNameText.setText(response.body().getData().getPlanName().toString());
                        planIdText.setText(response.body().getData().getPlanId());
                        subscribedAtText.setText(response.body().getData().getSubscribedAt());
                        remainingReviewsText.setText(response.body().getData().getReviewCountRemaining().toString());
                        planCostText.setText("Plan Cost -  " + response.body().getData().getPlanCost().toString() + " Rs.");
                    }
                } else {
                    // Non-2xx statuses give the same message as a network failure.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PaymentDetailNewActivity.this, "Could not load plan details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
