/*
 * Opens the Razorpay Checkout screen for a payment in INR. The description and amount are filled
 * in, and the payer's email and contact are prefilled. Any exception while building the options or
 * opening checkout is logged and swallowed, so callers get no error signal.
 */
package app.payment;

import android.app.Activity;
import android.util.Log;

import com.razorpay.Checkout;

import org.json.JSONObject;

public class PaymentLauncher
{
  static String TAG = "a";
  
  public static void startPayment(Activity activity, String email, String contact, String description, String amount)
  {
    Checkout localCheckout = new Checkout();
    try
    {
      JSONObject localOptions = new JSONObject();
      localOptions.put("name", "Example Devices Co.");
      localOptions.put("description", description);
      localOptions.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
      localOptions.put("currency", "INR");
      localOptions.put("amount", amount);
      JSONObject localPrefill = new JSONObject();
      localPrefill.put("email", email);
      localPrefill.put("contact", contact);
      localOptions.put("prefill", localPrefill);
      localCheckout.open(activity, localOptions);
      // Runs only after open returns, so a failure in open skips this log line and goes to the
      // catch block.
      Log.d(TAG, "startPayment: " + localOptions);
    }
    catch (Exception e)
    {
      Log.d(TAG, "startPayment: " + e.getMessage());
      e.printStackTrace();
    }
  }
}
