/*
 * Creates an order for an "ESSENTIAL" card and hands it to Razorpay Checkout. The constructor
 * reads the plan's amount, name and id once, at bind time. On a tap it sends the amount in paise,
 * the currency and the stored device id to the order endpoint. A successful reply is unwrapped
 * from its "data" object: the whole object goes to the adapter's listener, and its "id" becomes
 * the Checkout order id. reviewCount and the device list live on the adapter, so each tap
 * overwrites them for every card.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import retrofit2.Response;

import com.ixviza.sanket.webApi.RetrofitClientPlan;
import com.google.gson.Gson;
import com.razorpay.Checkout;

import api.ApiService;

import callback.ResultCallback2;

import app.database.PairedDeviceTable;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class EssentialPlanClickListener implements View.OnClickListener {
    final int position;
    String amountText;
    /**
     * Paise value of the plan amount. For example, 299.0 becomes 29900.
     */
    final int amountPaise;
    final String contact;
    String planName;
    String planId;

    final PlanAdapter2 adapter;

    EssentialPlanClickListener(PlanAdapter2 adapter, int position, String contact) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contact;
        this.amountText = PlanAdapter2.plans.get(position).getAmount().toString();
        // Rounding rather than truncating keeps results such as 28.999998 at 29. A non-numeric
        // amount throws here during binding.
        this.amountPaise = Math.round(Float.parseFloat(amountText) * 100);
        this.planName = PlanAdapter2.plans.get(position).getName();
        this.planId = PlanAdapter2.plans.get(position).getId();
    }

    @Override
    public void onClick(View v) {
        adapter.deviceHelper = new PairedDeviceTable(adapter.context);
        // Stores the paired devices on the adapter; this method makes no further use of them.
        adapter.registeredDevices = adapter.deviceHelper.getAllDevices();
        // An absent preference yields "", which is still sent as deviceId.
        String dev_id = adapter.context.getSharedPreferences("Device_Id", Context.MODE_PRIVATE).getString("devId", "");
        System.out.println("DEviceid--------------" + dev_id);
        Map<String, Object> dataToSend = new ArrayMap<>();
        dataToSend.put("amount", amountPaise); // 10000 represents ₹100
        dataToSend.put("currency", "INR");
        dataToSend.put("receipt", "success");
        dataToSend.put("notes", "Subscription Plan");
        dataToSend.put("deviceId", dev_id);

        // Only "ESSENTIAL" gives 2; any other name gives 0. The adapter creates this listener
        // solely for "ESSENTIAL" cards.
        if (planName.equals("ESSENTIAL")) {
            adapter.reviewCount = 2;
        } else {
            adapter.reviewCount = 0;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(dataToSend).toString());
        ApiService apiInterface = RetrofitClientPlan.getClient(adapter.context).create(ApiService.class);
        apiInterface.createPayment(requestBody).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                Log.e("TAG", "Order request failed", t);
                Toast.makeText(adapter.context, "Unable to create order. Please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    PlanAdapter2.plans.get(position).getId();
                    Gson gson = new Gson();
                    // Gson re-serializes the untyped body so that org.json can navigate it.
                    String json = gson.toJson(response.body());
                    String orderId = "";
                    String data = null;

                    try {
                        JSONObject jo = new JSONObject(json);
                        // The nested "data" object is returned as JSON text, then parsed again
                        // below.
                        data = jo.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        if (adapter.listener != null) {
                            // Runs before the id lookup, so the listener gets the order data even
                            // if "id" is missing.
                            adapter.listener.onDataReceived(data, planName, planId, adapter.reviewCount);
                        }
                        orderId = jsonObject.getString("id");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Checkout is configured and opened whether or not parsing succeeded. After a
                    // JSONException the order id is "".
                    Checkout razorpayCheckout = new Checkout();
                    razorpayCheckout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                    try {
                        JSONObject options = new JSONObject();
                        options.put("name", "Examplecorp Labs");
                        options.put("theme.color", "#3399cc");
                        options.put("currency", "INR");
                        options.put("amount", amountText);
                        options.put("order_id", orderId);
                        options.put("prefill.email", "customer@mail.example");
                        options.put("prefill.contact", contact);

                        System.out.println("Order SubID----" + orderId);
                        System.out.println("Order amount----" + amountPaise);
                        System.out.println("Order description----" + planName);
                        System.out.println("Order prefill.email----" + planName);
                        System.out.println("Order contact----" + contact);

                        // The cast needs an Activity context. A failure here, like any option
                        // error, is only logged by the catch.
                        razorpayCheckout.open((Activity) adapter.context, options);
                    } catch (Exception e) {
                        Log.e("TAG", "Error in starting Razorpay Checkout", e);
                    }


                } else {
                    // A non-2xx reply shows a modal alert with a single OK button instead of
                    // Checkout.
                    AppUtils.showAlertDialog(adapter.context, "Alert", "Please Contact Examplecorp Customer \n Support 000-00000000 to resolve your issue \n Thanks ", true, false, "OK", "", new ResultCallback2() {
                        @Override
                        public void onResult(final Object arg) {
                            // true from the dialog callback closes the AppUtils dialog; a
                            // non-Boolean argument would throw on the cast.
                            boolean val = (boolean) arg;
                            if (val) {
                                AppUtils.alertDialog.dismiss();
                            }
                        }
                    });

                }
            }
        });
    }
}
