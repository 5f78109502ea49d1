/* Stand-in for PdfMyXml (com.hendrix:pdfmyxml), which no registry serves; see the class comment. */
package com.hendrix.pdfmyxml;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for PdfMyXml's PdfDocument (com.github.HendrixString:Android-PdfMyXml), which no
 * registry serves: renders each added page (a layout drawn at the render size) into one A4 PDF
 * file "<fileName>.pdf" in the save directory, written with OpenPDF, and reports the file (or the
 * error) to the listener on the main thread. The progress title and message are kept; no progress
 * dialog is shown.
 */
public class PdfDocument {

    public enum A4_MODE {
        PORTRAIT,
        LANDSCAPE
    }

    public interface Callback {
        void onComplete(File file);

        void onError(Exception e);
    }

    private final List<AbstractViewRenderer> pages = new ArrayList<>();
    private int renderWidth;
    private int renderHeight;
    private A4_MODE orientation = A4_MODE.PORTRAIT;
    private int progressTitle;
    private int progressMessage;
    private String fileName;
    private File saveDirectory;
    private boolean inflateOnMainThread;
    private Callback listener;

    public PdfDocument(Context context) {
    }

    public void addPage(AbstractViewRenderer page) {
        pages.add(page);
    }

    public void setRenderWidth(int renderWidth) {
        this.renderWidth = renderWidth;
    }

    public void setRenderHeight(int renderHeight) {
        this.renderHeight = renderHeight;
    }

    public void setOrientation(A4_MODE orientation) {
        this.orientation = orientation;
    }

    public void setProgressTitle(int progressTitle) {
        this.progressTitle = progressTitle;
    }

    public void setProgressMessage(int progressMessage) {
        this.progressMessage = progressMessage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveDirectory(File saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    public void setInflateOnMainThread(boolean inflateOnMainThread) {
        this.inflateOnMainThread = inflateOnMainThread;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** Views are inflated and drawn on the main thread, after the caller's current message. */
    public void createPdf(Context context) {
        new Handler(Looper.getMainLooper()).post(this::write);
    }

    private void write() {
        File file = new File(saveDirectory, fileName + ".pdf");
        Rectangle pageSize = orientation == A4_MODE.LANDSCAPE ? PageSize.A4.rotate() : PageSize.A4;
        Document document = new Document(pageSize, 0, 0, 0, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter.getInstance(document, out);
            document.open();
            for (AbstractViewRenderer page : pages) {
                Bitmap bitmap = page.render(renderWidth, renderHeight);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                Image image = Image.getInstance(png.toByteArray());
                image.scaleToFit(pageSize.getWidth(), pageSize.getHeight());
                document.newPage();
                document.add(image);
            }
            document.close();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(file);
        }
    }
}
