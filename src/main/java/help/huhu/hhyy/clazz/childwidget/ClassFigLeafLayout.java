/*
 * LinearLayout that passes each intercept check and touch event it receives to a registered mask
 * view group before handling it normally; the mask's return values are ignored, so it sees events
 * but cannot consume them through this layout.
 */
package help.huhu.hhyy.clazz.childwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ClassFigLeafLayout extends LinearLayout {
	private ViewGroup mMaskView = null;//无花果叶子：接收转发触摸事件的遮挡视图
	private Context mContext = null;
	
	public ClassFigLeafLayout(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
	}
	
	/**
	 * Passing null turns the forwarding off.
	 */
	public void SetMaskAreaView(ViewGroup maskView)
	{
		this.mMaskView = maskView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 将事件同时转交给遮挡视图
		if(this.mMaskView != null)
		{
			this.mMaskView.onInterceptTouchEvent(ev);
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.mMaskView != null)
		{
			this.mMaskView.onTouchEvent(event);
		}
		
		return super.onTouchEvent(event);
	}
	
	
}
