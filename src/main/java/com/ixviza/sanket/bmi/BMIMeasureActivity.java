/*
 * Entry screen for BMI measurement with three actions. The generate-report button opens
 * BmiSettingActivity, the history button opens BmiHistoryActivity, and the back card finishes the
 * screen. onCreate must set the layout before bindViews, since the lookups search the current
 * content view. bindViews must run before setClickListeners, which dereferences the found views.
 */
package com.ixviza.sanket.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixviza.sanket.R;
import com.google.android.material.button.MaterialButton;

public class BMIMeasureActivity extends AppCompatActivity {

    MaterialButton generateReportButton, historyButton;
    CardView backCardView;

    private void bindViews() {
        historyButton = findViewById(R.id.historyBtn);
        generateReportButton = findViewById(R.id.generateReportBtn);
        backCardView = findViewById(R.id.cardViewBackBtn);
    }

    private void openSettings(View view) {
        startActivity(new Intent(BMIMeasureActivity.this, BmiSettingActivity.class));
    }

    private void closeScreen(View v) {
        // Only finishes this activity. No result is set.
        finish();
    }

    private void setClickListeners() {
        generateReportButton.setOnClickListener(this::openSettings);
        historyButton.setOnClickListener(v -> startActivity(new Intent(this, BmiHistoryActivity.class)));
        backCardView.setOnClickListener(this::closeScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmimeasure);
        bindViews();
        setClickListeners();
    }
}
