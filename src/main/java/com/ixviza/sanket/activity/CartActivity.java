/*
 * Shows the session user's cart and keeps it in step with the server. Each change (a quantity, a
 * deleted line, a coupon) triggers loadCart, which refills the adapter's shared list and redraws
 * the totals from the server's reply. Coupons come back through onActivityResult either as a
 * picked coupon to apply here or as the static pendingAction flag set elsewhere. Totals are never
 * computed on the phone.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ApplyCouponRequest;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.model.CouponAppliedResponseModel;
import com.ixviza.sanket.model.CouponResponseModel;
import com.ixviza.sanket.utils.RetrofitClientShpNew;

import java.util.ArrayList;

import util.SessionManager;

import app.adapter.CartAdapter;

import api.ApiService;

/**
 * The session user's cart: its lines (CartAdapter changes a quantity or deletes a line), the
 * coupon applied and the totals the server computes, down to the price to pay. "Apply coupon"
 * opens CouponActivity: a tapped coupon comes back as the "coupon_data" extra and is applied
 * here; a typed code is applied there and signalled through pendingAction. Every change reloads
 * the cart.
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.CartListener {

    /** Set to "apply coupon" by CouponActivity once the server accepted a typed code. */
    public static String pendingAction = "";

    /**
     * Request code matched in onActivityResult; results for other codes are ignored.
     */
    private static final int COUPON_REQUEST = 301;

    AppCompatButton backButton;
    RecyclerView cartRecyclerView;
    TextView emptyText;
    TextView applyCouponText;
    TextView appliedCouponText;
    TextView priceText;
    TextView discountText;
    TextView deliveryText;
    TextView totalText;
    CartAdapter cartAdapter;
    ArrayList<CartModel.Cart> cartItems;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        backButton = findViewById(R.id.button_cart_back);
        cartRecyclerView = findViewById(R.id.recycler_view_cart);
        emptyText = findViewById(R.id.txt_empty_cart);
        applyCouponText = findViewById(R.id.txt_apply_coupon);
        appliedCouponText = findViewById(R.id.txt_applied_coupon);
        priceText = findViewById(R.id.txt_cart_price);
        discountText = findViewById(R.id.txt_cart_discount);
        deliveryText = findViewById(R.id.txt_cart_delivery);
        totalText = findViewById(R.id.txt_cart_total);

        // Every cart and coupon request is sent for this user name.
        userName = new SessionManager(getApplicationContext()).getString("header user name");

        // The adapter keeps this list: each reload refills it in place.
        cartItems = new ArrayList<>();
        // The adapter and this activity share cartItems, so loadCart must change it in place
        // rather than replace it.
        cartAdapter = new CartAdapter(this, cartItems);
        cartAdapter.setCartListener(this);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartRecyclerView.setAdapter(cartAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CartActivity.this, CouponActivity.class), COUPON_REQUEST);
            }
        });
        loadCart();
    }

    /**
     * Reads the cart and shows its lines and totals. A reply without data shows the empty cart.
     */
    private void loadCart() {
        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClientShpNew.getClient(this).create(ApiService.class).getCart(userName).enqueue(new Callback<CartModel>() {
            @Override
            public void onFailure(Call<CartModel> call, Throwable t) {
                // On a network failure the cart shown before stays as it was, with no message.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<CartModel> call, Response<CartModel> response) {
                progressDialog.dismiss();
                // An unsuccessful reply also leaves the previous lines and totals untouched.
                if (!response.isSuccessful()) {
                    return;
                }
                // Cleared first, so a body without data or without cart lines ends as an empty
                // list and showTotals(null) blanks the totals.
                cartItems.clear();
                CartModel.Data data = response.body() == null ? null : response.body().getData();
                if (data != null && data.getCart() != null) {
                    cartItems.addAll(data.getCart());
                }
                cartAdapter.notifyDataSetChanged();
                showTotals(data);
            }
        });
    }

    private void showTotals(CartModel.Data data) {
        boolean empty = cartItems.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // An empty cart blanks every total even when the server sent amounts.
        if (data == null || empty) {
            appliedCouponText.setText("");
            priceText.setText("");
            discountText.setText("");
            deliveryText.setText("");
            totalText.setText("");
            return;
        }
        String coupon = data.getAppliedCoupon();
        // A null or empty coupon shows no text at all.
        appliedCouponText.setText(coupon == null || coupon.isEmpty() ? "" : "Coupon applied: " + coupon);
        // Amounts are whole rupees with ".00" appended: finalPrice 450 shows "Price: ₹ 450.00", a
        // null amount shows "Price: ₹ 0.00".
        priceText.setText("Price: ₹ " + amount(data.getFinalPrice()) + ".00");
        discountText.setText("Discount: ₹ " + amount(data.getDiscountAmount()) + ".00");
        deliveryText.setText("Delivery fee: ₹ " + amount(data.getDeliveryFee()) + ".00");
        totalText.setText("To pay: ₹ " + amount(data.getPriceToPay()) + ".00");
    }

    /**
     * Guards the unboxing, which would throw on a null Integer.
     */
    private static int amount(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Applies a coupon picked from the list, the same request CouponActivity sends for a typed
     * code.
     */
    private void applyCoupon(String couponCode) {
        ApplyCouponRequest couponRequest = new ApplyCouponRequest();
        couponRequest.setCouponCode(couponCode);
        RetrofitClientShpNew.getClient(this).create(ApiService.class).applyCoupon("", userName, couponRequest).enqueue(new Callback<CouponAppliedResponseModel>() {
            @Override
            public void onFailure(Call<CouponAppliedResponseModel> call, Throwable t) {
                Toast.makeText(CartActivity.this, "Coupon could not be applied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CouponAppliedResponseModel> call, Response<CouponAppliedResponseModel> response) {
                // Success needs both an HTTP success and a status of 200 in the body; only then is
                // the cart reloaded, so the discount shows.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() != null
                        && response.body().getStatus() == 200) {
                    Toast.makeText(CartActivity.this, "Coupon applied", Toast.LENGTH_SHORT).show();
                    loadCart();
                } else {
                    Toast.makeText(CartActivity.this, "Invalid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != COUPON_REQUEST) {
            return;
        }
        // A picked coupon in the extras is checked first; pendingAction is consulted only when no
        // coupon came back.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("coupon_data")) {
            // The extra must hold a serialized CouponResponseModel.Datum, or the cast throws.
            CouponResponseModel.Datum coupon = (CouponResponseModel.Datum) data.getSerializableExtra("coupon_data");
            applyCoupon(coupon.getCouponCode());
        } else if ("apply coupon".equals(pendingAction)) {
            // Reset before reloading so that a later return from CouponActivity without a new code
            // does not reload again.
            pendingAction = "";
            loadCart();
        }
    }

    /**
     * Position and action are not used: the whole cart is reloaded so that the server's totals
     * follow the change.
     */
    @Override
    public void onCartUpdated(int position, String action) {
        loadCart();
    }

    @Override
    public void onDeleteDone() {
        // Only the empty text is updated from the shared list as it stands; no reload is done and
        // the totals are left as they were.
        emptyText.setVisibility(cartItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
