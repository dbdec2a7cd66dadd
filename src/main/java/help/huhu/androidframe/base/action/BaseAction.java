/*
 * Abstract base for actions that hold a DrawViewHandler and, through the two-argument constructor,
 * a Context, which subclasses read through the getters.
 */
package help.huhu.androidframe.base.action;

import android.content.Context;

import help.huhu.androidframe.base.activity.DrawViewHandler;

public abstract class BaseAction {

	/**
	 * Stays null when only the one-argument constructor is used.
	 */
	private Context context = null;
	private DrawViewHandler handler = null;
	
	public BaseAction(DrawViewHandler handler) {
		this.handler = handler;
	}
	
	public DrawViewHandler getHandler() {
		return this.handler;
	}
	
	public BaseAction(Context context, DrawViewHandler handler) {
		this(handler);
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
}
