/*
 * Shows a remote agreement page in a WebView and reports back to the caller whether the user
 * accepted it. onCreate binds the views, sets up the toolbar, starts loading the page and then
 * wires the buttons. Accept and decline go through finishWithResult, and so do back and the
 * toolbar's up arrow, both by way of onBackPressed. A progress dialog shared through AppUtils is
 * shown while resources load. It is dismissed when the page finishes, and dismissed and cleared
 * when the activity is destroyed.
 */
package com.ixviza.sanket;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

public class TermsAndConditionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private WebView webView;
    private Button declineButton;
    private Button acceptButton;

    /**
     * Both answers return RESULT_OK, so callers must read the "result" extra, which holds the text
     * "true" or "false" built by string concatenation.
     */
    private void finishWithResult(boolean accept){
        Intent i = new Intent();
        i.putExtra("result", ""+accept);
        setResult(RESULT_OK, i);
        finish();
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        webView = findViewById(R.id.webview_termsandconditions_url);
        declineButton = findViewById(R.id.btn_decline);
        acceptButton = findViewById(R.id.btn_accept);
    }

    private void setClickListeners(){
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    /**
     * getSupportActionBar() is usable here because setSupportActionBar has already been given the
     * bound toolbar; the built-in title is blanked.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void loadTermsPage(String pageUrl){
        WebViewClient webViewClient = new WebViewClient() {

            // Runs for every resource the page requests; the check stops the shared dialog from
            // being shown again while one is already visible.
            public void onLoadResource(WebView view, String url) {
                if (AppUtils.progressDialog == null || !AppUtils.progressDialog.isShowing()) {
                    AppUtils.showProgressDialog(TermsAndConditionActivity.this, "Loading...");
                }

            }

            // Both dismiss calls sit inside the try, so a null shared dialog here (for example one
            // already cleared by onDestroy) only prints a stack trace.
            public void onPageFinished(WebView view, String url) {
                try {
                    AppUtils.progressDialog.dismiss();
                    if (AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Loading the URL into this same view and returning true keeps link navigation inside
            // this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the load cuts off further client callbacks; the shared dialog is dismissed and
        // set to null so a later screen does not find a dialog tied to this activity.
        webView.stopLoading();
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }
        AppUtils.progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        bindViews();
        setupToolbar();
        loadTermsPage("https://vendor.example/online-services-subscription-agreement-mobile/");
        setClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }

}
