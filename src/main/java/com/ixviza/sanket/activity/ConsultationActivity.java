/*
 * Lets the user send an ECG report for doctor review, either by picking an image or PDF or by
 * taking a photo, and shows pending and reviewed reports in two tabs backed by ReviewPagerAdapter.
 * The upload and capture buttons first consult PairedDeviceTable: with no devices a register
 * dialog appears, with no device needing review a recharge dialog appears, and otherwise deviceId
 * is set to that device before the picker or camera opens. onActivityResult turns the chosen or
 * captured file into a path and hands it, with deviceId and the class tag "consultation", to
 * UserListActivity. The captured file name survives in saved instance state so the camera result
 * can still be matched if the activity is recreated meanwhile.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.database.PairedDeviceTable;

import callback.ResultCallback2;

import java.io.File;

import app.util.FileUtils;
import util.SessionManager;
import app.util.AppUtils;

import adapter.ReviewPagerAdapter;

public class ConsultationActivity extends AppCompatActivity implements View.OnClickListener {
    Button backButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleText;

    private FloatingActionButton uploadFab, captureFab;
    private Animation rotateForwardAnim, rotateBackwardAnim;
    private Boolean enabled = false;

    /**
     * Content URI handed to the camera as EXTRA_OUTPUT, so the camera writes the photo into the
     * file chosen by capturePhoto.
     */
    private Uri captureUri;
    /**
     * Name of the photo file made by capturePhoto; onActivityResult finds the photo by matching
     * this name, and onCreate restores it from saved state.
     */
    private String capturedFileName = "";
    private Bitmap bitmap;
    private PairedDeviceTable deviceRegistry;
    /**
     * Chosen in onClick just before the picker, camera or recharge dialog opens, then forwarded to
     * UserListActivity or PlansActivity; stays empty until a button has been handled.
     */
    private String deviceId = "";
    /**
     * Request code for the file picker; the camera uses 100, and onActivityResult tells the two
     * results apart by these codes.
     */
    private int pickRequestCode = 0;

    SessionManager tracker;

    /**
     * Shown when devices are registered but none needs review; onClick has already set deviceId to
     * the first device's id, and the callback receives true when the positive "Recharge" button is
     * pressed.
     */
    private void showRechargeDialog() {
        AppUtils.showDialog(this, "Review Plan expired",
                "You have exhausted your Review plan. \n\nKindly recharge in order to send report for Doctor Review",
                true, true, "Recharge", "Cancel", new ResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        if ((Boolean) obj) {
                            // PlansActivity is opened only with a known device id; otherwise the
                            // user is sent to register a device, and this screen finishes in both
                            // cases.
                            if(deviceRegistry.getAllDevices().size()>0 && !deviceId.isEmpty()){
                                Intent plans = new Intent(ConsultationActivity.this, PlansActivity.class);
                                plans.putExtra("deviceId", deviceId);
                                plans.putExtra("deviceType", "");
                                startActivity(plans);
                                finish();
                            }else{
                                Intent intent = new Intent(ConsultationActivity.this, RegisterMyDeviceActivity.class);
                                intent.putExtra("measureEcgFragment", true);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            AppUtils.dialog.dismiss();

                        }
                    }
                });
    }

    /**
     * Opens a chooser for ACTION_GET_CONTENT; the selected item comes back to onActivityResult
     * under pickRequestCode.
     */
    private void openFilePicker() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent();
        String[] mimetypes = {"application/pdf", "image/*"};
        intent.setType("image/*|application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // setType takes one string, so EXTRA_MIME_TYPES lists images and PDFs separately for
        // pickers that read the extra.
        intent.putExtra(intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode);
    }

    /**
     * Binds the header and both buttons and loads the rotate animations; it must run before
     * onCreate attaches the button listeners, because the fields are null until then.
     */
    private void initViews() {
        backButton = findViewById(R.id.button_history_detail_back);
        backButton.setTypeface(AppUtils.getTypeface(this));
        titleText = findViewById(R.id.text_title_report);
        titleText.setTypeface(AppUtils.getTypeface(this));
        titleText.setText("ECG Review");

        backButton.setOnClickListener(this);
        uploadFab = findViewById(R.id.fab_upload);
        uploadFab.setVisibility(View.VISIBLE);

        captureFab = findViewById(R.id.fab_capture);
        captureFab.setVisibility(View.VISIBLE);

        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(this.getString(R.string.pending)));
        tabLayout.addTab(tabLayout.newTab().setText(this.getString(R.string.reviewd)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);
        // The adapter gets the tab count so the pager has one page per tab.
        final ReviewPagerAdapter adapter = new ReviewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page-change listener moves the tab when the user swipes, and the tab listener below
        // moves the page when a tab is tapped, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Shown when PairedDeviceTable holds no devices; the positive button opens
     * RegisterMyDeviceActivity with measureEcgFragment set and closes this screen.
     */
    private void showRegisterDialog() {
        AppUtils.showDialog(this, "No registered devices",
                "Kindly register your device in order to create a review",
                true, true, "Register", "Dismiss", new ResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        AppUtils.dialog.dismiss();
                        if ((Boolean) obj) {
                            Intent intent = new Intent(ConsultationActivity.this, RegisterMyDeviceActivity.class);
                            intent.putExtra("measureEcgFragment", true);
                            startActivity(intent);
                            finish();
                        } else {
                            AppUtils.dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Names a jpg in the external storage root after the current millis, e.g.
     * temp_sanket_report_upload1700000000000.jpg, records that name in capturedFileName, and
     * starts the camera with request code 100.
     */
    private void capturePhoto() {
        Intent pictureActionIntent = null;
        pictureActionIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = null;
        try {
            long currentTime = System.currentTimeMillis();
            String timeStamp = String.valueOf(currentTime);
            photo = new File(Environment.getExternalStorageDirectory(), "temp_sanket_report_upload" + timeStamp + ".jpg");
            capturedFileName = photo.getName();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please check SD card! Image shot is impossible!", Toast.LENGTH_LONG).show();
        }
        // FileProvider needs an authority that matches a provider declared for the app, and the
        // URI grants the camera app access to write the file.
        captureUri = FileProvider.getUriForFile(this, "com.ixviza.sanket.provider", photo);
        pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(pictureActionIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The photo is found by listing the external storage root and matching
                    // capturedFileName; with no match, path stays null and is still passed on as
                    // ecg_file_path.
                    File path1 = new File(Environment.getExternalStorageDirectory().toString());
                    File photo = null;
                    File[] files = path1.listFiles();
                    for (File file : files) {
                        if (file.getName().equals(capturedFileName)) {
                            photo = file;
                            break;
                        }
                    }
                    if (photo != null)
                        path = photo.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent userListIntent = new Intent(this, UserListActivity.class);
                userListIntent.putExtra("ecg_file_path", path);
                userListIntent.putExtra("deviceId", deviceId);
                userListIntent.putExtra("class", "consultation");
                // Only the camera path records the "consultation" event in SessionManager.
                tracker.saveEvent("consultation", true);
                startActivity(userListIntent);
            } else {
                bitmap = null;
            }
        }
        // Checked separately rather than as an else, so it is evaluated after the camera branch on
        // every result.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {


            if (data == null) {
                //no data present
                return;
            }

            final Uri uri = data.getData();
            // FileUtils turns the content URI into a file path; null means it could not be
            // resolved and is reported as an unsupported format.
            String filePath = FileUtils.getFilePath(
                    getApplicationContext(), uri);
            if (filePath == null) {
                Toast.makeText(getApplicationContext(), "Unsupported file format", Toast.LENGTH_LONG).show();
                return;
            }
            // The extension keeps its dot: "/sdcard/ecg.pdf" gives ".pdf", and a path with no dot
            // gives "", which no check below matches. contains is case-sensitive, so ".PDF" does
            // not pass.
            String ext = filePath.lastIndexOf(".") >= 0 ? filePath.substring(filePath.lastIndexOf(".")) : "";
            if (ext.contains("png") || ext.contains("jpeg") || ext.contains("jpg") || ext.contains("pdf")) {

                Intent userListIntent = new Intent(getApplicationContext(), UserListActivity.class);
                userListIntent.putExtra("ecg_file_path", filePath);
                userListIntent.putExtra("class", "consultation");
                userListIntent.putExtra("deviceId", deviceId);
                startActivity(userListIntent);

            } else Toast.makeText(getApplicationContext(), "Unsupported file format", Toast.LENGTH_LONG).show();


        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back button finishes, while upload and save share one path
        // and capture has its own.
        switch (v.getId()) {
            case R.id.button_history_detail_back:
                finish();
                break;
            case R.id.button_save:
            case R.id.fab_upload:

                // Both the upload and the capture path check for registered devices, then for one
                // needing review, before doing anything else.
                if (deviceRegistry.getAllDevices().size() > 0) {
                    RegisteredDeviceModel device = deviceRegistry.getFirstDeviceNeedingReview();
                    if (device == null) {
                        // With no device needing review, the first registered device's id is kept
                        // so the recharge dialog can pass it on to PlansActivity.
                        deviceId = deviceRegistry.getAllDevices().get(0).deviceId;
                        showRechargeDialog();
                        break;
                    }
                    deviceId = device.deviceId;
                    // The storage permission request is made only when no network is reported; a
                    // grant that arrives under code 1000 in onRequestPermissionsResult then opens
                    // the picker.
                    if (!AppUtils.isNetworkAvailable(this)) {
                        AppUtils.requestStoragePermission(this);
                    } else {
                        openFilePicker();
                    }
                } else showRegisterDialog();


                break;
            case R.id.fab_capture:
                if (deviceRegistry.getAllDevices().size() > 0) {
                    RegisteredDeviceModel device = deviceRegistry.getFirstDeviceNeedingReview();
                    if (device == null) {
                        deviceId = deviceRegistry.getAllDevices().get(0).deviceId;
                        showRechargeDialog();
                        break;
                    }
                    deviceId = device.deviceId;
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
                    // GRANTED only when both are granted; e.g. 0 + -1 = -1 triggers a request.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            + ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If either permission was denied before, a snackbar explains why and
                        // re-requests on ENABLE; otherwise the request is made at once.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload file", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppUtils.requestCameraPermission(ConsultationActivity.this);
                                        }
                                    }).show();
                        } else {
                            AppUtils.requestCameraPermission(this);
                        }
                    } else {
                        capturePhoto();
                    }
                } else
                    showRegisterDialog();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // capturedFileName is restored first so a camera result delivered after recreation can
        // still find its file.
        setContentView(R.layout.activity_ecg_measure_analysis);
        if (savedInstanceState != null)
            capturedFileName = savedInstanceState.getString("capturedFileName", "");

        // The device table must exist before the button listeners are set, since onClick reads it.
        deviceRegistry = new PairedDeviceTable(getApplicationContext());
        initViews();
        initTabs();
        uploadFab.setOnClickListener(this);
        captureFab.setOnClickListener(this);

        tracker = new SessionManager(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturedFileName", capturedFileName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0) {
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // The camera result is read at index 0 and the storage result at index 1, the
                    // order in which the two are taken here.
                    boolean storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (cameraPermission && storagePermission) {
                        capturePhoto();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload file", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    @RequiresApi(api = 23)
                                    public void onClick(View v) {
                                        AppUtils.requestCameraPermission(ConsultationActivity.this);
                                    }
                                }).show();
                    }
                }
                break;
            case 1000:
                // An empty grantResults array counts as denied.
                boolean storagePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;


                if (storagePermission) {
                    openFilePicker();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions to upload file", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                @RequiresApi(api = 23)
                                public void onClick(View v) {
                                    AppUtils.requestStoragePermission(ConsultationActivity.this);
                                }
                            }).show();
                }
        }
    }
}
