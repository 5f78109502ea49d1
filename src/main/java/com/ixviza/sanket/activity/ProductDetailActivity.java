/*
 * Shows one product passed in by the launching screen, with a horizontal strip of extra images, a
 * price and sales line, and a cart badge, and lets the user add the product to the server-side
 * cart. onCreate binds the views, wires the clicks and starts a cart-count request, then reads the
 * product extra and fills the views from it. Both cart buttons go through addToCart, which posts
 * one unit and, on success, re-runs loadCartCount to refresh the badge; the "buyNow" path then
 * also opens the cart screen. Every request names the cart by the session value stored under
 * "header user name".
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.ProductImageAdapter;
import app.listener.ItemSelectListener;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AddToCartPost;
import com.ixviza.sanket.model.AddToCartResponse;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.model.Shopify;
import com.ixviza.sanket.utils.RetrofitClientShpNew;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Implements ItemSelectListener so the image adapter can report which thumbnail was tapped;
 * onItemSelected handles it.
 */
public class ProductDetailActivity extends AppCompatActivity implements ItemSelectListener {

    /**
     * Set from the "product_data" extra in onCreate; every later read assumes it is non-null.
     */
    private Shopify.Product product;
    public Uri productUri;
    private ProgressDialog progressDialog;
    public SessionManager sessionManager;
    SharedPreferences preferences = null;
    /**
     * Number of entries in the cart from the last successful getCart response with data; otherwise
     * it keeps its previous value.
     */
    int cartCount = 0;
    ProductImageAdapter imageAdapter;
    /**
     * Created empty in onCreate but not given to the adapter, which gets the product's own image
     * list.
     */
    ArrayList<Shopify.MultipleImages> imageList;
    String userName;
    private AppCompatButton backButton, addToCartButton, buyNowButton;
    private AppCompatImageView productImage, detailImage;
    private TextView titleText, peopleBuyText, descriptionText;
    private RecyclerView imageRecycler;
    private TextView badgeText;


