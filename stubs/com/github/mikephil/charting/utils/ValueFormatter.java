/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.utils;

/**
 * Turns a bar value into the text drawn above the bar.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
