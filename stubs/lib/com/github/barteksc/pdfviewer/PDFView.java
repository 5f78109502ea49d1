/* Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves; see the class comment. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which no
 * registry serves and whose pdfium library is native. It shows a PDF file's pages with the
 * platform's PdfRenderer, one image per page. Where PdfRenderer cannot open the file, it holds
 * the file and counts its pages from the page objects. Outline and metadata are not read:
 * the table of contents is empty and the metadata blank.
 */
public class PDFView extends LinearLayout {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?!s)");

    private File file;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    private void show(Configurator config) {
        removeAllViews();
        file = config.file;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    addView(image);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            removeAllViews();
            pageCount = 0;
        }
        if (pageCount == 0) {
            pageCount = countPages(file);
        }
        currentPage = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
        if (config.scrollHandle != null) {
            config.scrollHandle.setPageNum(currentPage + 1);
            addView(config.scrollHandle);
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pageCount);
        }
        if (config.onPageChange != null) {
            config.onPageChange.onPageChanged(currentPage, pageCount);
        }
    }

    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher matcher = PAGE_OBJECT.matcher(text);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableAnnotationRendering;
        private boolean enableDoubletap = true;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            setOrientation(swipeHorizontal ? HORIZONTAL : VERTICAL);
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            this.enableAnnotationRendering = enableAnnotationRendering;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Opens the file after the caller's current message, as the library loads in the background. */
        public void load() {
            new Handler(Looper.getMainLooper()).post(() -> show(this));
        }
    }
}
