/*
 * Shows one adapter-built view centred in the activity's alert layout and hides it again on
 * cancel. The constructor registers the instance with the activity, whose back-key handling
 * cancels it when it is shown and cancelable. A tap on the layout itself cancels it when
 * cancel-on-outside is set. Set the adapter and listener through the chained setters before
 * show(), which rebuilds the content on each call.
 */
package help.huhu.androidframe.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.alert.AlertAdapter;
import help.huhu.androidframe.base.activity.alert.OnAlertListener;

public class Alert {

	private RelativeLayout layout = null;
	private BaseActivity activity = null;
	
	private View view = null;
	private boolean cancelable = false;
	private boolean canceledOnTouchOutside = false;
	private AlertAdapter adapter = null;
	private OnAlertListener listener = null;
	private boolean isShow = false;
	
	public Alert(BaseActivity activity) {
		this.activity = activity;
		// Registering here lets BaseActivity.onKeyDown find and cancel this alert; constructing a
		// second Alert replaces the first in the activity.
		this.activity.setAlert(this);
		
		this.layout = (RelativeLayout) this.activity.findViewById(R.id.frame_alert_layout);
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
	
	public Alert setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	public boolean isCancelable() {
		return this.cancelable;
	}
	
	public Alert setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}
	
	public boolean isCanceledOnTouchOutside() {
		return this.canceledOnTouchOutside;
	}
	
	public boolean isShow() {
		return isShow;
	}
	
	public Alert setAdapter(AlertAdapter adapter) {
		this.adapter = adapter;
		return this;
	}
	
	public Alert setListener(OnAlertListener listener) {
		this.listener = listener;
		return this;
	}
	
	public void show() {
		this.layout.setFocusable(true);   
	    this.layout.setFocusableInTouchMode(true);
		// Without an adapter, show() only makes the layout focusable, so it stays hidden and
		// isShow stays false.
		if (adapter != null) {
			this.layout.removeAllViews();
			// The previous view is passed back so the adapter may reuse it.
			this.view = adapter.getView(this.activity, Alert.this, layout, view);
			// A view with no layout params gets wrap-content size, centred in the parent (-1 is
			// RelativeLayout.TRUE); otherwise the view's own params are kept.
			if (this.view.getLayoutParams() == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				this.layout.addView(this.view, lp);
			} else {
				this.layout.addView(this.view);
			}
			this.layout.setVisibility(View.VISIBLE);
			this.isShow = true;
			if (listener != null) {
				listener.onAlertShow(this.activity, Alert.this, layout, view);
			}
		}
	}
	
	/**
	 * The listener is called even if show() never ran, with whatever view is held, possibly null.
	 */
	public void cancel() {
		this.layout.setVisibility(View.GONE);
		this.isShow = false;
		if (listener != null) {
			listener.onAlertCancel(this.activity, Alert.this, layout, view);
		}
	}
	
}
