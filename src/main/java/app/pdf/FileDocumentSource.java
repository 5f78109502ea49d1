/*
 * Opens a PDF from a file on disk by handing PdfiumCore a read-only file descriptor and the
 * password. A missing file makes ParcelFileDescriptor.open throw FileNotFoundException, which
 * reaches the caller as the declared IOException.
 */
package app.pdf;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;

public class FileDocumentSource
  implements PdfDocumentSource
{
  private File file;
  
  public FileDocumentSource(File file)
  {
    this.file = file;
  }
  
  @Override
  public PdfDocument openDocument(Context context, PdfiumCore core, String password)
    throws java.io.IOException
  {
    return core.newDocument(ParcelFileDescriptor.open(this.file, ParcelFileDescriptor.MODE_READ_ONLY), password);
  }
}
