/*
 * Shows a report document, named by the launching screen, inside an embedded web view. The
 * "status12" extra picks which extra holds the file URL: "Reviewed" reads "reportfiled", and any
 * other value reads "reportfiledreport". The status and URL are kept in static fields, so all
 * instances share them and they remain after the screen closes.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;

public class ReviewedActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Static, so a second instance overwrites the value read by the first.
     */
    public static String status;
    public static String reportUrl;
    WebView webView;
    @BindView(R.id.textViewHeading)
    AppCompatTextView textViewHeading;



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @BindView(R.id.webViewFull)
    WebView webViewFull;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewed);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String report_name = intent.getStringExtra("reportName");

        textViewHeading.setText(report_name);
        status = intent.getStringExtra("status12");
        // equals is called on status, so it must be non-null; a missing "status12" extra throws
        // here.
        if (status.equals("Reviewed")){
            reportUrl = intent.getStringExtra("reportfiled");

        }else
        {
            reportUrl = intent.getStringExtra("reportfiledreport");

        }
        System.out.println("This is report file "+reportUrl);


        // Looks up the same view that ButterKnife bound to webViewFull, so both fields refer to
        // one WebView.
        webView = findViewById(R.id.webViewFull);
        // With a WebViewClient set, pages and links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The report file is rendered through the Google Docs viewer
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(reportUrl));





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like back; the call still falls through to the base handler
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
