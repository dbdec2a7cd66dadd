/*
 * Covers the activity's leaf layout with a full-size view built by an adapter, and hides it on
 * cancel. Unlike Alert and Menu, it does not register with the activity and sets no tap listener,
 * so only an explicit cancel() hides it. The listener hears each show that has an adapter, and
 * every cancel.
 */
package help.huhu.androidframe.base.activity;

import android.view.View;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.fig.FigLeafAdapter;
import help.huhu.androidframe.base.activity.fig.OnFigLeafListener;

public class FigLeaf {

	private BaseActivity activity = null;
	private FigLeafAdapter adapter = null;
	private boolean isShow;
	private RelativeLayout layout = null;
	private View view = null;
	private OnFigLeafListener listener = null;
	
	public FigLeaf(BaseActivity activity) {
		this.activity = activity;
		this.layout = (RelativeLayout) this.activity.findViewById(R.id.frame_leaf_layout);
	}
	
	public FigLeaf setAdapter(FigLeafAdapter adapter) {
		this.adapter = adapter;
		return this;
	}
	
	public FigLeaf setListener(OnFigLeafListener listener) {
		this.listener = listener;
		return this;
	}
	
	/** Returns true if this leaf is currently showing */
	public boolean isShow() {
		return this.isShow;
	}
	
	public void show() {
		this.layout.setFocusable(true);    
		this.layout.setFocusableInTouchMode(true);
		// With no adapter nothing is added, and the layout's visibility and isShow are left
		// unchanged.
		if (adapter != null) {
			this.layout.removeAllViews();
			this.view = adapter.getView(this.activity, FigLeaf.this, this.layout, this.view);
			// A view without layout params is stretched to fill the leaf layout.
			if (this.view.getLayoutParams() == null) {
				this.layout.addView(this.view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			} else {
				this.layout.addView(this.view);
			}
			this.layout.setVisibility(View.VISIBLE);
			this.isShow = true;
			if (listener != null) {
				listener.onFigLeafShow(this.activity, FigLeaf.this, this.layout, this.view);
			}
		}
	}
	
	/**
	 * Calls the listener even if show() never ran, passing whatever view is held, possibly null.
	 */
	public void cancel() {
		this.layout.setVisibility(View.GONE);
		this.isShow = false;
		if (listener != null) {
			listener.onFigLeafCancel(this.activity, FigLeaf.this, this.layout, this.view);
		}
	}
	
}
