/*
 * Shows coupons fetched from the server and lets the user pick one from the list or type a code
 * and apply it. onCreate binds the views, sets the listeners and creates an empty list that it
 * shares with the adapter. The getCoupons callback then fills that list in place. Tapping the
 * apply text sends the typed code through applyCoupon, which closes the screen only when the
 * server accepts the code. Tapping a list item returns that coupon to the caller as a result and
 * closes the screen.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ApplyCouponRequest;
import com.ixviza.sanket.model.CouponAppliedResponseModel;
import com.ixviza.sanket.model.CouponResponseModel;
import com.ixviza.sanket.utils.RetrofitClientShpNew;

import java.util.ArrayList;

import util.SessionManager;

import app.adapter.CouponAdapter;

import api.ApiService;

public class CouponActivity extends AppCompatActivity implements CouponAdapter.OnCouponClickListener{
    ImageView noInternetImage;
    EditText couponCodeInput;
    AppCompatButton backButton;
    TextView noDiscountText;
    TextView sorryText;
    TextView applyText;
    RecyclerView couponRecyclerView;
    CouponAdapter couponAdapter;
    /**
     * Set from the "header user name" session key each time applyCoupon runs, so a change made
     * elsewhere in the session is picked up on the next apply.
     */
    private String userName;
    SessionManager preferences;

    /**
     * The coupon counts as applied only when the HTTP code is 200 and the body's own status is
     * also 200. Every other outcome shows a toast and keeps the screen open so the user can retry.
     * Both callbacks dismiss the progress dialog first.
     */
    private void applyCoupon() {
        preferences=new SessionManager(getApplicationContext());
        userName=preferences.getString("header user name");
        System.out.println("Username in coupon activity"+userName);
        ProgressDialog progressDialog=new ProgressDialog(CouponActivity.this);
        // Taps outside the dialog do not close it. Because setCancelable is not turned off here,
        // the back key still can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        ApplyCouponRequest couponRequest=new ApplyCouponRequest();
        couponRequest.setCouponCode(couponCodeInput.getText().toString());
        // The session user name goes as the second argument, and the request body carries only the
        // typed code.
        Call<CouponAppliedResponseModel>call=RetrofitClientShpNew.getClient(CouponActivity.this).create(ApiService.class).applyCoupon("",userName,couponRequest );
        call.enqueue(new Callback<CouponAppliedResponseModel>() {
            @Override
            public void onFailure(Call<CouponAppliedResponseModel> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(CouponActivity.this, "Unable to apply coupon. Please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CouponAppliedResponseModel> call, Response<CouponAppliedResponseModel> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    // isSuccessful() accepts any 2xx code, and this check narrows it to exactly
                    // 200. A 201, for example, falls to the "else" toast.
                    if(response.code()==200){
                        if(response.body().getStatus()==200){
                            // Success is passed on through the static CartActivity.pendingAction
                            // field, not through setResult. On this path the caller gets no result
                            // intent and no coupon extra.
                            CartActivity.pendingAction = "apply coupon";
                            finish();
                        }else {
                            Toast.makeText(CouponActivity.this, "Please enter valid coupon code.", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        Toast.makeText(CouponActivity.this, "Invalid coupon code else", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(CouponActivity.this, "Invalid coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field is rejected here, so no request goes out. A code made only of
                // spaces is not empty and is sent as typed.
                if(couponCodeInput.getText().toString().isEmpty()){
                    Toast.makeText(CouponActivity.this, "Please enter coupon code.", Toast.LENGTH_SHORT).show();
                }else{
                    applyCoupon();
                }
            }
        });
    }

    private void bindViews(){
        couponRecyclerView = findViewById(R.id.recycler_view_coupon);
        couponCodeInput = findViewById(R.id.edit_text_coupon);
        applyText = findViewById(R.id.txt_apply);
        backButton = findViewById(R.id.button_history_back23);
        noInternetImage = findViewById(R.id.no_internet_image);
        noDiscountText = findViewById(R.id.txt_no_discount);
        sorryText = findViewById(R.id.txt_sorry);
    }

    /**
     * The adapter holds this same instance. The list is changed in place and then
     * notifyDataSetChanged is called, and onCouponClick reads it by adapter position.
     */
    ArrayList<CouponResponseModel.Datum> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        bindViews();
        setListeners();
        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, coupons);
        couponAdapter.setOnCouponClickListener(this);

        LinearLayoutManager llLayout = new LinearLayoutManager(this);
        llLayout.setOrientation(LinearLayoutManager.VERTICAL);

        couponRecyclerView.setLayoutManager(llLayout);
        couponRecyclerView.setAdapter(couponAdapter);
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // Unlike the apply dialog, this one also blocks the back key while the list loads. Both
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<CouponResponseModel> c=RetrofitClientShpNew.getClient(CouponActivity.this).create(ApiService.class).getCoupons();
        c.enqueue(new Callback<CouponResponseModel>() {
            @Override
            public void onFailure(Call<CouponResponseModel> call, Throwable throwable) {
                // A network failure only removes the dialog. The empty-state views stay hidden and
                // the list stays empty.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<CouponResponseModel> call, Response<CouponResponseModel> response) {
                // A successful response with an empty data list is handled like an error. The
                // no-internet image and both no-discount texts are shown in that case.
                if(response.isSuccessful() && response.body()!=null && response.body().getData().size()>0){
                    progressDialog.dismiss();
                    coupons.addAll(response.body().getData());
                    couponAdapter.notifyDataSetChanged();
                }
                else {
                    progressDialog.dismiss();
                    noInternetImage.setVisibility(View.VISIBLE);
                    sorryText.setVisibility(View.VISIBLE);
                    noDiscountText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCouponClick(int position, String couponName) {
        Intent i=new Intent();
        i.putExtra("coupon_data", coupons.get(position));
        setResult(Activity.RESULT_OK, i);
        finish();
    }
}
