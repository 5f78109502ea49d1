/*
 * Stand-in for CircleProgress 1.2.x (com.github.lzyzsd:circleprogress; 1.2.1 is not served, and
 * the app's DonutProgress calls need that version): com.github.lzyzsd.circleprogress.ArcProgress.
 * A View that draws an open arc filled to progress / max, with the progress and its suffix as text
 * in its centre and the bottom text below.
 * Only the members the app calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 100;
    private int progress;
    private int finishedColor = Color.rgb(0x15, 0x65, 0xC0);
    private int unfinishedColor = Color.LTGRAY;
    private String suffixText = "";
    private String bottomText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.BLACK);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedColor = color;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        arc.set(inset, inset, getWidth() - inset, getHeight() - inset);
        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arc, 135, 270, false, arcPaint);
        arcPaint.setColor(finishedColor);
        canvas.drawArc(arc, 135, 270f * Math.min(progress, max) / Math.max(max, 1), false, arcPaint);
        canvas.drawText(progress + suffixText, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - inset, textPaint);
    }
}
