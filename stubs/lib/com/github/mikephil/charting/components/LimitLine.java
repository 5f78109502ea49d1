/*
 * Stand-in for MPAndroidChart v2.x (JitPack only):
 * com.github.mikephil.charting.components.LimitLine, a labelled line at one value. Only the
 * members the app calls.
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        RIGHT_BOTTOM
    }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private float[] mDash;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_BOTTOM;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    /** Line width in dp, kept between 0.2 and 12 as the library does. */
    public void setLineWidth(float width) {
        if (width < 0.2f)
            width = 0.2f;
        if (width > 12.0f)
            width = 12.0f;
        mLineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength, phase};
    }

    public void disableDashedLine() {
        mDash = null;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }
}
