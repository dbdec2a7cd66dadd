/*
 * Callback contract, implemented by BaseActivity, receiving an int action type and an untyped
 * message.
 */
package help.huhu.androidframe.base.activity;

public interface DrawViewHandler {

	public void drawView(int actionType, Object msg);
	
}
