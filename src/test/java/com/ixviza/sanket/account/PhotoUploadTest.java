/*
 * Runs the profile-photo flow under Robolectric against the local backend server and the blob
 * server. A user is registered over HTTP and logged in, and the compulsory profile screen is
 * opened. pickPhoto then puts a real PNG in the media store, grants the gallery permission by
 * hand, and feeds the picked image and the crop screen's result back to the profile screen.
 * Tapping save then uploads the saved file and records its URL on the backend and in
 * AccountDatabase, or refuses a file of five mebibytes. The last test reaches the same gallery
 * request from the dashboard's profile tab.
 */
package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.request;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.ProfileEditActivity;
import com.ixviza.sanket.imagecrop.CropImage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import api.ServerConfig;
import app.database.AccountDatabase;
import blob.BlobServer;

/**
 * The profile photo of "complete your profile" (ProfileEditActivity): picked, cropped, sent to blob
 * storage, saved; on the dashboard's profile tab (ProfileEditFragment) a tap opens the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * Both servers start once for the class; each test uses its own user name, so its blob and
     * profile are its own.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AccountTestSupport.startBackend();
        BlobServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    /** Signs the user up and logs in; answers the dashboard that the login starts. */
    private static Intent signUpAndLogIn(String username, long mobile) throws Exception {
        // The account carries a date of birth and a gender besides the fields that createAccount
        // sends.
        assertEquals("201", request("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{"
                + "\"username\":\"" + username + "\",\"password\":\"pass1234\",\"name\":\"Asha\",\"lastname\":\"Rao\","
                + "\"email\":\"" + username + "@mail.example\",\"countrycode\":\"+91\",\"mobile\":" + mobile
                + ",\"dob\":\"03/03/1993\",\"gender\":\"Female\",\"type\":\"primary\"}}}", null, null)[0]);
        // The intent the login started is answered so that a caller can build the dashboard from
        // it.
        return AccountTestSupport.logIn(username, "pass1234");
    }

    /** Logs the user in and opens the compulsory profile screen, as the splash does. */
    private static ProfileEditActivity openProfile(String username, long mobile) throws Exception {
        signUpAndLogIn(username, mobile);
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class).putExtra("isCompulsory", true)).setup().get();
        profile.findViewById(R.id.radioButtonNonDoctor).performClick();
        return profile;
    }

    /** The system's permission dialog answers the screen's request: allowed (Robolectric answers none). */
    private static void allowRequestedPermission(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Activities started before the grant are dropped, so the caller's next started activity
        // is the one the grant leads to.
        shadowOf(activity).clearNextStartedActivities();
        // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back allowed.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** Puts a picture in the media store, taps the photo, allows the gallery permission, picks the picture and runs the crop screen on it. */
    private static void pickPhoto(ProfileEditActivity profile) throws Exception {
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_0001.png");
        picture.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The insert gives a media store row and a URI but no image. The file behind its DATA
        // column is then written so that the picked URI opens as a 400 by 300 PNG.
        Uri picked = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        File file;
        try (Cursor row = profile.getContentResolver().query(picked, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // mkdirs makes the folders of that path when they are missing, which FileOutputStream does
        // not do.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.profile_image).performClick();
        // Tapping the photo asks for the gallery permission first; the pick intent is started only
        // after the grant.
        allowRequestedPermission(profile);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI goes back as the result's data, the way a gallery app answers.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(profile).getNextStartedActivity();
        // create alone is enough: CropImage already holds RESULT_OK after it, and its result
        // intent is handed to the profile screen as the crop's answer.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void savedPhotoGoesToBlobStorageAndItsUrlToTheProfile() throws Exception {
        ProfileEditActivity profile = openProfile("asha-r", 9876500041L);
        pickPhoto(profile);
        profile.findViewById(R.id.text_edit).performClick();

        // The next screen's start marks the end of the save. After it, the blob, its public access
        // level, the backend profile and the local account all reflect the photo.
        assertTrue(waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        File saved = new File(profile.getExternalFilesDir("sanket"), "images/profilepic.png");
        // The blob stored under the user's name must match the saved, cropped file byte for byte,
        // not the picture first put in the media store.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), BlobServer.blob("asha-r", "profilepic.png"));
        assertEquals("blob", BlobServer.publicAccess("asha-r"));
        // The same URL, built from the blob port, the container path and the user name, is
        // expected in the backend profile's profilePic and in the local account's image_url.
        String url = "http://127.0.0.1:" + ServerConfig.BLOB_PORT + "/exampleaccount/asha-r/profilepic.png";
        assertEquals(url, JsonParser.parseString(request("GET", "accounts/asha-r", null, "asha-r", "pass1234")[1])
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes").get("profilePic").getAsString());
        assertEquals(url, new AccountDatabase(profile).getAccount("asha-r").image_url);
    }

    @Test
    public void photoOfFiveMegabytesOrMoreIsNotSent() throws Exception {
        ProfileEditActivity profile = openProfile("vikram-p", 9876500042L);
        pickPhoto(profile);
        // Robolectric's bitmaps do not compress to real sizes: the saved photo is made large here.
        try (FileOutputStream out = new FileOutputStream(new File(profile.getExternalFilesDir("sanket"), "images/profilepic.png"))) {
            // 5 * 1024 * 1024 is 5,242,880 zero bytes, exactly five mebibytes, so this size, the
            // limit itself, is the one refused.
            out.write(new byte[5 * 1024 * 1024]);
        }
        profile.findViewById(R.id.text_edit).performClick();

        // The refusal shows the size message, puts no blob in storage and starts no next screen.
        assertTrue(waitFor(() -> AccountTestSupport.showsText(profile.getWindow().getDecorView(), "File size should be less than 5 Mb")));
        assertNull(BlobServer.blob("vikram-p", "profilepic.png"));
        assertNull(shadowOf(profile).peekNextStartedActivity());
    }

    @Test
    public void onTheProfileTabATapOnThePhotoAsksThenOpensTheGallery() throws Exception {
        // allowed when the app first asked (PermissionActivity), so the dashboard asks nothing itself
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The dashboard is built from the intent the login started, just as the login opens it.
        DashBordActivity dashboard = Robolectric.buildActivity(DashBordActivity.class, signUpAndLogIn("nila-p", 9876500043L)).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Idling lets the profile tab's fragment come up before its views are looked up through
        // the dashboard.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.text_edit).performClick();

        // On the tab, the photo tap asks for the permission and then starts the pick intent, as it
        // does on the profile screen.
        dashboard.findViewById(R.id.profile_image).performClick();
        allowRequestedPermission(dashboard);
        assertEquals(Intent.ACTION_PICK, shadowOf(dashboard).getNextStartedActivity().getAction());
    }
}
