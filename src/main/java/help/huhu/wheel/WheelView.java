/*
 * Declares a View subclass with the three standard View constructors, each passing its arguments
 * straight to View's, so it can be made in code or inflated from a layout with or without a
 * default style attribute.
 */
package help.huhu.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel view named by OnWheelChangedListener and OnWheelScrollListener. Nothing in the app
 * builds one yet, so it has only the View constructors.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
