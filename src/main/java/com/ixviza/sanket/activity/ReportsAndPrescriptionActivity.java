/*
 * Shows two swipeable pages, "Reports" and "Prescription", under a header with a back button.
 * onCreate binds the header first, then builds the tabs and a ViewPager whose adapter is told the
 * tab count. The pager and tab bar are linked both ways, so a swipe moves the selected tab and a
 * tab tap moves the page.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ReportsPagerAdapter;
import app.util.AppUtils;

import com.ixviza.sanket.R;
import com.google.android.material.tabs.TabLayout;

public class ReportsAndPrescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    Button backButton;

    private void setupTabs() {

        final TabLayout tabLayout = findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("Reports"));
        tabLayout.addTab(tabLayout.newTab().setText("Prescription"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // The tab count is read after both tabs are added, so the adapter receives 2; adding a tab
        // later would not grow the pager.
        final ReportsPagerAdapter adapter = new ReportsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swipes update the selected tab, and the listener below handles taps; both are needed to
        // keep tab and page in step.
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
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.getHeaderTypeface(this));
        TextView titleText = findViewById(R.id.text_title_report);
        titleText.setTypeface(AppUtils.getHeaderTypeface(this));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener here, so its id is the one case
        // that finishes the screen.
        switch (v.getId()){
            case R.id.button_back:
                finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_and_prescription);
        init();
        setupTabs();



    }
}
