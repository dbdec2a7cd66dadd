/*
 * Handler contract: SetContext supplies a Context, then OnJSAction receives a string-keyed action
 * map.
 */
package help.huhu.hhyy.webactivity.JSCallback;

import android.content.Context;

import java.util.Map;

public interface IJSCallbackHandler
{
	public abstract IJSCallbackHandler SetContext(Context context);
	public void OnJSAction(Map<String, String> ActionMap);
}
