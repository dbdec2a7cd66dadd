/*
 * Bridges JavaScript in a WebView to native handlers. Bind exposes an object to page scripts under
 * s_JSObjName. AddHandler registers handlers by action type in a static map shared by every bound
 * WebView. NativeAction parses a JSON string and dispatches it by its "type" field.
 */
package help.huhu.hhyy.webactivity;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import help.huhu.hhyy.webactivity.JSCallback.IJSCallbackHandler;

import java.util.HashMap;
import java.util.Map;

public class WebJSCallback
{
    public final static String s_JSObjName = "HuHu_Help_Native";

    private static Map<String, IJSCallbackHandler> s_ActionsMap = new HashMap<String, IJSCallbackHandler>();

    /**
     * A null handler is ignored, a repeated actionType replaces the earlier handler, and the
     * context is set only when it is non-null.
     */
    public static void AddHandler(String actionType, Context context, IJSCallbackHandler JSCBHandler)
    {
        if (s_ActionsMap == null || JSCBHandler == null) return;

        if (context != null)
            JSCBHandler.SetContext(context);
        s_ActionsMap.put(actionType, JSCBHandler);
    }

    public static void Bind(WebView webView)
    {
        if (webView == null) return;
        webView.addJavascriptInterface(new WebJSCallback(), s_JSObjName);
    }

    @JavascriptInterface
    public static void NativeAction(String strJSON)
    {
        try {
            // For input {"type":"a","k":"v"}, the handler registered as "a" receives the whole
            // map, including the type key; a missing type or an unregistered one does nothing.
            Map<String, String> ActionMap = JSON.parseObject(strJSON, Map.class);
            if (ActionMap.get("type") != null) {
                IJSCallbackHandler curHandler = s_ActionsMap.get(ActionMap.get("type"));
                if (curHandler != null) {
                    curHandler.OnJSAction(ActionMap);
                }
            }
        } catch (Exception e) {
        }
    }

}
