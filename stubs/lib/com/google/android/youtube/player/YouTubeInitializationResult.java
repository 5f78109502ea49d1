// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube
// Android Player API (not served by any Maven registry). Only the members the app calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be initialised.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INVALID_APPLICATION_SIGNATURE,
    SERVICE_MISSING,
    NETWORK_ERROR,
    INTERNAL_ERROR;

    /** The user can fix a missing service app (by installing it); other errors he can't. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player error: " + name())
                .create();
    }
}
