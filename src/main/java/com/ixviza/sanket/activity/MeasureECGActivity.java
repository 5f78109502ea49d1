/*
 * Hosts the ECG measurement screen in a single-page ViewPager and, on devices with a Bluetooth
 * adapter, asks the user to switch Bluetooth on. Before that prompt it checks fine location
 * permission. checkBluetoothPermission either requests the permission, in which case
 * onRequestPermissionsResult continues to enableBluetooth, or calls enableBluetooth directly, and
 * enableBluetooth prompts only when the adapter is off. The history button opens HistoryActivity
 * with an extra naming ecg_history_db and closes this screen.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter3;
import app.util.AppUtils;

public class MeasureECGActivity extends AppCompatActivity implements View.OnClickListener {

    Button detailBackButton, historyButton;
    private TextView reportTitle;

    /**
     * Null on devices without Bluetooth. onCreate then skips the permission and enable flow, so
     * enableBluetooth is only reached with an adapter present.
     */
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_analysis);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            checkBluetoothPermission();
        }
        init();
        setupViewPager();
    }

    private void checkBluetoothPermission() {
        // Code 2 must match the case handled in onRequestPermissionsResult.
        final int PERMISSION_REQUEST_CODE = 2;
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        int grant = ContextCompat.checkSelfPermission(this, permission);
        // When fine location is not yet granted, it is requested and the enable prompt
        // waits for the result. Otherwise the prompt is shown at once.
        if (grant != PackageManager.PERMISSION_GRANTED) {
            String[] permission_list = new String[1];
            permission_list[0] = permission;
            ActivityCompat.requestPermissions(this, permission_list, PERMISSION_REQUEST_CODE);
        } else {
            enableBluetooth();
        }
    }

    private void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Uses request code 1. onActivityResult only passes results on to the superclass, so
            // the user's answer to the prompt is not acted on here.
            startActivityForResult(enableBTIntent, 1);
        }
    }

    private void setupViewPager() {
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Measure"));
        // Kept hidden; the single tab only gives TabPagerAdapter3 a count of 1.
        tabLayout.setVisibility(View.GONE);

        final ViewPager viewPager = findViewById(R.id.pager);
        final TabPagerAdapter3 adapter = new TabPagerAdapter3(getSupportFragmentManager(), tabLayout.getTabCount());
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
        detailBackButton.setOnClickListener(this);
        // The listener is attached before the typeface is applied, and neither order matters for
        // behaviour.
        detailBackButton.setTypeface(AppUtils.getTypeface(this));

        historyButton = findViewById(R.id.button_history);
        historyButton.setTypeface(AppUtils.getTypeface(this));

        // Set visible explicitly here, whatever the layout declares.
        historyButton.setVisibility(View.VISIBLE);
        historyButton.setOnClickListener(this);

        reportTitle = findViewById(R.id.text_title_report);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 2, the location request from checkBluetoothPermission, is handled, and any
        // other code falls through without action.
        switch (requestCode) {
            case 2: {
                // bluetooth is enabled whether or not the permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableBluetooth();
                } else {
                    enableBluetooth();
                }
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_history_detail_back:
                finish();
                break;

            case R.id.button_history:
                Intent intent = new Intent(this, HistoryActivity.class);
                // Passes show_remote_or_db_data with the value ecg_history_db to the started
                // HistoryActivity.
                intent.putExtra("show_remote_or_db_data", "ecg_history_db");
                startActivity(intent);
                // Finishing here means back from history returns past this screen.
                finish();
                break;
        }
    }
}
