/*
 * An activity that only shows the activity_show_report layout.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.R;

public class ShowReportActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_report);

    }



}
