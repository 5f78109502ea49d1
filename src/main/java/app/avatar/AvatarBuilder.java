/*
 * Draws a filled circle with one centred white letter, sized from the drawable's bounds at draw
 * time. The AvatarGenerator chain only passes itself along, and generate creates a new drawable
 * for each call.
 */
package app.avatar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round avatar: one letter drawn in white on a circle of the given colour. Made through
 * start()...build(), which gives the AvatarGenerator that draws one avatar per generate call.
 */
public class AvatarBuilder extends Drawable {

    private final String letter;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private AvatarBuilder(String letter, int color) {
        this.letter = letter;
        // Forces full alpha on the colour. For example, 0x00FF0000 becomes opaque red, 0xFFFF0000.
        circlePaint.setColor(color | 0xFF000000);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static AvatarGenerator start() {
        return new AvatarGenerator();
    }

    public String getLetter() {
        return letter;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side, so the circle fits the bounds. For example, bounds of 100×60 give
        // a radius of 30, centred.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        textPaint.setTextSize(radius);
        // ascent is negative and descent positive. With ascent −22 and descent 6, the baseline is
        // centre + 8, which centres the glyph box vertically.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(letter, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the circle, so the letter stays white.
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Builder steps (style, size, background) followed by generate(letter, color).
     */
    public static class AvatarGenerator {

        public AvatarGenerator withStyle() {
            return this;
        }

        /**
         * The size argument is not used. The drawn size follows whatever bounds the host sets.
         */
        public AvatarGenerator withSize(int size) {
            return this;
        }

        public AvatarGenerator withBackground() {
            return this;
        }

        public AvatarGenerator build() {
            return this;
        }

        public AvatarBuilder generate(String letter, int color) {
            return new AvatarBuilder(letter, color);
        }
    }
}
