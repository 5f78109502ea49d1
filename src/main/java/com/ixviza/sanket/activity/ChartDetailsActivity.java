/*
 * Shows a tabbed ViewPager whose pages come from a PeriodPagerAdapter. The adapter gets the
 * username and featureName extras of the starting intent.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.google.android.material.tabs.TabLayout;

import app.adapter.PeriodPagerAdapter;

public class ChartDetailsActivity extends AppCompatActivity {
    private PeriodPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private String username;
    private String featureName;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_details);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, and that null is passed on to the
        // adapter unchanged.
        username=intent.getStringExtra("username");
        featureName=intent.getStringExtra("featureName");

        pagerAdapter = new PeriodPagerAdapter(getSupportFragmentManager(), username, featureName);
        viewPager = findViewById(R.id.container);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs doesn't recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = findViewById(R.id.tab_layout_chart_details);
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager, so picking a tab changes the page and swiping changes the
        // tab. The tab labels come from the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
