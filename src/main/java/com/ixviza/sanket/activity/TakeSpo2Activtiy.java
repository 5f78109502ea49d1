/*
 * Introductory SpO2 screen that streams an instruction video and offers three ways on: yes opens
 * RegisterMyDeviceActivity, the spo2 button opens SpO2Activity, and skip closes the screen.
 * onCreate binds the views, sets the listeners, then gives the video URI to the VideoView with a
 * MediaController anchored to it. A non-cancelable progress dialog covers the screen until the
 * player is prepared, at which point playback starts, or until the player reports an error.
 */
package com.ixviza.sanket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.ixviza.sanket.R;

public class TakeSpo2Activtiy extends AppCompatActivity {
    String videoUrl = "https://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4";
    Boolean isPrepared = false;
    private VideoView videoView;
    private AppCompatButton yesButton;
    private AppCompatButton skipButton;
    private AppCompatButton spo2Button;
    private TextView statusText;

    private void setClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeSpo2Activtiy.this, RegisterMyDeviceActivity.class);
                startActivity(intent);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spo2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeSpo2Activtiy.this, SpO2Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up views by id in the layout set in onCreate; the listeners are attached to these
     * fields right after, so each id has to exist there.
     */
    private void bindViews() {
        videoView = findViewById(R.id.video_view_spo2);
        yesButton = findViewById(R.id.btn_yes);
        skipButton = findViewById(R.id.btn_skip);
        statusText = findViewById(R.id.txt_view);
        spo2Button = findViewById(R.id.spo2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_spo2_activtiy);
        bindViews();
        setClickListeners();
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);
        // The dialog is local and cannot be cancelled, so only the prepared or error callbacks
        // below can dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });
    }
}
