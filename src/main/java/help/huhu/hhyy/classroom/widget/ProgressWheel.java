package help.huhu.hhyy.classroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import help.huhu.hhyy.R;

/**
 * 加载转圈: a faint rim with a quarter arc turning on it while spinning. It spins from creation
 * until stopSpinning(); spin() starts it again.
 */
public class ProgressWheel extends View {
    /** 每帧转动的角度 */
    private static final int STEP_DEGREES = 6;
    private static final int ARC_DEGREES = 90;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * True from creation, so the wheel turns from its first draw without a call to spin.
     */
    private boolean spinning = true;
    private int angle = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Three dp converted to pixels, for example 9 px at density 3.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.app_main_color);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(color);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(strokeWidth);
        rimPaint.setColor(color);
        // Same color as the bar at a quarter of full opacity, 0x40 of 0xFF.
        rimPaint.setAlpha(0x40);
    }

    /**
     * 开始转圈
     */
    public void spin() {
        spinning = true;
        // The invalidate starts the draw loop again, and onDraw keeps posting frames from here on.
        invalidate();
    }

    /**
     * 停止转圈
     */
    public void stopSpinning() {
        spinning = false;
        // Resetting the angle makes the next spin start with the arc at the top.
        angle = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pulls the circle in by half the stroke on every side, so the stroke stays inside the
        // view instead of being clipped at its edge.
        float inset = barPaint.getStrokeWidth() / 2;
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Centers the largest square that fits inside the padding; for example, w=100, h=60, no
        // padding and a 9 px stroke give size 60, left 20, top 0, and bounds from 24.5,4.5 to
        // 75.5,55.5.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Canvas measures 0° at three o'clock, so subtracting 90 places angle 0 at twelve
            // o'clock, and the arc sweeps clockwise from there.
            canvas.drawArc(bounds, angle - 90, ARC_DEGREES, false, barPaint);
            // Wraps at 360, so 60 frames of 6° make one full turn.
            angle = (angle + STEP_DEGREES) % 360;
            // Each spinning frame schedules the next one, so the loop ends only when spinning
            // turns false.
            postInvalidateOnAnimation();
        }
    }
}
