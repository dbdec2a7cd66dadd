/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The x labels and the bar series of a chart. getXVals() returns the list given, not a copy.
 */
public class BarData {

    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private float valueTextSize = 10f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
    }

    /**
     * Sets the value text colour of every series.
     */
    public void setValueTextColor(int color) {
        for (BarDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    /**
     * Value text size in dp.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    /**
     * Removes every series; the x labels stay.
     */
    public void clearValues() {
        dataSets.clear();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
