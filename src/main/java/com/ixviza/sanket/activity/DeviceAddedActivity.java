/*
 * Shows a fixed "Device Paired Successfully" alert over its layout as soon as it is created. It
 * closes itself when the Dismiss button is tapped and returns nothing to the caller.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.sanket.R;

public class DeviceAddedActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added);


        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Device Paired Successfully");
        builder1.setTitle("Alert");
        builder1.setIcon(android.R.drawable.ic_dialog_alert);
        // Only this button calls finish. If the dialog is closed another way, such as the back
        // key, the dialog goes away but the activity stays open.
        builder1.setPositiveButton(
                "Dismiss",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();

    }


}
