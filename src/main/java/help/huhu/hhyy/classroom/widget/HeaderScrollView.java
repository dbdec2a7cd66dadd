/*
 * A ScrollView whose single child is a vertical LinearLayout topped by a full-width 16:9 header
 * holding an image and centered text. While the header is at least its base height, onTouchEvent
 * stretches it with each drag, moving half-way toward the finger's target scale and clamping
 * between 1x and 6x. On ACTION_UP, ScalingRunnalable reposts itself to ease the height back toward
 * the base with a quintic ease-out over 200 ms. Gesture fields use -1 to mean no gesture in
 * progress, and the constructor context must be an Activity because init casts it to read screen
 * metrics.
 */
package help.huhu.hhyy.classroom.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import help.huhu.hhyy.R;

public class HeaderScrollView extends ScrollView {
    private static final Interpolator sInterpolator = new Interpolator() {
        /**
         * Quintic ease-out: (t - 1)^5 + 1
         */
        @Override
        public float getInterpolation(float paramFloat) {
            // At t=0 this returns 0 and at t=1 it returns 1; t=0.5 gives -0.03125 + 1 = 0.96875,
            // so most of the change happens early.
            float f = paramFloat - 1.0F;
            return 1.0F + f * f * f * f * f;
        }
    };

    private FrameLayout mHeaderContainer;
    /**
     * Base header height, set in setHeaderViewSize and used as the divisor of every scale, so it
     * must be nonzero.
     */
    private int mHeaderHeight;
    private ImageView mHeaderImage;
    float mLastMotionY = -1.0F;
    float mLastScale = -1.0F;
    float mMaxScale = -1.0F;
    private ScalingRunnalable mScalingRunnalable;
    private int mScreenHeight;
    /**
     * Pointer whose Y drives the stretch; reset sets it back to -1 at the end of a gesture.
     */
    int mActivePointerId = -1;
    LinearLayout viewGroup;

    public HeaderScrollView(Context context) {
        super(context);
        init(context);
    }

