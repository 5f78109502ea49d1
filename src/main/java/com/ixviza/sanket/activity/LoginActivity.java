package com.ixviza.sanket.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.R;

import app.fragments.LoginFragment;

/**
 * Screen that holds the login and sign-up forms. It reads no extras; on first create it shows
 * LoginFragment in fl_container, and LoginFragment and SignUpFragment replace each other there.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new LoginFragment()).commit();
        }
    }
}
