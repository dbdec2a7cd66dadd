/*
 * Shows an adapter-built view anchored to the bottom of the activity's menu layout and hides it on
 * cancel. The constructor registers the instance with the activity. BaseActivity.onKeyDown cancels
 * a shown, cancelable menu on back, but only after checking for a shown, cancelable alert.
 * BaseActivity.getMenu creates one lazily. A tap on the layout itself cancels only when
 * cancel-on-outside is set.
 */
package help.huhu.androidframe.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.menu.MenuAdapter;
import help.huhu.androidframe.base.activity.menu.OnMenuListener;

public class Menu {

	private RelativeLayout layout = null;
	private BaseActivity activity = null;
	
	private View view = null;
	private boolean cancelable = false;
	private boolean canceledOnTouchOutside = false;
	private MenuAdapter adapter = null;
	private OnMenuListener listener = null;
	private boolean isShow = false;
	
	public Menu(BaseActivity activity) {
		this.activity = activity;
		// Registration overwrites any menu the activity already holds, so the most recently
		// constructed Menu is the one the back key cancels.
		this.activity.setMenu(this);
		this.layout = (RelativeLayout) this.activity.findViewById(R.id.frame_menu_layout);
		this.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canceledOnTouchOutside) {
					cancel();
				}
			}
		});
	}
	
	public ViewGroup getLayout() {
		return layout;
	}
	
	public Menu setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	public boolean isCancelable() {
		return this.cancelable;
	}
	
	public Menu setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}
	
	public boolean isCanceledOnTouchOutside() {
		return this.canceledOnTouchOutside;
	}
	
	public boolean isShow() {
		return isShow;
	}
	
	public Menu setAdapter(MenuAdapter adapter) {
		this.adapter = adapter;
		return this;
	}
	
	public Menu setListener(OnMenuListener listener) {
		this.listener = listener;
		return this;
	}
	
	public void show() {
		this.layout.setFocusable(true);   
	    this.layout.setFocusableInTouchMode(true);
		// Without an adapter the layout keeps its visibility and isShow is not set.
		if (adapter != null) {
			this.layout.removeAllViews();
			this.view = adapter.getView(this.activity, Menu.this, layout, view);
			// Default params give full width and wrapped height, aligned to the parent's bottom
			// and centred horizontally.
			if (this.view.getLayoutParams() == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				this.layout.addView(this.view, lp);
			} else {
				this.layout.addView(this.view);
			}
			this.layout.setVisibility(View.VISIBLE);
			this.isShow = true;
			if (listener != null) {
				listener.onMenuShow(this.activity, Menu.this, layout, view);
			}
		}
	}
	
	/**
	 * The view is hidden with GONE rather than removed; the next show() clears it with
	 * removeAllViews.
	 */
	public void cancel() {
		this.layout.setVisibility(View.GONE);
		this.isShow = false;
		if (listener != null) {
			listener.onMenuCancel(this.activity, Menu.this, layout, view);
		}
	}
	
}
