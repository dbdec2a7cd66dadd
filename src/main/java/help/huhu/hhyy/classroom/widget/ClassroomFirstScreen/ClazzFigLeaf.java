/*
 * Makes a text label act as a tap target that opens BabyShapeActivity, but only when the finger
 * lifts inside the bounds of a separate mask view. The mask is supplied later through
 * SetMaskAreaView, and the touch listener set up in the constructor compares the event's raw
 * screen coordinates with the mask's on-screen rectangle.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.hhyy.classroom.activity.BabyShapeActivity;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetAlphaListener;

public class ClazzFigLeaf extends TextView implements ClazzWidgetAlphaListener {
    private Context mContext;
    private View mMaskView;

    /**
     * Until this is called, mMaskView is null, so each ACTION_UP returns false and nothing opens.
     */
    public void SetMaskAreaView(View view) {
        mMaskView = view;
    }

    public ClazzFigLeaf(Context context , AttributeSet attrs){
        super(context,attrs);
        mContext = context;

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every other action consumes ACTION_DOWN, which Android
                // requires before it delivers the later ACTION_UP to this listener.
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if (mMaskView == null)
                            return false;
                        // getLocationOnScreen fills [x, y] in screen coordinates, the same space
                        // as getRawX and getRawY, so the two can be compared directly.
                        int locationOnScreen[] = new int[2];
                        mMaskView.getLocationOnScreen(locationOnScreen);
                        // The horizontal test uses the mask's screen left plus its width.
                        // The vertical test uses the mask's screen top plus its
                        // height: top 300 and height 100 accept Y strictly between 300 and 400.
                        if(event.getRawX() > locationOnScreen[0] && event.getRawX() < locationOnScreen[0] + mMaskView.getRight() - mMaskView.getLeft() && event.getRawY() > locationOnScreen[1] && event.getRawY() < locationOnScreen[1] + mMaskView.getBottom() - mMaskView.getTop())
                            UIswitch.single(mContext, BabyShapeActivity.class);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onAlphaChanged(int alpha){
    }
}
