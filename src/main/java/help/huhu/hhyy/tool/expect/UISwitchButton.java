/*
 * Draws a two-state switch itself instead of using CompoundButton's default look. The constructor
 * reads the size and loads four drawables, onMeasure requests that size, and onDraw paints the
 * background for the checked state and a thumb for the pressed state. Toggling or pressing
 * refreshes the drawable state, which reaches drawableStateChanged and triggers a redraw, so the
 * picture always follows the current state.
 */
package help.huhu.hhyy.tool.expect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import help.huhu.hhyy.R;

/**
 * 开关按钮：选中时绿色底、滑块在右，未选中时白色底、滑块在左。点击切换（CompoundButton 自带）。
 * 尺寸取 SwitchButton 属性 bmWidth / bmHeight。
 */
public class UISwitchButton extends CompoundButton {

    private Drawable mBgOn;
    private Drawable mBgOff;
    private Drawable mThumbNormal;
    private Drawable mThumbPressed;

    private int mWidth;
    private int mHeight;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        // The defaults are 50 x 30 dp converted to pixels and rounded. At density 2.0, 50 * 2 +
        // 0.5 = 100.5 truncates to 100 px, and 30 dp becomes 60 px.
        mWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, (int) (50 * density + 0.5f));
        mHeight = a.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, (int) (30 * density + 0.5f));
        // recycle releases the TypedArray, so it must come after both reads.
        a.recycle();

        mBgOn = context.getResources().getDrawable(R.drawable.switch_btn_bg_green);
        mBgOff = context.getResources().getDrawable(R.drawable.switch_btn_bg_white);
        mThumbNormal = context.getResources().getDrawable(R.drawable.switch_btn_normal);
        mThumbPressed = context.getResources().getDrawable(R.drawable.switch_btn_pressed);

        // Makes the view accept clicks even when the XML doesn't set clickable, and
        // CompoundButton's click handling then toggles the checked state.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size under UNSPECIFIED, caps it at the parent's limit under
        // AT_MOST, and takes the parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 按下/松开时滑块换图
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        Drawable bg = isChecked() ? mBgOn : mBgOff;
        bg.setBounds(0, 0, w, h);
        bg.draw(canvas);

        // 滑块为 h x h 的方块，选中靠右，未选中靠左
        Drawable thumb = isPressed() ? mThumbPressed : mThumbNormal;
        // The thumb is as wide as the view is tall, so at 100 x 60 px a checked thumb spans x 40
        // to 100. If the view is narrower than it is tall, w - h becomes negative.
        int left = isChecked() ? w - h : 0;
        thumb.setBounds(left, 0, left + h, h);
        thumb.draw(canvas);
    }
}
