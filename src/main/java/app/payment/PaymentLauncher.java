package app.payment;

import android.app.Activity;
import android.util.Log;

import com.razorpay.Checkout;

import app.json.JsonObjectWrapper;

public class PaymentLauncher
{
  static String TAG = "a";
  
  public static void startPayment(Activity activity, String email, String contact, String description, String amount)
  {
    Checkout localCheckout = new Checkout();
    try
    {
      JsonObjectWrapper localOptions = new JsonObjectWrapper();
      localOptions.put("name", "Example Devices Co.");
      localOptions.put("description", description);
      localOptions.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
      localOptions.put("currency", "INR");
      localOptions.put("amount", amount);
      JsonObjectWrapper localPrefill = new JsonObjectWrapper();
      localPrefill.put("email", email);
      localPrefill.put("contact", contact);
      localOptions.put("prefill", localPrefill);
      localCheckout.open(activity, localOptions);
      Log.d(TAG, "startPayment: " + localOptions);
    }
    catch (Exception e)
    {
      Log.d(TAG, "startPayment: " + e.getMessage());
      e.printStackTrace();
    }
  }
}
