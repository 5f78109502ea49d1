/*
 * Handles the subscribe tap on the "STANDARD" (Pro Max) card by creating a payment order and
 * opening Razorpay Checkout for it. The constructor fixes the plan amount in rupees and in paise,
 * the name and the id from the adapter's static list. onClick builds a JSON order request with the
 * device id and sends it through Retrofit. The callback reads the order from the reply's "data"
 * object, reports it to the adapter's listener together with reviewCount, and starts Checkout. The
 * adapter's reviewCount, listener and context are read when the response arrives, not captured at
 * the tap.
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

class StandardPlanClickListener implements View.OnClickListener {
    final int position;
    String amountText;
    /**
     * Amount in the smallest currency unit. For example, 1499.0 × 100 = 149900.
     */
    final int amountPaise;
    final String contact;
    String planName;
    String planId;

    final PlanAdapter2 adapter;

    StandardPlanClickListener(PlanAdapter2 adapter, int position, String contact) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contact;
        this.amountText = PlanAdapter2.plans.get(position).getAmount().toString();
        // Rounding keeps float error such as 28.999998 from dropping a paisa. A non-numeric amount
        // throws while the card is bound.
        this.amountPaise = Math.round(Float.parseFloat(amountText) * 100);
        this.planName = PlanAdapter2.plans.get(position).getName();
        this.planId = PlanAdapter2.plans.get(position).getId();
    }

    @Override
    public void onClick(View v) {
        adapter.deviceHelper = new PairedDeviceTable(adapter.context);
        // Refreshes the adapter's paired-device list from the local table on each tap.
        adapter.registeredDevices = adapter.deviceHelper.getAllDevices();
        // Uses "" as the device id when none has been stored.
        String dev_id = adapter.context.getSharedPreferences("Device_Id", Context.MODE_PRIVATE).getString("devId", "");
        System.out.println("DEviceid--------------" + dev_id);
        Map<String, Object> dataToSend = new ArrayMap<>();
        dataToSend.put("amount", amountPaise); // 10000 represents ₹100
        dataToSend.put("currency", "INR");
        dataToSend.put("receipt", "success");
        dataToSend.put("notes", "Subscription Plan");
        dataToSend.put("deviceId", dev_id);

        // 2 for "STANDARD", 0 otherwise. The adapter only creates this listener for "STANDARD"
        // cards.
        if (planName.equals("STANDARD")) {
            adapter.reviewCount = 2;
        } else {
            adapter.reviewCount = 0;
        }
        System.out.println("Order Review Count----" + adapter.reviewCount);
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
                    Gson gson = new Gson();
                    // The untyped body is written back to JSON with Gson so that org.json can read
                    // its fields.
                    String json = gson.toJson(response.body());
                    String orderId = "";
                    String data=null;
                    try {
                        JSONObject jo = new JSONObject(json);
                        // Reads the nested "data" object as JSON text; the same text is later
                        // passed to the listener.
                        data=jo.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        orderId = jsonObject.getString("id");


                        // Runs only after both "data" and "id" parse. A JSONException therefore
                        // skips the listener, yet Checkout below still opens.
                        if (adapter.listener != null) {
                            System.out.println("Order Review Count onDataReceivedListener----" + adapter.reviewCount);
                            adapter.listener.onDataReceived(data, planName, planId, adapter.reviewCount);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If parsing failed, orderId is still "" when it is put into the options.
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
                        System.out.println("Order amount----" + amountText);
                        System.out.println("Order description----" + planName);
                        System.out.println("Order prefill.email----" + planName);
                        System.out.println("Order contact----" + contact);

                        // Requires the adapter's context to be an Activity. Any exception from the
                        // cast or from Checkout is only logged.
                        razorpayCheckout.open((Activity) adapter.context, options);
                    } catch (Exception e) {
                        Log.e("TAG", "Error in starting Razorpay Checkout", e);
                    }

                } else {
                    // Shown for any non-2xx reply; Checkout is not opened in that case.
                    AppUtils.showAlertDialog(adapter.context, "Alert", "Please Contact Examplecorp Customer \n Support 000-00000000 to resolve your issue \n Thanks ", true, false, "OK", "", new ResultCallback2() {
                        @Override
                        public void onResult(final Object arg) {
                            // The dialog callback must pass a Boolean; true closes the dialog held
                            // by AppUtils.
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
