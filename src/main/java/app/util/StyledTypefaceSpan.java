/*
 * A TypefaceSpan that applies a given Typeface object and fakes any bold or italic the text had
 * but the new face lacks, both when drawing and when measuring.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    private static void applyStyledTypeface(Paint paint, Typeface typeface) {
        // fake the styles the new typeface lacks but the old one had
        final Typeface oldTypeface = paint.getTypeface();
        final int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // Example: an old style of BOLD_ITALIC (3) and a new face of ITALIC (2) give 3 & ~2 = 1,
        // so only bold is faked.
        final int fakeStyle = oldStyle & ~typeface.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyStyledTypeface(tp, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring goes through the same changes as drawing, so the measured width matches the
        // drawn text.
        applyStyledTypeface(paint, typeface);
    }
}