    public HeaderScrollView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        init(context);
    }

    /**
     * Fails with ClassCastException unless the context is an Activity.
     */
    private void init(Context paramContext) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        mScreenHeight = localDisplayMetrics.heightPixels;
        mHeaderContainer = new FrameLayout(paramContext);
        mHeaderImage = new ImageView(paramContext);
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
        mHeaderImage.setLayoutParams(localLayoutParams);
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int i = localDisplayMetrics.widthPixels;
        viewGroup = new LinearLayout(paramContext);
        // Keeps a 16:9 ratio; a width of 1080 gives 67.5 * 9 = 607.5, truncated to 607.
        int j = (int) (9.0F * (i / 16.0F));
        setHeaderViewSize(i, j);
        mHeaderContainer.addView(mHeaderImage);
        mHeaderContainer.addView(creatText(paramContext));
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        viewGroup.addView(mHeaderContainer);
        // A ScrollView takes a single direct child, so other content is added through
        // getViewGroup.
        addView(viewGroup);
        mScalingRunnalable = new ScalingRunnalable();
    }

    private TextView creatText(Context context){
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(22);
        tv.setTextColor(tv.getResources().getColor(R.color.text_white));
        tv.setText("生活只剩苟且");
        return tv;
    }

    /**
     * During init the container has no layout params yet, so a fresh AbsListView.LayoutParams is
     * built; afterwards the existing params are resized.
     */
    private void setHeaderViewSize(int paramInt1, int paramInt2) {
        ViewGroup.LayoutParams localObject = mHeaderContainer.getLayoutParams();
        if (localObject == null)
            localObject = new AbsListView.LayoutParams(paramInt1, paramInt2);
        ((ViewGroup.LayoutParams) localObject).width = paramInt1;
        ((ViewGroup.LayoutParams) localObject).height = paramInt2;
        mHeaderContainer.setLayoutParams((ViewGroup.LayoutParams) localObject);
        mHeaderHeight = paramInt2;
    }

    @Override
    protected void onLayout(boolean changed, int t, int i, int i1, int i2) {
        super.onLayout(changed, t, i, i1, i2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView handles each event before the header logic runs; paths that fall through
        // also call it again at the end.
        super.onTouchEvent(ev);

        int action = ev.getAction();
        int index, pointerId;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            // ACTION_OUTSIDE starts a gesture the same way as a down.
            case MotionEvent.ACTION_OUTSIDE: {
                if (!mScalingRunnalable.isFinished()) {
                    mScalingRunnalable.abortAnimation();
                }
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                // Caps the stretch at six times the base height.
                mMaxScale = 6.0f;
                // Both operands are ints, so the quotient is truncated before becoming a float; a
                // bottom of 900 over a height of 607 gives 1.0.
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;
                break;
            }
            // Cancel re-targets tracking to the pointer at the action index rather than clearing
            // the gesture state.
            case MotionEvent.ACTION_CANCEL: {
                index = ev.getActionIndex();
                pointerId = ev.getPointerId(index);
                mLastMotionY = ev.getY(index);
                mActivePointerId = pointerId;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("mmm", "mActivePointerId" + mActivePointerId);
                index = ev.findPointerIndex(mActivePointerId);
                // findPointerIndex returns -1 when the tracked pointer is not in this event, for
                // example after reset cleared it.
                if (index == -1) {
                    Log.e("PullToZoomListView", "Invalid pointerId=" + mActivePointerId + " in onTouchEvent");
                    break;
                }
                // Seeds the last Y when a move arrives without a preceding down.
                if (mLastMotionY == -1.0F) {
                    mLastMotionY = ev.getY(index);
                }
                int headerBottom = mHeaderContainer.getBottom();
                // Stretches only while the header's bottom, within its parent, is at least the
                // base height.
                if (headerBottom >= mHeaderHeight) {
                    ViewGroup.LayoutParams localLayoutParams = mHeaderContainer.getLayoutParams();
                    // Target scale is the finger's travel plus the current bottom over the base
                    // height; step 172 moves half-way there. With a base of 600, a last scale of
                    // 1.0, a bottom of 600 and a 60 px drag down, f2 = 1.1 and f1 = 1.05, giving a
                    // height of 630.
                    float f2 = (ev.getY(index) - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight;
                    float f1 = (f2 - mLastScale) / 2.0F + mLastScale;
                    // Dragging up at base size restores the base height and leaves the scrolling
                    // to the ScrollView.
                    if (mLastScale <= 1.0D && f1 < mLastScale) {
                        localLayoutParams.height = this.mHeaderHeight;
                        mHeaderContainer.setLayoutParams(localLayoutParams);
                        return super.onTouchEvent(ev);
                    }
                    mLastScale = Math.min(Math.max(f1, 1.0F), mMaxScale);
                    localLayoutParams.height = (int) (mHeaderHeight * mLastScale);
                    // A height reaching the screen height is not applied, so the header keeps its
                    // previous height.
                    if (localLayoutParams.height < mScreenHeight) {
                        mHeaderContainer.setLayoutParams(localLayoutParams);
                    }
                    mLastMotionY = ev.getY(index);
                    // Consumes the move without the second super call.
                    return true;
                }
                mLastMotionY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onSecondaryPointerUp(ev);
                mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                break;
            }
            // Clears the gesture fields, then starts the shrink animation if the header is
            // stretched.
            case MotionEvent.ACTION_UP: {
                reset();
                endScraling();
                break;
            }

        }
        return super.onTouchEvent(ev);
    }

    private void reset() {
        mActivePointerId = -1;
        mLastMotionY = -1.0F;
        mMaxScale = -1.0F;
        mLastScale = -1.0F;
    }

    private void endScraling() {
        if (mHeaderContainer.getBottom() >= mHeaderHeight) {
            mScalingRunnalable.startAnimation(200L);
        }
    }

    private void onSecondaryPointerUp(MotionEvent paramMotionEvent) {
        // Shifting the action right by 8 extracts the pointer index of a pointer event.
        int i = paramMotionEvent.getAction() >> 8;
        // Fall back to the first pointer when the active one is not it
        if (paramMotionEvent.getPointerId(i) == mActivePointerId && i != 0) {
            mLastMotionY = paramMotionEvent.getY(0);
            mActivePointerId = paramMotionEvent.getPointerId(0);
        }
    }


    public ImageView getHeaderView() {
        return mHeaderImage;
    }

    public LinearLayout getViewGroup(){
        return this.viewGroup;
    }

    /**
     * Runs on the view's message queue, posting itself again each pass until the eased scale
     * reaches 1 or abortAnimation sets the finished flag.
     */
    class ScalingRunnalable implements Runnable {
        long mDuration;
        boolean mIsFinished = true;
        float mScale;
        long mStartTime;

        ScalingRunnalable() {
        }

        public void abortAnimation() {
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }

        @Override
        public void run() {
            // A scale of 1 or less means there is nothing to shrink.
            if (mIsFinished || mScale <= 1.0) {
                return;
            }
            // Elapsed fraction of the duration, measured with currentThreadTimeMillis, which
            // counts time spent running in the current thread.
            float f2 = ((float) SystemClock.currentThreadTimeMillis() - mStartTime) / (float) mDuration;
            // Eases from mScale down to 1; with mScale 1.5 and t = 0.5, f1 = 1.5 - 0.5 * 0.96875 =
            // 1.016, a height of 609 over a base of 600.
            float f1 = mScale - (mScale - 1.0F) * sInterpolator.getInterpolation(f2);
            ViewGroup.LayoutParams localLayoutParams = mHeaderContainer.getLayoutParams();
            if (f1 > 1.0F) {
                Log.d("mmm", "f2>1.0");
                localLayoutParams.height = mHeaderHeight;
                localLayoutParams.height = (int) (f1 * mHeaderHeight);
                mHeaderContainer.setLayoutParams(localLayoutParams);
                post(this);
                return;
            }
            // Once the eased scale reaches 1, the loop stops without another layout change.
            mIsFinished = true;

        }

        public void startAnimation(long paramLong) {
            mStartTime = SystemClock.currentThreadTimeMillis();
            mDuration = paramLong;
            // Float division here, so the starting scale keeps its fractional part, unlike the
            // touch-down computation.
            mScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
            mIsFinished = false;
            post(this);
        }
    }

}
