/*
 * Shows a full-screen YouTube player for the video given in the "videoURL" extra. The player view
 * is initialized in onCreate; on success the video is loaded unless the player restored its own
 * state. A recoverable failure shows the library's error dialog, whose result retries
 * initialization. Touches with more than one pointer are swallowed.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ixviza.sanket.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideosActivity extends  YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private String videoUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        YouTubePlayerView youTubeView = findViewById(R.id.youtubeView);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        videoUrl=getIntent().getStringExtra("videoURL");
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // Request code 1 links the recovery dialog to the retry in onActivityResult; other errors
        // only get a toast with the result.
        if (result.isUserRecoverableError()) { result.getErrorDialog(this, 1).show(); }
        else { Toast.makeText(this, String.format("Error occured: %s", result.toString()), Toast.LENGTH_LONG).show(); }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // wasRestored is true when the player restored its previous state, so loading and styling
        // are skipped then.
        if (!wasRestored) {
            player.loadVideo(videoUrl);

            player.setFullscreen(true);

            // Specify player's visual style
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Retry initialization if user performed a recovery action
            getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtubeView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event with two or more pointers is logged and consumed, so the superclass never sees
        // multitouch.
        if (event.getPointerCount() > 1) {
            System.out.println("Multitouch detected!");
            // Returning true consumes the event
            return true;
        }
        return super.onTouchEvent(event);
    }
}
