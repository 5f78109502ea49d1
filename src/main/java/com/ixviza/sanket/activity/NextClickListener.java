/*
 * Handles the Next tap once every account has been fetched. It hides the loader and clears the
 * shared MeasurementSession that ECG and stress parsing filled. It then opens the dashboard if the
 * profile is complete, or otherwise ProfileEditActivity with isCompulsory set to true.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util.MeasurementSession;

class NextClickListener implements View.OnClickListener {
    final ProgressUpdater updater;

    NextClickListener(ProgressUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideLoader(this.updater.parser.callback.activity);
        MeasurementSession.getInstance().reset();
        Intent intent;
        // Both branches call finish, so the setup screen is not left on the back stack behind the
        // next screen.
        if (AppUtils.isProfileComplete(this.updater.parser.callback.activity.getApplicationContext())) {
            intent = new Intent(this.updater.parser.callback.activity, DashBordActivity.class);
            this.updater.parser.callback.activity.startActivity(intent);
            this.updater.parser.callback.activity.finish();
        } else {
            intent = new Intent(this.updater.parser.callback.activity, ProfileEditActivity.class);
            intent.putExtra("isCompulsory", true);
            this.updater.parser.callback.activity.startActivity(intent);
            this.updater.parser.callback.activity.finish();
        }

    }
}
