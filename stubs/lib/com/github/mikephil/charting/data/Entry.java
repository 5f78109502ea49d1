/*
 * Stand-in for MPAndroidChart v2.x (com.github.PhilJay:MPAndroidChart, served only by JitPack):
 * com.github.mikephil.charting.data.Entry, one chart point (value and x index). Only the members
 * the app calls or the stand-in chart reads.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
