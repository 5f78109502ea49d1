/*
 * Shows a doctor plan passed in through intent extras and sells it through Razorpay Checkout. When
 * Subscribe is tapped, the screen first requires a locally registered device. It then asks the
 * server whether the email stored in preferences already has a plan, and opens checkout only when
 * the server's status is "false". Because the activity is the PaymentResultListener, checkout
 * reports back through onPaymentSuccess or onPaymentError. On success the plan is posted to the
 * server with the payment id. onPaymentSuccess reads the plan details from the launching intent
 * again rather than from fields.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.EmailPlanPostModel;
import com.ixviza.sanket.model.EmailPlanResponseModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.SubscribePlanResponseModel;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.database.PairedDeviceTable;

import app.network.LoggingApiServiceProvider;

import java.util.ArrayList;
import java.util.List;

import util.SessionManager;

import api.ApiService;

import org.json.JSONObject;

public class NewDoctorPlanActivity extends AppCompatActivity implements PaymentResultListener {
    TextView planName, planDays, planPrice, planEcg, planDate, planFeature;
    Button subscribeButton;
    AppCompatButton backButton;
    SessionManager sessionManager;
    String userEmail;
    PairedDeviceTable deviceDatabase;
    List<RegisteredDeviceModel> registeredDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preloading warms up the checkout resources before the user taps Subscribe.
        Checkout.preload(getApplicationContext());
        deviceDatabase = new PairedDeviceTable(this.getApplicationContext());
        // The device list is read once here and not reloaded, so a device registered later shows
        // up only when this activity is created again.
        registeredDevices = deviceDatabase.getAllDevices();
        setContentView(R.layout.activity_new_doctor_plan);
        sessionManager = new SessionManager(getApplicationContext());

        userEmail = sessionManager.getString("header user name") + "@gmail.com";
        String email = getApplicationContext().getSharedPreferences("NameGetSharedPreference",
                MODE_PRIVATE).getString("email_name", "");
        Intent i = getIntent();
        final String name = i.getStringExtra("name1");
        final String price = i.getStringExtra("pricee1");
        String date = i.getStringExtra("date1");
        String ecg = i.getStringExtra("planecg1");
        String days = i.getStringExtra("planDayss1");
        final String planId = i.getStringExtra("planId");

        backButton = findViewById(R.id.button_back);
        planName = findViewById(R.id.Planname);
        planDays = findViewById(R.id.planDaysss);
        planFeature = findViewById(R.id.planFeature2);
        planPrice = findViewById(R.id.priceee);
        planEcg = findViewById(R.id.planecgg);
        planDate = findViewById(R.id.datee);
        subscribeButton = findViewById(R.id.button2);

        planName.setText(name);
        // For example, days "30" displays as "30 Days Plan" and price "499" displays as "₹ 499".
        planDays.setText(days + " Days" + " Plan");
        planPrice.setText("\u20B9 " + price);
        planEcg.setText(ecg + " ECG" + " in" + " a" + " Plan");
        planDate.setText(date);

        // Kept because, inside the anonymous listener, this refers to the listener, while
        // checkout.open needs the Activity that receives the payment result.
        final NewDoctorPlanActivity activity = this;
        //method for subscribe activity

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkout takes the amount in paise, so appending "00" multiplies a whole-rupee
                // price by 100, e.g. "499" becomes "49900". The price is assumed to be a whole
                // number.
                final String samount = price + "00";
                final Checkout checkout = new Checkout();
                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                final ApiService apiService = LoggingApiServiceProvider.getService().create(ApiService.class);


                // Without a registered device, the user is sent to register one and no payment
                // starts.
                if (registeredDevices.isEmpty()) {
                    Intent i = new Intent(NewDoctorPlanActivity.this, RegisterMyDeviceActivity.class);
                    startActivity(i);
                } else {
                    // The most recently stored device, the last in the list, is the one checked
                    // for an existing subscription.
                    String deviceId = registeredDevices.get(registeredDevices.size() - 1).deviceId;
                    apiService.isSubscribedToDocPlan(email, deviceId)
                            .enqueue(new Callback<SubscribePlanResponseModel>() {
                                @Override
                                public void onFailure(Call<SubscribePlanResponseModel> apiCall, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "You already Subscribed a Plan", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Call<SubscribePlanResponseModel> apiCall, Response<SubscribePlanResponseModel> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body().getData() != null) {
                                            // The status is compared as text, so only a status
                                            // whose string form is exactly "false" opens checkout;
                                            // anything else counts as already subscribed.
                                            if (response.body().getData().getStatus().toString().equals("false")) {
                                                try {
                                                    /**
                                                     * Pass your payment options to the Razorpay Checkout as a JSONObject
                                                     */

                                                    final JSONObject options = new JSONObject();
                                                    options.put("name", "CardioApp");
                                                    options.put("description", name);
                                                    options.put("theme.color", "#3399cc");
                                                    options.put("currency", "INR");
                                                    // The amount goes in as the paise string built
                                                    // above, together with the currency INR.
                                                    options.put("amount", samount);

                                                    /**
                                                     * Open razorpay checkout activity
                                                     */
                                                    checkout.open(activity, options);
                                                } catch (Exception e) {
                                                    // If building the options or opening checkout fails,
                                                    // the error is only logged and the user sees
                                                    // nothing.
                                                    Log.e("TAG", "Error in starting Razorpay Checkout", e);
                                                }

                                            } else {

                                                Toast.makeText(getApplicationContext(), "you already subscribed", Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            response.body().getData().equals(true);
                                        }


                                    } else {
                                        Toast.makeText(getApplicationContext(), "May be some Network Issue try sometime later", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        // The error code and description from checkout are not used; every failure shows the same
        // message.
        Toast.makeText(getApplicationContext(), "Payment Failed", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onPaymentSuccess(String s) {
        // Plan details are read from the launching intent again, because the values from onCreate
        // were local variables.
        Intent i = getIntent();

        final String planId = i.getStringExtra("planId");
        String name = i.getStringExtra("name1");
        final String price = i.getStringExtra("pricee1");
        String ecg = i.getStringExtra("planecg1");

        // Integer.parseInt throws NumberFormatException unless price and ecg are plain integer
        // strings, e.g. "499" and "5".
        final int cost = Integer.parseInt(price);
        // The plan's ECG count becomes the number of reviews left on the new subscription.
        final int review = Integer.parseInt(ecg);
        Toast.makeText(getApplicationContext(), "Successfully Subscribed", Toast.LENGTH_SHORT).show();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("NameGetSharedPreference",
                MODE_PRIVATE);

        String email = preferences.getString("email_name", "");
        // Hiding Subscribe after a successful payment stops a second purchase from this screen.
        subscribeButton.setVisibility(View.GONE);
        EmailPlanPostModel emailPlanPostModel = new EmailPlanPostModel();
        emailPlanPostModel.setPlanId(planId);
        emailPlanPostModel.setPlanName(name);
        emailPlanPostModel.setDoctorEmailId("doctor@mail.example");
        emailPlanPostModel.setPlanCost(cost);
        emailPlanPostModel.setReviewCountRemaining(review);
        // s is the payment id returned by checkout, sent so the server can link the subscription
        // to the payment.
        emailPlanPostModel.setPaymentId(s);
        // The subscription is recorded under the email from preferences, the same key used in the
        // earlier subscription check.
        LoggingApiServiceProvider.getService().create(ApiService.class).subscribeDoctorPlan(email, emailPlanPostModel)
                .enqueue(new Callback<EmailPlanResponseModel>() {
                    @Override
                    public void onFailure(Call<EmailPlanResponseModel> apiCall, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Successfully Subscribed not at all", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Call<EmailPlanResponseModel> apiCall, Response<EmailPlanResponseModel> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Successfully Subscribed", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "May be some network Issue please try sometime Later", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }
}
