// Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player
// API (not served by any Maven registry). Only the members the app calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that shows a player. initialize() reports, on the main thread, a player that keeps the
 * video, full-screen flag and style it is given (there is no YouTube service app to stream it).
 * An empty developer key fails with INVALID_APPLICATION_SIGNATURE.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private ViewPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
                    return;
                }
                boolean restored = player != null;
                if (player == null) {
                    player = new ViewPlayer();
                }
                listener.onInitializationSuccess(YouTubePlayerView.this, player, restored);
            }
        });
    }

    static class ViewPlayer implements YouTubePlayer {
        String videoId;
        boolean fullscreen;
        PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }
    }
}
