/*
 * A ScrollView that passes each scroll change to tagged listeners, together with a pixel threshold
 * that callers can reset. It also remembers the latest vertical offset. It uses that offset to
 * find which part of a registered header ViewGroup is still on screen, and it feeds touches that
 * land there to that header as well as handling them itself.
 */
package help.huhu.hhyy.classroom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetScrollListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//可注册滚动监听并把触摸事件转发给头部ViewGroup的ScrollView
public class ClassScrollView extends ScrollView {
    /**
     * Created lazily on the first registration, so it stays null and scroll changes notify nobody
     * until AddScrollListener succeeds.
     */
    private HashMap<String,ClazzWidgetScrollListener>	mScrollListener = null;
    /**
     * The threshold handed to listeners, in pixels; it defaults to 172 dip converted for the
     * current screen density.
     */
    private	int						movePx		= UnitUtil.dip2px(getContext(), 172);
    /**
     * The last top offset, written in onScrollChanged and read by both touch methods to locate the
     * header's visible bottom edge.
     */
    private	int						nScrollY	= 0;
    private	ViewGroup				mView		= null;


    public ClassScrollView(Context context) {
        super(context);
    }
    public ClassScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClassScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //-------------------Functions Getting or Setting------------------------------
    //根据其他View的高度差来设置控件的透明度
    public void SetAlphaAreaHeight(int nHeight , int nOffset){
        // The difference is converted from dip, not pixels; for example, nHeight 200 and nOffset
        // 28 give dip2px(172), which is the default again.
        this.movePx = UnitUtil.dip2px(getContext(), nHeight - nOffset);
    }

    //注册滚动监听
    public void AddScrollListener(String strTag , ClazzWidgetScrollListener itemListener){
        // A null tag or a null listener is ignored without any error.
        if(null!=strTag && null!=itemListener) {

            if (null == mScrollListener) {
                mScrollListener = new HashMap<String, ClazzWidgetScrollListener>();
            }
            // Registering a second listener under an existing tag replaces the first one.
            mScrollListener.put(strTag, itemListener);
        }
    }

    //注册ViewGroup
    public void AddViewGroup(ViewGroup viewGroup) {
        this.mView = viewGroup;
    }

    //-------------------Functions Override------------------------------
    //Scrollview的滚动事件
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Stored before the listeners run, so touch handling that follows already sees the new
        // offset.
        nScrollY = t;

        if(null!=mScrollListener){
            // Listeners are called in HashMap iteration order, not in registration order.
            Iterator iter = mScrollListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                ClazzWidgetScrollListener curListener = (ClazzWidgetScrollListener) entry.getValue();
                // Each listener gets a new one-element array that holds the current threshold.
                curListener.onScrollChanged(l , t , oldl , oldt , new int[]{movePx});
            }
        }
    }
    //ScrollView的响应
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(null != mView){
            // The header's bottom in this view's coordinates; for example, a 300 px header
            // scrolled by 120 px leaves touches with y up to 180 going to the header.
            int needShowTitleBar = mView.getHeight() - nScrollY;

            if(ev.getY() <= needShowTitleBar){
                // The header's return value is ignored; whether this view intercepts is still
                // decided only by ScrollView.
                mView.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    //ScrollView的响应
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(null != mView){
            int needShowTitleBar = mView.getHeight() - nScrollY;
            if(ev.getY() <= needShowTitleBar){
                // The header sees the same event, but the result returned is ScrollView's own, so
                // scrolling continues to work over the header area.
                mView.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }
}
