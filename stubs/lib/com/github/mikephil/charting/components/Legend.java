/*
 * Stand-in for MPAndroidChart v2.x (JitPack only): com.github.mikephil.charting.components.Legend.
 * Only the members the app calls or the stand-in LineChart reads.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mFormSize = 8f;
    private int[] mColors;
    private String[] mLabels;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    /** Fixed colors and labels shown instead of the ones taken from the data sets. */
    public void setCustom(int[] colors, String[] labels) {
        if (colors.length != labels.length)
            throw new IllegalArgumentException("colors array and labels array need to be of same size");
        mColors = colors;
        mLabels = labels;
    }

    /** The colors set by setCustom, null when unset. */
    public int[] getColors() {
        return mColors;
    }

    /** The labels set by setCustom, null when unset. */
    public String[] getLabels() {
        return mLabels;
    }
}
