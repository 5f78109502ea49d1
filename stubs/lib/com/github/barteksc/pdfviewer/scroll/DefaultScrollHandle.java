/* Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves; see the class comment. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

/*
 * Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc:android-pdf-viewer),
 * which no registry serves: the handle beside the pages that shows the current page number.
 */
public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
