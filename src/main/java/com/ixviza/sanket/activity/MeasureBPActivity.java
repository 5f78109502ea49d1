/*
 * Hosts the BP measurement screen as one page in a ViewPager, with a back button and a button that
 * opens HistoryActivity. onCreate first binds and styles the buttons and title in init.
 * setupViewPager then builds one hidden tab and passes its count to SingleTabPagerAdapter, so the
 * pager holds one page and the tab listeners never have anything to switch.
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

import app.adapter.SingleTabPagerAdapter;
import app.util.AppUtils;

public class MeasureBPActivity extends AppCompatActivity implements View.OnClickListener {
    Button detailBackButton, historyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_measure_analysis);
        init();
        setupViewPager();
    }

    private void setupViewPager() {
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Measure"));
        // The single Measure tab is never shown; it only supplies a tab count of 1 for the
        // adapter.
        tabLayout.setVisibility(View.GONE);

        final ViewPager viewPager = findViewById(R.id.pager);
        final SingleTabPagerAdapter adapter = new SingleTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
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
        // Both buttons and the title use the typeface supplied by AppUtils.
        detailBackButton.setTypeface(AppUtils.getTypeface(this));

        historyButton = findViewById(R.id.button_history);
        historyButton.setTypeface(AppUtils.getTypeface(this));

        TextView reportTitle = findViewById(R.id.text_title_report);
        reportTitle.setTypeface(AppUtils.getTypeface(this));

        detailBackButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_history_detail_back:
                finish();
                break;

            case R.id.button_history:
                // HistoryActivity is started and this activity is finished, so going back from
                // history does not return to this screen.
                Intent intent = new Intent(this, HistoryActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
