/*
 * Builds the settings screen and wires its rows: one row slides a feedback form fragment into a
 * container, one opens the app's store page, and two open WebsiteActivity on pages under a shared
 * base URL. onCreate must run setContentView first, because bindTypefaces and every click listener
 * look views up in that layout. A single FeedbackFragment instance is created per onCreate and
 * reused on every feedback tap, and the overlay view is published through a static field.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixviza.sanket.R;

import app.fragments.FeedbackFragment;
import app.util.AppUtils;

public class SettingsActivity extends AppCompatActivity{

    /**
     * Base URL for both website rows; it must end in "/" because the "know" row appends a relative
     * path such as "sanket-inclusive-innovation/" to it.
     */
    private String websiteUrl = "http://vendor.example/";
    /**
     * Static, so it holds the overlay of the most recently created instance until another onCreate
     * replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout feedbackOverlay;
    FragmentManager fragmentManager;
    Fragment feedbackFragment;
    FragmentTransaction fragmentTransaction;

    /**
     * Gives the five labels and the back button the typeface from AppUtils; calling it before
     * setContentView would make findViewById return null here.
     */
    private void bindTypefaces() {
        TextView label1 = findViewById(R.id.label1);
        label1.setTypeface(AppUtils.getTypeface(this));
        TextView label2 = findViewById(R.id.label2);
        label2.setTypeface(AppUtils.getTypeface(this));
        TextView label3 = findViewById(R.id.label3);
        label3.setTypeface(AppUtils.getTypeface(this));
        TextView label4 = findViewById(R.id.label4);
        label4.setTypeface(AppUtils.getTypeface(this));
        TextView label5 = findViewById(R.id.label5);
        label5.setTypeface(AppUtils.getTypeface(this));
        Button back = findViewById(R.id.button_back);
        back.setTypeface(AppUtils.getTypeface(this));
    }

    /**
     * The market: scheme is answered by an installed store app; when nothing can handle it,
     * startActivity throws ActivityNotFoundException and the user sees a toast instead of a crash.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=com.ixviza.sanket");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Please install latest version of google play services.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bindTypefaces();
        fragmentManager = getSupportFragmentManager();
        feedbackFragment = new FeedbackFragment();
        feedbackOverlay = findViewById(R.id.feedback_overlay);

        findViewById(R.id.feedbackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap needs a fresh transaction, since a committed transaction cannot be
                // reused.
                fragmentTransaction = fragmentManager.beginTransaction();
                // The animations must be set before show or replace so that they apply to those
                // operations.
                fragmentTransaction.setCustomAnimations(R.animator.fragment_open,R.animator.fragment_close,R.animator.fragment_open,R.animator.fragment_close);
                // A clickable overlay consumes the taps that land on it while the form is up.
                feedbackOverlay.setClickable(true);
                if (feedbackFragment.isAdded()) { // if the fragment is already in container
                    fragmentTransaction.show(feedbackFragment);
                    fragmentTransaction.commit();
                } else { // fragment needs to be added to frame container
                    // The first tap attaches the fragment under the tag "feedback_form"; later
                    // taps only show it again, which keeps the instance and its state.
                    fragmentTransaction.replace(R.id.fragmentContainer, feedbackFragment, "feedback_form");
                    // Complete the changes added above
                    fragmentTransaction.commit();
                }
            }
        });

        findViewById(R.id.rate_us_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        findViewById(R.id.visit_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebsiteActivity.class);
                intent.putExtra("url",  websiteUrl);
                startActivity(intent);
            }
        });

        findViewById(R.id.knowSanket_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebsiteActivity.class);
                intent.putExtra("url",  websiteUrl+"sanket-inclusive-innovation/");
                startActivity(intent);
            }
        });
    }
}
