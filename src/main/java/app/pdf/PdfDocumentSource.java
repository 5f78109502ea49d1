/*
 * Abstracts where a PDF comes from: each source opens itself through the given PdfiumCore and
 * password, and may throw IOException.
 */
package app.pdf;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.FileNotFoundException;

public abstract interface PdfDocumentSource
{
  public abstract PdfDocument openDocument(Context context, PdfiumCore core, String password)
    throws java.io.IOException;
}
