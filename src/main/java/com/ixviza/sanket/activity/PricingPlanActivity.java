/*
 * Lets the user pick a recharge plan for a device, pay for it with Razorpay Checkout and report
 * the payment to the backend. fetchPlans loads the plans: the first pay-per-use plan becomes the
 * default selectedPlan shown on the amount button, and the other plans fill the list. Picking a
 * list plan, or tapping the amount button or card after a subscription check, opens
 * TermsAndConditionActivity with request code 199. A "true" answer starts payment, and
 * onPaymentSuccess builds a RechargeRequest that recharge posts. Statics hold the live instance,
 * its device-id field, session, prefs and the plan so the static startPayment can reach them.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviza.sanket.R;
import com.ixviza.sanket.TermsAndConditionActivity;
import com.ixviza.sanket.adapter.PlansAdapter;
import callback.ResultCallback2;
import com.ixviza.sanket.model.plan.PlanItem;
import com.ixviza.sanket.model.plan.PlanEntry;
import com.ixviza.sanket.model.plan.PlansResponse;
import com.ixviza.sanket.model.ProfileResponse;
import com.ixviza.sanket.model.UserInfo;
import com.ixviza.sanket.model.recharge.RechargeRequest;
import com.ixviza.sanket.model.recharge.RechargeDetails;
import com.ixviza.sanket.model.recharge.RechargePlan;
import com.ixviza.sanket.model.device.RechargeResponse;
import util.SessionManager;
import api.ApiClient;
import com.ixviza.sanket.network.RechargeService;
import api.ApiCalling;
import com.ixviza.sanket.network.RetrofitClient;
import app.payment.PaymentLauncher;
import app.util.AppUtils;
import com.ixviza.sanket.utils.DeviceDetails;
import com.ixviza.sanket.utils.PrefManager;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the scan, history, amount and card views, and receives
 * Razorpay's success and error callbacks through PaymentResultListener.
 */
