/*
 * Offers a yes/no choice. Yes opens TakeSpo2Activtiy and keeps this screen on the back stack. No
 * opens LoginActivity and finishes this screen, so Back does not return to it. onCreate binds the
 * buttons before attaching listeners, because the listeners are set on the bound fields.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.ixviza.sanket.R;

public class NewH360DeviceActivity extends AppCompatActivity {
    private AppCompatButton yesButton,noButton;


    private void setClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewH360DeviceActivity.this, TakeSpo2Activtiy.class);
                startActivity(intent);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen after the login screen starts, so it cannot be
                // reached again with Back.
                Intent intent = new Intent(NewH360DeviceActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });


    }

    private void bindViews() {
        yesButton=findViewById(R.id.btn_yes);
        noButton=findViewById(R.id.btn_no);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_h360_device);
        bindViews();
        setClickListeners();


    }


}
