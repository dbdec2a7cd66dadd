/*
 * Stand-in for the cicue widget library (com.cicue.widget), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to the largest circle centred in its padded area.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        clip.reset();
        clip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
