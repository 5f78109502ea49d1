/*
 * Runs on the UI thread after each account is parsed and redraws progress as percent times
 * completedCount, read at the moment it runs. With four accounts percent is 25, so two finished
 * accounts show "50% done". When completedCount equals totalCount, it shows the completion message
 * and the Next button and hides the bar and the percentage text.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

class ProgressUpdater implements Runnable {
    final double percent;
    final ResponseParser parser;

    ProgressUpdater(ResponseParser parser, double percent) {
        this.parser = parser;
        this.percent = percent;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void run() {
        // The cast truncates, so a product such as 33.33 shows as 33.
        this.parser.callback.activity.progressBar.setProgress((int) (percent * parser.callback.activity.completedCount));
        this.parser.callback.activity.progressText.setText((int) (percent * parser.callback.activity.completedCount) + "% done");

        // All accounts have been fetched
        if (parser.callback.activity.completedCount == parser.callback.activity.totalCount) {
            this.parser.callback.activity.messageText.setText("Profile setting completed");
            this.parser.callback.activity.messageText.setGravity(Gravity.CENTER);
            this.parser.callback.activity.nextButton.setVisibility(View.VISIBLE);
            this.parser.callback.activity.progressText.setVisibility(View.GONE);
            this.parser.callback.activity.progressBar.setVisibility(View.GONE);
            this.parser.callback.activity.nextButton.setOnClickListener(new NextClickListener(this));
        }
    }
}
