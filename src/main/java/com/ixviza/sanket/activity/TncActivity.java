/*
 * Shows the subscription agreement web page in a WebView under a toolbar with an up button. While
 * the page loads, the shared static AppUtils.progressDialog serves as the loading indicator:
 * resource loads show it, a finished page dismisses it, and onDestroy dismisses and clears it.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixviza.sanket.R;

import app.util.AppUtils;

public class TncActivity extends AppCompatActivity {
  private WebView webView;
  private Toolbar toolbar;
  private TextView toolbarTitle;

  private void bindViews() {
    webView = findViewById(R.id.wv_tnc);
    toolbar = findViewById(R.id.toolbar);
    toolbarTitle = findViewById(R.id.toolbar_title);
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    toolbar.setTitle("");
    toolbarTitle.setText("Subscription Agreement");
  }

  private void setupWebView(String url) {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        // onLoadResource fires once for each resource, so the dialog is shown only when none is
        // already visible, which keeps it to one dialog at a time.
        if (AppUtils.progressDialog == null || !AppUtils.progressDialog.isShowing())
          AppUtils.showProgressDialog(TncActivity.this, "Loading...");
      }

      public void onPageFinished(WebView view, String url) {
        // The dialog can still be null if no resource load showed it; the catch absorbs the
        // exception that follows.
        try {
          if (AppUtils.progressDialog.isShowing())
            AppUtils.progressDialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Links open in this same WebView rather than being handed to another app.
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(url);

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tnc);
    bindViews();
    setupToolbar();
    setupWebView("http://vendor.example/online-services-subscription-agreement-mobile/");
  }

  @Override protected void onDestroy() {
    webView.stopLoading();
    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
      AppUtils.progressDialog.dismiss();
    // Nulling the static field means the shared field no longer holds a dialog tied to this
    // activity.
    AppUtils.progressDialog = null;
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
