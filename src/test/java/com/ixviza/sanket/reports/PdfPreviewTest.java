/*
 * Covers two viewer screens plus a start of a third. The first test opens PdfPreview for a remote
 * PDF and checks that its WebView loads the URL wrapped in an online document viewer. It then taps
 * download and inspects the single DownloadManager request and the toast. The second test writes a
 * minimal PDF into the app's sanket/pdf folder and opens CommentPreview on it. It checks that the
 * comment is shown, that the file opens as a PDF through the app's FileProvider authority, and
 * that back finishes the screen. It ends by starting ShowReportActivity without extras and
 * checking that it stays open.
 */
package com.ixviza.sanket.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.CommentPreview;
import com.ixviza.sanket.activity.PdfPreview;
import com.ixviza.sanket.activity.ShowReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.SessionManager;

/**
 * An uploaded prescription PDF opened from the prescription grid ("imageURL", "class"
 * ImageAdapter): shown through the viewer page, then downloaded into the user's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfPreviewTest {

    /** FileProvider keeps its roots across tests, and each test has its own files folder. */
    @org.junit.Before
    public void forgetFileProviderRoots() {
        // Roots are read again for this test's files folder, which the content URI built by
        // CommentPreview depends on.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache",
                new java.util.HashMap<>());
    }

    @Test
    public void remotePdfIsShownAndDownloaded() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the session user name before the screen starts, since the download goes into the
        // user's folder.
        new SessionManager(context).setString("header user name", "asha");
        String url = "https://exampleaccount.blob.core.windows.net/asha/@P!2024-05-01T10:30:00.000ZRx1.pdf";
        Intent intent = new Intent(context, PdfPreview.class);
        intent.putExtra("imageURL", url);
        intent.putExtra("class", "ImageAdapter");
        PdfPreview screen = Robolectric.buildActivity(PdfPreview.class, intent).setup().get();

        WebView web = screen.findViewById(R.id.webView);
        // The viewer URL carries the file URL escaped with Uri.encode, so characters such as ':',
        // '/', '@' and '!' are percent-encoded. The shadow records the last URL passed to loadUrl.
        assertEquals("https://docs.google.com/viewer?url=" + Uri.encode(url), shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.button_download).performClick();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is enqueued, so a second enqueue from the same tap would raise this
        // count.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The title is "File: " followed by the URL's last path segment, taken unescaped.
        assertEquals("File: @P!2024-05-01T10:30:00.000ZRx1.pdf", shadowOf(request).getTitle().toString());
        assertEquals("Download has started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorCommentIsShownAndItsFileOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getExternalFilesDir("sanket"), "pdf");
        dir.mkdirs();
        File file = new File(dir, "comment-7.pdf");
        // Four magic bytes are enough, because the test checks only the intent CommentPreview
        // sends, not whether a viewer can render the file.
        java.nio.file.Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        Intent intent = new Intent(context, CommentPreview.class);
        intent.putExtra("comment", "Sinus rhythm, no action needed");
        intent.putExtra("fileUrl", file.getAbsolutePath());
        CommentPreview screen = Robolectric.buildActivity(CommentPreview.class, intent).setup().get();

        assertEquals("Sinus rhythm, no action needed", ((TextView) screen.findViewById(R.id.text_comment)).getText().toString());
        screen.findViewById(R.id.button_history).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data is a content URI from the app's FileProvider, not a file path. Its authority
        // must match the provider the app declares.
        assertEquals("com.ixviza.sanket.provider", view.getData().getAuthority());
        screen.findViewById(R.id.button_history_detail_back).performClick();
        assertTrue(screen.isFinishing());

        ShowReportActivity report = Robolectric.buildActivity(ShowReportActivity.class).setup().get();
        // ShowReportActivity gets no extras. The only check is that it builds a content view and
        // does not finish on its own.
        assertTrue(report.findViewById(android.R.id.content) != null && !report.isFinishing());
    }
}
