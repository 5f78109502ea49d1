/*
 * Stand-in for MPAndroidChart v2.x (JitPack only): com.github.mikephil.charting.components.YAxis.
 * Only the members the app calls or the stand-in LineChart reads. A range left unset follows the
 * data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mCustomAxisMax = Float.NaN;
    private float mCustomAxisMin = Float.NaN;
    private boolean mDrawZeroLine = false;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    /** true pins the axis minimum at zero; false lets it follow the data again. */
    public void setStartAtZero(boolean startAtZero) {
        mCustomAxisMin = startAtZero ? 0f : Float.NaN;
    }

    /** The maximum set by setAxisMaxValue, NaN when unset. */
    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    /** The minimum set by setAxisMinValue, NaN when unset. */
    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