    /**
     * Posts a one-unit cart line with zero delivery fee for the current product and blocks the
     * screen with a non-cancelable dialog until the call returns. key picks what follows a
     * success: "buyNow" also opens CartActivity, while any other value only refreshes the badge.
     */
    private void addToCart(String key) {

        AddToCartPost addToCartPost = new AddToCartPost();
        addToCartPost.setProductId(product.getProductId());
        addToCartPost.setQuantity(1);
        addToCartPost.setDeliveryFee(0);

        sessionManager = new SessionManager(this);
        String userName = sessionManager.getString("header user name");

        // A local dialog, separate from the field used by loadCartCount, so both can be showing at
        // once and each callback dismisses its own.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = RetrofitClientShpNew.getClient(this).create(ApiService.class);
        System.out.println("ISaskjdkj" + userName);

        // Retrofit's enqueue runs the call off the main thread and delivers callbacks on the main
        // thread, so the dialog, toast and views can be used directly inside them.
        apiService.addToCart(userName,addToCartPost).enqueue(new Callback<AddToCartResponse>() {
            @Override
            public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ProductDetailActivity.this, "Could not add to cart. Please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // Refreshes the badge so it counts the line just added; this opens a second
                    // progress dialog of its own.
                    loadCartCount();
                    if (key == "buyNow") {
                        Intent callServiceIntent = new Intent(ProductDetailActivity.this, CartActivity.class);
                        startActivity(callServiceIntent);
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ProductDetailActivity.this, "Could not add to cart. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setClickListeners(){
        // Tapping the header image opens the cart screen rather than enlarging the picture.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               addToCart("buyNow");
            }
        });

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart("addTocart");
            }
        });
    }

    /**
     * Fetches the session user's cart and shows its entry count in the badge, hiding the badge
     * when the count is zero or the response carries no data. For example, a cart list of 3
     * entries sets cartCount to 3 and shows "3", while an empty list hides the badge. Each call
     * replaces the progressDialog field, which onDestroy dismisses if it is still showing.
     */
    private void loadCartCount() {
        sessionManager = new SessionManager(getApplicationContext());
        userName = sessionManager.getString("header user name");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RetrofitClientShpNew.getClient(this).create(ApiService.class).getCart(userName).enqueue(new Callback<CartModel>() {
            @Override
            public void onFailure(Call<CartModel> call, Throwable t) {
                progressDialog.dismiss();
            }
            @Override
            public void onResponse(Call<CartModel> call, Response<CartModel> response) {

                if (response.isSuccessful()) {
                    progressDialog.dismiss();

                    // Only the data part is checked for null; the body itself is taken as present
                    // on a successful response.
                    if (response.body().getData()  != null){
                        CartModel cartModel = response.body();
                        cartCount = cartModel.getData().getCart().size();

                        if (cartCount > 0) {
                            badgeText.setVisibility(View.VISIBLE);
                            badgeText.setText(String.valueOf(cartCount));
                        } else {
                            badgeText.setVisibility(View.GONE);
                            progressDialog.dismiss();
                        }
                    }else {

                        // With no data the badge is hidden and cartCount keeps its earlier value,
                        // so the text set here is not visible.
                        badgeText.setVisibility(View.GONE);
                        badgeText.setText(String.valueOf(cartCount));
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void initViews(){

        backButton = findViewById(R.id.button_history_back1);
        addToCartButton = findViewById(R.id.add_to_cart);
        buyNowButton = findViewById(R.id.buy_now_product);
        productImage = findViewById(R.id.product_image);
        detailImage = findViewById(R.id.product_detail_image);
        titleText = findViewById(R.id.text_sanket);
        peopleBuyText = findViewById(R.id.people_buy);
        descriptionText = findViewById(R.id.product_description);
        imageRecycler = findViewById(R.id.recycler_view_image12);
        badgeText = findViewById(R.id.badgeCount);
    }

    /**
     * initViews must run before setClickListeners and loadCartCount, since both use the bound
     * views. product is read afterwards, so nothing called earlier may use it synchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initViews();
        setClickListeners();
        loadCartCount();
        preferences = getSharedPreferences("SANKET_PREFS", Context.MODE_PRIVATE);
        product = (Shopify.Product) getIntent().getSerializableExtra("product_data");

        imageList = new ArrayList<>();
        // The adapter gets the product's image list and this activity as listener, so a tap calls
        // onItemSelected with the tapped position.
        imageAdapter = new ProductImageAdapter(getApplicationContext(),product.getMultipleImages(),this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        productUri = Uri.parse(product.getProductUrl());

        titleText.setText(product.getProductName().toString());
        // Sales are shown in thousands from 1000 up: exactly 1000 gives "1K", 2500 gives
        // 2500/1000f = 2.5 so "2.5K", and 999 or fewer show the plain count. The price is always
        // followed by a fixed ".00".
        if (product.getTotalSold() == 1000) {
            peopleBuyText.setText("₹ " + product.getPrice() + ".00 (1K People bought this)");
        } else if (product.getTotalSold() > 1000) {
            // Float division prints every decimal it needs, so 1234 sold gives "1.234K".
            float people = product.getTotalSold()/1000f;
            peopleBuyText.setText("₹ " + product.getPrice() + ".00 (" + people + "K People bought this)");
        } else {
            peopleBuyText.setText("₹ " + product.getPrice() + ".00 (" + product.getTotalSold().toString() + " People bought this)");
        }
        descriptionText.setText(product.getDescription());

        // The main image starts as the product URL; onItemSelected later replaces it with a tapped
        // thumbnail's image.
        Picasso.get().load(productUri).into(detailImage);


    }

    @Override
    public void onItemSelected(int position, String key) {
        Picasso.get().load(product.getMultipleImages().get(position).getImageUrl()).into(detailImage);
    }

    /**
     * Dismisses the last cart-count dialog so it does not outlive the window; the local dialog
     * from addToCart is not reached here.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
