/*
 * Shows a remote PDF, whose address arrives as the "imageURL" intent extra, in a WebView by
 * passing the encoded address to an online document viewer, and lets the user save the same file
 * through the system DownloadManager. onCreate runs init, which wires both buttons to onClick and
 * starts loading only when a network is available; otherwise it closes the activity. The progress
 * dialog shown through AppUtils is closed by a timer, not by page-load events.
 */
package com.ixviza.sanket.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.R;

import java.io.File;

import app.util.AppUtils;
import util.SessionManager;

public class PdfPreview extends AppCompatActivity implements View.OnClickListener{

    Button backButton, downloadButton;
    private WebView pdfWebView;
    private SessionManager session;

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        setContentView(R.layout.activity_pdf_preview);

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.getTypeface(this));
        downloadButton = findViewById(R.id.button_download);
        downloadButton.setTypeface(AppUtils.getTypeface(this));

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        session = new SessionManager(this);

        pdfWebView = findViewById(R.id.webView);
        pdfWebView.setWebViewClient(new PdfWebViewClient());

        // Without a connection the activity is finished right after the toast, so nothing is
        // loaded.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgress(this, "Fetching File, Please wait...");
            pdfWebView.getSettings().setLoadsImagesAutomatically(true);
            pdfWebView.getSettings().setJavaScriptEnabled(true);
            pdfWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The file address is URI-encoded so its own query characters stay inside the viewer's
            // url parameter instead of being read as separate viewer parameters.
            pdfWebView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(getIntent().getStringExtra("imageURL")));

            // The dialog is closed after a fixed 3000 ms whether or not the page has finished
            // loading; the Handler posts to the thread that created it, here the main thread.
            new Handler().postDelayed(new Runnable() {// 3 seconds
                @Override
                public void run() {
                    AppUtils.progressDialog.dismiss();
                }
            }, 3000);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Keeps navigation inside this WebView: http and https links are loaded here, and because
     * every URL returns true, links with any other scheme are dropped rather than passed to
     * another app.
     */
    private class PdfWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back :
                finish();
                break;

            case R.id.button_download :
                // With no network a download click does nothing and shows no message.
                if (AppUtils.isNetworkAvailable(this)) {

                    AppUtils.showProgress(this, "Starting your download, Please wait...");
                    // baseLength is how many leading characters of the URL are skipped before the
                    // file part: 40 plus the stored user name length plus one, so a user name
                    // "asha" gives 40 + 4 + 1 = 45; substring throws if the URL is shorter than
                    // that.
                    int baseLength = 40 + session.getValue("header user name").length() + 1;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("imageURL")));
                    request.setDescription("Image downloaded via Sanket");
                    // getName keeps only the text after the last separator of the remainder, so a
                    // remainder "x/a.pdf" gives "a.pdf".
                    String fileName = new File(getIntent().getStringExtra("imageURL").substring(baseLength)).getName();
                    // getName keeps only the last path segment of the user name, so a separator in
                    // the name cannot add folder levels to the destination.
                    String userFolder = new File(session.getValue("header user name")).getName();
                    request.setTitle("File: " + fileName);

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // The folder depends on a marker in the URL: "@R" goes under Report, otherwise
                    // "@P" goes under Prescription; "@R" wins when both appear, and with neither
                    // no destination is set on the request.
                    if (getIntent().getStringExtra("imageURL").contains("@R")) {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "SanketPrescriptionsReports" + File.separator + userFolder + File.separator + "Report" + File.separator + fileName);
                    } else if (getIntent().getStringExtra("imageURL").contains("@P")) {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "SanketPrescriptionsReports" + File.separator + userFolder + File.separator + "Prescription" + File.separator + fileName);
                    }

                    // get download service and enqueue file
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                    Toast.makeText(getApplicationContext(), "Download has started", Toast.LENGTH_SHORT).show();

                    // As in init, the dialog is closed on a timer; enqueue only queues the
                    // download, whose completion is shown in the system notification.
                    new Handler().postDelayed(new Runnable() {// 2 seconds
                        @Override
                        public void run() {
                            AppUtils.progressDialog.dismiss();
                        }
                    }, 2000);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
