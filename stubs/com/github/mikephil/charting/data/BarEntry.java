/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.data;

/**
 * One bar: its value and the index of its x label.
 */
public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
