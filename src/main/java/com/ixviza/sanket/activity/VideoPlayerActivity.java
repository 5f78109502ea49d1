/*
 * Fullscreen screen for a video whose id arrives in the "videoId" intent extra. It logs the id,
 * hides the title bar, keeps the screen on, inflates the layout and binds views with ButterKnife.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixviza.sanket.R;

@SuppressLint("SourceLockedOrientationActivity")
public class VideoPlayerActivity extends AppCompatActivity {
    private String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("videoId");
        Log.e("TAG", "onCreate: VideoId " + videoId);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
    }
}
