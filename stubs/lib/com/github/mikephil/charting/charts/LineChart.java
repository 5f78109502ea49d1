/*
 * Stand-in for MPAndroidChart v2.x (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * com.github.mikephil.charting.charts.LineChart. A plain View that draws its LineData on the
 * Canvas: one polyline per series in the series color over the visible x window, the y range
 * from the axis limits or else from the data, the legend and the description. Gestures and
 * animation are not reproduced (animateX draws at once). Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private LineData mData;
    private String mDescription = "Description";
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Nothing in onDraw reads mAxisRight, so the right axis is never drawn whatever is set on it,
     * unlike the library, which draws a right axis unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    /**
     * The touch, drag, scale and pinch flags are only stored; this stub handles no touch events,
     * unlike the library, which pans and zooms on gestures when they are enabled.
     */
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private float mVisibleXRangeMaximum = Float.NaN;
    private float mViewLeftX = 0f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        mViewLeftX = 0f;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Removes the data; the chart then shows its "no data" text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Removes the plotted values but keeps the data object, so new values can be added. */
    public void clearValues() {
        if (mData != null)
            mData.clearValues();
        invalidate();
    }

    /**
     * Only schedules a redraw, unlike the library, which recomputes its cached value ranges here;
     * in this stub, onDraw derives the ranges from the data on every pass.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Draws the whole chart at once; the library animates the x phase over durationMillis. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Limits how many x indices are shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Makes xIndex the left edge of the visible window. */
    public void moveViewToX(float xIndex) {
        mViewLeftX = xIndex < 0 ? 0 : xIndex;
        invalidate();
    }

    /** The chart as drawn now, on a white background when the view has none. */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = getBackground();
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0)
            return;

        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, mPaint);
            return;
        }

        float pad = 10f * density;
        float legendHeight = mLegend.isEnabled() ? mLegend.getFormSize() * density + pad : 0f;
        float left = pad, top = pad, right = width - pad, bottom = height - pad - legendHeight;
        if (right <= left || bottom <= top)
            return;

        // visible x window
        float minX = 0f;
        float maxX = Math.max(mData.getXValCount() - 1, 0);
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++)
                maxX = Math.max(maxX, set.getEntryForIndex(i).getXIndex());
        }
        if (!Float.isNaN(mVisibleXRangeMaximum) && maxX - minX > mVisibleXRangeMaximum) {
            minX = Math.min(mViewLeftX, maxX - mVisibleXRangeMaximum);
            maxX = minX + mVisibleXRangeMaximum;
        }

        // y range: the axis limits where set, else the visible data
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < minX || e.getXIndex() > maxX)
                    continue;
                minY = Math.min(minY, e.getVal());
                maxY = Math.max(maxY, e.getVal());
            }
        }
        // Only the left axis limits are applied, to every series whatever its axis dependency; the
        // library scales right-dependent series against the right axis.
        if (!Float.isNaN(mAxisLeft.getAxisMinValue()))
            minY = mAxisLeft.getAxisMinValue();
        if (!Float.isNaN(mAxisLeft.getAxisMaxValue()))
            maxY = mAxisLeft.getAxisMaxValue();
        if (minY > maxY) {
            float t = minY;
            minY = maxY;
            maxY = t;
        }
        if (minY == Float.MAX_VALUE) {
            minY = 0f;
            maxY = 1f;
        }
        if (maxY == minY) {
            maxY += 1f;
            minY -= 1f;
        }
        float spanX = maxX - minX == 0 ? 1f : maxX - minX;
        float spanY = maxY - minY;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        if (mDrawBorders) {
            mPaint.setColor(mBorderColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        // Only the x axis line is drawn here; the x labels held in LineData and the grid lines
        // never appear, unlike in the library.
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // Draws just two labels, the raw maximum and minimum, unlike the library, which spreads
        // several formatted labels along the axis.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(mAxisLeft.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(maxY), left + 2f, top + mPaint.getTextSize(), mPaint);
            canvas.drawText(String.valueOf(minY), left + 2f, bottom - 2f, mPaint);
        }

        // series
        for (ILineDataSet set : mData.getDataSets()) {
            // isDrawFilledEnabled is never read, so a filled series shows as a plain line, unlike
            // the library, which fills the area under it.
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < minX || e.getXIndex() > maxX)
                    continue;
                float x = left + (e.getXIndex() - minX) / spanX * (right - left);
                float y = bottom - (e.getVal() - minY) / spanY * (bottom - top);
                if (started)
                    path.lineTo(x, y);
                else
                    path.moveTo(x, y);
                started = true;
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * density);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), x, y - 4f * density, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mPaint);
        }

        // legend: the custom entries, else one per series
        if (mLegend.isEnabled()) {
            int[] colors = mLegend.getColors();
            String[] labels = mLegend.getLabels();
            if (colors == null) {
                colors = new int[mData.getDataSetCount()];
                labels = new String[mData.getDataSetCount()];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = mData.getDataSetByIndex(i).getColor();
                    labels[i] = mData.getDataSetByIndex(i).getLabel();
                }
            }
            float form = mLegend.getFormSize() * density;
            float x = left;
            float y = height - pad;
            mPaint.setTextSize(mLegend.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < colors.length; i++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(colors[i]);
                if (mLegend.getForm() == Legend.LegendForm.CIRCLE)
                    canvas.drawCircle(x + form / 2f, y - form / 2f, form / 2f, mPaint);
                else if (mLegend.getForm() == Legend.LegendForm.LINE)
                    canvas.drawRect(x, y - form / 2f - density, x + form, y - form / 2f + density, mPaint);
                else
                    canvas.drawRect(x, y - form, x + form, y, mPaint);
                x += form + 4f * density;
                mPaint.setColor(mLegend.getTextColor());
                String label = labels[i] == null ? "" : labels[i];
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label) + 8f * density;
            }
        }

        if (mDescription.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(9f * density);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, width - pad, height - pad, mPaint);
        }
    }
}
