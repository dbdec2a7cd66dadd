/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Settings of the label axis: where the labels go, their colour, the minimum space between two
 * labels (in characters) and whether a grid line is drawn through each bar slot.
 */
public class XAxis {

    public enum XAxisPosition {
        /**
         * Only BOTTOM exists in this stub; MPAndroidChart also has TOP, BOTH_SIDED, TOP_INSIDE and
         * BOTTOM_INSIDE.
         */
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean drawGridLines = true;
    private int spaceBetweenLabels = 4;
    private int textColor = Color.BLACK;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
