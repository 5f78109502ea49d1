/* Stand-in for PdfMyXml (com.hendrix:pdfmyxml), which no registry serves; see the class comment. */
package com.hendrix.pdfmyxml.viewRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

/*
 * Stand-in for PdfMyXml's AbstractViewRenderer (com.github.HendrixString:Android-PdfMyXml), which
 * no registry serves: one PDF page made from a layout. The layout is inflated, handed to
 * initView to be filled, then laid out at the document's render size and drawn to a bitmap.
 */
public abstract class AbstractViewRenderer {

    private final Context context;
    private final int layoutResId;
    private boolean reuseBitmap;
    private Bitmap bitmap;

    public AbstractViewRenderer(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    protected abstract void initView(View view);

    public void setReuseBitmap(boolean reuseBitmap) {
        this.reuseBitmap = reuseBitmap;
    }

    /** Inflates, fills and draws the page at width x height pixels. */
    public Bitmap render(int width, int height) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        initView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        if (!reuseBitmap || bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
