/*
 * Shows a sugar-measurement screen whose only content is one "Measure" page inside a ViewPager,
 * with a back button and a button that opens the history screen. onCreate inflates the layout,
 * then init binds and styles the buttons and title, then setupTabs builds the pager. Both steps
 * rely on the layout already being set.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.google.android.material.tabs.TabLayout;

import app.util.AppUtils;

import app.adapter.CountedPagerAdapter;

public class MeasureSugarActivity extends AppCompatActivity implements View.OnClickListener {
    Button backButton, historyButton;


    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Measure"));
        // With a single tab there is nothing to switch between, so the strip is hidden and only
        // the pager page shows.
        tabLayout.setVisibility(View.GONE);
        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from getTabCount, so tabs must be added before this line; here it
        // yields 1.
        final CountedPagerAdapter adapter = new CountedPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the tab listener below, this keeps the pager and the tab strip in step in
        // both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }


    private void init() {

        backButton = findViewById(R.id.button_history_detail_back);
        backButton.setTypeface(AppUtils.getTypeface(this));
        backButton.setOnClickListener(this);

        historyButton = findViewById(R.id.button_history);
        historyButton.setTypeface(AppUtils.getTypeface(this));


        TextView titleText = findViewById(R.id.text_title_report);
        titleText.setTypeface(AppUtils.getTypeface(this));



        historyButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.button_history_detail_back:
                finish();
                break;

            case R.id.button_history:
                // Finishing after the launch means Back from the history screen does not return
                // here.
                startActivity(new Intent(this, HistoryActivity.class));
                this.finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_measure_analysis);
        // init must follow setContentView, because findViewById would return null before the
        // layout is inflated.
        init();

        setupTabs();

    }
}
