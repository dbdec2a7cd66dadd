/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.components;

/**
 * Settings of a value axis (the stand-in chart draws no value axis; the flag is kept).
 */
public class YAxis {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
