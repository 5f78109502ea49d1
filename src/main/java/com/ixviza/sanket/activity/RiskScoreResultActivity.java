/*
 * Shows the result of a risk-score calculation passed in as an FRSResponse extra: the score, its
 * category, a description and two recommended products with prices. Views are bound, then filled,
 * then wired to clicks, in that order. The two product buttons open fixed store pages through
 * ACTION_VIEW, and both back routes clear the task and return to the dashboard.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.FRSResponse;
import com.google.android.material.button.MaterialButton;

public class RiskScoreResultActivity extends AppCompatActivity {
    private CardView backCard;
    private TextView riskScoreText, riskLevelText, descriptionText, product1NameText, product2NameText, product1PriceText, product2PriceText,levelResultText;
    private MaterialButton addCart1Button, addCart2Button;
    /**
     * Set only when the "frsResponse" extra exists, but populateViews reads it without a check, so
     * the extra must be present.
     */
    FRSResponse response;

    private void bindViews() {
        levelResultText = findViewById(R.id.riskScoreLevelResult);
        descriptionText = findViewById(R.id.resultDescription);
        riskScoreText = findViewById(R.id.riskScoreTxt);
        riskLevelText = findViewById(R.id.riskScoreLevel);
        product1NameText = findViewById(R.id.sanketLife2oNameTxt);
        product2NameText = findViewById(R.id.sanketLife2o2NameTxt);
        product1PriceText = findViewById(R.id.sanketLife2oPriceTxt);
        product2PriceText = findViewById(R.id.sanketLife2o2PriceTxt);
        backCard = findViewById(R.id.cardViewBack);
        addCart1Button = findViewById(R.id.addCart1);
        addCart2Button = findViewById(R.id.addCart2);
    }

    private void setClickListeners() {
        addCart1Button.setOnClickListener(view -> onAddCart1Click(view));
        addCart2Button.setOnClickListener(view -> onAddCart2Click(view));
        backCard.setOnClickListener(view -> onBackCardClick(view));
    }

    /**
     * Needs a non-null category and at least two products. Each price is shown as its string form
     * followed by " INR", so 4999 gives "4999 INR".
     */
    @SuppressLint("SetTextI18n")
    private void populateViews() {

        riskScoreText.setText(response.getRiskChance());
        descriptionText.setText(response.getContent());
        levelResultText.setText(response.getCategory());
        // The level is the last word of the category
        String riskLevel = response.getCategory().split(" ")[response.getCategory().split(" ").length-1];
        riskLevelText.setText(riskLevel);
        product1NameText.setText(response.getProducts().get(0).getProductName());
        product2NameText.setText(response.getProducts().get(1).getProductName());
        String product1PriceTxt = response.getProducts().get(0).getPrice().toString() + " INR";
        String product2PriceTxt = response.getProducts().get(1).getPrice().toString() + " INR";
        product1PriceText.setText(product1PriceTxt);
        product2PriceText.setText(product2PriceTxt);
    }

    private void onAddCart1Click(View view) {
        openUrl("https://www.store.example/products/ecg-device-2-0");
    }

    private void onAddCart2Click(View view) {
        openUrl("https://www.store.example/products/ecg-device-pro-plus");
    }

    /**
     * finishAffinity closes this activity and those below it in the task, so the dashboard becomes
     * the only screen and back cannot return here.
     */
    private void onBackCardClick(View view) {
        this.finishAffinity();
        startActivity(new Intent(this, DashBordActivity.class));
    }

    private void openUrl(String addCart1) {
        // ACTION_VIEW lets the system choose an installed app that can open the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(addCart1));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_score_result);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("frsResponse")) {
            response = (FRSResponse) intent.getSerializableExtra("frsResponse");
        }
        bindViews();
        populateViews();
        setClickListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, DashBordActivity.class));
        this.finishAffinity();
    }
}
