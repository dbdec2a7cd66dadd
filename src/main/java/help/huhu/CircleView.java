/*
 * Each onDraw paints in layers: the filled disc, then the drawable fitted to the circle inside the
 * stroke, then the ring, then the text. The constructor reads the XML attributes once, and each
 * setter changes one field and calls invalidate so the next onDraw uses it. The style chooses fill
 * and ring, and a ring is drawn only when the stroke width is above 0.
 */
package help.huhu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import help.huhu.hhyy.R;

/**
 * A circle centred in the view, filled and/or outlined by the paint style, with an optional
 * image inside it and a centred text on top.
 */
public class CircleView extends View {

    /**
     * Shared by the disc and the ring; onDraw sets style, colour and width before each use, so
     * nothing carries over between the two.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the text colour and size itself, so setTextColor writes to it directly and no separate
     * field is kept.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The constructor switches this to FILL_AND_STROKE when XML gives a stroke width; setStyle can
     * override it afterwards.
     */
    private Paint.Style style = Paint.Style.FILL;
    /**
     * Radius in pixels; 0 means half of the smaller side of the view.
     */
    private int radius = 0;
    private int strokeWidth = 0;
    private int strokeColor = 0;
    /**
     * Colour ints are ARGB, so the default 0 draws a fully transparent disc.
     */
    private int fillColor = 0;
    private Drawable src = null;
    private String text = null;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Default of 12sp converted to pixels; the textSize attribute below replaces it only when
        // present.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyleAttr, 0);
            radius = a.getDimensionPixelSize(R.styleable.CircleView_radius, radius);
            strokeWidth = a.getDimensionPixelSize(R.styleable.CircleView_strokeWidth, strokeWidth);
            strokeColor = a.getColor(R.styleable.CircleView_strokeColor, strokeColor);
            fillColor = a.getColor(R.styleable.CircleView_fillColor, fillColor);
            src = a.getDrawable(R.styleable.CircleView_src);
            textPaint.setColor(a.getColor(R.styleable.CircleView_textColor, textPaint.getColor()));
            text = a.getString(R.styleable.CircleView_text);
            textPaint.setTextSize(a.getDimension(R.styleable.CircleView_textSize, textPaint.getTextSize()));
            // Every value has been read before this point; the TypedArray must not be used after
            // recycle.
            a.recycle();
            // A stroke given in XML outlines the circle; otherwise it is filled.
            if (strokeWidth > 0) {
                style = Paint.Style.FILL_AND_STROKE;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A view of 200 by 100 with radius 0 gives r = 50; any radius of 0 or below falls back
        // this way.
        float r = radius > 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;
        boolean fill = style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE;
        // STROKE with a width of 0 draws no ring at all, only the image and text.
        boolean stroke = (style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE) && strokeWidth > 0;

        if (fill) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (src != null) {
            // With r = 50 and a 4-pixel ring, inner is 46, so the drawable fills the square from
            // cx-46 to cx+46 and the ring is painted over its edge afterwards.
            int inner = (int) (r - (stroke ? strokeWidth : 0));
            src.setBounds((int) cx - inner, (int) cy - inner, (int) cx + inner, (int) cy + inner);
            src.draw(canvas);
        }
        if (stroke) {
            // The ring is kept inside the radius, so a circle filling the view is not clipped.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // For r = 50 and a width of 4 the ring is centred at 48, so the stroke covers radii 46
            // to 50.
            canvas.drawCircle(cx, cy, r - strokeWidth / 2f, paint);
        }
        if (text != null && text.length() > 0) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // exactCenterY is negative because glyph bounds sit above the baseline; bounds from
            // -20 to 4 give -8, which puts the baseline at cy + 8 and centres the glyphs.
            canvas.drawText(text, cx, cy - bounds.exactCenterY(), textPaint);
        }
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        invalidate();
    }

    /**
     * A value of 0 or below returns the circle to half of the smaller side.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * A null or empty text draws none.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }
}
