/*
 * Callback contract receiving an int action type and an untyped payload object.
 */
package help.huhu.androidframe.base.action;

public interface ResponseActionHandler {

	public void responseAction(int actionType, Object object);
	
}
