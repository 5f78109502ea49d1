// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android
// Player API (not served by any Maven registry). Only the members the app calls.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base of screens that host a YouTubePlayerView. The real class manages the player's lifecycle
 * through the YouTube service app; here it is a plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
