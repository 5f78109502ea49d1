/*
 * Prompt screen shown before a blood pressure reading: the yes button opens BpActivity and the
 * skip button closes this screen. onCreate inflates the layout, bindViews fills the view fields
 * and setClickListeners attaches handlers to them, so the listeners need the views bound first.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.ixviza.sanket.R;

public class TakeBPActivity extends AppCompatActivity {
    TextView yesButton;
    TextView skipButton;
    String videoUrl = "https://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4";
    private VideoView videoView;

    private void setClickListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BpActivity is started on top of this screen, so leaving it returns to this
                // prompt.
                Intent intent = new Intent(TakeBPActivity.this, BpActivity.class);
                startActivity(intent);
            }
        });
    }


    private void bindViews() {
        videoView = findViewById(R.id.video_view_spo2);
        yesButton = findViewById(R.id.btn_yes);
        skipButton = findViewById(R.id.btn_skip);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_bpactivity);
        bindViews();
        setClickListeners();

    }
}
