/*
 * Walks the user through runtime permission slides before login, choosing the permission set by
 * Android API level. onCreate builds one PermissionSlide per permission and adds a slide fragment
 * for each. It then registers each permission with askForPermissions against the 1-based position
 * of its slide, so both lists must stay in the same order. API 33 and up asks for location, media
 * audio and both Bluetooth permissions; API 31 to 32 swaps media audio for external storage write;
 * older versions ask only for location and storage. Done leads on to LoginActivity, while skip
 * just closes the activity.
 */
package com.ixviza.sanket.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.fragments.PermissionSlideFragment
import app.util.PermissionSlide
import com.ixviza.sanket.R
import com.github.appintro.AppIntro2

/**
 * Extends the AppIntro2 slider, whose done, skip and permission callbacks are overridden below to
 * drive what happens after the slides.
 */
class PermissionActivity : AppIntro2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Uses a progress bar as the page indicator, and the next call hides the system bars while
        // the slides are shown.
        setProgressIndicator()
        setImmersiveMode()

        // The first color marks the current slide and the second marks the other slides.
        setIndicatorColor(
            ContextCompat.getColor(applicationContext, R.color.colorPrimary1), ContextCompat.getColor(
                applicationContext, R.color.md_grey_600
            )
        )

        // API 33 and above: media access is requested through READ_MEDIA_AUDIO rather than the
        // storage write permission used on lower levels.
        if (Build.VERSION.SDK_INT >= 33) {
            // Each PermissionSlide bundles the title, description, image and denial message for
            // one permission; its requiredPermission must match the permission later registered
            // for the same slide position.
            val sliderAsk1 = PermissionSlide(
                title = R.string.location_permission_required,
                description = R.string.location_permission_sanketlife_connect,
                imageResource = R.raw.ic_location,
                permissionDeniedExplanation = R.string.location_permission_error,
                requiredPermission = Manifest.permission.ACCESS_FINE_LOCATION,
            )

            val sliderAsk2 = PermissionSlide(
                title = R.string.storage_permission_required,
                description = R.string.storage_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.storage_permission_denied_error,
                requiredPermission = Manifest.permission.READ_MEDIA_AUDIO,
            )
            val sliderAsk3 = PermissionSlide(
                title = R.string.bluetooth_permission_required,
                description = R.string.bluetooth_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.bluetooth_permission_denied_error,
                requiredPermission = Manifest.permission.BLUETOOTH_CONNECT,
            )
            val sliderAsk4 = PermissionSlide(
                title = R.string.bluetooth_permission_required,
                description = R.string.bluetooth_scan_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.bluetooth_scan_permission_denied_error,
                requiredPermission = Manifest.permission.BLUETOOTH_SCAN,
            )

            //Permission 1
            addSlide(PermissionSlideFragment.create(true, sliderAsk1))

            //Permission 2
            addSlide(PermissionSlideFragment.create(true, sliderAsk2))

            //Permission 3
            addSlide(PermissionSlideFragment.create(true, sliderAsk3))

            //Permission 4
            addSlide(PermissionSlideFragment.create(true, sliderAsk4))


            // Slide numbers count from 1 in addSlide order, so ACCESS_FINE_LOCATION binds to
            // sliderAsk1 and BLUETOOTH_SCAN to the fourth slide; passing true marks each grant as
            // required before the user can move past that slide.
            askForPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1, true)
            askForPermissions(arrayOf(Manifest.permission.READ_MEDIA_AUDIO), 2, true)
            askForPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 3, true)
            askForPermissions(arrayOf(Manifest.permission.BLUETOOTH_SCAN), 4, true)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // API 31 to 32: Bluetooth connect and scan are runtime permissions here, so the same
            // four slides are built, with WRITE_EXTERNAL_STORAGE standing in for media audio.
            val sliderAsk1 = PermissionSlide(
                title = R.string.location_permission_required,
                description = R.string.location_permission_sanketlife_connect,
                imageResource = R.raw.ic_location,
                permissionDeniedExplanation = R.string.location_permission_error,
                requiredPermission = Manifest.permission.ACCESS_FINE_LOCATION,
            )

            val sliderAsk2 = PermissionSlide(
                title = R.string.storage_permission_required,
                description = R.string.storage_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.storage_permission_denied_error,
                requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )

            val sliderAsk3 = PermissionSlide(
                title = R.string.bluetooth_permission_required,
                description = R.string.bluetooth_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.bluetooth_permission_denied_error,
                requiredPermission = Manifest.permission.BLUETOOTH_CONNECT,
            )
            val sliderAsk4 = PermissionSlide(
                title = R.string.bluetooth_permission_required,
                description = R.string.bluetooth_scan_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.bluetooth_scan_permission_denied_error,
                requiredPermission = Manifest.permission.BLUETOOTH_SCAN,
            )

            //Permission 1
            addSlide(PermissionSlideFragment.create(true, sliderAsk1))

            //Permission 2
            addSlide(PermissionSlideFragment.create(true, sliderAsk2))

            //Permission 3
            addSlide(PermissionSlideFragment.create(true, sliderAsk3))

            //Permission 4
            addSlide(PermissionSlideFragment.create(true, sliderAsk4))

            // Same mapping as the branch above, except position 2 now binds WRITE_EXTERNAL_STORAGE
            // to match sliderAsk2 in this branch.
            askForPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1, true)
            askForPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2, true)
            askForPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 3, true)
            askForPermissions(arrayOf(Manifest.permission.BLUETOOTH_SCAN), 4, true)
        } else {

            // Below API 31, Bluetooth connect and scan are not runtime permissions, so only
            // location and storage get slides.
            val sliderAsk1 = PermissionSlide(
                title = R.string.location_permission_required,
                description = R.string.location_permission_sanketlife_connect,
                imageResource = R.raw.ic_location,
                permissionDeniedExplanation = R.string.location_permission_error,
                requiredPermission = Manifest.permission.ACCESS_FINE_LOCATION,
            )

            val sliderAsk2 = PermissionSlide(
                title = R.string.storage_permission_required,
                description = R.string.storage_permission_pdf_generate,
                imageResource = R.raw.ic_storage,
                permissionDeniedExplanation = R.string.storage_permission_denied_error,
                requiredPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )

            //Permission 1
            addSlide(PermissionSlideFragment.create(true, sliderAsk1))

            //Permission 2
            addSlide(PermissionSlideFragment.create(true, sliderAsk2))

            // Only two slides exist in this branch, so positions 1 and 2 are the only ones
            // registered.
            askForPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1, true)
            askForPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2, true)


        }


    }

    /**
     * Runs when the done button on the last slide is pressed.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)

        // Continue to the login screen once all slides are done.
        val intent = Intent(this, LoginActivity::class.java)
        // Calling finish() after starting LoginActivity drops this activity from the back stack,
        // so pressing back from login does not return to the slides.
        startActivity(intent)
        finish()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)

        // Skipping closes the slides without opening LoginActivity.
        finish()
    }

    /**
     * Overridden with an empty body, so a denial triggers no extra handling in this activity.
     */
    override fun onUserDeniedPermission(permissionName: String) {
        // No action needed.
    }

    /**
     * Empty as well, so this callback adds no handling here.
     */
    override fun onUserDisabledPermission(permissionName: String) {
        // No action needed.
    }
}
