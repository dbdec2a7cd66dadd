/*
 * Gesture detector contract: takes MotionEvents, reports to an OnGestureListener and exposes
 * scaling state.
 */
package help.huhu.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector1 {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
