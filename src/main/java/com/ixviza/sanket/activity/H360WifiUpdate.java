package com.ixviza.sanket.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wi-Fi update screen of the H360 device, opened by the profile menu row "Wi-Fi update"
 * (ProfileFragment, no extras). Nothing else in the app names it or says what it shows, so it
 * holds no content of its own.
 */
public class H360WifiUpdate extends AppCompatActivity {
}