public class PricingPlanActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    /**
     * Static so the static startPayment and the async callbacks can reach it; onDestroy sets it to
     * null, and each network callback returns early when it is null, which is how replies that
     * arrive after the screen is destroyed get ignored.
     */
    public static EditText deviceIdInput;
    private TextView scanText, transactionText, titleText, validityText, benefitsText, planNameText;
    private Button amountButton;
    private RecyclerView plansRecycler;
    /**
     * Holds the plans whose type is not pay-per-use; this same list object is handed to
     * PlansAdapter in onCreate.
     */
    private List<PlanItem> plans;
    private PlansAdapter plansAdapter;
    private Toolbar toolbar;

    /**
     * Set in onCreate along with prefs and read by startPayment and the payment code, so
     * startPayment needs an instance to have been created first.
     */
    static SessionManager session;
    static PrefManager prefs;
    /**
     * The plan that payment charges for: set to the first pay-per-use plan when plans load, then
     * replaced by any plan tapped in the list.
     */
    static PlanItem selectedPlan;
    /**
     * The most recently created instance, used as the Activity handed to Checkout in startPayment;
     * onDestroy clears it only if it still points at the activity being destroyed.
     */
    static PricingPlanActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_device);
        bindViews();
        setupToolbar();
        // Built from the application context and stored in statics, replacing those of any earlier
        // instance.
        session = new SessionManager(getApplicationContext());
        prefs = new PrefManager(getApplicationContext());
        instance = PricingPlanActivity.this;

        // The list must exist before fetchPlans' reply appends to it. Retrofit handles that reply
        // on the main thread after onCreate returns, so the adapter below is attached by then.
        plans = new ArrayList<>();
        plansRecycler.setLayoutManager(new LinearLayoutManager(this));
        fetchPlans();

        // A caller that passes "deviceId" fixes the device: the field and the scan link are
        // disabled, and Back or Up later opens PairedDeviceListActivity instead of only closing.
        if (getIntent().hasExtra("deviceId")) {
            deviceIdInput.setText(getIntent().getStringExtra("deviceId"));
            deviceIdInput.setEnabled(false);
            scanText.setEnabled(false);
        }

        // Tapping a list plan makes it the selected plan and goes straight to the terms screen,
        // skipping the subscription check that the amount button and card run.
        plansAdapter = new PlansAdapter(this, plans, new PlansAdapter.OnPlanClickListener() {
            @Override
            public void onPlanClick(View view, int position, PlanItem item) {
                selectedPlan = item;
                Intent intent = new Intent(PricingPlanActivity.this, TermsAndConditionActivity.class);
                startActivityForResult(intent, 199);
            }
        });
        plansRecycler.setAdapter(plansAdapter);

    }

    /**
     * Uses the layout's Toolbar as the action bar with an Up arrow; the system title is blanked
     * because the heading is shown in the custom titleText view.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        titleText.setText("Recharge Device");
    }

    /**
     * Must run before setupToolbar, which writes to titleText, and before anything reads
     * deviceIdInput; it also assigns rechargeLayout, which is declared further down.
     */
    private void bindViews() {
        deviceIdInput = findViewById(R.id.et_dev_id);
        scanText = findViewById(R.id.txt_scan);
        titleText = findViewById(R.id.toolbar_title);
        plansRecycler = findViewById(R.id.rv_plans);
        toolbar = findViewById(R.id.toolbar);
        transactionText = findViewById(R.id.tv_transaction);
        planNameText = findViewById(R.id.tv_plan_name);
        benefitsText = findViewById(R.id.tv_benefits);
        validityText = findViewById(R.id.tv_validity);
        amountButton = findViewById(R.id.btn_amount);
        rechargeLayout = findViewById(R.id.relativeLayout1);
        scanText.setOnClickListener(this);
        transactionText.setOnClickListener(this);
        amountButton.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getIntent().hasExtra("deviceId")) {
            startActivity(new Intent(PricingPlanActivity.this, PairedDeviceListActivity.class));
            finish();
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("deviceId")) {
            startActivity(new Intent(PricingPlanActivity.this, PairedDeviceListActivity.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            deviceIdInput = null;
        }
    }

    /**
     * The tappable plan card; its click runs the same purchase flow as the amount button.
     */
    RelativeLayout rechargeLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_scan:
                Intent cameraIntent = new Intent(PricingPlanActivity.this, RegisterMyDeviceActivity.class);
                // The extra tells RegisterMyDeviceActivity which screen started it; the scanned id
                // comes back in onActivityResult.
                cameraIntent.putExtra("PricingPlanActivity", "PricingPlanActivity");
                startActivityForResult(cameraIntent, 200);
                break;
            case R.id.tv_transaction:
                if (!deviceIdInput.getText().toString().isEmpty()) {
                    Intent intent = new Intent(PricingPlanActivity.this, TransactionHistoryActivity.class);
                    intent.putExtra("deviceId", deviceIdInput.getText().toString());
                    startActivity(intent);
                } else {
                    AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "Please enter DeviceId first");
                }
                break;
            case R.id.btn_amount:
                // Purchase needs, in order, a device id, a selected plan and a network connection;
                // each missing one shows its own toast and stops the flow.
                if (!deviceIdInput.getText().toString().isEmpty()) {
                    if (selectedPlan != null) {
                        // The dialog is shown before the network check so it also covers the
                        // subscription lookup; each later branch hides or dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(PricingPlanActivity.this);
                        progressDialog.setMessage("Please wait for a while");
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (AppUtils.isNetworkAvailable(this)){
                            // On a true result the dialog is hidden and the stored expiry for this
                            // device decides the next step; on false the dialog is dismissed and
                            // nothing more happens.
                            ApiCalling.loadSubscription(PricingPlanActivity.this, deviceIdInput.getText().toString(), new ResultCallback2() {
                                @Override
                                public void onResult(Object value) {
                                    // Drops a reply that arrives after onDestroy has cleared the
                                    // static field.
                                    if (deviceIdInput == null) return;
                                    // The cast unboxes, so the callback must deliver a Boolean;
                                    // null or any other type throws here.
                                    if ((boolean)value){
                                        try {
                                            progressDialog.hide();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        // A null expiry is treated as an unlimited plan, so no
                                        // terms screen or payment follows; any non-null expiry
                                        // leads to the terms screen with request code 199.
                                        if(AppUtils.getDeviceExpiry(PricingPlanActivity.this,deviceIdInput.getText().toString())!=null) {
                                            Intent intent = new Intent(PricingPlanActivity.this, TermsAndConditionActivity.class);
                                            startActivityForResult(intent, 199);
                                        }
                                        else{
                                            Toast.makeText(PricingPlanActivity.this,"You have an unlimited plan.",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else{
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                progressDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(PricingPlanActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(PricingPlanActivity.this, "Something is wrong in this plan", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PricingPlanActivity.this, "Please enter Device Id first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relativeLayout1:
                // Same checks and subscription flow as the amount button case, with this activity
                // as the dialog and toast context.
                if (!deviceIdInput.getText().toString().isEmpty()) {
                    if (selectedPlan != null) {
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please wait for a while");
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (AppUtils.isNetworkAvailable(this)){
                            ApiCalling.loadSubscription(PricingPlanActivity.this, deviceIdInput.getText().toString(), new ResultCallback2() {
                                @Override
                                public void onResult(Object value) {
                                    if (deviceIdInput == null) return;
                                    if ((boolean)value){
                                        try {
                                            progressDialog.hide();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if(AppUtils.getDeviceExpiry(PricingPlanActivity.this,deviceIdInput.getText().toString())!=null) {
                                            Intent intent = new Intent(PricingPlanActivity.this, TermsAndConditionActivity.class);
                                            startActivityForResult(intent, 199);
                                        }else{
                                            Toast.makeText(PricingPlanActivity.this,"You have an unlimited plan",Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                    else{
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                progressDialog.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Something is wrong in this plan", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter Device Id first", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                String deviceId = data.getStringExtra("deviceId");
                // Reads the first six characters of the scanned id as hex and shows them in
                // decimal: a scan starting "00A1B2" becomes 0xA1B2 = 41394. An id shorter than six
                // characters throws StringIndexOutOfBoundsException, and non-hex characters throw
                // NumberFormatException.
                String substring = deviceId.substring(0, 6);
                Long hex_to_long = Long.parseLong(substring, 16);
                String hex_to_int = Long.toString(hex_to_long);
                deviceIdInput.setText(hex_to_int);
                // The scanned id is then locked, as it is when a caller passes one in.
                deviceIdInput.setEnabled(false);
            }
        } else if (requestCode == 199) {
            if (resultCode == RESULT_OK) {

                String value = data.getStringExtra("result");
                // Only the exact string "true" starts payment; if the "result" extra is missing,
                // value is null and equals throws.
                if (value.equals("true")) {
                    startPayment(selectedPlan);
                }
            }
        }
    }


    /**
     * Shows a blocking, indeterminate dialog and requests the plan list asynchronously. On success
     * the first pay-per-use plan fills the top card and the amount button, and the other plans go
     * into plans. The device-id field switches to numeric input when plans arrive or when the
     * request fails.
     */
    private void fetchPlans() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Fetching. Please wait...", true);
        RetrofitClient.getInstance(this).getApi().getPlans()
                .enqueue(new Callback<PlansResponse>() {
                    @Override
                    public void onResponse(Call<PlansResponse> call, Response<PlansResponse> response) {
                        // Drops the reply if the activity has already been destroyed.
                        if (deviceIdInput == null) return;
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                if (response.body().getPlans() != null) {
                                    dialog.dismiss();
                                    for (PlanEntry planEntry : response.body().getPlans()) {
                                        // Only the first plan whose type is pay-per-use, in any
                                        // letter case, becomes the default; the loop breaks after
                                        // it. If no such plan exists, selectedPlan keeps its
                                        // previous value.
                                        if (!planEntry.getPlan().getType().equalsIgnoreCase("pay-per-use")) continue;
                                        selectedPlan = new PlanItem(planEntry.getPlan().getId(), planEntry.getPlan().getReportCount(), planEntry.getPlan().getDescription(), planEntry.getPlan().getPrice());
                                        amountButton.setText("₹" + planEntry.getPlan().getPrice());
                                        validityText.setText("Description: " + planEntry.getPlan().getDescription());
                                        benefitsText.setText("Ecg Report Count: " + (planEntry.getPlan().getReportCount()));
                                        break;
                                    }
                                    // Serializing the plans with Gson and parsing them back gives
                                    // an array of new PlanEntry objects, whatever collection type
                                    // getPlans returns.
                                    PlanEntry[] planEntryList = new Gson().fromJson(new Gson().toJson(response.body().getPlans()).toString(),
                                            PlanEntry[].class);
                                    addPlans(planEntryList);
                                    deviceIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                            } else {
                                dialog.dismiss();
                            }
                        } else if (response.code() == 400) {
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "Bad request, some field missing");
                        } else if(response.code() == 409 ) {
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, getString(R.string.account_already_registered));
                        } else if(response.code() == 203) {
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "Non-Authoritative");
                        } else if(response.code() == 204){
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "No content found");
                        } else if(response.code() == 401){
                            dialog.dismiss();
                        } else if (response.code() == 408) {
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "Timeout");
                        } else if(response.code() == 500) {
                            dialog.dismiss();
                            AppUtils.showMessage(deviceIdInput, PricingPlanActivity.this, "Server Internal error");
                        }
                    }

                    @Override
                    public void onFailure(Call<PlansResponse> call, Throwable t) {
                        // A network or conversion failure still switches the field to numeric
                        // entry so a device id can be typed, then shows a message to try again
                        // later.
                        if (deviceIdInput == null) return;
                        dialog.dismiss();
                        t.printStackTrace();
                        deviceIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        AppUtils.showMessage(deviceIdInput, getApplicationContext(), "Try after some time");
                    }

                });

    }

    /**
     * Appends each plan whose type is not pay-per-use to plans, in server order, because the
     * pay-per-use plan is shown separately in the top card; for example, types pay-per-use,
     * monthly and yearly give two list items.
     */
    private void addPlans(PlanEntry[] hh) {

        for (int jj = 0; jj < hh.length; jj++) {
            if (!hh[jj].getPlan().getType().equalsIgnoreCase("pay-per-use")){
                PlanItem planItem = new PlanItem(hh[jj].getPlan().getId(), hh[jj].getPlan().getReportCount(), hh[jj].getPlan().getDescription(), hh[jj].getPlan().getPrice());
                plans.add(planItem);
            }
        }
    }


    /**
     * Static so it can be called without an instance reference; it relies on the statics set in
     * onCreate. It reads the signed-in user's profile JSON from the session, keyed by the stored
     * "header user name", and passes email, phone and an amount of 100 times the plan price to
     * PaymentLauncher, so a price of 499 is sent as 49900.
     */
    public static void startPayment(PlanItem plan) {

        UserInfo userLoginData = session.getUserInfo(prefs.getString("header user name"));
        ProfileResponse responseData = new Gson().fromJson(userLoginData.profileJson, ProfileResponse.class);
        selectedPlan = plan;
        String email = responseData.data.user.email;
        // A missing email is sent as an empty string.
        if (email == null || email.isEmpty()) {
            email = "";
        }

        // The phone number is the country code followed directly by the number, with no separator.
        String mobNo = responseData.data.user.countryCode + responseData.data.user.phoneNumber;
        if (mobNo != null && mobNo.isEmpty()) {
            mobNo = "";
        }

        // Preloads Razorpay Checkout for the current instance before PaymentLauncher opens the
        // payment.
        Checkout.preload(instance);
        PaymentLauncher.startPayment(instance, email, mobNo,
                "SanketLife Device Recharge", String.valueOf(plan.getPrice() * 100));
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            RechargeRequest request = new RechargeRequest();
            request.setDeviceId(deviceIdInput.getText().toString());

            // Formats the device's current time with milliseconds and a literal Z suffix; the same
            // timestamp goes into both the request and the plan date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String currentDateandTime = sdf.format(System.currentTimeMillis());
            request.setDate(currentDateandTime);
            request.setFailed(false);
            request.setSuccess(true);
            request.setPaymentId(razorpayPaymentID);

            RechargeDetails details = new RechargeDetails();
            details.setPlanId(selectedPlan.getId());
            details.setUserName(prefs.getString("header user name"));

            RechargePlan rechargePlan = new RechargePlan();
            rechargePlan.setReportCount(selectedPlan.getReportCount());
            rechargePlan.setDate(currentDateandTime);

            details.setPlan(rechargePlan);
            request.setDetails(details);

            recharge(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Shows Razorpay's error code and description; nothing is retried.
        Toast.makeText(this, "Payment failed: " + i + " " + s, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the recharge through ApiClient. On HTTP 200 it confirms success and, if the device is
     * already stored in prefs and reported active, refreshes its saved DeviceDetails from the
     * reply and returns to the paired-device list. Any other status, or a transport failure, shows
     * the same failure toast.
     */
    private void recharge(final RechargeRequest request) {
        ApiClient.getClient()
                .create(RechargeService.class)
                .recharge(request)
                .enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        if (response.code() == 200) {
                            Toast.makeText(PricingPlanActivity.this, "Recharge successful", Toast.LENGTH_SHORT).show();

                            if (prefs.hasDevice(request.getDeviceId())) {
                                DeviceDetails deviceDetails = new DeviceDetails();
                                // An inactive device, or one not stored locally, gets only the
                                // success toast and the screen stays open.
                                if (response.body().data.getDevice().isActive()) {
                                    // Parses the plan and last-recharge dates back into times
                                    // using the same pattern that stamps outgoing requests.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                                    deviceDetails.deviceId = response.body().data.getDevice().getDeviceId();
                                    // Each field is copied only when non-null; otherwise the new
                                    // DeviceDetails keeps its default for that field.
                                    if (response.body().data.getDevice().getPlan().getName() != null) {
                                        deviceDetails.planName = response.body().data.getDevice().getPlan().getName();
                                    }

                                    if (response.body().data.getDevice().getPlan().getDescription() != null) {
                                        deviceDetails.planDescription = response.body().data.getDevice().getPlan().getDescription();
                                    }

                                    if (response.body().data.getDevice().getPlan().getDate() != null) {
                                        deviceDetails.planDate = response.body().data.getDevice().getPlan().getDate();
                                        deviceDetails.planTime = AppUtils.parseDate(response.body().data.getDevice().getPlan().getDate(), sdf);
                                    }

                                    // Saving and navigation sit inside this block, so a reply
                                    // without a user saves nothing and the screen stays open.
                                    if (response.body().data.getDevice().getUser() != null) {

                                        if (response.body().data.getDevice().getUser().getName() != null) {
                                            deviceDetails.userName = response.body().data.getDevice().getUser().getName();
                                        }

                                        if (response.body().data.getDevice().getUser().getContact() != null) {
                                            if (response.body().data.getDevice().getUser().getContact().getCountryCode() != null) {
                                                deviceDetails.countryCode = response.body().data.getDevice().getUser().getContact().getCountryCode();
                                            }

                                            if (response.body().data.getDevice().getUser().getContact().getPhoneNumber() != null) {
                                                deviceDetails.phoneNumber = response.body().data.getDevice().getUser().getContact().getPhoneNumber();
                                            }

                                            if (response.body().data.getDevice().getUser().getContact().getEmail() != null) {
                                                deviceDetails.email = response.body().data.getDevice().getUser().getContact().getEmail();
                                            }

                                            // The nickname is copied only when contact details are
                                            // also present.
                                            if (response.body().data.getDevice().getNickname() != null) {
                                                deviceDetails.nickname = response.body().data.getDevice().getNickname();
                                            }
                                        }

                                        if (response.body().data.getDevice().getLastRecharge() != null) {
                                            if (response.body().data.getDevice().getLastRecharge().getCount() != null) {
                                                deviceDetails.rechargeCount = response.body().data.getDevice().getLastRecharge().getCount();
                                            }

                                            if (response.body().data.getDevice().getLastRecharge().getAmount() != null) {
                                                deviceDetails.rechargeAmount = response.body().data.getDevice().getLastRecharge().getAmount();
                                            }

                                            if (response.body().data.getDevice().getLastRecharge().getDate() != null) {
                                                deviceDetails.rechargeDate = response.body().data.getDevice().getLastRecharge().getDate();
                                                deviceDetails.rechargeTime = AppUtils.parseDate(response.body().data.getDevice().getLastRecharge().getDate(), sdf);
                                            }
                                        }

                                        // Overwrites the stored entry under the device id returned
                                        // by the server.
                                        prefs.saveDevice(response.body().data.getDevice().getDeviceId(), deviceDetails);
                                        Intent intent = new Intent(PricingPlanActivity.this, PairedDeviceListActivity.class);
                                        startActivity(intent);
                                        // Finishing after starting the list removes the pricing
                                        // screen from the back stack.
                                        finish();
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(PricingPlanActivity.this, "Recharge unsuccessful. Please contact customer care.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<RechargeResponse> call, Throwable t) {
                        Toast.makeText(PricingPlanActivity.this, "Recharge unsuccessful. Please contact customer care.", Toast.LENGTH_SHORT).show();
                    }

                });
    }

}
