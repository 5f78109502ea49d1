/*
 * Shows a splash screen, waits two seconds, then decides where the app goes next. When the delay
 * posted on handler fires, it checks the runtime permissions the current API level needs. If any
 * is missing, it hands off to PermissionActivity with a shared-element logo transition. Otherwise
 * it passes itself to UpdateChecker as the LoginCheckListener. In onLoginCheck it either shows an
 * update dialog or routes by stored session state: login when no user name is saved, the dashboard
 * when online, and profile editing when offline. Each path that starts another screen also
 * finishes this one.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixviza.sanket.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import listener.LoginCheckListener;
import callback.ResultCallback2;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.request.RequestOptions;
import app.util.AppUtils;
import util.SessionManager;

import api.UpdateChecker;

public class SplashActivity extends BaseActivity implements LoginCheckListener {

    private final int splashDelayMs = 3000;
    private ImageView logoTextView;
    private ImageView logoView;
    private ProgressBar progressBar;
    private TextView collabTextView;
    private ImageView b2bLogoView;
    /**
     * Session store read in onLoginCheck for the saved user name and the isb2b flag.
     */
    private SessionManager prefs;
    /**
     * Created during construction on the main thread with no looper argument, so it posts to the
     * main looper; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When the launcher re-sends its MAIN intent while this app's task already holds other
        // activities, this instance is not the task root. Finishing at once brings the existing
        // task back instead of running the splash flow again.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        logoTextView = findViewById(R.id.imageViewLogoText);
        logoView = findViewById(R.id.imageViewLogo);
        progressBar = findViewById(R.id.progressBar);
        collabTextView = findViewById(R.id.textViewCollab);
        b2bLogoView = findViewById(R.id.imageViewLogoB2b);
        prefs = new SessionManager(this);

        // Proceed to next screen after delay
        handler.postDelayed(() -> proceedToNextScreen(), 2000L);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed proceedToNextScreen posted in onCreate, so a splash closed within two seconds
        // never navigates.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void proceedToNextScreen() {
        checkPermissionsAndProceed();
    }

    /**
     * The required permissions depend on the API level. Below 31: storage and fine
     * location. 31 and 32: those plus Bluetooth connect and scan. 33 and up: fine location, media
     * audio, Bluetooth connect and scan, with no storage.
     */
    private void checkPermissionsAndProceed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // API 31 and 32 take this branch. Lower levels fall to the else-if below, which
            // checks storage and location only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, PermissionActivity.class);
                    // The logo's transition name goes both into the "transition" extra and into
                    // the scene animation, so PermissionActivity can match the same shared
                    // element. Objects.requireNonNull throws if the logo view has no transition
                    // name.
                    intent.putExtra("transition", ViewCompat.getTransitionName(logoView));

                    AppCompatActivity activity = SplashActivity.this;

                    startActivity(intent, ActivityOptionsCompat
                            .makeSceneTransitionAnimation(activity, logoView, Objects.requireNonNull(ViewCompat.getTransitionName(logoView))).toBundle());
                    // Finishing right after starting keeps the splash out of the back stack, so
                    // Back from the permission screen does not return here.
                    finish();
                } else {
                    // UpdateChecker receives this activity, which implements LoginCheckListener;
                    // the screen choice that follows is made in onLoginCheck.
                    new UpdateChecker(this);
                }
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PermissionActivity.class);
                intent.putExtra("transition", ViewCompat.getTransitionName(logoView));

                AppCompatActivity activity = SplashActivity.this;

                startActivity(intent, ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity, logoView, Objects.requireNonNull(ViewCompat.getTransitionName(logoView))).toBundle());
                finish();
            } else {
                new UpdateChecker(this);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.putExtra("transition", ViewCompat.getTransitionName(logoView));

            AppCompatActivity activity = SplashActivity.this;

            startActivity(intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, logoView, Objects.requireNonNull(ViewCompat.getTransitionName(logoView))).toBundle());
            finish();
        } else {
            new UpdateChecker(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the permissions were granted
        if (requestCode == 123 && grantResults.length > 0) {
            // Only the first entry decides the outcome: if several permissions were requested,
            // granting the first is enough to move on to the update check.
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (permissionGranted) {
                // Permission granted, proceed with the update check
                new UpdateChecker(this);
            } else {
                // Permission denied, show Snackbar with retry option to navigate to app settings
                View parentLayout = findViewById(android.R.id.content);
                // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or its action is
                // pressed; the ENABLE action calls AppUtils.openAppSettings with this activity.
                Snackbar.make(parentLayout, "Please Grant Permissions to register device",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Open app settings
                        AppUtils.openAppSettings(SplashActivity.this);
                    }
                }).show();
            }
        }
    }

    /**
     * Shows a two-button dialog whose result is cast to Boolean. A true result opens the store
     * listing for this package; either answer finishes the splash, so this dialog leads nowhere
     * else in the app.
     */
    private void showUpdateDialog(String url, String banner) {
        AppUtils.showDialog(SplashActivity.this, "Update Available", getResources().getString(R.string.title_umessage),
                true, true, "Update", "Not now", new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        if ((Boolean) result) {
                            final String appPackageName = getPackageName();
                            try {
                                // The market: scheme needs an app that can handle it. When none
                                // exists, ActivityNotFoundException triggers the fallback to the
                                // store's web page for the same package id.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException exception) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onLoginCheck(boolean isNewUpdateAvailable, int buildNumber, String banner, String url) {
        // Drawable loaded into logoView in place of the usual logo for accounts flagged isb2b.
        Integer drawable = R.drawable.ic_lupin;
        // An available update diverts the flow only when AppUtils.isUpdateRequired accepts this
        // build number. Otherwise the routing below matches the no-update branch step for step.
        if (isNewUpdateAvailable) {
            if (AppUtils.isUpdateRequired(this, buildNumber)) {
                // The spinner is hidden on each path that leaves the screen at once; the isb2b
                // path keeps it visible during its two-second wait.
                progressBar.setVisibility(View.INVISIBLE);
                showUpdateDialog(url, banner);
            } else {
                // Only an exact empty string sends the user to login. Any other value, null
                // included, counts as a saved user and continues to the network check.
                if (!"".equals(prefs.getString("header user name"))) {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                            if (prefs.getBoolean("isb2b")) {
                                // Hiding the text logo and loading the other drawable into
                                // logoView keeps that image on screen for the 2000 ms wait below.
                                logoTextView.setVisibility(View.GONE);
                                Glide.with(getApplicationContext())
                                        .load(drawable)
                                        .apply(new RequestOptions())
                                        .into(logoView);

                                // TimerTask.run executes on the Timer's own background thread
                                // after 2000 ms; timer.cancel inside run ends that thread once the
                                // single task is done.
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {

                                        Intent intent = new Intent(SplashActivity.this, DashBordActivity.class);
                                        // The url and banner extras are added together only when
                                        // banner is non-empty. url itself is not checked, so it
                                        // may be passed as null alongside a banner.
                                        if (banner != null && !banner.isEmpty()) {
                                            intent.putExtra("url", url);
                                            intent.putExtra("banner", banner);
                                        }
                                        startActivity(intent);
                                        finish();
                                        timer.cancel();
                                    }
                                }, 2000);

                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(this, DashBordActivity.class);
                                if (banner != null && !banner.isEmpty()) {
                                    intent.putExtra("url", url);
                                    intent.putExtra("banner", banner);
                                }
                                startActivity(intent);
                                finish();
                            }
                    } else {
                        // With a saved user but no network, the profile screen opens with
                        // isCompulsory set to true instead of the dashboard.
                        progressBar.setVisibility(View.INVISIBLE);
                        final Intent intent = new Intent(this, ProfileEditActivity.class);
                        intent.putExtra("isCompulsory", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

        } else {
            // Reached when no update is available; it uses the same user-name, network and isb2b
            // checks as the branch above.
            if (!"".equals(prefs.getString("header user name"))) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        if (prefs.getBoolean("isb2b")) {
                            logoTextView.setVisibility(View.GONE);
                            Glide.with(getApplicationContext())
                                    .load(drawable)
                                    .apply(new RequestOptions())
                                    .into(logoView);

                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    Intent intent = new Intent(SplashActivity.this, DashBordActivity.class);
                                    if (banner != null && !banner.isEmpty()) {
                                        intent.putExtra("url", url);
                                        intent.putExtra("banner", banner);
                                    }
                                    startActivity(intent);
                                    finish();
                                    timer.cancel();
                                }
                            }, 2000);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(this, DashBordActivity.class);
                            if (banner != null && !banner.isEmpty()) {
                                intent.putExtra("url", url);
                                intent.putExtra("banner", banner);
                            }
                            startActivity(intent);
                            finish();
                        }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    final Intent intent = new Intent(this, ProfileEditActivity.class);
                    intent.putExtra("isCompulsory", true);
                    startActivity(intent);
                    finish();
                }
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
