/*
 * Stand-in for MPAndroidChart v2.x (JitPack only): com.github.mikephil.charting.data.LineData,
 * the x labels and the series a LineChart draws. Only the members the app calls or the stand-in
 * LineChart reads.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;
    private int mValueTextColor = -1;

    public LineData() {
        this(new ArrayList<String>(), new ArrayList<ILineDataSet>());
    }

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    /** Sets the value text color of every series held now. */
    public void setValueTextColor(int color) {
        mValueTextColor = color;
        for (ILineDataSet set : mDataSets) {
            if (set instanceof LineDataSet)
                ((LineDataSet) set).setValueTextColor(color);
        }
    }

    /** Returns the series at index, or null when there is none. */
    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size())
            return null;
        return mDataSets.get(index);
    }

    public void addDataSet(ILineDataSet set) {
        if (set == null)
            return;
        mDataSets.add(set);
    }

    public void addXValue(String xVal) {
        mXVals.add(xVal);
    }

    /** Adds the entry to the series at dataSetIndex; nothing happens when there is no such series. */
    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null)
            set.addEntry(e);
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Removes every series and x label; the data object itself stays in the chart. */
    public void clearValues() {
        mDataSets.clear();
        mXVals.clear();
    }
}
