// Stand-in for com.github.anastr:speedviewlib's SpeedView (not served by any registry here): a
// speedometer View with coloured speed bands and a needle. Only the members the app calls.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

    private float speed;
    private float maxSpeed = 100f;
    private String unit = "Km/h";
    private int tickNumber;
    private boolean showSpeed = true;
    private int veryLowSpeedPercent = 20, lowSpeedPercent = 40, mediumSpeedPercent = 60, highSpeedPercent = 80;
    private int veryLowSpeedColor = Color.parseColor("#00ffec"), lowSpeedColor = Color.parseColor("#00ff00");
    private final int mediumSpeedColor = Color.parseColor("#ffff00"), highSpeedColor = Color.parseColor("#ff8800"),
            veryHighSpeedColor = Color.parseColor("#ff0000");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedView(Context context) {
        super(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves the needle to the given speed, kept within 0..maxSpeed. */
    public void speedTo(float speed) {
        // In this stub the needle jumps straight to the clamped value, unlike the library, whose
        // speedTo animates the needle there over time.
        this.speed = Math.max(0f, Math.min(speed, maxSpeed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        speedTo(speed);
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setTickNumber(int tickNumber) {
        // This stub stores the tick count, but onDraw never draws any ticks, unlike the library,
        // which marks that many ticks on the dial.
        this.tickNumber = tickNumber;
        invalidate();
    }

    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
        invalidate();
    }

    public void setVeryLowSpeedPercent(int percent) {
        veryLowSpeedPercent = percent;
        invalidate();
    }

    public void setLowSpeedPercent(int percent) {
        lowSpeedPercent = percent;
        invalidate();
    }

    public void setMediumSpeedPercent(int percent) {
        mediumSpeedPercent = percent;
        invalidate();
    }

    public void setHighSpeedPercent(int percent) {
        highSpeedPercent = percent;
        invalidate();
    }

    public void setVeryLowSpeedColor(int color) {
        veryLowSpeedColor = color;
        invalidate();
    }

    public void setLowSpeedColor(int color) {
        lowSpeedColor = color;
        invalidate();
    }

    /** Converts dp to pixels with the display density. */
    public float dpTOpx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = dpTOpx(12f);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        RectF oval = new RectF(stroke / 2f, stroke / 2f, stroke / 2f + size, stroke / 2f + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        int[] limits = {0, veryLowSpeedPercent, lowSpeedPercent, mediumSpeedPercent, highSpeedPercent, 100};
        int[] colors = {veryLowSpeedColor, lowSpeedColor, mediumSpeedColor, highSpeedColor, veryHighSpeedColor};
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, 135f + 270f * limits[i] / 100f, 270f * (limits[i + 1] - limits[i]) / 100f, false, paint);
        }
        double angle = Math.toRadians(135f + 270f * (maxSpeed > 0 ? speed / maxSpeed : 0f));
        float cx = oval.centerX(), cy = oval.centerY(), r = size / 2f - stroke;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(dpTOpx(3f));
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
        if (showSpeed) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dpTOpx(14f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText((int) speed + " " + unit, cx, cy + size / 3f, paint);
        }
    }
}
