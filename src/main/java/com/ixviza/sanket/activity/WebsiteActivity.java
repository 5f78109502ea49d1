/*
 * Shows the page named in the launching intent's "url" extra in a WebView with JavaScript on and
 * the action bar hidden. onCreate inflates the layout, then initWebView sets up a WebViewClient
 * that shows the progress bar at 0 when a page starts and hides it at 100 when it finishes.
 * ProgressWebChromeClient moves the bar in between. Links load inside the WebView, and back closes
 * the activity.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixviza.sanket.R;

public class WebsiteActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        progressBar =  findViewById(R.id.progressBar);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);

        String Url = getIntent().getStringExtra("url");

        // getSupportActionBar can return null; the catch only prints the trace, so a missing
        // action bar does not stop the page from loading.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }

        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            // Returning false lets the WebView load each clicked link itself instead of passing it
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        webView.loadUrl(Url);

    }

    @Override
    public void onBackPressed() {
        if (progressBar.isShown())
        {
            progressBar.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWebView, whose findViewById calls need this layout inflated.
        setContentView(R.layout.activity_website);
        initWebView();
    }

    /**
     * Inner class, so it shares the activity's progressBar and updates it with each load
     * percentage from 0 to 100.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
