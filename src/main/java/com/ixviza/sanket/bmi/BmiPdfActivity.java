/*
 * Displays a PDF file passed in through the launching intent, and returns to the BMI settings
 * screen on exit. onCreate binds the viewer and back card. receiveFileIntent then loads the file
 * only when the "file" extra is present and exists on disk; otherwise it just logs. The viewer
 * calls back into this activity: each page change updates the title, and load completion logs the
 * document's outline.
 */
package com.ixviza.sanket.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import com.ixviza.sanket.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class BmiPdfActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {

    private static final String TAG = BmiPdfActivity.class.getSimpleName();
    PDFView pdfView;
    Integer currentPage = 0;
    String pdfTitle;
    CardView backButton;

    /**
     * Opens at currentPage, which starts at 0, with vertical scrolling, annotation rendering,
     * double-tap zoom and a scroll handle. The file name becomes the title prefix used by
     * onPageChanged.
     */
    private void loadPdf(File urlString) {

        pdfTitle = urlString.getName();
        pdfView
            .fromFile(urlString)
            .defaultPage(currentPage)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .enableDoubletap(true)
            .scrollHandle(new DefaultScrollHandle(this))
            .load();

    }

    private void bindViews() {
        pdfView = findViewById(R.id.pdfView);
        backButton = findViewById(R.id.bmiReportBackBtn);
    }

    private void onBackClicked(View view) {
        returnToSettings();
    }

    /**
     * Starts the settings screen explicitly and finishes this one, so both the back card and the
     * system back key end here.
     */
    private void returnToSettings() {
        Intent intent = new Intent(this, BmiSettingActivity.class);
        startActivity(intent);
        finish();
    }

    private void receiveFileIntent() {

        File pdfFile = (File) getIntent().getSerializableExtra("file");
        if(pdfFile == null){
            Log.d(TAG, "onCreate: File object is null!");
        } else {
            if (pdfFile.exists()) {
                Log.d(TAG, "receiveFileIntent: " + pdfFile);
                loadPdf(pdfFile);
            } else {
                Log.d(TAG, "onCreate: File not found!");
            }
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        // page is zero-based, so page index 2 of a 10-page file named report.pdf gives the title
        // "report.pdf 3 / 10".
        setTitle(String.format("%s %s / %s", pdfTitle, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        printOutline(pdfView.getTableOfContents(), "-");
    }

    // Logs the document outline, one more dash per nesting level
    public void printOutline(List<PdfDocument.Bookmark> bookmark, String s) {
        // Walks the bookmark tree depth-first. For example, a top entry logs "- Intro, p 0" and
        // its child logs "-- Scope, p 1".
        for (PdfDocument.Bookmark mark : bookmark) {
            Log.e(TAG, String.format("%s %s, p %d", s, mark.getTitle(), mark.getPageIdx()));
            if (mark.hasChildren()) {
                printOutline(mark.getChildren(), s + "-");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnToSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_pdf);
        bindViews();
        receiveFileIntent();
        setListeners();
    }
}
