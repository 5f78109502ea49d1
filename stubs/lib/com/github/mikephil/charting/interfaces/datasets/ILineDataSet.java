/*
 * Stand-in for MPAndroidChart v2.x (JitPack only): the line data set interface
 * com.github.mikephil.charting.interfaces.datasets.ILineDataSet, with the members that
 * LineData and the stand-in LineChart use.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    int getColor();

    float getLineWidth();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
