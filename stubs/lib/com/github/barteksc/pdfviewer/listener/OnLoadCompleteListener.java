/* Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves; see the class comment. */
package com.github.barteksc.pdfviewer.listener;

/*
 * Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc:android-pdf-viewer),
 * which no registry serves.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
