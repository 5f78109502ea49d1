/*
 * Stand-in for MPAndroidChart v2.x (JitPack only):
 * com.github.mikephil.charting.components.ComponentBase, the settings shared by the axes, the
 * legend and limit lines. Only the members the app calls or the stand-in LineChart reads.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Text size in dp, kept between 6 and 24 as the library does. */
    public void setTextSize(float size) {
        if (size > 24f)
            size = 24f;
        if (size < 6f)
            size = 6f;
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
