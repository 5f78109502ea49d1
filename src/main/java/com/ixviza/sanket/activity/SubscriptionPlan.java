/*
 * Lets the user pick a subscription plan from a swipeable card deck, pay for it through Razorpay
 * Checkout and record the purchase on the server. onCreate binds the views and, when a network is
 * available, fetchPricing loads the plans, which showPlans turns into colored cards. Choosing a
 * card calls onSubscriptionSelected, which remembers the plan in selectedPlan and opens checkout;
 * Razorpay then calls back onPaymentSuccess or onPaymentError. On success, updateSubscription
 * posts the plan and payment id, and a 200 reply adds a local review row of type subscription. The
 * shared AppUtils.progressDialog is shown before each request and dismissed by that request's
 * callbacks.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.Pricing.Datum;
import com.ixviza.sanket.model.Pricing.Pricing;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.ReviewDatabaseModel;
import com.ixviza.sanket.model.SubscriptionModel;
import com.daprlabs.cardstack.SwipeDeck;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.database.AccountDatabase;
import app.database.ReviewTable;

import app.listener.SubscriptionSelectListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.adapter.SubscriptionAdapter;
import app.util.AppUtils;
import util.SessionManager;

import org.json.JSONObject;

public class SubscriptionPlan extends AppCompatActivity implements PaymentResultListener, SubscriptionSelectListener {
    Button backButton;
    SwipeDeck swipeDeck;
    String subscriptionName;
    AccountDatabase userRepository;
    /**
     * Plan chosen in startPayment and read later by onPaymentSuccess and updateSubscription, so it
     * has to be set before checkout opens.
     */
    SubscriptionModel selectedPlan;
    /**
     * Card background per plan: plan i takes entry i, so the pricing list may hold no more plans
     * than this array has entries.
     */
    String cardColors[] = {"#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51", "#E9C46A", "#F4A261", "#E76F51"};
    /**
     * Session store whose "header user name" value serves as the username in requests, in the
     * local review row and in the account lookup for prefill.
     */
    private SessionManager prefs;

    /**
     * Fetches plan pricing from the tertiary service and hands the decoded list to showPlans; a
     * network failure dismisses the dialog and asks the user to retry later.
     */
    private void fetchPricing() {
        AppUtils.showProgressDialog(SubscriptionPlan.this, "Fetching. Please wait...");
        ApiClient.getInstance(this).getTertiaryService().getPricing().enqueue(new Callback<Pricing>() {
            @Override
            public void onFailure(Call<Pricing> call, Throwable t) {
                AppUtils.progressDialog.dismiss();
                t.printStackTrace();
                AppUtils.showMessage(swipeDeck, getApplicationContext(), "Try after some time");
            }

            @Override
            public void onResponse(Call<Pricing> call, Response<Pricing> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            AppUtils.progressDialog.dismiss();
                            Gson gson = new Gson();
                            // Round-trips getData through Gson so that showPlans can read it as a
                            // typed Datum array.
                            String json = gson.toJsonTree(response.body().getData()).toString();
                            Datum[] datum = new Gson().fromJson(json, Datum[].class);
                            showPlans(datum);
                        }
                    } else {
                        AppUtils.progressDialog.dismiss();
                    }
                } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, "Bad request, some field missing");
                } else if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, getString(R.string.account_already_registered));
                } else if (response.code() == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, "Non-Authoritative");
                } else if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, "No content found");
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppUtils.progressDialog.dismiss();
                } else if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, "Timeout");

                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(swipeDeck, SubscriptionPlan.this, "Server Internal error");

                }
            }
        });
    }


    /**
     * Posts the JSON:API subscription request together with the session username. onResponse
     * dismisses the dialog before it checks the status, so every status clears it.
     */
    private void updateSubscription(JsonApiRequest jsonApiRequest, String subscriptionId, int ecgCouts) {
        AppUtils.showProgressDialog(this, "Updating your subscription. Please wait...");
        ApiClient.getInstance(getApplicationContext()).getPrimaryService().postSubscription("application/json", prefs.getValue("header user name"), jsonApiRequest).enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                AppUtils.progressDialog.dismiss();
                t.printStackTrace();
                AppUtils.showMessage(swipeDeck, getApplicationContext(), "Try after some time");
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                AppUtils.progressDialog.dismiss();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null && response.body().data != null) {
                        Gson gson = new Gson();
                        String json = gson.toJsonTree(response.body().data).toString();
                        DataBody data = new Gson().fromJson(json, DataBody.class);
                        // A successful reply is recorded as a local review row: reviewId is the
                        // Razorpay payment id passed in as subscriptionId, and the title is the
                        // plan name taken from selectedPlan.
                        ReviewTable reviewTable = new ReviewTable(getApplicationContext());
                        ReviewDatabaseModel model = new ReviewDatabaseModel();
                        model.pUserName = prefs.getValue("header user name");
                        model.timeStamp = AppUtils.formatTimestamp(System.currentTimeMillis());
                        model.userName = prefs.getValue("header user name");
                        model.ecgTitle = selectedPlan.getSubscription_name();
                        model.reviewId = subscriptionId;
                        model.type = "subscription";
                        model.reportUrl = "";
                        reviewTable.insertReview(model);
                    }
                } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "Bad request, some field missing");
                } else if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                    AppUtils.showMessage(backButton, getApplicationContext(), getString(R.string.account_already_registered));
                } else if (response.code() == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "Non-Authoritative");
                } else if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "No content found");
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "Unauthorised");
                } else if (response.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "Timeout");

                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    AppUtils.showMessage(backButton, getApplicationContext(), "Server Internal error");

                }
            }
        });
    }

    /**
     * Builds one SubscriptionModel per Datum, in server order, from the plan title, the
     * description, a color by index, the cost as an int via intValue (for example 499.9 becomes
     * 499) and the ECG count as text.
     */
    private void showPlans(Datum[] datum) {
        final List<SubscriptionModel> models = new ArrayList<>();
        for (int i = 0; i < datum.length; i++) {
            // The ECG count is stored as a string here, and onPaymentSuccess parses it back with
            // Integer.parseInt.
            models.add(new SubscriptionModel(datum[i].getAttributes().getPlantitle(), datum[i].getAttributes().getDescription(), Color.parseColor(cardColors[i]), R.mipmap.ic_launcher_foreground, datum[i].getAttributes().getCost().intValue(), String.valueOf(datum[i].getAttributes().getEcgCounts())));
        }

        final SubscriptionAdapter adapter = new SubscriptionAdapter(models, this, this);
        swipeDeck.setAdapter(adapter);
        swipeDeck.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardActionDown() {

            }

            @Override
            public void cardActionUp() {

            }

            @Override
            public void cardsDepleted() {

            }

            // Left and right swipes are handled the same way: the swiped plan is removed at its
            // position and appended at the end, and the adapter is set again so the deck redraws
            // with that plan at the back.
            @Override
            public void cardSwipedLeft(int position) {
                SubscriptionModel subscriptionModel = models.get(position);
                adapter.removeSubscription(position);
                adapter.addSubscription(subscriptionModel);
                adapter.notifyDataSetChanged();
                swipeDeck.setAdapter(adapter);

            }

            @Override
            public void cardSwipedRight(int position) {
                SubscriptionModel subscriptionModel = models.get(position);
                adapter.removeSubscription(position);
                adapter.addSubscription(subscriptionModel);
                adapter.notifyDataSetChanged();
                swipeDeck.setAdapter(adapter);
            }
        });


    }


    /**
     * Has to run before fetchPricing, because the request callbacks use swipeDeck and startPayment
     * needs prefs and userRepository. Checkout.preload loads Razorpay resources ahead of the first
     * payment.
     */
    private void init() {
        swipeDeck = findViewById(R.id.swipe_deck);
        backButton = findViewById(R.id.button_subscription_back);
        prefs = new SessionManager(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userRepository = new AccountDatabase(getApplicationContext());
        Checkout.preload(SubscriptionPlan.this);
    }

    @Override
    public void onSubscriptionSelected(SubscriptionModel model) {
        startPayment(model);
    }

    /**
     * Stores the plan in selectedPlan, then opens Razorpay Checkout with the plan name, an INR
     * amount, and the stored account's email and phone as prefill.
     */
    public void startPayment(SubscriptionModel model) {
        selectedPlan = model;
        final Activity activity = this;
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Lumen Cardio Labs");
            options.put("description", model.getSubscription_name());
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            // amount is sent in the smallest currency unit
            options.put("amount", model.getPrice() * 100);

            JSONObject preFill = new JSONObject();
            // A missing email or phone is sent as an empty string, so both prefill keys are always
            // present.
            if (userRepository.getAccount(prefs.getValue("header user name")).email != null) {
                preFill.put("email", userRepository.getAccount(prefs.getValue("header user name")).email);
            } else {
                preFill.put("email", "");
            }

            if (userRepository.getAccount(prefs.getValue("header user name")).mobileNo != null) {
                preFill.put("contact", userRepository.getAccount(prefs.getValue("header user name")).mobileNo);
            } else {
                preFill.put("contact", "");
            }
            options.put("prefill", preFill);

            co.open(activity, options);
            subscriptionName = model.getSubscription_name();
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);
        init();
        // Without a network the screen shows a toast and closes without requesting pricing.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            fetchPricing();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection, try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPaymentError(int errorCode, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + errorCode + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: ", Toast.LENGTH_SHORT).show();
            // Builds a JSON:API body of type prime with id 0. It holds the plan name, the
            // username, the payment id as subId, the plan's ECG count and today's date in
            // yyyy-MM-dd as validUpto, and it is posted only if the network is up.
            RequestAttributes attributes = new RequestAttributes();
            DataBody data = new DataBody();
            AccountDatabase userRepository = null;
            userRepository = new AccountDatabase(getApplicationContext());
            attributes.name = selectedPlan.getSubscription_name();
            attributes.username = prefs.getValue("header user name");
            attributes.subId = razorpayPaymentID;
            // A non-numeric count text makes parseInt throw, and the empty catch below then ends
            // the method without posting anything.
            attributes.ecgCounts = Integer.parseInt(selectedPlan.getEcg_count_text());
            attributes.validUpto = AppUtils.formatDate(AppUtils.formatTimestamp(System.currentTimeMillis()), "yyyy-MM-dd");
            data.attributes = attributes;
            data.type = "prime";
            data.id = "0";

            JsonApiRequest jsonApiRequest = new JsonApiRequest();
            jsonApiRequest.data = data;
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                updateSubscription(jsonApiRequest, razorpayPaymentID, Integer.parseInt(selectedPlan.getEcg_count_text()));
            } else {
                AppUtils.showMessage(backButton, getApplicationContext(), "No internet connection, try again");
            }

        } catch (Exception e) {
        }
    }


}
