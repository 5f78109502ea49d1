/*
 * Has no layout of its own and shows only a wait message about fetching older ECG data through
 * AppUtils.showDialog. When the dialog's callback fires, it cancels that dialog and finishes.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.os.Bundle;

import callback.ResultCallback2;

import app.util.AppUtils;

public class DialogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.showDialog(DialogActivity.this, "Please wait", "Fetching your old ECG data." +
                "\nDo not kill the application, otherwise you will loose all data.We will notify you once this is done.", true, false, "Run in background", "", new ResultCallback2() {
            @Override
            public void onResult(Object response) {
                // The dialog is cancelled before finish so it does not outlive this activity's
                // window.
                AppUtils.dialog.cancel();
                finish();
            }
        });

    }


}
