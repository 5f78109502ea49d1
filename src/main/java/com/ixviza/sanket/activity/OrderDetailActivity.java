/*
 * Shows one past order passed in through the launching intent, listing its delivery address and
 * its cart items in a vertical RecyclerView through CartItemAdapter. After the order is drawn, it
 * separately fetches the user's current shopping cart from the server and shows the item count on
 * a badge over the cart icon. The back button closes the screen and the cart icon opens
 * CartActivity. The progress dialog used for the cart request is a field so onDestroy can dismiss
 * it if the activity ends while the request is still pending.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.model.MyOrderModel;
import com.ixviza.sanket.utils.RetrofitClientShpNew;

import java.util.List;

import util.SessionManager;

import app.adapter.CartItemAdapter;
import api.ApiService;

public class OrderDetailActivity extends AppCompatActivity {

    ImageView deliveryImage;
    TextView deliveryData, deliveryNumber, deliveryDate;
    AppCompatButton backButton;
    /**
     * Items of the displayed order, handed to the adapter; these belong to the order, not to the
     * live cart counted for the badge.
     */
    public List<MyOrderModel.Order.Order__1.Cart> cartItems;
    RecyclerView itemsRecycler;
    TextView receiverName, receiverNumber, receiverAddress, receiverCity, receiverCountry;
    AppCompatImageView cartIcon;
    CartItemAdapter itemAdapter;
    private MyOrderModel.Order.Order__1 order;
    SessionManager prefs;
    String userName;
    /**
     * Last cart size received from the server; stays 0 until a response with cart data arrives.
     */
    private int cartCount;
    private ProgressDialog progressDialog;
    TextView cartBadge;

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
    }

    // Fetches the user's cart and shows its item count on the badge.
    private void loadCartCount() {
        // The cart is requested for the name stored under the "header user name" session key.
        prefs = new SessionManager(this.getApplicationContext());
        userName = prefs.getString("header user name");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClientShpNew.getClient(this).create(ApiService.class)
                .getCart(userName)
                .enqueue(new Callback<CartModel>() {
                    @Override
                    public void onFailure(Call<CartModel> call, Throwable t) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<CartModel> call, Response<CartModel> response) {
                        if (response.isSuccessful()) {
                            // On success the dialog is closed before the body is inspected; the
                            // remaining branches each dismiss it again, and a repeat dismiss has
                            // no visible effect.
                            progressDialog.dismiss();
                            if (response.body().getData() != null) {
                                // For example, a cart holding three entries makes the badge
                                // visible with the text "3".
                                cartCount = response.body().getData().getCart().size();
                                // A zero count leaves the badge in whatever visibility it already
                                // had.
                                if (cartCount > 0) {
                                    cartBadge.setVisibility(View.VISIBLE);
                                    cartBadge.setText(String.valueOf(cartCount));
                                } else {
                                    progressDialog.dismiss();
                                }
                            } else {
                                // When the server returns no cart data the badge is hidden, and
                                // its text is set to the previous count (0 on first load).
                                cartBadge.setVisibility(View.GONE);
                                cartBadge.setText(String.valueOf(cartCount));
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void initViews() {
        backButton = findViewById(R.id.back_order_details);
        cartIcon = findViewById(R.id.cart1);
        deliveryImage = findViewById(R.id.delevery_image);
        deliveryData = findViewById(R.id.delevery_data);
        deliveryNumber = findViewById(R.id.delevery_number);
        deliveryDate = findViewById(R.id.delevery_date);
        itemsRecycler = findViewById(R.id.recycler_view);
        receiverCountry = findViewById(R.id.receiver_country);
        receiverName = findViewById(R.id.receiver_name);
        receiverNumber = findViewById(R.id.receiver_number);
        receiverAddress = findViewById(R.id.receiver_address);
        receiverCity = findViewById(R.id.receiver_city);
        cartBadge = findViewById(R.id.badgeCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initViews();
        setupClickListeners();

        // Precondition: the caller must put a Serializable MyOrderModel.Order.Order__1 under
        // "order_data"; any other type fails on this cast, and a missing extra fails on the
        // address lines below.
        order = (MyOrderModel.Order.Order__1) getIntent().getSerializableExtra("order_data");

        receiverName.setText("Receiver: " + order.getAddress().getName());
        receiverNumber.setText("Mob.: " + order.getAddress().getMobileNo());
        // Joins the first address line and the city with a comma, giving "Add.: <line1>,<city>".
        receiverAddress.setText("Add.: " + order.getAddress().getAddressLine1() + "," + order.getAddress().getCity());
        receiverCity.setText(order.getAddress().getState() + " " + order.getAddress().getPinCode());
        receiverCountry.setText(order.getAddress().getCountry());

        cartItems = order.getCart();

        itemAdapter = new CartItemAdapter(this, cartItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();

        // The badge request runs after the order is drawn, so the order details show while the
        // cart count is still loading.
        loadCartCount();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed before the cart request answers.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
