/*
 * Hosts the cholesterol measurement screen as one page in a ViewPager, together with a back button
 * and a history button. init binds the buttons and title and gives them the AppUtils typeface.
 * setupViewPager then adds a single hidden tab and passes its count to ScreenPagerAdapter, so the
 * pager always has one page. The history button replaces this screen with HistoryActivity.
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

import app.adapter.ScreenPagerAdapter;
import app.util.AppUtils;

public class MeasureCholesterolActivity extends AppCompatActivity implements View.OnClickListener {

    Button detailBackButton, historyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholesterol_measure_analysis);
        init();
        setupViewPager();
    }

    private void setupViewPager() {
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Measure"));
        // The tab stays hidden and exists only to give the adapter a count of 1 and an indicator
        // for the pager listener.
        tabLayout.setVisibility(View.GONE);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The count passed here is 1, the one tab added above.
        final ScreenPagerAdapter adapter = new ScreenPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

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
        detailBackButton = findViewById(R.id.button_history_detail_back);
        // The back button's listener is attached right away; the history button gets its listener
        // after the title is styled.
        detailBackButton.setTypeface(AppUtils.getTypeface(this));
        detailBackButton.setOnClickListener(this);

        historyButton = findViewById(R.id.button_history);
        historyButton.setTypeface(AppUtils.getTypeface(this));

        TextView reportTitle = findViewById(R.id.text_title_report);
        reportTitle.setTypeface(AppUtils.getTypeface(this));

        historyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_history_detail_back:
                finish();
                break;

            case R.id.button_history:
                // This screen is finished after starting history, so back from history skips it.
                startActivity(new Intent(this, HistoryActivity.class));
                finish();
                break;
        }
    }
}
