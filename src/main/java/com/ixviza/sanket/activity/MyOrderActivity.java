/*
 * Lists the user's orders and shows a cart badge with the number of cart items. onCreate binds
 * views and listeners and reads the user name from the session. It then attaches an adapter over
 * the orders list and starts two independent Retrofit requests, each with its own progress dialog.
 * fetchOrders appends results to the shared orders list and switches between the list, empty and
 * no-internet layouts. fetchCartCount sets the badge from the size of the returned cart. Both
 * requests must run after userName is read, because they pass it as the account key.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import api.ApiService;

import util.SessionManager;

import app.adapter.OrderAdapter;

public class MyOrderActivity extends AppCompatActivity {
    RecyclerView orderList;
    ArrayList<MyOrderModel.Order> orders;
    OrderAdapter orderAdapter;
    AppCompatButton backButton;
    AppCompatImageView cartIcon;
    String userName;
    SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private LinearLayout emptyLayout;
    private LinearLayout noInternetLayout;
    private MaterialButton retryButton;
    SharedPreferences preferences = null;
    private TextView badgeCount;
    /**
     * Starts at 0 and changes only when a cart response arrives; the badge is derived from it.
     */
    int cartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        bindViews(); //find view by id
        setClickListeners();//click listeners

        //session manager;
        sessionManager = new SessionManager(getApplicationContext());
        // The user name stored under this session key identifies the account in both requests
        // below.
        userName = sessionManager.getString("header user name");

        //cart badge
        if (cartCount > 0) {
            badgeCount.setVisibility(View.VISIBLE);
            badgeCount.setText(String.valueOf(cartCount));
        } else {
            badgeCount.setVisibility(View.GONE);

        }

        orders = new ArrayList<>();

        // The adapter is given the same list that fetchOrders fills, and notifyDataSetChanged
        // there makes the new rows appear.
        orderAdapter = new OrderAdapter(this, orders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(linearLayoutManager);
        orderList.setAdapter(orderAdapter);

        // The two requests run concurrently, and their callbacks can arrive in either order.
        fetchOrders();

        fetchCartCount();


    }

    private void fetchOrders() {
        // This dialog is local, so each call, including each retry, shows and dismisses its own
        // instance.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        dialog.setCancelable(false);
        dialog.show();
        RetrofitClientShpNew.getClient(MyOrderActivity.this).create(ApiService.class).getOrders(userName)
                .enqueue(new Callback<MyOrderModel>() {
                    @Override
                    public void onFailure(Call<MyOrderModel> apiCall, Throwable t) {
                        dialog.dismiss();
                        // On a transport failure the list is hidden and the retry layout is shown;
                        // retryButton calls fetchOrders again.
                        noInternetLayout.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<MyOrderModel> apiCall, Response<MyOrderModel> response) {
                        dialog.dismiss();
                        noInternetLayout.setVisibility(View.GONE);
                        orderList.setVisibility(View.VISIBLE);
                        // A non-2xx response leaves the list unchanged and shows neither the empty
                        // layout nor an error.
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null && response.body().getData().getOrders() != null && !response.body().getData().getOrders().isEmpty()) {
                                // Appends rather than replaces, so each successful call adds its
                                // orders after any already in the list.
                                orders.addAll(response.body().getData().getOrders());
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                dialog.dismiss();
                                // Null data, null orders or an empty order list all show the empty
                                // layout.
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    private void setClickListeners() {
        // button back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iCart = new Intent(MyOrderActivity.this, CartActivity.class);
                startActivity(iCart);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fetchOrders();
            }
        });

    }


    private void fetchCartCount() {
        // This dialog is stored in a field, unlike the one in fetchOrders, so both callbacks below
        // dismiss the same instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClientShpNew.getClient(MyOrderActivity.this).create(ApiService.class).getCart(userName)
                .enqueue(new Callback<CartModel>() {
                    @Override
                    public void onFailure(Call<CartModel> apiCall, Throwable t) {
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onResponse(Call<CartModel> apiCall, Response<CartModel> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            if (response.body().getData() != null) {
                                // The badge shows the number of entries in the cart, e.g. three
                                // items gives "3", not the sum of their quantities.
                                cartCount = response.body().getData().getCart().size();
                                if (cartCount > 0) {
                                    badgeCount.setVisibility(View.VISIBLE);
                                    badgeCount.setText(String.valueOf(cartCount));
                                } else {
                                    progressDialog.dismiss();

                                }
                            } else {
                                // Null cart data hides the badge.
                                badgeCount.setVisibility(View.GONE);
                                badgeCount.setText(String.valueOf(cartCount));
                            }
                        }

                    }
                });
    }

    private void bindViews() {
        orderList = findViewById(R.id.my_order_recycler_view);
        backButton = findViewById(R.id.back_my_order);
        cartIcon = findViewById(R.id.cart2);

        emptyLayout = findViewById(R.id.linear_layout);
        noInternetLayout = findViewById(R.id.llNoInternet);
        retryButton = findViewById(R.id.btnRetry);
        badgeCount = findViewById(R.id.badgeCount);
    }
}
