/*
 * Stand-in for MPAndroidChart 2.0.x (com.github.mikephil.charting), which Maven Central does not
 * serve; written from this project's calls, not from the library's code.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * A plain bar chart view. Each x label has a slot of equal width; each entry is one bar in the
 * slot of its x index, its height scaled to the largest value. X labels are drawn under the bars,
 * values above them (through the series' formatter) when the series draws values. Without data,
 * or with no entries, the no-data text is shown. Touch, drag, scale and pinch settings are kept
 * but the chart does not react to touches.
 */
public class BarChart extends View {

    private BarData data;
    /**
     * The library's default description is "Description"; here it starts empty, so nothing is
     * drawn until one is set.
     */
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawBarShadow = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground = true;
    private int borderColor = Color.BLACK;
    private boolean drawBorders = false;

    /**
     * The legend and both y axes are kept only for their settings and are never drawn here, while
     * the library draws them all by default.
     */
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    /** Share of the bar heights drawn, animated by animateY. */
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int color) {
        this.descriptionColor = color;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /**
     * Draws the full slot height behind each bar in a light grey.
     */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Grows the bars from the bottom to their full height over the given milliseconds.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);

        int entryCount = 0;
        float max = 0f;
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry entry : set.getYVals()) {
                    entryCount++;
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        if (entryCount == 0) {
            if (noDataText != null) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(12f * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }

        List<String> xVals = data.getXVals();
        int slots = xVals.size();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getYVals()) {
                slots = Math.max(slots, entry.getXIndex() + 1);
            }
        }

        float labelTextSize = 10f * density;
        float valueTextSize = data.getValueTextSize() * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + valueTextSize * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - labelTextSize * 2f;
        float slot = (right - left) / slots;

        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.GRAY);
            for (int i = 0; i < slots; i++) {
                float x = left + slot * (i + 0.5f);
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            float space = slot * set.getBarSpacePercent() / 100f;
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                // Every data set draws into the full slot of its x index, so several sets overlap;
                // the library places the bars of each x index side by side.
                float barLeft = left + slot * entry.getXIndex() + space / 2f;
                float barRight = barLeft + slot - space;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(barLeft, top, barRight, bottom, paint);
                }
                // Negative values give empty bars here and the tallest bar reaches the plot top,
                // whereas the library draws negative bars below a zero line and leaves space above
                // the maximum.
                float barTop = bottom - (bottom - top) * Math.max(0f, entry.getVal()) / max * phaseY;
                rect.set(barLeft, barTop, barRight, bottom);
                paint.setColor(set.getColor(i));
                canvas.drawRect(rect, paint);
                if (set.isDrawValuesEnabled()) {
                    ValueFormatter formatter = set.getValueFormatter();
                    String text = formatter != null ? formatter.getFormattedValue(entry.getVal())
                            : String.valueOf(entry.getVal());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(valueTextSize);
                    canvas.drawText(text, rect.centerX(), barTop - valueTextSize * 0.4f, paint);
                }
            }
        }

        // Labels are skipped in a regular step when they would come closer than the set number
        // of characters.
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(labelTextSize);
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, paint.measureText(label == null ? "" : label));
        }
        float needed = widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h");
        int step = Math.max(1, (int) Math.ceil(needed / slot));
        for (int i = 0; i < xVals.size(); i += step) {
            String label = xVals.get(i);
            if (label != null) {
                canvas.drawText(label, left + slot * (i + 0.5f), bottom + labelTextSize * 1.4f, paint);
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(descriptionColor);
            paint.setTextSize(labelTextSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getHeight() - getPaddingBottom() - labelTextSize * 0.3f, paint);
        }
    }
}
