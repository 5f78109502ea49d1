/*
 * Lists subscription plans fetched from the server, receives payment results from the Checkout
 * library through PaymentResultListener, and reports them back to the server. onCreate builds the
 * list and its adapter, then loadPlans fills the shared planModels list asynchronously. The
 * adapter, registered as listener, hands a created order to onDataReceived, which stores the order
 * and plan details in fields; onPaymentSuccess later reads those fields to post the subscription,
 * so the two must be called in that order. Cancelling a plan and a failed payment both send the
 * device id saved in the "Device_Id" preferences.
 */
package com.ixviza.sanket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.CancelSubscription;
import com.ixviza.sanket.model.PlanModel;
import com.ixviza.sanket.model.PlanModelMain;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.SuccessPaymentPostModel;
import com.ixviza.sanket.model.SuccessPaymentResponseModel;
import com.ixviza.sanket.webApi.RetrofitClientPlan;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import api.ApiService;

import app.adapter.PlanAdapter2;
import app.database.PairedDeviceTable;
import org.json.JSONObject;
import app.network.LoggingApiServiceProvider;
import util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PlanNewActivity extends AppCompatActivity implements PaymentResultListener, PlanAdapter2.OnDataReceivedListener {

    private TextView clickHereView, choosePlanView;
    private AppCompatButton seeAllDashboardButton, historyBackButton;
    CardView allPlans1Card, allPlans2Card;
    private ProgressBar progressBar;
    private ImageView noInternetImage;
    private RecyclerView plansRecycler;
    PlanAdapter2 planAdapter;
    PairedDeviceTable deviceStorage;
    LinearLayout doctorLayout;
    private AppCompatImageView callingTeamImage;
    /**
     * Starts empty and is replaced in onCreate by the devices read from PairedDeviceTable; the
     * plan callback takes its last entry as lastDeviceId.
     */
    List<RegisteredDeviceModel> registeredDevices = new ArrayList<>();
    String lastDeviceId;
    Context appContext;
    String userName;
    ApiService apiService;
    SessionManager sessionManager;
    /**
     * orderId, orderDeviceId and orderAmount are filled by onDataReceived and stay null until an
     * order has been parsed.
     */
    String orderId;
    String orderDeviceId;
    Integer orderAmount;
    /**
     * reviewCount, planName and planId also come from onDataReceived and are posted unchanged by
     * onPaymentSuccess.
     */
    Integer reviewCount;
    String planName;
    String planId;
    /**
     * Created in onCreate and passed to planAdapter; loadPlans appends to it and then calls
     * notifyDataSetChanged so the list is redrawn.
     */
    ArrayList<PlanModel> planModels;

    private void loadPlans() {
        apiService = LoggingApiServiceProvider.getService().create(ApiService.class);
        progressBar.setVisibility(View.VISIBLE);
        Call<PlanModelMain> call = apiService.getPlans();
        // enqueue returns at once; the spinner stays visible until one of the callbacks hides it.
        call.enqueue(new Callback<PlanModelMain>() {
            @Override
            public void onFailure(Call<PlanModelMain> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Poor Internet Connection or Please turn on your INTERNET", Toast.LENGTH_LONG).show();
                noInternetImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<PlanModelMain> call, Response<PlanModelMain> apiResponse) {
                // An unsuccessful HTTP status leaves the spinner visible and the list unchanged,
                // since only this branch touches them.
                if(apiResponse.isSuccessful()){
                    String data = new Gson().toJson(apiResponse.body());
                    System.out.println("DATA:-------------------------------------------------------------------------------------------- "+data);
                    choosePlanView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Appends the plans of the response to planModels before the adapter is told
                    // the data changed.
                    planModels.addAll(apiResponse.body().getData());
                    planAdapter.notifyDataSetChanged();
                    // With no registered devices lastDeviceId is left as it was; otherwise it
                    // becomes the device id of the last stored device.
                    if (!registeredDevices.isEmpty()){
                        lastDeviceId = registeredDevices.get(registeredDevices.size()-1).deviceId;
                    }
                }
            }
        });
    }

    @Override
    public void onDataReceived(String response, String planName, String plan_Id, int reviewCount) {
        this.planName = planName;
        this.planId = plan_Id;
        this.reviewCount = reviewCount;
        System.out.println("OrderPlanName----------"+this.planName);
        try {
            JSONObject order = new JSONObject(response);
            orderId = order.getString("id");
            orderDeviceId = order.getString("deviceId");
            orderAmount = order.getInt("amount");
            System.out.println("Order id in Plan New Activity"+orderId);
            System.out.println("Order deviceId in Plan New Activity"+orderDeviceId);
            System.out.println("Order amount in Plan New Activity"+orderAmount);


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this,"Error parsing JSON data",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the Checkout preload before the layout is set, ahead of any plan being chosen.
        Checkout.preload(getApplicationContext());
        setContentView(R.layout.activity_plan_new);
        clickHereView = findViewById(R.id.click_here);
        choosePlanView = findViewById(R.id.choosePlan);
        allPlans1Card = findViewById(R.id.allplans1);
        allPlans2Card = findViewById(R.id.allplans2);
        callingTeamImage = findViewById(R.id.calling_for_team2);
        historyBackButton = findViewById(R.id.button_history_back);
        seeAllDashboardButton = findViewById(R.id.see_all_dashboard2);
        progressBar = findViewById(R.id.idPBLoadingplan);
        plansRecycler = findViewById(R.id.allplansrec);
        doctorLayout = findViewById(R.id.doctorLayout);
        planModels = new ArrayList<>();
        noInternetImage = findViewById(R.id.no_internet_image);
        plansRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        planAdapter = new PlanAdapter2(getApplicationContext(), planModels);
        // Registering this activity as listener is what routes orders created by the adapter into
        // onDataReceived.
        planAdapter.setListener(this);
        plansRecycler.setAdapter(planAdapter);
        loadPlans();

        deviceStorage = new PairedDeviceTable(getApplicationContext());
        // loadPlans was started before this assignment; its callback reads registeredDevices only
        // when the response is handled, not at the time of the call.
        registeredDevices = deviceStorage.getAllDevices();


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Device_Id", Context.MODE_PRIVATE);
        // The empty default stands for no registered device; the cancel handler below captures
        // this value once, so a device id saved after onCreate is not seen by it.
        String devId= sharedPreferences.getString("devId","");

        callingTeamImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Uri u = Uri.parse("tel:011 5555 0100");
                Intent i = new Intent(Intent.ACTION_DIAL, u);
                startActivity(i);
            }
        });

        seeAllDashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), DoctorDataCallActivity.class));
            }
        });

        historyBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clickHereView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiService apiService = LoggingApiServiceProvider.getService().create(ApiService.class);
                progressBar.setVisibility(View.VISIBLE);
                // With an empty id no request is sent, and the spinner just shown is hidden again
                // at once.
                if(devId!=null && !devId.isEmpty()){
                Call<CancelSubscription> call = apiService.fetchCancelSubscription(devId);
                call.enqueue(new Callback<CancelSubscription>() {
                    @Override
                    public void onFailure(Call<CancelSubscription> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplication(), "You don not have any Active Plan",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<CancelSubscription> call, Response<CancelSubscription> apiResponse) {
                        // A non-2xx reply leaves the spinner showing and shows no message.
                        if (apiResponse.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplication(), "Your current subscription plan has been cancelled",Toast.LENGTH_SHORT).show();
                        }
                    }
                });}else{
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplication(), "you do not have any Registered device",Toast.LENGTH_SHORT).show();
                }
            }
        });

        sessionManager = new SessionManager(getApplicationContext());
        // userName is the first argument of subscribe in onPaymentSuccess, so it must be set
        // before a payment can complete.
        userName = sessionManager.getValue("header user name");
    }

    @Override
    public void onPaymentError(int errorCode, String response) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Device_Id", MODE_PRIVATE);
        String devId = sharedPreferences.getString("devId", "");
        ApiService apiService = LoggingApiServiceProvider.getService().create(ApiService.class);
        //creating a call to pass the variable to our api end point.
        Call<CancelSubscription> call = apiService.getCancelSubscription(devId);
        call.enqueue(new Callback<CancelSubscription>() {
            @Override
            public void onFailure(Call<CancelSubscription> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Payment Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CancelSubscription> call, Response<CancelSubscription> apiResponse) {
                apiResponse.isSuccessful();
            }
        });
    }

    @Override
    public void onPaymentSuccess(String response) {
        System.out.println("Order PaymentID Success onPaymentSuccess in Plan New Activity---------- "+ response);
        System.out.println("Order id onPaymentSuccess in Plan New Activity "+orderId);
        System.out.println("Order deviceId onPaymentSuccess in Plan New Activity "+orderDeviceId);
        System.out.println("Order amount onPaymentSuccess in Plan New Activity "+orderAmount);
        System.out.println("OrderPlanName- onPaymentSuccess---------"+planName);
        System.out.println("OrderUsername onPaymentSuccess---------"+userName);
        System.out.println("Order plan_Id onPaymentSuccess---------"+planId);
        System.out.println("Order Review Count onPaymentSuccess---------"+reviewCount);
        System.out.println("Order payment ID Count onPaymentSuccess---------"+response);
        SuccessPaymentPostModel successPaymentPostModel = new SuccessPaymentPostModel();
        successPaymentPostModel.setOrderId(orderId);
        successPaymentPostModel.setPaymentId(response);
        successPaymentPostModel.setPlanName(planName);
        successPaymentPostModel.setPlanId(planId);
        successPaymentPostModel.setDeviceId(Integer.valueOf(orderDeviceId));
        successPaymentPostModel.setReviewCount(reviewCount);
        // This request goes through RetrofitClientPlan, not the logging provider used by the other
        // calls in this class.
        ApiService apiService = RetrofitClientPlan.getClient(appContext).create(ApiService.class);
        Call<SuccessPaymentResponseModel> call = apiService.subscribe(userName, successPaymentPostModel);
        call.enqueue(new Callback<SuccessPaymentResponseModel>() {
            @Override
            public void onFailure(Call<SuccessPaymentResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Payment Failureee..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SuccessPaymentResponseModel> call, Response<SuccessPaymentResponseModel> response) {
                // Only a successful reply shows the dialog, whose OK button closes both the dialog
                // and this activity; a non-2xx reply shows nothing.
                if(response.isSuccessful()){
                    new AlertDialog.Builder(PlanNewActivity.this)
                            .setTitle("Plan Subscribed Successfully")
                            .setMessage("Click OK to start monitoring your health vitals.")
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .show();
                }
            }
        });
    }
}
