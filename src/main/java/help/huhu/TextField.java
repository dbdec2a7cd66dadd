/*
 * The delete icon lives in the right compound-drawable slot. updateDeleteButton puts it there or
 * removes it after each focus change and text change, and onTouchEvent treats a release within the
 * icon's width of the right padding edge as a tap on it. The icon is loaded and the text listener
 * added only when isDelete is true; otherwise deleteDrawable stays null and every method here
 * defers to EditText.
 */
package help.huhu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import help.huhu.hhyy.R;

/**
 * Edit field with a delete button at its right end. The button shows while the field has focus
 * and text, and a tap on it clears the text. The isDelete attribute (default true) turns it off.
 */
public class TextField extends EditText implements TextWatcher {

    private boolean isDelete = true;
    /**
     * Null when the button is off; every method checks this instead of isDelete.
     */
    private Drawable deleteDrawable = null;

    public TextField(Context context) {
        this(context, null);
    }

    public TextField(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's usual EditText appearance when no style
        // attribute is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextField, defStyleAttr, 0);
            isDelete = a.getBoolean(R.styleable.TextField_isDelete, true);
            a.recycle();
        }
        if (isDelete) {
            deleteDrawable = getResources().getDrawable(R.drawable.view_textfield_delete, context.getTheme());
            // setCompoundDrawables draws a drawable at its own bounds, so they must be set before
            // it is shown.
            deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
            addTextChangedListener(this);
        }
        // At construction the field has no focus, so this clears the right slot.
        updateDeleteButton();
    }

    /**
     * Shows or hides the delete button, keeping the other compound drawables.
     */
    private void updateDeleteButton() {
        if (deleteDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only active while the icon is shown. With a width of 400, right padding 16 and an icon
        // 48 wide, releases at x of 336 or more count.
        if (deleteDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] == deleteDrawable
                && event.getX() >= getWidth() - getPaddingRight() - deleteDrawable.getBounds().width()) {
            // Clearing the text fires afterTextChanged, which hides the icon; returning true keeps
            // EditText from moving the cursor for this touch.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateDeleteButton();
    }
}
