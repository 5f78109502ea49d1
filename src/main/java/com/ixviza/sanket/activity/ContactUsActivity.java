/*
 * Shows the contact screen with the app typeface on its labels and turns each contact row into an
 * implicit intent: a geo URI for the address, a browser view for the policy link, the dialer for
 * the phone and an email compose for the email row. applyTypefaces also binds backButton, so it
 * has to run before onCreate attaches the back listener.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviza.sanket.R;

import app.util.AppUtils;

public class ContactUsActivity extends BaseActivity {
    private Button backButton;
    /**
     * Sets the regular typeface on the header and value texts, the bold one on the title, and
     * binds backButton for later use in onCreate.
     */
    private void applyTypefaces() {
        TextView textView = findViewById(R.id.address_header);
        textView.setTypeface(AppUtils.getTypeface(this));

        textView = findViewById(R.id.address);
        textView.setTypeface(AppUtils.getTypeface(this));



        textView = findViewById(R.id.phone_header);
        textView.setTypeface(AppUtils.getTypeface(this));

        textView = findViewById(R.id.phone);
        textView.setTypeface(AppUtils.getTypeface(this));


        textView = findViewById(R.id.email_header);
        textView.setTypeface(AppUtils.getTypeface(this));

        textView = findViewById(R.id.email);
        textView.setTypeface(AppUtils.getTypeface(this));

        textView = findViewById(R.id.text_title_report);
        textView.setTypeface(AppUtils.getBoldTypeface(this));

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.getTypeface(this));

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        applyTypefaces();

        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri gmmIntentUri = Uri.parse("geo:10.000000,20.000000");
                // A geo URI with a q= query asks the maps app to drop a labelled pin at the given
                // coordinates.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:11.111111,22.222222?q=11.111111,22.222222(Example Company)"));

                startActivity(mapIntent);
            }
        });
        findViewById(R.id.policyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/policies/privacy-policy"));
                startActivity(policyIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:000-00000000"));
                startActivity(callIntent);

            }
        });

        findViewById(R.id.email_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                // The broad type lets any app that accepts ACTION_SEND appear, and EXTRA_EMAIL
                // must be a String array even for one recipient.
                intentEmail.setType("*/*");
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Sanket User");
                intentEmail.putExtra(Intent.EXTRA_TEXT, "Dear,\n");
                // Only this intent is checked with resolveActivity; when no app can handle it a
                // toast is shown rather than starting it.
                if (intentEmail.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentEmail);
                }
                else
                    Toast.makeText(ContactUsActivity.this, "No default email applications found...", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
