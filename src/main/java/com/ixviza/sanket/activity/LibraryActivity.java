/*
 * Shows a screen with a horizontal strip of banner images loaded from the web API and a two-tab
 * pager labelled Blogs and Videos. onCreate binds the views, wires the back and call buttons and
 * attaches an adapter to an empty list. It then shows a non-cancelable progress dialog while the
 * banner request runs asynchronously, and the callback fills that same list and refreshes the
 * adapter. setupTabs builds the tabs and links them to the pager both ways, and onDestroy
 * dismisses the dialog if the activity ends before the request returns.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ImageHomeScreenModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.google.android.material.tabs.TabLayout;

import api.ApiService;

import app.adapter.ImageBannerAdapter;
import app.adapter.ReportPagerAdapter;

import java.util.ArrayList;

public class LibraryActivity extends AppCompatActivity {

    private AppCompatImageView callButton;
    private Button backButton;


    private RecyclerView imageRecycler;
    ImageBannerAdapter imageAdapter;
    /**
     * Shared with imageAdapter by reference, so the banner callback fills it in place and then
     * only has to notify the adapter.
     */
    ArrayList<ImageHomeScreenModel.Datum> datumList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shown in onCreate and dismissed on each callback path as well as in onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        imageRecycler = findViewById(R.id.library_image_in_recycler_view);
        tabLayout = findViewById(R.id.tab_layout_library);
        viewPager = findViewById(R.id.view_pager_library);
        backButton = findViewById(R.id.button_history_back);
        callButton = findViewById(R.id.calling_for_support);

        //Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //calling support number button
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with this number filled in, and the user still
                // has to place the call. The activity is finished right after handing off.
                String number = "000 0000 0000";
                Uri phone = Uri.parse("tel:" + number);
                Intent call = new Intent(Intent.ACTION_DIAL, phone);
                startActivity(call);
                finish();
            }
        });

        //for pic in horizontal recyclerview
        datumList = new ArrayList<>();
        // The adapter keeps this list, so it has to exist before any response can arrive and must
        // not be reassigned later.
        imageAdapter = new ImageBannerAdapter(getApplicationContext(), datumList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        imageRecycler.setAdapter(imageAdapter);

        // Not cancelable, so the user waits until the banner request succeeds, fails or returns an
        // error status.
        progressDialog = new ProgressDialog(LibraryActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService Service = ApiRetrofitClient.getClient().create(ApiService.class);
        // enqueue runs the request off the main thread and delivers onFailure or onResponse back
        // on it, so both callbacks can touch the views.
        Service.getBannerPictures().enqueue(new Callback<ImageHomeScreenModel>() {
            @Override
            public void onFailure(Call<ImageHomeScreenModel> call, Throwable t) {
                // On a network failure the banner list simply stays empty.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ImageHomeScreenModel> call, Response<ImageHomeScreenModel> response) {

                // A non-2xx status only closes the dialog, and the list keeps whatever it held.
                if (response.isSuccessful()) {
                    ImageHomeScreenModel imageHomeScreenModel = response.body();
                    progressDialog.dismiss();
                    // Items are appended rather than the list being replaced, because the adapter
                    // holds this exact list object.
                    datumList.addAll(imageHomeScreenModel.getData());
                    imageAdapter.notifyDataSetChanged();
                } else {
                    progressDialog.dismiss();
                }
            }
        });
        // The tabs are set up at once, without waiting for the banner request.
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the activity is destroyed before a callback has dismissed the
        // dialog, so the dialog does not outlive it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Blogs"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        // The tab strip is the first child of the TabLayout, and each of its children is one tab
        // view; each tab gets a 30-pixel right margin, so with two tabs only the gap after each
        // tab changes.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // set tab margins
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 30, 0);
            tab.requestLayout();
        }
        // start gravity
        tabLayout.setTabGravity(2);
        // The pager adapter receives the tab count, which is 2 here because both tabs were added
        // just above.
        final ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager(), getApplicationContext(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager
        // when a tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.buildLayer();
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Selecting and reselecting a tab both set the page and ask the adapter to
                // refresh.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                adapter.notifyDataSetChanged();
            }
        });
    }


}
